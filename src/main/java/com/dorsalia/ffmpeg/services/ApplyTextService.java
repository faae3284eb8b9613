package com.dorsalia.ffmpeg.services;

import android.app.ActivityManager;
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
import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import micromp.video.editor.pro.R;

import unnamed.AppPrefs;

/**
 * Foreground service that draws the texts of the text editor over a video with FFmpeg on a
 * worker thread, the way ApplyGifService draws stickers. Text i was saved by the editor as
 * textDir/image<i>.png; its entry in allPathStringList is
 * text##textSize##textColor##left##top##rotation##startMs##endMs##previewWidth, so the image is
 * drawn with its top-left corner at left,top (rotated about its centre by rotation degrees) from
 * startMs to endMs. Place and image are in pixels of the preview, which showed the video
 * previewWidth pixels wide; both are scaled by the video's width over previewWidth. The outcome is broadcast on "com.dorsalia.ffmpeg.applytextfilter".
 */
public class ApplyTextService extends Service {
	private static int servicePid;
	Notification notification;
	List<String> pathList;

	/** The folder Micromp_AddMultyTextActivity saves the text images in. */
	String textDir = Environment.getExternalStorageDirectory() + "/Android/data/com.example.videoeditor/.files/textdir";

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
		// startTime and endTime go to -ss and -t, so endTime is the length of the clip.
		String videoUri = intent.getStringExtra("videoUri");
		String startTime = intent.getStringExtra("startTime");
		String endTime = intent.getStringExtra("endTime");
		String outputPath = intent.getStringExtra("outputPath");
		pathList = intent.getStringArrayListExtra("allPathStringList");

		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> procInfos = am.getRunningServices(1000);
		for (int i = 0; i < procInfos.size(); i++) {
			if (procInfos.get(i).process.contains("ApplyTextService")) {
				servicePid = procInfos.get(i).pid;
			}
		}

		if (pathList.size() <= 0) {
			trimVideo(videoUri, startTime, endTime, outputPath, this);
		} else {
			overlayTexts(videoUri, startTime, endTime, outputPath, pathList, this);
		}
		return START_NOT_STICKY;
	}

	/**
	 * With no text the clip is only cut, with stream copy. -ss goes before -i, so the cut starts
	 * at a key frame; after -i, a copied stream whose first frame lies before the start would be
	 * dropped up to the next key frame.
	 */
	public void trimVideo(final String videoUri, final String startTime, final String endTime,
			final String outputPath, final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String filePath = FFmpegBroadCastReciever.getStatusFilePath();
				boolean isSuccess = Videokit.getInstance().run(new String[] {
						"-progress", filePath, "-ss", startTime, "-i", videoUri, "-t", endTime,
						"-acodec", "copy", "-vcodec", "copy", "-y", outputPath });
				sendResult("com.dorsalia.ffmpeg.applytextfilter",
						isSuccess ? "success" : "fail", context);
			}
		}).start();
	}

	/**
	 * Input 0 is the video and input i+1 the image of text i. Each image is scaled from preview
	 * to video pixels (the width of a split copy of the picture it is drawn on / previewWidth),
	 * then rotated inside a box that holds the whole turned image, and that box is centred where
	 * the unturned image's centre was, scaled alike.
	 * Overlays chain through t0, t1, ..., so later texts are drawn on top; each is enabled between
	 * its start and end, in seconds of the source.
	 */
	public void overlayTexts(final String videoUri, final String startTime, final String endTime,
			final String outputPath, final List<String> pathList, final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String filePath = FFmpegBroadCastReciever.getStatusFilePath();

				List<String> command = new ArrayList<String>();
				command.add("-progress");
				command.add(filePath);
				command.add("-i");
				command.add(videoUri);

				String filter = "";
				String overlays = "";
				String last = "0:v";
				for (int i = 0; i < pathList.size(); i++) {
					String[] list = pathList.get(i).split("##");
					double left = Double.parseDouble(list[3]);
					double top = Double.parseDouble(list[4]);
					String angle = Double.parseDouble(list[5]) + "*PI/180";
					double startSec = Double.parseDouble(list[6]) / 1000.0;
					double endSec = Double.parseDouble(list[7]) / 1000.0;
					String scale = "*main_w/" + Integer.parseInt(list[8]);
					String refScale = "*rw/" + Integer.parseInt(list[8]);

					String image = textDir + "/image" + i + ".png";
					int[] size = pngSize(image);
					double centreX = left + size[0] / 2.0;
					double centreY = top + size[1] / 2.0;

					command.add("-loop");
					command.add("1");
					command.add("-i");
					command.add(image);

					filter += "[" + last + "]split[ref" + i + "][size" + i + "];[" + (i + 1) + ":v][size" + i
							+ "]scale=w=iw" + refScale + ":h=ih" + refScale + "[img" + i + "];";
					filter += "[img" + i + "]rotate=" + angle + ":ow=rotw(" + angle
							+ "):oh=roth(" + angle + "):c=black@0,setpts=PTS-STARTPTS[txt" + i
							+ "];";
					overlays += "[ref" + i + "][txt" + i + "]overlay="
							+ "x=" + centreX + scale + "-overlay_w/2:"
							+ "y=" + centreY + scale + "-overlay_h/2:"
							+ "enable='between(t," + startSec + "," + endSec + ")'"
							+ ":shortest=1";
					if (i < pathList.size() - 1) {
						last = "t" + i;
						overlays += "[" + last + "];";
					}
				}

				command.add("-ss");
				command.add(startTime);
				command.add("-t");
				command.add(endTime);
				command.add("-strict");
				command.add("experimental");
				command.add("-filter_complex");
				command.add(filter + overlays);
				command.add("-q:v");
				command.add("3");
				command.add("-y");
				command.add(outputPath);

				boolean isSuccess = Videokit.getInstance().run(command.toArray(new String[0]));
				sendResult("com.dorsalia.ffmpeg.applytextfilter",
						isSuccess ? "success" : "fail", context);
			}
		}).start();
	}

	/**
	 * Width and height of a PNG, read from its IHDR chunk (bytes 16 to 23). An unreadable file
	 * gives 0 by 0, and ffmpeg then reports the failure.
	 */
	static int[] pngSize(String path) {
		int[] size = new int[2];
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(path));
			try {
				in.skipBytes(16);
				size[0] = in.readInt();
				size[1] = in.readInt();
			} finally {
				in.close();
			}
		} catch (IOException e) {
		}
		return size;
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
		context.stopService(new Intent(context, ApplyTextService.class));
	}
}
