package com.dorsalia.ffmpeg.services.ser;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.videoeditor.activity.Micromp_FirstActivity;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;

import java.io.File;

import micromp.video.editor.pro.R;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Foreground service that cuts the range sttime..endt (milliseconds) of a video into the segment
 * file <external storage>/.videoseg/<pos>.<extension of the video>, on a worker thread. A video
 * without an audio stream gets a silent track there, looped from the blank audio that the main
 * screen copies to Micromp_FirstActivity.getBlankAudioPath(). The outcome is broadcast on
 * "com.dorsalia.ffmpeg.trimve" with a "success" extra of "success" or "fail".
 */
public class TrimSegments extends Service {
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
		// "mintime" and "maxtime" hold the same range formatted without milliseconds, and
		// "counter" is always "0"; the raw bounds are used.
		long startMs = Long.parseLong(intent.getStringExtra("sttime"));
		long endMs = Long.parseLong(intent.getStringExtra("endt"));
		String videoPath = intent.getStringExtra("videopath");
		String segmentName = intent.getStringExtra("pos");

		File segmentDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/.videoseg");
		if (!segmentDir.exists()) {
			segmentDir.mkdirs();
		}
		// The same name that GalleryAdapter opens once the segment is ready
		String extension = videoPath.trim().substring(videoPath.trim().lastIndexOf(".") + 1);
		String segmentPath = segmentDir.getAbsolutePath() + "/" + segmentName + "." + extension;

		trimSegment(videoPath, startMs, endMs, segmentPath, this);
		return START_NOT_STICKY;
	}

	public void trimSegment(final String videoPath, final long startMs, final long endMs,
			final String segmentPath, final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String statusFilePath = FFmpegBroadCastReciever.getStatusFilePath();
				String audioCodec = null;
				try {
					FFmpegMediaMetadataRetriever mmr = new FFmpegMediaMetadataRetriever();
					mmr.setDataSource(videoPath);
					audioCodec = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
					mmr.release();
				} catch (UnsatisfiedLinkError u) {
				}

				String start = String.valueOf(startMs / 1000.0);
				String length = String.valueOf((endMs - startMs) / 1000.0);
				boolean isSuccess;
				if (audioCodec != null) {
					isSuccess = Videokit.getInstance().run(new String[] {
							"-progress", statusFilePath,
							"-ss", start, "-i", videoPath,
							"-t", length,
							"-strict", "experimental",
							"-q:v", "3", "-y", segmentPath });
				} else {
					// The blank audio is looped for as long as the segment runs.
					isSuccess = Videokit.getInstance().run(new String[] {
							"-progress", statusFilePath,
							"-ss", start, "-i", videoPath,
							"-stream_loop", "-1", "-i", Micromp_FirstActivity.getBlankAudioPath(),
							"-t", length,
							"-map", "0:v", "-map", "1:a",
							"-strict", "experimental",
							"-q:v", "3", "-y", segmentPath });
				}

				Intent result = new Intent();
				result.setAction("com.dorsalia.ffmpeg.trimve");
				result.putExtra("success", isSuccess ? "success" : "fail");
				context.sendBroadcast(result);
				context.stopService(new Intent(context, TrimSegments.class));
			}
		}).start();
	}
}
