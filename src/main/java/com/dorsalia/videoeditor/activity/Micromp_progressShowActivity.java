/*
 * Shows the progress of a media job started by another screen, then offers play, share, delete and
 * navigation actions on its output. onCreate registers an FFmpegBroadCastReciever for the action
 * that matches the launch "flag" extra. It then starts a background thread that polls the status
 * file every 100 ms, parses the last out_time_ms value and posts percentage updates to the UI
 * thread. The thread stops on progress=end, on the receiver's operationDone flag, on a settings
 * success flag of 2, or on cancel. It then posts ThreadFinishListener, which swaps the progress
 * layout for the done layout. Output and original paths come from PrefsStore keys, and sibling
 * screens are reached through their static instance fields.
 */
package com.dorsalia.videoeditor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.fragmentexample.ActivityViewVideo;
import com.dorsalia.videoeditor.addaudiotovideo.Micromp_AddMusicActivity;
import com.dorsalia.videoeditor.applicationclass.Applicationclass;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;
import com.dorsalia.videoeditor.outputGallery.Micromp_ActivityOutputGallery;
import com.dorsalia.videoeditor.videoutility.BroadcastReciever.CompletionReciever;
import com.dorsalia.videoeditor.videoutility.Micromp_ActivityCompress;
import com.dorsalia.videoeditor.videoutility.Micromp_ActivityConvert;
import com.dorsalia.videoeditor.videoutility.Service3;
import com.facebook.ads.g;
import com.facebook.ads.h;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;

import java.io.File;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Scanner;

import micromp.video.editor.pro.R;
import unnamed.AdConfig;
import unnamed.AppPrefs;
import unnamed.CommandArgs;
import unnamed.FileDeleter;
import unnamed.PrefsStore;
import unnamed.ProcessTracker;
import unnamed.bcg;
import unnamed.bci;
import unnamed.bcj;

/**
 * Several fields are static so that other classes can reach this screen and its progress bar.
 * activityInstance is set in onCreate and is also used as the Context for the delete dialog and
 * the audio player.
 */
public class Micromp_progressShowActivity extends Activity {

	/** global instance of self activity **/
	public static Micromp_progressShowActivity activityInstance = null;

	/** progress bar and it's value keeping static value alive **/
	public static ProgressBar progressBar;
	public static boolean finishedFlag = false;
	/**
	 * Mirrors the last value shown on progressBar and is reset to 0 when the user cancels.
	 */
	public static int progressValue = 0;
	AppPrefs settings;
	public View placeholderView = null;
	/**
	 * Holds the text after '=' on the latest out_time_ms line read by parseProgressFile. It starts
	 * as "00", so computeProgress yields 0 until the first line is parsed.
	 */
	public String outTime;
	/**
	 * While false, each progress tick calls refreshProgress before it computes the percentage.
	 */
	boolean dataLoaded = false;

	// complete process flag
	boolean processComplete;
	/**
	 * Set only by the cancel branch of cancelButton. The monitor loop checks it on every pass and
	 * exits once it is true.
	 */
	boolean cancelled = false;

	/** UI controls **/
	ImageView iconView;
	Button listButton, cancelButton, playButton;
	Button homeButton, shareButton;
	private TextView percentText;
	TextView messageText;
	LinearLayout doneLayout;
	RelativeLayout progressLayout,deleteCreatedLayout, deleteOriginalLayout;
	String originalSizeLabel, createdSizeLabel;
	/**
	 * Becomes true only after the monitor thread has left its loop and posted the finish runnable.
	 * onBackPressed ignores the back key until then.
	 */
	boolean threadDone;

	TextView originalSizeText, createdSizeText;
	RelativeLayout originalSizeBar, createdSizeBar;

	TextView originalNameText, createdNameText;

	LinearLayout deleteLayout;
	private boolean deleted;

	// completion broadcast reciever
	FFmpegBroadCastReciever receiver;
	// operation flag passed by the launching activity
	String launchFlag = "";

	// handler to run thread monitoring progress
	private Handler mainHandler = new Handler();

	// process tracker
	ProcessTracker processTracker;
	/**
	 * Cleared by cancel. ThreadFinishListener branches on it when the monitor thread ends.
	 */
	public boolean keepOutput = true;
	
