/*
 * Builds a modal dialog that shows a price and a content line and wires close, confirm and cancel
 * controls, choosing one of three ways to build its views while the constructor runs. initViews
 * looks up layout resources by name at runtime and hands off to buildRowLayout, buildImageLayout
 * or buildSimpleLayout. Each builder stores the views it finds in public fields, and the listener
 * setters and setProgress/setTitle later read those fields. styleType is read from preferences
 * before any builder runs, and both inflated builders use it to pick the initially selected option
 * or the order of two rows. The two inflated layouts finish with applyWindowStyle, which makes the
 * window full-screen, transparent and dimmed behind.
 */
package app.pay.order;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.mhyymj.vivo.R;

import java.text.DecimalFormat;

import app.assets.loader.Logger;
import app.assets.loader.PrefsHelper;
import app.util.toast.DensityUtil2;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ActionDialog extends Dialog {
    /**
     * The view fields start null and are filled by whichever builder runs, so which of them are
     * set depends on the layout that was chosen.
     */
    public TextView contentText = null;
    public TextView titleView = null;
    public TextView priceText = null;
    public View positiveButton = null;
    public View negativeButton = null;
    public ImageView closeButton = null;
    public LinearLayout contentLayout = null;
    public ImageView submitButton = null;
    /**
     * Read from preferences in initViews; the builders act only on 0 or 1, and any other value
     * leaves the inflated defaults in place.
     */
    public int styleType = 0;
    /**
     * Despite the name, this holds a view id, not a drawable: the image layout uses it both to
     * find firstRow and as a RelativeLayout BELOW anchor.
     */
    public int bgResId = 0;
    /**
     * Also a view id: it finds rightButtonRow and serves as the BELOW anchor when styleType is 0.
     */
    public int highlightResId = 0;
    /**
     * progressText and iconView are assigned only by buildSimpleLayout, and setProgress
     * dereferences both.
     */
    public TextView progressText = null;
    public ImageView iconView = null;
    public LinearLayout firstRow = null;
    public LinearLayout rightButtonRow = null;
    /**
     * Callbacks read when a button or submit is clicked, so a listener set after construction
     * still takes effect.
     */
    public View.OnClickListener positiveListener = null;
    public View.OnClickListener negativeListener = null;
    public ImageView bannerImage = null;
    /**
     * Used only by the row layout: it records which of the two options is selected, and the submit
     * handler forwards to the positive listener when it is true and to the negative listener
     * otherwise.
     */
    public boolean leftSelected = true;

    /**
     * A null listener hides the button and a non-null one shows it; positiveButton must already
     * have been found by a builder, because it is dereferenced without a check.
     */
    public void setPositiveListener(View.OnClickListener listener){
        int showType = View.VISIBLE;
        if(listener == null){
            showType = View.GONE;
        }
        positiveButton.setVisibility(showType);
        positiveListener = listener;
    }
    /**
     * Mirrors setPositiveListener: a null listener hides negativeButton, and the listener is
     * stored for the click handlers to call.
     */
    public void setNegativeListener(View.OnClickListener listener){
        int showType = View.VISIBLE;
        if(listener == null){
            showType = View.GONE;
        }
        negativeButton.setVisibility(showType);
        negativeListener = listener;
    }

    /**
     * Resolves two layout ids by name with getIdentifier, which returns 0 when no such resource
     * exists; that is why the checks below test > 0 rather than trusting the ids.
     */
    public void initViews(Context context, int price, String content){

        Resources resources = getContext().getResources();
        String name = getContext().getPackageName();

        String ctxPayClass = StringDecoder2.decodeString(new byte[]{}, 144);
        int layoutDialogId = resources.getIdentifier(ctxPayClass, StringDecoder2.decodeString(new byte[]{}, 171), name);

        ctxPayClass = StringDecoder2.decodeString(new byte[]{}, 188);
        int layoutRowsId = resources.getIdentifier(ctxPayClass, StringDecoder2.decodeString(new byte[]{}, 100), name);

        // styleType has to be set here, before any builder runs, because buildRowLayout and
        // buildImageLayout branch on it; the preference falls back to 0.
        styleType = PrefsHelper.getInt(StringDecoder.decodeString(new byte[]{}, 50), StringDecoder.decodeString(new byte[]{}, 72), 0);

        Logger.logPlain(StringDecoder.decodeString(new byte[]{}, 106), StringDecoder.decodeString(new byte[]{}, 107) + styleType +
                StringDecoder.decodeString(new byte[]{}, 238) + price + StringDecoder.decodeString(new byte[]{}, 37) + layoutDialogId +
                StringDecoder2.decodeString(new byte[]{}, 150) + layoutRowsId);

        // prefer the row layout, then the image layout, else the plain fallback
        if(layoutRowsId > 0) {
            // Each return stops the next builder from running, since a second builder would
            // inflate a new layout and call setContentView again.
            buildRowLayout(context, price, content, layoutRowsId);
            return;
        }
        if(layoutDialogId > 0) {
            buildImageLayout(context, price, content, layoutDialogId);
            return;
        }
        buildSimpleLayout(context, price, content);
    }
    /**
     * Two-option layout: the left and right buttons only move the selection, by swapping the
     * backgrounds of two line containers, and the submit image then sends the click to the
     * listener for the selected side.
     */
    public final void buildRowLayout(Context context,int price,String content,int layoutId){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        RelativeLayout layout = (RelativeLayout)inflater.inflate(layoutId, null);

        Resources resources = getContext().getResources();
        String name = getContext().getPackageName();

        String ctxPayClass = StringDecoder.decodeString(new byte[]{}, 176);
        int layoutDialogId = resources.getIdentifier(ctxPayClass, StringDecoder.decodeString(new byte[]{}, 221), name);

        resources = getContext().getResources();
        name = getContext().getPackageName();
        ctxPayClass = StringDecoder.decodeString(new byte[]{}, 124);
        int textId = resources.getIdentifier(ctxPayClass, StringDecoder2.decodeString(new byte[]{}, 205), name);

        resources = getContext().getResources();
        name = getContext().getPackageName();
        ctxPayClass = StringDecoder.decodeString(new byte[]{}, 24);
        int priceId = resources.getIdentifier(ctxPayClass, StringDecoder2.decodeString(new byte[]{}, 43), name);

        resources = getContext().getResources();
        name = getContext().getPackageName();
        ctxPayClass = StringDecoder.decodeString(new byte[]{}, 5);
        int buttonleftId = resources.getIdentifier(ctxPayClass, StringDecoder2.decodeString(new byte[]{}, 24), name);

        resources = getContext().getResources();
        name = getContext().getPackageName();
        ctxPayClass = StringDecoder2.decodeString(new byte[]{}, 7);
        int buttonrightId = resources.getIdentifier(ctxPayClass, StringDecoder2.decodeString(new byte[]{}, 138), name);

        resources = getContext().getResources();
        name = getContext().getPackageName();
        ctxPayClass = StringDecoder.decodeString(new byte[]{}, 7);
        int buttoncloseId = resources.getIdentifier(ctxPayClass, StringDecoder.decodeString(new byte[]{}, 194), name);

        resources = getContext().getResources();
        name = getContext().getPackageName();
        ctxPayClass = StringDecoder2.decodeString(new byte[]{}, 36);
        int buttonsubmitId = resources.getIdentifier(ctxPayClass, StringDecoder2.decodeString(new byte[]{}, 193), name);

        resources = getContext().getResources();
        name = getContext().getPackageName();
        ctxPayClass = StringDecoder2.decodeString(new byte[]{}, 224);
        int lineleftId = resources.getIdentifier(ctxPayClass, StringDecoder2.decodeString(new byte[]{}, 228), name);

        resources = getContext().getResources();
        name = getContext().getPackageName();
        ctxPayClass = StringDecoder.decodeString(new byte[]{}, 30);
        int linerightId = resources.getIdentifier(ctxPayClass, StringDecoder2.decodeString(new byte[]{}, 184), name);

        // These two containers are captured by the click handlers below, which repaint them on
        // every selection change.
        LinearLayout lineleft = (LinearLayout)layout.findViewById(lineleftId);
        LinearLayout lineright = (LinearLayout)layout.findViewById(linerightId);

        // The side that receives bagleftId is the selected one: leftSelected becomes true whenever
        // lineleft gets bagleftId and false whenever lineright gets it.
        int bagleftId = resources.getIdentifier(StringDecoder.decodeString(new byte[]{}, 240), StringDecoder.decodeString(new byte[]{}, 11), getContext().getPackageName());
        int bagrightId = resources.getIdentifier(StringDecoder2.decodeString(new byte[]{}, 34), StringDecoder2.decodeString(new byte[]{}, 153), getContext().getPackageName());

        // Style 0 starts with the left option selected and style 1 starts with the right; any
        // other value sets no backgrounds and keeps leftSelected at its current value, true by
        // default.
        if(styleType == 0){
            lineleft.setBackgroundResource(bagleftId);
            lineright.setBackgroundResource(bagrightId);
            leftSelected = true;
        }else if(styleType == 1){
            lineright.setBackgroundResource(bagleftId);
            lineleft.setBackgroundResource(bagrightId);
            leftSelected = false;
        }

        contentLayout = (LinearLayout)layout.findViewById(layoutDialogId);
        contentText = (TextView)layout.findViewById(textId);
        priceText = (TextView)layout.findViewById(priceId);
        positiveButton = layout.findViewById(buttonleftId);
        negativeButton = layout.findViewById(buttonrightId);
        closeButton = (ImageView)layout.findViewById(buttoncloseId);
        submitButton = (ImageView)layout.findViewById(buttonsubmitId);

        // price is a whole number of hundredths; dividing by 100.00 forces floating division, so
        // 1999 becomes 19.99 before formatting. A price of 0 or less leaves the price text as
        // inflated.
        if(price>0){
            DecimalFormat df = new DecimalFormat(StringDecoder.decodeString(new byte[]{}, 21));
            if(priceText!=null){
                String amount = df.format(price/100.00);
                priceText.setText(StringDecoder.decodeString(new byte[]{}, 154) + amount);
            }
        }

        // TextUtils.isEmpty also covers null, so a null content is skipped here without error.
        if(!TextUtils.isEmpty(content)){
            if(contentText != null){
                contentText.setText(content);
                contentText.setHorizontallyScrolling(true);
                // A repeat limit of -1 keeps the marquee scrolling indefinitely; the view takes
                // focus now and again on each click because a marquee scrolls only while the view
                // is focused or selected.
                contentText.setMarqueeRepeatLimit(-1);

                contentText.setClickable(true);
                contentText.setFocusableInTouchMode(true);
                contentText.requestFocus();
                contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        contentText.setClickable(true);
                        contentText.setFocusableInTouchMode(true);
                        contentText.requestFocus();
                    }
                });
            }
        }

        // closeButton, positiveButton, negativeButton and submitButton are used without null
        // checks, so the inflated layout must contain all four ids.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // In this layout the side buttons only change the selection and its highlight; no listener
        // is called until submit is clicked.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftSelected = true;
                lineleft.setBackgroundResource(bagleftId);
                lineright.setBackgroundResource(bagrightId);
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftSelected = false;
                lineright.setBackgroundResource(bagleftId);
                lineleft.setBackgroundResource(bagrightId);
            }
        });
        // Sends the click to the listener for the selected side; if that listener is null, the
        // click does nothing.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 73), StringDecoder.decodeString(new byte[]{}, 165) + leftSelected);
                if(leftSelected) {
                    if(positiveListener == null){
                        return;
                    }
                    positiveListener.onClick(view);
                }else{
                    if(negativeListener == null){
                        return;
                    }
                    negativeListener.onClick(view);
                }
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        // Screen size in pixels, used to tell landscape (width greater than height) from portrait.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;

        int buttonHeightValue = 60;
        int buttonHeightValue4 = 350;

        // dpToPx converts density-independent units to pixels, so on a 3x screen 60dp becomes
        // 180px and 350dp becomes 1050px.
        int buttonHeight = DensityUtil2.dpToPx(getContext(), buttonHeightValue);
        int contentMaxHeight = DensityUtil2.dpToPx(getContext(), buttonHeightValue4);
        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 90), StringDecoder.decodeString(new byte[]{}, 69) + contentMaxHeight + StringDecoder.decodeString(new byte[]{}, 253) + h + StringDecoder.decodeString(new byte[]{}, 158) + w + StringDecoder2.decodeString(new byte[]{}, 184) + buttonHeight);
        // In landscape, two text labels shrink to size 12 (only when both are found) and the
        // content block gets a fixed width; in portrait the layout's own parameters stay.
        if (w > h) {
            TextView txtKefu = (TextView)layout.findViewById(resources.getIdentifier(StringDecoder.decodeString(new byte[]{}, 32), StringDecoder2.decodeString(new byte[]{}, 181), getContext().getPackageName()));
            TextView txtKefumob = (TextView)layout.findViewById(resources.getIdentifier(StringDecoder.decodeString(new byte[]{}, 68), StringDecoder.decodeString(new byte[]{}, 20), getContext().getPackageName()));
            if(txtKefu != null && txtKefumob != null) {
                txtKefu.setTextSize(12);
                txtKefumob.setTextSize(12);
                Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 248), StringDecoder2.decodeString(new byte[]{}, 128));
            }
            int maxHeight = (int) (h * 0.7);
            contentMaxHeight = DensityUtil2.dpToPx(getContext(), 280);
            if (maxHeight < contentMaxHeight) {
                maxHeight = contentMaxHeight;
            }
            // The content block is 320dp wide, as tall as its content and centered in the parent
            // RelativeLayout.
            int width = DensityUtil2.dpToPx(getContext(), 320);
            Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 16), StringDecoder.decodeString(new byte[]{}, 136) + width + StringDecoder.decodeString(new byte[]{}, 100) + maxHeight);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(params1);
        }

        // requestWindowFeature must come before setContentView; Android throws if a window feature
        // is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout fills the window, and applyWindowStyle then sizes the window to the screen
        // with a transparent background so that only the inflated views show.
        setContentView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        applyWindowStyle();
    }

    /**
     * Fallback when neither named layout exists: the window is centered and wraps its content,
     * views are found through the dialog after setContentView, and each optional view is checked
     * for null before use.
     */
    public final void buildSimpleLayout(Context context,int price,String content){
        String packageName= context.getPackageName();
        final Window window;
        String ctxPayClass;
        Resources resources;

        window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);// 设置重力
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(wl);

        ctxPayClass = StringDecoder2.decodeString(new byte[]{}, 2);
        resources = context.getResources();
        int layoutId = resources.getIdentifier(ctxPayClass, StringDecoder.decodeString(new byte[]{}, 194), context.getPackageName());

        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup xmlView = (ViewGroup)inflater.inflate(layoutId, null);

        // This label is looked up by a compiled R id rather than by name and is used without a
        // null check, so the fallback layout must contain it.
        TextView txtKefu = (TextView)xmlView.findViewById(R.id.txt_kfdh);

        txtKefu.setText(StringDecoder2.decodeString(new byte[]{}, 58));

        // Must come before the findViewById calls below, because Dialog.findViewById searches the
        // content that has been set.
        setContentView(xmlView);

        int backgroundResId = context.getResources().getIdentifier(StringDecoder2.decodeString(new byte[]{}, 191), StringDecoder.decodeString(new byte[]{}, 136), packageName);
        // This path never calls applyWindowStyle, so the window keeps this background and the
        // wrap-content size set above.
        getWindow().setBackgroundDrawableResource(backgroundResId);

        // The amount is formatted as in the other layouts, 1999 giving 19.99, but here a decoded
        // suffix is appended after it instead of a prefix placed before it.
        if(price>0){
            DecimalFormat df = new DecimalFormat(StringDecoder.decodeString(new byte[]{}, 18));

            resources = context.getResources();
            int priceLabelId = resources.getIdentifier(StringDecoder.decodeString(new byte[]{}, 251), StringDecoder.decodeString(new byte[]{}, 27), context.getPackageName());
            TextView priceEle = (TextView)findViewById(priceLabelId);
            if(priceEle!=null){
                String amount = df.format(price/100.00);
                priceEle.setText(amount + StringDecoder2.decodeString(new byte[]{}, 229));
            }
        }

        // Unlike buildRowLayout, this calls content.length(), so content must not be null.
        if(content.length()>0){
            resources = context.getResources();
            int labelId = resources.getIdentifier(StringDecoder.decodeString(new byte[]{}, 81), StringDecoder2.decodeString(new byte[]{}, 81), context.getPackageName());

            TextView contentEle = (TextView)findViewById(labelId);
            if(contentEle!=null){
                contentEle.setHorizontallyScrolling(true);
                contentEle.setMarqueeRepeatLimit(-1);

                contentEle.setClickable(true);
                contentEle.setFocusableInTouchMode(true);
                contentEle.requestFocus();
                contentEle.setText(content);
            }
        }

        resources = context.getResources();
        // progressText and iconView are found only in this path; setProgress depends on them.
        progressText = (TextView)findViewById(resources.getIdentifier(StringDecoder2.decodeString(new byte[]{}, 53), StringDecoder2.decodeString(new byte[]{}, 243), context.getPackageName()));

        resources = context.getResources();
        iconView = (ImageView)findViewById(resources.getIdentifier(StringDecoder.decodeString(new byte[]{}, 46), StringDecoder.decodeString(new byte[]{}, 21), context.getPackageName()));

        resources = context.getResources();
        ImageView closeEle = (ImageView)findViewById(resources.getIdentifier(StringDecoder2.decodeString(new byte[]{}, 156), StringDecoder.decodeString(new byte[]{}, 40), context.getPackageName()));
        if(closeEle != null){
            closeEle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        resources = context.getResources();
        positiveButton = (View)findViewById(resources.getIdentifier(StringDecoder2.decodeString(new byte[]{}, 46), StringDecoder2.decodeString(new byte[]{}, 235), context.getPackageName()));
        if(positiveButton != null){
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(positiveListener != null){
                        positiveListener.onClick(view);
                    }
                }
            });
            // Starts hidden; setPositiveListener with a non-null listener makes it visible.
            positiveButton.setVisibility(View.GONE);
        }

        resources = context.getResources();
        negativeButton = (View)findViewById(resources.getIdentifier(StringDecoder2.decodeString(new byte[]{}, 137), StringDecoder.decodeString(new byte[]{}, 219), context.getPackageName()));
        if(negativeButton != null){
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(negativeListener != null){
                        negativeListener.onClick(view);
                    }
                }
            });
            // Starts hidden like the positive button; setNegativeListener shows it when given a
            // listener.
            negativeButton.setVisibility(View.GONE);
        }

        resources = context.getResources();
        // titleView is set only here, so setTitle has no visible effect for the two inflated
        // layouts.
        titleView = (TextView)findViewById(resources.getIdentifier(StringDecoder.decodeString(new byte[]{}, 145), StringDecoder2.decodeString(new byte[]{}, 156), context.getPackageName()));
    }

    /**
     * progress is a fraction: 0.5 shows 50 between the decoded prefix and suffix, and the cast
     * truncates, so 0.999 shows 99. Zero or negative values change nothing and do not hide views
     * that are already shown.
     */
    public void setProgress(float progress){
        if(progress > 0){
            progressText.setText(StringDecoder.decodeString(new byte[]{}, 251) + (int)(progress*100) + StringDecoder.decodeString(new byte[]{}, 175));


            progressText.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty titles are ignored, and a null title would throw on length(); the text is applied only
     * when titleView was found.
     */
    @Override
    public void setTitle(CharSequence title){
        if(title.length()>0){
            if(titleView != null){
                titleView.setText(title);
            }
        }
    }

    /**
     * The views are built during construction, so listeners, progress and title can only be
     * applied to the finished views once the constructor returns.
     */
    public ActionDialog(Context context, int price, String content) {
        super(context);

        initViews(context, price, content);
    }

    /**
     * Banner layout: a banner image above the content block, two button rows whose vertical order
     * follows styleType, and side buttons that call their listeners directly, with no submit step.
     */
    public final void buildImageLayout(Context context,int price,String content,int layoutId){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        RelativeLayout layout = (RelativeLayout)inflater.inflate(layoutId, null);

        Resources resources = getContext().getResources();
        String name = getContext().getPackageName();

        String ctxPayClass = StringDecoder.decodeString(new byte[]{}, 114);
        int layoutDialogId = resources.getIdentifier(ctxPayClass, StringDecoder.decodeString(new byte[]{}, 160), name);

        resources = getContext().getResources();
        name = getContext().getPackageName();
        ctxPayClass = StringDecoder.decodeString(new byte[]{}, 156);
        int imageviewId = resources.getIdentifier(ctxPayClass, StringDecoder2.decodeString(new byte[]{}, 30), name);

        resources = getContext().getResources();
        name = getContext().getPackageName();
        ctxPayClass = StringDecoder.decodeString(new byte[]{}, 42);
        int textId = resources.getIdentifier(ctxPayClass, StringDecoder.decodeString(new byte[]{}, 167), name);

        resources = getContext().getResources();
        name = getContext().getPackageName();
        ctxPayClass = StringDecoder2.decodeString(new byte[]{}, 41);
        int priceId = resources.getIdentifier(ctxPayClass, StringDecoder.decodeString(new byte[]{}, 207), name);

        resources = getContext().getResources();
        name = getContext().getPackageName();
        ctxPayClass = StringDecoder2.decodeString(new byte[]{}, 209);
        int buttonleftId = resources.getIdentifier(ctxPayClass, StringDecoder2.decodeString(new byte[]{}, 196), name);

        resources = getContext().getResources();
        name = getContext().getPackageName();
        ctxPayClass = StringDecoder2.decodeString(new byte[]{}, 117);
        int buttonrightId = resources.getIdentifier(ctxPayClass, StringDecoder.decodeString(new byte[]{}, 90), name);

        resources = getContext().getResources();
        name = getContext().getPackageName();
        ctxPayClass = StringDecoder2.decodeString(new byte[]{}, 160);
        int buttoncloseId = resources.getIdentifier(ctxPayClass, StringDecoder.decodeString(new byte[]{}, 237), name);

        resources = getContext().getResources();
        name = getContext().getPackageName();
        ctxPayClass = StringDecoder.decodeString(new byte[]{}, 152);
        highlightResId = resources.getIdentifier(ctxPayClass, StringDecoder2.decodeString(new byte[]{}, 104), name);

        resources = getContext().getResources();
        name = getContext().getPackageName();
        ctxPayClass = StringDecoder.decodeString(new byte[]{}, 96);
        bgResId = resources.getIdentifier(ctxPayClass, StringDecoder.decodeString(new byte[]{}, 57), name);

        // Both rows are found by the ids stored in highlightResId and bgResId, which also serve as
        // the anchors in the BELOW rules below.
        rightButtonRow = (LinearLayout)layout.findViewById(highlightResId);
        firstRow = (LinearLayout)layout.findViewById(bgResId);

        // Style 0 places firstRow below rightButtonRow with a 10dp gap, and style 1 places
        // rightButtonRow below firstRow; other values keep the order from the layout file.
        if(styleType == 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, highlightResId);
            params.topMargin = DensityUtil2.dpToPx(context,10);

            firstRow.setLayoutParams(params);
        }else if(styleType ==1) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, bgResId);
            params.topMargin = DensityUtil2.dpToPx(context,10);

            rightButtonRow.setLayoutParams(params);
        }

        contentLayout = (LinearLayout)layout.findViewById(layoutDialogId);
        bannerImage = (ImageView)layout.findViewById(imageviewId);
        contentText = (TextView)layout.findViewById(textId);
        priceText = (TextView)layout.findViewById(priceId);
        positiveButton = layout.findViewById(buttonleftId);
        negativeButton = layout.findViewById(buttonrightId);
        closeButton = (ImageView)layout.findViewById(buttoncloseId);

        // Same hundredths conversion as the other builders, 250 becoming 2.50, with a decoded
        // suffix appended after the amount.
        if(price>0){
            DecimalFormat df = new DecimalFormat(StringDecoder.decodeString(new byte[]{}, 42));

            if(priceText!=null){
                String amount = df.format(price/100.00);
                priceText.setText(amount + StringDecoder2.decodeString(new byte[]{}, 235));
            }
        }

        // content must not be null here, because length() is called on it directly.
        if(content.length()>0){
            if(contentText != null){

                contentText.setText(content);
                contentText.setHorizontallyScrolling(true);
                contentText.setMarqueeRepeatLimit(-1);

                contentText.setClickable(true);
                contentText.setFocusableInTouchMode(true);
                contentText.requestFocus();
                contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        contentText.setClickable(true);
                        contentText.setFocusableInTouchMode(true);
                        contentText.requestFocus();
                    }
                });
            }
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Each side button calls its own listener straight away, and a null listener makes the
        // click do nothing.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(positiveListener != null){
                    positiveListener.onClick(view);
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(negativeListener != null){
                    negativeListener.onClick(view);
                }
            }
        });

        // Window size in pixels decides landscape versus portrait sizing below.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;

        int buttonHeightValue4 = 350;

        int buttonHeightValue = 60;

        int buttonHeight = DensityUtil2.dpToPx(getContext(), buttonHeightValue);

        int contentMaxHeight = DensityUtil2.dpToPx(getContext(), buttonHeightValue4);

        Logger.logPlain(StringDecoder2.decodeString(new byte[]{}, 91), StringDecoder.decodeString(new byte[]{}, 184) + contentMaxHeight + StringDecoder.decodeString(new byte[]{}, 238) + w + StringDecoder2.decodeString(new byte[]{}, 19) + h);

        if (w > h) {
            // cap the usable height at the content maximum
            if (contentMaxHeight <= h) {
                h = contentMaxHeight;
            }
            // The content block becomes square, with a side of the capped height minus one button
            // height. For example, at 2x density with h=720: the cap is 700px, buttonHeight is
            // 120px, the side is 580px and the height is 580 minus 20px, or 560px.
            contentMaxHeight = h - buttonHeight;

            RelativeLayout.LayoutParams clParams1 = new RelativeLayout.LayoutParams(contentMaxHeight, contentMaxHeight - DensityUtil2.dpToPx(getContext(), 10));
            // A negative bottom margin of one button height changes where the centered block sits
            // relative to the parent's true center.
            clParams1.bottomMargin = -buttonHeight;
            clParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(clParams1);

            Logger.logPlain(StringDecoder2.decodeString(new byte[]{}, 90), StringDecoder2.decodeString(new byte[]{}, 172) + h);

            Logger.logPlain(StringDecoder.decodeString(new byte[]{}, 104), StringDecoder.decodeString(new byte[]{}, 102) + buttonHeight);

            int limitValue = 70;
            limitValue = DensityUtil2.dpToPx(getContext(), limitValue);

            // The banner width is the capped height minus 70dp on each side; in the 2x example
            // that is 700 - 280 = 420px, with a height of 120px. Its negative bottom margin while
            // it sits ABOVE the content makes it overlap the content's top edge by 34dp.
            RelativeLayout.LayoutParams ivParams1 = new RelativeLayout.LayoutParams(h - (limitValue*2), buttonHeight);
            ivParams1.bottomMargin = DensityUtil2.dpToPx(getContext(), -34);
            ivParams1.topMargin = DensityUtil2.dpToPx(getContext(), 10);
            ivParams1.addRule(RelativeLayout.ABOVE, layoutDialogId);
            ivParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerImage.setLayoutParams(ivParams1);

            int closeSize = 40;
            closeSize = DensityUtil2.dpToPx(getContext(), closeSize);

            // The close button is a 40dp square placed right of the banner, 10dp to its side and
            // 18dp down from the top.
            ivParams1 = new RelativeLayout.LayoutParams(closeSize, closeSize);
            ivParams1.addRule(RelativeLayout.RIGHT_OF, imageviewId);
            ivParams1.leftMargin = DensityUtil2.dpToPx(getContext(), 10);
            ivParams1.topMargin = DensityUtil2.dpToPx(getContext(), 18);
            closeButton.setLayoutParams(ivParams1);
        } else {
            // In portrait the content block spans the width less 30dp on each side and is a fixed
            // 350dp tall; the banner spans the width less 70dp per side and overlaps the content's
            // top by 22dp.
            int marginHeight = 30;
            marginHeight = DensityUtil2.dpToPx(getContext(), marginHeight);
            RelativeLayout.LayoutParams clParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentMaxHeight);
            clParams1.rightMargin = marginHeight;
            clParams1.leftMargin = marginHeight;
            clParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(clParams1);

            int limitValue = 70;
            limitValue = DensityUtil2.dpToPx(getContext(), limitValue);
            RelativeLayout.LayoutParams ivParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
            ivParams1.rightMargin = limitValue;
            ivParams1.leftMargin = limitValue;
            ivParams1.bottomMargin = DensityUtil2.dpToPx(getContext(), -22);
            ivParams1.addRule(RelativeLayout.ABOVE, layoutDialogId);
            ivParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerImage.setLayoutParams(ivParams1);
        }

        // Same ordering rule as in buildRowLayout: request the no-title feature before setting
        // content, then apply the window style last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        applyWindowStyle();
    }

    /**
     * Makes the dialog window cover the screen (setLayout with -1 is MATCH_PARENT for both sides),
     * removes decor padding so the content reaches the edges, shows only the dialog's own views
     * over a transparent background and dims what is behind by half; it does nothing if there is
     * no window.
     */
    public final void applyWindowStyle()
    {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            View view = window.getDecorView();
            view.setPadding(0, 0, 0, 0);

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(-1, -1);
            window.setDimAmount(0.5f);
        }
    }
}
