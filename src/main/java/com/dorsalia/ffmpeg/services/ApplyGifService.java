/*
 * Runs one ffmpeg job for each start request as a foreground Android service. A job either trims a
 * video or scales it to a 540-pixel height and composites onto it a looping frame-sequence
 * overlay, up to five timed and rotated stickers, or both. onStartCommand reads the job from
 * intent extras and picks one builder method from the overlay name, the effect name and the
 * sticker count. That method starts a thread that parses the sticker records, assembles the ffmpeg
 * argument array and hands it to Videokit. Every job ends in reportResult, which broadcasts the
 * outcome, starts SucessFlagGetService with a flag, writes the flag to AppPrefs, kills the process
 * whose pid onStartCommand recorded, and stops the service.
 */
package com.dorsalia.ffmpeg.services;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.videoeditor.activity.Micromp_BgOverlayActivity;
import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;

import java.util.List;

import micromp.video.editor.pro.R;

import android.support.v4.app.NotificationCompat;
import unnamed.AppPrefs;

/**
 * A service that can only be started, never bound. onCreate puts it in the foreground before any
 * job arrives. Each onStartCommand call launches its own worker thread, so repeated starts can
 * leave several jobs running at once.
 */
public class ApplyGifService extends Service {

	
	/**
	 * Built once in onCreate and held for the life of the service. It is the notification handed
	 * to startForeground.
	 */
	Notification notification ;

	/**
	 * Overwritten by every onStartCommand call. Worker threads get the list through a parameter,
	 * so a later start that replaces this field does not change the list a running job already
	 * holds.
	 */
	List<String> pathList;
	/**
	 * Static, so it is shared by every instance and survives service restarts within the process.
	 * It is set only when the running-service scan finds a match; otherwise it keeps the value
	 * from an earlier scan, or the int default of zero if no scan has matched since the class
	 * loaded.
	 */
	private static int serviceProcessId;
	
