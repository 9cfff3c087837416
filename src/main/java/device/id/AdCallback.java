/*
 * Static entry point over a shared holder: init must run first to record, in shared state, whether
 * the ID provider supports this device; getOuid and isSupported throw a RuntimeException before
 * that.
 */
package device.id;

import device.core.OuidSdk.Holder;
import device.core.OuidSdk.State;

import android.content.Context;

public class AdCallback {

	/**
	 * 获取ouid
	 *
	 */
	public static String getOuid(Context context) {
		if (!State.initialized) throw new RuntimeException("SDK Need Init First!");
		return Holder.INSTANCE.idProvider.getId(context.getApplicationContext(),"OUID");
	}

	
	/**
	 * SDK初始化
	 *
	 */
	public static void init(Context context) {

		// The support check runs only here; isSupported later returns this stored result instead
		// of checking again.
		State.supported = Holder.INSTANCE.idProvider.checkSupport(context.getApplicationContext());
		State.initialized = true;
	}

	
	/**
	 * 返回初始化时检测到的支持状态，未初始化时抛出异常
	 *
	 * @return 初始化时记录的支持状态
	 */
	public static boolean isSupported() {
		if (!State.initialized) throw new RuntimeException("SDK Need Init First!");
		else return State.supported;


	}
	
}
