/*
 * Starts background video editing jobs and handles the result broadcast they send back.
 * runProcessing resets the shared static flags, creates a status marker file, kills running
 * service processes matched by process name, then dispatches on the operation name to a start
 * method. Most start methods pack their arguments into an Intent, start the service, open a
 * progress screen and store the input and output paths in PrefsStore. onReceive later reads the
 * stored output path to media-scan the result on success or delete it on failure. Static helpers
 * format times and build storage paths.
 */
package com.dorsalia.ffmpeg;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.dorsalia.ffmpeg.services.ApplyEffectService;
import com.dorsalia.ffmpeg.services.ApplyGifService;
import com.dorsalia.ffmpeg.services.ApplyTextService;
import com.dorsalia.ffmpeg.services.ChangeSpeedSlowFast;
import com.dorsalia.ffmpeg.services.MergeVideoService;
import com.dorsalia.ffmpeg.services.TrimVideoService;
import com.dorsalia.ffmpeg.services.VideoToMp3Service;
import com.dorsalia.ffmpeg.services.ser.TrimSegments;
import com.dorsalia.videoeditor.activity.Micromp_ActivityEffect_Preview;
import com.dorsalia.videoeditor.activity.Micromp_ActivityEffect_PreviewProgress;
import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import micromp.video.editor.pro.R;

import unnamed.AppPrefs;
import unnamed.EffectItemList;
import unnamed.GalleryAdapter;
import unnamed.PrefsStore;
import unnamed.TextItemList;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Instance fields carry one job's arguments from runProcessing to the dialog click listeners.
 * Static fields are shared with other screens and with onReceive, which reads them whichever
 * receiver instance gets the broadcast.
 */
public class FFmpegBroadCastReciever extends BroadcastReceiver {
    /**
     * Holds the operation name passed to the latest runProcessing, for example "trimvideo" or
     * "Mergevideo".
     */
    public static String currentOperation;
    /**
     * Cleared when a run starts or a receiver is built, and set true by onReceive on both success
     * and failure, so it marks that the job ended, not that it succeeded.
     */
    public static boolean operationDone = false;
    public static boolean busy = false;
    public static String defaultFormat = "mp4";
    public static long mediaDuration;
    public static boolean enabled = false;
    /**
     * Reset to 0 by each runProcessing. onReceive acts only while it is 0 and then raises it, so
     * only the first result broadcast after a run is handled.
     */
    static int receiveCount = 0;
    /**
     * Static so that onReceive and scanMediaFile can use the context saved by the latest
     * runProcessing.
     */
    private static Context appContext;
    /**
     * Length in milliseconds of the latest trimwithblankaudio selection (end minus start); zeroed
     * at the start of each run.
     */
    public static long trimLength = 0l;
    /**
     * Concat list text for merging. It starts empty per instance and mergeVideos appends one line
     * per video.
     */
    public String fileListText = "";
    public boolean trimSelectionActive = false;
    String overlayText = "";
    AppPrefs processManager;
    /**
     * Process ids found by runProcessing for services whose process name matched; a field stays 0
     * when nothing matched.
     */
    int speedServicePid = 0;
    int trimServicePid = 0;
    int mp3ServicePid = 0;
    int mergeServicePid = 0;
    int gifEffectPid = 0;
    int applyTextPid = 0;
    int service4Pid = 0;
    int service5Pid = 0;
    int service6Pid = 0;
    int service3Pid = 0;
    int service1Pid = 0;
    /**
     * Set from the trimwithblankaudio arguments and read by startTrimSegments, so they must hold
     * this run's values before it is called.
     */
    long startMillis, endMillis;
    String outputPath, audioFormat = "mp3";
    /**
     * Copies of the audio-extraction arguments kept for the format dialog's click listeners, which
     * run after runProcessing has returned.
     */
    String startTimeText, endTimeText, videoUri;
    int selectedFormat = 0;
    /**
     * inputVideo, inputStart and inputEnd hold the raw arguments of the effect and videoTomp3
     * cases; mergeIntent and mergeOutputPath hold the request built when the merged videos differ
     * in size.
     */
    private String inputVideo, inputStart, inputEnd, mergeOutputPath;
    private Intent mergeIntent;

    /**
     * Each new receiver starts with the shared operationDone flag cleared.
     */
    public FFmpegBroadCastReciever() {
        operationDone = false;
    }

