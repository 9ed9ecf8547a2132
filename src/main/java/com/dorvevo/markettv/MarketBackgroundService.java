package com.dorvevo.markettv;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketapp.model.AppDownloadInfo;
import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.KeyUtils;
import com.dorvevo.marketmob.TaskScheduler;
import com.dorvevo.marketmob.bean.DownloadSource;
import com.dorvevo.marketmob.cache.image.ImageEntry;
import com.dorvevo.marketmob.model.BusStatInfo;
import com.dorvevo.marketmob.task.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The download state of MobStateService: takes the download request, retry and cancel intents of
 * AppModule and downloads the APKs, three at a time, into the download dir. Each download is a
 * record in the app cache and in DownloadDao, and is told to the pages by message: 4201 started,
 * 4202 progress (arg1 percent), 4203 done (the application then installs it, checking the
 * signature), 4204 failed, 4205 cancelled; obj is the AppDownloadInfo. A failure with an HTTP
 * answer other than 200 is a resource error (download state 2, error type 2), any other one is
 * error type 1.
 */
public class MarketBackgroundService extends TaskScheduler {
	/**
	 * Shared by all instances, so every Download gets a fresh id and the scheduler never mixes up
	 * a retry with the attempt that is still leaving.
	 */
	private static final AtomicInteger ATTEMPTS = new AtomicInteger();
	/**
	 * Keyed by app id. An entry means that app's download is queued or running. Entries are
	 * removed on done, failure, cancel or release.
	 */
	private final Map<Long, Download> downloads = new ConcurrentHashMap<Long, Download>();
	/**
	 * Bound to the main looper, so onDownloadChanged runs on the UI thread even when changed() is
	 * called from a pool thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public MarketBackgroundService(AMApplication app) {
		super(app);
	}

	private AppModule module() {
		return ((MarketApplication) app).getAppModule();
	}

	private void send(int what, int arg1, AppDownloadInfo info) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg1;
		msg.obj = info;
		app.sendAppMessage(msg);
	}

	/** The state of the download changed: the record, the app item (on the UI thread) and the pages hear of it. */
	private void changed(final AppDownloadInfo info, int what, double done) {
		// The record is written on the calling thread, which is the pool thread when called from
		// run().
		module().getDownloadDao().updateDownloadState(info.getAppId(), info.getState(), done, info.getResErrorType());
		handler.post(new Runnable() {
			public void run() {
				module().onDownloadChanged(info);
			}
		});
		send(what, 0, info);
	}

	public void handleIntent(Intent intent, int startId) {
		String action = intent.getAction();
		// -49 is the fallback id when the intent carries none.
		long id = intent.getLongExtra("download_item_id", -49L);
		AppDownloadInfo info = module().getAppCache().findById(id);
		if ("com.dorvevo.marketapp.ACTION_SERVICE_APP_DOWNLOAD_REQUEST".equals(action)) {
			AppItem item = module().getDataStore().findAppById(id);
			// A record is only made when the cache has none and the data store knows the app. An
			// existing record is restarted as it is.
			if (info == null && item != null) {
				info = new AppDownloadInfo();
				info.setAppId(id);
				info.setName(item.getName());
				info.setPackageName(item.getPackageName());
				info.setVersion(item.getVersionName());
				info.setVersionCode(item.getVersionCode());
				info.setMd5(item.getMd5());
				info.setFullMd5(item.getFullMd5());
				info.setSize(item.getSize());
				info.setDownloadUrl(item.getDownloadUrl());
				info.setDownloadSource((DownloadSource) intent.getSerializableExtra("download_item_buss_id"));
				// For package "a.b" at version code 12 this gives "<download dir>/a.b_12.apk", so
				// each version has its own file.
				info.setSavePath(module().getStoragePaths().getDownloadDir() + File.separator
						+ item.getPackageName() + "_" + item.getVersionCode() + ".apk");
				ImageEntry icon = item.getImageWraperInfo().getImageEntry("app_icon", "72_72");
				if (icon != null)
					info.getImageWraperInfo().addImageEntry("app_icon", "72_72", "image_handler_app", icon.getUrl());
				info.setState(5);
				module().getAppCache().add(info);
				module().getDownloadDao().insertDownload(info);
			}
			if (info != null)
				start(info);
		} else if ("com.dorvevo.marketapp.ACTION_SERVICE_APP_DOWNLOAD_RETRY".equals(action) && info != null) {
			start(info);
		} else if ("com.dorvevo.marketapp.ACTION_SERVICE_APP_DOWNLOAD_CANCEL".equals(action) && info != null) {
			// The flag is set before cancelTask, so a running loop stops and its catch returns
			// without reporting a failure.
			Download download = downloads.remove(Long.valueOf(id));
			if (download != null) {
				download.cancelled = true;
				cancelTask(download);
			}
			module().getAppCache().removeById(id);
			module().getDownloadDao().deleteByAppId(id);
			// The file is deleted even when no download was running for this id.
			new File(info.getSavePath()).delete();
			module().onDownloadChanged(info);
			send(4205, 0, info);
		}
	}

