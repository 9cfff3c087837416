/*
 * Queues log strings and posts each one over HTTP from a background thread. getInstance returns
 * the shared instance and calls configure, which on its first call builds the OkHttp client and
 * starts the worker; later calls return early. enqueue appends to the queue, and the worker checks
 * it every 10 ms, takes the head and hands it to send through sendQueued. send posts to the
 * address from getUploadUrl, which prefers a remote-config value and otherwise uses a fixed
 * fallback.
 */
package app.config;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.assets.loader.Logger;
import app.base.singleton.Singleton;
import app.boot.init.SdkManager;
import app.net.http.ApiClient;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LogUploader extends Singleton {

	public static LogUploader getInstance() {
		LogUploader ins = Singleton.getInstance(LogUploader.class);
		// configure runs on every getInstance call, but the configured flag lets only the first
		// call build the client and start the worker.
		ins.configure();
		return ins;
	}

	/**
	 * enqueue callers and the worker thread both use this list without locks; index 0 is the
	 * oldest entry, so logs leave in arrival order.
	 */
	public CopyOnWriteArrayList<String> queue = new CopyOnWriteArrayList<String>();
	public OkHttpClient client = null;
	public boolean configured = false;
	public String mLogUploadUrl;

	public LogUploader() {
		new ApiClient();
		this.mLogUploadUrl = "";
	}

	public void startWorker() {
		Thread t = new Thread() {
			@Override
			public void run() {
				super.run();
				while (true) {
					try {
						Thread.sleep(10L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (queue.size() > 0) {
						final String msg = queue.remove(0);
						sendQueued(LogUploader.this, msg);
					}
				}
			}
		};

		t.start();
	}

	public final void configure() {
		if (this.configured)
			return;

		this.configured = true;
		this.client = new OkHttpClient();
		// the client takes the configured timeouts and no proxy
		client = client.newBuilder().connectTimeout(10L, TimeUnit.SECONDS)
				.readTimeout(10L, TimeUnit.SECONDS)
				.writeTimeout(10L, TimeUnit.SECONDS).proxy(Proxy.NO_PROXY).build();

		this.startWorker();
	}

	public void enqueue(String log) {
		this.queue.add(log);
	}

	public final void send(String logmsg) {
		int times = 3;
		try {
			RequestBody body = RequestBody.create(MediaType
					.parse(StringDecoder.decodeString(new byte[] {
					}, 144)), logmsg.getBytes());

			// Up to three POST attempts, stopping early on HTTP 200; an exception ends all
			// attempts because the catch sits outside the loop.
			while (times > 0) {
				--times;

				Request request = new Request.Builder()
						.url(this.getUploadUrl()).post(body).build();
				Response response = client.newCall(request).execute();

				int code = response.code();
				response.message();

				String full = response.body().string();
				Logger.logDebug(StringDecoder2.decodeString(new byte[] {}, 28), StringDecoder.decodeString(new byte[] {}, 255) + full);

				if (code == HttpURLConnection.HTTP_OK) {
					break;
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	public final String getUploadUrl() {
		// Once mLogUploadUrl is non-empty, the remote config is no longer consulted.
		if (TextUtils.isEmpty(this.mLogUploadUrl) && SdkManager.getSharedInstance().getRemoteConfig() != null
				&& !TextUtils.isEmpty(SdkManager.getSharedInstance().getRemoteConfig().getString(StringDecoder2.decodeString(new byte[] {
				}, 204), ""))) {
			this.mLogUploadUrl = SdkManager.getSharedInstance().getRemoteConfig().getString(StringDecoder.decodeString(new byte[] {
			}, 193), "");
		}

		// When neither source gives an address, a fixed fallback value is returned.
		if (TextUtils.isEmpty(this.mLogUploadUrl)) {
			return StringDecoder2.decodeString(new byte[] {
			}, 236);
		}

		return this.mLogUploadUrl;
	}

	public static void sendQueued(LogUploader uploader, String message) {
		uploader.send(message);
	}
}
