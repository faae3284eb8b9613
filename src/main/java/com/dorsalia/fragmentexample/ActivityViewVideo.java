/*
 * Plays one video file full screen. The "videofilename" extra is loaded into a VideoView with a
 * MediaController each time the activity becomes visible. When ads are enabled, onCreate also
 * fills two banner containers, and their listeners add an AdMob AdView on failure and show or hide
 * a StartApp banner. playbackCompleted decides whether playback starts in onStart and onResume.
 * onPause pauses playback, and onStop releases the player.
 */
package com.dorsalia.fragmentexample;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.facebook.ads.c;
import com.facebook.ads.d;
import com.facebook.ads.g;
import com.facebook.ads.h;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import micromp.video.editor.pro.R;

import unnamed.bcg;
import unnamed.bci;
import unnamed.bcj;
import unnamed.AdConfig;
import unnamed.AppPrefs;

public class ActivityViewVideo extends Activity {
	/**
	 * This is assigned at the end of onCreate. The lifecycle methods still check it for null
	 * before calling it.
	 */
	VideoView videoView;
	MediaController mediaController;

	private Banner startAppBanner, startAppBannerSecond;
	private String videoFileName;
	AppPrefs flagTracker;
	/**
	 * Only PlaybackCompletionListener writes this field, and it starts true. As the code stands,
	 * onStart always takes the start branch and onResume always restarts playback.
	 */
	boolean playbackCompleted = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.micromp_activity_view_video);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// This block fills the first slot, banner_container, and pairs it with startAppBanner. If
		// ads are disabled, startAppBanner stays null.
		if (AdConfig.adsEnabled) {
			final h facebookBannerView1 = new h(this,
					AdConfig.facebookPlacementId, g.c);
			LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
			adContainer.addView(facebookBannerView1);
			facebookBannerView1.a();
			// This is looked up before the listener is attached, because every callback below
			// dereferences it.
			startAppBanner = (Banner) findViewById(R.id.startAppBanner);
			facebookBannerView1.setAdListener(new d() {

				@Override
				public void a(com.facebook.ads.a arg0, c arg1) {
					// Facebook banner failed: fall back to an AdMob banner
					final LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
					final AdView ad = new AdView(ActivityViewVideo.this);
					// The size and unit id are set before the request is loaded, as the AdMob
					// AdView requires.
					ad.setAdSize(bcj.a);
					ad.setAdUnitId(AdConfig.adUnitId);
					bci adRequest = new bci.a()
							.a();
					ad.a(adRequest);
					adContainer.addView(ad);
					startAppBanner.hideBanner();
					// These overrides keep the StartApp banner in step with the AdView: b() hides
					// it, and a(int) shows it again when AdConfig.adLabel passes the check.
					ad.setAdListener(new bcg() {
						@Override
						public void b() {
							super.b();
							startAppBanner.hideBanner();
						}

						@Override
						public void a(int arg0) {
							super.a(arg0);
							if (AdConfig.adLabel != "") {
								startAppBanner.showBanner();
							}
						}
					});
				}

				@Override
				public void a(com.facebook.ads.a arg0) {
					// The one-argument a callback only hides the StartApp banner. b and c are left
					// as no-ops.
					startAppBanner.hideBanner();
				}

				@Override
				public void b(com.facebook.ads.a arg0) {

				}

				@Override
				public void c(com.facebook.ads.a arg0) {

				}
			});
		}
		// This repeats the first block for the second slot, using banner_container1 and
		// startAppBannerSecond.
		if (AdConfig.adsEnabled) {
			final h facebookBannerView1 = new h(this,
					AdConfig.facebookPlacementId, g.c);
			LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container1);
			adContainer.addView(facebookBannerView1);
			facebookBannerView1.a();
			startAppBannerSecond = (Banner) findViewById(R.id.startAppBanner1);
			facebookBannerView1.setAdListener(new d() {

				@Override
				public void a(com.facebook.ads.a arg0, c arg1) {
					// Facebook banner failed: fall back to an AdMob banner
					final LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container1);
					final AdView ad = new AdView(ActivityViewVideo.this);
					ad.setAdSize(bcj.a);
					ad.setAdUnitId(AdConfig.adUnitId);
					bci adRequest = new bci.a()
							.a();
					ad.a(adRequest);
					adContainer.addView(ad);
					startAppBannerSecond.hideBanner();
					ad.setAdListener(new bcg() {
						@Override
						public void b() {
							super.b();
							startAppBannerSecond.hideBanner();
						}

						@Override
						public void a(int arg0) {
							super.a(arg0);
							if (AdConfig.adLabel != "") {
								startAppBannerSecond.showBanner();
							}
						}
					});
				}

				@Override
				public void a(com.facebook.ads.a arg0) {
					startAppBanner.hideBanner();
				}

				@Override
				public void b(com.facebook.ads.a arg0) {

				}

				@Override
				public void c(com.facebook.ads.a arg0) {

				}
			});
		}

		flagTracker = AppPrefs.getInstance(this);
		videoView = (VideoView) findViewById(R.id.surface_view);
		// The listener is registered once here, while the video path is set again in each onStart.
		videoView.setOnCompletionListener(new PlaybackCompletionListener());

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The path is read in onStart, so it is applied again every time the activity becomes
		// visible. It must be, because onStop calls stopPlayback. Missing extras throw a
		// NullPointerException here.
		Bundle extra = getIntent().getExtras();
		videoFileName = extra.getString("videofilename");
		videoView.setVideoPath(videoFileName);
		// A new controller is created and anchored on each onStart, after the path is set.
		mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		mediaController.setMediaPlayer(videoView);
		videoView.setMediaController(mediaController);
		videoView.requestFocus();
		if (playbackCompleted) {
			videoView.start();
		} else {
			// Seeking to 1 ms shows an early frame without playing. This applies only when
			// playbackCompleted is false.
			videoView.seekTo(1);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (videoView != null) {
			// stopPlayback releases the media player, so playback can only come back through the
			// setVideoPath call in onStart.
			videoView.stopPlayback();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		if (videoView != null) {
			// Pausing here and starting again in onResume keeps the position across short
			// interruptions that do not reach onStop.
			videoView.pause();
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		if (videoView != null && playbackCompleted) {
			videoView.start();
		}
	}

	/**
	 * This is an inner, non-static class, so it can write the activity's playbackCompleted field.
	 */
	class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			playbackCompleted = true;
		}

	}
}
