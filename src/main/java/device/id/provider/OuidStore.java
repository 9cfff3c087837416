package device.id.provider;

import android.content.Context;
import android.net.Uri;

import util.strings.StringDecoder;

/**
 * The OUID as the vendor content provider gives it (ProviderClient uri type 0, the fixed uri that takes no key).
 * The first {@link #getInstance} queries it; a provider that answers makes the system supported, and a
 * {@link UriChangeObserver} on that uri keeps the value current.
 */
public class OuidStore {
	private static final int TYPE_OUID = 0;

	static volatile OuidStore instance;
	private static boolean supported;

	private final ProviderClient client;
	private String ouid;

	private OuidStore(Context context) {
		client = new ProviderClient(context);
	}

	public static OuidStore getInstance(Context context) {
		if (instance == null) {
			synchronized (OuidStore.class) {
				if (instance == null) {
					OuidStore store = new OuidStore(context.getApplicationContext());
					store.ouid = store.client.queryValue(TYPE_OUID, null);
					supported = store.ouid != null;
					if (supported) {
						// the uri ProviderClient.queryValue builds for TYPE_OUID
						context.getContentResolver().registerContentObserver(
								Uri.parse(StringDecoder.decode(new byte[]{}, 138)), false,
								new UriChangeObserver(store, TYPE_OUID, null));
					}
					instance = store;
				}
			}
		}
		return instance;
	}

	public static boolean isSupported() {
		return supported;
	}

	public String getOuid() {
		return ouid;
	}

	public void onUriChanged(int uriType, String key) {
		if (uriType == TYPE_OUID) {
			ouid = client.queryValue(uriType, key);
		}
	}
}
