/*
 * Lets the user choose a time range of a video and hand it to an ffmpeg-based processor, either to
 * produce that range or to produce the video with that range removed. onCreate binds the views,
 * makes the video area a square the width of the screen and loads the path from the "videouri"
 * intent extra. When the player reports prepared, PreparedListener builds the range and playhead
 * seek bars. The chosen range lives in the static trimStartMs and trimEndMs, which are written by
 * bar drags and by the exact-time dialog and read by the trim dialog. During playback
 * PlaybackHandler polls the position every 50 ms and stops at the range end.
 */
package com.dorsalia.videoeditor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.seekbar.MvideoView;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;

import java.io.File;
import java.util.concurrent.TimeUnit;

import micromp.video.editor.pro.R;
import unnamed.StorageUtils;
import unnamed.RangeInputFilter;
import unnamed.PrefsStore;
import unnamed.PlayheadSeekBar;
import unnamed.RangeSeekBar;

@SuppressLint("ResourceType")
public class Micromp_TrimVideoActivity extends Activity {
	/**
	 * Static handle on the live activity, set in onCreate and cleared in onDestroy, so it is null
	 * once the activity is destroyed.
	 */
	public static Micromp_TrimVideoActivity instance;

	MvideoView videoView;
	Uri videoUri;
	RangeSeekBar<Integer> rangeSeekBar;
	PlayheadSeekBar<Integer> progressSeekBar;
	ViewGroup seekContainer;
	Button playButton;
	TextView leftPointer, midPointer, rightPointer;
	/**
	 * Selection start in ms, static so it outlives this instance. It is set by PreparedListener,
	 * RangeChangeListener and the time dialog's OK button, and read when building the processing
	 * arguments.
	 */
	static long trimStartMs;

	/**
	 * Selection end in ms, kept in step with trimStartMs by the same three writers.
	 */
	static long trimEndMs;

	/**
	 * Starts as the player's full duration but is overwritten with the range end after every drag,
	 * so after any edit it holds the selection end, not the length.
	 */
	int durationMs;

	/**
	 * Mirror of the selection start, compared in RangeChangeListener to tell which thumb moved and
	 * reused when the player is prepared again.
	 */
	int startPosition;

	/**
	 * Full length reported by the player in ms. It stays 0 until the first onPrepared, and the
	 * seek bars and every bound check depend on it.
	 */
	public int videoDuration;
	EditText startHourInput, startMinInput, startSecInput, startMsInput;
	EditText endHourInput, endMinInput, endSecInput, endMsInput;
	Button pickOkButton;
	Button dialogCancelButton;
	Button refreshStartButton;
	Button refreshEndButton;
	TextView selectedText;
	TextView nonSelectedText;
	Button doneButton;
	Button trimCancelButton;
	LinearLayout trimSelectedLayout;
	LinearLayout trimNonSelectedLayout;
	/**
	 * 1 selects the selected-part option and 2 the non-selected-part option in the trim dialog;
	 * each opening of the dialog resets it to 1.
	 */
	int trimMode = 1;
	static boolean timesPending = true;
	ImageButton backButton;
	ImageButton trimButton;

	String videoPath;

	Button accurateButton;
	int screenWidth, screenHeight;
	/**
	 * True from onCreate until the first onPrepared, letting PreparedListener tell the first
	 * preparation from later ones.
	 */
	boolean isCreated = false;

	/**
	 * Parse targets for the time dialog; startSeconds and endSeconds are later overwritten with
	 * totals in seconds.
	 */
	long startHours, startMinutes, startSeconds;
	long endHours, endMinutes, endSeconds;
	private StartAppNativeAd nativeAd = new StartAppNativeAd(this);
	private LinearLayout nativeAdLayout;
	private ImageView freeAppImage;
	private TextView freeAppText;

