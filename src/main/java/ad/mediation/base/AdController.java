/*
 * Routes the game's ad calls by position name either to the native data loaded in NativeAdProxy or
 * to the channel adapter, and turns the positions' own reports back into EventBus posts.
 * loadConfig needs setAdapter to have run first, because it hands the ad source to the adapter and
 * starts a load for each configured position; without an adapter each load only logs. addAdParam
 * fills two maps together, one by dense integer id and one by name. The opening flag set by openAd
 * decides whether a later show or failure report yields an onAdStart result. The state field
 * drives isAdReady, clearTimeOutAds and the level of the close record.
 */
package ad.mediation.base;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gdjxhs.toubnk;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.core.mediation.nativeview.NativeAdData;
import app.ad.cache.AdConfigStore;
import app.assets.loader.Logger;
import app.boot.init.SdkManager;
import app.event.bridge.EventArgs;
import app.event.bridge.TaskRecord;
import app.util.toast.DensityUtil2;

/**
 * The mediation hub. It keeps the ad positions (AdItem) by id and by name, hands the game's calls to the
 * channel adapter (or, for a position whose native data is loaded, to NativeAdProxy's template views), and
 * turns the positions' reports into the game's results: onAdStart (EventArgs 20) when an opened ad shows or
 * fails, msgAdResult (EventArgs 21) when a native ad shows, a TaskRecord on click (pages 0) and on close
 * (pages 3, level 0 when the ad was shown).
 */
public class AdController {
    private static final String TAG = "AdController";
    // the plain key under which the config reader holds the positions (a JSON array of objects of strings)
    public static final String CONFIG_KEY = "adConfig";
    // the plain key of the channel's ad source (a JSON object of strings; its app id starts the channel's SDK)
    public static final String SOURCE_KEY = "adSource";

    /**
     * Created lazily on the first getInstance call and kept from then on; positions reach it
     * through getInstance and hold no reference of their own.
     */
    private static AdController instance;

    /**
     * Keyed by the ids that addAdParam hands out: 0, 1, 2 and so on, in registration order.
     */
    private final SparseArray<AdItem> params = new SparseArray<>();
    /**
     * Keyed by the position's name value. A second position with the same name replaces the first
     * here, while both stay in params.
     */
    private final HashMap<String, AdItem> positions = new HashMap<>();
    /**
     * Keyed by ad type, which is the position string the host receives, so positions of one type
     * share a container and replace each other's views.
     */
    private final HashMap<String, ViewGroup> containers = new HashMap<>();
    private BaseAdAdapter adapter;

    public static AdController getInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    public Application getApplication() {
        return SdkManager.getSharedInstance().getApplication();
    }

    public Activity getCurrentActivity() {
        Activity activity = SdkManager.getSharedInstance().getActiveActivity();
        // Prefers the active activity and falls back to the top one; the result can still be null,
        // which the default host checks.
        return activity != null ? activity : SdkManager.getSharedInstance().getTopActivity();
    }

    // ---- the channel adapter ----

    public void setAdapter(BaseAdAdapter adapter) {
        this.adapter = adapter;
    }

    public BaseAdAdapter getAdapter() {
        return adapter;
    }

    public String getAdapterName() {
        // Returns "" when no adapter is set, and positions then report "" as their SDK name in
        // click and close records.
        return adapter != null ? adapter.getName() : "";
    }

    // ---- positions ----

    // Hands the ad source to the adapter, reads the positions from the config reader and loads each.
    public void loadConfig() {
        JsonParams source = new JsonParams();
        // The source is handed over only when it parses. A missing or unparseable source still
        // lets the positions be read below.
        if (adapter != null && source.parseValues(toubnk.getConfigString(SOURCE_KEY))) {
            adapter.loadAdSource(source);
        }
        String config = toubnk.getConfigString(CONFIG_KEY);
        if (TextUtils.isEmpty(config)) {
            Logger.logInfo(TAG, "no ad positions in the config");
            return;
        }
        try {
            JSONArray array = new JSONArray(config);
            for (int i = 0; i < array.length(); i++) {
                // Each element is turned back into a string, parsed into a map, registered and
                // loaded at once. A JSONException stops the loop, so the positions before the bad
                // element stay registered and loading, and the rest are skipped.
                loadAd(addAdParam(new AdItem(AdConfigStore.parseJsonMap(array.getJSONObject(i).toString()))));
            }
        } catch (JSONException e) {
            Logger.logError(TAG, "ad config", e);
        }
    }

