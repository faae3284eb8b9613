package com.dorsalia.ffmpeg.services.ser;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The gallery stops this service, with TrimSegments, before it prepares a new segment. Nothing in
 * the app starts it or hands it work, so it holds no job of its own.
 */
public class MergeAudio extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