	/**
	 * The setup order matters: the views must be bound, the receiver registered and the listeners
	 * attached before startProgressMonitor runs. This is because the thread's posted runnables
	 * touch progressBar, percentText and the done/cancel views. The pid recorded at the end is
	 * what checkServiceAlive later compares against on each resume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.micromp_activity_progress_show_new_sb);
		activityInstance = this;
		outTime = "00";
		processComplete = false;
		//===============native ad===============//
		nativeAdLayout = (LinearLayout) findViewById(R.id.ll_native);
		nativeAdLayout.setVisibility(View.GONE);
		freeAppImage = (ImageView) findViewById(R.id.imgFreeApp);
		freeAppText = (TextView) findViewById(R.id.txtFreeApp);

		// With ads enabled, a view built from AdConfig.facebookBannerId is added to
		// banner_container. Its listener's callbacks decide whether the StartApp banner or a
		// Google AdView fallback is shown.
		if (AdConfig.showAds) {
			final h fbBanner = new h(this,
					AdConfig.facebookBannerId,
					g.c);
			LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
			bannerContainer.addView(fbBanner);
			fbBanner.a();
			startAppBanner = (Banner) findViewById(R.id.startAppBanner);
			fbBanner.setAdListener(new com.facebook.ads.d() {
				@Override
				public void b(com.facebook.ads.a ad) {

				}

				@Override
				public void c(com.facebook.ads.a ad) {

				}

				@Override
				public void a(com.facebook.ads.a ad) {
					startAppBanner.hideBanner();
				}

				// In this two-argument callback, a Google AdView with AdConfig.adUnitId is added
				// to the same container and the StartApp banner is hidden. The AdView's own
				// listener hides the StartApp banner in its no-argument callback. Its int
				// callback, whose parameter is named errorCode, shows the StartApp banner again.
				@Override
				public void a(com.facebook.ads.a ad,
							  com.facebook.ads.c adError) {

					LinearLayout bannerContainerInside = (LinearLayout) findViewById(R.id.banner_container);
					// Requesting an Ad

					AdView adView = new AdView(Micromp_progressShowActivity.this);
					adView.setAdSize(bcj.a);
					adView.setAdUnitId(AdConfig.adUnitId);
					adView.a(new bci.a().a());
					bannerContainerInside.addView(adView);
					startAppBanner.hideBanner();


					adView.setAdListener(new bcg() {
						@Override
						public void a() {

							super.a();
							startAppBanner.hideBanner();
						}

						@Override
						public void a(int errorCode) {
							super.a(errorCode);
							if (AdConfig.startAppAdId != "") {
								startAppBanner.showBanner();
							}
						}
					});
				}
			});
		}


		// The monitor loop reads getSuccessFlagVideo from these settings on every pass, so they
		// must be set before startProgressMonitor.
		settings = AppPrefs.getInstance(Micromp_progressShowActivity.this);
		// initialize UI controls
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		percentText = (TextView) findViewById(R.id.textView1);
		

		deleteOriginalLayout = (RelativeLayout) findViewById(R.id.Delete);
		deleteCreatedLayout = (RelativeLayout) findViewById(R.id.Deletecreated);

		originalSizeText = (TextView) findViewById(R.id.original);
		originalNameText = (TextView) findViewById(R.id.original_text);
		createdSizeText = (TextView) findViewById(R.id.created);
		createdNameText = (TextView) findViewById(R.id.created_text);

		deleteLayout = (LinearLayout) findViewById(R.id.deleteLayout);
		originalSizeBar = (RelativeLayout) findViewById(R.id.OriginalVideoSizeBar);
		createdSizeBar = (RelativeLayout) findViewById(R.id.CreatedVideoSizeBar);

		// register completion reciever
		Log.e("progressActivity", "progressshowActivity onCreate jordan");
		receiver = new FFmpegBroadCastReciever();
		Intent intent = getIntent();
		// The flag picks the broadcast action to listen for, and later picks audio or video
		// handling in the play, cancel and finish code.
		launchFlag = intent.getStringExtra("flag");

		// Each known flag registers the same receiver for its own action string. "Conandcom", an
		// unknown flag or a missing flag registers nothing. onDestroy ignores any exception from
		// unregistering, so that case does not stop teardown.
		if (launchFlag != null) {
			if (launchFlag.equals("Fragment_TrimVideo")) {
				registerReceiver(receiver, new IntentFilter(
						"com.dorsalia.ffmpeg.videoeditortrim"));
			} else if (launchFlag.equals("filter")) {
				registerReceiver(receiver, new IntentFilter(
						"com.dorsalia.ffmpeg.applygiffilter"));

			} else if (launchFlag.equals("textonvideo")) {
				registerReceiver(receiver, new IntentFilter(
						"com.dorsalia.ffmpeg.applytextfilter"));
			} else if (launchFlag.equals("effect")) {
				registerReceiver(receiver, new IntentFilter(
						"com.dorsalia.ffmpeg.applyeffectfilter"));
			} else if (launchFlag.equals("audio")) {
				registerReceiver(receiver, new IntentFilter(
						"com.dorsalia.ffmpeg.addaudioTovideo"));
			} else if (launchFlag.equals("videotomp3")) {
				registerReceiver(receiver, new IntentFilter(
						"com.dorsalia.ffmpeg.videoeditorvideotomp3"));
			} else if (launchFlag.equals("videospeed")) {
				registerReceiver(receiver, new IntentFilter(
						"com.dorsalia.ffmpeg.videoeditorvideospeed"));
			} else if (launchFlag.equals("Mergevideo")) {
				registerReceiver(receiver, new IntentFilter(
						"com.dorsalia.ffmpeg.videoeditormerge"));
			} else if (launchFlag.equals("Conandcom") ) {

			}
		}

		threadDone = false;
		// create new process tracker object
		initProcessTracker();

		// Keeps the display on while the job runs, so the screen does not sleep mid-progress.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		shareButton = (Button) findViewById(R.id.btnShareHangout);
		messageText = (TextView) findViewById(R.id.textMsg);
       
		// button action listeners
		addTouchFeedback(shareButton);
		// Share stays disabled until ThreadFinishListener enables it, once an output file exists.
		shareButton.setEnabled(false);
		shareButton.setBackgroundResource(R.drawable.sharenew);

		shareButton.setOnClickListener(new ShareClickListener());

		deleteOriginalLayout.setOnClickListener(new OriginalDeleteListener());
		deleteCreatedLayout.setOnClickListener(new CreatedDeleteListener());

		// button to start action that is done with progress
		doneLayout = (LinearLayout) findViewById(R.id.btnDoneLayout);
		homeButton = (Button) findViewById(R.id.btnHome);
		playButton = (Button) findViewById(R.id.btnPlay);
		listButton = (Button) findViewById(R.id.btnList);
		iconView = (ImageView) findViewById(R.id.imgViewIcon);

		// The done actions (home, play, list) stay hidden until the monitor thread finishes.
		doneLayout.setVisibility(View.GONE);

		homeButton.setOnClickListener(new HomeClickListener());
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			
				// An mp3 output is previewed in the in-app audio dialog. Any other output closes
				// the earlier editing screens, opens ActivityViewVideo with the output path and
				// flag "video", then finishes this screen.
				if (launchFlag.equals("videotomp3")) {
					Uri uri = Uri.fromFile(new File(PrefsStore.getString(
							Micromp_progressShowActivity.this, PrefsStore.outputPathKey)));

					showAudioPlayer(Micromp_progressShowActivity.activityInstance, uri+"");
				} else {
					finishPreviousActivities();
					Intent ii = new Intent(Micromp_progressShowActivity.this,
							ActivityViewVideo.class);
					ii.putExtra("videofilename",
							"" + PrefsStore.getString(Micromp_progressShowActivity.this, PrefsStore.outputPathKey));
					ii.putExtra("flag", "video");
					startActivity(ii);
					finish();

					
				}
			}
		});

		listButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// opens the output gallery
				finishPreviousActivities();
				startActivity(new Intent(Micromp_progressShowActivity.this, Micromp_ActivityOutputGallery.class));
				finish();
			}
		});

		cancelButton = (Button) findViewById(R.id.nbtnCancel);
		addTouchFeedback(cancelButton);
		progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (cancelButton.getText().equals("Cancel")) {

					// Setting cancelled first makes the monitor thread leave its loop on its next
					// check, so it stops parsing the status file that is cleared below.
					cancelled = true;
					keepOutput = false;
					FFmpegBroadCastReciever.enabled = true;
					mainHandler.removeCallbacks(null);
					progressValue = 0;

					// killing the porcess when cancel pressed
					final List<ActivityManager.RunningServiceInfo> services = ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
							.getRunningServices(1000);
					for (int i1 = 0; i1 < services.size(); i1++) {
						if ((services.get(i1).process)
								.contains("videospeedservice1")) {
							speedServicePid = (services.get(i1).pid);
						}
						if ((services.get(i1).process)
								.contains("trimvideoservice2")) {
							trimServicePid = (services.get(i1).pid);
						}
						if ((services.get(i1).process)
								.contains("videotomp3service3")) {
							mp3ServicePid = (services.get(i1).pid);
						}

						if ((services.get(i1).process)
								.contains("videotomergeservice4")) {
							mergeServicePid = (services.get(i1).pid);
						}
						if ((services.get(i1).process)
								.contains("ApplyGifService2")) {
							gifServicePid = (services.get(i1).pid);
						}

						if ((services.get(i1).process)
								.contains("ApplyEffectService2")) {
							effectServicePid = (services.get(i1).pid);
						}

						if ((services.get(i1).process)
								.contains("ApplyTextService")) {
							textServicePid = (services.get(i1).pid);
						}
						if ((services.get(i1).process)
								.contains("conandcom")) {
							Log.e("running process inside", "abcdef"+services.get(i1).process+"====and pid="+services.get(i1).pid);
							conandcomServicePid = (services.get(i1).pid);
						}
						if ((services.get(i1).process)
								.contains("add_audio_with_video_process")) {
							audioServicePid = (services.get(i1).pid);
						}
					}
					// delete output file from sdcard when cancel is pressed
					try {
						File f = new File(PrefsStore.getString(
								Micromp_progressShowActivity.this, PrefsStore.outputPathKey));
						if (f.exists()) {
							f.delete();
						}
					} catch (Exception e) {
					}
					// Kills every recorded worker process. After all nine kills, the status file
					// is emptied so that no stale values are read later.
					android.os.Process.killProcess(speedServicePid);
					android.os.Process.killProcess(trimServicePid);
					android.os.Process.killProcess(mp3ServicePid);
					android.os.Process.killProcess(mergeServicePid);
					android.os.Process.killProcess(gifServicePid);
					android.os.Process.killProcess(effectServicePid);
					android.os.Process.killProcess(textServicePid);
					android.os.Process.killProcess(conandcomServicePid);
					android.os.Process.killProcess(audioServicePid);
					clearProgressFile();

					// galleryMode 3 pairs with the compress screen: its pending request is reset,
					// Service3 is stopped and the output is deleted through FileDeleter. Mode 4
					// below does the same for the convert screen.
					if (Micromp_FirstActivity.galleryMode == 3) {
						if (Micromp_ActivityCompress.instance.compressRequested) {
							Micromp_ActivityCompress.instance.qualityLevel = 0;
							Micromp_ActivityCompress.instance.compressRequested = false;
						}
						stopService(new Intent(Micromp_progressShowActivity.this,
								Service3.class));
						FileDeleter.deleteFile(PrefsStore.getString(
								Micromp_progressShowActivity.this, PrefsStore.outputPathKey), Micromp_progressShowActivity.this);
					}
					if (Micromp_FirstActivity.galleryMode == 4) {
						if (Micromp_ActivityConvert.activityInstance.convertRequested) {
							Micromp_ActivityConvert.activityInstance.convertMode = 0;
							Micromp_ActivityConvert.activityInstance.convertRequested = false;
						}
						stopService(new Intent(Micromp_progressShowActivity.this,
								Service3.class));
						FileDeleter.deleteFile(PrefsStore.getString(
								Micromp_progressShowActivity.this, PrefsStore.outputPathKey), Micromp_progressShowActivity.this);
					}
					PrefsStore.putString(
							Micromp_progressShowActivity.this, createdSizeLabel,
							"");

					Micromp_progressShowActivity.this.finish();
				} else 
				if (launchFlag.equals("videotomp3")) {
					Uri uri = Uri.fromFile(new File(PrefsStore.getString(
							Micromp_progressShowActivity.this, PrefsStore.outputPathKey)));
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "audio/*");
				   startActivity(intent);
				} else {
					Intent ii = new Intent(Micromp_progressShowActivity.this,
							ActivityViewVideo.class);
					ii.putExtra(
							"videofilename",
							""
									+ PrefsStore.getString(Micromp_progressShowActivity.this,
									PrefsStore.outputPathKey));
					ii.putExtra("flag", "video");
					startActivity(ii);

				}
			

			}
		});

		// Starts polling before the first refresh. The pid of the first running worker service
		// found is then stored in Applicationclass.initCount for checkServiceAlive.
		startProgressMonitor();
		refreshProgress();
		Applicationclass.initCount = findRunningServicePid();
	}

	/**
	 * Returns the pid of the last running service in list order whose process name contains one of
	 * the nine worker substrings, or 0 if none matches. Because of the else-if chain, each service
	 * is tested against the substrings in order and only its first match counts.
	 */
	private int findRunningServicePid() {
		int x=0;
		final List<ActivityManager.RunningServiceInfo> services = ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
				.getRunningServices(1000);
		for (int i1 = 0; i1 < services.size(); i1++) {
			if ((services.get(i1).process)
					.contains("videospeedservice1")) {
		    	
		    	Log.e("running process", services.get(i1).process+"====and pid="+services.get(i1).pid);
				x=services.get(i1).pid;
				
			} else if ((services.get(i1).process)
					.contains("trimvideoservice2")) {
		    	
		    	Log.e("running process", services.get(i1).process+"====and pid="+services.get(i1).pid);
		    	x=services.get(i1).pid;
		    	
			} else if ((services.get(i1).process)
					.contains("videotomp3service3")) {
		    	
		    	Log.e("running process", services.get(i1).process+"====and pid="+services.get(i1).pid);
		    	x=services.get(i1).pid;

			} else if ((services.get(i1).process)
					.contains("videotomergeservice4")) {
		    	
		    	Log.e("running process", services.get(i1).process+"====and pid="+services.get(i1).pid);
		    	x=services.get(i1).pid;

			} else if ((services.get(i1).process)
					.contains("ApplyGifService2")) {
		    	
		    	Log.e("running process", services.get(i1).process+"====and pid="+services.get(i1).pid);
		    	x=services.get(i1).pid;

			} else if ((services.get(i1).process)
					.contains("ApplyEffectService2")) {
		    	
		    	Log.e("running process", services.get(i1).process+"====and pid="+services.get(i1).pid);
		    	x=services.get(i1).pid;

			} else if ((services.get(i1).process)
					.contains("ApplyTextService")) {
		    	
		    	Log.e("running process", services.get(i1).process+"====and pid="+services.get(i1).pid);
		    	x=services.get(i1).pid;

			} else if ((services.get(i1).process)
					.contains("conandcom")) {
				Log.e("running process inside", "abcdef"+services.get(i1).process+"====and pid="+services.get(i1).pid);
		    	x=services.get(i1).pid;

			} else if ((services.get(i1).process)
					.contains("add_audio_with_video_process")) {
		    	
		    	Log.e("running process", services.get(i1).process+"====and pid="+services.get(i1).pid);
		    	x=services.get(i1).pid;

			}
		}
		return x;
		
	}