	/**
	 * Splits the millis into whole hours, then minutes and seconds left over after subtracting the
	 * larger units, and drops the sub-second part. For example, 3723500 gives "01:02:03". Hours do
	 * not wrap at 24, so 90000000 gives "25:00:00".
	 */
	public static String formatTime(int millis) {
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

	/**
	 * The attached listener tints the background only while pressed and returns false, so the
	 * view's own click handling still runs.
	 */
	public static void buttonEffect(View button) {
		button.setOnTouchListener(new TouchEffectListener());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(micromp.video.editor.pro.R.layout.micromp_activity_trim);
		
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		instance = this;
		nativeAdLayout = (LinearLayout) findViewById(R.id.ll_native);
		nativeAdLayout.setVisibility(View.GONE);
		freeAppImage = (ImageView) findViewById(R.id.imgFreeApp);
		freeAppText = (TextView) findViewById(R.id.txtFreeApp);

		videoView = (MvideoView) findViewById(micromp.video.editor.pro.R.id.video_view);
		playButton = (Button) findViewById(micromp.video.editor.pro.R.id.videoplaybtn);
		leftPointer = (TextView) findViewById(micromp.video.editor.pro.R.id.left_pointer);
		midPointer = (TextView) findViewById(micromp.video.editor.pro.R.id.mid_pointer);
		rightPointer = (TextView) findViewById(micromp.video.editor.pro.R.id.right_pointer);
		isCreated = true;
		setupTitleFont();

		videoPath = getIntent().getStringExtra("videouri");

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Screen size in pixels from the default display; only the width is used, to size the
		// video area.
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		videoUri = Uri.parse(videoPath);

		videoFrame = (FrameLayout) findViewById(R.id.frmLayout);

		// Height and width are both set to the screen width, giving a square area above the seek
		// bars.
		RelativeLayout lParams = (RelativeLayout) findViewById(R.id.vidViewll);
		LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) lParams
				.getLayoutParams();
		layout.height = screenWidth;
		layout.width = screenWidth;
		lParams.setLayoutParams(layout);

		// Called after playButton is bound, because initVideo attaches its click listener.
		initVideo();

		backButton = (ImageButton) findViewById(micromp.video.editor.pro.R.id.backButton);
		backButton.setOnClickListener(new BackClickListener());

		trimButton = (ImageButton) findViewById(micromp.video.editor.pro.R.id.trim_button);
		trimButton.setOnClickListener(new TrimClickListener());

		accurateButton = (Button) findViewById(micromp.video.editor.pro.R.id.accurateBtn);
		accurateButton.setOnClickListener(new AccurateClickListener());

		// Tapping anywhere on the video frame behaves like the play button.
		videoFrame.setOnClickListener(new PlayToggleClickListener());

	}
	
	

	/**
	 * Both branches seek to the range start, so pausing rewinds to the start rather than holding
	 * the position. It needs rangeSeekBar, which exists only after onPrepared; both callers catch
	 * exceptions, so taps before then do nothing.
	 */
	private void togglePlayback() {
		if (videoView.isPlaying()) {
			videoView.pause();
			videoView.seekTo(rangeSeekBar.getSelectedMinValue());
			playButton.setBackgroundResource(R.drawable.playnew);
			progressSeekBar.setVisibility(View.INVISIBLE);
			leftPointer.setText(formatTime(rangeSeekBar.getSelectedMinValue()));
		} 
		
		else {
			videoView.seekTo(rangeSeekBar.getSelectedMinValue());
			videoView.start();
			progressSeekBar.setSelectedMaxValue(videoView.getCurrentPosition());
			// Queues one position update; the handler then keeps polling by itself while playback
			// is inside the range.
			playbackHandler.scheduleUpdate();
			playButton.setBackgroundResource(R.drawable.pausebtn);
			progressSeekBar.setVisibility(View.VISIBLE);
			leftPointer.setText(formatTime(rangeSeekBar.getSelectedMinValue()));
		}
	}

	/**
	 * Rebuilds both bars from scratch on every call: old views are removed and new bars span 0 to
	 * videoDuration, so videoDuration must already be set. Labels, for example left 5000 and right
	 * 65000, show "00:00:05", "00:01:05" and a length of "00:01:00".
	 */
	public void initSeekBars(int leftValue, int rightValue) {
		leftPointer.setText(formatTime(leftValue) + "");
		rightPointer.setText(formatTime(rightValue) + "");
		midPointer.setText(formatTime(rightValue - leftValue) + "");

		if (seekContainer != null) {
			seekContainer.removeAllViews();
			seekContainer = null;
			rangeSeekBar = null;
			progressSeekBar = null;
		}

		seekContainer = (ViewGroup) findViewById(micromp.video.editor.pro.R.id.seekLayout);
		rangeSeekBar = new RangeSeekBar<Integer>(0, videoDuration, this);
		progressSeekBar = new PlayheadSeekBar<Integer>(0, videoDuration, this);

		rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeChangeListener());

