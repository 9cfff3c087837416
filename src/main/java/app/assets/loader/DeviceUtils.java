/*
 * Static helpers that read device and app state through a Context or Activity: the screen size
 * class, manifest meta-data, an immersive system UI, fixed-scale decimal division, a label for the
 * active network type, and resource ids looked up by name. The methods keep no state and query the
 * Android framework on every call. Failures become defaults: an empty string for meta-data and
 * network type, and 0 for resource ids. getDefaultResourceId is a thin wrapper that calls
 * getResourceId with a fixed name and type.
 */
package app.assets.loader;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import java.math.BigDecimal;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public final class DeviceUtils{
	public static boolean isLargeScreen(Context context){
		// The mask keeps only the size bits of screenLayout. The size constants rise from small
		// (1) through normal (2) and large (3) to xlarge (4), so the test is true for large and
		// xlarge screens.
		int screenSize = context.getResources().getConfiguration().screenLayout &
			Configuration.SCREENLAYOUT_SIZE_MASK;
		return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	public static String getMetaData(Context context, String value){
		// Starting from "" and appending turns any meta-data value into text; for example, an
		// Integer 5 becomes "5".
		String str = "";
		try{
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 
					PackageManager.GET_META_DATA);
			// If the key is absent the result stays "". If the app has no meta-data at all, the
			// exception is caught and "" is returned too.
			if(appInfo.metaData.get(value) != null)
				str += appInfo.metaData.get(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	/**
	 * 设置全屏沉浸模式
	 */
	public static void setImmersiveMode(Activity activity){
		// Immersive sticky mode needs API 19, so older devices keep their current system UI. In
		// sticky mode, a swipe shows the bars briefly, and then they hide again.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			activity.getWindow().getDecorView().setSystemUiVisibility(flags);
		}
	}
	// 大数除法定点运算
	public static double divide2(double divider, double divisor, int scale){
		// Double.toString keeps the short decimal form of each operand, so 0.1 becomes exactly 0.1
		// rather than its longer binary expansion.
		BigDecimal b = new BigDecimal(Double.toString(divider));
		BigDecimal a = new BigDecimal(Double.toString(divisor));
		// The quotient is rounded half up to scale digits; for example, divide2(2, 3, 2) gives
		// 0.666… rounded to 0.67. A divisor of zero throws ArithmeticException.
		return b.divide(a, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
    /**
     * 获取当前的网络状态
     * @param context
     * @return  State  
     *          ""       --没有网络，返回""   
     */
    public static String getNetworkType(Context context) {
        // A null context skips every check and returns "".
        if(context!=null){
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder2.decodeString(new byte[]{},21));
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Only a connected or connecting network gets a label; no active network gives "".
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                // The lowercased type name is compared with a decoded string, and a match returns
                // a fixed label without looking at the subtype.
                if(networkInfo.getTypeName().toLowerCase().equals(StringDecoder.decodeString(new byte[]{},19))){
                    return StringDecoder.decodeString(new byte[]{},116);
                }
                // Any mobile subtype that is not listed below falls through to this label.
                String defaultType = StringDecoder2.decodeString(new byte[]{},172);
                // Each listed TelephonyManager subtype code maps to its own decoded label.
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    return StringDecoder2.decodeString(new byte[]{},110);
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return StringDecoder2.decodeString(new byte[]{},149);
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return StringDecoder2.decodeString(new byte[]{},85);
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return StringDecoder.decodeString(new byte[]{},165);
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return StringDecoder.decodeString(new byte[]{},102);
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return StringDecoder.decodeString(new byte[]{},155);
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    return StringDecoder2.decodeString(new byte[]{},7);
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return StringDecoder.decodeString(new byte[]{},45);
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    return StringDecoder.decodeString(new byte[]{},14);
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return StringDecoder2.decodeString(new byte[]{},207);
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return StringDecoder2.decodeString(new byte[]{},66);
                    
                    default:  
                        return defaultType;
                }
                
            }
        }
 
        return "";
    }
    /**
     * Looks up a resource by name and type inside this app's own package. The result is 0 when the
     * context is null, when the package lookup throws NameNotFoundException, or when getIdentifier
     * finds no match.
     */
    public static int getResourceId(Context context, String resName, String resType){
        int resId = 0;
        if (context != null)
        {
            PackageManager pm = context.getPackageManager();
            try
            {
                Resources resources = pm.getResourcesForApplication(context.getPackageName());
                resId = resources.getIdentifier(resName,resType, context.getPackageName());
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        return resId;
    }
    public static int getDefaultResourceId(Context context)
    {
        int id = 0;
        if (context != null)
        {
            // Uses a fixed decoded name and type, so the result is 0 whenever that resource does
            // not exist.
            id = getResourceId(context,StringDecoder2.decodeString(new byte[]{},241),StringDecoder.decodeString(new byte[]{},235));
        }
        return id;
    }
    }
