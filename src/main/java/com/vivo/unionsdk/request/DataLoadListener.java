/*
 * Listener for a request: it gets the parsed response on success or the LoadError on failure.
 */
package com.vivo.unionsdk.request;

public interface DataLoadListener {
    void onDataLoadSucceeded(DataResponse response);

    void onDataLoadFailed(LoadError error);
}
