/*
 * Starts a trim job on worker services and handles the first result broadcast that follows.
 * runProcessing resets the static job flags, makes sure the merge-list file exists, and stores
 * process status 1 in AppPrefs. It then kills the worker processes whose names contain service1 to
 * service4 and, for "trim", parses the bounds from datas and starts TrimSegments through
 * startTrimSegments. onReceive reads the "success" extra of the first broadcast after that reset
 * and records it in operationDone. It then kills trimPid, stops TrimSegments and dismisses the
 * GalleryAdapter progress dialog. State passes between calls only through static fields, so a new
 * runProcessing call is what re-arms onReceive.
 */
package com.dorsalia.ffmpeg;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.dorsalia.ffmpeg.services.ser.TrimSegments;
import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AppPrefs;
import unnamed.GalleryAdapter;

public class FFmpegBrocastReceiver extends BroadcastReceiver {

	/**
	 * Static, so other classes can poll the job state without holding this receiver instance.
	 */
	public static boolean operationDone = false, processing = false;

	public static String operation, defaultFormat = "mp4";

	private static Context appContext;

	AppPrefs appPrefs;
	String endTimeText = "";
	long startMs, endMs;

	public static boolean enabled = false;
	/**
	 * receiveCount gates onReceive: it is zero only between a runProcessing reset and the first
	 * broadcast that arrives.
	 */
	static int trimPid, service1Pid, service2Pid, service3Pid, service4Pid,
			receiveCount = 0;
	public static long trimLength = 0;

	public FFmpegBrocastReceiver() {
		operationDone = false;
	}

