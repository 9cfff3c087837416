/*
 * Implements RouterService with four entry points, and each returns at once on a null Activity or
 * Context. showPromptDialog shows a PromptDialog on the main thread and routes its result by tag
 * to one of two NativeBridge methods. showDetail starts DetailActivity on the main thread with the
 * given string as an extra. openDetailPage and openPage hand their arguments to ActivityLauncher.
 */
package app.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.assets.loader.Logger;
import app.assets.loader.ThreadUtils2;
import app.dialog.PromptDialog;
import app.injector.hooks.RouterService;
import app.launcher.ActivityLauncher;
import com.detail.DetailActivity;
import com.razerdp.annotations.modules.ServiceImpl;
import com.sdk.bridge.NativeBridge;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

@ServiceImpl
public class RouterServiceImpl implements RouterService {
    @Override
    public void showPromptDialog(final Activity activity, String tag, String extra) {
        if (activity == null) return;
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                // The dialog is built inside the Runnable so that its views are created on the
                // main thread.
                PromptDialog dialog = new PromptDialog(activity, tag, extra);
                dialog.setListener(new PromptDialog.PromptListener() {
                    @Override
                    public void onDismiss(PromptDialog dialog) {
                    }

                    @Override
                    public void onResult(String tag, String input) {
                        String decodeString = StringDecoder2.decodeString(new byte[0], 234);
                        // The result tag is compared with two decoded names in turn. The first
                        // match delivers the input and returns, and a tag that matches neither is
                        // dropped.
                        if (tag.equals(decodeString)) {
                            NativeBridge.deliverPrimary(input);
                            return;
                        }
                        String decodeString2 = StringDecoder2.decodeString(new byte[0], 92);
                        if (tag.equals(decodeString2)) {

                            NativeBridge.deliverSecondary(input);
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void openDetailPage(final Context context, final String str, final String str2, final String str3) {
        if (context == null) {
            return;
        }
        // Unlike showDetail, this runs on the calling thread, and startDetailPage only logs when
        // context is not an Activity.
        ActivityLauncher.getDefault().startDetailPage(context, str, str2, str3);
    }

    @Override
    public void showDetail(final Activity activity, final String str) {
        if (activity == null) {
            return;
        }
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                if (activity instanceof Activity) {
                    Intent intent = new Intent(activity, DetailActivity.class);
                    String decodeString = StringDecoder2.decodeString(new byte[0], 55);
                    intent.putExtra(decodeString, str);
                    activity.startActivity(intent);
                    return;
                }
                String decodeString1 = StringDecoder.decodeString(new byte[0], 95) + str;
                String decodeString2 = StringDecoder2.decodeString(new byte[0], 52);

                Logger.logPlain(decodeString2, decodeString1);
            }
        });
    }

    @Override
    public void openPage(final Activity activity, final String str) {
        if (activity == null) {
            return;
        }
        // launch posts the start through ThreadUtils2, so the page opens later rather than during
        // this call.
        ActivityLauncher.getDefault().launch(activity, str);
    }
}
