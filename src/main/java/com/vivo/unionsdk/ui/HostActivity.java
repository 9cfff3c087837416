package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.url.WebActivity;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity that shows the SDK's pages. The extra {@link #EXTRA_PAGE} names the page class (a
 * {@link BaseUiActivity}); any other name, or none, shows the web page. The other string extras are the
 * page's params.
 */
public class HostActivity extends Activity {
    public static final String EXTRA_PAGE = "com.vivo.unionsdk.extra.PAGE";
    private static final String TAG = "HostActivity";

    private BaseUiActivity page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> params = new HashMap<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    params.put(key, (String) value);
                }
            }
        }
        page = createPage(params.remove(EXTRA_PAGE), params);
        page.onCreate();
        if (page.getPageType() == 1) {
            page.showDialog();
        }
    }

    private BaseUiActivity createPage(String className, Map<String, String> params) {
        if (!TextUtils.isEmpty(className)) {
            try {
                Class<?> clazz = Class.forName(className);
                if (BaseUiActivity.class.isAssignableFrom(clazz)) {
                    return (BaseUiActivity) clazz.getConstructor(Activity.class, Map.class).newInstance(this, params);
                }
            } catch (Exception e) {
                LOG.w(TAG, "no page " + className, e);
            }
        }
        return new WebActivity(this, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        page.onShow();
    }

    @Override
    public void onBackPressed() {
        if (!page.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        page.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        page.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
