/*
 * Declares four navigation calls; only openDetailPage takes a plain Context, so it is the one
 * route usable without an Activity.
 */
package app.injector.hooks;

import android.app.Activity;
import android.content.Context;

// Page and dialog routes (app.service.RouterServiceImpl).
public interface RouterService {
    void showPromptDialog(Activity activity, String tag, String extra);

    void openDetailPage(Context context, String first, String second, String third);

    void showDetail(Activity activity, String value);

    void openPage(Activity activity, String page);
}
