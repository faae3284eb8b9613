package com.dorsalia.videoeditor.videoutility;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;
import com.dorsalia.videoeditor.videoutility.BroadcastReciever.CompletionReciever;

import java.util.ArrayList;
import java.util.List;

import micromp.video.editor.pro.R;

import unnamed.AppPrefs;

/**
 * Foreground service that runs the compress and convert jobs that VideoProcessor prepares, with
 * FFmpeg on a worker thread, over the range min..max (milliseconds) of "imagePath" into
 * "outputvideopath". Buttons 6 to 9 compress: "scale" sets the width and "bitRate" (or, for 9,
 * "bitrateCustomCompress") the video bitrate. Button 10 converts to the container of the output
 * path with the chosen frame rate, resolution, bitrates, sample rate and channels; "Auto Select"
 * leaves a setting as ffmpeg chooses it. The end is reported through the success flag and to
 * CompletionReciever.
 */
public class Service3 extends Service {
	private static int servicePid;
	Notification notification;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Intent notifIntent = new Intent(this, Micromp_progressShowActivity.class);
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
		int button = intent.getIntExtra("button", 0);
		int min = intent.getIntExtra("min", 0);
		int max = intent.getIntExtra("max", 0);
		String inputPath = intent.getStringExtra("imagePath");
		String outputPath = intent.getStringExtra("outputvideopath");

		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> procInfos = am.getRunningServices(1000);
		for (int i = 0; i < procInfos.size(); i++) {
			if (procInfos.get(i).process.contains("conandcom")) {
				servicePid = procInfos.get(i).pid;
			}
		}

		List<String> command = new ArrayList<String>();
		command.add("-progress");
		command.add(FFmpegBroadCastReciever.getStatusFilePath());
		command.add("-ss");
		command.add(String.valueOf(min / 1000.0));
		command.add("-i");
		command.add(inputPath);
		command.add("-t");
		command.add(String.valueOf((max - min) / 1000.0));
		command.add("-strict");
		command.add("experimental");

		if (button >= 6 && button <= 9) {
			String bitRate = button == 9
					? String.valueOf(intent.getLongExtra("bitrateCustomCompress", 0))
					: intent.getStringExtra("bitRate");
			String extension = intent.getStringExtra("Extension");
			command.add("-vf");
			// The encoder needs even sides; the width the scale rule gives is kept when even.
			command.add(intent.getStringExtra("scale") + ",scale=trunc(iw/2)*2:trunc(ih/2)*2");
			command.add("-b:v");
			command.add(bitRate);
			command.add("-acodec");
			// Audio an mp4 can hold is copied; any other is encoded to AAC.
			if (extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("m4v")
					|| extension.equalsIgnoreCase("mov")) {
				command.add("copy");
			} else {
				command.add("aac");
			}
		} else if (button == 10) {
			String resolution = intent.getStringExtra("Res..");
			String frameRate = intent.getStringExtra("FPS..");
			String bitRate = intent.getStringExtra("Bitrate..");
			String audioBitRate = intent.getStringExtra("Abitrate..");
			String sampleRate = intent.getStringExtra("Rate..");
			String channels = intent.getStringExtra("Channel..");
			if (!resolution.contains("Auto Select")) {
				// "scale=W:H"; a portrait video is turned upright before scaling, so its sides swap
				if (intent.getBooleanExtra("videoIsPotrait", false)) {
					String[] sides = resolution.substring("scale=".length()).split(":");
					resolution = "scale=" + sides[1] + ":" + sides[0];
				}
				command.add("-vf");
				command.add(resolution);
			}
			addOption(command, "-r", frameRate);
			addOption(command, "-b:v", bitRate);
			addOption(command, "-b:a", audioBitRate);
			addOption(command, "-ar", sampleRate);
			addOption(command, "-ac", channels);
			// ffmpeg's default 3GP codecs (H.263, AMR) take only a few frame sizes, or are absent
			if (".3gp".equals(intent.getStringExtra("Format.."))) {
				command.add("-vcodec");
				command.add("mpeg4");
				command.add("-acodec");
				command.add("aac");
			}
		}
		command.add("-y");
		command.add(outputPath);

		runJob(command.toArray(new String[0]), inputPath, outputPath, this);
		return START_NOT_STICKY;
	}

	/** Adds option with value unless the value is "Auto Select". */
	static void addOption(List<String> command, String option, String value) {
		if (!"Auto Select".equals(value)) {
			command.add(option);
			command.add(value);
		}
	}

	public void runJob(final String[] command, final String inputPath, final String outputPath,
			final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean isSuccess = Videokit.getInstance().run(command);
				sendResult(isSuccess ? "success" : "fail", inputPath, outputPath, context);
			}
		}).start();
	}

	/**
	 * Records flag 2 for success or 3 for failure in AppPrefs, then tells CompletionReciever the
	 * job's end and paths, before the process is killed. The flag is written here, before the
	 * broadcast, and not through SucessFlagGetService: the job state and the flag share one
	 * preference, and CompletionReciever's state 1, which VideoProcessor waits for, must come
	 * after it.
	 */
	private static void sendResult(String result, String inputPath, String outputPath,
			Context context) {
		AppPrefs.getInstance(context).setSuccessFlag(result.equals("success") ? 2 : 3);

		Intent intent = new Intent(context, CompletionReciever.class);
		intent.setAction(CompletionReciever.ACTION);
		intent.putExtra("success", result);
		intent.putExtra("outputFilePath", outputPath);
		intent.putExtra("inputFilePath", inputPath);
		context.sendBroadcast(intent);

		android.os.Process.killProcess(servicePid);
		context.stopService(new Intent(context, Service3.class));
	}
}
