/*
 * Builds a borderless dialog around a DialogLayout and offers setters for its title, body and two
 * buttons. The constructor fixes the order: initContentView creates and installs the layout,
 * bindViews then pulls the four TextViews out of it, and clearViewBackground makes one more view
 * transparent. Subclasses that override initContentView must still assign contentLayout. The
 * public clicked flag is state that subclasses set and resetClicked clears.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import util.strings.StringDecoder2;

public class BaseDialog extends Dialog {
    public Context context;
    public DialogLayout contentLayout;
    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;

    // 弹窗是否按下过某个按钮。
    public boolean clicked = false;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;

        // 点击外部区域不触发。
        setCanceledOnTouchOutside(false);

        // 展示内容区域的内容。
        initContentView();

        // 绑定View
        bindViews();
        
        // 清除指定视图的背景色
        clearViewBackground();
    }

    /**
     * Runs after initContentView. If contentLayout were still null, every view field would stay
     * null; the title and content setters tolerate that, but the button setters do not.
     */
    private void bindViews() {
        if (contentLayout != null) {
            titleView = contentLayout.getTitleTextView();
            contentView = contentLayout.getContentView();
            leftButton = contentLayout.getLeftButton();
            rightButton = contentLayout.getRightButton();
        }
    }
    
    private void clearViewBackground() {
        try {
            // The identifier comes from a resource name given by StringDecoder2. If no such view
            // exists, getIdentifier yields 0, findViewById returns null, and the resulting
            // exception is swallowed, leaving the background unchanged.
            int viewId = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 226), null, null);
            findViewById(viewId).setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            // ignore
        }
    }

    public void setContentText(String text) {
        if (contentView != null) {
            contentView.setText(Html.fromHtml(text));
        }
    }

    /**
     * Returns the button so callers can chain setOnClickListener.
     */
    public TextView setLeftButtonText(String text) {
        leftButton.setText(text);
        return leftButton;
    }

    public void initContentView() {
        // 背景透明，不覆盖部分，依然是之前的背景色
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DialogLayout contentLayout = new DialogLayout(context);
        setContentView(contentLayout, contentLayout.getDefaultLayoutParams());
        this.contentLayout = contentLayout;
    }

    public void resetClicked() {
        clicked = false;
    }

    public View getContentView() {
        return contentView;
    }

    public Context getHostContext() {
        return context;
    }

    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(Html.fromHtml(text));
        }
    }

    public TextView setRightButtonText(String text) {
        rightButton.setText(text);
        return rightButton;
    }
}
