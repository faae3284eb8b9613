package com.dorsalia.ffmpeg.services;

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

import java.util.List;

import micromp.video.editor.pro.R;

import unnamed.AppPrefs;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Foreground service that trims a video with FFmpeg on a worker thread. With selectFlag "1" the
 * range stNonSelected..etNonSelected (milliseconds) is kept; with "0" that range is cut out and
 * the parts before and after it are joined. The outcome is broadcast on
 * "com.dorsalia.ffmpeg.videoeditortrim" with a "success" extra of "success" or "fail".
 */
public class TrimVideoService extends Service {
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
		String videoUri = intent.getStringExtra("videoUri");
		String outputPath = intent.getStringExtra("outputPath");
		// The formatted "startTime" and "endTime" extras drop the milliseconds, so the raw
		// millisecond bounds are used for both modes.
		long startMs = intent.getLongExtra("stNonSelected", 0);
		long endMs = intent.getLongExtra("etNonSelected", 0);
		String selectFlag = intent.getStringExtra("selectFlag");

		// The last running service whose process name contains "trimvideoservice2" is killed
		// when the job ends.
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> procInfos = am.getRunningServices(1000);
		for (int i = 0; i < procInfos.size(); i++) {
			if (procInfos.get(i).process.contains("trimvideoservice2")) {
				servicePid = procInfos.get(i).pid;
			}
		}

		if ("0".equals(selectFlag)) {
			cutOutRange(videoUri, startMs, endMs, outputPath, this);
		} else {
			keepRange(videoUri, startMs, endMs, outputPath, this);
		}
		return START_NOT_STICKY;
	}

	/**
	 * Re-encodes startMs..endMs. Seeking before -i lets the cut start on the exact frame instead
	 * of the next keyframe.
	 */
	public void keepRange(final String videoUri, final long startMs, final long endMs,
			final String outputPath, final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String statusFilePath = FFmpegBroadCastReciever.getStatusFilePath();
				boolean isSuccess = Videokit.getInstance().run(new String[] {
						"-progress", statusFilePath,
						"-ss", seconds(startMs),
						"-i", videoUri,
						"-t", seconds(endMs - startMs),
						"-strict", "experimental",
						"-q:v", "3", "-y", outputPath });
				sendResult("com.dorsalia.ffmpeg.videoeditortrim",
						isSuccess ? "success" : "fail", context);
			}
		}).start();
	}

	/**
	 * Keeps 0..startMs and endMs..end of the video and joins them with the concat filter. A video
	 * without an audio stream is joined as video only.
	 */
	public void cutOutRange(final String videoUri, final long startMs, final long endMs,
			final String outputPath, final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String statusFilePath = FFmpegBroadCastReciever.getStatusFilePath();
				String audioCodec = null;
				try {
					FFmpegMediaMetadataRetriever mmr = new FFmpegMediaMetadataRetriever();
					mmr.setDataSource(videoUri);
					audioCodec = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
					mmr.release();
				} catch (UnsatisfiedLinkError u) {
				}

				String st = seconds(startMs);
				String et = seconds(endMs);
				String filter = "[0:v]trim=0:" + st + ",setpts=PTS-STARTPTS[v0];"
						+ "[0:v]trim=start=" + et + ",setpts=PTS-STARTPTS[v1];";
				String[] maps;
				if (audioCodec != null) {
					filter += "[0:a]atrim=0:" + st + ",asetpts=PTS-STARTPTS[a0];"
							+ "[0:a]atrim=start=" + et + ",asetpts=PTS-STARTPTS[a1];"
							+ "[v0][a0][v1][a1]concat=n=2:v=1:a=1[v][a]";
					maps = new String[] { "-map", "[v]", "-map", "[a]" };
				} else {
					filter += "[v0][v1]concat=n=2:v=1:a=0[v]";
					maps = new String[] { "-map", "[v]" };
				}

				String[] head = new String[] { "-progress", statusFilePath, "-i", videoUri,
						"-strict", "experimental", "-filter_complex", filter };
				String[] tail = new String[] { "-q:v", "3", "-y", outputPath };
				String[] command = new String[head.length + maps.length + tail.length];
				System.arraycopy(head, 0, command, 0, head.length);
				System.arraycopy(maps, 0, command, head.length, maps.length);
				System.arraycopy(tail, 0, command, head.length + maps.length, tail.length);

				boolean isSuccess = Videokit.getInstance().run(command);
				sendResult("com.dorsalia.ffmpeg.videoeditortrim",
						isSuccess ? "success" : "fail", context);
			}
		}).start();
	}

	/** Milliseconds as the seconds value ffmpeg takes, e.g. 2500 gives "2.5". */
	static String seconds(long millis) {
		return String.valueOf(millis / 1000.0);
	}

	/**
	 * Broadcasts the result, then records flag 2 for success or 3 for failure both via
	 * SucessFlagGetService and in AppPrefs, before the process is killed.
	 */
	private static void sendResult(String action, String result, Context context) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("success", result);
		context.sendBroadcast(intent);

		int flag = result.equals("success") ? 2 : 3;
		Intent getFlag = new Intent(context, SucessFlagGetService.class);
		getFlag.putExtra("flag", flag);
		getFlag.putExtra("intent", "video");
		context.startService(getFlag);
		AppPrefs.getInstance(context).setSuccessFlag(flag);
		android.os.Process.killProcess(servicePid);
		context.stopService(new Intent(context, TrimVideoService.class));
	}
}
