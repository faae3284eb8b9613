package com.dorsalia.ffmpeg.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AppPrefs;

/**
 * Takes the result flag that a worker service sends when its job ends ("flag": 2 for success, 3
 * for failure; "intent": "video") and stores it in AppPrefs. The workers run in their own
 * processes; this service runs in the app's main process, so the flag lands in the preferences
 * that the progress screens poll there.
 */
public class SucessFlagGetService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if ("video".equals(intent.getStringExtra("intent"))) {
			AppPrefs.getInstance(this).setSuccessFlag(intent.getIntExtra("flag", 0));
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
