package com.dorsalia.ffmpeg.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;

import java.util.ArrayList;
import java.util.List;

import micromp.video.editor.pro.R;

import unnamed.AppPrefs;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Foreground service that joins videos with FFmpeg on a worker thread. Flag "txt" reads the
 * clips from the concat list file (clips of one size); flag "diffrent" takes the clips from the
 * path list, scales each into the first clip's size and joins them with the concat filter. The
 * outcome is broadcast on "com.dorsalia.ffmpeg.videoeditormerge".
 */
public class MergeVideoService extends Service {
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
		String flag = intent.getStringExtra("flag");
		String outputPath = intent.getStringExtra("outpuPath");
		String listFile = intent.getStringExtra("inputTextUri");
		ArrayList<String> pathList = intent.getStringArrayListExtra("allPathStringList");

		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> procInfos = am.getRunningServices(1000);
		for (int i = 0; i < procInfos.size(); i++) {
			if (procInfos.get(i).process.contains("videotomergeservice4")) {
				servicePid = procInfos.get(i).pid;
			}
		}

		if (flag.equals("txt")) {
			mergeByList(listFile, outputPath, this);
		} else if (flag.equals("diffrent")) {
			mergeDifferentSizes(pathList, outputPath, this);
		}
		return START_NOT_STICKY;
	}

	/**
	 * Reads the clips through ffmpeg's concat demuxer. They are re-encoded, so clips whose audio
	 * differs in rate or channels still join.
	 */
	public void mergeByList(final String listFile, final String outputPath, final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String statusFilePath = FFmpegBroadCastReciever.getStatusFilePath();
				boolean isSuccess = Videokit.getInstance().run(new String[] {
						"-progress", statusFilePath,
						"-f", "concat", "-safe", "0",
						"-i", listFile,
						"-strict", "experimental",
						"-q:v", "3", "-y", outputPath });
				sendResult("com.dorsalia.ffmpeg.videoeditormerge",
						isSuccess ? "success" : "fail", context);
			}
		}).start();
	}

	/**
	 * Each clip is scaled to fit the first clip's frame (kept even for the encoder), padded to
	 * it, brought to one frame rate (clips of different rates would otherwise give the joined
	 * stream a rate of one frame per time-base tick) and joined in list order. Audio is joined
	 * too when every clip has an audio stream.
	 */
	public void mergeDifferentSizes(final List<String> pathList, final String outputPath,
			final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String statusFilePath = FFmpegBroadCastReciever.getStatusFilePath();

				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				retriever.setDataSource(pathList.get(0));
				int width = Integer.parseInt(retriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
				int height = Integer.parseInt(retriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
				String rotation = retriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
				try {
					retriever.release();
				} catch (Exception e) {
				}
				// ffmpeg turns a rotated clip upright before filtering
				if ("90".equals(rotation) || "270".equals(rotation)) {
					int w = width;
					width = height;
					height = w;
				}
				width -= width % 2;
				height -= height % 2;

				boolean allAudio = true;
				for (int i = 0; i < pathList.size(); i++) {
					String audioCodec = null;
					try {
						FFmpegMediaMetadataRetriever mmr = new FFmpegMediaMetadataRetriever();
						mmr.setDataSource(pathList.get(i));
						audioCodec = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
						mmr.release();
					} catch (UnsatisfiedLinkError u) {
					}
					if (audioCodec == null) {
						allAudio = false;
					}
				}

				List<String> command = new ArrayList<String>();
				command.add("-progress");
				command.add(statusFilePath);
				String filter = "";
				String joined = "";
				for (int i = 0; i < pathList.size(); i++) {
					command.add("-i");
					command.add(pathList.get(i));
					filter += "[" + i + ":v]scale=" + width + ":" + height
							+ ":force_original_aspect_ratio=decrease,pad=" + width + ":" + height
							+ ":(ow-iw)/2:(oh-ih)/2,setsar=1,fps=30[v" + i + "];";
					joined += "[v" + i + "]" + (allAudio ? "[" + i + ":a]" : "");
				}
				filter += joined + "concat=n=" + pathList.size() + ":v=1:a=" + (allAudio ? 1 : 0)
						+ (allAudio ? "[v][a]" : "[v]");
				command.add("-strict");
				command.add("experimental");
				command.add("-filter_complex");
				command.add(filter);
				command.add("-map");
				command.add("[v]");
				if (allAudio) {
					command.add("-map");
					command.add("[a]");
				}
				command.add("-q:v");
				command.add("3");
				command.add("-y");
				command.add(outputPath);

				boolean isSuccess = Videokit.getInstance().run(command.toArray(new String[0]));
				sendResult("com.dorsalia.ffmpeg.videoeditormerge",
						isSuccess ? "success" : "fail", context);
			}
		}).start();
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
		context.stopService(new Intent(context, MergeVideoService.class));
	}
}
