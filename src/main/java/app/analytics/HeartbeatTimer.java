/*
 * Runs a repeating upload cycle on one java.util.Timer held by a lazily created shared instance.
 * start schedules a task that sends cached events, then starts event and log uploads; stop cancels
 * the timer and nulls it, so a later start builds a new Timer, as a cancelled one rejects new
 * tasks.
 */
package app.analytics;

import java.util.Timer;
import java.util.TimerTask;

import app.assets.loader.Logger;
import app.data.store.PreferenceStore;
import app.database.EventUploader;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class HeartbeatTimer {

	public static HeartbeatTimer instance;
	public Timer timer;

	public HeartbeatTimer() {
		if (timer == null)
			timer = new Timer();
	}

	public static HeartbeatTimer getInstance() {
		if (instance == null)
			instance = new HeartbeatTimer();
		return instance;
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	// Repeats every session timeout (in seconds): flushes cached events and starts the uploads.
	public void start() {
		if (timer == null)
			timer = new Timer();
		// The timeout in seconds sets both the first delay and the period, e.g. 30 gives 30000 ms;
		// each start call adds another task.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Logger.logDebug(StringDecoder.decode(new byte[]{}, 172),
						StringDecoder2.decode(new byte[]{}, 84));

				PreferenceStore.getInstance().sendCachedEvents();
				EventUploader.getInstance().startUpload();
				EventUploader.getInstance().uploadLogs();
			}
		}, PreferenceStore.getInstance().getSessionTimeout() * 1000,
				PreferenceStore.getInstance().getSessionTimeout() * 1000);
	}

}
