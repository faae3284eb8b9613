/*
 * Lets the user preview a video, pick one animated frame overlay, add timed stickers through
 * Micromp_AddMultyStickerActivity, and start rendering by passing a seven-element command array to
 * FFmpegBroadCastReciever. Tapping an overlay tile copies that overlay's PNG frames from assets
 * into overlayBaseDir when they are not already there, builds an AnimationDrawable on a worker
 * thread and lays it over the VideoView. While the video plays, PlaybackHandler polls the player
 * every 50 ms to move the seek bar and show or hide stickers by their start and end times. The
 * trim and sticker buttons first check fbInterstitialAd and interstitialAd; when one of them
 * reports true, control passes to it, and its listener later runs the action recorded in
 * actionMode. State is shared through fields such as editMode, overlayName and frameRate, the
 * static trimStartMs and trimEndMs, and the static EffectItemList.items list.
 */
package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.facebook.ads.l;
import com.facebook.ads.o;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import micromp.video.editor.pro.R;
import unnamed.AdConfig;
import unnamed.bcg;
import unnamed.bci;
import unnamed.bcj;
import unnamed.EffectItemList;
import unnamed.StorageUtils;
import unnamed.bcm;
import unnamed.PrefsStore;
import unnamed.StickerView;

/**
 * One screen with two modes, chosen by editMode: the main mode (play, trim, add sticker) and the
 * overlay-picker mode. Most behaviour hangs off click listeners and player callbacks wired in
 * onCreate.
 */
public class Micromp_BgOverlayActivity extends Activity {
	/**
	 * Set to the live activity in onCreate and cleared in onDestroy, so code holding this static
	 * reference sees null once the screen is gone.
	 */
	public static Micromp_BgOverlayActivity instance;
	/**
	 * End of the range sent to rendering, in milliseconds. onPrepared and setupTimeLabels both set
	 * it to the full videoDuration, and the render paths store trimEndMs - trimStartMs as the
	 * output duration.
	 */
	static long trimEndMs = 0L;
	/**
	 * Start of the rendered range in milliseconds; setupTimeLabels resets it to 0, so calling that
	 * method discards any earlier range.
	 */
	static long trimStartMs = 0L;
	/**
	 * Created unconditionally in onCreate because the trim and sticker listeners call b() on it
	 * (after a null check). When b() returns true they call c() instead of acting, and the
	 * listener's e() then performs the deferred action.
	 */
	private l fbInterstitialAd;
	
	/**
	 * Also created unconditionally: TrimButtonClickListener and AddStickerClickListener call a()
	 * on it with no null check, so a null here would make both buttons throw.
	 */
	private bcm interstitialAd;
	/**
	 * Written by the click listener before any ad check, so whichever deferred callback runs later
	 * knows whether to render or open the sticker screen.
	 */
	private int actionMode; // 0 = Trim Video,1= Add Multy Sticker
	/**
	 * Request code passed to startActivityForResult; onActivityResult does not compare it and
	 * rebuilds the sticker views for any result.
	 */
	private int stickerRequestCode = 1111;
	private Banner startAppBanner;
	RelativeLayout fmLayout, gifLayout,topLeftView,bottomRightView;
	TextView leftPointerText, midPointerText, rightPointerText, noneText,windText,oldMovieText,snowFallText,starBurstText,rainFallText,bubblesText,crackersText,fallingStarsText,heartWindText;
	Uri videoUri;
	boolean initialLoad = false;
	Button playButton;
	LinearLayout gifSelectButton,buttonLayout,overlayButtonsView,
	             noneLayout,oldMovieLayout,snowFallLayout,starBurstLayout,rainFallLayout,bubblesLayout,cracklersLayout,windLayout,fallingStarsLayout,heartWindLayout;
	int screenWidth, screenHeight;
	ImageButton backButton, trimButton;
	Button trimNextButton;
	String videoPath;
	String overlayName = "none";
	/**
	 * Indexed by position in EffectItemList.items, parallel to stickerViews; slot i animates the
	 * sticker shown in stickerViews[i].
	 */
	AnimationDrawable[] stickerAnimations = new AnimationDrawable[15];
	String effectName = "none";
	/**
	 * One view per entry of EffectItemList.items, rebuilt from scratch in onActivityResult and
	 * shown or hidden by time in PlaybackHandler and the seek bar listener.
	 */
	StickerView[] stickerViews=new StickerView[6];
	int counter = 0;
	/**
	 * Number of frames to load for the chosen overlay (img0000 up to frameCount - 1). The tile
	 * listeners also use it to decide whether the cached folder is complete enough to skip
	 * copying.
	 */
	int frameCount = 5;
	String currentFramePath = null;
	String stickerFramePath = null;
	Drawable currentFrame,stickerDrawable;
	AnimationDrawable overlayAnimation;
	/**
	 * Overlay frame rate in frames per second. Each preview frame lasts 1000 / frameRate ms, and
	 * it is the base for the rate placed in the render command.
	 */
	int frameRate = 10;
	ImageView overlayView;
	public int videoDuration;
	private boolean playbackPrepared = false;
	SeekBar seekBar;
	/**
	 * Root folder for copied overlay frames; each overlay lives in overlayBaseDir + overlayName
	 * and holds files named img0000.png, img0001.png and so on.
	 */
	public final static String overlayBaseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.example.videoeditor/.files/";
	private VideoView videoView = null;
	ProgressDialog progressDialog = null;
	/**
	 * Cleared while overlay frames are loading and set again when the progress dialog is
	 * dismissed; every overlay tile except "none" ignores clicks while it is false.
	 */
	boolean canInteract = true;
	/**
	 * 0 is the main mode and 1 the overlay-picker mode. Back, Done and trim handlers test it to
	 * decide between leaving the screen, rendering, or returning to the main mode.
	 */
	int editMode = 0;

	/**
	 * Loads interstitialAd with a request built around a placeholder device string. Called once in
	 * onCreate and again at the end of the listener's b(), so the object is loaded again after
	 * each deferred action.
	 */
	private void requestTestAd() {
		bci testRequest = new bci.a().b("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").a();
		interstitialAd.a(testRequest);
	}
	
	

