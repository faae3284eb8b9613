package com.dorsalia.ffmpeg.services.ser;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;

import micromp.video.editor.pro.R;

/**
 * Foreground service that puts an audio file under a video ("videopath", "audiopath",
 * "outputpath"): the video stream is copied and the audio, looped as needed, replaces any audio
 * the video had, for the video's length. The gallery stops it, with TrimSegments, before it
 * prepares a new segment. The outcome is broadcast on "com.dorsalia.ffmpeg.trimve" like
 * TrimSegments'.
 */
public class MergeAudio extends Service {
	Notification notification;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Intent notifIntent = new Intent(this, Ig_GalleryActivityNew.class);
		notifIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notification = new NotificationCompat.Builder(this)
				.setContentTitle("Videos Editor Notification")
				.setContentText("Video generation in Progress...")
				.setTicker("Notification!")
				.setWhen(System.currentTimeMillis())
				.setContentIntent(PendingIntent.getActivity(this, 0, notifIntent, 0))
				.setOngoing(true)
				.setAutoCancel(true)
				.setSmallIcon(R.mipmap.ic_launcher).build();
		startForeground(2291, notification);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mergeAudio(intent.getStringExtra("videopath"), intent.getStringExtra("audiopath"),
				intent.getStringExtra("outputpath"), this);
		return START_NOT_STICKY;
	}

	public void mergeAudio(final String videoPath, final String audioPath, final String outputPath,
			final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String statusFilePath = FFmpegBroadCastReciever.getStatusFilePath();
				boolean isSuccess = Videokit.getInstance().run(new String[] {
						"-progress", statusFilePath,
						"-i", videoPath,
						"-stream_loop", "-1", "-i", audioPath,
						"-map", "0:v", "-map", "1:a",
						"-vcodec", "copy", "-shortest",
						"-strict", "experimental", "-y", outputPath });

				Intent result = new Intent();
				result.setAction("com.dorsalia.ffmpeg.trimve");
				result.putExtra("success", isSuccess ? "success" : "fail");
				context.sendBroadcast(result);
				context.stopService(new Intent(context, MergeAudio.class));
			}
		}).start();
	}
}
