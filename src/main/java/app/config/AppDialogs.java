/*
 * Shows two dark-themed alert dialogs and converts dp values to pixels. The positive button of
 * showUpdateDialog opens showRestartDialog. The positive button of showRestartDialog clears caches
 * through CacheCleaner and runs a shell command built from a decoded prefix and the package name.
 * It then finishes the activity and ends the process. Both dialogs take their titles and messages
 * from string resources and their button labels from StringDecoder and StringDecoder2.
 */
package app.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.jh.mhyymj.vivo.R;

import java.io.IOException;

import app.assets.loader.CacheCleaner;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AppDialogs {

    public static void showRestartDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle(activity.getResources().getString(R.string.b42));

        String template = activity.getResources().getString(R.string.xma);
        String message = AppConfig.obtain().getMessage();

        // The AppConfig message is wrapped in two decoded strings and inserted into the resource
        // template, then rendered as HTML. String.format ignores extra arguments, so a template
        // with no specifier drops the message. A null message is concatenated as "null".
        String msg = String.format(template, StringDecoder2.decode(new byte[] {}, 139) + message + StringDecoder.decode(new byte[] {}, 125));
        builder.setMessage(Html.fromHtml(msg));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The screen height is read before the dialog exists and used after show() to size it: a
        // 1920 px tall screen gives a 480 px dialog.
        int height = displayMetrics.heightPixels;

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CacheCleaner.clearAll(activity.getApplicationContext());
                String cmd = StringDecoder2.decode(new byte[] {}, 29) + activity.getPackageName();
                try {
                    // A failing exec is only logged, and the activity is still finished and the
                    // process still exits.
                    Runtime.getRuntime().exec(cmd);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                activity.finish();
                // Exiting after finish() ends the whole process, including any other activities of
                // the app.
                System.exit(0);
            }
        };

        builder.setPositiveButton(StringDecoder.decode(new byte[] {}, 194), listener);
        // Reusing the variable is harmless because the positive button already holds the first
        // listener.
        listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        builder.setNegativeButton(StringDecoder2.decode(new byte[] {}, 218), listener);
        final AlertDialog dialog = builder.create();
        dialog.show();

        // The layout is set after show(), so it applies to the window the dialog has just created.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height / 4f));
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int)(dp * density + 0.5f);
    }

    public static void showUpdateDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

        builder.setTitle(activity.getResources().getString(R.string.y2b));
        builder.setMessage(activity.getResources().getString(R.string.tjn));

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // AlertDialog buttons dismiss their own dialog by default, so the restart dialog
                // takes this one's place.
                showRestartDialog(activity);
            }
        };

        builder.setPositiveButton(StringDecoder.decode(new byte[] {}, 14), listener);
        listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        builder.setNegativeButton(StringDecoder2.decode(new byte[] {}, 204), listener);
        builder.create().show();
    }

}
