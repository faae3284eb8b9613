/*
 * Runs one ffmpeg effect job for each start command. onStartCommand reads the job extras and
 * records the pid of a process whose name contains "ApplyEffectService2". It then takes the
 * 270-pixel path when previewVal is 0 and the 720-pixel path otherwise. Both paths probe the
 * source for an audio codec, build a filter chain that scales the video and then applies the
 * expression from effectFilter, and run it through Videokit with progress written to the status
 * file. The outcome goes to sendResult, which broadcasts it, starts SucessFlagGetService, saves
 * the process status, kills the recorded pid and stops this service.
 */
package com.dorsalia.ffmpeg.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;

import java.util.List;

import micromp.video.editor.pro.R;

import unnamed.AppPrefs;
import android.support.v4.app.NotificationCompat;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Foreground service that runs one ffmpeg effect command on a worker thread. It reports the
 * outcome as a broadcast on "com.dorsalia.ffmpeg.applyeffectfilter" with a "success" extra of
 * "success" or "fail".
 */
public class ApplyEffectService extends Service {
	/**
	 * Static, because the static sendResult reads it from the worker threads once the job ends.
	 */
	private static int servicePid;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Intent notificationIntentt = new Intent(this,
				Micromp_progressShowActivity.class);
		notificationIntentt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		notification = new NotificationCompat.Builder(
				this).setContentTitle((CharSequence) "Videos Editor Notification")
				.setContentText((CharSequence) "Video generation in Progress...")
				.setTicker("Notification!").setWhen(System.currentTimeMillis())
				.setContentIntent(PendingIntent.getActivity(this, 0, notificationIntentt, 0))
				.setAutoCancel(true).setOngoing(true).setSmallIcon(R.mipmap.ic_launcher).build();
		// Foreground status with notification id 2291 keeps the service running while the long
		// encode proceeds. Tapping the notification opens the progress screen in a new task.
		startForeground(2291, notification);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		String videoUri = intent.getStringExtra("videoUri");
		String starTime = intent.getStringExtra("startTime");
		String endTime = intent.getStringExtra("endTime");
		String outputPath = intent.getStringExtra("outputPath");
		String effectName = intent.getStringExtra("effectName");
		// previewVal defaults to 0 when the extra is missing, which selects the smaller output.
		int previewVal = intent.getIntExtra("previewVal", 0);
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningServiceInfo> procSrvList = am
				.getRunningServices(1000);

