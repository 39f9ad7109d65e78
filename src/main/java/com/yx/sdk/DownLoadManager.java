/*
 * Keeps one lazily created instance and passes each URL to the system DownloadManager as a new
 * request.
 */
package com.yx.sdk;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * Hands download URLs from the game to the system DownloadManager.
 */
public class DownLoadManager {

	private static DownLoadManager instance;

	public static DownLoadManager getInstance() {
		// The first call creates the instance; later calls return that same one.
		if (instance == null) {
			instance = new DownLoadManager();
		}
		return instance;
	}

	public void startDownLoad(Activity activity, String url) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		// The notification stays visible while downloading and after the download completes.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}
}
