package com.dorsalia.videoeditor.addaudiotovideo.Process;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.videoeditor.addaudiotovideo.Micromp_AddMusicActivity;
import com.dorsalia.videoeditor.addaudiotovideo.broadcast.TrimAudioBroadcast;

import micromp.video.editor.pro.R;

/**
 * Started service that cuts a range of an audio file with FFmpeg on a worker thread:
 * "trim_start_time" is where the range starts and "trim_end_time" its length (both as ffmpeg
 * time text), "inputpath" the audio and "outputpath" the file to write, with the input's
 * extension. The audio is copied, not re-encoded. TrimAudioBroadcast gets the outcome in its
 * "status" extra: "trim_sucess" or "trim_fail".
 */
public class TrimAudioProcess extends Service {
	Notification notification;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notification = new NotificationCompat.Builder(this)
				.setContentTitle("Videos Editor Notification")
				.setContentText("Audio trimming in Progress...")
				.setTicker("Notification!")
				.setWhen(System.currentTimeMillis())
				.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this,
						Micromp_AddMusicActivity.class), 0))
				.setOngoing(true)
				.setAutoCancel(true)
				.setSmallIcon(R.mipmap.ic_launcher).build();
		startForeground(2291, notification);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		trimAudio(intent.getStringExtra("inputpath"), intent.getStringExtra("trim_start_time"),
				intent.getStringExtra("trim_end_time"), intent.getStringExtra("outputpath"), this);
		return START_NOT_STICKY;
	}

	public void trimAudio(final String inputPath, final String startTime, final String length,
			final String outputPath, final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// No -progress here: an end marker left in the shared status file would end the
				// progress screen of the add-audio job that follows.
				boolean isSuccess = Videokit.getInstance().run(new String[] {
						"-ss", startTime, "-i", inputPath,
						"-t", length,
						"-vn", "-acodec", "copy", "-y", outputPath });

				// Sent to the receiver by class, as the manifest declares it without actions
				Intent result = new Intent(context, TrimAudioBroadcast.class);
				result.putExtra("status", isSuccess ? "trim_sucess" : "trim_fail");
				context.sendBroadcast(result);
				context.stopService(new Intent(context, TrimAudioProcess.class));
			}
		}).start();
	}
}
