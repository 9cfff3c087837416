/*
 * Shows a rounded white sheet of options taken from an AdInfo's sub-ads. The view tree is built in
 * the constructor and filled when the sheet opens. The Builder creates the dialog, binds the
 * AdInfo and slot id, wraps the show and dismiss listeners, and calls show(). show() stays closed
 * when there are no sub-ads, and shows a toast instead of the sheet when the config is blocked.
 * Tapping a row that has children swaps the list to those children under a header with a back
 * arrow; tapping a leaf dismisses the sheet, passes the item title to the OnSelectListener,
 * reports the event and marks the config clicked.
 */
package com.vivo.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdNode;
import com.vivo.mobilead.listener.DismissListenerWrapper;
import com.vivo.mobilead.listener.ShowListenerWrapper;
import androidx.annotation.NonNull;
import com.vivo.mobilead.util.AdViewUtils;
import app.util.toast.DensityUtil2;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.AdReportUtil2;

import java.util.ArrayList;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ActionSheetDialog extends Dialog {
    private Context context;
    /**
     * Root vertical layout. It holds only the list, or the header at index 0 above the list while
     * a section is open, so a child count of two means the header is attached.
     */
    private DialogContainer container;
    private ListView listView;
    private OptionAdapter adapter;
    /**
     * Created on the first section opened and reused for later ones; headerTitle is created
     * together with it.
     */
    private View headerView;
    private TextView headerTitle;
    /**
     * Stays null until bindData runs; show() and handleSelection both read it, so bindData must
     * come first.
     */
    private AdInfo adInfo;
    private String slotId;
    private OnSelectListener selectListener;

    /**
     * Builds the window and the whole view tree right away, so the container, list and adapter
     * exist before bindData or show are called.
     */
    public ActionSheetDialog(@NonNull Context context, int gravity, float offsetY) {
        super(context);
        this.context = context;
        initWindow(gravity, offsetY);
    }

    /**
     * Shows a short centered toast unless the Activity is finishing; the text comes from
     * StringDecoder2.
     */
    private void showToast() {
        if (!((Activity) context).isFinishing()) {
            Toast toast = Toast.makeText(context, StringDecoder2.decode(new byte[]{}, 232), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void show() {
        // A null, non-Activity or finishing context leaves the dialog hidden without any toast.
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            // With no sub-ads there is nothing to list, so the method returns silently.
            if (adInfo == null || adInfo.getSubAds() == null || adInfo.getSubAds().size() == 0) {
                return;
            }
            // A blocked config replaces the sheet with the toast, and super.show is never reached.
            if (adInfo.getConfig() != null && adInfo.getConfig().isBlocked()) {
                showToast();
                return;
            }
            // Reloads the top-level list before each opening, so a sheet last left inside a
            // section opens at the top again.
            refreshList();
            super.show();
        }
    }

    /**
     * Returns to the top-level list and also serves the back arrow. The header is removed only
     * when it is attached, then the sub-ads are reloaded in non-flat mode. If the sub-ads are
     * empty, replaceItems leaves the previous rows in place.
     */
    private void refreshList() {
        if (headerView != null && container.getChildCount() == 2) {
            container.removeView(headerView);
        }
        adapter.replaceItems(adInfo.getSubAds());
    }

    /**
     * Applies offsetY through dp2px to the window's y attribute, along with the gravity. The
     * window background is made transparent so only the rounded drawable shows. For example, show2
     * passes Gravity.CENTER and 0, giving y = 0.
     */
    private void initWindow(int gravity, float y) {
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        if (window != null) {
            window.getAttributes().y = DensityUtil2.dp2px(context, y);
            window.setGravity(gravity);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        // The same rounded white drawable instance backs both the container and the list.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(Color.WHITE);
        gd.setCornerRadius(DensityUtil2.dp2px(context, 10));
        container = new DialogContainer(context, DensityUtil2.dp2px(context, 249));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackground(gd);
        adapter = new OptionAdapter(context);
        listView = new ListView(context);
        listView.setBackground(gd);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header or footer views are ever added to the ListView, so the click position
                // is directly an adapter index.
                AdNode ad = getAdapter(ActionSheetDialog.this).getItem(position);
                if (ad != null) {
                    // A node with no children is a final choice; a node with children opens a
                    // section.
                    if (ad.getChildren() == null || ad.getChildren().size() == 0) {
                        dispatchItemClick(ActionSheetDialog.this, ad);
                    } else {
                        // Passes the node's description as the header text; if that description is
                        // empty, showSection returns and the tap has no effect.
                        showSection(ActionSheetDialog.this, ad.getDescription(), ad.getChildren());
                    }
                }
            }
        });
        container.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Content is given a width of 320 through dp2px and wraps its height.
        setContentView(container, new ViewGroup.LayoutParams(DensityUtil2.dp2px(context, 320), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Stores the values without checks; a null response makes show() return early.
     */
    public void bindData(AdInfo response, String slotId) {
        this.adInfo = response;
        this.slotId = slotId;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Static entry points like this one let the anonymous listeners reach private members, with
     * the dialog passed in explicitly.
     */
    public static void dispatchItemClick(ActionSheetDialog dialog, AdNode item) {
        dialog.handleSelection(item);
    }

    /**
     * Dismisses first, then shows the toast, notifies the listener, reports the event and sets the
     * clicked flag. The listener and the report receive getTitle, while the rows display
     * getDescription.
     */
    private void handleSelection(AdNode item) {
        dismiss();
        showToast();
        if (selectListener != null) {
            selectListener.onSelect(item.getTitle());
        }
        AdReportUtil2.reportAdEventWithParam(adInfo, item.getTitle(), slotId);
        // The clicked flag is set only when a config exists; without one, the selection is still
        // reported.
        if (adInfo.getConfig() != null) {
            adInfo.getConfig().setClicked(true);
        }
    }

    public static void refresh(ActionSheetDialog dialog) {
        dialog.refreshList();
    }

    public static OptionAdapter getAdapter(ActionSheetDialog dialog) {
        return dialog.adapter;
    }

    public static void showSection(ActionSheetDialog dialog, String title, ArrayList<AdNode> items) {
        dialog.showSection(title, items);
    }

    /**
     * Does nothing if the items are null or empty or the title is empty. Otherwise it puts the
     * header above the list at index 0 and shows the items flat, one plain line each.
     */
    private void showSection(String title, ArrayList<AdNode> items) {
        if (items == null || items.size() == 0 || TextUtils.isEmpty(title)) {
            return;
        }
        if (headerView == null) {
            // The header is built once and kept; createTitleView also assigns headerTitle, which
            // the next line needs.
            headerView = createTitleView();
        }
        headerTitle.setText(title);
        container.addView(headerView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        adapter.replaceItemsFlat(items);
    }

    // Header with a back arrow that returns to the top-level list.
    private View createTitleView() {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setPadding(0, 0, DensityUtil2.dp2px(context, 20.33f), 0);
        // Shared by the top, right and bottom of the back area. The left side uses 20.33 instead,
        // matching the row padding in OptionAdapter so the arrow lines up with the row text.
        final int backPadding = DensityUtil2.dip2px(context, 10);

        RelativeLayout backLayout = new RelativeLayout(context);
        // A generated id lets the title be placed RIGHT_OF this back area.
        backLayout.setId(AdViewUtils.generateId());
        backLayout.setPadding(DensityUtil2.dp2px(context, 20.33f), backPadding, backPadding, backPadding);
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(ImageUtils.loadDrawable(context, StringDecoder.decodeString(new byte[]{}, 22)));
        RelativeLayout.LayoutParams args0 = new RelativeLayout.LayoutParams(DensityUtil2.dp2px(context, 7.67f), DensityUtil2.dp2px(context, 13.27f));
        backLayout.addView(imageView, args0);
        RelativeLayout.LayoutParams args1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        args1.addRule(RelativeLayout.ALIGN_LEFT);
        args1.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(backLayout, args1);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through refreshList, which detaches the header and restores the top-level
                // items.
                refresh(ActionSheetDialog.this);
            }
        });

        headerTitle = new TextView(context);
        headerTitle.setId(AdViewUtils.generateId());
        headerTitle.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 246)));
        headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        headerTitle.setSingleLine();
        headerTitle.setEllipsize(TextUtils.TruncateAt.END);
        headerTitle.setGravity(Gravity.CENTER);
        headerTitle.setPadding(DensityUtil2.dp2px(context, 5), DensityUtil2.dp2px(context, 15.33f), DensityUtil2.dp2px(context, 5), DensityUtil2.dp2px(context, 16.67f));
        RelativeLayout.LayoutParams args2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        args2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The title spans from the right of the back area to the right edge, and its centered
        // gravity centers the text in that span.
        args2.addRule(RelativeLayout.RIGHT_OF, backLayout.getId());
        args2.rightMargin = DensityUtil2.dip2px(context, 17.67f);
        layout.addView(headerTitle, args2);

        ImageView divider = new ImageView(context);
        divider.setImageDrawable(new ColorDrawable(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 45))));
        RelativeLayout.LayoutParams args3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, .5f));
        // Sits under the title and is inset on the left by 20.33, the same indent as the list
        // rows.
        args3.addRule(RelativeLayout.BELOW, headerTitle.getId());
        args3.leftMargin = DensityUtil2.dp2px(context, 20.33f);
        layout.addView(divider, args3);

        return layout;
    }

    /**
     * Collects settings for one dialog; each setter returns this for chaining, and nothing is
     * checked until showAt.
     */
    public static class Builder {
        private Context context;
        private OnSelectListener selectListener;
        private AdInfo response;
        private String slotId;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setResponse(AdInfo adInfo) {
            this.response = adInfo;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder setSelectListener(OnSelectListener listener) {
            this.selectListener = listener;
            return this;
        }

        public void show2() {
            showAt(Gravity.CENTER, 0);
        }

        /**
         * Each call builds a new dialog. If show() skips opening, super.show never runs, so the
         * wrapped show listener is not triggered.
         */
        public void showAt(int gravity, float offsetY) {
            ActionSheetDialog dialog = new ActionSheetDialog(context, gravity, offsetY);
            dialog.bindData(response, slotId);
            dialog.setOnDismissListener(new DismissListenerWrapper<>(dismissListener));
            dialog.setOnShowListener(new ShowListenerWrapper<>(showListener));
            dialog.setOnSelectListener(selectListener);
            dialog.show();
        }
    }

    /**
     * Receives the title of the chosen leaf node.
     */
    public interface OnSelectListener {
        void onSelect(String type);
    }
}
