/*
 * Shows a progress dialog while an FFmpeg job runs, registering FFmpegBroadCastReciever for the
 * broadcast action that matches the "flag" extra. A background ProgressPoller thread reads the
 * status file every 100 ms, keeps the latest out_time_ms value, empties the file and posts a UI
 * update that converts the value to a percentage of the stored KEY_DURATION. The loop ends on
 * "progress=end", the receiver's operationDone flag, an app status of 2, or Cancel. It then closes
 * the dialog and, unless the job was cancelled, opens Micromp_ActivityEffect_Preview on the output
 * path.
 */
package com.dorsalia.videoeditor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;

import java.io.File;
import java.io.PrintWriter;
import java.util.List;
import java.util.Scanner;

import micromp.video.editor.pro.R;

import unnamed.AppPrefs;
import unnamed.PrefsStore;

public class Micromp_ActivityEffect_PreviewProgress extends Activity {
	public static ProgressBar progressBar;
	/**
	 * Last value written to the bar by the poller; reset to 0 on Cancel.
	 */
	public static int progressValue = 0;

	public static Micromp_ActivityEffect_PreviewProgress instance = null;

	RelativeLayout progressLayout;

	/**
	 * Set by Cancel; it ends the poll loop and stops FinishRunnable from opening the preview.
	 */
	boolean cancelled = false;

	/**
	 * Set by parseProgressFile when the last line read contains "progress=end".
	 */
	boolean encodeComplete;
	/**
	 * Set by the poll thread once it leaves its loop; until then back presses are ignored.
	 */
	boolean finished;
	AppPrefs appState;
	Button cancelButton;
	private TextView timeLabel;

	FFmpegBroadCastReciever receiver;

	String flag = "";

	public boolean completeOnFinish = true;
	private Handler mainHandler = new Handler();
	int progressPercent = 0;

