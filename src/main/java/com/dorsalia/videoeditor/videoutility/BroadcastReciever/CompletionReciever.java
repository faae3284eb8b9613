package com.dorsalia.videoeditor.videoutility.BroadcastReciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;

import unnamed.AppPrefs;

/**
 * Receives Service3's completion of a compress or convert job (action ACTION, sent to this class
 * from the job's process). It keeps the job's paths for the progress screen and the video
 * processor, ends the progress screen's wait (operationDone; that screen registers no result
 * receiver for these jobs) and sets the job state to 1, which ends VideoProcessor's wait.
 */
public class CompletionReciever extends BroadcastReceiver {

	public static final String ACTION = "com.dorsalia.videoeditor.videoutility.completed";

	/** True once a job has finished successfully; VideoProcessor clears it when a job starts. */
	public static boolean isCompleted = false;
	/** The file the last job wrote. */
	public static String outputFilePath = "";
	/** The source file of the last job (the "original" row of the progress screen). */
	public static String audioPath = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		outputFilePath = intent.getStringExtra("outputFilePath");
		audioPath = intent.getStringExtra("inputFilePath");
		isCompleted = "success".equals(intent.getStringExtra("success"));
		FFmpegBroadCastReciever.operationDone = true;
		AppPrefs.getInstance(context).setState(1);
	}
}