    public AdItem addAdParam(AdItem item) {
        // The id is the current count: with ids 0 and 1 registered, the next position gets 2. Ids
        // stay dense because nothing in this class removes entries from params.
        item.id = params.size();
        params.put(item.id, item);
        positions.put(item.getAdName(), item);
        return item;
    }

    public AdItem getAdParamById(int id) {
        return params.get(id);
    }

    public AdItem getAdParam(String name) {
        return positions.get(name);
    }

    // ids separated by commas
    public List<AdItem> parseAdIds(String ids) {
        List<AdItem> items = new ArrayList<>();
        if (!TextUtils.isEmpty(ids)) {
            // For example, "0, 2,x,9" with ids 0 to 2 registered yields positions 0 and 2. " 2" is
            // trimmed, while "x" fails to parse and 9 has no entry, and both are skipped without a
            // report.
            for (String id : ids.split(",")) {
                try {
                    AdItem item = params.get(Integer.parseInt(id.trim()));
                    if (item != null) {
                        items.add(item);
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return items;
    }

    public NativeAdData getNativeAdData(AdItem item) {
        // Native data is stored under the position's registry id when it arrives; null means none
        // is loaded.
        return (NativeAdData) NativeAdProxy.getInstance().getNativeData(item.getId());
    }

    // ---- the game's calls ----

    public void loadAd(AdItem item) {
        // The state is set to loading before the adapter call, so clearTimeOutAds can find the
        // position even if the adapter never answers.
        item.state = AdItem.STATUS_LOADING;
        if (adapter != null) {
            adapter.loadAD(item);
        } else {
            Logger.logInfo(TAG, item.getPrefix() + "no ad channel to load from");
        }
    }

    public void openAd(String name) {
        AdItem item = positions.get(name);
        if (item == null) {
            Logger.logInfo(TAG, "no ad position " + name);
            // An unknown name is answered at once with a failed onAdStart result carrying the name
            // that was asked for.
            EventBus.getDefault().post(new EventArgs(20, false, name));
            return;
        }
        // Set before dispatching, so a show or failure report counts as the answer to this open
        // even when it arrives inside the calls below.
        item.opening = true;
        // Loaded native data takes precedence: such a position is drawn by the proxy's template
        // views and never reaches adapter.openAD.
        if (getNativeAdData(item) != null) {
            if (!NativeAdProxy.getInstance().dispatchNativeAd(item, null)) {
                // reportError leads to onAdFailed, which posts the failed onAdStart result because
                // opening is set.
                item.reportError("native view");
            }
        } else if (adapter != null) {
            adapter.openAD(item, createDefaultHost(item));
        } else {
            item.reportError("no ad channel");
        }
    }

    // Opens the position in the given box (px on the activity).
    public void openAd(String name, int left, int width, int top, int height) {
        AdItem item = positions.get(name);
        if (item != null) {
            // Stored as strings among the position's own values, so the box also applies to later
            // opens of this position; an unknown name skips this and then fails in openAd.
            item.putParam("left", String.valueOf(left));
            item.putParam("width", String.valueOf(width));
            item.putParam("top", String.valueOf(top));
            item.putParam("height", String.valueOf(height));
        }
        openAd(name);
    }

    public void closeAd(String name) {
        AdItem item = positions.get(name);
        if (item == null) {
            return;
        }
        // Closes native views by name first, then asks the adapter, then empties the type's
        // container, so a view the adapter left attached is still removed.
        NativeAdProxy.getInstance().closeNativeAd(name);
        if (adapter != null) {
            adapter.closeAD(item);
        }
        ViewGroup container = containers.get(item.getAdType());
        if (container != null) {
            container.removeAllViews();
        }
    }

    public boolean isAdReady(String name) {
        AdItem item = positions.get(name);
        // True when either an SDK ad is loaded (state ready) or native data is loaded.
        return item != null && (item.isReady() || getNativeAdData(item) != null);
    }

    public boolean isAdTypeExist(String type) {
        for (AdItem item : positions.values()) {
            if (TextUtils.equals(item.getAdType(), type)) {
                return true;
            }
        }
        return false;
    }

    // Height in dp of the position's container, 0 while nothing is shown.
    public int getBannerHeight(String name) {
        AdItem item = positions.get(name);
        ViewGroup container = item != null ? containers.get(item.getAdType()) : null;
        // Also returns 0 when the container exists but closeAd has emptied it.
        if (container == null || container.getChildCount() == 0) {
            return 0;
        }
        // container.getHeight is 0 until layout has run, so a call right after the view is added
        // can still return 0.
        return DensityUtil2.pxToDp(getApplication(), container.getHeight());
    }

    // The loaded native data of the position as JSON, "" when there is none.
    public String getNativeData(String name) {
        AdItem item = positions.get(name);
        NativeAdData data = item != null ? getNativeAdData(item) : null;
        if (data == null) {
            return "";
        }
        NativeAdInfo info = new NativeAdInfo(item.getPosId(), data.getTitle(), data.getDesc(), "");
        // Only the first image URL is passed on, and "" is used when the list is empty.
        info.update(data.getButtonText(), data.getImageList().isEmpty() ? "" : data.getImageList().get(0), data.getIconUrl(), item.getId());
        return info.toJson();
    }

    // Hands the loads still waiting for an answer to the adapter, which drops the ones that timed out.
    public void clearTimeOutAds() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < params.size(); i++) {
            // Hands over only the positions still in the loading state; whether each one is
            // dropped is up to the adapter.
            if (params.valueAt(i).state == AdItem.STATUS_LOADING) {
                adapter.clearTimeOutAd(params.valueAt(i));
            }
        }
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        if (adapter != null) {
            adapter.dispatchTouchEvent(ev);
        }
    }

    // ---- hosts ----

    // The default host: a container per ad type on the current activity.
    public AdHost createDefaultHost(final AdItem item) {
        return new AdHost() {
            @Override
            public void addADView(View adView, String position) {
                Activity activity = getActivity();
                if (activity == null) {
                    Logger.logInfo(TAG, "no activity to show " + position);
                    return;
                }
                ViewGroup container = containers.get(position);
                // A stored container is reused only while it belongs to the current activity.
                // Otherwise a new full-size FrameLayout is added to that activity and replaces the
                // map entry.
                if (container == null || container.getContext() != activity) {
                    container = new FrameLayout(activity);
                    activity.addContentView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    containers.put(position, container);
                }
                // A view that still has a parent cannot be added to another ViewGroup, and addView
                // would throw IllegalStateException, so it is detached first.
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                // Clears whatever the previous ad of this type left, so each container holds at
                // most one ad view.
                container.removeAllViews();
                container.addView(adView, adView.getLayoutParams() != null ? adView.getLayoutParams()
                        : new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }

            @Override
            public Activity getActivity() {
                return getCurrentActivity();
            }
        };
    }

    public ViewGroup findContainerByName(String name) {
        return containers.get(name);
    }

    public void attachAdView(View view, String type) {
        // Uses a throwaway default host, so the view lands in the same per-type container as the
        // adapter's ads.
        createDefaultHost(null).addADView(view, type);
    }

    // ---- reports of the positions ----

    void onAdLoaded(AdItem item) {
        Logger.logInfo(TAG, item.getPrefix() + "loaded");
        item.state = AdItem.STATUS_READY;
    }

    void onAdShown(AdItem item) {
        Logger.logInfo(TAG, item.getPrefix() + "shown");
        item.state = AdItem.STATUS_SHOWN;
        // A position with native data posts msgAdResult on every show; other positions post
        // onAdStart only while an open is pending.
        if (getNativeAdData(item) != null) {
            EventBus.getDefault().post(new EventArgs(21, item.getAdName()));
        } else if (item.opening) {
            EventBus.getDefault().post(new EventArgs(20, true, item.getAdName()));
        }
        // Cleared after every show and every failure, so a second report for the same open posts
        // nothing more.
        item.opening = false;
    }

    void onAdFailed(AdItem item, String... info) {
        Logger.logInfo(TAG, item.getPrefix() + "failed " + TextUtils.join(" ", info));
        item.state = AdItem.STATUS_FAILED;
        // A failure outside an open, such as a load failure, only changes the state.
        if (item.opening) {
            EventBus.getDefault().post(new EventArgs(20, false, item.getAdName()));
        }
        item.opening = false;
    }

    void onAdClicked(AdItem item) {
        EventBus.getDefault().post(record(item, 0, 0));
    }

    void onAdClosed(AdItem item) {
        // Level is 0 when the ad had reached the shown state and 1 otherwise. The state then
        // returns to idle, so the position is not ready until it loads again.
        EventBus.getDefault().post(record(item, 3, item.state == AdItem.STATUS_SHOWN ? 0 : 1));
        item.state = AdItem.STATUS_IDLE;
    }

    /**
     * Fills the record from the position's name and type and the adapter's name, with pages and
     * level taken from the caller.
     */
    private static TaskRecord record(AdItem item, int pages, int level) {
        TaskRecord record = new TaskRecord();
        record.setId(item.getAdName());
        record.setType(item.getAdType());
        record.setSource(item.getSdkName());
        record.setPages(pages);
        record.setLevel(level);
        return record;
    }
}
