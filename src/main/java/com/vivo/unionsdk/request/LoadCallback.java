package com.vivo.unionsdk.request;

import java.io.InputStream;

/**
 * A listener that takes the raw response stream instead of a parsed response.
 */
public abstract class LoadCallback implements DataLoadListener {
    public abstract void onDataLoaded(InputStream inputStream);

    @Override
    public void onDataLoadSucceeded(DataResponse response) {
        // stream loads are never parsed
    }
}
