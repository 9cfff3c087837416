package device.id.provider;

import android.content.Context;

public class ProviderGateway {

	/**
	 * 判断是否支持OUID体系
	 *
	 * @param context 上下文
	 * @return 是否支持
	 */
	public static boolean isAvailable(Context context) {
		OuidStore instanceStore = OuidStore.getInstance(context);
		return !((instanceStore == null) || (!OuidStore.isSupported()));
	}

	/**
	 * 获取OUID
	 *
	 * @param context 上下文
	 * @return 返回OUID，不可用时返回null
	 */
	public static String fetchOuid(Context context) {
		OuidStore instanceStore = OuidStore.getInstance(context);
		return instanceStore == null ? null : instanceStore.getOuid();
	}
}
