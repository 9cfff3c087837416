/*
 * Shows a queue of server-defined notice dialogs one at a time on the current top activity. The
 * first response is parsed once into an item map and an id list sorted in descending order. Each
 * handleResponse call takes the highest remaining id and removes it from the queue. It then
 * applies that item's display rule (once ever, once per day, or a capped number of times) using
 * stored preferences. If the rule says skip, handleResponse calls itself for the next id;
 * otherwise it shows the dialog after a one-second delay. The dialog's button either exits the app
 * or moves on to the next notice.
 */
package app.info;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.mhyymj.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import app.assets.loader.PrefsHelper;
import app.assets.loader.ThreadUtils2;
import app.assets.loader.Logger;
import app.injector.hooks.AdBridge;
import app.injector.ComponentRegistry;
import app.boot.init.SdkManager;
import app.splash.promo.SplashPromoManager;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDialog {
	/**
	 * Lazily created by getInstance; the queue state below lives on this one object, so it carries
	 * over between handleResponse calls.
	 */
	public static NoticeDialog instance;
	public Dialog dialog;
	public TextView tipView, titleView;
	public Button confirmButton;
	public static String logTag = StringDecoder.decodeString(new byte[] {}, 84);
	/**
	 * Entries are removed as each notice is taken; hasNotices reports false once the map is empty,
	 * which ends the recursive chain.
	 */
	public HashMap<String, ItemInfo> items = new HashMap<String, ItemInfo>();
	/**
	 * Remaining notice ids in descending order; handleResponse drops the first element on each
	 * pass.
	 */
	public Integer[] ids;
	public Object[] rawIds;
	public List<Integer> pendingIds = new ArrayList<>();
	public ItemInfo currentItem;
	/**
	 * Set after the first parse attempt even if the input was empty or invalid, so later responses
	 * are never parsed again.
	 */
	public boolean parsed;

	public static NoticeDialog getInstance() {
		if (instance == null) {
			instance = new NoticeDialog();
		}
		return instance;
	}

	/**
	 * Parses the notices once, then shows the next pending one according to its display mode.
	 */
	public void handleResponse(String response) {
		// Closes any dialog still on screen before the next notice is chosen.
		if (dialog != null) {
			dialog.dismiss();
		}
		parseNotices(response);
		if (hasNotices(response)) {
			if (ids.length > 0) {
				pendingIds = new ArrayList<>(Arrays.asList(ids));
				for (HashMap.Entry<String, ItemInfo> entry : items.entrySet()) {
					// Matches on the head of the list, which is the largest remaining id because
					// ids was sorted in descending order.
					if (entry.getValue().getId() == pendingIds.get(0)) {
						currentItem = entry.getValue();
					}
				}
				Logger.logInfo(logTag, StringDecoder2.decodeString(new byte[] {}, 40) + pendingIds);
				// For example, ids [7,5,3] selects 7 here and leaves [5,3] for the next call.
				pendingIds.remove(0);
				ids = toIntegerArray(pendingIds.toArray());
				Logger.logInfo(logTag, StringDecoder.decodeString(new byte[] {}, 120) + ids);
				if (currentItem != null) {
					// The item is removed before its rule is checked, so a skipped notice is not
					// considered again.
					items.remove(currentItem.getName());
					Logger.logInfo(logTag, StringDecoder.decodeString(new byte[] {}, 129) + currentItem.getName() + StringDecoder2.decodeString(new byte[] {}, 171) + currentItem.getDisplayMode());
					// The rule checks and dialog creation run on the main thread because they
					// touch views.
					ThreadUtils2.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							switch (currentItem.getDisplayMode()) {
								// Mode 1001 shows a notice at most once ever per name, using a
								// stored boolean flag; if the flag is already set, the next notice
								// is tried instead.
								case 1001:
									if (PrefsHelper.getBoolean(logTag, StringDecoder2.decodeString(new byte[] {}, 232) + currentItem.getName(), false)) {
										handleResponse(response);
									} else {
										PrefsHelper.putBoolean(logTag, StringDecoder2.decodeString(new byte[] {}, 217) + currentItem.getName(), true);
										// The one-second delay means a button handler that calls
										// handleResponse still cancels the old dialog before the
										// new one is built.
										ThreadUtils2.postDelayed(new Runnable() {
											@Override
											public void run() {
												showDialog(currentItem, response);
											}
										}, 1000);
									}
									break;

								// Mode 1002 shows a notice once per day-of-year value; -1 means no
								// day has been stored yet.
								case 1002:
									int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
									int day2 = PrefsHelper.getInt(logTag, StringDecoder.decodeString(new byte[] {}, 125) + currentItem.getName(), -1);
									// For example, a stored 45 on day 45 skips, while day 46
									// overwrites the stored value and shows the notice.
									if (day2 != -1 && day2 == day) {
										handleResponse(response);
									} else {
										PrefsHelper.putInt(logTag, StringDecoder2.decodeString(new byte[] {}, 24) + currentItem.getName(), day);
										Logger.logInfo(logTag, StringDecoder2.decodeString(new byte[] {}, 116) + PrefsHelper.getInt(logTag, StringDecoder.decodeString(new byte[] {}, 40), 0));
										ThreadUtils2.postDelayed(new Runnable() {
											@Override
											public void run() {
												showDialog(currentItem, response);
											}
										}, 1000);
									}
									break;

								// Mode 1003 counts showings: with showLimit 3, counts 0, 1 and 2
								// show the notice and store 1, 2 and 3, and from then on it is
								// skipped.
								case 1003:
									int cnt = PrefsHelper.getInt(logTag, StringDecoder2.decodeString(new byte[] {}, 216) + currentItem.getName(), 0);
									if (cnt < currentItem.getShowLimit()) {
										PrefsHelper.putInt(logTag, StringDecoder.decodeString(new byte[] {}, 41) + currentItem.getName(), cnt + 1);
										Logger.logInfo(logTag, StringDecoder2.decodeString(new byte[] {}, 184) + PrefsHelper.getInt(logTag, StringDecoder2.decodeString(new byte[] {}, 39) + currentItem.getName(), 0));
										ThreadUtils2.postDelayed(new Runnable() {
											@Override
											public void run() {
												showDialog(currentItem, response);
											}
										}, 1000);
									} else {
										handleResponse(response);
									}
									break;

								// Any other mode shows nothing and does not move on, so the chain
								// stops here.
								default:
							}
						}
					});
				}
			}
		}
	}

	public final void parseNotices(String response) {
		if (!parsed) {
			if (!TextUtils.isEmpty(response)) {
				try {
					JSONObject jSONObject = new JSONObject(response);
					// Items are read only when the serialized JSON contains a fixed marker;
					// otherwise nothing is added and parsed still becomes true.
					if (jSONObject.toString().contains(StringDecoder.decodeString(new byte[] {110, 80, 79, 85, 47, 90, 80, 100, 115, 115, 97, 118, 122, 75, 107, 61, 10}, 240))) {
						JSONArray jSONArray = jSONObject.optJSONObject(StringDecoder.decodeString(new byte[] {}, 125)).optJSONArray(StringDecoder2.decodeString(new byte[] {}, 207));
						Logger.logInfo(logTag, StringDecoder2.decodeString(new byte[] {}, 18) + jSONArray.length());
						for (int i = 0; i < jSONArray.length(); i++) {
							ItemInfo info = new ItemInfo();
							JSONObject object = jSONArray.optJSONObject(i);
							info.setName(object.optString(StringDecoder.decodeString(new byte[] {}, 60), StringDecoder.decodeString(new byte[] {}, 73)));
							info.setUrl(object.optString(StringDecoder2.decodeString(new byte[] {}, 80), ""));
							String defaultTitle = StringDecoder2.decodeString(new byte[] {}, 200);
							info.setTitle(object.optString(StringDecoder2.decodeString(new byte[] {}, 202), defaultTitle));
							// Numeric fields are read as strings and parsed; a non-numeric value
							// throws NumberFormatException, which the JSONException catch does not
							// cover.
							info.setId(Integer.parseInt(object.optString(StringDecoder.decodeString(new byte[] {}, 138), StringDecoder2.decodeString(new byte[] {}, 86))));
							int size = Integer.parseInt(object.optString(StringDecoder2.decodeString(new byte[] {}, 3), StringDecoder.decodeString(new byte[] {}, 239)));
							info.setDisplayMode(size);
							if (size == 1003) {
								// The show limit is read only for mode 1003, the only mode that
								// uses it.
								info.setShowLimit(Integer.parseInt(object.optString(StringDecoder2.decodeString(new byte[] {}, 181), StringDecoder.decodeString(new byte[] {}, 154))));
							}
							info.setButtonAction(Integer.parseInt(object.optString(StringDecoder2.decodeString(new byte[] {}, 27), StringDecoder2.decodeString(new byte[] {}, 154))));
							items.put(object.optString(StringDecoder.decodeString(new byte[] {}, 21), StringDecoder.decodeString(new byte[] {}, 59)), info);
							// Ids are collected in array order here; the sort below puts them in
							// descending order.
							pendingIds.add(Integer.parseInt(object.optString(StringDecoder.decodeString(new byte[] {}, 127), StringDecoder.decodeString(new byte[] {}, 141))));
						}
						rawIds = pendingIds.toArray();
						ids = toIntegerArray(rawIds);
						Logger.logInfo(logTag, StringDecoder2.decodeString(new byte[] {}, 123) + rawIds.length + StringDecoder.decodeString(new byte[] {}, 43) + ids.length);
						// sort ids in descending order
						for (int i = 0; i < ids.length; i++) {
							// Swaps whenever a later element is larger; for example, [3,7,5]
							// becomes [7,3,5], then [7,5,3].
							for(int j = i + 1; j < ids.length; j++) {
								if(ids[i] < ids[j]) {
									int t = ids[i];
									ids[i] = ids[j];
									ids[j] = t;
								}
                            }
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			parsed = true;
		}
	}

	/**
	 * Does nothing when no AdBridge is registered.
	 */
	public static void reportEvent(Context context, HashMap<String, String> extraData) {
		AdBridge adBridge = ComponentRegistry.adBridge;
		if (adBridge != null) {
			adBridge.report(context, StringDecoder2.decodeString(new byte[] {}, 249), extraData);
		}
	}

	/**
	 * Ends every task of the app (API 21 and above), finishes the top activity if it is still
	 * running, and then ends the process.
	 */
	public final void exitApp() {
		Activity topActivity = SdkManager.getSharedInstance().getTopActivity();
		ActivityManager activityManager = (ActivityManager) topActivity.getSystemService(StringDecoder.decodeString(new byte[] {}, 224));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
			if (null != appTasks) {
				for (ActivityManager.AppTask appTask : appTasks) {
					Logger.logInfo(logTag, StringDecoder.decodeString(new byte[] {}, 200) + appTask.getTaskInfo());
					appTask.finishAndRemoveTask();
				}
			}
		}

		if (null != topActivity && !topActivity.isFinishing()) {
			topActivity.finish();
		}

		System.exit(0);
	}

	/**
	 * Returns true only if the data contains the marker and unconsumed items remain, so it relies
	 * on parseNotices having filled items first.
	 */
	public boolean hasNotices(String data) {
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject jSONObject = new JSONObject(data);
				if (jSONObject.toString().contains(StringDecoder.decodeString(new byte[] {}, 187))) {
					return !items.isEmpty();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Logger.logDebug(logTag, StringDecoder.decodeString(new byte[] {}, 172));
		}
		return false;
	}

	public void showDialog(ItemInfo info, String response) {
		Activity topActivity = SdkManager.getSharedInstance().getTopActivity();
		// isDestroyed exists only from API 17, so the notice is silently dropped on older devices
		// or when no live top activity exists.
		if (topActivity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && topActivity != null && !topActivity.isFinishing() && !topActivity.isDestroyed()) {
			HashMap<String, String> extraData = new HashMap<>();
			extraData.put(StringDecoder2.decodeString(new byte[] {}, 199), info.getName());
			extraData.put(StringDecoder2.decodeString(new byte[] {}, 92), StringDecoder2.decodeString(new byte[] {}, 133));
			reportEvent(topActivity, extraData);
			SplashPromoManager.getInstance().hideSystemUi(topActivity);
			// Back and outside taps are disabled, so the confirm button is the only way to close
			// the dialog.
			dialog = new Dialog(topActivity, R.style.wt7);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			RelativeLayout inflate;
			int orientation = SplashPromoManager.getInstance().getScreenOrientation();
			// Uses the landscape layout only for SCREEN_ORIENTATION_LANDSCAPE; every other value
			// uses the portrait layout.
			if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				inflate = (RelativeLayout) topActivity.getLayoutInflater().inflate(R.layout.il9, null);
			} else {
				inflate = (RelativeLayout) topActivity.getLayoutInflater().inflate(R.layout.hg3, null);
			}
			tipView = inflate.findViewById(R.id.login_notice_tip);
			titleView = inflate.findViewById(R.id.login_notice_title);
			confirmButton = inflate.findViewById(R.id.login_notice_confirm);
			tipView.setText(info.getUrl());
			titleView.setText(info.getTitle());
			tipView.setMovementMethod(ScrollingMovementMethod.getInstance());
			// The button label is set only for actions 1 and 2; other values keep the layout's
			// default text.
			if (info.getButtonAction() == 1) {
				confirmButton.setText(R.string.i_r);
			} else if (info.getButtonAction() == 2) {
				confirmButton.setText(R.string.agi);
			}
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Action 1 exits the app and action 2 queues the next notice; in both cases
					// the current dialog is cancelled afterwards.
					if (info.getButtonAction() == 1) {
						quitApp(NoticeDialog.this);
					} else if (info.getButtonAction() == 2) {
						handleResponse(response);
					}
					getDialog(NoticeDialog.this).cancel();
				}
			});
			dialog.setContentView(inflate, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			LinearLayout linearLayout = inflate.findViewById(R.id.ll_container);
			// Centres the content container at its natural height inside the full-screen dialog.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			linearLayout.setLayoutParams(layoutParams);
			dialog.show();
		}
	}

	/**
	 * Static accessors give the anonymous listener classes access to this instance's members.
	 */
	public static void quitApp(NoticeDialog noticeDialog) {
		noticeDialog.exitApp();
	}

	public static ItemInfo getCurrentItem(NoticeDialog noticeDialog) {
		return noticeDialog.currentItem;
	}

	public static Dialog getDialog(NoticeDialog noticeDialog) {
		return noticeDialog.dialog;
	}

	public static String getLogTag() {
		return logTag;
	}

	/**
	 * Casts each element, so any element that is not an Integer throws ClassCastException.
	 */
	public Integer[] toIntegerArray(Object[] objects) {
		Integer[] integers = new Integer[objects.length];
		for (int i = 0; i < objects.length; i++) {
			integers[i] = (Integer) objects[i];
		}
		return integers;
	}
}