    /**
     * Entry point for every job. arr carries positional arguments whose meaning depends on which;
     * an arr shorter than that case reads throws ArrayIndexOutOfBoundsException. A which that
     * matches no case only does the reset and process cleanup. Results come back later through
     * onReceive.
     */
    @SuppressLint("ResourceType")
    public void runProcessing(String arr[], String which, Context context)
            throws Throwable {
        // Resetting receiveCount here re-arms onReceive for this job's result.
        receiveCount = 0;
        busy = false;
        operationDone = false;
        trimSelectionActive = false;
        trimLength = 0;

        // appContext must be set before createStatusFile, which writes the marker path to
        // PrefsStore through it.
        appContext = context;

        // A failure to create the marker file is only logged; the job still starts.
        try {
            createStatusFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Lists up to 1000 running services. On newer Android versions this returns only the
        // caller's own services.
        ActivityManager manager = (ActivityManager) appContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = manager
                .getRunningServices(1000);

        // Matching is by substring of the process name, so a short pattern such as "service1" also
        // matches any longer process name containing it.
        for (int i = 0; i < runningServices.size(); i++) {
            if (((ActivityManager.RunningServiceInfo) runningServices.get(i)).process
                    .contains("videospeedservice1")) {
                speedServicePid = runningServices.get(i).pid;
            }
            if (((ActivityManager.RunningServiceInfo) runningServices.get(i)).process
                    .contains("trimvideoservice2")) {
                trimServicePid = runningServices.get(i).pid;
            }
            if (((ActivityManager.RunningServiceInfo) runningServices.get(i)).process
                    .contains("videotomp3service3")) {
                mp3ServicePid = runningServices.get(i).pid;
            }
            if (((ActivityManager.RunningServiceInfo) runningServices.get(i)).process
                    .contains("videotomergeservice4")) {
                mergeServicePid = runningServices.get(i).pid;
            }
            if (((ActivityManager.RunningServiceInfo) runningServices.get(i)).process
                    .contains("ApplyGifService2")) {
                gifEffectPid = runningServices.get(i).pid;
            }

            if (((ActivityManager.RunningServiceInfo) runningServices.get(i)).process
                    .contains("ApplyEffectService2")) {
                gifEffectPid = runningServices.get(i).pid;
            }
            if (((ActivityManager.RunningServiceInfo) runningServices.get(i)).process
                    .contains("service1")) {
                service1Pid = runningServices.get(i).pid;
            }
            if (((ActivityManager.RunningServiceInfo) runningServices.get(i)).process
                    .contains("service3")) {
                service3Pid = runningServices.get(i).pid;
            }
            if (((ActivityManager.RunningServiceInfo) runningServices.get(i)).process
                    .contains("ApplyTextService")) {
                applyTextPid = runningServices.get(i).pid;
            }
        }
        // Ends service processes left from an earlier job before the new one is started.
        Process.killProcess(speedServicePid);
        Process.killProcess(trimServicePid);
        Process.killProcess(mp3ServicePid);
        Process.killProcess(mergeServicePid);
        Process.killProcess(gifEffectPid);
        Process.killProcess(service1Pid);
        Process.killProcess(service3Pid);
        Process.killProcess(applyTextPid);

        // busy is cleared again and the AppPrefs state set to 1 before dispatching.
        processManager = AppPrefs.getInstance(appContext);
        busy = false;
        processManager.setState(1);
        currentOperation = which;
        // The progress screen's shared value is reset so it starts from zero for this job.
        Micromp_progressShowActivity.progressValue = 0;

        // Arguments are video path, start ms, end ms, output path and a select flag passed through
        // to the service.
        if (which.equals("trimvideo")) {

            startTrimVideo(arr[0], // video
                    arr[1], // start time
                    arr[2], // end time
                    arr[3], // output path
                    arr[4] // type
            );
        } else if (which.equals("filter")) {

            // Overlay job: video, start ms, end ms, output path, GIF name, effect name and speed;
            // the overlay items themselves come from EffectItemList.items.
            startApplyGif(arr[0], // video
                    arr[1], // st
                    arr[2], // et
                    arr[3], // output path
                    arr[4], // name
                    arr[5], // effect
                    arr[6] // speed
            );

        } else if (which.equals("effect")) {
            // arr[5] must parse as an int in startApplyEffect; 0 or 1 decides which progress
            // screen opens.
            inputVideo = arr[0];
            inputStart = arr[1];
            inputEnd = arr[2];
            String outputPath = arr[3];
            String effectName = arr[4];
            String value = arr[5];
            startApplyEffect(inputVideo, inputStart, inputEnd, outputPath,
                    effectName, value);
        } else if (which.equals("textonvideo")) {

            startApplyText(arr[0], arr[1], arr[2], arr[3]);
        } else if (which.equals("videoTomp3")) {
            // arr holds video path, start ms and end ms; the output path is built here from the
            // chosen audio format.
            inputVideo = arr[0];
            inputStart = arr[1];
            inputEnd = arr[2];
            // Starts as "mp3" so that when the native library fails to load, the
            // UnsatisfiedLinkError is swallowed and the job extracts MP3. Other exceptions
            // propagate out of runProcessing.
            String stringPath[] = {"mp3"};
            try {
                FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();
                try {
                    retriever.extractMetadata("audio_codec");
                    retriever.setDataSource(inputVideo.toString());
                    // A null result here is treated below as a video with no audio.
                    stringPath[0] = retriever.extractMetadata("audio_codec");
                } finally {
                    // Released in finally so the native retriever is freed even when setDataSource
                    // throws.
                    retriever.release();
                }
            } catch (UnsatisfiedLinkError e) {

            }

            // A null codec shows the no-audio toast instead, and no service or progress screen is
            // started.
            if (stringPath[0] != null) {
                // Codecs other than aac, m4a and mp3 are mapped to mp3. For example, opus audio
                // goes straight to MP3 extraction without a dialog, while aac audio shows the
                // format choice dialog.
                if (!stringPath[0].equals("aac")
                        && !stringPath[0].equals("m4a")
                        && !stringPath[0].equals("mp3")) {
                    stringPath[0] = "mp3";
                }
                // MP3 audio needs no choice, so extraction starts at once.
                if (stringPath[0].equals("mp3")) {
                    // Open activity to show progress
                    startVideoToMp3(inputVideo, inputStart, inputEnd,
                            makeMp3OutputPath("mp3"), stringPath[0]);
                } else {
                    // Copied to fields because the click listeners below run after this method
                    // returns and read these values then.
                    videoUri = inputVideo;
                    startTimeText = inputStart;
                    endTimeText = inputEnd;
                    audioFormat = stringPath[0];
                    // Two-button dialog: keep the source codec or convert to MP3.
                    final Dialog activityOptions = new Dialog(appContext);
                    activityOptions.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    activityOptions.setContentView(R.layout.dialog_trim_options);

                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(activityOptions.getWindow().getAttributes());
                    // The dialog spans the full screen width and only as tall as its content.
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                    activityOptions.getWindow().setBackgroundDrawableResource(
                            android.R.color.transparent);
                    activityOptions.show();
                    activityOptions.getWindow().setAttributes(lp);

                    Button originalBtn = (Button) activityOptions
                            .findViewById(R.id.trimSelected);
                    Button mp3Btn = (Button) activityOptions
                            .findViewById(R.id.trimNonSelected);

                    // The first button shows the source codec, for example "AAC(Recommended)".
                    originalBtn.setText(stringPath[0].toUpperCase()
                            + "(Recommended)");
                    originalBtn.setTextColor(Color.parseColor("#4fa2f2"));
                    mp3Btn.setText("MP3");

                    originalBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Keeps the source codec, so the output file extension is that codec
                            // name, for example ".aac".
                            outputPath = makeMp3OutputPath(audioFormat);
                            startVideoToMp3(videoUri, startTimeText, endTimeText,
                                    outputPath, audioFormat);
                            activityOptions.dismiss();

                        }
                    });
                    mp3Btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Overrides the stored format so both the output path and the service
                            // use MP3.
                            audioFormat = "mp3";
                            outputPath = makeMp3OutputPath(audioFormat);
                            startVideoToMp3(videoUri, startTimeText, endTimeText,
                                    outputPath, audioFormat);
                            activityOptions.dismiss();

                        }
                    });

                }
            } else {
                Toast.makeText(
                        context,
                        context.getResources().getString(
                                R.string.no_audio_toast), Toast.LENGTH_LONG)
                        .show();
            }

        } else if (which.equals("videospeed")) {

            // Arguments are video path, speed string and output path; no time range is passed.
            startChangeSpeed(arr[0], // video
                    arr[1], // speed
                    arr[2] // ouput
            );
        } else if (which.equals("Mergevideo")) {

            // Merge reads its input list from Ig_GalleryActivityNew.mergeVideoPaths, not from arr.
            mergeVideos();
        } else if (which.equals("trimwithblankaudio")) {
            // Arguments are start ms, end ms, total duration, video path and a position. Start
            // 2000 and end 9500 give trimLength 7500, stTimeMin "00:00:02" and edTimeMax
            // "00:00:07", as formatTime drops the leftover 500 ms.
            String startTime = arr[0]; // start time
            String endTime = arr[1]; // end time
            String totalDuration = arr[2]; // total duration
            startMillis = Long.parseLong(startTime);
            endMillis = Long.parseLong(endTime);

            trimLength = endMillis - startMillis;
            String stTimeMin = formatTime(startMillis);
            String edTimeMax = formatTime(endMillis - startMillis);

            String videoUri = arr[3];
            String outputPath = arr[4];
            overlayText = videoUri;
            startTrimSegments(stTimeMin, edTimeMax, totalDuration, videoUri,
                    outputPath);

        }

    }

    /**
     * Reads every video's frame size to decide between two merge modes, writes the ffmpeg concat
     * list as it goes, then starts MergeVideoService and the progress screen.
     */
    public void mergeVideos() throws Throwable {
        ArrayList<String> allPath = Ig_GalleryActivityNew.mergeVideoPaths;

        int videoCount = allPath.size();
        // true when every video has the size of the one before it
        boolean videoFoundALL = false;
        List<Integer> videoHeight = new ArrayList<Integer>();
        List<Integer> videoWidth = new ArrayList<Integer>();
        // One retriever reads a frame of each video to get its pixel size, and is released in
        // finally even when a file cannot be read.
        MediaMetadataRetriever retrieverH = new MediaMetadataRetriever();
        try {
        for (int i = 0; i < videoCount; i++) {
            retrieverH.setDataSource(allPath.get(i).toString());
            Bitmap bmap = retrieverH.getFrameAtTime();
            videoHeight.add(bmap.getHeight());
            videoWidth.add(bmap.getWidth());
            // Concat demuxer line with single quotes escaped, so a path a'b.mp4 becomes file
            // 'a'\''b.mp4'.
            fileListText += "file '" + allPath.get(i).toString().replace("'", "'\\''") + "'"
                    + "\n";

            // The whole text so far is rewritten on each pass, so after the loop the list file
            // holds one line per video.
            writeVideoListFile(fileListText);
            if (i != 0) {
                // Stays true only while each video matches the one before. Sizes 1280x720,
                // 1280x720, 640x480 give true at i = 1 and false at i = 2, and false then sticks
                // because later passes need the previous result.
                videoFoundALL = (i == 1 || videoFoundALL) && videoHeight.get(i - 1).equals(videoHeight.get(i))
                        && videoWidth.get(i - 1).equals(videoWidth.get(i));
            }
        }
        } finally {
            retrieverH.release();
        }

        // Equal sizes merge from the concat list file. With a single video the flag stays false,
        // so it takes the other branch.
        if (videoFoundALL) {
            Intent intent = new Intent(appContext, MergeVideoService.class);
            intent.putExtra("flag", "txt");

            // The argument becomes the file extension of the merged output.
            String outputPath = makeMergeOutputPath("mp4");
            // Intent extras are looked up by exact key string, so outpuPath and the other keys
            // must keep the spelling the service reads.
            intent.putExtra("outpuPath", outputPath);
            intent.putExtra("inputTextUri", getVideoListPath());
            intent.putStringArrayListExtra("allPathStringList", allPath);
            appContext.startService(intent);

            Intent i = new Intent(appContext,
                    Micromp_progressShowActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("flag", "Mergevideo");
            appContext.startActivity(i);
            // The output path stored here is what onReceive scans or deletes.
            PrefsStore.putString(appContext, PrefsStore.KEY_INPUT_PATH, allPath.get(0));
            PrefsStore.putString(appContext, PrefsStore.KEY_OUTPUT_PATH, outputPath);

        } else {
            // Sizes differ, so only the path list is sent and no list file is named.
            mergeIntent = new Intent(appContext, MergeVideoService.class);
            mergeIntent.putExtra("flag", "diffrent");
            mergeOutputPath = makeMergeOutputPath("mp4");
            mergeIntent.putExtra("outpuPath", mergeOutputPath);
            mergeIntent.putStringArrayListExtra("allPathStringList", allPath);
            appContext.startService(mergeIntent);

            Intent i = new Intent(appContext,
                    Micromp_progressShowActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("flag", "Mergevideo");
            appContext.startActivity(i);
            PrefsStore.putString(appContext, PrefsStore.KEY_INPUT_PATH, allPath.get(0));
            PrefsStore.putString(appContext, PrefsStore.KEY_OUTPUT_PATH, mergeOutputPath);

            // The list file is emptied because this mode does not use it.
            try {
                PrintWriter pw = new PrintWriter(new File(getVideoListPath()));
                pw.print("");
                pw.close();
            } catch (Exception es) {
                es.printStackTrace();
            }

        }
    }

    /**
     * Handles the result broadcast of the current job; the "success" extra equal to "success"
     * means success and anything else, including missing, means failure.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        String res = intent.getStringExtra("success");

        if (receiveCount == 0) {
            receiveCount = receiveCount + 1;
            if (res != null && res.equals("success")) {

                operationDone = true;

                // Emptying the marker and list files records that no job is pending.
                clearStatusFiles();

                // Requests a media scan of the output three times; an exception ends onReceive
                // early, leaving the gallery progress dialog open.
                for (int i = 0; i <= 2; i++) {

                    try {
                        scanMediaFile(PrefsStore.getString(appContext, PrefsStore.KEY_OUTPUT_PATH));
                    } catch (Exception e) {
                        return;
                    }
                }
                // The gallery may have shown a progress dialog for this job; it is closed once the
                // output is scanned.
                if (GalleryAdapter.progressDialog != null) {
                    GalleryAdapter.progressDialog.dismiss();
                }

            } else {
                // On failure, any open progress or preview screen is closed and the partial output
                // deleted.
                Toast.makeText(
                        context,
                        context.getResources().getString(
                                R.string.video_failed_toast),
                        Toast.LENGTH_SHORT).show();
                if (Micromp_progressShowActivity.activityInstance != null) {
                    Micromp_progressShowActivity.activityInstance.finish();
                }
                if (Micromp_ActivityEffect_PreviewProgress.instance != null) {
                    Micromp_ActivityEffect_PreviewProgress.instance.finish();
                }

                if (Micromp_ActivityEffect_Preview.instance != null) {
                    Micromp_ActivityEffect_Preview.instance.finish();
                }
                operationDone = true;

                clearStatusFiles();

                // Deletes the output path stored by the start method; errors, such as no stored
                // path, are ignored.
                try {
                    File deleteFile = new File(PrefsStore.getString(appContext,
                            PrefsStore.KEY_OUTPUT_PATH));
                    if (deleteFile.exists()) {

                        deleteFile.delete();
                    }
                } catch (Exception e) {

                }

            }
        }
    }

    /**
     * st and dr are millisecond strings, and a non-number throws NumberFormatException before
     * anything starts. With st 10000 and dr 70000 the service gets startTime "00:00:10" and
     * endTime "00:01:00", the length rather than the end time.
     */
    public void startVideoToMp3(final String videoUri, String st, String dr,
                                String op, String audiocodec) {
        long syncMills = Long.parseLong(st);
        String hms = formatTime(syncMills);
        String totalDuration = formatTime(Long.parseLong(dr) - syncMills);
        Intent intent = new Intent(appContext, VideoToMp3Service.class);

        intent.putExtra("videoUri", videoUri);
        intent.putExtra("startTime", "" + hms);
        intent.putExtra("endTime", "" + totalDuration);
        intent.putExtra("outputPath", op);
        intent.putExtra("audiocodec", audiocodec);
        appContext.startService(intent);

        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a context that
        // may not be an Activity.
        Intent i = new Intent(appContext, Micromp_progressShowActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("flag", "videotomp3");
        appContext.startActivity(i);
        // Stored for onReceive, which scans or deletes this output.
        PrefsStore.putString(appContext, PrefsStore.KEY_OUTPUT_PATH, op);
        PrefsStore.putString(appContext, PrefsStore.KEY_INPUT_PATH, videoUri);

    }

    /**
     * Sends the start and the length as hh:mm:ss, plus the raw start and end milliseconds, to
     * TrimVideoService.
     */
    public void startTrimVideo(final String videoUri, String st, String dr,
                               String op, String sFlag) {
        long syncMillis = Long.parseLong(st);
        String syncTimes = formatTime(syncMillis);

        long durationMillis = Long.parseLong(dr);
        String totalDuration = formatTime(durationMillis - syncMillis);

        Intent intent = new Intent(appContext, TrimVideoService.class);
        intent.putExtra("videoUri", videoUri);
        intent.putExtra("startTime", "" + syncTimes);
        intent.putExtra("endTime", "" + totalDuration);
        intent.putExtra("outputPath", op);
        // The raw values are the exact milliseconds, since the formatted strings drop anything
        // under a second.
        intent.putExtra("stNonSelected", syncMillis);
        intent.putExtra("etNonSelected", durationMillis);
        intent.putExtra("selectFlag", sFlag);
        appContext.startService(intent);

        Intent i = new Intent(appContext, Micromp_progressShowActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("flag", "Fragment_TrimVideo");
        appContext.startActivity(i);
        PrefsStore.putString(appContext, PrefsStore.KEY_OUTPUT_PATH, op);
        PrefsStore.putString(appContext, PrefsStore.KEY_INPUT_PATH, videoUri);
    }

    /**
     * Sends the time range, the overlay list and the GIF, effect and speed settings to
     * ApplyGifService.
     */
    public void startApplyGif(final String videoUri, String st, String dr,
                              String output, String name, String effect, String spd) {
        long syncMills = Long.parseLong(st);
        String syncTimes = formatTime(syncMills);

        long durationMillis = Long.parseLong(dr);
        String totalDuration = formatTime(durationMillis - syncMills);

        Intent intent = new Intent(appContext, ApplyGifService.class);
        List<String> modelStringList = new ArrayList<String>();
        // Overlays come from the shared static EffectItemList.items, so they must be filled before
        // this call.
        List<EffectItemList> IgFilteredList = EffectItemList.items;

        // Each overlay becomes one string of eight fields joined by "##". The field order must
        // match how ApplyGifService splits it: name, size, angle, x, y, start ms, end ms and the
        // preview size that x, y and size are measured against (the video view's height, since
        // the output is scaled to a height of 540).
        for (int j = 0; j < IgFilteredList.size(); j++) {
            String modelString = IgFilteredList.get(j).getName() + "##"
                    + IgFilteredList.get(j).getWidth() + "##"
                    + IgFilteredList.get(j).getRotation() + "##"
                    + IgFilteredList.get(j).getVideoX() + "##"
                    + IgFilteredList.get(j).getVideoY() + "##"
                    + IgFilteredList.get(j).getStartTime() + "##"
                    + IgFilteredList.get(j).getEndTime() + "##"
                    + IgFilteredList.get(j).getVideoHeight();
            modelStringList.add(modelString);
        }

        intent.putExtra("videoUri", videoUri);
        intent.putExtra("startTime", "" + syncTimes);
        intent.putExtra("endTime", "" + totalDuration);
        // The cast holds because modelStringList is created as an ArrayList above.
        intent.putStringArrayListExtra("allPathStringList",
                (ArrayList<String>) modelStringList);
        intent.putExtra("outputPath", output);
        intent.putExtra("gifName", name);
        intent.putExtra("effectName", effect);
        intent.putExtra("spdVal", spd);

        appContext.startService(intent);

        Intent i = new Intent(appContext, Micromp_progressShowActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("flag", "filter");
        appContext.startActivity(i);
        PrefsStore.putString(appContext, PrefsStore.KEY_OUTPUT_PATH, output);
        PrefsStore.putString(appContext, PrefsStore.KEY_INPUT_PATH, videoUri);
    }

    /**
     * Sends the time range and one "##"-joined string per item of the shared TextItemList.items to
     * ApplyTextService.
     */
    @SuppressLint("WrongConstant")
    public void startApplyText(final String videoUri, String st, String dr,
                               String output) {
        long syncMills = Long.parseLong(st);
        String syncTimes = formatTime(syncMills);

        long durationMillis = Long.parseLong(dr);
        String totalDuration = formatTime(durationMillis - syncMills);

        Intent intent = new Intent(appContext, ApplyTextService.class);
        List<String> modelStringList = new ArrayList<String>();
        List<TextItemList> IGList = TextItemList.items;

        for (int j = 0; j < IGList.size(); j++) {
            // Text overlays use the same "##" joining, with text, size, colour, position, rotation,
            // times and the preview width that position and size are measured in, in this order.
            String modelString = IGList.get(j).getText() + "##"
                    + IGList.get(j).getTextSize() + "##" + IGList.get(j).getFontColor() + "##"
                    + IGList.get(j).getX() + "##" + IGList.get(j).getY() + "##"
                    + IGList.get(j).getRotation() + "##" + IGList.get(j).getStartTime() + "##"
                    + IGList.get(j).getEndTime() + "##" + IGList.get(j).getVideoWidth();

            modelStringList.add(modelString);
        }

        intent.putExtra("videoUri", videoUri);
        intent.putExtra("startTime", "" + syncTimes);
        intent.putExtra("endTime", "" + totalDuration);
        intent.putStringArrayListExtra("allPathStringList",
                (ArrayList<String>) modelStringList);
        intent.putExtra("outputPath", output);

        appContext.startService(intent);

        Intent i = new Intent(appContext, Micromp_progressShowActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("flag", "textonvideo");
        appContext.startActivity(i);
        PrefsStore.putString(appContext, PrefsStore.KEY_OUTPUT_PATH, output);
        PrefsStore.putString(appContext, PrefsStore.KEY_INPUT_PATH, videoUri);

    }

    /**
     * Passes the speed string unchanged to ChangeSpeedSlowFast; no time range or formatting is
     * involved.
     */
    public void startChangeSpeed(final String videoUri, String speed,
                                 String ouputpath) {
        Intent intent = new Intent(appContext, ChangeSpeedSlowFast.class);
        intent.putExtra("videoUri", videoUri);
        intent.putExtra("speed", speed);
        intent.putExtra("ouputpath", ouputpath);

        appContext.startService(intent);

        Intent i = new Intent(appContext, Micromp_progressShowActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("flag", "videospeed");
        appContext.startActivity(i);

        PrefsStore.putString(appContext, PrefsStore.KEY_OUTPUT_PATH, ouputpath);
        PrefsStore.putString(appContext, PrefsStore.KEY_INPUT_PATH, videoUri);
    }

    /**
     * Starts ApplyEffectService and picks the progress screen from preview: 0 opens the preview
     * progress screen, 1 opens the normal one and closes the effect preview. Any other value
     * starts the service with no screen and stores no paths.
     */
    @SuppressLint("WrongConstant")
    public void startApplyEffect(final String videoUri, String st, String dr,
                                 String output, String effectName, String preview) {
        // Parsed before the service starts, so a non-number preview throws before anything runs.
        int flip = Integer.parseInt(preview);
        long syncMills = Long.parseLong(st);
        String syncTimes = formatTime(syncMills);

        long durationMillis = Long.parseLong(dr);
        String totalDuration = formatTime(durationMillis - syncMills);

        Intent intent = new Intent(appContext, ApplyEffectService.class);

        intent.putExtra("videoUri", videoUri);
        intent.putExtra("startTime", "" + syncTimes);
        intent.putExtra("endTime", "" + totalDuration);
        intent.putExtra("outputPath", output);
        intent.putExtra("effectName", effectName);
        intent.putExtra("previewVal", flip);

        appContext.startService(intent);

        if (flip == 0) {
            Intent i = new Intent(appContext,
                    Micromp_ActivityEffect_PreviewProgress.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("flag", "effect");
            appContext.startActivity(i);

            PrefsStore.putString(appContext, PrefsStore.KEY_OUTPUT_PATH, output);
            PrefsStore.putString(appContext, PrefsStore.KEY_INPUT_PATH, videoUri);
        } else if (flip == 1) {
            Intent i = new Intent(appContext,
                    Micromp_progressShowActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("flag", "effect");
            appContext.startActivity(i);
            PrefsStore.putString(appContext, PrefsStore.KEY_OUTPUT_PATH, output);
            PrefsStore.putString(appContext, PrefsStore.KEY_INPUT_PATH, videoUri);
            // With preview 1 the preview screen is closed, as the full job now shows on the normal
            // progress screen.
            if (Micromp_ActivityEffect_Preview.instance != null) {
                Micromp_ActivityEffect_Preview.instance.finish();
            }
        }

    }

    /**
     * Creates the empty status marker file. An existing file is left unchanged because
     * createNewFile does nothing when the file exists. Its path is stored under KEY_STATUS_PATH,
     * where the main screen finds it to clean up after an interrupted job.
     */
    public void createStatusFile() throws IOException {
        File statusFile = new File(getStatusFilePath());
        statusFile.createNewFile();
        PrefsStore.putString(appContext, PrefsStore.KEY_STATUS_PATH, statusFile.getAbsolutePath());

    }

    /**
     * Returns the marker file path, creating its folder as a side effect but not the file. From
     * SDK 19 it is always under primary external storage in VideoEditors. Older versions prefer
     * SECONDARY_STORAGE/MergedVideos unless that storage has under 150,000,000 bytes free or the
     * folder cannot be made.
     */
    public static String getStatusFilePath() {
        File statusFile;
        if (Build.VERSION.SDK_INT >= 19) {
            statusFile = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/VideoEditors");
            if (!statusFile.exists()) {
                statusFile.mkdirs();
            }
        } else {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                statusFile = new File(System.getenv("SECONDARY_STORAGE")
                        + "/MergedVideos");
                File file = new File(System.getenv("SECONDARY_STORAGE"));
                if (file.getFreeSpace() < 150000000) {
                    statusFile = new File(Environment
                            .getExternalStorageDirectory().getAbsolutePath()
                            + "/VideoEditors");
                    if (!statusFile.exists()) {
                        statusFile.mkdirs();
                    }
                } else {
                    // exists() || mkdirs() is true when the folder is present or was just created;
                    // otherwise primary external storage is used.
                    if (!(statusFile.exists() || statusFile.mkdirs())) {
                        statusFile = new File(Environment
                                .getExternalStorageDirectory()
                                .getAbsolutePath() + "/VideoEditors");
                        if (!statusFile.exists()) {
                            statusFile.mkdirs();
                        }
                    }
                }
            } else {
                statusFile = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/VideoEditors");
                if (!statusFile.exists()) {
                    statusFile.mkdirs();
                }
            }
        }

        // All branches end with vidEditors.txt inside the chosen folder.
        statusFile = new File(statusFile.getAbsolutePath() + "/vidEditors.txt");
        return statusFile.getAbsolutePath();
    }

    /**
     * Formats milliseconds as hh:mm:ss, dropping the milliseconds. 3725000 gives 1 hour, 62 - 60 =
     * 2 minutes and 3725 - 3720 = 5 seconds, so "01:02:05". Hours above 99 simply widen the field.
     */
    public static String formatTime(long milSec) {
        String hms = String.format(
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(milSec),
                TimeUnit.MILLISECONDS.toMinutes(milSec)
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                        .toHours(milSec)),
                TimeUnit.MILLISECONDS.toSeconds(milSec)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                        .toMinutes(milSec)));
        return hms;
    }
    /**
     * Truncates rather than deletes, so both files exist but are empty afterwards; failures are
     * ignored.
     */
    public static void clearStatusFiles() {
        try {
            PrintWriter pw = new PrintWriter(new File(getVideoListPath()));
            pw.print("");
            pw.close();
        } catch (java.lang.Exception ex) {

        }
        try {
            PrintWriter pw = new PrintWriter(new File(getStatusFilePath()));
            pw.print("");
            pw.close();

        } catch (java.lang.Exception ies) {

        }
    }

    /**
     * The argument is used as the file extension. Storage choice follows getStatusFilePath with a
     * VideoEditors/VideoMerge folder, and the name is VideoEditor plus the current time in
     * milliseconds, for example VideoEditor1234567890.mp4.
     */
    public String makeMergeOutputPath(String inputVideoUri) {
        File folder;
        File file;
        if (Build.VERSION.SDK_INT >= 19) {
            folder = new File(Environment
                    .getExternalStorageDirectory()
                    .getAbsolutePath() + "/VideoEditors/VideoMerge");
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } else {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                folder = new File(System.getenv("SECONDARY_STORAGE")
                        + "/VideoEditors/VideoMerge");
                File SeecondarySD = new File(
                        System.getenv("SECONDARY_STORAGE"));
                if (SeecondarySD.getFreeSpace() < 150000000) {
                    folder = new File(Environment
                            .getExternalStorageDirectory()
                            .getAbsolutePath()
                            + "/VideoEditors/VideoMerge");
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                } else {
                    if (!(folder.exists() || folder.mkdirs())) {
                        folder = new File(Environment
                                .getExternalStorageDirectory()
                                .getAbsolutePath() + "/VideoEditors/VideoMerge");
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                    }
                }
            } else {
                folder = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/VideoEditors/VideoMerge");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
            }
        }
        file = new File(folder.getAbsolutePath() + "/VideoEditor" + System.currentTimeMillis()
                + "." + inputVideoUri);
        return file.getAbsolutePath();
    }

    /**
     * Overwrites the list file with data in the platform default charset. If the file cannot be
     * opened it returns without writing; write errors are ignored.
     */
    public void writeVideoListFile(String data) throws Throwable {

        File file;
        FileOutputStream out = null;
        try {
            file = new File(getVideoListPath());
            out = new FileOutputStream(file);
        } catch (Exception e2) {
            if (out != null) {
                out.close();
            }
            return;
        }

        try {
            // Create new file
            file.createNewFile();
            out.write(data.getBytes());
            out.flush();
        } catch (Exception e2) {

        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always under primary external storage and does not create the folder. On SDK 19 and later
     * that folder is made by getStatusFilePath, which runProcessing reaches first through
     * createStatusFile.
     */
    public static String getVideoListPath() {
        return Environment.getExternalStorageDirectory()
                + "/VideoEditors/videos.txt";

    }

    /**
     * Asks the media scanner to index the file so it shows up in media apps; errors are ignored.
     */
    private static void scanMediaFile(String videoUrl) {

        try {

            MediaScannerConnection.scanFile(appContext,
                    new String[] { videoUrl }, null,
                    new ScanCompleteListener());

        } catch (Exception e) {

        }
    }

    /**
     * Completion callback for the scan; it takes no action.
     */
    static class ScanCompleteListener implements
            MediaScannerConnection.OnScanCompletedListener {

        @Override
        public void onScanCompleted(String path, Uri uri) {


        }
    }

    /**
     * Stops any running TrimSegments service first, then starts it again with this selection.
     * sttime and endt come from the startMillis and endMillis fields, and counter starts at "0".
     * No progress screen is opened and no paths are stored here.
     */
    public void startTrimSegments(String str1, String str2, String totalDuration,
                                  String videoUri, String pos) {

        try {
            Intent out = new Intent(appContext, TrimSegments.class);
            appContext.stopService(out);
        } catch (Exception ej) {

        }
        Intent in = new Intent(appContext, TrimSegments.class);
        in.putExtra("mintime", "" + str1);
        in.putExtra("maxtime", "" + str2);
        in.putExtra("sttime", "" + startMillis);
        in.putExtra("endt", "" + endMillis);
        in.putExtra("counter", "0");
        in.putExtra("videopath", videoUri);
        in.putExtra("totalduration", totalDuration);
        in.putExtra("pos", pos);
        appContext.startService(in);

    }
    /**
     * Builds a timestamped output path under VideoEditors/VideoTomp3 with the given extension,
     * choosing storage as getStatusFilePath does. A null extension becomes mp3. It is static so
     * the dialog listeners can call it.
     */
    public static String makeMp3OutputPath(String mp3) {
        File folder;
        File file;
        if (mp3 == null)
            mp3 = "mp3";
        if (Build.VERSION.SDK_INT >= 19) {

            folder = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/VideoEditors/VideoTomp3");
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } else {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                folder = new File(System.getenv("SECONDARY_STORAGE")
                        + "/VideoEditors/VideoTomp3");
                File SeecondarySD = new File(
                        System.getenv("SECONDARY_STORAGE"));
                if (SeecondarySD.getFreeSpace() < 150000000) {
                    folder = new File(Environment
                            .getExternalStorageDirectory()
                            .getAbsolutePath()
                            + "/VideoEditors/VideoTomp3");
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                } else {
                    if (!(folder.exists() || folder.mkdirs())) {
                        folder = new File(Environment
                                .getExternalStorageDirectory()
                                .getAbsolutePath() + "/VideoEditors/VideoTomp3");
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                    }
                }
            } else {
                folder = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/VideoEditors/VideoTomp3");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
            }
        }
        file = new File(folder.getAbsolutePath() + "/VideoEditor"
                + System.currentTimeMillis() + "." + mp3);
        return file.getAbsolutePath();
    }
}
