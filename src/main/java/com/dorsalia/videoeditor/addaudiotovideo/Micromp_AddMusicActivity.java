/*
 * Lets the user preview a video, pick one music clip, place it on a time window of the video, trim
 * the clip and set volumes, then hand everything to a background service that mixes a new file.
 * Edit state lives in the static EditorState.segments list, and this screen reads only the Segment
 * at index 0. While the video plays, two self-reposting loops run: updateProgress moves the seek
 * bar every 500 ms, and checkRangePlayback starts or stops a second MediaPlayer for the music
 * every 200 ms as the video enters or leaves the segment's window. A trim dialog uses its own
 * MediaPlayer and a PlaybackHandler poll to preview the clip between two range thumbs. Volumes are
 * kept as 0–100 slider values and turned into player gains with a logarithmic curve before use.
 */
package com.dorsalia.videoeditor.addaudiotovideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;
import com.dorsalia.videoeditor.addaudiotovideo.Process.AddAudioWithVideoProcess;
import com.dorsalia.videoeditor.addaudiotovideo.Process.TrimAudioProcess;
import com.dorsalia.videoeditor.addaudiotovideo.audio.Micromp_ActivityAudioGallery;
import com.dorsalia.videoeditor.addaudiotovideo.broadcast.TrimAudioBroadcast;
import com.dorsalia.videoeditor.addaudiotovideo.videorangeseekbar.WindowedSeekBar;
import com.dorsalia.videoeditor.seekbar.MvideoView;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;
import java.util.HashMap;

import micromp.video.editor.pro.R;
import unnamed.AdConfig;
import unnamed.AppPrefs;
import unnamed.AudioProgressHolder;
import unnamed.EditorState;
import unnamed.PlaybackRangeSeekBar;
import unnamed.PrefsStore;
import unnamed.RangeConfig;
import unnamed.RangeSeekBar;
import unnamed.Segment;
import unnamed.TimeFormatter;
import unnamed.bcg;
import unnamed.bci;
import unnamed.bcj;

/**
 * 
 * Showing and rendering video view
 * 
 * Selecting the duration for the music
 * 
 * Editing the duration of the music too
 * 
 * Passing the selected video for processing with the selected audio
 * 
 * */

public class Micromp_AddMusicActivity extends Activity {
	
	/**
	 * Custom video view; the MediaPlayer behind it is captured in videoPlayer once the video is
	 * prepared.
	 */
	private MvideoView videoView; 
	
	private Button playPauseButton;
	
	private SeekBar videoSeekBar;
	
	private LinearLayout rangeContainer;
	
	private ImageButton addMusicDoneButton, deleteMusicButton, editMusicButton;
	
	private RelativeLayout videoLayout, addMusicLayout;
	
	private Banner startAppBanner;
	
	/**
	 * Static pointer to the live activity, set in onCreate and cleared in onDestroy, so it is null
	 * whenever no instance exists.
	 */
	public static Micromp_AddMusicActivity instance;
	
	private TextView startTimeText, endTimeText, leftThumbTime, rightThumbTime;
	
	/**
	 * Display size in pixels, read in onCreate; screenWidth sizes both the square video area and
	 * the range bar.
	 */
	private int screenWidth, screenHeight;
	/**
	 * Video length in ms from the prepared player; it stays 0 until onPrepared runs.
	 */
	private long videoDuration;
	
	/**
	 * Millisecond offset added when range-bar percentages are turned back into times; onPrepared
	 * sets it to 0.
	 */
	private double rangeOffset;
	
	/**
	 * Full video length in ms as a double, used as the 100% mark when placing and reading the
	 * range-bar thumbs.
	 */
	private double totalDuration;
	
	/**
	 * Player owned by videoView, assigned only in onPrepared; this class uses it to set the
	 * video's own volume and to read its position.
	 */
	private MediaPlayer videoPlayer;
	
	private Intent intent;
	
	/**
	 * Request code that onActivityResult matches to recognise the audio gallery's result.
	 */
	private int audioPickRequest = 100;
	
	private View.OnClickListener addMusicClickListener = new AudioPickListener();
	
	private LinearLayout topEditLayout;
	
	private int audioVolume = 100, savedVolume = 100;
	
	private TextView songTitleText;
	
	private ImageButton backButton;
	
	/**
	 * Path of the clip being trimmed, copied from the segment's media item when the trim dialog
	 * opens.
	 */
	private String audioPath;
	
	private Dialog trimDialog;
	
	private Handler uiHandler = new Handler ();
	
	/**
	 * True while the trim dialog's preview is playing; the PlaybackHandler poll only acts while it
	 * is set.
	 */
	private boolean trimPlaying;
	
	/**
	 * Overlay bar in the trim dialog that shows preview progress; setupRangeBars recreates it for
	 * every dialog.
	 */
	PlaybackRangeSeekBar<Integer> playbackRangeBar;
	
