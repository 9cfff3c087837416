/*
 * Builds and sends ad tracking reports. The public entry points fill in -999 placeholders for
 * missing touch and size data, and default values for the video fields, then pass everything to
 * doReport. doReport drops reports for unusable ads and repeats blocked by the bid's frequency
 * rule, and computes a code for TYPE_D events. For each creative whose rank equals the event's
 * value, it fills that creative's URL template, stores the request and sends it. Deduplication
 * flags live on the AdInfo's config, so they persist across calls for the same ad.
 */
package com.vivo.mobilead.util;

import java.util.ArrayList;
import java.util.List;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AppInfo;
import com.vivo.ad.model.LabelCount;
import com.vivo.ad.model.TouchInfo;
import com.vivo.ad.model.WeightedItem;
import com.vivo.mobilead.data.AdRequestInfo;
import com.vivo.mobilead.data.DatabaseManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.track.AdModel;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.network.AdUtil;

import util.strings.StringDecoder;

public class AdReportUtil {
	/**
	 * 广告事件统计
	 */
    public static void reportWithExtras(AdInfo adInfo, AdModel adModel, int x, int y, int downX, int downY,
			int actionWidth, int actionHeight, int width, int height, String posId, TrackCallback callback) {
		AdReportUtil.reportWithInfo(adInfo, adModel, x, y, downX, downY, actionWidth, actionHeight, width, height,
				null, posId, callback);
	}

    public static void reportSimple(AdInfo adInfo, AdModel adModel, String posId) {
		// -999 marks every coordinate and size as unknown, and no callback is passed, so the
		// test-parameter lookup receives null.
		AdReportUtil.reportWithExtras(adInfo, adModel, -999, -999, -999, -999,
				-999, -999, -999, -999, posId, null);
	}

    public static void reportWithPosition(AdInfo adInfo, AdModel adModel, int actionWidth, int actionHeight, int width, int height, String posId) {
		// Only the view sizes are known here; the touch coordinates stay at the -999 placeholder.
		AdReportUtil.reportWithExtras(adInfo, adModel, -999, -999, -999, -999,
				actionWidth, actionHeight, width, height, posId, null);
	}

    /**
	 * 上报数据
	 */
    public static void reportWithInfo(AdInfo adInfo, AdModel adModel, int x, int y, int downX, int downY,
			int actionWidth, int actionHeight, int width, int height, TouchInfo touchInfo, String posId, TrackCallback callback) {
		// This is the non-video path: videoType 1 and empty strings fill the duration, progress
		// and state slots of the URL template.
		doReport(adInfo, adModel, x, y, downX, downY, touchInfo, actionWidth, actionHeight, width, height, posId, 1,
				"", "", "", "", callback);
	}

    /**
	 * 上报数据
	 */
    public static void doReport(AdInfo adInfo, AdModel adModel, int x, int y, int downX, int downY,
			TouchInfo touchInfo, int actionWidth, int actionHeight, int width, int height, String posId, int videoType,
			String totalTime, String playTime, String currentState, String muteState, TrackCallback callback) {
		if (adInfo == null) {
			return;
		}
		AdConfig config = adInfo.getBidInfo();
        // A bid in manual play mode from source type 9 is never reported; a null bid config skips
        // this check.
        if (config != null && config.isManualPlayMode() && adInfo.getSourceType() == 9) {
            return;
		}
		if (adInfo.getCreatives() == null || adInfo.getCreatives().size() <= 0) {
			return;
		}

		// This must run before any URL is built: it decides the skip and also marks the event as
		// reported on the ad's config, even if no creative below matches the rank.
		if ( shouldSkipReport(adInfo, adModel, videoType) ) {
			return;
		}
		// The code is non-zero only for TYPE_D events; see resolveReportCode.
		int dropCause = resolveReportCode(adInfo, adModel);

		List<WeightedItem> creatives = new ArrayList<WeightedItem>();
		// Only creatives whose rank equals adModel.getValue() are kept, so adModel must be
		// non-null at this point; if none match, nothing is sent.
		for (WeightedItem creative : adInfo.getCreatives()) {
			if (creative.getRank() == adModel.getValue()) {
				creatives.add(creative);
			}
		}

		String extraString = AdDisplayUtils.getTestParam(adInfo, adModel, callback);
		for (WeightedItem creative : creatives) {
			// Each URL is stamped with the time at the moment it is built, so creatives in one
			// event can carry slightly different times.
			String reportUrl = AdUtil.fillUrlTemplate(creative.getLabel(), System.currentTimeMillis(), dropCause,
					x, y, downX, downY, actionWidth, actionHeight, width, height, touchInfo, videoType, totalTime,
					playTime, currentState, muteState, extraString);
			AdRequestInfo info = new AdRequestInfo(reportUrl, StringDecoder.decode(new byte[]{}, 115));
			// The creative's weight becomes the request priority.
			info.setPriority(creative.getWeight());
			info.setShowCount(1);
			info.setAdModel(adModel);
			info.setDescription(posId);
			info.setAdType(adInfo.getState());
			// The record is written to the database before ReportManager is handed it, so a stored
			// copy exists whenever a send starts.
			DatabaseManager.getInstance().insertRecord(info);

			ReportManager.getInstance().report(info);
		}

	}