	/** A new download, or one stopped or failed, starts from the first byte. */
	private void start(AppDownloadInfo info) {
		// A request for an app whose download is already in the map is ignored.
		if (downloads.containsKey(Long.valueOf(info.getAppId())))
			return;
		// The state is reset so a retry reports from zero rather than from where the last attempt
		// stopped.
		info.setState(5);
		info.setDownloadState(0);
		info.setResErrorType(0);
		info.setDownloadedSize(0);
		Download download = new Download(info);
		// The entry goes in before submitting, so a request arriving meanwhile is already skipped.
		downloads.put(Long.valueOf(info.getAppId()), download);
		submitTask(download);
	}

	public void onTaskStart(Task task) {
		changed(((Download) task).info, 4201, 0);
	}

	public void onTaskProgress(int progress, Task task) {
		// Progress is only sent as a message. The record and the app item hear nothing until the
		// download ends.
		send(4202, progress, ((Download) task).info);
	}

	/**
	 * Each run is marked cancelled, so it ends without a done or failure report.
	 */
	public void release() {
		for (Download download : downloads.values()) {
			download.cancelled = true;
			cancelTask(download);
		}
		downloads.clear();
	}

	/**
	 * One APK download, run on a pool thread by the scheduler. Each attempt has its own id, so a retry
	 * is taken while the runner of the attempt that failed is still leaving the scheduler.
	 */
	private class Download implements Task {
		final int id = ATTEMPTS.incrementAndGet();
		final AppDownloadInfo info;
		volatile boolean cancelled;

		Download(AppDownloadInfo info) {
			this.info = info;
		}

		public int getId() {
			return id;
		}

		public void run() {
			double done = 0;
			int errorType = 1, code = 0;
			HttpURLConnection conn = null;
			try {
				// As for every request, the market.server setting replaces scheme, host and port.
				String url = info.getDownloadUrl();
				String server = System.getProperty("market.server");
				if (server != null && server.length() > 0)
					url = url.replaceFirst("^\\w+://[^/]+", server);
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(20000);
				// The code is kept for the failure report. It stays 0 when the connection fails
				// before any answer.
				code = conn.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK) {
					errorType = 2;
					throw new IOException("HTTP " + conn.getResponseCode());
				}
				// This is -1 when the length is unknown. The stored size is then kept and no
				// progress is sent.
				int total = conn.getContentLength();
				if (total > 0)
					info.setSize(total);
				File file = new File(info.getSavePath());
				file.getParentFile().mkdirs();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				int percent = -1;
				try {
					// The loop ends at the end of the stream (-1) or as soon as the download is
					// cancelled.
					for (int n; !cancelled && (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						done += n;
						info.setDownloadedSize(done);
						// A message is only sent when the whole percent changes, so any file gives
						// at most 101 progress messages (0 to 100).
						if (total > 0 && (int) (done * 100 / total) != percent) {
							percent = (int) (done * 100 / total);
							onTaskProgress(percent, this);
						}
					}
				} finally {
					out.close();
					in.close();
				}
				// The cancel intent has already removed the record, so only the partial file is
				// left to delete.
				if (cancelled) {
					file.delete();
					return;
				}
				// The entry is removed before reporting, so a retry sent in answer to the done
				// message is accepted.
				downloads.remove(Long.valueOf(info.getAppId()));
				info.setState(4);
				changed(info, 4203, done);
			} catch (Exception e) {
				// Tearing down a cancelled download can end here. A cancelled run reports nothing.
				if (cancelled)
					return;
				downloads.remove(Long.valueOf(info.getAppId()));
				info.setDownloadState(2);
				info.setResErrorType(errorType);
				((ServiceManager) app.getStatistics()).recordDownloadFailure(new BusStatInfo("apk",
						KeyUtils.isWifi(app) ? "wifi" : "mobile", code, info.getSize(), (long) done));
				info.setState(6);
				changed(info, 4204, done);
			} finally {
				// The connection is disconnected on every path, including cancel and failure.
				if (conn != null)
					conn.disconnect();
			}
		}
	}
}