	private SeekBar.OnSeekBarChangeListener trimVolumeListener = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			
			try {
				// Maps progress 0–100 to a gain: 0 gives 0, 90 gives 1 - log(10)/log(100) = 0.5,
				// and 99 gives 1. The gain is kept in musicVolume so toggleTrimPreview reapplies
				// it when it rebuilds the player.
				musicVolume = (float) (1 - (Math.log(100 - progress) / Math.log(100)));
				trimPlayer.setVolume(musicVolume, musicVolume);
				
				// Stores the raw slider value on the segment; checkRangePlayback and the save step
				// read it from there.
				EditorState.segments.get(0).setAudioVolume(progress);
				
			} catch(Exception e) {
				
			}
			
		}
	};
	
	/**
	 * Two-thumb bar in the trim dialog whose selected min and max, in ms on the clip, feed
	 * trimStart and trimEnd.
	 */
	RangeSeekBar<Integer> trimRangeBar;
	
	private ViewGroup seekLayout;
	
	/**
	 * Trim window in ms on the clip. It is loaded from the segment when the dialog opens and
	 * updated while the thumbs move, but it is written back to the segment only when Done is
	 * pressed.
	 */
	private int trimStart, trimEnd;
	
	/**
	 * 1 means the "save selected" choice in the done dialog and 2 means "save unselected"; it
	 * picks the flag that is sent to the service.
	 */
	private short saveMode = 1;
	
	private TextView leftPointerText, midPointerText, rightPointerText;
	
	/*
	 * Enable user to see the range of the audio selected and play or pause as and when needed
	 * 
	 * */
	private Runnable rangeCheckTask = new Runnable() {
		@Override
		public void run() {
			// checkRangePlayback reposts this task itself, so one call keeps the check running
			// every 200 ms until the callbacks are removed.
			checkRangePlayback();
		}
	};
	
	/**
	 * 
	 * Clearing up the audio and video selections
	 * Pausing if at all there is any palayback and making it to be completely reset
	 * 
	 * */
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(videoPlayer != null) {
				
				// 99 is the top of the gain curve, where 1 - log(1)/log(100) = 1, so the video's
				// own sound returns to full once the music is removed.
				audioVolume = 99;
				
				float volume = (float) (1 - (Math.log(100 - audioVolume) / Math.log(100)));
				videoPlayer.setVolume(volume, volume);
				
			}
			
			// The range loop is stopped first so that it cannot start the music again after the
			// player is released below.
			uiHandler.removeCallbacks(rangeCheckTask);
			
			videoView.pause();
			playPauseButton.setBackgroundResource(R.drawable.play);
					
			if(musicPlayer != null) {
				
				musicPlayer.release();
				musicPlayer = null;
				
			}
			
			// Clearing the list and the range views returns the screen to its no-music state, with
			// the add button shown and the edit bar hidden.
			if(EditorState.segments.size() >= 1) {
				
				EditorState.segments.clear();
				rangeContainer.removeAllViews();
				
				addMusicLayout.setVisibility(View.VISIBLE);
				topEditLayout.setVisibility(View.INVISIBLE);
				
			}
			
		}
	};
	
	/*
	 * Done button starts the video processing service
	 * 
	 * Make a popup to get user input based on which we proceed with that
	 * 
	 * */
	private View.OnClickListener doneClickListener = new DoneClickListener();
	
	/**
	 * Opens the trim dialog for the segment at index 0.
	 */
	private View.OnClickListener editClickListener = new TrimDialogListener();
	
	/*
	 * Used to preview the selected part of the music clip
	 * 
	 * */
	private MediaPlayer trimPlayer = null;
	
	/*
	 * Used to preview the audio selected to the video
	 * */
	private MediaPlayer musicPlayer = null;
	
	/**
	 * Keeps togglePlayback from touching videoPlayer before onPrepared has run; loadVideo resets
	 * it for each new video.
	 */
	private boolean videoPrepared = false;
	
	private float musicVolume = 1;
	
	private MediaPlayer.OnCompletionListener videoCompletionListener = new MediaPlayer.OnCompletionListener () {
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			
			// When the video ends, the music player is freed only if it is still playing.
			if(musicPlayer != null && musicPlayer.isPlaying()) {
				
				musicPlayer.release();
				musicPlayer = null;
				
			}
			
			playPauseButton.setBackgroundResource(R.drawable.play);
			
		}
	};
	
	/**
	 * Slider values for the video's own sound inside the music window (selected) and outside it
	 * (unselected); checkRangePlayback applies them live and the save step sends them to the
	 * service.
	 */
	private int selectedVideoVolume = 100, unselectedVideoVolume = 100;
	
	private TimeFormatter timeFormatter = new TimeFormatter();
	
	/**
	 * Drives the trim preview poll; toggleTrimPreview starts it, and the trim dialog's Cancel
	 * button clears its queue.
	 */
	public PlaybackHandler playbackHandler = new PlaybackHandler ();
	
	private Handler updateHandler = new Handler ();
	
	private SeekBar.OnSeekBarChangeListener videoSeekListener = new VideoSeekListener ();
	
	private String videoPath = null;
	
	private Runnable progressUpdater = new Runnable () {
		
		@Override
		public void run() {
			// updateProgress reposts this task every 500 ms, so one call keeps the seek bar
			// moving.
			updateProgress();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.addmusic);
		
		instance = this;
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		
		// When ads are enabled, a banner view is added to banner_container with a listener. The
		// listener's two-argument callback adds an AdView with AdConfig.adUnitId to the same
		// container, and the other filled-in callbacks hide or show startAppBanner.
		if(AdConfig.adsEnabled == true) {
		
			com.facebook.ads.h adView = new com.facebook.ads.h(this, AdConfig.facebookPlacementId, com.facebook.ads.g.c);
			
			LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);     
			adContainer.addView(adView);
			adView.a(); // iniciate ad
			
			startAppBanner = (Banner) findViewById(R.id.startAppBanner);
			adView.setAdListener(new com.facebook.ads.d() {
				
				@Override
				public void b(com.facebook.ads.a arg0) {
					
				}
				
				@Override
				public void a(com.facebook.ads.a arg0) {
					startAppBanner.hideBanner();
				}
				
				@Override
				public void a(com.facebook.ads.a arg0, com.facebook.ads.c arg1) {
					
					LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);     
			          
			        AdView mAdView = new AdView(Micromp_AddMusicActivity.this);
			      
			        mAdView.setAdSize(bcj.a);
			        
			        // set adUnitID
			        mAdView.setAdUnitId(AdConfig.adUnitId);
			       
			        bci adRequest = new bci.a()
				        .a();
			       
			        // start loading ads here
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
			        	public void a(int arg0) {
			        		super.a(arg0);
			        		
			        		if(AdConfig.startAppKey != "" ) {
			        			startAppBanner.showBanner();
			        		}
			        		
			        	}
			        	
			        });
			      
				}
				
				@Override
				public void c(com.facebook.ads.a arg0) {
					
				}
				
			});
		
		}
		
		applyTitleFont();
		
		DisplayMetrics metrics = new DisplayMetrics ();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		
		initViews();
		
		setListeners();
				
		try {
			// Prepares a temporary mp3 path through EditorState before any audio work; a failure
			// here is only logged and the screen still opens.
			EditorState.prepareFile(getApplicationContext(), EditorState.makeTempPath("temp", "mp3"));
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		intent = getIntent();
		
		if(intent != null) {
			// The video path arrives as the "videouri" extra and is mirrored into
			// EditorState.videoPath, which the save step reads.
			videoPath = intent.getStringExtra("videouri");
			EditorState.videoPath = videoPath;
		}
		
		// The edit and delete bar stays hidden until onActivityResult adds a clip.
		topEditLayout.setVisibility(View.INVISIBLE);
		
		ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
		
		// Makes the video area a square whose side equals the screen width.
		layoutParams.height = screenWidth;
		layoutParams.width = screenWidth;
		
		// EditorState.segments is static, so entries left from an earlier visit are cleared before
		// this video is loaded.
		if(EditorState.segments != null)
			if(EditorState.segments.size() >= 0) {
			
				EditorState.segments.clear();
				
			}
		
		loadVideo(videoView, videoPath);
		
		videoLayout.setOnClickListener(new VideoLayoutClickListener());
		
		playPauseButton.setOnClickListener(new PlayPauseListener());
		
		backButton.setOnClickListener(new BackClickListener());
		
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		
		// Pausing the video and releasing both audio players stops all sound while the activity is
		// in the background; the players are rebuilt on demand later.
		try {
			
			if(videoView != null) {
				
				videoView.pause();
				playPauseButton.setBackgroundResource(R.drawable.play);
				
			}
			
			if(musicPlayer != null) {
				
				musicPlayer.pause();
				musicPlayer.release();
				musicPlayer = null;
				
			}
			
			if(trimPlayer != null) {
				
				trimPlayer.pause();
				trimPlayer.release();
				trimPlayer = null;
				trimPlaying = false;
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void onStart() {
		
		super.onStart();
		
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		if(instance != null)
			instance = null;
		
		// releasePlayers also removes the two posted loops, so no callback reaches the released
		// players after the activity is gone.
		releasePlayers ();
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Stops both repeating tasks before it releases the music and trim players, so neither loop
	 * can touch a released player; onDestroy and the save step both call it.
	 */
	private void releasePlayers () {
				
		updateHandler.removeCallbacks(progressUpdater);
		uiHandler.removeCallbacks (rangeCheckTask);
		
		if(musicPlayer != null) {
			musicPlayer.release();
			musicPlayer = null;
		}
		
		if(trimPlayer != null) {
			trimPlayer.release();
			trimPlayer = null;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a result that carries data from the gallery request is handled. The segment is
		// expected to be in the list already, so nothing happens while the list is still empty.
		if(data != null) {
			
			if(requestCode == audioPickRequest) {
				 
				if(EditorState.segments.size() >= 1) {
					
					// The range view starts spanning the whole video, from 0 to videoDuration.
					RangeConfig config = new RangeConfig ("name-", 0, 100, 0, (int)videoDuration);
					
					View thumbView = createRangeView(this, config.getLeftValue(), config.getRightValue(), 0);
					rangeContainer.addView (thumbView);
					
					// These labels are part of the inflated range view, so they can only be found
					// after it has been added to rangeContainer.
					leftThumbTime = (TextView) findViewById(R.id.videorage_leftthumb_time);
					rightThumbTime = (TextView) findViewById(R.id.videorage_rightthumb_time);
					
					leftThumbTime.setText(timeFormatter.formatTime(0));
					rightThumbTime.setText(timeFormatter.formatTime(videoDuration));
					
					addMusicLayout.setVisibility(View.GONE);
					topEditLayout.setVisibility(View.VISIBLE);
					
					songTitleText.setText(EditorState.segments.get(0).getMediaItem().getTitle());
					
				}
				
			}
			
		}
		
	}
	
	/**
	 * Must run before setListeners, which attaches listeners to these fields.
	 */
	void initViews() {
		
		videoView = (MvideoView) findViewById(R.id.video_view_for_add_audio);
		playPauseButton = (Button) findViewById(R.id.videoplay_pause_btn);
		videoLayout = (RelativeLayout) findViewById(R.id.video_view_layout);
		videoSeekBar = (SeekBar) findViewById(R.id.videoview_control_seekbar);
		addMusicLayout = (RelativeLayout) findViewById(R.id.addmusicbtn);
		editMusicButton = (ImageButton) findViewById(R.id.edit_musicbtn);
		deleteMusicButton = (ImageButton) findViewById(R.id.delete_musicbtn);
		startTimeText = (TextView) findViewById(R.id.start_video_time);
		endTimeText = (TextView) findViewById(R.id.end_video_time);
		rangeContainer = (LinearLayout) findViewById(R.id.videorange_linerlayout);
		addMusicDoneButton = (ImageButton) findViewById(R.id.add_music_audio_done);
		volumeButton = (ImageButton) findViewById(R.id.video_volume_setting);
		topEditLayout = (LinearLayout) findViewById(R.id.top_edit_delete_layout);
		songTitleText = (TextView) findViewById(R.id.song_title);
		backButton = (ImageButton) findViewById(R.id.backButton);
			
	}
	
	void setListeners() {
		
		videoSeekBar.setOnSeekBarChangeListener(videoSeekListener);
		addMusicLayout.setOnClickListener(addMusicClickListener);
		deleteMusicButton.setOnClickListener(deleteClickListener);
		editMusicButton.setOnClickListener(editClickListener);
		videoView.setOnCompletionListener(videoCompletionListener);
		addMusicDoneButton.setOnClickListener(doneClickListener);
		volumeButton.setOnClickListener(volumeClickListener);
		
	}
	
	/**
	 * videoPrepared is reset before the new listener is set, so togglePlayback leaves videoPlayer
	 * alone until this video is ready.
	 */
	private void loadVideo(VideoView videoView, String videoPath) {
		videoView.setVideoPath(videoPath);
		videoPrepared = false;
		videoView.setOnPreparedListener(new VideoPreparedListener ());
		} 
	
	class BackClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			finish();
		}
		
	}
	
	class PlayPauseListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			
			togglePlayback(videoView, playPauseButton);
			
		}
		
	}
	
	/**
	 * Starting playback also starts the progress loop and, when a segment exists, the range loop
	 * that brings in the music. Pausing releases a playing music player, so the next start
	 * recreates it at the right offset.
	 */
	private void togglePlayback(MvideoView videoView, Button button) {
		
		if(videoPlayer != null && videoPrepared) {
			
			if(audioVolume == 100) {
				
				// 100 would give log(0), so the volume is capped at 99
				
				audioVolume = 99;
				
			}
			
			// Applies audioVolume to the video's own sound each time play or pause is pressed,
			// before the state changes.
			float volume = (float) (1 - (Math.log(100 - audioVolume) / Math.log(100)));
			videoPlayer.setVolume(volume, volume);
			
		}
		
		if(videoView.isPlaying()) {
			
			videoView.pause();
			
			if(EditorState.segments.size() >= 1) {
				
				if(musicPlayer != null)
					if(musicPlayer.isPlaying()) {
						
						musicPlayer.pause();
						musicPlayer.release();
						musicPlayer = null;
						
					}
				
			}
			
			button.setBackgroundResource(R.drawable.play);
			
		} else {
			              
			videoView.start();
			updateProgress ();
			
			if(EditorState.segments.size() >= 1) {
				
				// Runs one check at once instead of waiting 200 ms, so music for a window that is
				// already under the play head starts right away.
				checkRangePlayback();
				
			} else {
				
				uiHandler.removeCallbacks(rangeCheckTask);
				
			}
			
			button.setBackgroundResource(R.drawable.pause);
			
		}
		
	}
	
	class VideoLayoutClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			
			togglePlayback(videoView, playPauseButton);
			
		}
		
	}
	
	/**
	 * Runs once the video is ready. It captures the player and fills the duration fields that the
	 * seek bar, the range view and the time texts depend on.
	 */
	class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
		
		@Override
		public void onPrepared(MediaPlayer mp) {
			
			videoPrepared = true;
			
			videoPlayer = mp;
			
			// apply the current volume setting to the video's own audio
			float volume = (float) (1 - (Math.log(100 - audioVolume) / Math.log(100)));
			videoPlayer.setVolume(volume, volume);
			
			// The seek bar's max is the duration in ms, so its progress values and seekTo
			// positions share one unit.
			videoSeekBar.setMax(videoPlayer.getDuration());
		
			videoDuration = videoPlayer.getDuration();
			// Shared through EditorState so other code can read the video length.
			EditorState.mediaDuration = videoDuration;
			
			rangeOffset = 0;
			totalDuration = videoDuration;
			
			endTimeText.setText((EditorState.formatTime((int)videoDuration)));
			
		}
		
	}
	
	// This is used to both update and check the audio range for the video preview
	private void checkRangePlayback () {
		
		// Only a single segment is handled; with none, the method just reschedules itself.
		if(EditorState.segments.size() == 1) {
			
			// Inside the window, a playing video with no music player gets a fresh looping player.
			// For example, with a window of 2000–8000 ms and the video at 5000 ms, the music seeks
			// to 5000 - 2000 = 3000 ms.
			if(videoView.getCurrentPosition() >= EditorState.segments.get(0).getStartMillis() &&
							videoView.getCurrentPosition() <= EditorState.segments.get(0).getEndMillis()) {
				
				if(videoView.isPlaying() && musicPlayer == null) {
					
					// music player initialised
					
					String audioPath = EditorState.segments.get(0).getAudioPath();
					
					try {
						
							musicPlayer = new MediaPlayer ();
							
							musicPlayer.setDataSource(audioPath);
							musicPlayer.prepare();
							
							musicPlayer.setLooping(true);
						
					} catch(Exception e) {
						
						// If setup fails, the player is dropped and the check retries after 200
						// ms; the early return avoids a second post at the end.
						musicPlayer.release();
						musicPlayer = null;
						uiHandler.postDelayed (rangeCheckTask, 200);
						return;
						
					}
					
					// Music gain comes from the segment's stored slider value through the same log
					// curve.
					float volume = (float) (1 - (Math.log(100 - EditorState.segments.get(0).getAudioVolume()) / Math.log(100)));
					
					musicPlayer.start();
					
					long startMillis = EditorState.segments.get(0).getStartMillis();
					
					// The seek is skipped when the offset lies past the clip's end, which leaves
					// the looping clip at its start.
					if(musicPlayer.getDuration() > (videoPlayer.getCurrentPosition() - startMillis)) {
						musicPlayer.seekTo((int) (videoPlayer.getCurrentPosition() - startMillis));
					}
					
					musicPlayer.setVolume(volume, volume);
					
					// Inside the window the video's own sound uses selectedVideoVolume, capped at
					// 99 because 100 would take the log of 0.
					if(selectedVideoVolume == 100) selectedVideoVolume = 99;
					
					float videoVolume = (float) (1 - (Math.log(100 - selectedVideoVolume) / Math.log(100)));
					videoPlayer.setVolume(videoVolume, videoVolume);
					
				}
				
			}
			
			// Once the play head passes the window's end, a playing music player is freed and the
			// video returns to unselectedVideoVolume.
			if(videoView.getCurrentPosition() >= EditorState.segments.get(0).getEndMillis()
					&& videoView.isPlaying()) {
				
				if(musicPlayer != null && musicPlayer.isPlaying()) {
					
					musicPlayer.pause();
					musicPlayer.pause();
					musicPlayer.release();
					musicPlayer = null;
					
					if(unselectedVideoVolume == 100) unselectedVideoVolume = 99;
					
					float videoVolume = (float) (1 - (Math.log(100 - unselectedVideoVolume) / Math.log(100)));
					videoPlayer.setVolume(videoVolume, videoVolume);
					
				}
				
			}
			
			// The same happens at or before the window's start, so seeking backwards out of the
			// window also stops the music.
			if(videoView.getCurrentPosition() <= EditorState.segments.get(0).getStartMillis()
					&& videoView.isPlaying()) {
				
				if(musicPlayer != null && musicPlayer.isPlaying()) {
					
					musicPlayer.pause();
					musicPlayer.release();
					musicPlayer = null;
					
					if(unselectedVideoVolume == 100) unselectedVideoVolume = 99;
					
					float volume = (float) (1 - (Math.log(100 - unselectedVideoVolume) / Math.log(100)));
					videoPlayer.setVolume(volume, volume);
					
				}
				
			}
			
		}
		
		// Reposting on every call keeps the loop alive; callers stop it with
		// uiHandler.removeCallbacks(rangeCheckTask).
		uiHandler.postDelayed (rangeCheckTask, 200);
		
	}
	
	private void updateProgress () {
		
		// Copies the video position in ms onto the seek bar and the start-time text, then reposts
		// itself after 500 ms.
		videoSeekBar.setProgress(videoView.getCurrentPosition());
		
		startTimeText.setText(EditorState.formatTime(videoView.getCurrentPosition()));
		
		updateHandler.postDelayed (progressUpdater, 500);
		
	}
	
	class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			
			// Only user drags seek the video. Setting progress from updateProgress also fires this
			// callback, with fromUser false, and must not seek.
			if(fromUser) {
				
				videoView.seekTo(progress);
				
			}
			
		}
		
	}
	
	/**
	 * Stores the video and output paths and the video's duration for the progress screen and the
	 * FFmpeg receiver, and resets the receiver's done flag. The duration comes from the file's
	 * metadata, so Long.parseLong throws NumberFormatException if that value is missing.
	 */
	private void saveProcessInfo(String videoPath, String audioPath) {
		
		PrefsStore.put(this, PrefsStore.KEY_VIDEO_PATH, videoPath);
		PrefsStore.put(this, PrefsStore.KEY_OUTPUT_PATH, audioPath);
		
		MediaMetadataRetriever retriever = new MediaMetadataRetriever ();
		retriever.setDataSource(videoPath);
		String time = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		try {
			retriever.release();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		FFmpegBroadCastReciever.mediaDuration = Long.parseLong(time);
		PrefsStore.put(this, PrefsStore.KEY_DURATION, Long.parseLong(time));
		FFmpegBroadCastReciever.operationDone = false;
		
		AppPrefs.from(this).setFlag(1);
		
	}
	
	/**
	 * Raw slider value for the video's own sound, sent as video_volume when the video is saved
	 * without music.
	 */
	private int videoVolume = 100;
	private SeekBar.OnSeekBarChangeListener audioVolumeListener = new AudioVolumeListener ();
	
	private ImageButton volumeButton;
	
	class AudioVolumeListener implements SeekBar.OnSeekBarChangeListener {
		
		float volumeLevel = 0; 
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			
			try {
				
				// Keeps the raw value and, when a segment exists, stores it on that segment as
				// well.
				videoVolume = progress;
				
				volumeLevel = (float) (1 - (Math.log(100 - progress) / Math.log(100)));
				videoPlayer.setVolume(volumeLevel, volumeLevel);
				if(EditorState.segments.size() > 0) 
					EditorState.segments.get(0).setVideoVolume(progress);
				
			} catch(Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
	private SeekBar selectedVolumeBar, unselectedVolumeBar, allVolumeBar;
	
	/**
	 * Builds the windowed range bar for the segment. leftValue and rightValue are ms and are
	 * placed as percentages of totalDuration, so onPrepared must have run first; for example,
	 * 20000 ms on a 20000 ms video puts the right thumb at 100.
	 */
	public View createRangeView(Context context, double leftValue,double rightValue, int pos) {
		
		LayoutInflater inflater = LayoutInflater.from(context);
		 
		View thumbView = inflater.inflate(R.layout.videorange_seekbar_view, null);
		 
		final WindowedSeekBar rangeseekbar = (WindowedSeekBar) thumbView.findViewById(R.id.windowedseekbar);
		
		// width of the range bar: screen width minus a 25dp margin
		rangeseekbar.setViewWidth(screenWidth - dpToPixels (25));

		// The bar's layout width is taken from the width it computed after setViewWidth, so the
		// view matches what it draws.
		rangeseekbar.getLayoutParams().width = rangeseekbar.getWidth1();
		rangeseekbar.invalidate();
		
		rangeseekbar.updateLayout();
		
		rangeseekbar.setLeftThumb(leftValue * 100 / totalDuration);
		rangeseekbar.setRightThumb(rightValue * 100 / totalDuration);
		 
		final TextView t1 = (TextView) thumbView.findViewById(R.id.textView1);
		final TextView t2 = (TextView) thumbView.findViewById(R.id.textView2);
		final TextView t3 = (TextView) thumbView.findViewById(R.id.textView3);
		final TextView t4 = (TextView) thumbView.findViewById(R.id.textView4);
		final TextView actionTv = (TextView) thumbView.findViewById(R.id.textView5);
		
		final Button btnDelete = (Button) thumbView.findViewById(R.id.btnDeleteView);
		 
		btnDelete.setTag(pos);
		rangeseekbar.setTag (pos);
		 
		rangeseekbar.setSeekBarChangeListener(new WindowedSeekBar.RangeChangeListener() {
			
			@Override
			public void onRangeChanged(int leftChange, int leftThumbValue, int rightChange, int rightThumbValue,
					int mid, int actionTracking) {
				 
				t1.setText("Thumb 1 Value :" + leftChange + " % ");
				t2.setText("Thumb 2 Value :" + rightChange + " %");
				 
				// Percentages turn back into ms over totalDuration - rangeOffset and are then
				// shifted by rangeOffset. On a 20000 ms video with offset 0, a left thumb at 25%
				// gives 5000 ms.
				double range = totalDuration - rangeOffset;
				
				double leftVal = (range / 100) * (leftChange);
				double rightVal = (range / 100) * (rightChange);
				
				leftVal = rangeOffset + leftVal;
				rightVal = rangeOffset + rightVal;
				
				leftThumbTime.setText(timeFormatter.formatTime((long)(leftVal)));
				rightThumbTime.setText(timeFormatter.formatTime((long)(rightVal)));
				
				// The labels follow every move, but only an actionTracking value of 2 writes the
				// window into the segment.
				if(actionTracking == 1) {
					
					actionTv.setText("Action Stop " + actionTracking);
					
				} else if(actionTracking == 2) {
					
					if(EditorState.segments.size() == 1) {
						
						EditorState.segments.get(0).setStartMillis((long)(leftVal));
						EditorState.segments.get(0).setEndMillis((long)(rightVal));
						
					}
					
				}
				 
			}
			
			@Override
			public void onStateChanged(int action) {
				
				if(action == 2) {
					
					actionTv.setText("Action Stop " + action);
					
				}
				
			}
			
		});
		 
		return thumbView;
	}
	
	// creating a temporary dialog for editing the option 
	
	class TrimDialogListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			
			// Both loops are stopped and playback is paused so that nothing plays behind the
			// dialog.
			updateHandler.removeCallbacks(progressUpdater);
			uiHandler.removeCallbacks (rangeCheckTask);
			
			if(videoView != null) {
				if(videoView.isPlaying())
					videoView.pause();
			}
			
			if(musicPlayer != null) {
				if(musicPlayer.isPlaying()) {
					
					musicPlayer.pause();
					musicPlayer.release();
					musicPlayer = null;
					
				}
			}
			
			// Needs a segment at index 0; the edit button only becomes visible after
			// onActivityResult has shown the edit bar for a picked clip.
			audioPath = EditorState.segments.get(0).getMediaItem().getPath();
			
			showTrimDialog ();
			
		}
		
	}
	
	class AudioPickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			
			updateHandler.removeCallbacks(progressUpdater);
			uiHandler.removeCallbacks (rangeCheckTask);
			
			if(musicPlayer != null) {
				musicPlayer.release();
				musicPlayer = null;
			}
			
			// The gallery opens only when no clip is set yet, so a second clip cannot be added;
			// onActivityResult handles what it returns.
			if(EditorState.segments.size() < 1) {
				
				startActivityForResult(new Intent(Micromp_AddMusicActivity.this, Micromp_ActivityAudioGallery.class),
						audioPickRequest);
				playPauseButton.setBackgroundResource(R.drawable.play);
				
			}
			
		}
		
	}
	
	private Button cancelButton, doneButton, trimPlayButton;
	
	public void showTrimDialog () {
		
		trimDialog = new Dialog(Micromp_AddMusicActivity.this, R.style.myTheme);
		trimDialog.getWindow();
		trimDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		trimDialog.setContentView(R.layout.singlethumb_audio_dialog);
		
		// The trim window is read from the segment each time, so reopening the dialog shows the
		// last saved values.
		trimStart = (int) EditorState.segments.get(0).getTrimStart();
		trimEnd = (int) EditorState.segments.get(0).getTrimEnd();
		
		trimDialog.setCanceledOnTouchOutside(false);
		trimDialog.setCancelable(true);
		trimDialog.show();
		
		playPauseButton.setBackgroundResource(R.drawable.play);
		
		cancelButton = (Button) trimDialog.findViewById(R.id.btnCancel);
		doneButton = (Button) trimDialog.findViewById(R.id.btnDone);
		trimPlayButton = (Button) trimDialog.findViewById(R.id.btnplay);
		
		SeekBar volumeBar = (SeekBar) trimDialog.findViewById(R.id.audio_volume_seekbar);
		volumeBar.setMax(100);
		volumeBar.setProgress(EditorState.segments.get(0).getAudioVolume());
		volumeBar.setOnSeekBarChangeListener(trimVolumeListener);
		
		titleText = (TextView) trimDialog.findViewById(R.id.txt_title);
		
		titleText.setText(new File(audioPath).getName());
		
		if(trimPlayer != null) {
			trimPlayer.release();
			trimPlayer = null;
		}
		
		// This player is prepared here so that its duration can set the span of both range bars.
		trimPlayer = new MediaPlayer ();
		
		try {
			
			trimPlayer.setDataSource(audioPath.toString());
			trimPlayer.prepare();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		setupRangeBars (trimStart, trimEnd, trimPlayer.getDuration(), trimDialog);
		
		cancelButton.setOnClickListener(new View.OnClickListener () {

			@Override
			public void onClick(View v) {
				
				if(trimPlayer != null) {
					trimPlayer.release();
					trimPlayer = null;
				}
				
				trimDialog.dismiss();
				trimDialog = null;
				cancelButton = null;
				doneButton = null;
				trimPlayButton = null;
				titleText = null;
				
				trimPlaying = false;
				
				// Clearing the handler's queue stops a pending preview poll from reaching the
				// released trimPlayer.
				playbackHandler.removeCallbacksAndMessages(null);
				
			}
		});
		
		doneButton.setOnClickListener(new View.OnClickListener () {

			@Override
			public void onClick(View v) {
				
				// The window is saved to the segment before any check, so it is kept even when the
				// length check below rejects it.
				Segment segment = EditorState.segments.get(0);
				segment.setTrimStart(trimStart);
				segment.setTrimEnd(trimEnd);
				
				if(trimPlayer != null) {
					trimPlayer.release();
					trimPlayer = null;
					trimPlaying = false;
				}
				
				// Windows of 1 ms or less are rejected with a toast, and the dialog stays open.
				if((trimEnd - trimStart) <= 1) {
					
					Toast.makeText(Micromp_AddMusicActivity.this, 
							getString(R.string.trim_audio_alert), Toast.LENGTH_SHORT).show();
					
				} else {
					
					/**
					 * 
					 * The audio is trimmed by the TrimAudioProcess service
					 * 
					 * */
					
					if((trimEnd - trimStart) < EditorState.segments.get(0).getMediaItem().getDuration()) {
						
						TrimAudioBroadcast.receiveCount = 0;
						
						// The temp name keeps the input's extension: for "song.mp3", the text
						// after the last dot is "mp3".
						String tempFile = EditorState.makeTempPath("trim" + System.currentTimeMillis(), 
								audioPath.toString().trim().substring(audioPath.toString().trim().lastIndexOf(".") + 1, 
										audioPath.toString().trim().length()));
						
						// The segment now points at the file the trim service will write.
						EditorState.segments.get(0).setOutputPath(tempFile);
						
						Intent intent = new Intent (Micromp_AddMusicActivity.this, TrimAudioProcess.class);
						intent.putExtra("trim_start_time", EditorState.formatTime(trimStart));
						// This extra carries the window's length, not its end time: 40000 - 10000
						// = 30000 ms in the example above.
						intent.putExtra("trim_end_time", EditorState.formatTime(trimEnd - trimStart));
						intent.putExtra("inputpath", audioPath.toString());
						intent.putExtra("outputpath", tempFile);
						
						Micromp_AddMusicActivity.this.startService(intent);
						
						// The dialog is kept in AudioProgressHolder rather than a local, so it outlives
						// this listener.
						AudioProgressHolder.dialog = new ProgressDialog(Micromp_AddMusicActivity.this);
						AudioProgressHolder.dialog.setTitle("wait");
						AudioProgressHolder.dialog.show();
						
						trimDialog.dismiss();
						
					} else {
						
						trimDialog.dismiss();
						
					}
					
				}
				
			}
		});
		
		trimPlayButton.setOnClickListener(new View.OnClickListener () {
			
			@Override
			public void onClick(View v) {
								
				try {
					// The progress bar is hidden before the toggle; the poll makes it visible
					// again while the preview runs.
					playbackRangeBar.setVisibility(View.INVISIBLE);
					toggleTrimPreview ();
				} catch(Exception e) {
					e.printStackTrace();
				}
				
			}
			
		});
		
		trimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				
				// Cancelling with the back key also frees the preview player and clears
				// trimPlaying.
				if(trimPlayer != null) {
					trimPlayer.release();
					trimPlayer = null;
					trimPlaying = false;
				}
				
			}
		});
		
	}
	
	/**
	 * Pausing rewinds the clip to the selected start. Playing recreates the player, seeks to the
	 * selected start, applies musicVolume and starts the PlaybackHandler poll, which stops the
	 * clip at the selected end.
	 */
	private void toggleTrimPreview() {
		
		if(trimPlaying) {
			
			trimPlaying = false;
			
			trimPlayer.pause();
			trimPlayer.seekTo(trimRangeBar.getSelectedMinValue());
			
			trimPlayButton.setBackgroundResource(R.drawable.atv_music_play);
			
			playbackRangeBar.setVisibility(View.INVISIBLE);
			
		} else {
			
			trimPlaying = true;
			
			if(trimPlayer != null) {
				trimPlayer.release();
				trimPlayer = null;
			}
			
			trimPlayer = new MediaPlayer ();
			
			try {
				trimPlayer.setDataSource(audioPath.toString());
				trimPlayer.prepare();
			} catch (Exception e) {}
			
			trimPlayer.seekTo(trimRangeBar.getSelectedMinValue());
			trimPlayer.start();
			
			trimPlayer.setVolume(musicVolume, musicVolume);
			
			// Sets the progress bar to the starting position before the first poll runs.
			playbackRangeBar.setSelectedMaxValue(trimPlayer.getCurrentPosition());
			playbackHandler.scheduleUpdate();
			
			trimPlayButton.setBackgroundResource(R.drawable.atv_music_pause);
			
		}
		
	}
	
	private TextView titleText;
	
	/**
	 * Removes any bars left from an earlier dialog, then stacks playbackRangeBar and trimRangeBar
	 * in seekLayout, in that order. Both span 0 to the clip's duration in ms. The playback bar is
	 * disabled and hidden, and it becomes visible only while the poll runs.
	 */
	public void setupRangeBars (int trimStart, int trimEnd, int duration, final Dialog dialog) {
		
		if(seekLayout != null) {
			seekLayout.removeAllViews();
			seekLayout = null;
			trimRangeBar = null;
			playbackRangeBar = null;
		}
		
		seekLayout = (ViewGroup) dialog.findViewById(R.id.seekLayout);
		
		leftPointerText = (TextView) dialog.findViewById(R.id.left_pointer);
		midPointerText = (TextView) dialog.findViewById(R.id.mid_pointer);
		rightPointerText = (TextView) dialog.findViewById(R.id.right_pointer);
		
		// These labels read the fields, which showTrimDialog has set to the same values it passes
		// in.
		leftPointerText.setText(timeFormatter.formatTime(this.trimStart));
		rightPointerText.setText(timeFormatter.formatTime(this.trimEnd));
		
		trimRangeBar = new RangeSeekBar<Integer>(0, duration, this);
		playbackRangeBar = new PlaybackRangeSeekBar<Integer>(0, duration, this);
		
		trimRangeBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue, boolean done) {
				
				leftPointerText.setText(timeFormatter.formatTime(minValue));
				rightPointerText.setText(timeFormatter.formatTime(maxValue));
				
				midPointerText.setText("" + timeFormatter.formatTime(minValue));
				
				// The qualified this is needed because the parameters of setupRangeBars have the
				// same names as these fields.
				Micromp_AddMusicActivity.this.trimStart = minValue;
				Micromp_AddMusicActivity.this.trimEnd = maxValue;
				
				playbackRangeBar.setSelectedMinValue(minValue);
				playbackRangeBar.setSelectedMaxValue(maxValue);
				
				// Moving a thumb during the preview pauses it, so the preview never plays on past
				// a window that has changed.
				if(trimPlaying) {
					
					trimPlaying = false;
					
					playbackRangeBar.setVisibility(View.INVISIBLE);
					
					trimPlayer.pause();
					
					trimPlayButton.setBackgroundResource(R.drawable.atv_music_play);
					
				}
				
			}
			
		});
		
		seekLayout.addView(playbackRangeBar);
		seekLayout.addView(trimRangeBar);
		
		// The thumbs are set only after both bars exist, because this fires the listener, which
		// updates playbackRangeBar.
		trimRangeBar.setSelectedMinValue(trimStart);
		trimRangeBar.setSelectedMaxValue(trimEnd);
		
		playbackRangeBar.setSelectedMinValue(trimStart);
		playbackRangeBar.setSelectedMaxValue(trimEnd);
		
		playbackRangeBar.setEnabled(false);
		playbackRangeBar.setVisibility(View.INVISIBLE);
		
	}
	
	View.OnClickListener volumeClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			showVolumeDialog ();
			
		}
	};
	
	/**
	 * Offers either one bar for the whole video, or two bars for inside and outside the music
	 * window, depending on whether the window covers the video. Each bar writes its field and
	 * changes the gain at once only when the playing video is in the part that bar controls.
	 */
	void showVolumeDialog() {
		
		Dialog volumeDialog = new Dialog(this, R.style.myTheme);
		volumeDialog.getWindow();
		volumeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		volumeDialog.setContentView(R.layout.video_volume_setting_dialog);
		
		volumeDialog.show();
		
		selectedVolumeBar = (SeekBar) volumeDialog.findViewById(R.id.selected_video_volume);
		unselectedVolumeBar = (SeekBar) volumeDialog.findViewById(R.id.unselected_video_volume);
		allVolumeBar = (SeekBar) volumeDialog.findViewById(R.id.all_video_volume);
		
		LinearLayout allvideo_volumeLayout = (LinearLayout)volumeDialog.findViewById(R.id.all_video_volume_layout);
		LinearLayout selecte_unselectLayout = (LinearLayout)volumeDialog.findViewById(R.id.selecte_unselect_layout);

		selectedVolumeBar.setProgress(selectedVideoVolume);
		unselectedVolumeBar.setProgress(unselectedVideoVolume);
		allVolumeBar.setProgress(audioVolume);
		
		
		if (EditorState.segments.size() > 0) {
			// A window counts as the whole video when it starts at 0 and ends within 500 ms of the
			// end. For a 30000 ms video, 0–29600 is whole and shows only the all-video bar, while
			// 0–29000 shows the selected and unselected bars.
			if((EditorState.segments.get(0).getStartMillis() !=0 || EditorState.segments.get(0).getEndMillis() < videoDuration-500)) {

				allVolumeBar.setVisibility(View.GONE);
				allvideo_volumeLayout.setVisibility(View.GONE);

			} else {
				selectedVolumeBar.setVisibility(View.GONE);
				unselectedVolumeBar.setVisibility(View.GONE);
				selecte_unselectLayout.setVisibility(View.GONE);
			}
		}
		else {
			selectedVolumeBar.setVisibility(View.GONE);
			unselectedVolumeBar.setVisibility(View.GONE);
			selecte_unselectLayout.setVisibility(View.GONE);
		}
		
		selectedVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			float volumeLevel = 0; 
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				try {
					
					// Capped at 99 because 100 would take the log of 0 in the gain curve.
					if(progress == 100) progress = 99;
					
					selectedVideoVolume = progress;
					
					// Applied at once only while the playing video is inside the window; otherwise
					// checkRangePlayback uses the new value the next time the window is entered.
					if(videoView.getCurrentPosition() >= EditorState.segments.get(0).getStartMillis() &&
							videoView.getCurrentPosition() <= EditorState.segments.get(0).getEndMillis()
							&& videoView.isPlaying()) {
						
						volumeLevel = (float) (1 - (Math.log(100 - selectedVideoVolume) / Math.log(100)));
						videoPlayer.setVolume(volumeLevel, volumeLevel);
						
					}
					
				} catch(Exception e) {}
				
			}
			
		});
		
		unselectedVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				if(progress == 100) progress = 99;
				
				// audioVolume changes too, so the next play or pause press applies this value to
				// the whole video.
				audioVolume = progress;
				unselectedVideoVolume = progress;
				
				
				if(videoView.getCurrentPosition() >= EditorState.segments.get(0).getEndMillis()
						&& videoView.isPlaying()) {
					
					float videoVolume = (float) (1 - (Math.log(100 - unselectedVideoVolume) / Math.log(100)));
					videoPlayer.setVolume(videoVolume, videoVolume);
					
				}
				
				if(videoView.getCurrentPosition() <= EditorState.segments.get(0).getStartMillis()
						&& videoView.isPlaying()) {
									
					float videoVolume = (float) (1 - (Math.log(100 - unselectedVideoVolume) / Math.log(100)));
					videoPlayer.setVolume(videoVolume, videoVolume);
					
				}
				
			}
			
		});
		
		allVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			float volumeLevel = 0;
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				try {
					
					// One move sets all four fields, so the next play or pause press, the range
					// checks and the save step all use the same value.
					audioVolume = progress;
					videoVolume = progress;
					selectedVideoVolume = progress;
					unselectedVideoVolume = progress;
					
					volumeLevel = (float) (1 - (Math.log(100 - progress) / Math.log(100)));
					videoPlayer.setVolume(volumeLevel, volumeLevel);
					
				} catch(Exception e ) {}
				
			}
			
		});
		
	}
	
	public int dpToPixels(int dpValue) {
		
		int pixels = 0;
		
		// Scales by horizontal dots per inch over 160 and rounds; for example, 25 dp at an xdpi of
		// 320 gives 50 px.
		pixels = Math.round(dpValue * (getApplicationContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
		
		return pixels;
		
	}
	
	/**
	 * With a segment, pauses everything and offers a save dialog whose choice picks the "trim" or
	 * "not_trim" flag for AddAudioWithVideoProcess. Without a segment, it sends the video alone
	 * with only its volume. Every path that starts the service then opens the progress screen.
	 */
	class DoneClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
		
			if(EditorState.segments.size() > 0) {
				
				final Dialog saveDialog = new Dialog(Micromp_AddMusicActivity.this, R.style.myTheme);
				saveDialog.getWindow();
				saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						 
				saveDialog.setContentView(R.layout.done_dialog);
				
				try {
					if(videoView != null) {
						videoView.pause();
						playPauseButton.setBackgroundResource(R.drawable.play);
					}
					
					if(musicPlayer != null) {
						musicPlayer.pause();
						musicPlayer.release();
						musicPlayer = null;
					}
					
					if(trimPlayer != null) {
						trimPlayer.pause();
						trimPlayer.release();
						trimPlayer = null;
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				// The selected mode is the default each time the dialog opens.
				saveMode = 1;
				
				LinearLayout saveSelectedLayout = (LinearLayout) saveDialog.findViewById(R.id.save_selected_layout);
				LinearLayout saveUnselectedLayout = (LinearLayout) saveDialog.findViewById(R.id.save_unselected_layout);
				
				final TextView saveSelectedTxt = (TextView) saveDialog.findViewById(R.id.save_selected_txtid);
				final TextView saveUnselectedTxt = (TextView) saveDialog.findViewById(R.id.save_unselected_txtid);
				
				Button doneBtn = (Button) saveDialog.findViewById(R.id.btnDone);
				Button cancelBtn = (Button) saveDialog.findViewById(R.id.btnCancel);
				
				// The unselected option is hidden when the window covers the whole video (it
				// starts at 0 and ends within 500 ms of the end), which leaves only the selected
				// mode.
				if(EditorState.segments.size() <= 0 || ((EditorState.segments.get(0).getStartMillis() == 0) &&
						(EditorState.segments.get(0).getEndMillis() >= ((videoDuration-500))) )) {
					
					saveUnselectedLayout.setVisibility(View.GONE);
					
				}
				
				saveSelectedLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						saveMode = 1;
						
						saveUnselectedTxt.setTextColor(getApplicationContext().getResources().getColor(R.color.text_color));
						saveSelectedTxt.setTextColor(getApplicationContext().getResources().getColor(R.color.app_them_color));
						
					}
				});
				
				saveUnselectedLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						saveMode = 2;
						
						saveSelectedTxt.setTextColor(getApplicationContext().getResources().getColor(R.color.text_color));
						saveUnselectedTxt.setTextColor(getApplicationContext().getResources().getColor(R.color.app_them_color));
						
					}
				});
				
				doneBtn.setOnClickListener(new View.OnClickListener() {

					@SuppressLint("WrongConstant")
					@Override
					public void onClick(View v) {
						
						// Releasing the players and stopping the loops keeps the preview from
						// playing while the service works.
						releasePlayers ();
						
						if(saveMode == 1) {
							
							if(EditorState.segments.size() > 0) {
								
								Intent addAudioIntent = new Intent (Micromp_AddMusicActivity.this, AddAudioWithVideoProcess.class);
								
								String value = "" + audioVolume;
								String audioPath = EditorState.segments.get(0).getAudioPath();
								String videoPath = EditorState.videoPath;
								String audioVolume = "" + EditorState.segments.get(0).getAudioVolume();
								String videoVolume = "" + EditorState.segments.get(0).getVideoVolume();
								String audioStartTime = "" + EditorState.segments.get(0).getStartMillis();
								String audioEndTime = "" + EditorState.segments.get(0).getEndMillis();
								String outputPath = EditorState.makeOutputPath("video" + System.currentTimeMillis(), "mp4");
								
								saveProcessInfo(videoPath, outputPath);
								
								// These are the keys that the service reads. video_volume carries
								// the volume outside the window and selected_video_volume the
								// volume inside it, while audio_volume and the two times come from
								// the segment.
								HashMap<String, String> input_data = new HashMap<String, String> ();
								
								input_data.put("audio_inputpath",audioPath);
								input_data.put("video_inputpath",videoPath);
								input_data.put("audio_volume",audioVolume);
								input_data.put("video_volume",unselectedVideoVolume+"");
								input_data.put("selected_video_volume",selectedVideoVolume+"");
								input_data.put("audio_start_time",audioStartTime);
								input_data.put("audio_end_time",audioEndTime);
								input_data.put("video_outputpath",outputPath);
								input_data.put("flag","trim");
								
								addAudioIntent.putExtra("input_data", input_data);
								startService(addAudioIntent);
								
								Intent mediaIntent = new Intent (Micromp_AddMusicActivity.this, Micromp_progressShowActivity.class);
								
								// NEW_TASK is added to the flags of the Intent that opens the
								// progress screen.
								mediaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mediaIntent.putExtra("flag", "Fragment_AddAudio");
								
								startActivity(mediaIntent);
								
								saveDialog.dismiss();
								
							}
							
						} else {
							
							releasePlayers ();
							
							Intent addAudioIntent = new Intent (Micromp_AddMusicActivity.this, AddAudioWithVideoProcess.class);
							
							String value = "" + audioVolume;
							String audioPath = EditorState.segments.get(0).getAudioPath();
							String videoPath = EditorState.videoPath;
							String audioVolume = "" + EditorState.segments.get(0).getAudioVolume();
							String videoVolume = "" + EditorState.segments.get(0).getVideoVolume();
							String audioStartTime = "" + EditorState.segments.get(0).getStartMillis();
							String audioEndTime = "" + EditorState.segments.get(0).getEndMillis();
							String outputPath = EditorState.makeOutputPath("video" + System.currentTimeMillis(), "mp4");
							
							saveProcessInfo(videoPath, outputPath);
							
							HashMap<String, String> input_data = new HashMap<String, String> ();
							input_data.put("audio_inputpath",audioPath);
							input_data.put("video_inputpath",videoPath);
							input_data.put("audio_volume",audioVolume);
							input_data.put("video_volume",unselectedVideoVolume+"");
							input_data.put("selected_video_volume",selectedVideoVolume+"");
							input_data.put("audio_start_time",audioStartTime);
							input_data.put("audio_end_time",audioEndTime);
							input_data.put("video_outputpath",outputPath);
							// Differs from the selected branch only in this flag value.
							input_data.put("flag","not_trim");
							
							addAudioIntent.putExtra("input_data", input_data);
							startService(addAudioIntent);
							
							Intent mediaIntent = new Intent (Micromp_AddMusicActivity.this, Micromp_progressShowActivity.class);
							mediaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mediaIntent.putExtra("flag", "Fragment_AddAudio");
							
							startActivity(mediaIntent);
							
							saveDialog.dismiss();
							
						}
						
					}
				});
				
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						saveDialog.dismiss();
					}
				});
				
				saveDialog.setCanceledOnTouchOutside(false);
				saveDialog.setCancelable(true);
				
				// Windows of 2 ms or less show a toast instead of the dialog; the players above
				// have already been paused by this point.
				if((EditorState.segments.get(0).getEndMillis() - EditorState.segments.get(0).getStartMillis()) <= 2) {
					Toast.makeText(getApplicationContext(), getString(R.string.done_button_alert), Toast.LENGTH_LONG).show();
				} else
				saveDialog.show();
				
			} else {
				
				videoView.pause();
				playPauseButton.setBackgroundResource(R.drawable.play);
					
				Intent addAudioIntent = new Intent (Micromp_AddMusicActivity.this, AddAudioWithVideoProcess.class);
				
				/**
				 * 
				 * If no audio is selected, the video is processed with only the video volume applied
				 *  
				 * */
				
				String value = "" + audioVolume;
				String outputPath = EditorState.makeOutputPath("without_audio" + System.currentTimeMillis(), "mp4");
				String videoPath = EditorState.videoPath;
				
				String newVideoVolume = "" + videoVolume;
				
				HashMap<String, String> input_data = new HashMap<String, String> ();
				// The audio keys are put in with null values, and only the video path, its volume
				// and the output path carry data.
				input_data.put("audio_inputpath", null);
				input_data.put("video_inputpath",videoPath);
				input_data.put("audio_volume",null);
				input_data.put("video_volume",newVideoVolume);
				input_data.put("audio_start_time",null);
				input_data.put("audio_end_time",null);
				input_data.put("video_outputpath",outputPath);
				addAudioIntent.putExtra("input_data", input_data);
				startService(addAudioIntent);
				
				saveProcessInfo(videoPath, outputPath);
				Intent mediaIntent = new Intent (Micromp_AddMusicActivity.this, Micromp_progressShowActivity.class);
				mediaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mediaIntent.putExtra("flag", "Fragment_AddAudio");
				
				startActivity(mediaIntent);
				
			}
			
		}
	}
	
	/**
	 * Polls the trim preview every 100 ms on the UI thread. scheduleUpdate sends a message only
	 * when none is pending, and handleMessage clears that flag. While the preview plays before the
	 * selected end, handleMessage posts pollTask, which calls scheduleUpdate again.
	 */
	class PlaybackHandler extends Handler {
		
		private boolean scheduled = false;
		
		private Runnable pollTask = new PollTask ();
		
		private PlaybackHandler() {}
		
		@Override
		public void handleMessage(Message msg) {
			
			scheduled = false;
			if (trimPlaying) {
				
				// The overlay's max thumb follows the preview position, so the bar shows how far
				// the clip has played.
				playbackRangeBar.setSelectedMaxValue(trimPlayer.getCurrentPosition());
				playbackRangeBar.setVisibility(View.INVISIBLE);
				
				// The poll continues while the clip plays and is short of the trim end; with an
				// end of 40000 and a position of 39950, one more poll is posted.
				if((trimPlayer.isPlaying()) && (trimPlayer.getCurrentPosition() < trimRangeBar.getSelectedMaxValue())) {
					
					this.postDelayed(pollTask, 100);
					playbackRangeBar.setVisibility(View.VISIBLE);
					
					midPointerText.setText(""+timeFormatter.formatTime((Integer)playbackRangeBar.getSelectedMaxValue()));
					
				} else if ((trimPlayer.isPlaying()) || (trimPlaying)) {
					
					// At the end, or if the player has stopped, the clip is paused and rewound to
					// the selected start. trimPlaying is then cleared, which ends the poll.
					trimPlayer.pause();
					
					trimPlayButton.setBackgroundResource(R.drawable.atv_music_play);
					
					trimPlayer.seekTo(trimRangeBar.getSelectedMinValue());
					
					playbackRangeBar.setSelectedMinValue(trimRangeBar.getSelectedMinValue());
					playbackRangeBar.setVisibility(View.INVISIBLE);
					
					trimPlaying = false;
					
				}
				
			}
			
		}
		
		private void scheduleUpdate() {
			if (!scheduled) {
				// The flag stops a second message from being queued while one is already pending.
				scheduled = true;
				sendEmptyMessage (0);
			}
		}
		
		
		class PollTask implements Runnable {
			
			@Override
			public void run() {
				scheduleUpdate();
			}
			
		}
		
	}
	
	public void applyTitleFont() {
		
		TextView title;
		
		// Loads a bold font from the app's assets and shows the title in upper case.
		title = (TextView) findViewById(R.id.add_music_preview_title);
		
		Typeface face;
		face = Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Bold.ttf");

		title.setTypeface(face);
		title.setText(title.getText().toString().toUpperCase());
		
	}
	
}
