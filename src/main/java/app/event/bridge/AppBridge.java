/*
 * Declares one wide contract that callers use to drive a single implementing object. It covers
 * start, pause, stop and release style calls, key and value setters and getters, device and
 * network queries, several logging and reporting calls with long positional argument lists, UI
 * setters, and callback registration using nested AdManager types and the SDK Callback. The
 * interface holds no state and has no default or static methods, so all behaviour, threading and
 * call-order rules belong to the implementing class. Only readFile and isUpdateAvailable declare
 * checked exceptions.
 */
package app.event.bridge;

import android.content.Context;
import android.view.MotionEvent;

import androidx.lifecycle.LifecycleOwner;

import java.io.BufferedInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.sdk.data.model.Item;
import app.sdk.ui.web.client.event.Callback;

/**
 * All members are implicitly public and abstract. Adding or changing a signature here breaks every
 * implementing class until it supplies the new method, because no default body exists to fall back
 * on.
 */
public interface AppBridge {

    int getStatus();
    void setValue(String value);
    String getSessionKey();
    String getExtras();
    /**
     * Five of the six parameters are Strings in a fixed order, so swapping type, code, message,
     * source or extra at a call site still compiles. Only the trailing int level is checked by
     * type.
     */
    void reportError(String type, String code, String message, String source, String extra, int level);
    void start();
    void setSource(String source);
    void stop();
    void setOffset(int x, int y);
    /**
     * The parameter is the concrete HashMap, not Map. A caller holding another Map implementation
     * must copy it into a HashMap first, for example new HashMap<>(map).
     */
    void saveParams(String key, HashMap<String, String> params);
    /**
     * AdManager is referenced without an import, so by Java name resolution it lives in this same
     * package. The callback parameter is its nested LoginCallback type.
     */
    void requestData(String endpoint, String body, AdManager.LoginCallback callback);
    void pause();
    void resume();
    String getUserId();
    String getMessage();
    void setVolume(int volume);
    void setLevel(int level);
    String getStringFor(String key, String defaultValue);
    /**
     * Thirteen positional parameters mix ints and Strings. logEventData below has the same shape
     * except the tenth argument is a String extra instead of this HashMap map, so a caller picks
     * the method by the form its extra data takes.
     */
    void logEvent(int type, String value, String param, String ssid, String sid,
            int number, int event, int result, int errorCode,
            HashMap<String, String> map, String userId, String resultAd, String ver);
    void setTag(String tag);
    boolean hasKey(String key);
    void setZoom(double zoom, int durationType);
    boolean isRunning();
    void clearListeners();
    void removeItem(String key);
    int getCount();
    String getEnvironment();
    void setMode(String mode);
    void setLanguage(String language);
    void setPoint(double x, double y, int mode);
    void shareContent(String content);
    void goBack();
    void retry();
    int getOrientation();
    /**
     * registerListener, addCallback and bindCallback share the exact signature (int,
     * AdManager.LoginCallback). Their distinct names are the only thing telling an implementation
     * which registration path a call took.
     */
    void registerListener(int requestId, AdManager.LoginCallback callback);
    String getName();
    int getTabIndex(String tag);
    void recordEvent(String type, int code, String message);
    void attachTo(String name);
    void showWarning(String message);
    void setDimensions(int width, int height);
    String getContent();
    void setIcon(String icon);
    void setUserId(String userId);
    /**
     * Declares IllegalAccessException and InvocationTargetException, both checked reflection
     * exceptions. Every caller must catch or rethrow them, even if a given implementation never
     * throws.
     */
    String readFile() throws IllegalAccessException, InvocationTargetException;
    String getVersion();
    void submitForm(String tag, String uid, String param, String url);
    void setPreference(String key, String value);
    void setAlias(String alias);
    String encodeValue(String value);
    void setDebug(boolean enabled);
    void setHeaders(HashMap<String, String> headers);
    void toggle();
    void reportParams(int type, HashMap<String, String> params);
    void setLabel(int index, String value);
    void setName(String name);
    void setSecret(String key, String value);
    void setPadding(int width, int height);
    /**
     * Nine positional arguments alternate between ints and Strings. The order is errorType, step,
     * domain, ssid, errorCode, report, segmentName, errorDesc, arg, so adjacent String arguments
     * can be swapped without a compile error.
     */
    void reportCrash(int errorType, int step, String domain, String ssid, int errorCode,
            String report, String segmentName, String errorDesc, String arg);
    void setFooter(String json);
    void refreshAll();
    String getSettingsKey();
    boolean isOnline();
    String getText(int index);
    void setHeader(String json);
    void setItem(int index, int type, String value);
    String formatText(String tag, String text);
    String getCountry();
    void expand();
    boolean isVisible();
    void putValue(String key, String value);
    void setOpacity(String name, int index, float opacity);
    void dismissAll();
    String getLocale();
    boolean hasPermission();
    int getType();
    void setKey(String key);
    void openUrl(String url);
    void setAttribute(String key, String value);
    void setMessage(String message, String category);
    void setRetries(int retries);
    void closeWindow();
    void disable();
    void setResult(String result, String reason);
    void removeCookie(String name);
    void setRatio(String name, String id, float ratio);
    /**
     * The parameter names paddingLeft and paddingRight are Strings while paddingTop is an int.
     * Callers must follow the declared types, not the names.
     */
    void addRecord(int index, String value, int mUserType, int lines, int paddingTop, String paddingLeft, String paddingRight, String changedProperties);
    void setFloat(String key, float value);
    void enable();
    void logMessage(String tag, String message);
    void stopAll();
    void showDialog();
    String getDeviceId();
    String getHeaderText();
    void showLoading();
    void syncData();
    void setCaption(String text);
    void setReferrer(String referrer);
    int getMode();
    void setExitCallback(AdManager.ExitCallback callback);
    void finishTask();
    long getTimestamp();
    String getBuildId();
    int getLevel();
    void reportProgress(int type, String id, String name, float progress, int state);
    /**
     * setEntry and putEntry further down share the identical parameter list (String, int, int,
     * String). Any difference between them exists only in the implementation.
     */
    void setEntry(String key, int width, int height, String value);
    String getReferer();
    void openNavi(String name, String data);
    void sendEvent(String url, String name);
    void release();
    String getLabelText();
    void setTimeout(boolean enabled, long timeout);
    void load(String json, String type);
    void setLoading(boolean loading);
    void initConfig(String json);
    void setUrl(String url);
    void killTask();
    void clearState();
    void setIndex(String tag, int index);
    String getTitle();
    void reload(String type);
    String getHost();
    void setProgress(String name, int progress, String fileName);
    String resolveUrl(String url);
    void openPage(String url);
    String combinePath(String origin, String fileName);
    String getPath();
    void setSize(int width, int height);
    void updateParams(HashMap<String, String> params);
    void setScale(String key, int index, float scale);
    void setWeight(String key, String id, float weight);
    int getCode();
    boolean isEnabled(String key, int type);
    /**
     * The twin of logEvent with a String extra in the tenth position. Keep the other twelve
     * arguments in the same order as logEvent so both calls report comparable data.
     */
    void logEventData(int type, String value, String param, String ssid, String sid,
            int number, int event, int result, int errorCode,
            String extra, String userId, String resultAd, String ver);
    void reset();
    boolean isReady();
    void clearCache();
    void loadScript(String script);
    void filter(String json, String type);
    void reloadPage();
    void setRange(int start, int end);
    void unlock(String key);
    void cancel(String json, String type);
    void restartApp();
    void markBad(String key);
    String decrypt(String value);
    void setTarget(String target);
    int getSize();
    void setRoute(String route);
    void addCallback(int type, AdManager.LoginCallback callback);
    void update();
    void setPair(String key, String value);
    void setDomain(String domain);
    void d(String tag, String message);
    /**
     * This is an ordinary interface method, not the View override of the same name. The Android
     * framework will not deliver touches here by itself; events arrive only through explicit calls
     * via this interface.
     */
    void dispatchTouchEvent(MotionEvent event);
    String getAppKey();
    String getAppName();
    String getChannel();
    String getImsi();
    String getIp();
    String getOaid();
    void setChannelId(String channelId);
    void clearData();
    void setEnabled(boolean enabled);
    void setPrice(String id, int type, double price);
    void flushAll();
    String encrypt(String value);
    void setAuth(String key);
    void setCodec(String key);
    void resetAll();
    void setScore(String key, int index, double score);
    void setSkin(String name);
    void setCustomKey(String key, String value);
    void reportData(HashMap<String, String> params, String id, int type, String name, int count);
    void setToken(String token);
    void setLayout(String key, int left, int top, int right, int bottom, int gravity);
    void mergeFields(String code, String key);
    /**
     * Throws the same two checked reflection exceptions as readFile. A caller must handle them
     * before it can use the boolean result.
     */
    boolean isUpdateAvailable() throws IllegalAccessException, InvocationTargetException;
    String getApiUrl();
    void unregister();
    String getCurrentUrl();
    void setAlpha(int index, float alpha);
    void setCell(int row, int column, int type, String value);
    boolean isPaused();
    boolean isSupported(String key);
    void setHint(String hint);
    void hideKeyboard();
    void setGravity(int gravity);
    void openSettings();
    boolean isConnected();
    boolean shouldShowLoading();
    /**
     * Takes the SDK web client Callback rather than one of the AdManager nested callback types
     * used by the other registration methods.
     */
    void setCallback(Callback callback);
    void saveRecord(int ver, String url, int lines, int paddingRight, int paddingBottom, HashMap<String, String> hashMap, String userId, String resultAd);
    void setText(String text);
    String getProgressText();
    String getConfig();
    void setRate(String key, int index, float rate);
    void updateItem(String userId, String ssIdId, String title, float weight, String ssid, String source, String extParams);
    void addTag(String tag, String value);
    void record(int id);
    int getIndex();
    void setFlag(String key, String value, boolean enabled);
    void closeSettings();
    void onTimestamp(long timestamp);
    void setPriority(int priority);
    void resumeTimer();
    void setMargins(int horizontal, int vertical);
    void setLimit(int limit);
    void setEventListener(AdManager.EventListener listener);
    /**
     * Receives a raw List of Map and returns Object. Callers must cast the result to the expected
     * type, and element maps carry no compile-time key or value types, so unchecked warnings arise
     * at call sites.
     */
    Object invokeMethod(String method, List<Map> args);
    /**
     * Takes an already buffered stream and returns its result as a String. The signature does not
     * say whether the implementation or the caller closes the stream.
     */
    String readStream(BufferedInputStream stream);
    void initFilter(String filter);
    boolean isInstalled(String packageName);
    boolean isBlocked(String name);
    void clearSelection(boolean flag, String name);
    String getLabel(int index);
    void setBody(String body);
    void cancelRequest();
    void setBounds(String key, int left, int top, int right, int bottom);
    void dispose();
    String getClassName();
    void flush();
    boolean isAllowed(String domain);
    int getId(String key);
    void setButton(String tag, String text, String uid, String segment);
    void unbind();
    void clearHistory();
    void putEntry(String key, int width, int height, String value);
    void setNote(String type, String name, String segment);
    void trackValue(double value, String key, int type, double extra, int flags);
    String getTag();
    int getFlags();
    String lookupGroup(String key);
    String getCarrier();
    void setQuality(String value);
    void stopPlayback();
    void setAgent(String agent);
    void removeAll();
    void setOption(String option);
    String getHeaderValue(String key);
    /**
     * These six methods match the signatures of androidx DefaultLifecycleObserver, but this
     * interface does not extend it. Registering an implementation with a Lifecycle therefore
     * requires the implementing class to also implement that observer, or something else to
     * forward each event.
     */
    void onCreate(LifecycleOwner owner);
    void onDestroy(LifecycleOwner owner);
    void onPause(LifecycleOwner owner);
    void onResume(LifecycleOwner owner);
    void onStart(LifecycleOwner owner);
    void onStop(LifecycleOwner owner);
    String getData();
    void hide();
    void setVisible(boolean visible);
    /**
     * The only method that receives an Android Context. Any other method that needs one depends on
     * this call having happened first, which the interface itself does not enforce.
     */
    void init(Context context);
    /**
     * Returns the concrete HashMap type, so callers may mutate the returned map. Whether that
     * affects the implementation's own state is not fixed by the signature.
     */
    HashMap<String, String> getParams();
    void setStyle(String key, int color, int size, int flags);
    void show();
    void clearAll();
    void setLink(String link);
    String getValue(String key);
    void dismiss();
    void setExtras(HashMap<String, String> extras);
    void setTitle(String title);
    void setDescription(String description);
    void refresh();
    /**
     * Pairs an int id with a String fallback, so a caller always has a value to supply when the id
     * yields nothing.
     */
    String getString(int id, String fallback);
    void setCookie(String cookie);
    void handleEvent(String id, String data);
    void logToFile(String msg, int flag, String ref, String segmentName, int code, String ref2, String seg2, String ver);
    void setImage(String image);
    void close();
    void bindCallback(int type, AdManager.LoginCallback callback);
    void setPage(String page);
    boolean isLoaded();
    void recordSession(int index, int eventType, String sessionId, String ssid, int mid,
            String adType, String adCpid, String netSp);
    boolean hasFlag(int flag);
    String getToken();
    String getCookie();
    void resetState();
    void setStatus(String status);
    void setError(String error);
    void finish();
    void setAllowed(boolean allowed, String id);
    boolean isActive();
    void setLine(int index, String text, int color);
    void putParams(String key, HashMap<String, String> params, int type);
    void logDetails(String id, int type, String name, int count, String source, int status,
            String tag, String message, int code, String extra, String version, int flags);
    /**
     * The only method taking the SDK Item model. It returns a boolean so callers can use it
     * directly as a filter predicate over items.
     */
    boolean matches(Item item);
    boolean isValid(String value);
    void restart();
    boolean isFinished();
    void setEvent(String event);
    void startAll();
    void setVersion(String version);
    void setCount(int count);
    /**
     * Mixes a String key, int type, double amount and int count. A call such as setAmount(key, 1,
     * 2.5, 3) relies on positional order, and the compiler will silently widen an int amount to
     * double.
     */
    void setAmount(String key, int type, double amount, int count);
    void logTransaction(String sessionId, String ssid, int adId, String appName, String status,
            String errorLevel, int loaded, int step, String segment);
    void applyStyle(String id, String name, String value);
    void setItemTitle(int index, String title);
    void setItemLabel(int index, String label);
    void closeAlert(String key, String id, String segment, String errorCode);
    void logAnalytics(String sessionId, int adId, String ut, String uid, int pos,
            String reportId, String adTypeId, String thirdCode, String tag);
    /**
     * stopTimer and resumeTimer are separate methods with no matching start call in this
     * interface, so callers pair them only by convention.
     */
    void stopTimer();
    void hideLoading();
    void clearSession();
    String getTextRange(int start, int end);
    void setDisplay(String name, String text, String segment, String tag);
    void collapse();
    void setProperty(String key, String value);
    void destroy();
    String formatValue(String value);
    void setCountry(String country);
    void setInfo(String id, String name, String type, String value, String extra);
    void setData(String data);
    void updateCell(int row, int column, int type, String value);
    void setPath(String path);
    void setSpan(String key, int start, int end, int flags);
    void setDelay(int delay);
    void updateAll();
    int getTotal();
    /**
     * restore sits beside reset, resetAll, resetState and clearState. The interface gives no
     * ordering among these, so callers must follow the implementation's own rules.
     */
    void restore();
}
