/*
 * Handles one trim-audio result per reset of the static receiveCount. A "trim_sucess" status
 * dismisses the shared progress dialog and finishes the stored activity; any other status only
 * dismisses the dialog. Each holder is nulled after use, so a later broadcast finds nothing to
 * close again.
 */
package com.dorsalia.videoeditor.addaudiotovideo.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.AudioProgressHolder;

public class TrimAudioBroadcast extends BroadcastReceiver {

	public static int receiveCount = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (receiveCount == 0) {
			receiveCount++;
			String status = intent.getStringExtra("status");
			if (status.equals("trim_sucess")) {
				// Do action after completion
				Log.e("TrimAudio", "Success");
				if (AudioProgressHolder.dialog != null) {
					AudioProgressHolder.dialog.dismiss();
					AudioProgressHolder.dialog = null;
				}

				if (AudioProgressHolder.activity != null) {
					AudioProgressHolder.activity.finish();
					AudioProgressHolder.activity = null;
				}

			} else {

				Log.e("TrimAudio", "Fail");
				if (AudioProgressHolder.dialog != null) {
					AudioProgressHolder.dialog.dismiss();
					AudioProgressHolder.dialog = null;
				}
			}
		}
	}
}
