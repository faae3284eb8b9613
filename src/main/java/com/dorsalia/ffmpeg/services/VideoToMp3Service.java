/*
 * Runs an audio extraction from a video as a foreground service. onCreate posts an ongoing
 * notification that opens the progress activity. onStartCommand reads the source, time range,
 * output path and codec from the intent extras, records a pid, and hands off to startConversion,
 * which runs an ffmpeg argument list on a new thread. When the run returns, broadcastResult sends
 * the result broadcast, starts SucessFlagGetService, stores the status in AppPrefs, kills the
 * recorded pid and stops the service. The static fields carry this state between the instance
 * methods and the static broadcastResult.
 */
package com.dorsalia.ffmpeg.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;

import java.util.List;

import micromp.video.editor.pro.R;

import unnamed.AppPrefs;
import android.support.v4.app.NotificationCompat;
import unnamed.PrefsStore;

public class VideoToMp3Service extends Service {
	/**
	 * Static so the static broadcastResult can reach it. It is set only when a running service's
	 * process name matches in onStartCommand, and otherwise keeps its earlier value, starting at
	 * 0.
	 */
	private static int conversionPid = 0;
	Notification notification;
	/**
	 * Set on every start command, audioCodec from the extra and outputPath in startConversion.
	 * Being static, a later start overwrites the values of an earlier one.
	 */
	static String audioCodec, outputPath;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service start-only, so it cannot be bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Intent notifIntent = new Intent(this, Micromp_progressShowActivity.class);
		// The notification's PendingIntent starts the activity from outside any activity, which is
		// why NEW_TASK is added.
		notifIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notification = new NotificationCompat.Builder(VideoToMp3Service.this)
				.setContentTitle("Videos Editor Notification")
				.setContentText("Video generation in Progress...")
				.setTicker("Notification!")
				.setWhen(System.currentTimeMillis())
				.setContentIntent(
						PendingIntent.getActivity(VideoToMp3Service.this, 0,
								notifIntent, 0)).setOngoing(true)
				.setAutoCancel(true)
				.setSmallIcon(R.mipmap.ic_launcher).build();
		// Putting the service in the foreground from onCreate keeps the notification up for the
		// whole conversion, until stopService ends the service.
		startForeground(2291, notification);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		String videoUri = intent.getStringExtra("videoUri");
		String startTime = intent.getStringExtra("startTime");
		String endTime = intent.getStringExtra("endTime");
		// This local shadows the static outputPath. The static field is assigned later, in
		// startConversion.
		String outputPath = intent.getStringExtra("outputPath");
		// This is null when the extra is absent. startConversion then falls back to "mp3".
		audioCodec = intent.getStringExtra("audiocodec");

		/* Remember the pid of the conversion process so it can be killed when done */
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Up to 1000 running services are scanned. If several process names contain the string,
		// the last match in the list wins.
		List<ActivityManager.RunningServiceInfo> serviceList = manager
				.getRunningServices(1000);
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).process
					.contains("videotomp3service3")) {
				conversionPid = serviceList.get(i).pid;
			}
		}

		startConversion(videoUri, startTime, endTime, outputPath,
				VideoToMp3Service.this);
		// With START_NOT_STICKY the system does not recreate the service after its process dies,
		// so onStartCommand never receives a restarted null intent.
		return START_NOT_STICKY;
	}

	/**
	 * Execute convert in background thread
	 */
	public void startConversion(final String videoUri, final String startTime,
			final String endTime, final String outputVideopath,
			final Context context) {
		if (audioCodec == null) {
			audioCodec = "mp3";
		}
		outputPath = outputVideopath;
		// Persisting the path under PrefsStore.outputKey lets other code find the output file
		// after this service is gone.
		PrefsStore.save(VideoToMp3Service.this,
				PrefsStore.outputKey, outputPath);
		// The thread takes a final copy, so a later start command that reassigns the static
		// audioCodec cannot change the branch this run takes.
		final String codec = audioCodec;
		new Thread(new Runnable() {
			@Override
			public void run() {

				// The path is passed after -progress so the encoder writes its progress into that
				// file while it runs.
				String statusFilePath = FFmpegBroadCastReciever
						.getStatusFilePath();

				// Only the exact string "mp3" re-encodes the audio, with -q:a 9. Any other value,
				// such as "aac", takes the copy branch. Both branches drop video with -vn and
				// overwrite the output with -y.
				if (codec.equals("mp3")) {
					boolean isSuccess = Videokit
							.getInstance()
							.run(
									new String[] { "-progress", statusFilePath,
											"-i", videoUri, "-ss", startTime,
											"-t", endTime, "-vn", "-acodec",
											"mp3", "-q:a", "9", "-y",
											outputVideopath });
					if (isSuccess == true) {
						broadcastResult("com.dorsalia.ffmpeg.videoeditorvideotomp3",
								"success", context);
					} else {
						broadcastResult("com.dorsalia.ffmpeg.videoeditorvideotomp3",
								"fail", context);
					}

				}
				else {
					// "copy" writes the source audio stream unchanged, so the extension of
					// outputVideopath must name a container that accepts that stream.
					boolean isSuccess = Videokit
							.getInstance()
							.run(
									new String[] { "-progress", statusFilePath,
											"-i", videoUri, "-ss", startTime,
											"-t", endTime, "-vn", "-acodec",
											"copy", "-y",
											outputVideopath });

					if (isSuccess == true) {
						broadcastResult("com.dorsalia.ffmpeg.videoeditorvideotomp3",
								"success", context);
					} else {
						broadcastResult("com.dorsalia.ffmpeg.videoeditorvideotomp3",
								"fail", context);
					}
				}
			}
		}).start();
	}

	/**
	 * Broadcast the success or fail result so that the receiver can get the
	 * event of finishing conversion
	 */
	private static void broadcastResult(String intentFilterAction, String success, Context context) {
		// The two branches differ only in the number sent: 2 on "success" and 3 otherwise, both as
		// the "flag" extra and in setStatus. The broadcast, service start and preference write all
		// come before killProcess, because anything after the host process is killed may not run.
		if (success.equals("success")) {
			Intent faspro = new Intent();
			faspro.setAction(intentFilterAction);
			faspro.putExtra("success", success);
			context.sendBroadcast(faspro);

			Intent getFlag = new Intent(context, SucessFlagGetService.class);
			getFlag.putExtra("flag", 2);
			getFlag.putExtra("intent", "video");
			context.startService(getFlag);
			AppPrefs.getInstance(context).setStatus(2);
			Process.killProcess(conversionPid);
			context.stopService(new Intent(
						context, VideoToMp3Service.class));
			 }

		else {
			Intent faspro = new Intent();
			faspro.setAction(intentFilterAction);
			faspro.putExtra("success", success);
			context.sendBroadcast(faspro);

			Intent getFlag = new Intent(context, SucessFlagGetService.class);
			getFlag.putExtra("flag", 3);
			getFlag.putExtra("intent", "video");
			context.startService(getFlag);
			AppPrefs.getInstance(context).setStatus(3);
			Process.killProcess(conversionPid);
			context.stopService(new Intent(context, VideoToMp3Service.class));
		}

	}
}
