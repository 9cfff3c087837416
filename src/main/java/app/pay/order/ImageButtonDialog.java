package app.pay.order;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.assets.loader.Logger;
import app.assets.loader.PrefsHelper;
import app.util.toast.DensityUtil2;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ImageButtonDialog extends Dialog {

    public View.OnClickListener closeListener = null;
    public View.OnClickListener negativeListener = null;
    public View.OnClickListener neutralListener = null;
    public View neutralButton;
    public View negativeButton;
    public ImageView closeButton;
    public LinearLayout contentLayout;
    public ImageView pictureView;
    public LinearLayout topButtonBar;
    public LinearLayout bottomButtonBar;
    public int layoutType;
    public int topButtonBarId;
    public int bottomButtonBarId;

    public ImageButtonDialog(Context context) {
        super(context);
        initViews(context);
    }



    // =============================================================================================
// catch the click event from the custom buttons
    public void setCloseListener(View.OnClickListener c) {
        closeListener = c;
    }

    public void setNeutralListener(View.OnClickListener n) {
        int neutralVisibility = (n == null) ? View.GONE : View.VISIBLE;
        neutralButton.setVisibility(neutralVisibility);
        neutralListener = n;
    }
    public void setNegativeListener(View.OnClickListener n) {
        int negVisibility = (n == null) ? View.GONE : View.VISIBLE;
        negativeButton.setVisibility(negVisibility);
        negativeListener = n;
    }

    public void initViews(final Context context) {
        Resources res = context.getResources();
        String pkgName = context.getPackageName();
        String xmlStr = StringDecoder2.decodeString(new byte[]{}, 4);
        int resId = res.getIdentifier(xmlStr, StringDecoder.decodeString(new byte[]{}, 202), pkgName);
        layoutType = PrefsHelper.getInt(StringDecoder.decodeString(new byte[]{}, 248), StringDecoder2.decodeString(new byte[]{}, 56), 0);

        if(resId != 0) {
            RelativeLayout.LayoutParams params = null;
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(resId, null);

            String prefix = StringDecoder.decodeString(new byte[]{}, 30);
            xmlStr = StringDecoder.decodeString(new byte[]{}, 35);
            Resources res1 = context.getResources();
            String pkgName1 = context.getPackageName();
            int contentLayoutId = res1.getIdentifier(prefix, xmlStr, pkgName1);

            prefix = StringDecoder.decodeString(new byte[]{}, 189);
            xmlStr = StringDecoder.decodeString(new byte[]{}, 136);
            pkgName1 = context.getPackageName();
            int pictureViewId = context.getResources().getIdentifier(prefix, xmlStr, pkgName1);

            contentLayout = (LinearLayout) view.findViewById(contentLayoutId);
            pictureView = (ImageView) view.findViewById(pictureViewId);
            xmlStr = StringDecoder2.decodeString(new byte[]{}, 206);
            String xmlBut3 = StringDecoder2.decodeString(new byte[]{}, 78);
            neutralButton = view.findViewById(context.getResources().getIdentifier(xmlStr, xmlBut3, context.getPackageName()));

            xmlStr = StringDecoder2.decodeString(new byte[]{}, 37);
            String xmlBut2 = StringDecoder2.decodeString(new byte[]{}, 221);
            negativeButton = view.findViewById(context.getResources().getIdentifier(xmlStr, xmlBut2, context.getPackageName()));

            xmlStr = StringDecoder2.decodeString(new byte[]{}, 90);
            String xmlBut1 = StringDecoder.decodeString(new byte[]{}, 108);
            closeButton = (ImageView) view.findViewById(context.getResources().getIdentifier(xmlStr, xmlBut1, context.getPackageName()));

            xmlStr = StringDecoder2.decodeString(new byte[]{}, 105);
            xmlBut1 = StringDecoder.decodeString(new byte[]{}, 148);
            topButtonBarId = getContext().getResources().getIdentifier(xmlStr, xmlBut1, getContext().getPackageName());

            xmlStr = StringDecoder2.decodeString(new byte[]{}, 198);
            xmlBut1 = StringDecoder2.decodeString(new byte[]{}, 68);
            bottomButtonBarId = getContext().getResources().getIdentifier(xmlStr, xmlBut1, getContext().getPackageName());

            bottomButtonBar = (LinearLayout) view.findViewById(topButtonBarId);
            topButtonBar = (LinearLayout) view.findViewById(bottomButtonBarId);

            if(layoutType == 0) {
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, topButtonBarId);
                params.topMargin = DensityUtil2.dpToPx(context, 20f);
                topButtonBar.setLayoutParams(params);
            } else if (layoutType == 1) {
                params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, bottomButtonBarId);
                params.topMargin = DensityUtil2.dpToPx(context, 20f);
                bottomButtonBar.setLayoutParams(params);
            }


            // Update button callback for Close
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f);
                    objectAnimator1.setDuration(300);
                    objectAnimator1.start();
                    // if a listener was set in our custom methods, call *its* onClick, and
                    // then dismiss the dialog
                    if (closeListener != null) {
                        closeListener.onClick(view);
                    }
                    ImageButtonDialog.this.dismiss();
                }
            });

            // Update button callback for Neutral
            neutralButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // if a listener was set in our custom methods, call *its* onClick
                    if (neutralListener != null) {
                        neutralListener.onClick(view);
                    }
                }
            });

            // Update button callback for Negative
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // if a listener was set in our custom methods, call *its* onClick
                    if (negativeListener != null) {
                        negativeListener.onClick(view);
                    }
                }
            });

            DisplayMetrics metrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            int pictureViewHeight = DensityUtil2.dpToPx(context, 60f);
            int parentLayoutHeight = DensityUtil2.dpToPx(context, 340f);
            Logger.logPlain(StringDecoder.decodeString(new byte[]{}, 45), StringDecoder2.decodeString(new byte[]{}, 4)
                    + parentLayoutHeight +
                    StringDecoder2.decodeString(new byte[]{}, 101) + screenWidth +
                    StringDecoder.decodeString(new byte[]{}, 254) + screenHeight);

            if(screenWidth > screenHeight) {
                if(parentLayoutHeight > screenHeight) {
                    parentLayoutHeight = screenHeight;
                }
                int itemContentLayoutHeight = parentLayoutHeight - pictureViewHeight;
                params = new RelativeLayout.LayoutParams(
                        itemContentLayoutHeight,
                        itemContentLayoutHeight - DensityUtil2.dpToPx(context, 10f));
                params.bottomMargin = pictureViewHeight * -1;
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(params);
                Logger.logPlain(StringDecoder.decodeString(new byte[]{}, 41), StringDecoder.decodeString(new byte[]{}, 69) + parentLayoutHeight);
                Logger.logPlain(StringDecoder.decodeString(new byte[]{}, 60), StringDecoder2.decodeString(new byte[]{}, 36) + pictureViewHeight);

                int margin = DensityUtil2.dpToPx(context, 70f);
                params = new RelativeLayout.LayoutParams(
                        parentLayoutHeight - margin * 2,
                        pictureViewHeight);
                params.bottomMargin = DensityUtil2.dpToPx(context, -34f);
                params.topMargin = DensityUtil2.dpToPx(context, 10f);
                params.addRule(RelativeLayout.ABOVE, contentLayoutId);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                pictureView.setLayoutParams(params);

                int iconWidth = DensityUtil2.dpToPx(context, 40f);
                params = new RelativeLayout.LayoutParams(iconWidth, iconWidth);
                params.addRule(RelativeLayout.RIGHT_OF, pictureViewId);
                params.leftMargin = DensityUtil2.dpToPx(context, 10f);
                params.topMargin = DensityUtil2.dpToPx(context, 18f);
                closeButton.setLayoutParams(params);

            } else {
                int margin = DensityUtil2.dpToPx(context, 30f);
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        parentLayoutHeight);
                params.rightMargin = margin;
                params.leftMargin = margin;
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(params);

                margin = DensityUtil2.dpToPx(context, 70f);
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        pictureViewHeight);
                params.rightMargin = margin;
                params.leftMargin = margin;
                params.bottomMargin = DensityUtil2.dpToPx(context, -22f);
                params.addRule(RelativeLayout.ABOVE, contentLayoutId);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                pictureView.setLayoutParams(params);
            }

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            Window window = getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0);
            }

        }


    }
}