	// monitors progress of any process
	public void startProgressMonitor() {
		// Starts the polling thread. The thread parses the status file off the UI thread and hands
		// every view change to the main thread through mainHandler and completionHandler. Calling
		// this method twice would start two threads sharing the same fields.
		Log.e("progressActivity", "progressshowActivity dosomething jordan");
		Log.e("progressActivity",
				"progressshowActivity flag_complete==" + processComplete
						+ " FFmpegBroadCastReciever.FFmpegResultFlag=="
						+ FFmpegBroadCastReciever.operationDone
						+ "  settings.getSuccessFlagVideo()=="
						+ settings.getSuccessFlagVideo());
		if (mainHandler != null) {
			Log.e("progressActivity", "progressshowActivity mhandler is not null");
		}
		// Each pass parses the file, posts one ProgressUpdater and sleeps 100 ms, which gives
		// roughly ten UI updates per second.
		new Thread(new Runnable() {

			public void run() {
				// The loop ends on any of three signals: an end marker parsed from the status
				// file, the receiver's operationDone flag, or a success flag of 2 in settings.
				// It also ends once cancelled is set.
				while (!cancelled && (processComplete == false)
						&& (FFmpegBroadCastReciever.operationDone == false)
						&& !(settings.getSuccessFlagVideo() == 2)) {
					Log.e("progressActivity",
							"progressshowActivity thread is running");
					if (!cancelled) {
						try {
							// Parsing also empties the file, so the next pass reads only the lines
							// written since then.
							parseProgressFile(FFmpegBroadCastReciever
									.getStatusFilePath());
						} catch (Exception e) {
							e.printStackTrace();
						}

						// runs progress update in main ui thread
						mainHandler.post(new ProgressUpdater());
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

				// runs finish operations in main ui thread
				try {
					// completionHandler is created with the activity, on its main looper, so
					// ThreadFinishListener runs on the UI thread. threadDone is set after the
					// post, which lets the back key work from then on.
					completionHandler.post(new ThreadFinishListener());
				} catch (Exception e) {
				}
				threadDone = true;
			}

			// updates progress bar
			class ProgressUpdater implements Runnable {

				/**
				 * Shows the percentage only while both the bar and the new value are at most 99,
				 * so this path never shows 100. For example, a computed 99.7 truncates to 99 and
				 * is shown, while 100.4 truncates to 100 and is skipped.
				 */
				public void run() {
					// updates the progress values of progress bar
					if (!dataLoaded)
						refreshProgress();
					percent = (int) computeProgress();
					if (progressBar.getProgress() <= 99 && percent <= 99) {
						progressBar.setProgress(percent);
						progressValue = progressBar.getProgress();
						percentText.setText(progressBar.getProgress() + "%");
					}
				}
			}
			
			
			//thread finish handler listener
			class ThreadFinishListener implements Runnable {

				/**
				 * Runs once on the UI thread when polling ends. It empties the status file,
				 * replaces the progress layout with the done layout, hides cancel and the message,
				 * enables share and sets the output icon.
				 */
				public void run() {
					// operations after the progress work is completed
					if (keepOutput) {

						clearProgressFile();
						progressLayout.setVisibility(View.GONE);
						doneLayout.setVisibility(View.VISIBLE);

					} else {
						clearProgressFile();
						progressLayout.setVisibility(View.GONE);
						doneLayout.setVisibility(View.VISIBLE);
					}
					// Only in galleryMode 3 are the original and output sizes shown side by side.
					// The output bar is scaled to the byte ratio between the two files in
					// setSizeBar.
					if (Micromp_FirstActivity.galleryMode == 3) {
						deleteLayout.setVisibility(View.VISIBLE);
						originalSizeLabel = formatSize(PrefsStore.getString(
								Micromp_progressShowActivity.this, PrefsStore.originalPathKey));
						createdSizeLabel = formatSize(PrefsStore.getString(
								Micromp_progressShowActivity.this, PrefsStore.outputPathKey));
						originalSizeText.setText(originalSizeLabel);
						createdSizeText.setText(createdSizeLabel);

						setSizeBar(
								fileSizeBytes(PrefsStore.getString(
										Micromp_progressShowActivity.this,
										PrefsStore.originalPathKey)),
								fileSizeBytes(PrefsStore.getString(
										Micromp_progressShowActivity.this,
										PrefsStore.outputPathKey)));
					}
					cancelButton.setVisibility(View.GONE);
					messageText.setVisibility(View.GONE);
					shareButton.setEnabled(true);
					shareButton.setBackgroundResource(R.drawable.sharenew);
					if (launchFlag.equals("videotomp3")) {
						iconView.setBackgroundResource(R.drawable.headphone);
					}else{
						try {
							// Builds a 100x100 thumbnail from the video's MINI_KIND frame. If that
							// fails, the exception is ignored and the icon keeps its layout image.
							iconView.setBackgroundDrawable(new BitmapDrawable(
									getResources(), ThumbnailUtils
											.extractThumbnail(ThumbnailUtils
													.createVideoThumbnail(
															PrefsStore
																	.getString(
																			Micromp_progressShowActivity.this,
																					PrefsStore.outputPathKey),
															MediaStore.Images.Thumbnails.MINI_KIND),
													100, 100)));
						} catch (Exception e) {
						}
					}
					
					// Asks the media scanner to index the new file so that gallery apps can list
					// it.
					scanMedia(PrefsStore.getString(
							Micromp_progressShowActivity.this, PrefsStore.outputPathKey));

					if (!cancelled) {

					}

				}
			}

		}).start();

	}

	// empties the ffmpeg progress log file
	public void clearProgressFile() {
		// Opening a PrintWriter on the file truncates it, and printing "" leaves it empty. A
		// missing file or any I/O error is ignored.
		try {
			PrintWriter writer = new PrintWriter(new File(
					FFmpegBroadCastReciever.getStatusFilePath()));
			writer.print("");
			writer.close();
		} catch (Exception e) {
		}
	}

	// refresh gallery
	private void scanMedia(String path) {
		// The completion callback does nothing. Scan errors are only printed.
		try {
			MediaScannerConnection
					.scanFile(
							Micromp_progressShowActivity.this,
							new String[] { path },
							null,
							new MediaScannerConnection.OnScanCompletedListener() {
								public void onScanCompleted(String path, Uri uri) {

								}
							});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Back does nothing until the monitor thread has finished. After that, the earlier editing
		// screens are closed along with this one.
		if (threadDone) {
			// finish all the activity previous
			finishPreviousActivities();
			super.onBackPressed();
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onDestroy() {
		Log.e("ProgressActivity", "ProgressActivity Ondestroy jordan");
		// Clears the running flag set in onStop. Unregistering may throw when no receiver was
		// registered for the launch flag, and that exception is swallowed.
		PrefsStore.putBoolean(this, PrefsStore.appRunningKey,
				false);
		super.onDestroy();
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}

	}

	@Override
	protected void onStart() {
		
		Log.e("progressActivity", "progressshowActivity onstart jordan");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		Log.e("progressActivity", "progressshowActivity onRestart jordan");
		super.onRestart();
	}

	@Override
	protected void onStop() {
		Log.e("progressActivity", "progressshowActivity onstop jordan");
		super.onStop();
		// The running flag is true only between onStop and the next onResume or onDestroy.
		// lastStopKey records when the screen was last hidden.
		PrefsStore.putBoolean(this,
				PrefsStore.appRunningKey, true);
		PrefsStore.putLong(this,
				PrefsStore.lastStopKey, System.currentTimeMillis());
	}

	/**
	 * Reads every line and keeps the split of the last line that contains out_time_ms; for
	 * example, "out_time_ms=5000000" stores "5000000". Afterwards, line holds the file's final
	 * line, which is checked for progress=end. If no out_time_ms line exists, arr[1] throws. The
	 * catch then leaves outTime, the file and processComplete unchanged.
	 */
	public void parseProgressFile(String filePath) {
		try {
			File fl = new File(filePath);
			Scanner sc = new Scanner(fl);
			String line = "";
			String[] arr = { "" };
			while (sc.hasNextLine()) {
				line = sc.nextLine();
				if (line.contains("out_time_ms")) {
					arr = line.split("=");
				}
			}
			sc.close();

			outTime = arr[1];
			getOutTime(outTime);

			clearProgressFile();

			if (line.contains("progress=end")) {
				processComplete = true;
			}

		} catch (Exception e) {
		}

	}

	// returns the outTime value
	public String getOutTime(String s) {

		// The argument is ignored; the method always returns the current outTime field.
		return outTime;
	}

	// computes progress value from outTime and duration datas
	public double computeProgress() {
		// Computes percent as 100 × outTime / stored duration / 1000. For example, outTime 5000000
		// and duration 10000 give 100 × 500 = 50000, which divided by 1000 gives 50. Any parse
		// error leaves 0.
		double percentCompleted = 0;
		try {
			String getOutTime = getOutTime("return");
			Log.e("match value==",
					getOutTime
							+ " =="
							+ PrefsStore.getLong( this,
									PrefsStore.durationKey));
			String originalDuration = "" + PrefsStore.getLong(this,
					PrefsStore.durationKey);

			Log.e("match value==", originalDuration + " ==" + originalDuration);

			percentCompleted = 100 * (Double.parseDouble(getOutTime) / Double
					.parseDouble(originalDuration));
			percentCompleted = (double) percentCompleted / 1000;

		} catch (Exception e1) {
		}

		return percentCompleted;
	}

	/**
	 * On press, the view's background is tinted with a translucent black filter, and the filter is
	 * cleared on up or cancel. Returning false lets the click listener still receive the click.
	 */
	private void addTouchFeedback(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					view.getBackground().setColorFilter(0x4D000000,
							PorterDuff.Mode.SRC_ATOP);
					view.invalidate();
					break;

				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					view.getBackground().clearColorFilter();
					view.invalidate();
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Has no body. It is called from onCreate and from each progress tick while dataLoaded is
	 * false.
	 */
	public void refreshProgress() {
	}

	// initializes process tracker
	private void initProcessTracker() {
		// Creates a ProcessTracker with the default CommandArgs and keeps it in processTracker.
		processTracker = new ProcessTracker(
				Micromp_progressShowActivity.this,
				CommandArgs.getDefaults());
	}

	/**
	 * Shares the video through its MediaStore content URI. If the path is not indexed in
	 * MediaStore, nothing happens. The intent is posted to run after the current click handling,
	 * and a missing share target is ignored.
	 */
	public void shareVideo(final String videoPath) {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				final String uri = videoUriFromPath(
						Micromp_progressShowActivity.this, videoPath);
				if (uri == null) {
					return;
				}
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_SUBJECT, "Videos Editor");
				intent.setType("video/mp4");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
				try {
					startActivity(Intent.createChooser(intent,
							"Upload video via:"));
				} catch (ActivityNotFoundException ignored) {
				}
				
			}
		});
	}

	/**
	 * Shares the audio through a file URI, not a MediaStore URI, so indexing is not needed.
	 */
	public void shareAudio(final String audioPath) {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				try {
					File file = new File(audioPath);
					Intent intent = new Intent(Intent.ACTION_SEND)
							.setType("audio/*");
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					startActivity(Intent.createChooser(intent,
							"Upload Audio via:"));
				} catch (ActivityNotFoundException ignored) {
				}
			}
		});
	}

	/**
	 * Queries external video entries whose DATA column matches the path with LIKE, so % or _ in
	 * the path act as wildcards. The _ID of the first row is appended to the collection URI; for
	 * example, id 42 gives ".../42". Returns null if the query returns null or finds no rows.
	 */
	public static String videoUriFromPath(Context context, String videoPath) {
		ContentResolver cr = context.getContentResolver();
		String uri = null;
		Uri videosUri = MediaStore.Video.Media.getContentUri("external");
		String[] projection = { MediaStore.Video.VideoColumns._ID };

		String selectOne = MediaStore.Video.VideoColumns.DATA + " LIKE ?";
		Cursor videocursor = cr.query(videosUri, projection, selectOne,
				new String[] { videoPath }, null);
		if (videocursor == null) {
			return uri;
		}
		videocursor.moveToFirst();

		long videoId = -1;
		if (videocursor != null && videocursor.moveToFirst()) {
			int videoIdIndex = videocursor
					.getColumnIndex(MediaStore.Video.VideoColumns._ID);
			videoId = videocursor.getLong(videoIdIndex);
		}
		videocursor.close();

		if (videoId != -1) {
			uri = videosUri.toString() + "/" + videoId;
		}
		return uri;
	}

	/**
	 * Uses whole kilobytes below 1024 KB and megabytes with up to two decimals above that. For
	 * example, 1572864 bytes is 1536 KB, which prints as "1.5MB", and 1048575 bytes prints as
	 * "1023KB". A missing file reports length 0, which prints as "0KB".
	 */
	String formatSize(String path) {
		String size = "MB";
		DecimalFormat df = new DecimalFormat("#.##");
		File f = new File(path);
		long fileByteSize = f.length();
		long fileKBSize = fileByteSize / 1024;
		if (fileKBSize < 1024) {
			size = fileKBSize + "KB";
		} else {
			double fileMBSize = ((double) fileKBSize) / 1024;
			size = df.format(fileMBSize) + "MB";
		}
		return size;
	}

	/**
	 * Returns the raw byte length as text so that setSizeBar can parse it as a double.
	 */
	String fileSizeBytes(String path) {
		DecimalFormat df = new DecimalFormat("#.##");
		File f = new File(path);
		long fileByteSize = f.length();
		String size = fileByteSize + "";
		return size;
	}

	// native ads 
	private LinearLayout nativeAdLayout;
	private ImageView freeAppImage;
	private TextView freeAppText;
	private Banner startAppBanner;
	private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);

	/**
	 * flag appears in the message and chooses which size label and bar are set to zero after
	 * deletion. Any flag that contains "Original" resets the original side, and every other flag
	 * resets the created side.
	 */
	public void showDeleteDialog(final String path, final String flag) {

		AlertDialog.Builder adb1 = new AlertDialog.Builder(activityInstance);
		adb1.setTitle("Delete");
		adb1.setMessage("Do you really want to delete " + flag + " Video?");
		adb1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				deleteSelectedFile(path);
				if (flag.contains("Original")) {
					originalSizeText.setText(R.string.mb_0);
					originalSizeBar.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
				} else {
					createdSizeText.setText(R.string.mb_0);
					createdSizeBar.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
				}
			}
		});
		adb1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		adb1.create().show();
	}

	/**
	 * Hides the delete control for the side whose path matched. It then removes any audio
	 * MediaStore row with that path, deletes the file and rescans both the output path and
	 * CompletionReciever.audioPath so the media index drops the removed entry.
	 */
	private void deleteSelectedFile(final String path) {
		Log.d("delete file", path);
		Log.d("delete file", CompletionReciever.audioPath);

		if (path.equals(CompletionReciever.audioPath)) {
			deleted = true;
			deleteOriginalLayout.setVisibility(View.GONE);
		} else if (path.equals(PrefsStore.getString(this,
				PrefsStore.outputPathKey))) {
			deleteCreatedLayout.setVisibility(View.GONE);
		}

		Log.d("delete file", "" + deleted);

		Micromp_progressShowActivity.activityInstance.getContentResolver()
				.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						MediaStore.MediaColumns.DATA + "=?",
						new String[] { path });
		File file = new File(path);
		if ((file != null) && file.exists()) {
			file.delete();
		}
		scanMedia(PrefsStore.getString(this, PrefsStore.outputPathKey));
		scanMedia(CompletionReciever.audioPath);
	}

	/**
	 * Sets only the created bar: its width is 5/13 of the display width times the size ratio. For
	 * example, a 1080-pixel display gives 5400/13 = 415 (integer division), and a ratio of 0.4
	 * then gives a width of 166 pixels.
	 */
	void setSizeBar(String originalSize, String compressedSize) {
		ViewGroup.LayoutParams param = originalSizeBar.getLayoutParams();
		Double origWidth = (double) ((getWindowManager().getDefaultDisplay()
				.getWidth() * 5) / 13);
		double compressRatio = (Double.parseDouble(compressedSize) / Double
				.parseDouble(originalSize));
		origWidth = (origWidth * (compressRatio));
		param = new RelativeLayout.LayoutParams(origWidth.intValue(),
				ViewGroup.LayoutParams.MATCH_PARENT);
		createdSizeBar.setLayoutParams(param);

	}

	/**
	 * Finishes each editing, gallery and settings screen whose static instance is non-null.
	 * Callers use it before leaving, so back navigation does not return into a finished job's
	 * screens.
	 */
	public void finishPreviousActivities() {
		// finish all the activity previous
		if (Micromp_ActivityEffect_Apply.instance != null) {
			Micromp_ActivityEffect_Apply.instance.finish();
		}

		if (Micromp_ActivityEffect_Preview.instance != null) {
			Micromp_ActivityEffect_Preview.instance.finish();
		}
		if (Micromp_ActivityEffect_PreviewProgress.instance != null) {
			Micromp_ActivityEffect_PreviewProgress.instance.finish();
		}

		if (Micromp_ActivityExitApp.instance != null) {
			Micromp_ActivityExitApp.instance.finish();
		}

		if (Micromp_AddMultyTextActivity.instance != null) {
			Micromp_AddMultyTextActivity.instance.finish();
		}
		if (Micromp_TextPreviewActivity.instance != null) {
			Micromp_TextPreviewActivity.instance.finish();
		}
		if (Micromp_BgOverlayActivity.instance != null) {
			Micromp_BgOverlayActivity.instance.finish();
		}
		if (Micromp_AddMultyStickerActivity.activeInstance != null) {
			Micromp_AddMultyStickerActivity.activeInstance.finish();
		}
		if (Micromp_SettingsActivity.instance != null) {
			Micromp_SettingsActivity.instance.finish();
		}
		if (Micromp_TrimVideoActivity.instance != null) {
			Micromp_TrimVideoActivity.instance.finish();
		}
		if (Micromp_VideoToMp3Activity.instance != null) {
			Micromp_VideoToMp3Activity.instance.finish();
		}
		if (Micromp_VidSpeedActivity.instance != null) {
			Micromp_VidSpeedActivity.instance.finish();
		}
		if (Ig_GalleryActivityNew.instance != null) {
			Ig_GalleryActivityNew.instance.finish();
		}
		if (Micromp_ActivityOutputGallery.instance != null) {
			Micromp_ActivityOutputGallery.instance.finish();
		}
		if (Micromp_ActivityCompress.instance != null) {
			Micromp_ActivityCompress.instance.finish();
		}
		if (Micromp_ActivityConvert.activityInstance != null) {
			Micromp_ActivityConvert.activityInstance.finish();
		}
		if (Micromp_AddMusicActivity.instance != null) {
			Micromp_AddMusicActivity.instance.finish();
		}
	}

	/**
	 * Closes every earlier screen tracked by a static instance, then this one.
	 */
	class HomeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// finish all the activity previous
			finishPreviousActivities();

			finish();
		}

	}

	/**
	 * Both delete listeners read the path at click time, so they act on whatever PrefsStore holds
	 * at that moment.
	 */
	class OriginalDeleteListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			showDeleteDialog(PrefsStore.getString(
					Micromp_progressShowActivity.this, PrefsStore.originalPathKey),
					"Original");
		}

	}

	class CreatedDeleteListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			showDeleteDialog(PrefsStore.getString(
					Micromp_progressShowActivity.this, PrefsStore.outputPathKey),
					"Created");

		}

	}

	/**
	 * Output paths ending in one of the listed video extensions are shared as video, and all
	 * others as audio. The "ts" test alone already matches paths ending in mts or m2ts.
	 */
	class ShareClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (PrefsStore.getString(
					Micromp_progressShowActivity.this, PrefsStore.outputPathKey)
					.endsWith("mp4")
					|| PrefsStore.getString(
							Micromp_progressShowActivity.this,
							PrefsStore.outputPathKey).endsWith("3gp")
					|| PrefsStore.getString(
							Micromp_progressShowActivity.this,
							PrefsStore.outputPathKey).endsWith("avi")
					|| PrefsStore.getString(
							Micromp_progressShowActivity.this,
							PrefsStore.outputPathKey).endsWith("mpg")
					|| PrefsStore.getString(
							Micromp_progressShowActivity.this,
							PrefsStore.outputPathKey).endsWith("mov")
					|| PrefsStore.getString(
							Micromp_progressShowActivity.this,
							PrefsStore.outputPathKey).endsWith("m4v")
					|| PrefsStore.getString(
							Micromp_progressShowActivity.this,
							PrefsStore.outputPathKey).endsWith("wmv")
					|| PrefsStore.getString(
							Micromp_progressShowActivity.this,
							PrefsStore.outputPathKey).endsWith("mts")
					|| PrefsStore.getString(
							Micromp_progressShowActivity.this,
							PrefsStore.outputPathKey).endsWith("m2ts")
					|| PrefsStore.getString(
							Micromp_progressShowActivity.this,
							PrefsStore.outputPathKey).endsWith("ts")
					|| PrefsStore.getString(
							Micromp_progressShowActivity.this,
							PrefsStore.outputPathKey).endsWith("mkv")
					|| PrefsStore.getString(
							Micromp_progressShowActivity.this,
							PrefsStore.outputPathKey).endsWith("vob")
					|| PrefsStore.getString(
							Micromp_progressShowActivity.this,
							PrefsStore.outputPathKey).endsWith("asf")) {
				shareVideo(PrefsStore.getString(
						Micromp_progressShowActivity.this, PrefsStore.outputPathKey));

			} else {
				shareAudio(PrefsStore.getString(
						Micromp_progressShowActivity.this, PrefsStore.outputPathKey));
			}

		}

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.e("progressActivity", "progressshowActivity low memory jordan");
	}

	@Override
	protected void onPause() {
		Log.e("progressActivity", "progressshowActivity onpause jordan");
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Clears the flag that onStop set, then checks whether the recorded worker pid is still
		// alive.
		PrefsStore.putBoolean(this,
				PrefsStore.appRunningKey, false);
		checkServiceAlive();
		super.onResume();
	}
	/**
	 * Does nothing when initCount is 0. Otherwise it scans the running services for that pid and
	 * only logs whether it was found. With an empty service list, serviceRunning keeps its initial
	 * true.
	 */
	public void checkServiceAlive() {
		Log.e("progressShoActivity", "onresume currentprocessid=="
				+ Applicationclass.initCount);
		if (!(Applicationclass.initCount == 0)) {

			boolean serviceRunning = true;
			ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

			List<ActivityManager.RunningServiceInfo> services = manager
					.getRunningServices(1000);
			for (int i = 0; i < services.size(); i++) {
				if (Applicationclass.initCount == services.get(i).pid) {
					serviceRunning = true;
					break;
				} else {
					serviceRunning = false;
				}
			}
			if (serviceRunning) {
				Log.e("progressShoActivity", "progress is live");

			} else {

				Log.e("progressShoActivity", "progress is killed by system");

			}
		}
	}

	/**
	 * Worker process ids filled in by the cancel handler and passed to killProcess. They stay 0
	 * unless a matching service was seen.
	 */
	int speedServicePid = 0, trimServicePid = 0, mp3ServicePid = 0,
			mergeServicePid = 0, gifServicePid = 0, effectServicePid = 0,
			textServicePid = 0,conandcomServicePid=0,audioServicePid=0;
	int percent = 0;
	/**
	 * Bound to the main looper when the activity is created, so the monitor thread can post its
	 * finish work to the UI thread.
	 */
	private Handler completionHandler = new Handler();
	int counter = 0;

	
	//******************Audio Preview************
	private MediaPlayer previewPlayer = null;
	/**
	 * Assigned each time the audio dialog opens. updateSeekBar writes the player position into it.
	 */
	private SeekBar seekBar;

	/**
	 * Opens a full-screen dialog that previews the audio at srcPath. The player is created only
	 * when none exists, then prepared synchronously, and its duration in milliseconds becomes the
	 * seek bar's maximum. Closing or cancelling the dialog releases the player and stops the seek
	 * polling. Any setup error is only printed, which leaves the dialog open with an unprepared
	 * player.
	 */
	public void showAudioPlayer(Context ctx, String srcPath) {
		final Dialog alertDialog = new Dialog(ctx, R.style.myTheme);
		alertDialog.getWindow();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.layout);
		alertDialog.show();
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				try {
					if (previewPlayer != null) {
						previewPlayer.stop();
						previewPlayer.release();
						seekHandler.removeCallbacks(seekRunnable);
						previewPlayer = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		TextView audioName = (TextView) alertDialog
				.findViewById(R.id.dialog_audio_title);
		ImageView btnCancel = (ImageView) alertDialog
				.findViewById(R.id.dialog_cancel);
		ImageView btnPlayPause = (ImageView) alertDialog
				.findViewById(R.id.dialog_play_pause_btn);
		seekBar = (SeekBar) alertDialog
				.findViewById(R.id.dialog_audio_midea_seek);

		File audio = new File(srcPath);
		
		if (audio.exists()) {
			audioName.setText(audio.getName());
		} else {
			try {
				audioName.setText(audio.getName());
			} catch (Exception e) {

			}
		}
		if (previewPlayer == null) {
			previewPlayer = new MediaPlayer();
			previewPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {

							btnPlayPause
									.setBackgroundResource(R.drawable.player_play);
						}
					});
		}

		try {
			previewPlayer.setDataSource(srcPath);
			previewPlayer.prepare();
			seekBar.setMax(previewPlayer.getDuration());

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Starts the 500 ms polling that keeps the seek bar in step with playback.
		updateSeekBar();
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (alertDialog != null) {
					alertDialog.dismiss();
					if (previewPlayer != null) {
						previewPlayer.release();
						previewPlayer = null;
					}
					if (seekHandler != null) {
						seekHandler.removeCallbacks(seekRunnable);
					}

				}
			}
		});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress,
					boolean fromUser) {
				// Only user drags seek the player. This prevents the programmatic setProgress
				// calls in updateSeekBar from seeking it back to the same point.
				if (fromUser) {
					previewPlayer.seekTo(progress);
				}
			}
		});
		btnPlayPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (previewPlayer.isPlaying()) {
						btnPlayPause.setBackgroundResource(R.drawable.player_play);
						previewPlayer.pause();
					} else {
						btnPlayPause
								.setBackgroundResource(R.drawable.player_pause);
						previewPlayer.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Copies the current playback position to the seek bar and reposts itself every 500 ms. The
	 * cycle stops once previewPlayer is null or the callbacks are removed by closing the dialog.
	 */
	public void updateSeekBar() {
		if (previewPlayer != null) {
			if (previewPlayer.getCurrentPosition() <= previewPlayer
					.getDuration()) {
				seekBar.setProgress(previewPlayer.getCurrentPosition());
				seekHandler.postDelayed(seekRunnable, 500);
			}
		}
	}

	/**
	 * Re-enters updateSeekBar, which schedules this runnable again for as long as the player
	 * exists.
	 */
	Runnable seekRunnable = new Runnable() {
		@Override
		public void run() {
			updateSeekBar();
		}
	};
	private Handler seekHandler = new Handler();

}
