/*
 * Reacts to one result broadcast per reset of the static receiveCount. An "add_audio_sucess"
 * status marks the FFmpeg operation done and stores process state 3. Any other status stores state
 * 2, shows a failure toast, closes the progress activity, clears the status files, deletes the
 * output file saved in preferences and dismisses the shared progress dialog.
 */
package com.dorsalia.videoeditor.addaudiotovideo.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;

import java.io.File;

import micromp.video.editor.pro.R;

import unnamed.AppPrefs;
import unnamed.AudioProgressHolder;
import unnamed.PrefsStore;

public class AddAudioWithVideoBroadcast extends BroadcastReceiver {

	AppPrefs progressHelper;
	public static int receiveCount = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		progressHelper = AppPrefs.getInstance(context);
		Log.e("AddAudioWithVideo", "recieved");
		// Only the first broadcast gets through; later ones are ignored until receiveCount is set
		// back to 0 outside this method.
		if (receiveCount == 0) {
			receiveCount++;
			String status = intent.getStringExtra("status");
			if (status.equals("add_audio_sucess")) {
				// Do action after completion

				Log.e("AddAudioWithVideo", "Success");
				FFmpegBroadCastReciever.operationDone = true;
				progressHelper.setProcessState(3);

			} else {

				Log.e("AddAudioWithVideo", "fail");
				progressHelper.setProcessState(2);
				Toast.makeText(context,
						context.getResources().getString(R.string.video_failed_toast),
						Toast.LENGTH_SHORT).show();
				if (Micromp_progressShowActivity.activityInstance != null) {
					Micromp_progressShowActivity.activityInstance.finish();
				}
				FFmpegBroadCastReciever.operationDone = true;
				FFmpegBroadCastReciever.clearStatusFiles();
				// Any exception from reading the stored path or deleting the file is swallowed, so
				// the dialog below is still dismissed.
				try {
					String outPath = PrefsStore.getString(context,
							PrefsStore.KEY_OUTPUT_PATH);
					File outFile = new File(outPath);
					if (outFile.exists()) {
						outFile.delete();
					}
				} catch (Exception e) {
				}

				if (AudioProgressHolder.dialog != null) {
					AudioProgressHolder.dialog.dismiss();
					AudioProgressHolder.dialog = null;
				}

			}
		}
	}
}