    /**
     * Applies the bid's frequency rule (getFrequency, or 0 when there is no bid config): TYPE_D is
     * once-only for rules 0 and 1, TYPE_C is once-only for rules 0 and 2, and any other rule
     * reports every time. For example, rule 1 lets one TYPE_D through per ad but every TYPE_C,
     * while rule 0 limits both to one. adInfo.getConfig() must be non-null for these two models,
     * and other models are never skipped.
     */
    private static boolean shouldSkipReport(AdInfo adInfo, AdModel adModel, int videoType) {
        if (AdModel.TYPE_D == adModel) {
			AdConfig config = adInfo.getBidInfo();
			int downloadRule = 0;
			if (config != null) {
				downloadRule = config.getFrequency();
			}
			if (downloadRule == 0 || downloadRule == 1) {
				if (adInfo.getConfig().isTypeDReported()) {
					return true;
				}
			}
			// A videoType 2 report does not set the flag, so it leaves the once-only TYPE_D slot
			// open for a later report.
			if (videoType != 2) {
				adInfo.getConfig().setTypeDReported(true);
			}
		} else if (AdModel.TYPE_C == adModel) {
			AdConfig config = adInfo.getBidInfo();
			int downloadRule = 0;
			if (config != null) {
				downloadRule = config.getFrequency();
			}

			if (downloadRule == 0 || downloadRule == 2) {
				if (adInfo.getConfig().isTypeCReported()) {
					return true;
				}
			}
			adInfo.getConfig().setTypeCReported(true);
		}
        return false;
    }

    /**
     * Returns 0 for every model except TYPE_D. For TYPE_D: native layout gives 1 if the package is
     * not installed, 3 if it is installed and the native info count is 1, and 2 otherwise. Banner
     * gives 4 if not installed and 2 if installed. Full screen gives 0, and any other layout gives
     * 3. Missing download info gives 0.
     */
    private static int resolveReportCode(AdInfo adInfo, AdModel adModel) {
        int dropCause = 0;
		if (AdModel.TYPE_D == adModel) {
			if (adInfo.isNativeStyle()) {
				AdDetail appInfo = adInfo.getDownloadInfo();
				if (appInfo == null) {
					return 0;
				}

				// The detail's link is used as the package name for the install check.
				boolean appInstalled = AppJumpUtils.isPackageInstalled(AdManager2.getInstance().getContext(),
						appInfo.getLink());

				if (!appInstalled) {
					dropCause = 1;
				} else {
					LabelCount labelCount = adInfo.getNativeInfo();
					if (labelCount != null && 1 == labelCount.getCount()) {
						dropCause = 3;
					} else {
						dropCause = 2;//其他情况
					}
				}
			} else if (adInfo.isBannerStyle()) {
				AppInfo appInfo = adInfo.getDownloadInfo();
				if (appInfo != null) {
					boolean appInstalled = AppJumpUtils.isPackageInstalled(AdManager2.getInstance().getContext(),
							appInfo.getPackageName());
					if (appInstalled) {
						dropCause = 2;
					} else {
						dropCause = 4;
					}
				} else {
					dropCause = 0;
				}
			} else if (adInfo.isFullScreen()) {
				dropCause = 0;
			} else {
				dropCause = 3;
			}
		}
        return dropCause;
    }

    /**
     * This is the video path: callers supply videoType and the playback fields, and no touch or
     * size data is sent.
     */
    public static void reportWithType(AdInfo adInfo, AdModel adModel, String posId, int videoType, String totalTime, String playTime, String currentState, String muteState, TrackCallback callback) {
		doReport(adInfo, adModel, -999, -999, -999, -999, null,
				-999, -999, -999, -999,
				posId, videoType, totalTime, playTime, currentState, muteState, callback);
	}
}
