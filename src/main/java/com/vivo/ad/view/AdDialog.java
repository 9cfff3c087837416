/*
 * Shows a plain list dialog for feedback on an ad. showWithType fills a ListView with the titles
 * of the ad's sub-ads and shows it. Picking any row sets the clicked flag on the ad's ConfigValue,
 * which isBlocked then reports, and closes the dialog. The Listener hears of each show and
 * dismiss, whatever caused them.
 */
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdNode;

import java.util.ArrayList;
import java.util.List;

/** The reward page's feedback dialog: the ad's feedback reasons; picking one marks the ad as given feedback. */
public class AdDialog extends Dialog {
    public interface Listener {
        void dismiss();

        void onShow();
    }

    private final AdInfo adInfo;
    private final String sourceAppend;
    /**
     * The show and dismiss callbacks read this when they fire, so it can be set at any time before
     * then. While it is null they do nothing.
     */
    private Listener listener;

    public AdDialog(Context context, AdInfo adInfo, String sourceAppend) {
        super(context);
        this.adInfo = adInfo;
        this.sourceAppend = sourceAppend;
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Shows the ad's feedback reasons. */
    public void showWithType(int type) {
        List<String> reasons = new ArrayList<>();
        // Without sub-ads the list is empty, but the dialog still shows.
        if (adInfo.getSubAds() != null) {
            for (AdNode node : adInfo.getSubAds()) {
                reasons.add(node.getTitle());
            }
        }
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, reasons));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen row does not matter: any row marks the ad the same way, and an ad
                // without a config is only dismissed.
                if (adInfo.getConfig() != null) {
                    adInfo.getConfig().setClicked(true);
                }
                dismiss();
            }
        });
        // The content view is replaced on each call, so calling again rebuilds the list from the
        // current sub-ads.
        setContentView(list);
        show();
    }
}