	/**
	 * Order matters: the layout must be set before any findViewById, views must be looked up
	 * before setupVideo and setupOverlayButtons use them, and videoUri must be parsed before
	 * setupVideo reads it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.micromp_activity_bgoverlay);
		instance = this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		canInteract = true;
		editMode = 0;
		frameCount = 7;
		// The list is static and shared with the sticker screen, so clearing it here makes every
		// new session start with no stickers.
		EffectItemList.items.clear();
		initialLoad = true;
		setupCenterText();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Banner fallback chain: the first banner is added to banner_container. If its
		// two-argument a() callback runs, a com.google.android.gms AdView is added to the same
		// container, and that view's a(int) callback may reveal startAppBanner.
		if (AdConfig.adsEnabled) {
			com.facebook.ads.h adView = new com.facebook.ads.h(this, AdConfig.fbBannerId, com.facebook.ads.g.c);
			LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
			// Add the ad view to your activity layout
			adContainer.addView(adView);
			adView.a();

			startAppBanner = (Banner) findViewById(R.id.startAppBanner);

			adView.setAdListener(new com.facebook.ads.d() {

				// One-argument callback of the first banner: hides startAppBanner so only one
				// banner is visible.
				@Override
				public void a(com.facebook.ads.a arg0) {
					startAppBanner.hideBanner();
				}

				@Override
				public void a(com.facebook.ads.a arg0, com.facebook.ads.c arg1) {

					LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
					com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(Micromp_BgOverlayActivity.this);
					mAdView.setAdSize(bcj.a);
					mAdView.setAdUnitId(AdConfig.adMobBannerId);
					bci adRequest = new bci.a().a();
					mAdView.a(adRequest);
					adContainer.addView(mAdView);
					startAppBanner.hideBanner();
					mAdView.setAdListener(new bcg() {
						@Override
						public void a() {
							super.a();
							startAppBanner.hideBanner();
						}

						@Override
						public void a(int errorCode) {
							super.a(errorCode);
							if (AdConfig.startAppId != "")
								startAppBanner.showBanner();

						}
					});
				}

				@Override
				public void b(com.facebook.ads.a arg0) {

				}

				@Override
				public void c(com.facebook.ads.a arg0) {

				}
			});

			

		}

		// The constructor call sits outside the adsEnabled check on purpose, as the click
		// listeners dereference interstitialAd whether or not ads are enabled.
		interstitialAd = new bcm(this);
		if (AdConfig.adsEnabled) {
			try {
				interstitialAd.a(AdConfig.adMobInterstitialId);
				interstitialAd.a(new bcg() {
					@Override
					public void b() {
						// Same branching as the direct path of TrimButtonClickListener and
						// AddStickerClickListener, copied again in e() below and in
						// TrimNextClickListener. A change to the render command or the sticker
						// extras has to be made in every copy.
						if (actionMode == 0) {
							if (editMode != 0) {
								editMode = 0;
								buttonLayout.setVisibility(View.VISIBLE);
								overlayButtonsView.setVisibility(View.GONE);
								playButton.setVisibility(View.VISIBLE);
								trimNextButton.setVisibility(View.GONE);
								trimButton.setVisibility(View.VISIBLE);

							} else {
								StorageUtils fileSizeFormatter = new StorageUtils();
								boolean isSuffSpace = fileSizeFormatter.hasEnoughSpace(Micromp_BgOverlayActivity.this);
								if (isSuffSpace == true) {
									// The text after the last dot of the URI is passed as the
									// extension, e.g. ".../clip.mp4" gives "mp4". createOutputPath
									// does not use it and always names the file ".mp4".
									String outputFilePath = createOutputPath(videoUri.toString().trim().substring((videoUri.toString().trim()).lastIndexOf(".") + 1,
											videoUri.toString().trim().length()));

									// Render rate adjustment by overlay: old movie 24 becomes 25,
									// falling stars 9 becomes 7, and every other overlay keeps
									// frameRate, e.g. snow fall sends 10.
									int frameRateNew = frameRate;

									if (overlayName.equalsIgnoreCase("overlay_old_movie")) {
										frameRateNew = frameRate + 1;
									} else if (overlayName.equalsIgnoreCase("overlay_star_brust")) {
										frameRateNew = frameRate;
									} else if (overlayName.equalsIgnoreCase("overlay_heart_wind")) {
										frameRateNew = frameRate;
									} else if (overlayName.equalsIgnoreCase("overlay_falling_stars")) {
										frameRateNew = frameRate - 2;
									} else if (overlayName.equalsIgnoreCase("overlay_bubbles")) {
										frameRateNew = frameRate;
									}

									// Command layout read by runProcessing in "filter" mode: [0]
									// video URI, [1] start ms, [2] end ms, [3] output path, [4]
									// overlay name, [5] effect name, [6] frame rate.
									String command[] = { videoUri + "", trimStartMs + "", trimEndMs + "", outputFilePath,
											overlayName, effectName,
											frameRateNew + "" };

									FFmpegBroadCastReciever ffmpegReceiver = null;
									// The rendered length is published both as a static field and
									// in preferences under DURATION_KEY; with start 0 and end
									// 15000 both hold 15000.
									FFmpegBroadCastReciever.mediaDuration = trimEndMs - trimStartMs;
									PrefsStore.save(Micromp_BgOverlayActivity.this, PrefsStore.DURATION_KEY, (trimEndMs - trimStartMs));
									try {
										ffmpegReceiver = new FFmpegBroadCastReciever();
										// Any Throwable from starting the processing is printed
										// and swallowed, so the screen stays open with no message
										// to the user.
										ffmpegReceiver.runProcessing(command, "filter", Micromp_BgOverlayActivity.this);

									} catch (Throwable e) {
										e.printStackTrace();
									}

								} else {
									StorageUtils tt = new StorageUtils();
									tt.showLowSpaceMessage(Micromp_BgOverlayActivity.this);
								}

							}

						} else if (actionMode == 1) {

							Intent intent = new Intent(Micromp_BgOverlayActivity.this, Micromp_AddMultyStickerActivity.class);
							intent.putExtra("videouri", videoPath);
							intent.putExtra("stickerNo", EffectItemList.items.size());
							intent.putExtra("stickerEditVal", 0);
							intent.putExtra("EffectName", effectName);
							intent.putExtra("overlayName", overlayName);
							intent.putExtra("vidH", videoView.getHeight());
							intent.putExtra("vidW", videoView.getWidth());
							startActivityForResult(intent, stickerRequestCode);
						}
						// Loads the next interstitialAd request after the deferred action has run.
						requestTestAd();
					}

					@Override
					public void a() {

					}
				});

				requestTestAd();
			} catch (Exception me) {
				
			}
		}
		
		// Instantiate an InterstitialAd object
		fbInterstitialAd = new l(this, AdConfig.fbInterstitialId);
		if (AdConfig.adsEnabled) {
			// Load ad into InterstitialAd
			fbInterstitialAd.a();
			try {

				fbInterstitialAd.a(new o() {

					@Override
					public void d(com.facebook.ads.a arg0) {

					}

					@Override
					public void e(com.facebook.ads.a arg0) {

						// Second copy of the deferred action, run from this listener's e(); it
						// matches b() in the interstitialAd listener above.
						if (actionMode == 0) {
							if (editMode != 0) {
								editMode = 0;
								buttonLayout.setVisibility(View.VISIBLE);
								overlayButtonsView.setVisibility(View.GONE);
								playButton.setVisibility(View.VISIBLE);
								trimNextButton.setVisibility(View.GONE);
								trimButton.setVisibility(View.VISIBLE);

							} else {
								StorageUtils fileSizeFormatter = new StorageUtils();
								boolean isSuffSpace = fileSizeFormatter.hasEnoughSpace(Micromp_BgOverlayActivity.this);
								if (isSuffSpace == true) {
									String outputFilePath = createOutputPath(videoUri.toString().trim().substring((videoUri.toString().trim()).lastIndexOf(".") + 1,
											videoUri.toString().trim().length()));

									int frameRateNew = frameRate;

									if (overlayName.equalsIgnoreCase("overlay_old_movie")) {
										frameRateNew = frameRate + 1;
									} else if (overlayName.equalsIgnoreCase("overlay_star_brust")) {
										frameRateNew = frameRate;
									} else if (overlayName.equalsIgnoreCase("overlay_heart_wind")) {
										frameRateNew = frameRate;
									} else if (overlayName.equalsIgnoreCase("overlay_falling_stars")) {
										frameRateNew = frameRate - 2;
									} else if (overlayName.equalsIgnoreCase("overlay_bubbles")) {
										frameRateNew = frameRate;
									}

									String command[] = { videoUri + "", trimStartMs + "", trimEndMs + "", outputFilePath,
											overlayName, effectName,
											frameRateNew + "" };

									FFmpegBroadCastReciever ffmpegReceiver = null;
									FFmpegBroadCastReciever.mediaDuration = trimEndMs - trimStartMs;
									PrefsStore.save(Micromp_BgOverlayActivity.this, PrefsStore.DURATION_KEY, (trimEndMs - trimStartMs));
									try {
										ffmpegReceiver = new FFmpegBroadCastReciever();
										ffmpegReceiver.runProcessing(command, "filter", Micromp_BgOverlayActivity.this);

									} catch (Throwable e) {
										e.printStackTrace();
									}

								} else {
									StorageUtils tt = new StorageUtils();
									tt.showLowSpaceMessage(Micromp_BgOverlayActivity.this);
								}

							}

						} else if (actionMode == 1) {

							Intent intent = new Intent(Micromp_BgOverlayActivity.this, Micromp_AddMultyStickerActivity.class);
							intent.putExtra("videouri", videoPath);
							intent.putExtra("stickerNo", EffectItemList.items.size());
							intent.putExtra("stickerEditVal", 0);
							intent.putExtra("EffectName", effectName);
							intent.putExtra("overlayName", overlayName);
							intent.putExtra("vidH", videoView.getHeight());
							intent.putExtra("vidW", videoView.getWidth());
							startActivityForResult(intent, stickerRequestCode);
						}
						// Loads fbInterstitialAd again once the deferred action has run.
						fbInterstitialAd.a();
					}

					@Override
					public void a(com.facebook.ads.a arg0, com.facebook.ads.c arg1) {

					}

					@Override
					public void a(com.facebook.ads.a arg0) {

					}

					@Override
					public void b(com.facebook.ads.a arg0) {

					}

					@Override
					public void c(com.facebook.ads.a arg0) {

					}

				});
			} catch (Exception me) {
				
			}
		}

		topLeftView=(RelativeLayout)findViewById(R.id.topLeftView);
		bottomRightView=(RelativeLayout)findViewById(R.id.bottomRightView);
		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		fmLayout = (RelativeLayout) findViewById(R.id.fmlayout);
		videoView = (VideoView) findViewById(R.id.video_view);
		gifLayout = (RelativeLayout) findViewById(R.id.gifLayout);

		overlayButtonsView = (LinearLayout) findViewById(R.id.overlay_buttons_view);
		buttonLayout = (LinearLayout) findViewById(R.id.btnLayout_view);
		
		gifSelectButton = (LinearLayout) findViewById(R.id.gifSelectBtn);
		playButton = (Button) findViewById(R.id.videoplaybtn);
		backButton = (ImageButton) findViewById(R.id.backButton);
		trimButton = (ImageButton) findViewById(R.id.trim_button);
		trimNextButton = (Button) findViewById(R.id.trim_button_next);
		leftPointerText = (TextView) findViewById(R.id.left_pointer);
		midPointerText = (TextView) findViewById(R.id.mid_pointer);
		rightPointerText = (TextView) findViewById(R.id.right_pointer);
		overlayView = (ImageView) findViewById(R.id.imOverlay);
		// Hidden until togglePlayback or a frame loader sizes it to the video and makes it
		// visible.
		overlayView.setVisibility(View.GONE);
		videoPath = getIntent().getStringExtra("videouri");

		Display display = getWindowManager().getDefaultDisplay();

		// Width and height in pixels from the deprecated Display getters; screenWidth sets the
		// size of the square preview area.
		screenWidth = display.getWidth(); // deprecated

		screenHeight = display.getHeight();

		// The video-plus-seek-bar container is screenWidth wide and screenWidth + 6 dp tall. For
		// example, at 480 dpi 6 dp is 18 px, so a 1080 px wide screen gives 1080 × 1098.
		RelativeLayout topLeftRlayout = (RelativeLayout) findViewById(R.id.vidAndSeekLayout);
		LinearLayout.LayoutParams topLeftRlayoutParams = (LinearLayout.LayoutParams) topLeftRlayout.getLayoutParams();
		int plusHeight = dpToPx(6, this);
		topLeftRlayoutParams.height = screenWidth + plusHeight;

		topLeftRlayoutParams.width = screenWidth;
		topLeftRlayout.setLayoutParams(topLeftRlayoutParams);

		// The inner "rout" layout is a screenWidth square, which adjustLayoutForAspect later pads
		// with bars around the video.
		RelativeLayout topLRlayout = (RelativeLayout) findViewById(R.id.rout);
		RelativeLayout.LayoutParams topLRlayoutParams = (RelativeLayout.LayoutParams) topLRlayout.getLayoutParams();
		topLRlayoutParams.height = screenWidth;

		topLRlayoutParams.width = screenWidth;
		topLRlayout.setLayoutParams(topLRlayoutParams);

		// The same string is kept as videoPath for the sticker screen and parsed here for the
		// player and the render command.
		videoUri = Uri.parse(videoPath);
		setupVideo();
		setupOverlayButtons();

		backButton.setOnClickListener(new BackClickListener());

		
		
		trimButton.setOnClickListener(new TrimButtonClickListener());

		trimNextButton.setOnClickListener(new TrimNextClickListener());

		gifSelectButton.setOnClickListener(new AddStickerClickListener());

		findViewById(R.id.overlaySelectBtn).setOnClickListener(new OverlayModeClickListener());

		playButton.setOnClickListener(new PlayClickListener());

		fmLayout.setOnClickListener(new PlayPauseClickListener());

		
		// create app directories
		createAppDirectories();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		gifLayout.removeAllViews();
		// Passes the video view's current height and width and uses screenWidth as the size of the
		// square area to pad.
		adjustLayoutForAspect(videoView.getHeight(), videoView.getWidth(), screenWidth);
		if (EffectItemList.items.size() > 0) {
			for (int i = 0; i < EffectItemList.items.size(); i++) {
				// Each frame lasts frameDelay × delayMultiplier ms, e.g. a delay of 100 with
				// multiplier 2 gives 200 ms per frame; setOneShot(false) below makes it loop.
				stickerAnimations[i] = new AnimationDrawable();
				List<BitmapDrawable> stickerAllList = new ArrayList<BitmapDrawable>();
				stickerAllList = EffectItemList.items.get(i).getFrames();
				// Path to the item's first frame under overlayBaseDir; it is loaded into
				// stickerDrawable, while the view itself shows stickerAnimations[i].
				stickerFramePath = overlayBaseDir + EffectItemList.items.get(i).getName() + "/" + "img0000.png";

				for (int j = 0; j < stickerAllList.size(); j++) {

					stickerAnimations[i].addFrame(stickerAllList.get(j),
							(EffectItemList.items.get(i).getFrameDelay()) * (EffectItemList.items.get(i).getDelayMultiplier()));

				}
				stickerDrawable = new BitmapDrawable(getResources(), stickerFramePath);
				stickerViews[i] = new StickerView(this);
				stickerViews[i].setImageResource(R.drawable.addsticker);
				// Size, rotation and X/Y position are taken from the values stored in the item, so
				// the view sits where that item records.
				stickerViews[i].getLayoutParams().width = EffectItemList.items.get(i).getWidth();
				stickerViews[i].getLayoutParams().height = EffectItemList.items.get(i).getHeight();
				stickerViews[i].setRotation((float) EffectItemList.items.get(i).getRotation());
				stickerViews[i].setX((float) EffectItemList.items.get(i).getViewX());
				stickerViews[i].setY((float) EffectItemList.items.get(i).getViewY());
				// The tag is the index as a string, e.g. "0" for the first sticker.
				stickerViews[i].setTag(i + "");
				gifLayout.addView(stickerViews[i]);
				stickerViews[i].setImageDrawable(stickerAnimations[i]);
				stickerAnimations[i].setOneShot(false);
				// Starts hidden; PlaybackHandler and the seek bar's stop-tracking handler reveal
				// it once the position reaches the item's start time.
				stickerViews[i].setVisibility(View.GONE);
			} // Closing List loop

		} // Closing if loop
	}

	/**
	 * Wires the player: prepare sets the labels and first frame, errors are left unhandled, and
	 * completion rewinds to 0, sets the play icon and stops the overlay animation.
	 */
	public void setupVideo() {

		videoView.setVideoURI(videoUri);
		videoView.setOnPreparedListener(new PlayerPreparedListener());
		videoView.setOnErrorListener(new PlayerErrorListener());
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				videoView.seekTo(0);
				playButton.setBackgroundResource(R.drawable.playnew);
				// After seekTo(0) the bar is set from getCurrentPosition, which brings it back to
				// the start.
				seekBar.setProgress(videoView.getCurrentPosition());
				stopOverlayAnimation();

			}
		});

	}

	/**
	 * Runs whenever the player prepares, including after onPause's stopPlayback when onResume
	 * reopens the video.
	 */
	class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

		@Override
		public void onPrepared(MediaPlayer mp) {

			// initialLoad is set in onCreate and not cleared in this file, so this branch reads
			// the duration from the player, sets trimEndMs to it and seeks to 300 ms.
			if (initialLoad == true) {
				videoDuration = mp.getDuration();
				trimEndMs = videoDuration;
				setupTimeLabels(0, videoDuration);
				// Start immediately followed by pause leaves playback stopped while giving the
				// view a decoded frame to draw.
				videoView.start();
				videoView.pause();
				videoView.seekTo(300);

				stopOverlayAnimation();
			} else {
				// Reuses the duration already stored in videoDuration instead of asking the
				// player, then rewinds to 0.
				setupTimeLabels(0, videoDuration);
				videoView.start();
				videoView.pause();
				videoView.seekTo(0);

				stopOverlayAnimation();

			}

		}

	}

	class PlayerErrorListener implements MediaPlayer.OnErrorListener {
		
		@Override
		public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
			// Returning false reports the error as unhandled, so VideoView goes on to call the
			// completion listener set in setupVideo.
			return false;
		}
		
	}

	/**
	 * Fills the three time labels, sizes the seek bar to videoDuration and installs its listener.
	 * It also resets the range to 0..videoDuration, so any trimmed range is lost on each call.
	 */
	public void setupTimeLabels(int trimStart, int trimEnd) {

		leftPointerText.setText("" + formatTime(trimStart));
		rightPointerText.setText("" + formatTime(trimEnd));
		midPointerText.setText("" + formatTime(trimEnd - trimStart));
		seekBar.setMax(videoDuration);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				midPointerText.setText(formatTime(progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Dragging while playing pauses the video and overlay so the seek bar is not moved
				// by PlaybackHandler during the drag.
				if (videoView.isPlaying()) {
					videoView.pause();
					playButton.setBackgroundResource(R.drawable.playnew);
					stopOverlayAnimation();
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks to where the drag ended, then recomputes each sticker's visibility for
				// that position without restarting its animation.
				videoView.seekTo(seekBar.getProgress());
				midPointerText.setText(formatTime(seekBar.getProgress()));

				try {
					if (EffectItemList.items.size() > 0) {
						for (int i = 0; i < EffectItemList.items.size(); i++) {
							// Each sticker is hidden, shown if progress ≥ start, then hidden again
							// if progress ≥ end, so it stays visible only for start ≤ p < end.
							// With start 2000 and end 5000, p = 3000 shows it and p = 5000 hides
							// it.
							stickerViews[i].setVisibility(View.GONE);
							stickerAnimations[i].stop();

							if (seekBar.getProgress() >= EffectItemList.items.get(i).getStartTime()) {
								stickerViews[i].setVisibility(View.VISIBLE);
								stickerAnimations[i].stop();
							}
							if (seekBar.getProgress() >= EffectItemList.items.get(i).getEndTime()) {
								stickerViews[i].setVisibility(View.GONE);
								stickerAnimations[i].stop();
							}

						}
					}
				} catch (Exception e) {
				}

			}
		});

		trimStartMs = 0;
		trimEndMs = videoDuration;

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	class PlayClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			togglePlayback();
		}
		
	}

	class PlayPauseClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			// Taps on the video area are ignored in overlay-picker mode, where editMode is 1.
			if (editMode != 1) {
				togglePlayback();

			}

		}
		
	}

	/**
	 * Sizes the overlay to the video view's current pixel size and shows it, then flips between
	 * paused and playing. Starting resumes from the seek bar position, not from the player's own
	 * position.
	 */
	private void togglePlayback() {

		RelativeLayout.LayoutParams overlayParams = (RelativeLayout.LayoutParams) overlayView.getLayoutParams();
		overlayParams.height = videoView.getHeight();
		overlayParams.width = videoView.getWidth();
		overlayView.setLayoutParams(overlayParams);
		overlayView.setVisibility(View.VISIBLE);

		if (videoView.isPlaying()) {

			videoView.pause();
			playButton.setBackgroundResource(R.drawable.playnew);
			leftPointerText.setText(formatTime(seekBar.getProgress()));

			stopOverlayAnimation();
		} else {
			videoView.seekTo(seekBar.getProgress());

			videoView.start();

			// Starts the polling loop that keeps the seek bar and stickers in step; scheduleTick
			// does nothing if a tick is already queued.
			playbackHandler.scheduleTick();
			playButton.setBackgroundResource(R.drawable.pausebtn);
			leftPointerText.setText(formatTime(seekBar.getProgress()));
			startOverlayAnimation();
		}

	}

	/**
	 * Created as a field of the activity, on the thread that builds the activity, and its
	 * callbacks touch views. Each message updates the UI and, while playing, reposts itself 50 ms
	 * later.
	 */
	public class PlaybackHandler extends Handler {
		/**
		 * True while a message is queued, so repeated scheduleTick calls from togglePlayback and
		 * the runnable never queue two ticks at once.
		 */
		private boolean tickPending = false;

		private Runnable tickRunnable = new TickRunnable();

		/**
		 * Posted with a 50 ms delay; it only calls scheduleTick, giving about 20 updates per
		 * second.
		 */
		private class TickRunnable implements Runnable {
			
			@Override
			public void run() {
				scheduleTick();
			}
			
		}

		private void scheduleTick() {
			if (!tickPending) {

				tickPending = true;
				sendEmptyMessage(0);

			}
		}

		/**
		 * The loop continues only while the video is playing and the position is below
		 * videoDuration. When the else branch runs, nothing is reposted and polling stops until
		 * the next togglePlayback.
		 */
		@Override
		public void handleMessage(Message msg) {

			tickPending = false;
			if (videoView.isPlaying() == true && videoView.getCurrentPosition() < videoDuration) {
				seekBar.setProgress(videoView.getCurrentPosition());

				try {
					if (EffectItemList.items.size() > 0) {
						for (int i = 0; i < EffectItemList.items.size(); i++) {

							// Same start/end rule as the seek bar handler, except that visible
							// stickers are started here so they animate only during playback.
							if (videoView.getCurrentPosition() >= EffectItemList.items.get(i).getStartTime()) {
								stickerViews[i].setVisibility(View.VISIBLE);
								stickerAnimations[i].start();
							}
							if (videoView.getCurrentPosition() >= EffectItemList.items.get(i).getEndTime()) {
								stickerViews[i].setVisibility(View.GONE);
								stickerAnimations[i].stop();
							}

						}
					}
				} catch (Exception e) {
				}
				leftPointerText.setText(formatTime(seekBar.getProgress()));
				postDelayed(tickRunnable, 50);
			} else {
				if (videoView.isPlaying() == true) {
					// Still playing at or past videoDuration: pauses, rewinds the bar to 0 with
					// the player at the start, sets the play icon and stops the overlay and every
					// sticker animation.
					videoView.pause();
					videoView.seekTo(100);
					seekBar.setProgress(0);
					leftPointerText.setText(formatTime(seekBar.getProgress()));
					playButton.setBackgroundResource(R.drawable.playnew);
					videoView.seekTo(seekBar.getProgress());
					stopOverlayAnimation();
					try {
						if (EffectItemList.items.size() > 0) {
							for (int i = 0; i < EffectItemList.items.size(); i++) {
								stickerAnimations[i].stop();
							}
						}
					} catch (Exception e) {
					}
				}

				// Paused by other code (button, drag or lifecycle): only the icon, the label and
				// the sticker animations need resetting.
				if (videoView.isPlaying() == false) {
					playButton.setBackgroundResource(R.drawable.playnew);
					leftPointerText.setText(formatTime(seekBar.getProgress()));
					try {
						if (EffectItemList.items.size() > 0) {
							for (int i = 0; i < EffectItemList.items.size(); i++) {
								stickerAnimations[i].stop();
							}
						}
					} catch (Exception e) {
					}
				}
			}

		}
	}

	/**
	 * Field initializer, so the handler exists before onCreate runs and togglePlayback can use it
	 * at any time.
	 */
	private PlaybackHandler playbackHandler = new PlaybackHandler();

	@Override
	protected void onResume() {
		

		super.onResume();

		// Reopens the video after onPause's stopPlayback; the resulting prepare runs onPrepared
		// again and resets the labels and trim range.
		if (videoView != null)
			videoView.resume();
	}

	@Override
	protected void onPause() {
		

		super.onPause();

		if (videoView != null) {
			videoView.pause();
			// stopPlayback releases the player, so the position is not kept across pause and
			// resume.
			videoView.stopPlayback();
		}

	}

	/**
	 * Binds the ten overlay tiles. Every tile except "none" stops playback, sets overlayName,
	 * frameCount and frameRate, then loads frames from overlayBaseDir, or copies them from assets
	 * first when the folder has too few files.
	 */
	public void setupOverlayButtons() {
		noneText = (TextView) findViewById(R.id.txtoverlayNone);
		oldMovieText = (TextView) findViewById(R.id.txtoverlayOldMovie);
		snowFallText = (TextView) findViewById(R.id.txtoverlaySnowFall);
		starBurstText = (TextView) findViewById(R.id.txtoverlaySnowBrust);
		rainFallText = (TextView) findViewById(R.id.txtoverlayRainFall);
		bubblesText = (TextView) findViewById(R.id.txtoverlayBubbles);
		crackersText = (TextView) findViewById(R.id.txtoverlayCrackers);
		windText = (TextView) findViewById(R.id.txtoverlayWind);
		fallingStarsText = (TextView) findViewById(R.id.txtoverlayfalling_stars);
		heartWindText = (TextView) findViewById(R.id.txtoverlayheart_wind);
		
		
		noneLayout = (LinearLayout) findViewById(R.id.overlayNone);
		oldMovieLayout = (LinearLayout) findViewById(R.id.overlayOldMovie);
		snowFallLayout = (LinearLayout) findViewById(R.id.overlaySnowFall);
		starBurstLayout = (LinearLayout) findViewById(R.id.overlaySnowBrust);
		rainFallLayout = (LinearLayout) findViewById(R.id.overlayRainFall);
		bubblesLayout = (LinearLayout) findViewById(R.id.overlayBubbles);
		cracklersLayout = (LinearLayout) findViewById(R.id.overlayCrackers);
		windLayout = (LinearLayout) findViewById(R.id.overlayWind);
		fallingStarsLayout = (LinearLayout) findViewById(R.id.overlayfalling_stars);
		heartWindLayout = (LinearLayout) findViewById(R.id.overlayheart_wind);
		

		

		// Not gated by canInteract: it clears the overlay at once, with no frames to load.
		noneLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					// Pausing first goes through togglePlayback, so the old overlay animation is
					// stopped before it is replaced.
					if (videoView.isPlaying()) {
						togglePlayback();
					}
				} catch (Exception e) {
				}
				overlayName = "none";
				frameRate = 10;
				frameCount = 0;
				// With overlayAnimation null, startOverlayAnimation and stopOverlayAnimation do
				// nothing, and the render command carries "none".
				overlayAnimation = null;
				overlayView.setImageDrawable(null);

				updateOverlaySelection();

			}
		});

		oldMovieLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				if (canInteract == true) {

					try {
						if (videoView.isPlaying()) {
							togglePlayback();
						}
					} catch (Exception e) {
					}

					overlayName = "overlay_old_movie";
					frameCount = 7;
					frameRate = 24;
					// listFiles returns null when the folder does not exist, which sends the click
					// to the copy path. The folder must hold more than frameCount entries, e.g. at
					// least 8 for the 7 old-movie frames.
					File dir = new File(overlayBaseDir + overlayName);
					File[] fileList = dir.listFiles();
					if (fileList != null && fileList.length>frameCount)
						loadOverlayFrames(overlayName, frameCount, 1, 1);
					else
						copyAndLoadOverlay(overlayName, frameCount, 1, 1);

					updateOverlaySelection();
				}

			}
		});

		snowFallLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				if (canInteract == true) {

					try {
						if (videoView.isPlaying()) {
							togglePlayback();
						}
					} catch (Exception e) {
					}

					overlayName = "overlay_snow_fall";
					// Snow fall: 19 frames at 10 fps, so each preview frame lasts 100 ms.
					frameCount = 19;
					frameRate = 10;
					File dir = new File(overlayBaseDir + overlayName);
					File[] fileList = dir.listFiles();
					if (fileList != null && fileList.length>frameCount)
						loadOverlayFrames(overlayName, frameCount, 1, 1);
					else
						copyAndLoadOverlay(overlayName, frameCount, 1, 1);

					updateOverlaySelection();
				}

			}
		});

		starBurstLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				if (canInteract == true) {

					try {
						if (videoView.isPlaying()) {
							togglePlayback();
						}
					} catch (Exception e) {
					}

					overlayName = "overlay_star_brust";
					// Star burst: 21 frames at 17 fps; 1000 / 17 truncates to 58 ms per frame.
					frameCount = 21;
					frameRate = 17;
					File dir = new File(overlayBaseDir + overlayName);
					File[] fileList = dir.listFiles();
					if (fileList != null && fileList.length>frameCount)
						loadOverlayFrames(overlayName, frameCount, 1, 1);
					else
						copyAndLoadOverlay(overlayName, frameCount, 1, 1);

					updateOverlaySelection();
				}

			}
		});

		rainFallLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (canInteract == true) {
					// Unlike the other tiles, the whole selection sits inside the try, so an
					// exception while loading also skips updateOverlaySelection.
					try {

						if (videoView.isPlaying()) {
							togglePlayback();
						}

						overlayName = "overlay_rainfall";
						frameCount = 9;
						frameRate = 10;
						File dir = new File(overlayBaseDir + overlayName);
						File[] fileList = dir.listFiles();
						if (fileList != null && fileList.length>frameCount)
							loadOverlayFrames(overlayName, frameCount, 1, 1);
						else
							copyAndLoadOverlay(overlayName, frameCount, 1, 1);

						updateOverlaySelection();
					} catch (Exception e) {
					}
				}

			}
		});

		bubblesLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				if (canInteract == true) {

					try {
						if (videoView.isPlaying()) {
							togglePlayback();
						}
					} catch (Exception e) {
					}

					overlayName = "overlay_bubbles";
					// Bubbles: 17 frames at 12 fps, i.e. 83 ms per frame after integer division.
					frameCount = 17;
					frameRate = 12;
					File dir = new File(overlayBaseDir + overlayName);
					File[] fileList = dir.listFiles();
					if (fileList != null && fileList.length>frameCount)
						loadOverlayFrames(overlayName, frameCount, 1, 1);
					else
						copyAndLoadOverlay(overlayName, frameCount, 1, 1);

					updateOverlaySelection();
				}

			}
		});

		cracklersLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				if (canInteract == true) {

					try {
						if (videoView.isPlaying()) {
							togglePlayback();
						}
					} catch (Exception e) {
					}

					// This tile is the "crackers" one in the layout, but it loads and sends the
					// overlay named "overlay_flyingbubbles".
					overlayName = "overlay_flyingbubbles";
					frameCount = 19;
					frameRate = 10;
					File dir = new File(overlayBaseDir + overlayName);
					File[] fileList = dir.listFiles();
					if (fileList != null && fileList.length>frameCount)
						loadOverlayFrames(overlayName, frameCount, 1, 1);
					else
						copyAndLoadOverlay(overlayName, frameCount, 1, 1);

					updateOverlaySelection();
				}

			}
		});

		windLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				if (canInteract == true) {

					try {
						if (videoView.isPlaying()) {
							togglePlayback();
						}
					} catch (Exception e) {
					}

					overlayName = "overlay_wind";
					// Wind: 29 frames at 10 fps, 100 ms each.
					frameCount = 29;
					frameRate = 10;
					File dir = new File(overlayBaseDir + overlayName);
					File[] fileList = dir.listFiles();
					if (fileList != null && fileList.length>frameCount)
						loadOverlayFrames(overlayName, frameCount, 1, 1);
					else
						copyAndLoadOverlay(overlayName, frameCount, 1, 1);

					updateOverlaySelection();
				}

			}
		});
		
		fallingStarsLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				if (canInteract == true) {

					try {
						if (videoView.isPlaying()) {
							togglePlayback();
						}
					} catch (Exception e) {
					}

					overlayName = "overlay_falling_stars";
					frameCount = 19;
					// Falling stars: 19 frames at 9 fps for preview (111 ms each); the render
					// command lowers this to 7.
					frameRate = 9;
					File dir = new File(overlayBaseDir + overlayName);
					File[] fileList = dir.listFiles();
					if (fileList != null && fileList.length>frameCount)
						loadOverlayFrames(overlayName, frameCount, 1, 1);
					else
						copyAndLoadOverlay(overlayName, frameCount, 1, 1);

					updateOverlaySelection();
				}

			}
		});
		
		heartWindLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				if (canInteract == true) {

					try {
						if (videoView.isPlaying()) {
							togglePlayback();
						}
					} catch (Exception e) {
					}

					overlayName = "overlay_heart_wind";
					// Heart wind: 29 frames at 10 fps; the render command keeps 10.
					frameCount = 29;
					frameRate = 10;
					File dir = new File(overlayBaseDir + overlayName);
					File[] fileList = dir.listFiles();
					if (fileList != null && fileList.length>frameCount)
						loadOverlayFrames(overlayName, frameCount, 1, 1);
					else
						copyAndLoadOverlay(overlayName, frameCount, 1, 1);

					updateOverlaySelection();
				}

			}
		});
		
	}

	/**
	 * Shows a non-cancelable dialog, blocks the tiles through canInteract, builds the animation on
	 * a worker thread, then hands the result to the UI thread. loopFactor is the step between
	 * frame indices and also stretches each delay; overlayFpsFactor divides the delay.
	 */
	public void loadOverlayFrames(final String filter, final int total, final int loopFactor, final int overlayFpsFactor) {

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("loading");
		progressDialog.show();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		// Cleared right after the dialog appears; only the dismiss listener below sets it back, so
		// the tiles stay locked until ShowFramesRunnable dismisses the dialog.
		canInteract = false;
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				canInteract = true;

			}
		});

		// Runs on the UI thread once loading finishes: attaches the animation, closes the dialog
		// and sizes the overlay to the video. stop() leaves it on its first frame until
		// togglePlayback starts it.
		class ShowFramesRunnable implements Runnable {
			@Override
			public void run() {
				overlayView.setImageDrawable(overlayAnimation);
				progressDialog.dismiss();
				RelativeLayout.LayoutParams filterLayoutParams = (RelativeLayout.LayoutParams) overlayView.getLayoutParams();
				filterLayoutParams.height = videoView.getHeight();
				filterLayoutParams.width = videoView.getWidth();
				overlayView.setLayoutParams(filterLayoutParams);
				overlayView.setVisibility(View.VISIBLE);
				overlayAnimation.stop();

			}

		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				// overlayAnimation is written from this worker thread, so stop and start calls
				// made during loading can see null or a partly filled drawable.
				overlayAnimation = null;
				System.gc();
				overlayAnimation = new AnimationDrawable();
				// Frame names are zero-padded to four digits: i = 7 gives img0007.png, i = 23
				// gives img0023.png and i = 150 gives img0150.png. With loopFactor 1 the loop
				// reads frames 0 to total - 1.
				for (int i = 0; i < total; i = i + loopFactor) {
					if (i < 10) {
						currentFramePath = overlayBaseDir + filter + "/img000" + i + ".png";
					} else if (i < 100) {
						currentFramePath = overlayBaseDir + filter + "/img00" + i + ".png";
					} else {
						currentFramePath = overlayBaseDir + filter + "/img0" + i + ".png";
					}
					currentFrame = new BitmapDrawable(getResources(), currentFramePath);
					// Delay in ms = (1000 / frameRate) × loopFactor / overlayFpsFactor, using
					// integer division. Old movie at 24 fps gives 41 ms; with loopFactor 2 it
					// would be 82.
					overlayAnimation.addFrame(currentFrame, (1000 / frameRate) * loopFactor / overlayFpsFactor);
					// Requests a garbage collection at frames 0, 50, 100 and so on while the
					// bitmaps pile up.
					if (i % 50 == 0)
						Runtime.getRuntime().gc();
				}

				overlayAnimation.setOneShot(false);
				overlayAnimation.stop();

				runOnUiThread(new ShowFramesRunnable());

			}
		}).start();

	}

	/**
	 * Same loading as loadOverlayFrames, preceded by copying the asset folder named by filter into
	 * overlayBaseDir. The dialog is created through runOnUiThread because this work starts on a
	 * worker thread.
	 */
	public void copyAndLoadOverlay(final String filter, final int total, final int loopFactor,
			final int overlayFpsFactor) {
		// Set on the calling thread, before the worker starts, so tile clicks are refused even
		// before the dialog appears.
		canInteract = false;
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Both this runnable and ShowFramesAfterCopyRunnable go through runOnUiThread in
				// order, so progressDialog is created before the later runnable dismisses it.
				runOnUiThread(new ShowProgressRunnable());

				

				// Copying frames
				copyAssetFolder(filter);

				overlayAnimation = null;
				System.gc();
				overlayAnimation = new AnimationDrawable();
				for (int i = 0; i < total; i = i + loopFactor) {
					if (i < 10) {
						currentFramePath = overlayBaseDir + filter + "/img000" + i + ".png";
					} else if (i < 100) {
						currentFramePath = overlayBaseDir + filter + "/img00" + i + ".png";
					} else {
						currentFramePath = overlayBaseDir + filter + "/img0" + i + ".png";
					}
					currentFrame = new BitmapDrawable(getResources(), currentFramePath);
					overlayAnimation.addFrame(currentFrame, (1000 / frameRate) * loopFactor / overlayFpsFactor);
				}
				overlayAnimation.setOneShot(false);
				overlayAnimation.stop();

				runOnUiThread(new ShowFramesAfterCopyRunnable());

			}

			class ShowProgressRunnable implements Runnable {
				
				@Override
				public void run() {
					progressDialog = new ProgressDialog(Micromp_BgOverlayActivity.this);
					progressDialog.setMessage("loading");
					progressDialog.show();
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setCancelable(false);
					canInteract = false;
					progressDialog.setOnDismissListener(new ProgressDismissListener());

				}

				class ProgressDismissListener implements DialogInterface.OnDismissListener {
					
					@Override
					public void onDismiss(DialogInterface arg0) {
						canInteract = true;

					}
					
				}

			}

			// UI-thread finish for the copy path; identical to ShowFramesRunnable, including
			// leaving the animation stopped on its first frame.
			class ShowFramesAfterCopyRunnable implements Runnable {
				
				@Override
				public void run() {
					overlayView.setImageDrawable(overlayAnimation);
					progressDialog.dismiss();
					RelativeLayout.LayoutParams filterLayoutParams = (RelativeLayout.LayoutParams) overlayView
							.getLayoutParams();
					filterLayoutParams.height = videoView.getHeight();
					filterLayoutParams.width = videoView.getWidth();
					overlayView.setLayoutParams(filterLayoutParams);
					overlayView.setVisibility(View.VISIBLE);
					overlayAnimation.stop();

				}

			}
		}).start();
		
	}

	/**
	 * Recursive copy from assets to overlayBaseDir. A path that lists no children is treated as a
	 * file; otherwise its folder is created and each child is copied as "path/child". For
	 * "overlay_wind", each "overlay_wind/img0000.png" lists empty and is written to
	 * overlayBaseDir/overlay_wind/img0000.png.
	 */
	private void copyAssetFolder(String filter) {
		try {
			String[] files = getAssets().list(filter);
			if (files.length == 0) {
				// If it's a file, it won't have any assets "inside" it.

				copyAssetFile(filter);
			} else {
				// Paths beginning with images, sounds or webkit get no folder and their children
				// are skipped. IOException from listing ends the copy silently.
				File dir = new File(overlayBaseDir + filter);
				// Create the folder before loop
				if (!dir.exists() && !filter.startsWith("images") && !filter.startsWith("sounds") && !filter.startsWith("webkit"))
					if (!dir.mkdirs()) {
				}

				for (String file : files) {
					String str = "";
					// An empty filter stands for the asset root, so children are used without a
					// leading "/".
					if (filter.equals("")) {
						str = "";
					} else {
						str = filter + "/";
					}

					// This is a folder
					if (!filter.startsWith("images") && !filter.startsWith("sounds") && !filter.startsWith("webkit"))
						// if its not a folder of "images" then continue with
						// the copy
						copyAssetFolder(str + file);
					else
						continue;

				}
			}
		} catch (IOException e) {
			
		}
	}

	/**
	 * Streams one asset to the same relative path under overlayBaseDir in 1024-byte chunks. A
	 * ".jpg" suffix is removed from the target name, e.g. "a/b.jpg" is written as "a/b", and every
	 * other name is kept.
	 */
	private void copyAssetFile(String filename) {
		String destinationPath = null;
		AssetManager assetManager = getAssets();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = assetManager.open(filename);
			if (filename.endsWith(".jpg"))
				destinationPath = overlayBaseDir + filename.substring(0, filename.length() - 4);
			else
				destinationPath = overlayBaseDir + filename;
			out = new FileOutputStream(destinationPath);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			// Streams are closed and nulled on success so the finally block only closes what a
			// failed copy left open.
			in.close();
			in = null;
			out.flush();
			out.close();
			out = null;
		} catch (Exception e) {
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}

		// Tell the media scanner about the new file.
		try {
			// Hands the written path to the media scanner; the completion callback is empty and
			// any exception is ignored.
			MediaScannerConnection.scanFile(this, new String[] { destinationPath }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						
						@Override
						public void onScanCompleted(String path, Uri uri) {
						}
					});
		} catch (Exception e) {
		}

	}

	/**
	 * overlayAnimation is null when "none" is chosen or while a loader is rebuilding it, hence the
	 * check.
	 */
	public void stopOverlayAnimation() {
		if (overlayAnimation != null) {
			overlayAnimation.stop();

		}
	}

	public void startOverlayAnimation() {
		if (overlayAnimation != null) {
			overlayAnimation.start();

		}
	}

	/**
	 * Formats milliseconds as HH:MM:SS, dropping the part below one second. 3,725,000 ms gives 1
	 * h, 62 − 60 = 2 min and 3725 − 3720 = 5 s, i.e. "01:02:05".
	 */
	public static String formatTime(int timeInMillis) {
		return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(timeInMillis),
				TimeUnit.MILLISECONDS.toMinutes(timeInMillis)
						- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMillis)),
				TimeUnit.MILLISECONDS.toSeconds(timeInMillis)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMillis)));
	}

	/**
	 * Returns a new path VideoEditor<current millis>.mp4 in a VideoEditors/OverlayVideo folder,
	 * creating the folder when needed. The extension argument is not used.
	 */
	public static String createOutputPath(String extension) {
		File outDirectory;
		// From API 19 on, the folder is always on the primary external storage.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			outDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/VideoEditors/OverlayVideo");
			if (!outDirectory.exists()) {
				outDirectory.mkdirs();

			}
		} else {
			// Below API 19, the SECONDARY_STORAGE location is used only if it reports at least
			// 150,000,000 free bytes and the folder exists or can be created; otherwise the
			// primary storage is used.
			if (System.getenv("SECONDARY_STORAGE") != null) {
				outDirectory = new File(System.getenv("SECONDARY_STORAGE") + "/VideoEditors/OverlayVideo");
				if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
					outDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/VideoEditors/OverlayVideo");
					if (!outDirectory.exists()) {
						outDirectory.mkdirs();
					}
				} else if (!outDirectory.exists() && !outDirectory.mkdirs()) {
					outDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/VideoEditors/OverlayVideo");
					if (!outDirectory.exists()) {
						outDirectory.mkdirs();
					}
				}
			} else {
				outDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/VideoEditors/OverlayVideo");
				if (!outDirectory.exists()) {
					outDirectory.mkdirs();
				}
			}
		}
		return outDirectory.getAbsolutePath() + "/VideoEditor" + System.currentTimeMillis() + ".mp4";
	}

	/**
	 * Records actionMode 1 and passes control to an interstitial when one reports true; otherwise
	 * opens the sticker screen at once. stickerNo is the current sticker count, which is the index
	 * the new sticker will take, and vidH/vidW are the video view's pixel size.
	 */
	class AddStickerClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View arg0) {

			actionMode = 1;

			if (fbInterstitialAd != null && fbInterstitialAd.b()) {
				fbInterstitialAd.c();
			} else if (interstitialAd.a() == true) {
				interstitialAd.b();
			} else {

				Intent intent = new Intent(Micromp_BgOverlayActivity.this, Micromp_AddMultyStickerActivity.class);
				intent.putExtra("videouri", videoPath);
				intent.putExtra("stickerNo", EffectItemList.items.size());
				intent.putExtra("stickerEditVal", 0);
				intent.putExtra("EffectName", effectName);
				intent.putExtra("overlayName", overlayName);
				intent.putExtra("vidH", videoView.getHeight());
				intent.putExtra("vidW", videoView.getWidth());
				startActivityForResult(intent, stickerRequestCode);

				// Only the direct path shows StartAppAd, and only when startAppId is non-empty.
				if (!AdConfig.startAppId.equals("")) {
					StartAppAd.showAd(Micromp_BgOverlayActivity.this);
				}
			}

		}
	}

	/**
	 * Converts dp to pixels as dp × densityDpi / 160, truncated; 6 dp at 420 dpi is 6 × 2.625 =
	 * 15.75, returned as 15.
	 */
	private static int dpToPx(float dp, Context context) {
		float px = dp * (context.getResources().getDisplayMetrics().densityDpi / 160f); // 160 dpi is the baseline density
		return (int) px;
	}

	/**
	 * Records actionMode 0, then either defers to an interstitial or acts at once. In overlay mode
	 * it returns to the main mode; in the main mode it checks free space and starts rendering with
	 * the current range, overlay and effect.
	 */
	class TrimButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			
			actionMode = 0;

			if (fbInterstitialAd != null && fbInterstitialAd.b()) {
				fbInterstitialAd.c();
			} else if (interstitialAd.a() == true) {
				interstitialAd.b();
			} else {

				if (editMode != 0) {
					editMode = 0;
					buttonLayout.setVisibility(View.VISIBLE);
					overlayButtonsView.setVisibility(View.GONE);
					playButton.setVisibility(View.VISIBLE);
					trimNextButton.setVisibility(View.GONE);
					trimButton.setVisibility(View.VISIBLE);

				} else {
					StorageUtils fileSizeFormatter = new StorageUtils();
					boolean isSuffSpace = fileSizeFormatter.hasEnoughSpace(Micromp_BgOverlayActivity.this);
					// Without enough space, StorageUtils shows its low-space message and nothing
					// is rendered.
					if (isSuffSpace == true) {
						String outputFilePath = createOutputPath(videoUri.toString().trim().substring((videoUri.toString().trim()).lastIndexOf(".") + 1,
								videoUri.toString().trim().length()));

						int frameRateNew = frameRate;

						if (overlayName.equalsIgnoreCase("overlay_old_movie")) {
							frameRateNew = frameRate + 1;
						} else if (overlayName.equalsIgnoreCase("overlay_star_brust")) {
							frameRateNew = frameRate;
						} else if (overlayName.equalsIgnoreCase("overlay_heart_wind")) {
							frameRateNew = frameRate;
						} else if (overlayName.equalsIgnoreCase("overlay_falling_stars")) {
							frameRateNew = frameRate - 2;
						} else if (overlayName.equalsIgnoreCase("overlay_bubbles")) {
							frameRateNew = frameRate;
						}

						String command[] = { videoUri + "", trimStartMs + "", trimEndMs + "", outputFilePath,
								overlayName, effectName, frameRateNew + "" };

						FFmpegBroadCastReciever ffmpegReceiver = null;
						FFmpegBroadCastReciever.mediaDuration = trimEndMs - trimStartMs;
						PrefsStore.save(Micromp_BgOverlayActivity.this, PrefsStore.DURATION_KEY, (trimEndMs - trimStartMs));
						try {
							ffmpegReceiver = new FFmpegBroadCastReciever();
							ffmpegReceiver.runProcessing(command, "filter", Micromp_BgOverlayActivity.this);

						} catch (Throwable e) {
							e.printStackTrace();
						}

					} else {
						StorageUtils tt = new StorageUtils();
						tt.showLowSpaceMessage(Micromp_BgOverlayActivity.this);
					}

				}

				if (!AdConfig.startAppId.equals("")) {
					StartAppAd.showAd(Micromp_BgOverlayActivity.this);
				}
			}
		}
	}

	/**
	 * Enters the overlay mode that the back, Done and save buttons leave: the overlay thumbnails
	 * and Done replace the main buttons.
	 */
	class OverlayModeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Setting editMode to 1 also makes PlayPauseClickListener ignore taps on the video and
			// changes what back and Done do.
			editMode = 1;
			buttonLayout.setVisibility(View.GONE);
			overlayButtonsView.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.GONE);
			trimNextButton.setVisibility(View.VISIBLE);
			trimButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The Done button, visible only in overlay mode. When editMode is not 0 it just returns to the
	 * main mode; its render branch runs with no free-space check and no interstitial.
	 */
	class TrimNextClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View arg0) {

			if (editMode != 0) {
				editMode = 0;
				buttonLayout.setVisibility(View.VISIBLE);
				overlayButtonsView.setVisibility(View.GONE);
				playButton.setVisibility(View.VISIBLE);
				trimNextButton.setVisibility(View.GONE);
				trimButton.setVisibility(View.VISIBLE);

			} else {
				String outputFilePath = createOutputPath(videoUri.toString().trim().substring((videoUri.toString().trim()).lastIndexOf(".") + 1, videoUri.toString()
						.trim().length()));

				int frameRateNew = frameRate;

				if (overlayName.equalsIgnoreCase("overlay_old_movie")) {
					frameRateNew = frameRate + 1;
				} else if (overlayName.equalsIgnoreCase("overlay_star_brust")) {
					frameRateNew = frameRate;
				} else if (overlayName.equalsIgnoreCase("overlay_heart_wind")) {
					frameRateNew = frameRate;
				} else if (overlayName.equalsIgnoreCase("overlay_falling_stars")) {
					frameRateNew = frameRate - 2;
				} else if (overlayName.equalsIgnoreCase("overlay_bubbles")) {
					frameRateNew = frameRate;
				}

				String command[] = { videoUri + "", trimStartMs + "", trimEndMs + "", outputFilePath,
						overlayName, effectName, frameRateNew + "" };

				FFmpegBroadCastReciever ffmpegReceiver = null;
				FFmpegBroadCastReciever.mediaDuration = trimEndMs - trimStartMs;
				PrefsStore.save(Micromp_BgOverlayActivity.this, PrefsStore.DURATION_KEY, (trimEndMs - trimStartMs));
				try {
					ffmpegReceiver = new FFmpegBroadCastReciever();
					ffmpegReceiver.runProcessing(command, "filter", Micromp_BgOverlayActivity.this);

				} catch (Throwable e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * In the main mode back closes the screen. In overlay mode it returns to the main mode when no
	 * overlay is set, and otherwise asks whether to remove the overlay.
	 */
	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			if (editMode == 0) {
				finish();
			} else {

				if (overlayName.equalsIgnoreCase("none")) {
					editMode = 0;
					buttonLayout.setVisibility(View.VISIBLE);
					overlayButtonsView.setVisibility(View.GONE);
					playButton.setVisibility(View.VISIBLE);
					trimNextButton.setVisibility(View.GONE);
					trimButton.setVisibility(View.VISIBLE);
				} else {
					showRemoveOverlayDialog();
				}

			}

		}
	}

	/**
	 * Pads the square preview with two bars around the video. The arguments are only compared: bar
	 * sizes use the video view's current size. Equal height and width change nothing.
	 */
	public void adjustLayoutForAspect(double tmpVideoHeight,double tmpVideoWidth, double tempVideoLayoutHeight) {

		if (tmpVideoHeight > tmpVideoWidth) {
				
			RelativeLayout.LayoutParams topLeftLayoutParams = (RelativeLayout.LayoutParams) topLeftView.getLayoutParams();
			topLeftLayoutParams.height = videoView.getHeight();
			// Taller than wide: left and right bars as tall as the video, each (layout − video
			// width) / 2 wide. E.g. 1080 and 608 give 236 px bars; the second bar is aligned to
			// the parent's right.
			topLeftLayoutParams.width = (int) (tempVideoLayoutHeight - videoView.getWidth()) / 2;
			topLeftView.setLayoutParams(topLeftLayoutParams);

			RelativeLayout.LayoutParams bottomRightLayoutParams = (RelativeLayout.LayoutParams) bottomRightView.getLayoutParams();
			bottomRightLayoutParams.height = videoView.getHeight();
			bottomRightLayoutParams.width = (int) (tempVideoLayoutHeight - videoView.getWidth()) / 2;
			bottomRightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			bottomRightView.setLayoutParams(bottomRightLayoutParams);

		} else if (tmpVideoHeight < tmpVideoWidth) {
			RelativeLayout.LayoutParams topLeftLayoutParams = (RelativeLayout.LayoutParams) topLeftView.getLayoutParams();
			// Wider than tall: top and bottom bars as wide as the video, each (layout − video
			// height) / 2 tall; the second bar is aligned to the parent's bottom.
			topLeftLayoutParams.height = (int) (tempVideoLayoutHeight - videoView.getHeight()) / 2;
			topLeftLayoutParams.width = videoView.getWidth();
			topLeftView.setLayoutParams(topLeftLayoutParams);

			RelativeLayout.LayoutParams bottomRightLayoutParams = (RelativeLayout.LayoutParams) bottomRightView.getLayoutParams();
			bottomRightLayoutParams.height = (int) (tempVideoLayoutHeight - videoView.getHeight()) / 2;
			bottomRightLayoutParams.width = videoView.getWidth();
			bottomRightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomRightView.setLayoutParams(bottomRightLayoutParams);
		}

	}

	/**
	 * Creates, one level at a time, a chain of folders under the relative path
	 * "sdcard/Android/data/com.example.videoeditor/.files", ending in textdir.
	 */
	public void createAppDirectories() {
		File f = new File("sdcard/Android");
		if (!f.exists())
			f.mkdirs();
		f = new File("sdcard/Android/data");
		if (!f.exists())
			f.mkdirs();
		f = new File("sdcard/Android/data/com.example.videoeditor");
		if (!f.exists())
			f.mkdirs();
		f = new File("sdcard/Android/data/com.example.videoeditor/.files");
		if (!f.exists())
			f.mkdirs();
		f = new File("sdcard/Android/data/com.example.videoeditor/.files/textdir");
		if (!f.exists())
			f.mkdirs();
	}

	/**
	 * Non-cancelable confirmation. Yes clears the overlay as the "none" tile does and also returns
	 * to the main mode; No closes the dialog and stays in overlay mode.
	 */
	public void showRemoveOverlayDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Info");
		builder.setMessage("DO you want to Remove Overlay.");
		builder.setCancelable(false);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				overlayName = "none";
				frameRate = 10;
				frameCount = 0;
				overlayAnimation = null;
				overlayView.setImageDrawable(null);
				editMode = 0;
				buttonLayout.setVisibility(View.VISIBLE);
				overlayButtonsView.setVisibility(View.GONE);
				playButton.setVisibility(View.VISIBLE);
				trimNextButton.setVisibility(View.GONE);
				trimButton.setVisibility(View.VISIBLE);
				dialog.cancel();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.setIcon(R.drawable.info);
		alert.show();
	}

	/**
	 * Resets all ten tiles to white background, black text and the plain square frame, then
	 * highlights the tile matching overlayName with blue background, white text and the selection
	 * frame. A name that matches no tile leaves all ten plain.
	 */
	public void updateOverlaySelection() {

		noneText.setBackgroundColor(Color.parseColor("#ffffff"));
		oldMovieText.setBackgroundColor(Color.parseColor("#ffffff"));
		snowFallText.setBackgroundColor(Color.parseColor("#ffffff"));
		starBurstText.setBackgroundColor(Color.parseColor("#ffffff"));
		rainFallText.setBackgroundColor(Color.parseColor("#ffffff"));
		bubblesText.setBackgroundColor(Color.parseColor("#ffffff"));
		crackersText.setBackgroundColor(Color.parseColor("#ffffff"));
		windText.setBackgroundColor(Color.parseColor("#ffffff"));
		fallingStarsText.setBackgroundColor(Color.parseColor("#ffffff"));
		heartWindText.setBackgroundColor(Color.parseColor("#ffffff"));
		
		
		noneText.setTextColor(Color.parseColor("#000000"));
		oldMovieText.setTextColor(Color.parseColor("#000000"));
		snowFallText.setTextColor(Color.parseColor("#000000"));
		starBurstText.setTextColor(Color.parseColor("#000000"));
		rainFallText.setTextColor(Color.parseColor("#000000"));
		bubblesText.setTextColor(Color.parseColor("#000000"));
		crackersText.setTextColor(Color.parseColor("#000000"));
		windText.setTextColor(Color.parseColor("#000000"));
		fallingStarsText.setTextColor(Color.parseColor("#000000"));
		heartWindText.setTextColor(Color.parseColor("#000000"));
		

		
		noneLayout.setBackgroundResource(R.drawable.thumb_square_white);
		oldMovieLayout.setBackgroundResource(R.drawable.thumb_square_white);
		snowFallLayout.setBackgroundResource(R.drawable.thumb_square_white);
		starBurstLayout.setBackgroundResource(R.drawable.thumb_square_white);
		rainFallLayout.setBackgroundResource(R.drawable.thumb_square_white);
		bubblesLayout.setBackgroundResource(R.drawable.thumb_square_white);
		cracklersLayout.setBackgroundResource(R.drawable.thumb_square_white);
		windLayout.setBackgroundResource(R.drawable.thumb_square_white);
		fallingStarsLayout.setBackgroundResource(R.drawable.thumb_square_white);
		heartWindLayout.setBackgroundResource(R.drawable.thumb_square_white);
		
		
		if (overlayName.equalsIgnoreCase("none")) {

			noneText.setBackgroundColor(Color.parseColor("#4fa2f2"));
			noneText.setTextColor(Color.parseColor("#ffffff"));
			noneLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
		} else if (overlayName.equalsIgnoreCase("overlay_old_movie")) {

			oldMovieText.setBackgroundColor(Color.parseColor("#4fa2f2"));
			oldMovieText.setTextColor(Color.parseColor("#ffffff"));
			oldMovieLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
		} else if (overlayName.equalsIgnoreCase("overlay_snow_fall")) {

			snowFallText.setBackgroundColor(Color.parseColor("#4fa2f2"));
			snowFallText.setTextColor(Color.parseColor("#ffffff"));
			snowFallLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
		} else if (overlayName.equalsIgnoreCase("overlay_star_brust")) {

			starBurstText.setBackgroundColor(Color.parseColor("#4fa2f2"));
			starBurstText.setTextColor(Color.parseColor("#ffffff"));
			starBurstLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
		} else if (overlayName.equalsIgnoreCase("overlay_rainfall")) {

			rainFallText.setBackgroundColor(Color.parseColor("#4fa2f2"));
			rainFallText.setTextColor(Color.parseColor("#ffffff"));
			rainFallLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
		} else if (overlayName.equalsIgnoreCase("overlay_bubbles")) {

			bubblesText.setBackgroundColor(Color.parseColor("#4fa2f2"));
			bubblesText.setTextColor(Color.parseColor("#ffffff"));
			bubblesLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
		} else if (overlayName.equalsIgnoreCase("overlay_flyingbubbles")) {

			// "overlay_flyingbubbles" is the name set by the crackers tile, so this branch
			// highlights that tile.
			crackersText.setBackgroundColor(Color.parseColor("#4fa2f2"));
			crackersText.setTextColor(Color.parseColor("#ffffff"));
			cracklersLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
		} else if (overlayName.equalsIgnoreCase("overlay_wind")) {

			windText.setBackgroundColor(Color.parseColor("#4fa2f2"));
			windText.setTextColor(Color.parseColor("#ffffff"));
			windLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
		} else if (overlayName.equalsIgnoreCase("overlay_falling_stars")) {

			fallingStarsText.setBackgroundColor(Color.parseColor("#4fa2f2"));
			fallingStarsText.setTextColor(Color.parseColor("#ffffff"));
			fallingStarsLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
		} else if (overlayName.equalsIgnoreCase("overlay_heart_wind")) {

			heartWindText.setBackgroundColor(Color.parseColor("#4fa2f2"));
			heartWindText.setTextColor(Color.parseColor("#ffffff"));
			heartWindLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
		} 
		
		
	}

	@Override
	public void onBackPressed() {
		
		// Same decisions as BackClickListener, except that the main mode leaves through the
		// default back handling instead of finish().
		if (editMode == 0) {

			super.onBackPressed();
		} else {

			if (overlayName.equalsIgnoreCase("none")) {
				editMode = 0;
				buttonLayout.setVisibility(View.VISIBLE);
				overlayButtonsView.setVisibility(View.GONE);
				playButton.setVisibility(View.VISIBLE);
				trimNextButton.setVisibility(View.GONE);
				trimButton.setVisibility(View.VISIBLE);
			} else {
				showRemoveOverlayDialog();
			}

		}
		// Re-enables the overlay tiles after any back press handled here.
		canInteract = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so it does not outlive this activity.
		instance = null;
		canInteract = true;
	}

	/**
	 * Loads a bold font from the app's assets for centerText and upper-cases its existing text,
	 * e.g. "Overlay" becomes "OVERLAY".
	 */
	public void setupCenterText() {
		TextView centerText = (TextView) findViewById(R.id.centerText);
		Typeface font4 = Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Bold.ttf");
		centerText.setTypeface(font4);
		String customText1 = centerText.getText().toString();
		centerText.setText(customText1.toUpperCase());
	}

}