	/**
	 * Filled when Cancel scans the running services; any service that is not found leaves its pid
	 * at 0.
	 */
	int videoSpeedPid = 0, trimPid = 0, mp3Pid = 0, mergePid = 0, gifPid = 0, effectPid = 0,
			reservedPidA = 0, reservedPidB = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.micromp_activity_progress_show_dialog);

		instance = this;

		progressText = "00";
		encodeComplete = false;
		appState = AppPrefs.getInstance(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		timeLabel = (TextView) findViewById(R.id.textView1);

		receiver = new FFmpegBroadCastReciever();

		flag = getIntent().getStringExtra("flag");

		// A flag matching none of these branches registers no receiver.
		if (flag.equals("Fragment_TrimVideo")) {
			registerReceiver(receiver, new IntentFilter("com.dorsalia.ffmpeg.videoeditortrim"));
		} else if (flag.equals("filter")) {
			registerReceiver(receiver,
					new IntentFilter("com.dorsalia.ffmpeg.applygiffilter"));
		} else if (flag.equals("effect")) {
			registerReceiver(receiver, new IntentFilter(
					"com.dorsalia.ffmpeg.applyeffectfilter"));
		} else if (flag.equals("audio")) {
			registerReceiver(receiver, new IntentFilter(
					"com.dorsalia.ffmpeg.addaudioTovideo"));
		} else if (flag.equals("videotomp3")) {
			registerReceiver(receiver, new IntentFilter(
					"com.dorsalia.ffmpeg.videoeditorvideotomp3"));
		} else if (flag.equals("videospeed")) {
			registerReceiver(receiver, new IntentFilter(
					"com.dorsalia.ffmpeg.videoeditorvideospeed"));
		} else if (flag.equals("Mergevideo")) {
			registerReceiver(receiver, new IntentFilter(
					"com.dorsalia.ffmpeg.videoeditormerge"));
		}

		finished = false;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		cancelButton = (Button) findViewById(R.id.nbtnCancel);
		attachTouchEffect(cancelButton);
		progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);

		cancelButton.setOnClickListener(new CancelKillListener());

		// Called after the progress bar is looked up, because the poller's UI updates write to it.
		startPolling();

	}

	class CancelKillListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {

			// Acts only when the button text is exactly "Cancel".
			if (cancelButton.getText().equals("Cancel")) {

				completeOnFinish = false;

				cancelled = true;
				FFmpegBroadCastReciever.enabled = true;
				mainHandler.removeCallbacks(null);

				progressValue = 0;
				ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

				// Returns up to 1000 running services. A service whose process name contains one
				// of the six markers records its pid, and if several match the same marker, the
				// last one wins.
				List<ActivityManager.RunningServiceInfo> pids = manager
						.getRunningServices(1000);

				for (int i = 0; i < pids.size(); i++) {

					if (pids.get(i).process.contains("videospeedservice1")) {
						videoSpeedPid = pids.get(i).pid;

					}

					if (pids.get(i).process.contains("trimvideoservice2")) {
						trimPid = pids.get(i).pid;

					}

					if (pids.get(i).process.contains("videotomp3service3")) {
						mp3Pid = pids.get(i).pid;

					}

					if (pids.get(i).process.contains("videotomergeservice4")) {
						mergePid = pids.get(i).pid;

					}

					if (pids.get(i).process.contains("ApplyGifService2")) {
						gifPid = pids.get(i).pid;

					}

					if (pids.get(i).process.contains("ApplyEffectService2")) {
						effectPid = pids.get(i).pid;

					}

				}

				// The partial output named in KEY_OUTPUT_PATH is deleted before the processes are
				// killed. A missing preference or a failed delete is ignored.
				try {
					File toDelete = new File(PrefsStore.getString(
							Micromp_ActivityEffect_PreviewProgress.this, PrefsStore.KEY_OUTPUT_PATH));
					if (toDelete.exists()) {
						toDelete.delete();
					}

				} catch (Exception e) {
				}

				Process.killProcess(videoSpeedPid);
				Process.killProcess(trimPid);
				Process.killProcess(mp3Pid);
				Process.killProcess(mergePid);
				Process.killProcess(gifPid);
				Process.killProcess(effectPid);
				// Empties the status file so that a later poll does not read this job's last
				// lines.
				clearOutputFile();
				finish();
			}

		}

	}

	public void startPolling() {
		Thread t = new Thread(new ProgressPoller());
		t.start();
	}

	class ProgressPoller implements Runnable {
		@Override
		public void run() {

			while (!encodeComplete && !FFmpegBroadCastReciever.operationDone
					&& appState.getStatus() != 2
					&& !cancelled) {
				try {
					parseProgressFile(FFmpegBroadCastReciever
							.getStatusFilePath());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Posted on every pass, even when parsing failed, in which case the previous
				// progressText is shown again.
				mainHandler.post(new ProgressTextRunnable());
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			try {
				// uiHandler was created on the main thread, so FinishRunnable runs there.
				uiHandler.post(new FinishRunnable());
			} catch (Exception e) {
			}
			finished = true;
		}

		class ProgressTextRunnable implements Runnable {
			@Override
			public void run() {
				// For example, progressText "3500000" with KEY_DURATION 7000 gives 3500000 / 7000
				// × 100 / 1000 = 50. Once the bar or the new value passes 99, the bar is left
				// unchanged.
				progressPercent = (int) computePercent();

				if (progressBar.getProgress() > 99 || progressPercent > 99) {

				} else {
					progressBar.setProgress(progressPercent);
					progressValue = progressBar.getProgress();

				}
			}
		}

		class FinishRunnable implements Runnable {
			@Override
			public void run() {

				if (completeOnFinish) {
					clearOutputFile();
					finish();

				} else {
					clearOutputFile();
					finish();

				}
				if (!cancelled) {

					// Opens the preview on the stored output path only when the job was not
					// cancelled.
					Intent i = new Intent(
							Micromp_ActivityEffect_PreviewProgress.this,
							Micromp_ActivityEffect_Preview.class);
					i.putExtra("videouri",
							PrefsStore.getString(
									Micromp_ActivityEffect_PreviewProgress.this,
									PrefsStore.KEY_OUTPUT_PATH) + "");
					startActivity(i);
				}

			}

		}

	}

	String progressText = "00";

	/**
	 * Reads every line and keeps the split of the last line containing "out_time_ms", plus the
	 * very last line. For example, "out_time_ms=3500000" followed by "progress=continue" stores
	 * "3500000". Emptying the file afterwards means each poll sees only lines written since the
	 * previous one. If no out_time_ms line was read, index 1 throws first, so progressText stays
	 * unchanged and the end check is skipped.
	 */
	public void parseProgressFile(String fileName) {
		try {
			String lastLine = "";
			String[] lastLineSplit = { "" };
			Scanner sc = new Scanner(new File(fileName));
			while (sc.hasNextLine()) {
				String line = sc.nextLine();
				if (line.contains("out_time_ms")) {
					lastLineSplit = line.split("=");
				}

				lastLine = line;
			}
			sc.close();

			progressText = lastLineSplit[1];
			readProgress(progressText);
			clearOutputFile();
			if (lastLine.contains("progress=end")) {
				encodeComplete = true;
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Returns the value last stored by parseProgressFile.
	 */
	public String readProgress(String fileName) {
		return progressText;
	}

	/**
	 * Truncates the status file to empty; any failure to open it is swallowed.
	 */
	public void clearOutputFile() {
		try {
			PrintWriter pr = new PrintWriter(
					new File(FFmpegBroadCastReciever.getStatusFilePath()));
			pr.print("");
			pr.close();

		} catch (Exception e) {

		}
	}

	@Override
	public void onBackPressed() {
		if (finished)
			super.onBackPressed();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Wrapped in a try because an unmatched flag registers no receiver, and unregistering
			// one that was never registered throws.
			unregisterReceiver(receiver);

		} catch (Exception e) {

		}

		instance = null;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Returns 0 when either value is missing or not numeric.
	 */
	public double computePercent() {
		double percent = 0;

		try {
			percent = Double.parseDouble(readProgress("return"))
					/ PrefsStore.getLong(this, PrefsStore.KEY_DURATION).longValue() * 100.0 / 1000.0;
		} catch (Exception e) {

		}
		return percent;
	}

	private void attachTouchEffect(View button) {
		button.setOnTouchListener(new ProgressTouchEffect());
	}

	/**
	 * Darkens the background while pressed and clears it on release or cancel. Returning false
	 * lets the click still reach the button.
	 */
	class ProgressTouchEffect implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				v.getBackground().setColorFilter(0x4d000000, PorterDuff.Mode.SRC_ATOP);
				v.invalidate();
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				v.getBackground().clearColorFilter();
				v.invalidate();
				break;
			}
			}

			return false;
		}
	}

	/**
	 * A field initialiser, so the handler exists from construction, before onCreate starts the
	 * poller.
	 */
	private Handler uiHandler = new Handler();
}