	public void runProcessing(String[] datas, String operation, Context context) {

		// Resetting receiveCount here lets onReceive handle the coming job's first broadcast.
		receiveCount = 0;
		processing = false;
		operationDone = false;
		busy = false;
		trimLength = 0;
		try {
			// An IOException is only printed, so a job still starts without the merge-list file.
			createMergeFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		appContext = context;
		appPrefs = AppPrefs.getInstance(appContext);
		processing = false;
		appPrefs.setProcessStatus(1);
		FFmpegBrocastReceiver.operation = operation;
		Micromp_progressShowActivity.progressValue = 0;

		ActivityManager am = (ActivityManager) appContext
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningServiceInfo> procSrvList = am
				.getRunningServices(1000);

		// Kill any worker service processes left over from a previous job
		for (int i = 0; i < procSrvList.size(); i++) {
			if (procSrvList.get(i).process.contains("service1"))
				service1Pid = procSrvList.get(i).pid;
			if (procSrvList.get(i).process.contains("service2"))
				service2Pid = procSrvList.get(i).pid;
			if (procSrvList.get(i).process.contains("service3"))
				service3Pid = procSrvList.get(i).pid;
			if (procSrvList.get(i).process.contains("service4"))
				service4Pid = procSrvList.get(i).pid;
		}
		android.os.Process.killProcess(service1Pid);

		android.os.Process.killProcess(service2Pid);
		android.os.Process.killProcess(service3Pid);
		android.os.Process.killProcess(service4Pid);

		System.gc();

		// For trim, datas holds start ms, end ms, a total-duration string, the input path and a
		// position string, in that order; non-numeric bounds make parseLong throw. With 65000 and
		// 130500, trimLength is 65500, startTrim is "00:01:05" and the second value is the length
		// formatted as "00:01:05".
		if (operation.equals("trim")) {
			String split1 = datas[0];
			String split2 = datas[1];
			String splitSize = datas[2];
			startMs = Long.parseLong(split1);
			endMs = Long.parseLong(split2);
			trimLength = endMs - startMs;
			String startTrim = formatTime(startMs);
			String endTrim = formatTime(endMs - startMs);
			String inputPATH = datas[3];
			String en = datas[4];
			this.endTimeText = inputPATH;
			startTrimSegments(startTrim, endTrim, splitSize, inputPATH, en);

		}
	}

	/**
	 * createNewFile leaves an existing file as it is, so repeated jobs reuse the same merge list.
	 */
	public void createMergeFile() throws IOException {
		File f = new File(getMergeListPath());
		f.createNewFile();

	}

	/**
	 * Creates the MergedVideos folder on external storage if it is absent, so callers can write
	 * the list file straight away.
	 */
	public static String getMergeListPath() {
		File videoExportDir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/MergedVideos");
		if (!videoExportDir.exists()) {
			videoExportDir.mkdirs();
		}
		return videoExportDir.getAbsolutePath() + "/VidMerge.txt";
	}

	/**
	 * Uses whole units of each field, so milliseconds are dropped: 3725999 ms gives 1 h, 62 - 60 =
	 * 2 min and 3725 - 3720 = 5 s, which is "01:02:05". Hours are not wrapped at 24.
	 */
	public static String formatTime(long trimTime) {

		long millis = trimTime;

		return String.format(
				"%02d:%02d:%02d",
				TimeUnit.MILLISECONDS.toHours(millis),
				TimeUnit.MILLISECONDS.toMinutes(millis)
						- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
								.toHours(millis)),
				TimeUnit.MILLISECONDS.toSeconds(millis)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(millis)));

	}

	public static void prepareDirectories() {

		try {
			File parent = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/.videoseg");

		} catch (Exception e) {
		}

		try {
			File parent = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Audio");
		} catch (Exception e) {
		}
	}

	/**
	 * Reads startMs and endMs from fields, so it must run after runProcessing has set them. The
	 * extras carry the start and length as HH:MM:SS and also as raw milliseconds, and counter
	 * starts at "0".
	 */
	public void startTrimSegments(String text1, String text2, String text3,
			String text4, String text5) {

		try {
			Intent serviceIntent = new Intent(appContext, TrimSegments.class);
			// Stopping first means the startService below begins with no earlier TrimSegments
			// instance still running.
			appContext.stopService(serviceIntent);
		} catch (Exception e) {
		}
		Intent serviceIntent = new Intent(appContext, TrimSegments.class);

		serviceIntent.putExtra("mintime", "" + text1);
		serviceIntent.putExtra("maxtime", "" + text2);

		serviceIntent.putExtra("sttime", "" + startMs);
		serviceIntent.putExtra("endt", "" + endMs);
		serviceIntent.putExtra("counter", "0");
		serviceIntent.putExtra("videopath", text4);
		serviceIntent.putExtra("totalduration", text3);
		serviceIntent.putExtra("pos", text5);
		appContext.startService(serviceIntent);
	}

	public boolean busy = false;
	int counter = 0;

	@Override
	public void onReceive(Context context, Intent intent) {

		String result = intent.getStringExtra("success");
		// Only the first result broadcast after a job start is handled
		if (receiveCount == 0) {
			receiveCount += 1;
			// Any other value, including a missing extra, takes the failure branch.
			if ("success".equals(result)) {
				operationDone = true;
				// On success, cleanup happens only for trim. The failure branch below cleans up
				// for every operation.
				if (operation.equals("trim")) {
					try {
						counter = 0;
						android.os.Process.killProcess(trimPid);
						Intent serviceIntent = new Intent(context,
								TrimSegments.class);
						context.stopService(serviceIntent);

						try {
							if (GalleryAdapter.progressDialog != null) {
								GalleryAdapter.progressDialog.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
					}
					prepareDirectories();
				}

			} else {
				operationDone = false;

				try {
					counter = 0;
					android.os.Process.killProcess(trimPid);
					Intent serviceIntent = new Intent(context,
							TrimSegments.class);
					context.stopService(serviceIntent);

					try {
						if (GalleryAdapter.progressDialog != null) {
							GalleryAdapter.progressDialog.dismiss();

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
				}
				prepareDirectories();
				prepareDirectories();
			}
		}

	}

}
