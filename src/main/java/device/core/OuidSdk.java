package device.core;

import android.content.Context;

import device.id.provider.ProviderGateway;

/**
 * State and id provider behind {@link device.id.AdCallback}: {@code init} stores the support check in {@link State},
 * {@code getOuid} asks {@link Holder#INSTANCE}'s provider, which reads the vendor content provider through
 * {@link ProviderGateway}.
 */
public class OuidSdk {

	public enum Holder {
		INSTANCE;

		public final IdProvider idProvider = new IdProvider();
	}

	public static class IdProvider {

		/** The id named {@code name} ("OUID" is the one there is), null when the vendor provider gives none. */
		public String getId(Context context, String name) {
			return "OUID".equals(name) ? ProviderGateway.fetchOuid(context) : null;
		}

		public boolean checkSupport(Context context) {
			return ProviderGateway.isAvailable(context);
		}
	}

	public static class State {
		public static boolean initialized;
		public static boolean supported;
	}
}