	/**
	 * Copied from the activity's static field when this service instance is constructed, so later
	 * changes to that field do not reach this instance. Frame paths are formed by plain
	 * concatenation (baseDir + name + "/img%4d.png"), so the value must already end with a path
	 * separator.
	 */
	String baseDir = Micromp_BgOverlayActivity.overlayBaseDir;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The single-argument NotificationCompat.Builder constructor used below is deprecated in the
	 * support library, which the warning suppression covers.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("WrongConstant")
	@Override
	public void onCreate() {
		super.onCreate();
		
		
		// Tapping the notification opens the progress screen. The intent is launched from a
		// non-activity context through a PendingIntent, so it asks for a new task.
		Intent notificationIntent = new Intent(this, Micromp_progressShowActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// Ongoing, so the user cannot swipe it away while the job runs. Auto-cancel dismisses it
		// when tapped.
		notification = new NotificationCompat.Builder(this)
		.setContentTitle("Videos Editor Notification")
		.setContentText("Video generation in Progress...")
		.setTicker("Notification!")
		.setWhen(System.currentTimeMillis())
		.setContentIntent(
		PendingIntent.getActivity(this, 0, notificationIntent, 0))
		.setOngoing(true)
		.setAutoCancel(true)
		.setSmallIcon(R.mipmap.ic_launcher).build();
		
		// Promotes the service to the foreground under notification id 2291, which must be
		// non-zero. The notification stays until the service stops, which reportResult triggers.
		startForeground(2291, notification);
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// These strings go to ffmpeg unchanged. startTime becomes the -ss value, endTime the -t
		// value (a duration, not an end point), and spdVal the -framerate of the overlay frame
		// sequence.
		String strVideoUri = intent.getStringExtra("videoUri");
		String strStartTime = intent.getStringExtra("startTime");
		String strEndTime = intent.getStringExtra("endTime");
		String strOutputfile = intent.getStringExtra("outputPath");
		String strGifName = intent.getStringExtra("gifName");
		String strEffectName = intent.getStringExtra("effectName");
		String strSpdVal = intent.getStringExtra("spdVal");

		// Each entry: name##size##angle##x##y##startMs##endMs##parentWidth
		pathList = intent.getStringArrayListExtra("allPathStringList");
		
		for(int i=0; i<pathList.size(); i++){
			pathList.get(i).split("##");
		}

		// getRunningServices is deprecated. On newer Android versions it returns only the caller's
		// own services, so the scan covers at most those.
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> procInfos = am.getRunningServices(1000); 
		for (int i = 0; i < procInfos.size(); i++)
		{ 
			// This is a substring test on the process name. If several entries match, the pid of
			// the last one wins, and no match leaves serviceProcessId unchanged.
			if (procInfos.get(i).process.contains("ApplyGifService2"))
			{
				serviceProcessId = (procInfos.get(i).pid);
			}
		}

		// Dispatch depends on three inputs. Overlay "none" with an empty list means a plain trim.
		// A named overlay with 0 to 5 stickers, or overlay "none" with 1 to 5 stickers, selects
		// the matching builder. If effectName is anything but "none", or the list holds more than
		// five entries, no branch runs: no thread starts, no result is broadcast, and the
		// foreground notification stays. The check size() <= 0 only ever matches an empty list.
		if(strGifName.equals("none") && strEffectName.equals("none") && pathList.size() <= 0){
			trimVideo(strVideoUri, strStartTime, strEndTime, strOutputfile, this);
		}
		else if(!strGifName.equals("none") && strEffectName.equals("none") && pathList.size() <= 0){
			// Overlay only, with no stickers. spdVal sets how fast the overlay frames play.
			overlayGif(strVideoUri, strStartTime, strEndTime, strOutputfile, this, strGifName, strSpdVal);
		}
		else if(!strGifName.equals("none") && strEffectName.equals("none") && pathList.size() == 1){
			// Overlay plus one sticker. The list is passed on so the worker thread can parse the
			// record itself.
			overlayGifWithOneSticker(strVideoUri, strStartTime, strEndTime, strOutputfile, this, strGifName,
					pathList, strSpdVal);
		}
		else if(!strGifName.equals("none") && strEffectName.equals("none") && pathList.size() == 2){
			// Overlay plus two stickers. The builder reads exactly indices 0 and 1 of the list.
			overlayGifWithTwoStickers(strVideoUri, strStartTime, strEndTime, strOutputfile, this, strGifName,
					pathList, strSpdVal);
		}
		else if(!strGifName.equals("none") && strEffectName.equals("none") && pathList.size() == 3){
			// Overlay plus three stickers. The fixed indices 0 to 2 rely on this size check.
			overlayGifWithThreeStickers(strVideoUri, strStartTime, strEndTime, strOutputfile, this, strGifName,
					pathList, strSpdVal);
		}
		else if(!strGifName.equals("none") && strEffectName.equals("none") && pathList.size() == 4){
			// Overlay plus four stickers, at indices 0 to 3.
			overlayGifWithFourStickers(strVideoUri, strStartTime, strEndTime, strOutputfile, this, strGifName,
					pathList, strSpdVal);
		}
		else if(!strGifName.equals("none") && strEffectName.equals("none") && pathList.size() == 5){
			// Overlay plus five stickers, the largest count that has a builder.
			overlayGifWithFiveStickers(strVideoUri, strStartTime, strEndTime, strOutputfile, this, strGifName,
					pathList, strSpdVal);
		}
		else if(strGifName.equals("none") && strEffectName.equals("none") && pathList.size() == 1){
			// Stickers with no overlay. gifName is passed along but carries "none" on this path.
			overlayOneStickerOnly(strVideoUri, strStartTime, strEndTime, strOutputfile, this, strGifName,
					pathList);
		}
		else if(strGifName.equals("none") && strEffectName.equals("none") && pathList.size() == 2){
			// Two stickers with no overlay, so the first sticker becomes ffmpeg input 1.
			overlayTwoStickersOnly(strVideoUri, strStartTime, strEndTime, strOutputfile, this, strGifName,
					pathList);
		}
		else if(strGifName.equals("none") && strEffectName.equals("none") && pathList.size() == 3){
			// Three stickers with no overlay.
			overlayThreeStickersOnly(strVideoUri, strStartTime, strEndTime, strOutputfile, this, strGifName,
					pathList);
		}
		else if(strGifName.equals("none") && strEffectName.equals("none") && pathList.size() == 4){
			// Four stickers with no overlay.
			overlayFourStickersOnly(strVideoUri, strStartTime, strEndTime, strOutputfile, this, strGifName,
					pathList);
		}
		else if(strGifName.equals("none") && strEffectName.equals("none") && pathList.size() == 5){
			// Five stickers with no overlay.
			overlayFiveStickersOnly(strVideoUri, strStartTime, strEndTime, strOutputfile, this, strGifName,
					pathList);
		}

		return START_NOT_STICKY;
	}
	
	/**
	 * Cuts a segment without re-encoding, since both streams are copied. -ss and -t come after -i,
	 * so they act as output options, and -t is a length measured from the -ss point. Example:
	 * startTime "5" and endTime "10" give source seconds 5 to 15, not 5 to 10.
	 */
	public void trimVideo(final String videoUri, final String startTime, final String endTime, final String outputPath, final Context context){
		
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// ffmpeg's -progress option writes periodic key=value progress lines to this file
				// while the job runs.
				String filePath = FFmpegBroadCastReciever.getStatusFilePath();
				
				// Videokit.run returns a boolean that decides which result is reported. It blocks
				// this worker thread, not the main thread, until ffmpeg finishes.
				if(Videokit.getInstance()
												.run(new String[]{"-progress", filePath, "-i", videoUri, "-ss", startTime, "-t", endTime, "-acodec", "copy", "-vcodec", "copy", "-y", outputPath}))
										{
											// Only the result string differs between the two
											// branches; reportResult does the broadcast, the flag
											// update and the shutdown.
											reportResult("com.dorsalia.ffmpeg.applygiffilter", "success", context);
										}
										else
										{
											reportResult("com.dorsalia.ffmpeg.applygiffilter", "fail", context);
										}
			}
		}).start();
			
		
	}
	
	/**
	 * Input 0 is the video; input 1 is the overlay folder's numbered PNG frames, looped forever by
	 * "-loop 1" at spdVal frames per second. Both streams are scaled to height 540 with their
	 * aspect ratio kept, and their timestamps are reset to start at zero. The overlay is then
	 * centred. Example: a 960x540 background and a 720x540 overlay give x = (960-720)/2 = 120 and
	 * y = 0. Because the looped input never ends, shortest=1 makes the output end with the video.
	 */
	public void overlayGif(final String videoUri, final String startTime, final String endTime, final String outputPath, final Context context, final String gifName, final String spdVal){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// The progress file path is fetched inside the thread, just before the command is
				// built.
				String filePath = FFmpegBroadCastReciever.getStatusFilePath();
				
				if(Videokit.getInstance()
												.run(new String[]{
                                                        "-progress", filePath,
														"-i", videoUri,
														"-framerate", spdVal,
														"-loop", "1",
														"-i", baseDir + gifName + "/img%4d.png",
														"-ss", startTime,
														"-t", endTime,
													
														"-strict", "experimental",
														"-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];" +

																"[1:v]" + getScaleFilter(gifName) + "setpts=PTS-STARTPTS" +
																	"[fg];" +
																"[bg][fg]overlay=" +
																"(main_w-overlay_w)/2:" +
																"(main_h-overlay_h)/2:" +
																"shortest=1",

														"-q:v", "3", "-y", outputPath}))
										{
											// A successful run reports "success", which ends in
											// stopping the service.
											reportResult("com.dorsalia.ffmpeg.applygiffilter", "success", context);
										}
										else
										{
											// Any false return from Videokit reports "fail" with
											// the same broadcast action.
											reportResult("com.dorsalia.ffmpeg.applygiffilter", "fail", context);
										}
			}
		}).start();
			
		
	}
	
	/**
	 * Inputs are 0 = video, 1 = overlay frames and 2 = sticker frames. The filter graph centres
	 * the overlay into [bg2], then draws the sticker on [bg2] at its computed position, only
	 * during its time window. Each sticker record is
	 * "name##size##angle##x##y##startMs##endMs##parentWidth". Records with fewer than eight
	 * fields, or with non-numeric values, throw on this worker thread, and then no result is
	 * reported.
	 */
	public void overlayGifWithOneSticker(final String videoUri, final String startTime, final String endTime, final String outputPath, 
			final Context context, final String gifName, final List<String> pathList, final String spdVal){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				String filePath = FFmpegBroadCastReciever.getStatusFilePath();
				
				// The arrays are sized from the list, but the command below reads fixed indices.
				// It relies on onStartCommand having checked the size.
				String[] sName1= new String[pathList.size()];
				int[] sSize1 = new int[pathList.size()];
				double[] sRotAngle1 = new double[pathList.size()];
				double[] sXPos1 = new double[pathList.size()];
				double[] sYPos1 = new double[pathList.size()];
				long[] sStartTime1 = new long[pathList.size()];
				long[] sEndTime1 = new long[pathList.size()];
				int[] parentWidth = new int[pathList.size()];
				
				for(int i=0; i<pathList.size(); i++){
					
					String temp = pathList.get(i);
					// split treats "##" as a regular expression, which here matches literally. An
					// empty trailing field is dropped, and the resulting short array then fails
					// the indexing below.
					String[] list = temp.split("##");
					
					sName1[i] = list[0];
					sSize1[i] = Integer.parseInt(list[1]);
					sRotAngle1[i] = Double.parseDouble(list[2]);
					sXPos1[i] = Double.parseDouble(list[3]);
					sYPos1[i] = Double.parseDouble(list[4]);
					// Milliseconds are turned into whole seconds by truncating integer division,
					// so a window of 2500 to 7999 ms becomes 2 to 7 s in the enable expression.
					sStartTime1[i] = Long.parseLong(list[5]) / 1000;
					sEndTime1[i] = Long.parseLong(list[6]) / 1000;
					// A zero width does not throw here. 540.0 / 0 is a double division and yields
					// an infinite factor, which then spreads into the position and size values.
					parentWidth[i] = Integer.parseInt(list[7]);				
					
					// Convert preview coordinates to the 540-pixel output scale
					float scaleParam = (float) (540.0 / parentWidth[i]);
					
					// Example: with parentWidth 1080 the factor is 0.5, so x 300 becomes 150, y
					// 200 becomes 100, and size 300 becomes 150 (truncated to an int).
					sXPos1[i] = scaleParam*sXPos1[i];
					sYPos1[i] = scaleParam*sYPos1[i];
					sSize1[i] = (int) (scaleParam*sSize1[i]);
					
					// Continuing the example: x 150 becomes 170.0, y 100 becomes 120.0, and size
					// 150 becomes 106. A scaled size below 44 goes negative and is still passed to
					// the scale filter.
					sXPos1[i] += 20.0;
					sYPos1[i] += 20.0;
					sSize1[i] -= 44;
				}
				
				// The sticker is scaled to a size-by-size square, then rotated by angle*PI/180,
				// which converts degrees to the radians ffmpeg expects. Uncovered corners are
				// filled with black at alpha 0x00. Doubles are joined in Java's default text form,
				// so an x of 170 is written "170.0". between(t,a,b) turns the sticker on for
				// output times from a to b seconds inclusive.
				if(Videokit.getInstance()
						.run(new String[]{
								"-progress", filePath,
								"-i", videoUri,
								
								"-framerate", spdVal,
								"-loop", "1",
                                "-i", baseDir + gifName + "/img%4d.png",

                                "-framerate",
                                getStickerFrameRate(sName1[0]),
                                "-loop", "1",
                                "-i", baseDir + sName1[0] + "/img%4d.png",

                                "-ss", startTime,
                                "-t", endTime,

                                "-strict", "experimental",
                                "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];" +

                                "[1:v]" + getScaleFilter(gifName) + "setpts=PTS-STARTPTS" +
                                "[fg];" +

                                "[2:v]scale=" + sSize1[0] + ":" + sSize1[0] + ",rotate=" + (sRotAngle1[0]) +
                                "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];" +

                                "[bg][fg]overlay=" +
                                "(main_w-overlay_w)/2:" +
                                "(main_h-overlay_h)/2:" +
                                "shortest=1[bg2];" +

                                "[bg2][fsg]overlay=" +
                                sXPos1[0] + ":" +
                                sYPos1[0] + ":" +
                                "enable='between(t," + sStartTime1[0] + "," + sEndTime1[0] + ")'" +
                                ":shortest=1",

                                "-q:v", "3", "-y", outputPath}))
				{
					// Reached only when Videokit reports success for the whole filter graph.
					reportResult("com.dorsalia.ffmpeg.applygiffilter", "success", context);
				}
				else
				{
					// A false return from ffmpeg; parse errors thrown earlier in the thread never
					// get here.
					reportResult("com.dorsalia.ffmpeg.applygiffilter", "fail", context);
				}
			}
		}).start();
			
		
	}
	
	/**
	 * Same parsing as the one-sticker overlay builder, with one more input. Inputs are 0 = video,
	 * 1 = overlay and 2 to 3 = stickers. The graph chains bg → bg2 → bg3, so the second sticker is
	 * drawn on top of the first wherever they overlap.
	 */
	public void overlayGifWithTwoStickers(final String videoUri, final String startTime, final String endTime, final String outputPath, 
			final Context context, final String gifName, final List<String> pathList, final String spdVal){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				String filePath = FFmpegBroadCastReciever.getStatusFilePath();
				
				// Every per-sticker array has length 2 here. sName1[0] and sName1[1] name the
				// frame folders of inputs 2 and 3.
				String[] sName1= new String[pathList.size()];
				int[] sSize1 = new int[pathList.size()];
				double[] sRotAngle1 = new double[pathList.size()];
				double[] sXPos1 = new double[pathList.size()];
				double[] sYPos1 = new double[pathList.size()];
				long[] sStartTime1 = new long[pathList.size()];
				long[] sEndTime1 = new long[pathList.size()];
				int[] parentWidth = new int[pathList.size()];
				
				// Each record is scaled by its own parentWidth, so stickers laid out against
				// different preview widths can still be mixed.
				for(int i=0; i<pathList.size(); i++){
					
					String temp = pathList.get(i);
					String[] list = temp.split("##");
					
					sName1[i] = list[0];
					sSize1[i] = Integer.parseInt(list[1]);
					sRotAngle1[i] = Double.parseDouble(list[2]);
					sXPos1[i] = Double.parseDouble(list[3]);
					sYPos1[i] = Double.parseDouble(list[4]);
					sStartTime1[i] = Long.parseLong(list[5]) / 1000;
					sEndTime1[i] = Long.parseLong(list[6]) / 1000;
					parentWidth[i] = Integer.parseInt(list[7]);				
					
					// Same factor as the other builders. For example, a parentWidth of 720 gives
					// 0.75, so an x of 100 becomes 75 before the 20-pixel offset.
					float scaleParam = (float) (540.0 / parentWidth[i]);
					
					sXPos1[i] = scaleParam*sXPos1[i];
					sYPos1[i] = scaleParam*sYPos1[i];
					sSize1[i] = (int) (scaleParam*sSize1[i]);
					
					// The offsets and the size reduction match every other builder, so all paths
					// place stickers the same way.
					sXPos1[i] += 20.0;
					sYPos1[i] += 20.0;
					sSize1[i] -= 44;
				}
				
				// Each sticker input gets its own rate from getStickerFrameRate, while the overlay
				// plays at spdVal. Each overlay step names its output pad, and only the last one
				// leaves its output unlabelled, which makes it the graph output.
				if(Videokit.getInstance()
						.run(new String[]{
								"-progress", filePath,
								"-i", videoUri,
								
								"-framerate", spdVal,
								"-loop", "1",
                                "-i", baseDir + gifName + "/img%4d.png",

                                "-framerate",
                                getStickerFrameRate(sName1[0]),
                                "-loop", "1",
                                "-i", baseDir + sName1[0] + "/img%4d.png",

                                "-framerate",
                                getStickerFrameRate(sName1[1]),
                                "-loop", "1",
                                "-i", baseDir + sName1[1] + "/img%4d.png",

                                "-ss", startTime,
                                "-t", endTime,

                                "-strict", "experimental",
                                "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];" +

                                "[1:v]" + getScaleFilter(gifName) + "setpts=PTS-STARTPTS" +
                                "[fg];" +

                                "[2:v]scale=" + sSize1[0] + ":" + sSize1[0] + ",rotate=" + (sRotAngle1[0]) +
                                "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];" +

                                "[3:v]scale=" + sSize1[1] + ":" + sSize1[1] + ",rotate=" + (sRotAngle1[1]) +
                                "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];" +

								"[bg][fg]overlay=" +
								"(main_w-overlay_w)/2:" +
								"(main_h-overlay_h)/2:" +
								"shortest=1[bg2];" +

								"[bg2][fsg]overlay=" +
								sXPos1[0] + ":" +
								sYPos1[0] + ":" +
								"enable='between(t," + sStartTime1[0] + "," + sEndTime1[0] + ")'" +
								":shortest=1[bg3];" +

                                "[bg3][fsg2]overlay=" +
                                sXPos1[1] + ":" +
                                sYPos1[1] + ":" +
                                "enable='between(t," + sStartTime1[1] + "," + sEndTime1[1] + ")'" +
                                ":shortest=1",

								"-q:v", "3", "-y", outputPath}))
				{
					// Success is reported only after all three overlay steps finish inside the
					// single ffmpeg run.
					reportResult("com.dorsalia.ffmpeg.applygiffilter", "success", context);
				}
				else
				{
					// On failure the partly written output file at outputPath is left for ffmpeg's
					// -y to overwrite on the next run.
					reportResult("com.dorsalia.ffmpeg.applygiffilter", "fail", context);
				}
			}
		}).start();
			
		
	}
	
	/**
	 * Inputs are 0 = video, 1 = overlay and 2 to 4 = stickers. Pads fsg, fsg2 and fsg3 are stacked
	 * through bg2, bg3 and bg4, so list order is the drawing order and the last entry ends up on
	 * top.
	 */
	public void overlayGifWithThreeStickers(final String videoUri, final String startTime, final String endTime, final String outputPath, 
			final Context context, final String gifName, final List<String> pathList, final String spdVal){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				String filePath = FFmpegBroadCastReciever.getStatusFilePath();
				
				// Length-3 arrays, filled in list order. Indices 0 to 2 map to ffmpeg inputs 2 to
				// 4.
				String[] sName1= new String[pathList.size()];
				int[] sSize1 = new int[pathList.size()];
				double[] sRotAngle1 = new double[pathList.size()];
				double[] sXPos1 = new double[pathList.size()];
				double[] sYPos1 = new double[pathList.size()];
				long[] sStartTime1 = new long[pathList.size()];
				long[] sEndTime1 = new long[pathList.size()];
				int[] parentWidth = new int[pathList.size()];
				
				// A failed parse on any of the three records aborts the whole job before ffmpeg is
				// called.
				for(int i=0; i<pathList.size(); i++){
					
					String temp = pathList.get(i);
					String[] list = temp.split("##");
					
					sName1[i] = list[0];
					sSize1[i] = Integer.parseInt(list[1]);
					sRotAngle1[i] = Double.parseDouble(list[2]);
					sXPos1[i] = Double.parseDouble(list[3]);
					sYPos1[i] = Double.parseDouble(list[4]);
					sStartTime1[i] = Long.parseLong(list[5]) / 1000;
					sEndTime1[i] = Long.parseLong(list[6]) / 1000;
					parentWidth[i] = Integer.parseInt(list[7]);				
					
					// Worked case: a parentWidth of 540 gives a factor of 1, so positions change
					// only by the +20 offset and sizes only by the -44 reduction.
					float scaleParam = (float) (540.0 / parentWidth[i]);
					
					sXPos1[i] = scaleParam*sXPos1[i];
					sYPos1[i] = scaleParam*sYPos1[i];
					sSize1[i] = (int) (scaleParam*sSize1[i]);
					
					// An x of 0 at factor 1 becomes 20.0, so no sticker is placed at the very left
					// edge.
					sXPos1[i] += 20.0;
					sYPos1[i] += 20.0;
					sSize1[i] -= 44;
				}
				
				// Each added sticker adds one -framerate/-loop/-i group, one scale-and-rotate
				// branch, and one overlay step. An input index and its pad label must move
				// together when the list is edited.
				if(Videokit.getInstance()
						.run(new String[]{
								"-progress", filePath,
								"-i", videoUri,
								
								"-framerate", spdVal,
								"-loop", "1",
                                "-i", baseDir + gifName + "/img%4d.png",

                                "-framerate",
                                getStickerFrameRate(sName1[0]),
                                "-loop", "1",
                                "-i", baseDir + sName1[0] + "/img%4d.png",

                                "-framerate",
                                getStickerFrameRate(sName1[1]),
                                "-loop", "1",
                                "-i", baseDir + sName1[1] + "/img%4d.png",

                                "-framerate",
                                getStickerFrameRate(sName1[2]),
                                "-loop", "1",
                                "-i", baseDir + sName1[2] + "/img%4d.png",

                                "-ss", startTime,
                                "-t", endTime,

                                "-strict", "experimental",
                                "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];" +

                                "[1:v]" + getScaleFilter(gifName) + "setpts=PTS-STARTPTS" +
                                "[fg];" +

                                "[2:v]scale=" + sSize1[0] + ":" + sSize1[0] + ",rotate=" + (sRotAngle1[0]) +
                                "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];" +

                                "[3:v]scale=" + sSize1[1] + ":" + sSize1[1] + ",rotate=" + (sRotAngle1[1]) +
                                "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];" +

                                "[4:v]scale=" + sSize1[2] + ":" + sSize1[2] + ",rotate=" + (sRotAngle1[2]) +
                                "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];" +

                                "[bg][fg]overlay=" +
								"(main_w-overlay_w)/2:" +
								"(main_h-overlay_h)/2:" +
								"shortest=1[bg2];" +

								"[bg2][fsg]overlay=" +
								sXPos1[0] + ":" +
								sYPos1[0] + ":" +
								"enable='between(t," + sStartTime1[0] + "," + sEndTime1[0] + ")'" +
								":shortest=1[bg3];" +

								"[bg3][fsg2]overlay=" +
								sXPos1[1] + ":" +
								sYPos1[1] + ":" +
								"enable='between(t," + sStartTime1[1] + "," + sEndTime1[1] + ")'" +
								":shortest=1[bg4];" +

								"[bg4][fsg3]overlay=" +
								sXPos1[2] + ":" +
								sYPos1[2] + ":" +
								"enable='between(t," + sStartTime1[2] + "," + sEndTime1[2] + ")'" +
								":shortest=1",

								"-q:v", "3", "-y", outputPath}))
				{
					// Reported once for the whole run, after every sticker is composited.
					reportResult("com.dorsalia.ffmpeg.applygiffilter", "success", context);
				}
				else
				{
					// The failure path sends the same action with "fail".
					reportResult("com.dorsalia.ffmpeg.applygiffilter", "fail", context);
				}
			}
		}).start();
			
		
	}

	/**
	 * Inputs are 0 = video, 1 = overlay and 2 to 5 = stickers. Overlay steps chain bg2 through bg5
	 * before the final unlabelled output.
	 */
	public void overlayGifWithFourStickers(final String videoUri, final String startTime, final String endTime, final String outputPath, 
			final Context context, final String gifName, final List<String> pathList, final String spdVal){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				String filePath = FFmpegBroadCastReciever.getStatusFilePath();
				
				// Length-4 arrays; ffmpeg input n+2 holds sticker n.
				String[] sName1= new String[pathList.size()];
				int[] sSize1 = new int[pathList.size()];
				double[] sRotAngle1 = new double[pathList.size()];
				double[] sXPos1 = new double[pathList.size()];
				double[] sYPos1 = new double[pathList.size()];
				long[] sStartTime1 = new long[pathList.size()];
				long[] sEndTime1 = new long[pathList.size()];
				int[] parentWidth = new int[pathList.size()];
				
				// Records are parsed and converted one by one in list order, which sets both the
				// input order and the stacking order.
				for(int i=0; i<pathList.size(); i++){
					
					String temp = pathList.get(i);
					String[] list = temp.split("##");
					
					sName1[i] = list[0];
					sSize1[i] = Integer.parseInt(list[1]);
					sRotAngle1[i] = Double.parseDouble(list[2]);
					sXPos1[i] = Double.parseDouble(list[3]);
					sYPos1[i] = Double.parseDouble(list[4]);
					sStartTime1[i] = Long.parseLong(list[5]) / 1000;
					sEndTime1[i] = Long.parseLong(list[6]) / 1000;
					parentWidth[i] = Integer.parseInt(list[7]);				
					
					// The factor is computed in double and stored as a float, so positions carry
					// float precision into the filter text.
					float scaleParam = (float) (540.0 / parentWidth[i]);
					
					sXPos1[i] = scaleParam*sXPos1[i];
					sYPos1[i] = scaleParam*sYPos1[i];
					sSize1[i] = (int) (scaleParam*sSize1[i]);
					
					// A size of 44 or less before this step ends at zero or below.
					sXPos1[i] += 20.0;
					sYPos1[i] += 20.0;
					sSize1[i] -= 44;
				}
				
				// Same argument layout as the three-sticker overlay builder, extended with a
				// fourth sticker group and a [bg5] step.
				if(Videokit.getInstance()
						.run(new String[]{
								"-progress", filePath,
								"-i", videoUri,
								
								"-framerate", spdVal,
								"-loop", "1",
                                "-i", baseDir + gifName + "/img%4d.png",

                                "-framerate",
                                getStickerFrameRate(sName1[0]),
                                "-loop", "1",
                                "-i", baseDir + sName1[0] + "/img%4d.png",

                                "-framerate",
                                getStickerFrameRate(sName1[1]),
                                "-loop", "1",
                                "-i", baseDir + sName1[1] + "/img%4d.png",

                                "-framerate",
                                getStickerFrameRate(sName1[2]),
                                "-loop", "1",
                                "-i", baseDir + sName1[2] + "/img%4d.png",

                                "-framerate",
                                getStickerFrameRate(sName1[3]),
                                "-loop", "1",
                                "-i", baseDir + sName1[3] + "/img%4d.png",

                                "-ss", startTime,
                                "-t", endTime,

                                "-strict", "experimental",
                                "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];" +

                                "[1:v]" + getScaleFilter(gifName) + "setpts=PTS-STARTPTS" +
                                "[fg];" +

                                "[2:v]scale=" + sSize1[0] + ":" + sSize1[0] + ",rotate=" + (sRotAngle1[0]) +
                                "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];" +

                                "[3:v]scale=" + sSize1[1] + ":" + sSize1[1] + ",rotate=" + (sRotAngle1[1]) +
                                "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];" +

                                "[4:v]scale=" + sSize1[2] + ":" + sSize1[2] + ",rotate=" + (sRotAngle1[2]) +
                                "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];" +

                                "[5:v]scale=" + sSize1[3] + ":" + sSize1[3] + ",rotate=" + (sRotAngle1[3]) +
                                "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4];" +

								"[bg][fg]overlay=" +
								"(main_w-overlay_w)/2:" +
								"(main_h-overlay_h)/2:" +
								"shortest=1[bg2];" +

								"[bg2][fsg]overlay=" +
								sXPos1[0] + ":" +
								sYPos1[0] + ":" +
								"enable='between(t," + sStartTime1[0] + "," + sEndTime1[0] + ")'" +
								":shortest=1[bg3];" +

								"[bg3][fsg2]overlay=" +
								sXPos1[1] + ":" +
								sYPos1[1] + ":" +
								"enable='between(t," + sStartTime1[1] + "," + sEndTime1[1] + ")'" +
								":shortest=1[bg4];" +

								"[bg4][fsg3]overlay=" +
								sXPos1[2] + ":" +
								sYPos1[2] + ":" +
								"enable='between(t," + sStartTime1[2] + "," + sEndTime1[2] + ")'" +
								":shortest=1[bg5];" +

								"[bg5][fsg4]overlay=" +
								sXPos1[3] + ":" +
								sYPos1[3] + ":" +
								"enable='between(t," + sStartTime1[3] + "," + sEndTime1[3] + ")'" +
								":shortest=1",

								"-q:v", "3", "-y", outputPath}))
				{
					// Success after all four stickers are composited in one pass.
					reportResult("com.dorsalia.ffmpeg.applygiffilter", "success", context);
				}
				else
				{
					// Failure report; the service shuts down the same way as on success.
					reportResult("com.dorsalia.ffmpeg.applygiffilter", "fail", context);
				}
			}
		}).start();
			
		
	}

	/**
	 * The largest overlay builder. Inputs are 0 = video, 1 = overlay and 2 to 6 = stickers, and
	 * steps chain bg2 through bg6. This is the upper limit onStartCommand dispatches for a named
	 * overlay.
	 */
	public void overlayGifWithFiveStickers(final String videoUri, final String startTime, final String endTime, final String outputPath, 
			final Context context, final String gifName, final List<String> pathList, final String spdVal){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				String filePath = FFmpegBroadCastReciever.getStatusFilePath();
				
				// Length-5 arrays indexed 0 to 4, matching inputs 2 to 6.
				String[] sName1= new String[pathList.size()];
				int[] sSize1 = new int[pathList.size()];
				double[] sRotAngle1 = new double[pathList.size()];
				double[] sXPos1 = new double[pathList.size()];
				double[] sYPos1 = new double[pathList.size()];
				long[] sStartTime1 = new long[pathList.size()];
				long[] sEndTime1 = new long[pathList.size()];
				int[] parentWidth = new int[pathList.size()];
				
				// If any of the five records is malformed, the thread ends with an exception and
				// no broadcast.
				for(int i=0; i<pathList.size(); i++){
					
					String temp = pathList.get(i);
					String[] list = temp.split("##");
					
					sName1[i] = list[0];
					sSize1[i] = Integer.parseInt(list[1]);
					sRotAngle1[i] = Double.parseDouble(list[2]);
					sXPos1[i] = Double.parseDouble(list[3]);
					sYPos1[i] = Double.parseDouble(list[4]);
					sStartTime1[i] = Long.parseLong(list[5]) / 1000;
					sEndTime1[i] = Long.parseLong(list[6]) / 1000;
					parentWidth[i] = Integer.parseInt(list[7]);				
					
					// The same 540-pixel conversion as every other builder, so every sticker
					// shares the output's scale.
					float scaleParam = (float) (540.0 / parentWidth[i]);
					
					sXPos1[i] = scaleParam*sXPos1[i];
					sYPos1[i] = scaleParam*sYPos1[i];
					sSize1[i] = (int) (scaleParam*sSize1[i]);
					
					// Applied after scaling, so the 20-pixel shift is in output pixels and does
					// not depend on parentWidth.
					sXPos1[i] += 20.0;
					sYPos1[i] += 20.0;
					sSize1[i] -= 44;
				}
				
				// Seven inputs in total. Each looped sticker runs forever, and shortest=1 on every
				// step keeps the output no longer than the video.
				if(Videokit.getInstance()
						.run(new String[]{
								"-progress", filePath,
								"-i", videoUri,
								
								"-framerate", spdVal,
								"-loop", "1",
                                "-i", baseDir + gifName + "/img%4d.png",

                                "-framerate",
                                getStickerFrameRate(sName1[0]),
                                "-loop", "1",
                                "-i", baseDir + sName1[0] + "/img%4d.png",

                                "-framerate",
                                getStickerFrameRate(sName1[1]),
                                "-loop", "1",
                                "-i", baseDir + sName1[1] + "/img%4d.png",

                                "-framerate",
                                getStickerFrameRate(sName1[2]),
                                "-loop", "1",
                                "-i", baseDir + sName1[2] + "/img%4d.png",

                                "-framerate",
                                getStickerFrameRate(sName1[3]),
                                "-loop", "1",
                                "-i", baseDir + sName1[3] + "/img%4d.png",

                                "-framerate",
                                getStickerFrameRate(sName1[4]),
                                "-loop", "1",
                                "-i", baseDir + sName1[4] + "/img%4d.png",

                                "-ss", startTime,
                                "-t", endTime,

                                "-strict", "experimental",
                                "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];" +

                                "[1:v]" + getScaleFilter(gifName) + "setpts=PTS-STARTPTS" +
                                "[fg];" +

                                "[2:v]scale=" + sSize1[0] + ":" + sSize1[0] + ",rotate=" + (sRotAngle1[0]) +
                                "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];" +

                                "[3:v]scale=" + sSize1[1] + ":" + sSize1[1] + ",rotate=" + (sRotAngle1[1]) +
                                "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];" +

                                "[4:v]scale=" + sSize1[2] + ":" + sSize1[2] + ",rotate=" + (sRotAngle1[2]) +
                                "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];" +

                                "[5:v]scale=" + sSize1[3] + ":" + sSize1[3] + ",rotate=" + (sRotAngle1[3]) +
                                "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4];" +

                                "[6:v]scale=" + sSize1[4] + ":" + sSize1[4] + ",rotate=" + (sRotAngle1[4]) +
                                "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg5];" +

								"[bg][fg]overlay=" +
								"(main_w-overlay_w)/2:" +
								"(main_h-overlay_h)/2:" +
								"shortest=1[bg2];" +

								"[bg2][fsg]overlay=" +
								sXPos1[0] + ":" +
								sYPos1[0] + ":" +
								"enable='between(t," + sStartTime1[0] + "," + sEndTime1[0] + ")'" +
								":shortest=1[bg3];" +

								"[bg3][fsg2]overlay=" +
								sXPos1[1] + ":" +
								sYPos1[1] + ":" +
								"enable='between(t," + sStartTime1[1] + "," + sEndTime1[1] + ")'" +
								":shortest=1[bg4];" +

								"[bg4][fsg3]overlay=" +
								sXPos1[2] + ":" +
								sYPos1[2] + ":" +
								"enable='between(t," + sStartTime1[2] + "," + sEndTime1[2] + ")'" +
								":shortest=1[bg5];" +

								"[bg5][fsg4]overlay=" +
								sXPos1[3] + ":" +
								sYPos1[3] + ":" +
								"enable='between(t," + sStartTime1[3] + "," + sEndTime1[3] + ")'" +
								":shortest=1[bg6];" +

								"[bg6][fsg5]overlay=" +
								sXPos1[4] + ":" +
								sYPos1[4] + ":" +
								"enable='between(t," + sStartTime1[4] + "," + sEndTime1[4] + ")'" +
								":shortest=1",

								"-q:v", "3", "-y", outputPath}))
				{
					// Reported once the five-sticker graph finishes.
					reportResult("com.dorsalia.ffmpeg.applygiffilter", "success", context);
				}
				else
				{
					// Reported when Videokit returns false.
					reportResult("com.dorsalia.ffmpeg.applygiffilter", "fail", context);
				}
			}
		}).start();
			
		
	}
	
	/**
	 * With no overlay input, the sticker is ffmpeg input 1 and goes straight onto the scaled
	 * video. Only the first list entry is read, so the one-element size check in onStartCommand
	 * matches exactly what is used.
	 */
	public void overlayOneStickerOnly(final String videoUri, final String startTime, final String endTime, final String outputPath, 
			final Context context, final String gifName, final List<String> pathList){
		
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				String filePath = FFmpegBroadCastReciever.getStatusFilePath();
				
				// Reads element 0 directly. Unlike the array-based builders, it does not walk the
				// list.
				String temp = pathList.get(0);
				String[] list = temp.split("##");

				String sName1 = list[0];
				int sSize1 = Integer.parseInt(list[1]);
				double sRotAngle1 = Double.parseDouble(list[2]);
				double sXPos1 = Double.parseDouble(list[3]);
				double sYPos1 = Double.parseDouble(list[4]);
				// Truncating seconds: 900 ms becomes 0, so the sticker turns on at the start of
				// the output.
				long sStartTime1 = Long.parseLong(list[5]) / 1000;
				long sEndTime1 = Long.parseLong(list[6]) / 1000;
				int parentWidth = Integer.parseInt(list[7]);

				
				
				// Convert preview coordinates to the 540-pixel output scale
				float scaleParam = (float) (540.0 / parentWidth);
				
				// Example: a parentWidth of 1080 and x 400 give 200, plus 20 makes 220.0. A size
				// of 200 gives 100, minus 44 makes 56.
				sXPos1 = scaleParam*sXPos1;
				sYPos1 = scaleParam*sYPos1;
				sSize1 = (int) (scaleParam*sSize1);
				
				sXPos1 += 20.0;
				sYPos1 += 20.0;
				sSize1 -= 44;
				
				// The filter graph has a single overlay step, whose unlabelled output is the
				// result.
				if(Videokit.getInstance()
						.run(new String[]{
								"-progress", filePath,
								"-i", videoUri,
								
                                "-framerate",
								getStickerFrameRate(sName1),
                                "-loop", "1",
                                "-i", baseDir + sName1 + "/img%4d.png",
                                
								"-ss", startTime,
								"-t", endTime,
								
								"-strict", "experimental",
                                "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];" +

                                "[1:v]scale=" + sSize1 + ":" + sSize1 + ",rotate=" + sRotAngle1 + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];" +

								"[bg][fsg]overlay=" +
								sXPos1 + ":" +
								sYPos1 + ":" +
								"enable='between(t," + sStartTime1 + "," + sEndTime1 + ")'" +
								":shortest=1",

								"-q:v", "3", "-y", outputPath}))
				{
					// Success after the single sticker is composited.
					reportResult("com.dorsalia.ffmpeg.applygiffilter", "success", context);
				}
				else
				{
					// Failure report for the single-sticker job.
					reportResult("com.dorsalia.ffmpeg.applygiffilter", "fail", context);
				}
			}
		}).start();
			
		
	}
	
	/**
	 * No overlay input, so the stickers are inputs 1 and 2 and the graph chains bg → bg2 → output.
	 * The rest of the parsing matches the overlay builders.
	 */
	public void overlayTwoStickersOnly(final String videoUri, final String startTime, final String endTime, final String outputPath, 
			final Context context, final String gifName, final List<String> pathList){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				String filePath = FFmpegBroadCastReciever.getStatusFilePath();
				
				// Length-2 arrays; sName1[0] and sName1[1] become inputs 1 and 2.
				String[] sName1= new String[pathList.size()];
				int[] sSize1 = new int[pathList.size()];
				double[] sRotAngle1 = new double[pathList.size()];
				double[] sXPos1 = new double[pathList.size()];
				double[] sYPos1 = new double[pathList.size()];
				long[] sStartTime1 = new long[pathList.size()];
				long[] sEndTime1 = new long[pathList.size()];
				int[] parentWidth = new int[pathList.size()];
				
				// List order decides both the input order and which sticker lands on top.
				for(int i=0; i<pathList.size(); i++){
					
					String temp = pathList.get(i);
					String[] list = temp.split("##");
					
					sName1[i] = list[0];
					sSize1[i] = Integer.parseInt(list[1]);
					sRotAngle1[i] = Double.parseDouble(list[2]);
					sXPos1[i] = Double.parseDouble(list[3]);
					sYPos1[i] = Double.parseDouble(list[4]);
					sStartTime1[i] = Long.parseLong(list[5]) / 1000;
					sEndTime1[i] = Long.parseLong(list[6]) / 1000;
					parentWidth[i] = Integer.parseInt(list[7]);				
					
					// A factor above 1 enlarges a sticker when the preview was narrower than 540,
					// for example 360 gives 1.5.
					float scaleParam = (float) (540.0 / parentWidth[i]);
					
					sXPos1[i] = scaleParam*sXPos1[i];
					sYPos1[i] = scaleParam*sYPos1[i];
					sSize1[i] = (int) (scaleParam*sSize1[i]);
					
					// The same 20-pixel shift and 44-pixel reduction as all other builders.
					sXPos1[i] += 20.0;
					sYPos1[i] += 20.0;
					sSize1[i] -= 44;
				}
				
				// The first input group keeps -framerate and its value on one line and the second
				// splits them; both produce the same argument pairs.
				if(Videokit.getInstance()
						.run(new String[]{
								"-progress", filePath,
								"-i", videoUri,
								
								"-framerate", getStickerFrameRate(sName1[0]),
								"-loop", "1",
								"-i", baseDir + sName1[0] + "/img%4d.png",
								
								"-framerate",
								getStickerFrameRate(sName1[1]),
								"-loop", "1",
								"-i", baseDir + sName1[1] + "/img%4d.png",
								
								"-ss", startTime,
								"-t", endTime,
								
								"-strict", "experimental",
								"-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];" +
								
								"[1:v]scale=" + sSize1[0] + ":" + sSize1[0] + ",rotate=" + (sRotAngle1[0] )+ 
								"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];" +
								
								"[2:v]scale=" + sSize1[1] + ":" + sSize1[1] + ",rotate=" + (sRotAngle1[1] )+ 
								"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];" +
								
								"[bg][fsg]overlay=" +
								sXPos1[0] + ":" +
								sYPos1[0] + ":" +
								"enable='between(t," + sStartTime1[0] + "," + sEndTime1[0] + ")'" +
								":shortest=1[bg2];" +
								
								"[bg2][fsg2]overlay=" +
								sXPos1[1] + ":" +
								sYPos1[1] + ":" +
								"enable='between(t," + sStartTime1[1] + "," + sEndTime1[1] + ")'" +
								":shortest=1",
								
								"-q:v", "3", "-y", outputPath}))
				{
					// Success after both stickers are drawn.
					reportResult("com.dorsalia.ffmpeg.applygiffilter", "success", context);
				}
				else
				{
					// Failure report for the two-sticker job.
					reportResult("com.dorsalia.ffmpeg.applygiffilter", "fail", context);
				}
			}
		}).start();
		
		
	}
	
	/**
	 * Inputs are 1 to 3 = stickers, stacked through bg2 and bg3. The last list entry is drawn last
	 * and sits on top.
	 */
	public void overlayThreeStickersOnly(final String videoUri, final String startTime, final String endTime, final String outputPath, 
			final Context context, final String gifName, final List<String> pathList){
		
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				String filePath = FFmpegBroadCastReciever.getStatusFilePath();
				
				// Length-3 arrays, filled in list order.
				String[] sName1= new String[pathList.size()];
				int[] sSize1 = new int[pathList.size()];
				double[] sRotAngle1 = new double[pathList.size()];
				double[] sXPos1 = new double[pathList.size()];
				double[] sYPos1 = new double[pathList.size()];
				long[] sStartTime1 = new long[pathList.size()];
				long[] sEndTime1 = new long[pathList.size()];
				int[] parentWidth = new int[pathList.size()];
				
				// Every record is fully parsed before the command is built, so a bad third record
				// stops the job before ffmpeg is called.
				for(int i=0; i<pathList.size(); i++){
					
					String temp = pathList.get(i);
					String[] list = temp.split("##");
					
					sName1[i] = list[0];
					sSize1[i] = Integer.parseInt(list[1]);
					sRotAngle1[i] = Double.parseDouble(list[2]);
					sXPos1[i] = Double.parseDouble(list[3]);
					sYPos1[i] = Double.parseDouble(list[4]);
					sStartTime1[i] = Long.parseLong(list[5]) / 1000;
					sEndTime1[i] = Long.parseLong(list[6]) / 1000;
					parentWidth[i] = Integer.parseInt(list[7]);				
					
					// The factor is recomputed per record from that record's own parentWidth.
					float scaleParam = (float) (540.0 / parentWidth[i]);
					
					sXPos1[i] = scaleParam*sXPos1[i];
					sYPos1[i] = scaleParam*sYPos1[i];
					sSize1[i] = (int) (scaleParam*sSize1[i]);
					
					// An x of 0 and a y of 0 land at (20.0, 20.0) in the output.
					sXPos1[i] += 20.0;
					sYPos1[i] += 20.0;
					sSize1[i] -= 44;
				}
				
				// Sticker inputs 1 to 3 map to pads fsg, fsg2 and fsg3 through matching index and
				// label pairs.
				if(Videokit.getInstance()
						.run(new String[]{
								"-progress", filePath,
								"-i", videoUri,
								
								"-framerate", getStickerFrameRate(sName1[0]),
								"-loop", "1",
								"-i", baseDir + sName1[0] + "/img%4d.png",
								
								"-framerate",
								getStickerFrameRate(sName1[1]),
								"-loop", "1",
								"-i", baseDir + sName1[1] + "/img%4d.png",
								
								"-framerate", getStickerFrameRate(sName1[2]),
								"-loop", "1",
								"-i", baseDir + sName1[2] + "/img%4d.png",
								
								"-ss", startTime,
								"-t", endTime,
								
								"-strict", "experimental",
								"-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];" +
								
								"[1:v]scale=" + sSize1[0] + ":" + sSize1[0] + ",rotate=" + (sRotAngle1[0] )+ 
								"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];" +
								
								"[2:v]scale=" + sSize1[1] + ":" + sSize1[1] + ",rotate=" + (sRotAngle1[1] )+ 
								"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];" +
								
								"[3:v]scale=" + sSize1[2] + ":" + sSize1[2] + ",rotate=" + (sRotAngle1[2] )+ 
								"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];" +
								
								"[bg][fsg]overlay=" +
								sXPos1[0] + ":" +
								sYPos1[0] + ":" +
								"enable='between(t," + sStartTime1[0] + "," + sEndTime1[0] + ")'" +
								":shortest=1[bg2];" +
								
								"[bg2][fsg2]overlay=" +
								sXPos1[1] + ":" +
								sYPos1[1] + ":" +
								"enable='between(t," + sStartTime1[1] + "," + sEndTime1[1] + ")'" +
								":shortest=1[bg3];" +
								
								"[bg3][fsg3]overlay=" +
								sXPos1[2] + ":" +
								sYPos1[2] + ":" +
								"enable='between(t," + sStartTime1[2] + "," + sEndTime1[2] + ")'" +
								":shortest=1",
								
								"-q:v", "3", "-y", outputPath}))
				{
					// Success after the three-sticker graph finishes.
					reportResult("com.dorsalia.ffmpeg.applygiffilter", "success", context);
				}
				else
				{
					// Failure report for the three-sticker job.
					reportResult("com.dorsalia.ffmpeg.applygiffilter", "fail", context);
				}
			}
		}).start();
			
		
	}
	
	/**
	 * Inputs are 1 to 4 = stickers, chained bg → bg2 → bg3 → bg4 → output.
	 */
	public void overlayFourStickersOnly(final String videoUri, final String startTime, final String endTime, final String outputPath, 
			final Context context, final String gifName, final List<String> pathList){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				String filePath = FFmpegBroadCastReciever.getStatusFilePath();
				
				// Length-4 arrays indexed 0 to 3, matching inputs 1 to 4.
				String[] sName1= new String[pathList.size()];
				int[] sSize1 = new int[pathList.size()];
				double[] sRotAngle1 = new double[pathList.size()];
				double[] sXPos1 = new double[pathList.size()];
				double[] sYPos1 = new double[pathList.size()];
				long[] sStartTime1 = new long[pathList.size()];
				long[] sEndTime1 = new long[pathList.size()];
				int[] parentWidth = new int[pathList.size()];
				
				// Records are parsed in list order; a missing eighth field raises an index error
				// here.
				for(int i=0; i<pathList.size(); i++){
					
					String temp = pathList.get(i);
					String[] list = temp.split("##");
					
					sName1[i] = list[0];
					sSize1[i] = Integer.parseInt(list[1]);
					sRotAngle1[i] = Double.parseDouble(list[2]);
					sXPos1[i] = Double.parseDouble(list[3]);
					sYPos1[i] = Double.parseDouble(list[4]);
					sStartTime1[i] = Long.parseLong(list[5]) / 1000;
					sEndTime1[i] = Long.parseLong(list[6]) / 1000;
					parentWidth[i] = Integer.parseInt(list[7]);				
					
					// For example, a parentWidth of 1080 halves every coordinate before the
					// offsets.
					float scaleParam = (float) (540.0 / parentWidth[i]);
					
					sXPos1[i] = scaleParam*sXPos1[i];
					sYPos1[i] = scaleParam*sYPos1[i];
					sSize1[i] = (int) (scaleParam*sSize1[i]);
					
					// A size of 88 at factor 0.5 becomes 44 and then 0, an empty scale target.
					sXPos1[i] += 20.0;
					sYPos1[i] += 20.0;
					sSize1[i] -= 44;
				}
				
				// Four sticker input groups, then four scale-and-rotate branches, then four
				// overlay steps.
				if(Videokit.getInstance()
						.run(new String[]{
								"-progress", filePath,
								"-i", videoUri,
								
								"-framerate", getStickerFrameRate(sName1[0]),
								"-loop", "1",
								"-i", baseDir + sName1[0] + "/img%4d.png",
								
								"-framerate",
								getStickerFrameRate(sName1[1]),
								"-loop", "1",
								"-i", baseDir + sName1[1] + "/img%4d.png",
								
								"-framerate", getStickerFrameRate(sName1[2]),
								"-loop", "1",
								"-i", baseDir + sName1[2] + "/img%4d.png",
								
								"-framerate", getStickerFrameRate(sName1[3]),
								"-loop", "1",
								"-i", baseDir + sName1[3] + "/img%4d.png",
								
								"-ss", startTime,
								"-t", endTime,
								
								"-strict", "experimental",
								"-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];" +
								
								"[1:v]scale=" + sSize1[0] + ":" + sSize1[0] + ",rotate=" + (sRotAngle1[0] )+ 
								"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];" +
								
								"[2:v]scale=" + sSize1[1] + ":" + sSize1[1] + ",rotate=" + (sRotAngle1[1] )+ 
								"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];" +
								
								"[3:v]scale=" + sSize1[2] + ":" + sSize1[2] + ",rotate=" + (sRotAngle1[2] )+ 
								"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];" +
								
								"[4:v]scale=" + sSize1[3] + ":" + sSize1[3] + ",rotate=" + (sRotAngle1[3] )+ 
								"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4];" +
								
								"[bg][fsg]overlay=" +
								sXPos1[0] + ":" +
								sYPos1[0] + ":" +
								"enable='between(t," + sStartTime1[0] + "," + sEndTime1[0] + ")'" +
								":shortest=1[bg2];" +
								
								"[bg2][fsg2]overlay=" +
								sXPos1[1] + ":" +
								sYPos1[1] + ":" +
								"enable='between(t," + sStartTime1[1] + "," + sEndTime1[1] + ")'" +
								":shortest=1[bg3];" +
								
								"[bg3][fsg3]overlay=" +
								sXPos1[2] + ":" +
								sYPos1[2] + ":" +
								"enable='between(t," + sStartTime1[2] + "," + sEndTime1[2] + ")'" +
								":shortest=1[bg4];" +
								
								"[bg4][fsg4]overlay=" +
								sXPos1[3] + ":" +
								sYPos1[3] + ":" +
								"enable='between(t," + sStartTime1[3] + "," + sEndTime1[3] + ")'" +
								":shortest=1",
								
								"-q:v", "3", "-y", outputPath}))
				{
					// Success after all four stickers are composited.
					reportResult("com.dorsalia.ffmpeg.applygiffilter", "success", context);
				}
				else
				{
					// Failure report for the four-sticker job.
					reportResult("com.dorsalia.ffmpeg.applygiffilter", "fail", context);
				}
			}
		}).start();
		
		
	}
	
	/**
	 * The largest sticker-only builder. Stickers are inputs 1 to 5, chained through bg2 to bg5
	 * before the unlabelled final output.
	 */
	public void overlayFiveStickersOnly(final String videoUri, final String startTime, final String endTime, final String outputPath, 
			final Context context, final String gifName, final List<String> pathList){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				String filePath = FFmpegBroadCastReciever.getStatusFilePath();
				
				// Length-5 arrays; sticker n is input n+1.
				String[] sName1= new String[pathList.size()];
				int[] sSize1 = new int[pathList.size()];
				double[] sRotAngle1 = new double[pathList.size()];
				double[] sXPos1 = new double[pathList.size()];
				double[] sYPos1 = new double[pathList.size()];
				long[] sStartTime1 = new long[pathList.size()];
				long[] sEndTime1 = new long[pathList.size()];
				int[] parentWidth = new int[pathList.size()];
				
				// All five records must parse, or the thread ends before ffmpeg runs.
				for(int i=0; i<pathList.size(); i++){
					
					String temp = pathList.get(i);
					String[] list = temp.split("##");
					
					sName1[i] = list[0];
					sSize1[i] = Integer.parseInt(list[1]);
					sRotAngle1[i] = Double.parseDouble(list[2]);
					sXPos1[i] = Double.parseDouble(list[3]);
					sYPos1[i] = Double.parseDouble(list[4]);
					sStartTime1[i] = Long.parseLong(list[5]) / 1000;
					sEndTime1[i] = Long.parseLong(list[6]) / 1000;
					parentWidth[i] = Integer.parseInt(list[7]);				
					
					// The same per-record width conversion as the other builders.
					float scaleParam = (float) (540.0 / parentWidth[i]);
					
					sXPos1[i] = scaleParam*sXPos1[i];
					sYPos1[i] = scaleParam*sYPos1[i];
					sSize1[i] = (int) (scaleParam*sSize1[i]);
					
					// Offsets and the size reduction are identical across every builder.
					sXPos1[i] += 20.0;
					sYPos1[i] += 20.0;
					sSize1[i] -= 44;
				}
				
				// Each sticker's frame rate comes from its folder name, and the loop flag keeps
				// short sequences running for the whole clip.
				if(Videokit.getInstance()
						.run(new String[]{
								"-progress", filePath,
								"-i", videoUri,
								
								"-framerate", getStickerFrameRate(sName1[0]),
								"-loop", "1",
								"-i", baseDir + sName1[0] + "/img%4d.png",
								
								"-framerate",
								getStickerFrameRate(sName1[1]),
								"-loop", "1",
								"-i", baseDir + sName1[1] + "/img%4d.png",
								
								"-framerate", getStickerFrameRate(sName1[2]),
								"-loop", "1",
								"-i", baseDir + sName1[2] + "/img%4d.png",
								
								"-framerate", getStickerFrameRate(sName1[3]),
								"-loop", "1",
								"-i", baseDir + sName1[3] + "/img%4d.png",
								
								"-framerate", getStickerFrameRate(sName1[4]),
								"-loop", "1",
								"-i", baseDir + sName1[4] + "/img%4d.png",
								
								"-ss", startTime,
								"-t", endTime,
								
								"-strict", "experimental",
								"-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];" +
								
								"[1:v]scale=" + sSize1[0] + ":" + sSize1[0] + ",rotate=" + (sRotAngle1[0] )+ 
								"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];" +
								
								"[2:v]scale=" + sSize1[1] + ":" + sSize1[1] + ",rotate=" + (sRotAngle1[1] )+ 
								"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];" +
								
								"[3:v]scale=" + sSize1[2] + ":" + sSize1[2] + ",rotate=" + (sRotAngle1[2] )+ 
								"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];" +
								
								"[4:v]scale=" + sSize1[3] + ":" + sSize1[3] + ",rotate=" + (sRotAngle1[3] )+ 
								"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4];" +
								
								"[5:v]scale=" + sSize1[4] + ":" + sSize1[4] + ",rotate=" + (sRotAngle1[4] )+ 
								"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg5];" +
								
								"[bg][fsg]overlay=" +
								sXPos1[0] + ":" +
								sYPos1[0] + ":" +
								"enable='between(t," + sStartTime1[0] + "," + sEndTime1[0] + ")'" +
								":shortest=1[bg2];" +
								
								"[bg2][fsg2]overlay=" +
								sXPos1[1] + ":" +
								sYPos1[1] + ":" +
								"enable='between(t," + sStartTime1[1] + "," + sEndTime1[1] + ")'" +
								":shortest=1[bg3];" +
								
								"[bg3][fsg3]overlay=" +
								sXPos1[2] + ":" +
								sYPos1[2] + ":" +
								"enable='between(t," + sStartTime1[2] + "," + sEndTime1[2] + ")'" +
								":shortest=1[bg4];" +
								
								"[bg4][fsg4]overlay=" +
								sXPos1[3] + ":" +
								sYPos1[3] + ":" +
								"enable='between(t," + sStartTime1[3] + "," + sEndTime1[3] + ")'" +
								":shortest=1[bg5];" +
								
								"[bg5][fsg5]overlay=" +
								sXPos1[4] + ":" +
								sYPos1[4] + ":" +
								"enable='between(t," + sStartTime1[4] + "," + sEndTime1[4] + ")'" +
								":shortest=1",
								
								"-q:v", "3", "-y", outputPath}))
				{
					// Success after all five stickers are drawn.
					reportResult("com.dorsalia.ffmpeg.applygiffilter", "success", context);
				}
				else
				{
					// Failure report for the five-sticker job.
					reportResult("com.dorsalia.ffmpeg.applygiffilter", "fail", context);
				}
			}
		}).start();
			
		
	}
	
	
	
	/**
	 * Runs on the worker thread. It broadcasts the outcome under the given action with the result
	 * string in the "success" extra, and starts SucessFlagGetService with flag 2 (success) or 3
	 * (anything else) and intent "video". It then stores the same flag in AppPrefs, kills the
	 * process recorded in serviceProcessId, and stops this service. The broadcast, the service
	 * start and the preference write are all issued before the kill.
	 */
	private static void reportResult(final String methodName, final String result, final Context context){
		
		// Only the exact string "success" takes this branch; any other value is treated as
		// failure.
		if(result.equals("success")){
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(methodName);
		// The extra is named "success" on both paths and carries the raw result, so receivers must
		// read its value rather than test whether it is present.
		broadcastIntent.putExtra("success", result);
		context.sendBroadcast(broadcastIntent);
		
		// Flag 2 marks a successful video job for SucessFlagGetService.
		Intent serviceIntent = new Intent(context, SucessFlagGetService.class);
		serviceIntent.putExtra("flag", 2);
		serviceIntent.putExtra("intent", "video");
		context.startService(serviceIntent);
		
		// Persists the same flag so that code running after this process ends can still read the
		// outcome.
		AppPrefs.getInstance(context).setResultFlag(2);
		// Kills whatever pid the last matching scan stored, which may be a process other than this
		// one.
		android.os.Process.killProcess(serviceProcessId);
		// Stopping the service also removes its foreground notification.
		context.stopService(new Intent(context, ApplyGifService.class));
		
		
		}
		else{
			// The failure path mirrors the success path, changing only the flag value.
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction(methodName);
			broadcastIntent.putExtra("success", result);
			context.sendBroadcast(broadcastIntent);
			

			Intent serviceIntent = new Intent(context, SucessFlagGetService.class);
			// Flag 3 marks a failed video job.
			serviceIntent.putExtra("flag", 3);
			serviceIntent.putExtra("intent", "video");
			context.startService(serviceIntent);
			
			// Overwrites any earlier stored flag with the failure value.
			AppPrefs.getInstance(context).setResultFlag(3);
			// The same kill as the success path, using the shared static pid.
			android.os.Process.killProcess(serviceProcessId);
			context.stopService(new Intent(context, ApplyGifService.class));
		}
	
	}

	/**
	 * Maps a sticker folder name to the frame rate used for its looping PNG input, compared
	 * case-insensitively. Only "stkr2_hearta" (8) and "stkr2_loove" (6) differ from the default;
	 * every other listed name, and any unlisted name, returns "5". A null name throws on the first
	 * comparison.
	 */
	public String getStickerFrameRate(String stkrName){
		
		// The default used when no branch matches, so new sticker names work without an entry
		// here.
		String frameRate = "5", IMAGE_FRAME_RATE;
		
		if(stkrName.equalsIgnoreCase("stkr_angrybird")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr_bday")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr_bdayb")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr_bdayc")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr_bird")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr_dancing")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr_dancingbanana")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr_ghost")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr_giraffdance")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr_hello")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr_mankeydance")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr_peguing")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr_staystrong")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr_thankyou")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr_turtle")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr_twity")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr2_amazing")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr2_awesome")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr2_baloon")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr2_behappy")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr2_boys")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr2_doll")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr2_femalecap")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr2_friendsforever")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr2_friendsforevera")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr2_gogle")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr2_hearta")){
			// One of only two names with a rate other than 5, so these frames play faster.
			IMAGE_FRAME_RATE = "8";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr2_hey")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr2_hurray")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr2_loove")){
			// Returns "6", between the default and the heart sticker's rate.
			IMAGE_FRAME_RATE = "6";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr2_splash")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr2_summera")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr2_summertree")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr2_tomato")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		else if(stkrName.equalsIgnoreCase("stkr3_sixteen")){
			IMAGE_FRAME_RATE = "5";
			frameRate = IMAGE_FRAME_RATE;
		}
		
		
		// The value is a string because it is placed straight into the ffmpeg argument array.
		return frameRate;
	}
	
	/**
	 * Returns the start of a filter chain that always ends with a comma, so the caller can append
	 * "setpts=..." directly. For "overlay_rainfall", compared case-insensitively, the chain
	 * becomes "scale=-1:540,colorchannelmixer=aa=0.5,setpts=PTS-STARTPTS". A null name throws.
	 */
	public String getScaleFilter(String overlayName){
		
		String filterString;
		
		if(overlayName.equalsIgnoreCase("overlay_rainfall")){
			// aa=0.5 scales each pixel's alpha by half, so this overlay is composited at half its
			// own opacity.
			filterString = "scale=-1:540,colorchannelmixer=aa=0.5,";
		}
		else{
			// Height 540 with the width computed from the aspect ratio, matching the background
			// scale so the centring arithmetic works on equal heights.
			filterString = "scale=-1:540,";
		}
		return filterString;
	}
}