		rangeSeekBar.setSelectedMinValue(leftValue);
		rangeSeekBar.setSelectedMaxValue(rightValue);

		progressSeekBar.setSelectedMinValue(leftValue);
		progressSeekBar.setSelectedMaxValue(rightValue);

		seekContainer.addView(rangeSeekBar);
		seekContainer.addView(progressSeekBar);

		// The playhead bar is display-only: it is disabled for touch and shown only while playing.
		progressSeekBar.setEnabled(false);
		progressSeekBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Setting the URI starts asynchronous preparation; the seek bars appear only when
	 * PreparedListener runs.
	 */
	public void initVideo() {
		videoView.setVideoURI(videoUri);

		videoView.setOnPreparedListener(new PreparedListener());
		videoView.setOnErrorListener(new ErrorListener());
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					togglePlayback();
				} catch (Exception e) {
				}
			}
		});

	}

	/**
	 * Shows a dialog with hour, minute, second and millisecond fields for both ends, filled from
	 * the current selection. On OK only the hour, minute and second fields are read; the
	 * millisecond fields are filled with "000" and never parsed.
	 */
	public void showTimePickerDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(micromp.video.editor.pro.R.layout.timepicker);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		dialog.show();
		// The MATCH_PARENT width and WRAP_CONTENT height copied into lp are applied to the window
		// after show().
		dialog.getWindow().setAttributes(lp);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		// start time
		startHourInput = (EditText) dialog
				.findViewById(micromp.video.editor.pro.R.id.start_time_hh);
		// Each field gets a value-range filter plus a length filter, for example 0 to 23 with two
		// digits for hours.
		startHourInput.setFilters(new InputFilter[] { new RangeInputFilter(0, 23),
				new InputFilter.LengthFilter(2) });

		startMinInput = (EditText) dialog
				.findViewById(micromp.video.editor.pro.R.id.start_time_mm);
		startMinInput.setFilters(new InputFilter[] { new RangeInputFilter(0, 59),
				new InputFilter.LengthFilter(2) });

		startSecInput = (EditText) dialog
				.findViewById(micromp.video.editor.pro.R.id.start_time_ss);
		startSecInput.setFilters(new InputFilter[] { new RangeInputFilter(0, 59),
				new InputFilter.LengthFilter(2) });

		startMsInput = (EditText) dialog
				.findViewById(micromp.video.editor.pro.R.id.start_time_ms);
		startMsInput.setFilters(new InputFilter[] { new RangeInputFilter(0, 999),
				new InputFilter.LengthFilter(3) });

		// end time
		endHourInput = (EditText) dialog
				.findViewById(micromp.video.editor.pro.R.id.end_time1);
		endHourInput.setFilters(new InputFilter[] { new RangeInputFilter(0, 23),
				new InputFilter.LengthFilter(2) });

		endMinInput = (EditText) dialog
				.findViewById(micromp.video.editor.pro.R.id.end_time2);
		endMinInput.setFilters(new InputFilter[] { new RangeInputFilter(0, 59),
				new InputFilter.LengthFilter(2) });

		endSecInput = (EditText) dialog
				.findViewById(micromp.video.editor.pro.R.id.end_time3);
		endSecInput.setFilters(new InputFilter[] { new RangeInputFilter(0, 59),
				new InputFilter.LengthFilter(2) });

		endMsInput = (EditText) dialog
				.findViewById(micromp.video.editor.pro.R.id.end_time4);
		endMsInput.setFilters(new InputFilter[] { new RangeInputFilter(0, 999),
				new InputFilter.LengthFilter(3) });

		// formatTime always yields three colon-separated parts, so indexes 0 to 2 exist after the
		// split.
		String string_START_TIME = formatTime((int) trimStartMs);
		final String string_END_TIME = formatTime((int) trimEndMs);

		String[] bits_start = string_START_TIME.split(":");
		String[] bits_end = string_END_TIME.split(":");

		startHourInput.setText(bits_start[0]);
		startMinInput.setText(bits_start[1]);
		startSecInput.setText(bits_start[2]);
		startMsInput.setText("000");

		endHourInput.setText(bits_end[0]);
		endMinInput.setText(bits_end[1]);
		endSecInput.setText(bits_end[2]);
		endMsInput.setText("000");

		timesPending = false;

		refreshStartButton = (Button) dialog
				.findViewById(micromp.video.editor.pro.R.id.btnRefresh1);
		refreshEndButton = (Button) dialog
				.findViewById(micromp.video.editor.pro.R.id.btnRefresh2);

		// Resets the start fields to the stored selection start, discarding whatever was typed.
		refreshStartButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String string_START_TIME = formatTime((int) trimStartMs);

				String[] bits_start = string_START_TIME.split(":");

				startHourInput.setText(bits_start[0]);
				startMinInput.setText(bits_start[1]);
				startSecInput.setText(bits_start[2]);
				startMsInput.setText("000");

			}
		});

		// Same reset for the end fields from the stored selection end.
		refreshEndButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String string_END_TIME = formatTime((int) trimEndMs);
				String[] bits_end = string_END_TIME.split(":");
				endHourInput.setText(bits_end[0]);
				endMinInput.setText(bits_end[1]);
				endSecInput.setText(bits_end[2]);
				endMsInput.setText("000");

			}
		});

		dialogCancelButton = (Button) dialog
				.findViewById(micromp.video.editor.pro.R.id.btnCancel);

		dialogCancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		pickOkButton = (Button) dialog
				.findViewById(micromp.video.editor.pro.R.id.pick_ok);
		// Each field is parsed on its own; an empty or unparsable field counts as 0 rather than
		// aborting.
		pickOkButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					startHours = Long.parseLong(startHourInput.getText()
							.toString());
				} catch (Exception e) {

					e.printStackTrace();
					startHours = 0;
				}
				try {
					startMinutes = Long.parseLong(startMinInput.getText()
							.toString());
				} catch (Exception e) {

					e.printStackTrace();
					startMinutes = 0;

				}

				try {
					startSeconds = Long.parseLong(startSecInput.getText()
							.toString());
				} catch (Exception e) {

					e.printStackTrace();
					startSeconds = 0;
				}

				try {

					endHours = Long.parseLong(endHourInput.getText().toString());
				} catch (Exception e) {

					e.printStackTrace();
					endHours = 0;
				}

				try {

					endMinutes = Long.parseLong(endMinInput.getText().toString());
				} catch (Exception e) {

					e.printStackTrace();
					endMinutes = 0;
				}

				try {

					endSeconds = Long.parseLong(endSecInput.getText().toString());
				} catch (Exception e) {

					e.printStackTrace();
					endSeconds = 0;
				}
				// Converts to total seconds, for example 0:01:30 becomes 90.
				startSeconds = startHours * 3600 + startMinutes * 60 + startSeconds;
				endSeconds = endHours * 3600 + endMinutes * 60 + endSeconds;

				// The start must be strictly before the end; equal times are rejected with a toast
				// and the dialog stays open.
				if (!(startSeconds < endSeconds)) {

					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									micromp.video.editor.pro.R.string.trimStartTimeSet_toast),
							Toast.LENGTH_SHORT).show();

				} else if (endSeconds * 1000 > videoDuration) {

					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									micromp.video.editor.pro.R.string.trimEndTimeSet_toast),
							Toast.LENGTH_SHORT).show();
				}

				else {
					trimStartMs = startSeconds * 1000;
					// trimEndMs takes the chosen end if it is more than 950 ms before the
					// video's end. Otherwise it becomes the video's full length. For example, with a 10400
					// ms video and an end of 10 s, 400 ≤ 950 and trimEndMs becomes 10400.
					if (videoDuration - endSeconds * 1000 > 950) {
						trimEndMs = endSeconds * 1000;
					} else {
						trimEndMs = videoDuration;
					}

					// Bars and labels use endSeconds * 1000 even when trimEndMs was snapped to the
					// full length, so the displayed end can differ from trimEndMs by up to 950 ms.
					rangeSeekBar.setSelectedMinValue((int) startSeconds * 1000);
					rangeSeekBar.setSelectedMaxValue((int) (endSeconds * 1000));
					progressSeekBar.setSelectedMaxValue((int) (endSeconds * 1000));
					videoView.seekTo((int) (startSeconds * 1000));
					videoView.seekTo((int) (endSeconds * 1000));

					leftPointer
							.setText(formatTime((int) startSeconds * 1000) + "");
					rightPointer.setText(formatTime((int) endSeconds * 1000) + "");
					midPointer.setText(formatTime((int) ((endSeconds - startSeconds) * 1000)) +"");

					// The dialog closes only on this accepted path.
					dialog.dismiss();
				}

			}
		});
	}

	@SuppressLint("ResourceType")
	public void showTrimDialog() {
		trimMode = 1;
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(micromp.video.editor.pro.R.layout.vid_trim_dialog);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		dialog.show();
		dialog.getWindow().setAttributes(lp);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		trimSelectedLayout = (LinearLayout) dialog
				.findViewById(micromp.video.editor.pro.R.id.trimSelected);
		trimNonSelectedLayout = (LinearLayout) dialog
				.findViewById(micromp.video.editor.pro.R.id.trimNonSelected);
		selectedText = (TextView) dialog
				.findViewById(micromp.video.editor.pro.R.id.txttrimSelected);
		nonSelectedText = (TextView) dialog
				.findViewById(micromp.video.editor.pro.R.id.txttrimnonSelected);
		doneButton = (Button) dialog
				.findViewById(micromp.video.editor.pro.R.id.btnDone);
		trimCancelButton = (Button) dialog
				.findViewById(micromp.video.editor.pro.R.id.btnCancel);

		if(trimMode==1)
		{
			selectedText.setTextColor(Color.parseColor("#4fa2f2"));
			nonSelectedText.setTextColor(Color.parseColor("#ffffff"));
			
			
		}
		else
		{
			selectedText.setTextColor(Color.parseColor("#ffffff"));
			nonSelectedText.setTextColor(Color.parseColor("#4fa2f2"));
			
		}
		
		
		
		trimSelectedLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				selectedText.setTextColor(Color.parseColor("#4fa2f2"));
				nonSelectedText.setTextColor(Color.parseColor("#ffffff"));
				trimMode = 1;

			}
		});

		trimNonSelectedLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The non-selected option is refused when the selection is the whole video,
				// because nothing would remain; a toast is shown and mode 1 is restored.
				if (trimStartMs == 0 && trimEndMs == videoDuration) {

					Toast toast = Toast.makeText(Micromp_TrimVideoActivity.this,
							getResources()
									.getString(
											micromp.video.editor.pro.R.string.trim_part_selection_toast),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
					toast.show();

					selectedText.setTextColor(Color.parseColor("#4fa2f2"));
					nonSelectedText.setTextColor(Color.parseColor("#ffffff"));
					trimMode = 1;
				} else {

					trimMode = 2;
					selectedText.setTextColor(Color.parseColor("#ffffff"));
					nonSelectedText.setTextColor(Color.parseColor("#4fa2f2"));

				}

			}
		});

		doneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Mode 1 passes the selection itself. The extension is the text after the last "."
				// in the URI string; with no dot, lastIndexOf gives -1 and the whole string is
				// used.
				if (trimMode == 1) {
					// The full video duration goes into both the static mediaDuration and the
					// saved preference.
					FFmpegBroadCastReciever.mediaDuration = videoDuration;
					PrefsStore.save(Micromp_TrimVideoActivity.this,
							PrefsStore.durationKey, Long.valueOf(videoDuration));
					String videoUri1 = videoUri
							.toString()
							.trim()
							.substring(
									videoUri.toString().trim().lastIndexOf(".") + 1,
									videoUri.toString().trim().length());
					// Enforces at least 1000 ms, for example start 4000 and end 4500 become 4000
					// to 5000.
					if ((trimEndMs - trimStartMs) < 1000) {
						trimEndMs = trimStartMs + 1000;
					}

					String videoOutPath = buildOutputPath(videoUri1);
					try {
						new FFmpegBroadCastReciever().runProcessing(new String[] { "" + videoUri, "" + trimStartMs, "" + trimEndMs, videoOutPath, "1" },
										"trimvideo", Micromp_TrimVideoActivity.this);
					} catch (Throwable t) {
						t.printStackTrace();
					}

				}

				else {
					// The selection runs to the video's end, so the part before it, 0 to
					// trimStartMs, is processed with a minimum of 1000 ms.
					if (trimStartMs != 0 && trimEndMs == videoDuration) {
						FFmpegBroadCastReciever.mediaDuration = videoDuration;
						PrefsStore.save(Micromp_TrimVideoActivity.this,
								PrefsStore.durationKey, Long.valueOf(videoDuration));
						String videoUri1 = videoUri
								.toString()
								.trim()
								.substring(
										videoUri.toString().trim().lastIndexOf(".") + 1,
										videoUri.toString().trim().length());
						String videoOutPath = buildOutputPath(videoUri1);
						if (trimStartMs < 1000) {
							trimStartMs = 1000;
						}
						try {
							new FFmpegBroadCastReciever().runProcessing(new String[] { "" + videoUri, "0",
									"" + trimStartMs, videoOutPath, "1" }, "trimvideo",
									Micromp_TrimVideoActivity.this);
						} catch (Throwable t) {
							t.printStackTrace();
						}

					} else {

						// The selection starts at 0, so the tail from trimEndMs to videoDuration
						// is processed. The start is capped at 1000 ms before the end; for
						// example, with a 10000 ms video and an end of 9500 it becomes 9000.
						if (trimStartMs == 0 && trimEndMs != videoDuration) {
							FFmpegBroadCastReciever.mediaDuration = videoDuration;
							PrefsStore.save(Micromp_TrimVideoActivity.this,
									PrefsStore.durationKey, Long.valueOf(videoDuration));
							String videoUri1 = videoUri
									.toString()
									.trim()
									.substring(
											videoUri.toString().trim().lastIndexOf(".") + 1,
											videoUri.toString().trim().length());
							String videoOutPath = buildOutputPath(videoUri1);
							if (videoDuration - trimEndMs < 1000) {
								trimEndMs = videoDuration - 1000;
							}
							try {
								new FFmpegBroadCastReciever().runProcessing(new String[] { "" + videoUri,
												"" + trimEndMs, "" + videoDuration, videoOutPath, "1" },
										"trimvideo", Micromp_TrimVideoActivity.this);
							} catch (Throwable t) {
								t.printStackTrace();
							}

						} else {

							// The selection lies in the middle. mediaDuration is the combined
							// length of the two outer pieces; for example, a 10000 ms video with
							// 2000 to 7000 selected gives 2000 + 3000 = 5000. The output is always
							// mp4, and the call passes the selection bounds with "0".
							FFmpegBroadCastReciever.mediaDuration = (trimStartMs + ((videoDuration - trimEndMs)));
							PrefsStore.save(Micromp_TrimVideoActivity.this,
									PrefsStore.durationKey, Long.valueOf(videoDuration));
							String videoUri1 = videoUri
									.toString()
									.trim()
									.substring(
											videoUri.toString().trim().lastIndexOf(".") + 1,
											videoUri.toString().trim().length());
							String videoOutPath = buildOutputPath("mp4");
							try {
								new FFmpegBroadCastReciever().runProcessing(new String[] { "" + videoUri,
										"" + trimStartMs, "" + trimEndMs, videoOutPath, "0" },
										"trimvideo", Micromp_TrimVideoActivity.this);
							} catch (Throwable t) {
								t.printStackTrace();
							}

						}

					}

				}

				// Closes in every branch; runProcessing failures are only printed.
				dialog.cancel();
			}
		});

		trimCancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});

	}

	/**
	 * On KitKat and later the folder is VideoEditors/TrimVideo under primary external storage.
	 * Below that, the SECONDARY_STORAGE environment path is preferred unless it has under
	 * 150000000 bytes free or its folder cannot be created, in which case primary storage is used.
	 * The file name is "VideoEditor", the current time in millis, a dot and the extension.
	 */
	public static String buildOutputPath(String extension) {

		File folder = null;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			folder = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/VideoEditors/TrimVideo");
			if(!folder.exists())
			folder.mkdirs();
			
		} else {
			if (System.getenv("SECONDARY_STORAGE") != null) {
				folder = new File(System.getenv("SECONDARY_STORAGE")
						+ "/VideoEditors/TrimVideo");
				if (new File(System.getenv("SECONDARY_STORAGE"))
						.getFreeSpace() < 150000000L) {

					folder = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/VideoEditors/TrimVideo");
					if(!folder.exists())
						folder.mkdirs();
				} else {

					if (!folder.exists()) {
						if (!folder.mkdirs()) {
							folder = new File(Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/VideoEditors/TrimVideo");
							if(!folder.exists())
								folder.mkdirs();
						}
					}

				}
			} else {
				
				
				folder = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/VideoEditors/TrimVideo");
				if(!folder.exists())
					folder.mkdirs();
			}

		}

		String fileName = "VideoEditor" + System.currentTimeMillis() + "."
				+ extension;
		String newfullPath = folder.getAbsolutePath() + "/" + fileName;

		return newfullPath;
	}

	private FrameLayout videoFrame;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the static reference so the destroyed activity is no longer reachable through it.
		instance = null;

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	class PlayToggleClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				togglePlayback();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Created as a field on the UI thread, so its messages run there and may touch views.
	 * pendingUpdate collapses repeated scheduleUpdate calls into a single queued message.
	 */
	public class PlaybackHandler extends Handler {
		private boolean pendingUpdate = false;
		private Runnable tickRunnable = new TickRunnable();

		/**
		 * Each delayed tick goes back through scheduleUpdate, so it is skipped if an update is
		 * already queued.
		 */
		class TickRunnable implements Runnable {
			@Override
			public void run() {
				scheduleUpdate();
			}
		}

		private void scheduleUpdate() {
			if (!pendingUpdate) {
				pendingUpdate = true;
				sendEmptyMessage(0);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			// Cleared first, so the pass below can queue the next update.
			pendingUpdate = false;
			progressSeekBar.setSelectedMaxValue(videoView.getCurrentPosition());
			// Polling ends when the player is paused or has reached the selected end.
			if (!videoView.isPlaying()
					|| (videoView.getCurrentPosition() >= rangeSeekBar
							.getSelectedMaxValue())) {
				// Reaching the range end while playing pauses and rewinds to the range start,
				// which makes each play run once through the range.
				if (videoView.isPlaying()) {
					videoView.pause();
					playButton.setBackgroundResource(R.drawable.playnew);
					videoView.seekTo(rangeSeekBar.getSelectedMinValue());
					progressSeekBar.setSelectedMinValue(rangeSeekBar
							.getSelectedMinValue());
					leftPointer.setText(formatTime(rangeSeekBar
							.getSelectedMinValue()));
					progressSeekBar.setVisibility(View.INVISIBLE);
				}
				if(!videoView.isPlaying()){
					playButton.setBackgroundResource(R.drawable.playnew);
					progressSeekBar.setVisibility(View.INVISIBLE);
					leftPointer.setText(formatTime(rangeSeekBar
							.getSelectedMinValue()));
				}
				

			} else {
				leftPointer.setText(formatTime(videoView.getCurrentPosition()));
				progressSeekBar.setVisibility(View.VISIBLE);
				// Keeps polling every 50 ms while playback is inside the range.
				postDelayed(tickRunnable, 50);
			}
		}
	}

	private PlaybackHandler playbackHandler = new PlaybackHandler();

	/**
	 * Returning false reports the error as unhandled, per the MediaPlayer.OnErrorListener
	 * contract.
	 */
	class ErrorListener implements OnErrorListener {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			return false;
		}

	}

	class PreparedListener implements OnPreparedListener {

		@Override
		public void onPrepared(MediaPlayer mp) {

			// isCreated is set in onCreate before initVideo, so the first preparation resets the
			// selection to the whole video.
			if (isCreated) {
				// First preparation: the selection becomes the whole video and the bars are built
				// over its full length.
				isCreated = false;
				startPosition = 0;
				trimStartMs = 0;
				durationMs = mp.getDuration();
				videoDuration = mp.getDuration();
				trimEndMs = videoDuration;
				initSeekBars(0, videoDuration);

				videoView.start();
				videoView.pause();
				videoView.seekTo(300);
			} else {
				// Later preparations rebuild the bars from the stored start and end, and seek to
				// the start.
				initSeekBars(startPosition, durationMs);
				videoView.start();
				videoView.pause();
				videoView.seekTo(startPosition);
			}
		}

	}

	class RangeChangeListener implements
			RangeSeekBar.OnRangeSeekBarChangeListener<Integer> {

		/**
		 * Pauses playback, then works out which thumb moved. If the end is unchanged, the start
		 * moved; it is kept at least 1000 ms before the end, and the video seeks to it. For
		 * example, an end of 20000 with the start dragged to 19500 gives 19000. If the start is
		 * unchanged, the end moved and is pushed to at least start + 1000. The results are written
		 * back to both bars, the labels and all four selection fields.
		 */
		@Override
		public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
				Integer minValue, Integer maxValue, boolean isDragging) {
			if(videoView.isPlaying()){
				videoView.pause();
				playButton.setBackgroundResource(R.drawable.playnew);
			}

			if (durationMs == maxValue) {

				if ((maxValue - minValue) <= 1000) {

					minValue = maxValue - 1000;

				}

				videoView.seekTo(minValue);

			} else if (startPosition == minValue) {

				if ((maxValue - minValue) <= 1000) {

					maxValue = minValue + 1000;

				}

				videoView.seekTo(maxValue);

			}

			rangeSeekBar.setSelectedMaxValue(maxValue);
			rangeSeekBar.setSelectedMinValue(minValue);
			
			leftPointer.setText(formatTime(minValue));
			rightPointer.setText(formatTime(maxValue));
			midPointer.setText(formatTime(maxValue - minValue));

			progressSeekBar.setSelectedMinValue(minValue);
			progressSeekBar.setSelectedMaxValue(maxValue);

			startPosition = minValue;
			durationMs = maxValue;

			trimStartMs = startPosition;

			trimEndMs = durationMs;

		}

	}

	/**
	 * Tints the background on press and clears it on release or cancel. Returning false lets the
	 * click still reach the view.
	 */
	static class TouchEffectListener implements OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				v.getBackground().setColorFilter(-520850143,
						PorterDuff.Mode.SRC_ATOP);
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

	class TrimClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			// The trim dialog opens only after this free-space check passes. Otherwise a message
			// is shown and nothing else happens.
			if (new StorageUtils().hasEnoughSpace(
					Micromp_TrimVideoActivity.this)) {
				showTrimDialog();
			}else{
				new StorageUtils().showLowSpaceMessage(
						Micromp_TrimVideoActivity.this);
			}
		}
	}

	class BackClickListener implements OnClickListener

	{

		@Override
		public void onClick(View v) {
			// Closes this screen without starting any processing.
			Micromp_TrimVideoActivity.this.finish();

		}

	}

	class AccurateClickListener implements OnClickListener

	{

		@Override
		public void onClick(View v) {
			// Pauses first, so the handler's next pass sees playback stopped and resets the play
			// button and playhead.
			if(videoView.isPlaying()){
				videoView.pause();
			}

			showTimePickerDialog();
		}
	}

	/**
	 * Loads the bold font from assets on every call and upper-cases whatever text the title view
	 * currently holds.
	 */
	public void setupTitleFont() {
		TextView centerText = (TextView) findViewById(micromp.video.editor.pro.R.id.centerText);
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Bold.ttf");
		centerText.setTypeface(typeFace);
		String titleText = centerText.getText().toString().toUpperCase();
		centerText.setText(titleText);
	}

}
