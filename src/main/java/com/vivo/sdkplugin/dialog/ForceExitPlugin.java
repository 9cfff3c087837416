/*
 * Shows a blocking notice whose only exit ends the process. showDialog takes the message from the
 * plugin params and opens a ForceExitDialog. That dialog is a single-button BaseDialog that
 * ignores back presses and outside touches, and its button calls Helpers.killCurrentProcess.
 * handleBackPressed returns true without calling super, so the plugin also stays up on back.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.BaseUiActivity;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ForceExitPlugin extends BaseUiActivity {
    public ForceExitPlugin(Activity context, Map<String, String> params) {
        super(context, params);
    }

    @Override
    public void onShow() {
        super.onShow();
        LOG.d(StringDecoder2.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 95));
    }

    @Override
    public void showDialog() {
        super.showDialog();
        String message = params.get(StringDecoder2.decode(new byte[]{}, 144));
        new ForceExitDialog(activity, message).show();
    }

    @Override
    public boolean handleBackPressed() {
        LOG.d(StringDecoder2.decode(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 125));
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getPageType() {
        return 1;
    }


    public static class ForceExitDialog extends BaseDialog {
        public String message;

        public ForceExitDialog(Context context, String message) {
            super(context);
            this.message = message;
            initViews();
        }

        /**
         * Called from the BaseDialog constructor before message is assigned, so it may use only
         * fields set earlier, such as context. It swaps in the SINGLE_BUTTON layout style.
         */
        @Override
        public void initContentView() {
            // 背景透明，不覆盖部分，依然是之前的背景色
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DialogLayout contentLayout = new DialogLayout(context, DialogLayout.Style.SINGLE_BUTTON);
            setContentView(contentLayout, contentLayout.getDefaultLayoutParams());
            this.contentLayout = contentLayout;
        }


        public void initViews() {
            setTitleText(StringDecoder.decodeString(new byte[]{}, 67));
            // A null or empty message from the params falls back to a fixed text.
            if (TextUtils.isEmpty(message)) {
                message = StringDecoder2.decode(new byte[]{}, 38);
            }

            setContentText(message);

            View contentView = getContentView();
            // contentView is declared as a TextView, so this check fails only when the layout
            // supplied none. applyDimension turns 16dp into pixels, for example 32 px at density
            // 2.0, and the cast truncates any fraction.
            if (contentView instanceof TextView) {
                // 内容左侧留出 16dp 内边距。
                contentView.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics()), 0, 0, 0);
            }

            // Only the right button gets a label and listener here. Its click ends the whole
            // process, so nothing after it runs and the dialog is never dismissed by code.
            setRightButtonText(StringDecoder.decodeString(new byte[]{}, 157))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Helpers.killCurrentProcess();
                        }
                    });
        }

        /**
         * Overriding without calling super keeps Dialog from cancelling on back, so the button is
         * the only way out.
         */
        @Override
        public void onBackPressed() {
            // 这里啥也不干。
        }
    }
}
