/*
 * Forwards content change notifications to an OuidStore, passing along the URI type and key the
 * observer was built with. If no store is set, it only logs an error.
 */
package device.id.provider;

import android.database.ContentObserver;
import android.util.Log;

import util.strings.StringDecoder2;

public class UriChangeObserver extends ContentObserver {
	public int uriType;
	public String key;
	public OuidStore listener;

	public UriChangeObserver(OuidStore listener, int uriType, String key) {
		// With a null Handler, onChange is called directly on the delivering thread instead of
		// being posted to a looper.
		super(null);
		this.listener = listener;
		this.uriType = uriType;
		this.key = key;
	}

	@Override
	public void onChange(boolean selfChange) {
		OuidStore store = listener;
		if (store != null) store.onUriChanged(uriType, key);
		else Log.e(StringDecoder2.decode(new byte[]{}, 150), StringDecoder2.decode(new byte[]{}, 7));
	}
}