		for (int i = 0; i < procSrvList.size(); i++) {
			if (procSrvList.get(i).process.contains("ApplyEffectService2"))
				servicePid = procSrvList.get(i).pid;
		}
		if (previewVal == 0) {
			applyEffectSmall(videoUri, starTime, endTime, outputPath,
					effectName, this);
		} else {
			applyEffectLarge(videoUri, starTime, endTime, outputPath,
					effectName, this);
		}
		// START_NOT_STICKY: if the system kills the service it is not restarted, so the job is not
		// rerun with a null intent.
		return Service.START_NOT_STICKY;
	}

	/**
	 * Returns at once; the encode runs on its own thread and reports only through sendResult.
	 */
	public void applyEffectSmall(final String videoUri, final String starTime,
			final String endTime, final String outputPath,
			final String effectName, final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {

				String dirName = FFmpegBroadCastReciever.getStatusFilePath();
				String source = videoUri;
				String destination = outputPath;
				String start = starTime;
				String end = endTime;

				boolean result = false;
				// An unknown name gives null, which concatenation turns into the text "null",
				// ffmpeg's name for a pass-through filter, so the clip is only scaled.
				String effects = effectFilter(effectName);
				String codecaudio = null;

				// UnsatisfiedLinkError or a RuntimeException from the retriever leaves codecaudio
				// null and selects the video-only command. Any other throwable ends the thread
				// before a result is sent.
				FFmpegMediaMetadataRetriever mmr = null;
				try {
					mmr = new FFmpegMediaMetadataRetriever();
					mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
					mmr.setDataSource(videoUri);
					codecaudio = mmr
							.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
					mmr.release();
				} catch (RuntimeException e) {
					if (mmr != null)
						mmr.release();
				} catch (UnsatisfiedLinkError u) {

				}

				// Without an audio stream only the filtered video is mapped
				if (codecaudio == null) {
					// -ss after -i seeks in the output, and endTime is passed to -t, so it is a
					// length and not an end position. scale=-1:270 fixes the height at 270 and
					// keeps the aspect ratio: a 1920x1080 source becomes 480x270. -y overwrites an
					// existing destination.
					result = Videokit
							.getInstance()
							.run(new String[] { "-progress", dirName, "-i",
									source, "-ss", start, "-t", end, "-strict",
									"experimental", "-filter_complex",
									"[0:v]scale=-1:270," + effects + "[bg]",
									"-map", "[bg]", "-q:v", "3", "-y",
									destination });
					if (result) {
						sendResult("com.dorsalia.ffmpeg.applyeffectfilter",
								"success", context);
					} else {
						sendResult("com.dorsalia.ffmpeg.applyeffectfilter",
								"fail", context);
					}
				} else {
					// Same command plus -map 0:a, which copies the input's audio streams into the
					// output next to the filtered video.
					result = Videokit
							.getInstance()
							.run(new String[] { "-progress", dirName, "-i",
									source, "-ss", start, "-t", end, "-strict",
									"experimental", "-filter_complex",
									"[0:v]scale=-1:270," + effects + "[bg]",
									"-map", "[bg]", "-map", "0:a", "-q:v", "3",
									"-y", destination });
					if (result) {
						sendResult("com.dorsalia.ffmpeg.applyeffectfilter",
								"success", context);
					} else {
						sendResult("com.dorsalia.ffmpeg.applyeffectfilter",
								"fail", context);
					}
				}
			}
		}).start();

	}

	/**
	 * Same flow as applyEffectSmall, but the output is scaled to a height of 720: 1920x1080 stays
	 * 1920x1080 and 1280x720 stays the same size.
	 */
	public void applyEffectLarge(final String videoUri, final String starTime,
			final String endTime, final String outputPath,
			final String effectName, final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {

				String dirName = FFmpegBroadCastReciever.getStatusFilePath();
				String source = videoUri;
				String destination = outputPath;
				String start = starTime;
				String end = endTime;

				boolean result = false;
				String effects = effectFilter(effectName);
				String codecaudio = null;

				// Any RuntimeException or UnsatisfiedLinkError here leaves codecaudio null, which
				// selects the video-only command.
				try {
					FFmpegMediaMetadataRetriever mmr = new FFmpegMediaMetadataRetriever();
					mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
					mmr.setDataSource(videoUri);
					codecaudio = mmr
							.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
					mmr.release();
				} catch (RuntimeException e) {

				} catch (UnsatisfiedLinkError u) {

				}

				if (codecaudio == null) {
					result = Videokit
							.getInstance()
							.run(new String[] { "-progress", dirName, "-i",
									source, "-ss", start, "-t", end, "-strict",
									"experimental", "-filter_complex",
									"[0:v]scale=-1:720," + effects + "[bg]",
									"-map", "[bg]", "-q:v", "3", "-y",
									destination });
					if (result) {
						sendResult("com.dorsalia.ffmpeg.applyeffectfilter",
								"success", context);
					} else {
						sendResult("com.dorsalia.ffmpeg.applyeffectfilter",
								"fail", context);
					}
				} else {
					result = Videokit
							.getInstance()
							.run(new String[] { "-progress", dirName, "-i",
									source, "-ss", start, "-t", end, "-strict",
									"experimental", "-filter_complex",
									"[0:v]scale=-1:720," + effects + "[bg]",
									"-map", "[bg]", "-map", "0:a", "-q:v", "3",
									"-y", destination });
					if (result) {
						sendResult("com.dorsalia.ffmpeg.applyeffectfilter",
								"success", context);
					} else {
						sendResult("com.dorsalia.ffmpeg.applyeffectfilter",
								"fail", context);
					}
				}
			}
		}).start();

	}

	/**
	 * Any result other than "success" takes the failure path. Success sends flag 2 and process
	 * status 2; failure sends flag 3 and status 3. The broadcast is sent before the pid is killed
	 * and the service stopped, so listeners are told before the service goes away.
	 */
	private static void sendResult(String action, String result,
			Context context) {
		if (result.equals("success")) {
			Intent intent = new Intent();
			intent.setAction(action);
			intent.putExtra("success", result);
			context.sendBroadcast(intent);
			Intent intent1 = new Intent(context, SucessFlagGetService.class);
			intent1.putExtra("flag", 2);
			intent1.putExtra("intent", "video");
			context.startService(intent1);
			AppPrefs apps = AppPrefs.getInstance(context);
			apps.setProcessStatus(2);
			android.os.Process.killProcess(servicePid);
			Intent serviceIntent = new Intent(context,
					ApplyEffectService.class);
			context.stopService(serviceIntent);
		} else {
			Intent intent = new Intent();
			intent.setAction(action);
			intent.putExtra("success", result);
			context.sendBroadcast(intent);
			Intent intent1 = new Intent(context, SucessFlagGetService.class);
			intent1.putExtra("flag", 3);
			intent1.putExtra("intent", "video");
			context.startService(intent1);
			AppPrefs apps = AppPrefs.getInstance(context);
			apps.setProcessStatus(3);
			android.os.Process.killProcess(servicePid);
			Intent serviceIntent = new Intent(context,
					ApplyEffectService.class);
			context.stopService(serviceIntent);

		}
	}

	Notification notification;
	String filesDir = "/sdcard/Android/data/com.dorsalia.videoeditor/.files/";

	// Maps an effect name to its ffmpeg filter expression, or null if unknown
	public String effectFilter(final String effectName) {
		// Matching ignores case, so "SEPIA" and "sepia" map alike, and the first matching branch
		// wins.
		String effect = null;
		if (effectName.equalsIgnoreCase("Sepia")) {
			effect = "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131";
		} else if (effectName.equalsIgnoreCase("invert_color")) {
			effect = "curves=negative";
		} else if (effectName.equalsIgnoreCase("gray_scale")) {
			effect = "colorchannelmixer=.33:.59:.11:0:.33:.59:.11:0:.33:.59:.11";
		} else if (effectName.equalsIgnoreCase("lighter")) {
			effect = "curves=lighter";
		} else if (effectName.equalsIgnoreCase("Hue")) {
			effect = "hue=h=90:s=1";
		} else if (effectName.equalsIgnoreCase("sharpen")) {
			// Each convolution value lists a 3x3 matrix for each of the four planes, separated by
			// colons. Blur, edgeenhance and edgedetect add per-plane scale factors, and the last
			// two also add a bias.
			effect = "convolution=0 -1 0 -1 5 -1 0 -1 0:0 -1 0 -1 5 -1 0 -1 0:0 -1 0 -1 5 -1 0 -1 0:0 -1 0 -1 5 -1 0 -1 0";
		} else if (effectName.equalsIgnoreCase("blur")) {
			effect = "convolution=1 1 1 1 1 1 1 1 1:1 1 1 1 1 1 1 1 1:1 1 1 1 1 1 1 1 1:1 1 1 1 1 1 1 1 1:1/9:1/9:1/9:1/9";
		} else if (effectName.equalsIgnoreCase("edgeenhance")) {
			effect = "convolution=0 0 0 -1 1 0 0 0 0:0 0 0 -1 1 0 0 0 0:0 0 0 -1 1 0 0 0 0:0 0 0 -1 1 0 0 0 0:5:1:1:1:0:128:128:128";
		} else if (effectName.equalsIgnoreCase("edgedetect")) {
			effect = "convolution=0 1 0 1 -4 1 0 1 0:0 1 0 1 -4 1 0 1 0:0 1 0 1 -4 1 0 1 0:0 1 0 1 -4 1 0 1 0:5:5:5:1:0:128:128:128";
		} else if (effectName.equalsIgnoreCase("emboss")) {
			effect = "convolution=-2 -1 0 -1 1 1 0 1 2:-2 -1 0 -1 1 1 0 1 2:-2 -1 0 -1 1 1 0 1 2:-2 -1 0 -1 1 1 0 1 2";
		} else if (effectName.equalsIgnoreCase("ColorNegative")) {
			effect = "curves=color_negative";
		} else if (effectName.equalsIgnoreCase("CrossProcess")) {
			effect = "curves=cross_process";
		} else if (effectName.equalsIgnoreCase("darker")) {
			effect = "curves=darker";
		} else if (effectName.equalsIgnoreCase("increase_contrast")) {
			effect = "curves=increase_contrast";
		} else if (effectName.equalsIgnoreCase("linear_contrast")) {
			effect = "curves=linear_contrast";
		} else if (effectName.equalsIgnoreCase("medium_contrast")) {
			effect = "curves=medium_contrast";
		} else if (effectName.equalsIgnoreCase("strong_contrast")) {
			effect = "curves=strong_contrast";
		} else if (effectName.equalsIgnoreCase("Vintage")) {
			effect = "curves=vintage";
		} else if (effectName.equalsIgnoreCase("Brightness")) {
			effect = "colorlevels=romin=0.5:gomin=0.5:bomin=0.5";
		} else if (effectName.equalsIgnoreCase("Vignette")) {
			effect = "vignette=PI/4";
		}
		return effect;
	}
}
