/*
 * Runs as an Android foreground service that uses the Videokit FFmpeg wrapper either to put a
 * chosen audio file onto a video or to change the loudness of the video's own sound.
 * onStartCommand reads the job from the intent's "input_data" map and measures both files with
 * MediaMetadataRetriever. It writes a concat list that repeats the audio until it covers the
 * video, turns the 0-100 volume values into gain factors and the millisecond times into whole
 * seconds, and then hands off to one of three worker methods. Each worker runs on a new thread;
 * when the audio is shorter than the video it first runs mergeThread to build the looped audio,
 * and the span flow also runs trimThread to cut the selected part of the video. These helper
 * threads read shared fields such as concatList, mergedAudioPath, trimmedVideoPath, startTime and
 * endTime, so those must be set before they start. Each ffmpeg outcome is reported through
 * sendResultBroadcast, which saves a status, broadcasts it and stops the service.
 */
package com.dorsalia.videoeditor.addaudiotovideo.Process;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import micromp.video.editor.pro.R;

import android.support.v4.app.NotificationCompat;
import unnamed.AppPrefs;
import unnamed.OutputPathHelper;

/**
 * Started-only service whose instance fields are filled by onStartCommand and then read by the
 * worker threads and by the two helper Thread fields below.
 */
public class AddAudioWithVideoProcess extends Service {

    /**
     * Pid of a running service whose process name contains "add_audio_with_video_process"; stays 0
     * when none matches, and is later passed to killProcess.
     */
    private int servicePid;
    /**
     * Raw end time from the intent, still in milliseconds: it is copied before the locals are
     * turned into seconds, and trimThread hands it to formatTime, which expects milliseconds.
     */
    private String endTime = null;
    private String audioPath = null;
    /**
     * Raw start time in milliseconds, kept for trimThread in the same way as endTime.
     */
    private String startTime = null;
    /**
     * The intent's "flag" value; "trim" selects mixSelectedPartIntoVideo, anything else the
     * full-length mix.
     */
    private String processFlag = "";
    private HashMap<String, String> inputData = null;
    /**
     * Output file of the looped-audio concat, or audioPath itself when the audio already lasts at
     * least as long as the video.
     */
    private String mergedAudioPath = null;
    /**
     * Holds the concat-demuxer text while the loop builds it, then is reassigned to the path of
     * the written list file, which is what mergeThread passes to -i.
     */
    private String concatList = "";
    /**
     * Total milliseconds covered by the audio copies written to the concat list so far.
     */
    private long accumulatedDuration = 0;
    /**
     * Video length in milliseconds from metadata; stays 0 if reading it fails.
     */
    private long videoDuration = 0;
    /**
     * Audio length in milliseconds; stays 0 when there is no audio file or reading fails.
     */
    private long audioDuration = 0;
    /**
     * Temporary file for the cut span of the video; a worker assigns it just before starting
     * trimThread, which writes to it.
     */
    private String trimmedVideoPath = null;
    private String videoPath = null;
    /**
     * Video length in whole seconds, truncated from videoDuration.
     */
    private String videoDurationSeconds;
    /**
     * Copy of the input video path, used for its extension in the no-sound, non-mp4 span branch.
     */
    private String pendingVideoPath;

    /**
     * Binding is refused by returning null; the service is driven only through startService
     * intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    Notification notification;

    @Override
    public void onCreate() {

        // Ongoing notification whose tap opens the progress activity.
        notification = new NotificationCompat.Builder(AddAudioWithVideoProcess.this)
                .setContentTitle("Videos Editor Notification")
                .setContentText("Video generation in Progress...")
                .setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(
                        AddAudioWithVideoProcess.this, Micromp_progressShowActivity.class),
                        Intent.FLAG_ACTIVITY_NEW_TASK)).setOngoing(true)
                .setAutoCancel(true).setSmallIcon(R.mipmap.ic_launcher).build();

        // Promotes the service to the foreground under notification id 2291 so the long ffmpeg
        // runs can keep going while the app is not in view.
        startForeground(2291, notification);
        super.onCreate();
    }

    /**
     * Prepares one job and dispatches it. All preparation runs on the calling thread, so the
     * concat file and mergedAudioPath exist before any worker thread can start mergeThread.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.e("service  addAudio", " " + intent + " " + flags + " " + startId);

        // Scans up to 1000 running services for one whose process name contains
        // "add_audio_with_video_process"; if several match, the last one's pid is kept.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List l = am.getRunningServices(1000);
        for (int i = 0; i < l.size(); i++) {
            ActivityManager.RunningServiceInfo service = (ActivityManager.RunningServiceInfo) l.get(i);
            if (service.process.contains("add_audio_with_video_process")) {
                servicePid = service.pid;
            }
        }

        //check and set arguments
        String audio_volume = null;
        String video_volume = null;
        String audio_start_time = null;
        String audio_end_time = null;
        String progress = null;
        String video_outputpath = null;
        String video_segmente_volume = null;

        // With a null intent no field is updated and every local argument stays null.
        if (intent != null) {
            // The map holds only strings; the code below treats times as milliseconds and volumes
            // as values from 0 to 100.
            inputData = (HashMap<String, String>) intent.getSerializableExtra("input_data");
            audioPath = inputData.get("audio_inputpath");

            videoPath = inputData.get("video_inputpath");

            audio_volume = inputData.get("audio_volume");
            video_volume = inputData.get("video_volume");
            video_segmente_volume = inputData.get("selected_video_volume");

            audio_start_time = inputData.get("audio_start_time");
            audio_end_time = inputData.get("audio_end_time");
            progress = inputData.get("progress");


            processFlag = inputData.get("flag");
            video_outputpath = inputData.get("video_outputpath");
            // The fields get the millisecond values here; only the locals are turned into seconds
            // further down.
            startTime = audio_start_time;
            endTime = audio_end_time;
        }


        // Starts true and is forced back to true if any metadata read throws, so an unreadable
        // file is handled as having sound.
        boolean isAudioAvailable = true;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(videoPath);
            String s = mediaMetadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            // METADATA_KEY_HAS_AUDIO is null when the video has no audio track, so only null
            // versus non-null is checked.
            if (s != null)
                isAudioAvailable = true;
            else
                isAudioAvailable = false;
            // Duration comes back in milliseconds; parseLong throws on a missing value, which
            // lands in the catch below.
            videoDuration = Long
                    .parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            if (audioPath != null) {
                mediaMetadataRetriever.setDataSource(audioPath);
                audioDuration = Long.parseLong(mediaMetadataRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                // Starts at one copy of the audio, matching the first line the loop below always
                // writes.
                accumulatedDuration = audioDuration;
            }
        } catch (Exception e) {
            // Any duration not yet read stays 0; an audioDuration of 0 makes the loop below stop
            // after a single line.
            isAudioAvailable = true;
        } finally {
            try {
                // Released in finally so the retriever's native resources are freed on both the
                // normal and the failing path.
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Repeat the audio in the concat list until it covers the whole video
        if (audioPath != null) {
            // Appends one line per pass until the copies cover the video. Example: audio 30000 ms,
            // video 70000 ms: first pass 30000 < 70000 so the total becomes 60000; second pass
            // 60000 < 70000 so it becomes 90000; third pass 90000 >= 70000 writes the file with
            // three lines. The audioDuration <= 0 test ends the loop when the length is unknown.
            while (true) {
                // Each line is an ffmpeg concat-demuxer entry in single quotes; a quote inside the
                // path becomes '\'' (close, escaped quote, reopen) so the path stays one token.
                concatList += "file '" + audioPath.replace("'", "'\\''") + "'\n";

                if (accumulatedDuration >= videoDuration || audioDuration <= 0) {

                    try {
                        // Write errors are caught and printed, and the job goes on.
                        writeConcatFile(concatList);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // From here concatList holds the list file's path instead of its text.
                    concatList = getMergeFilePath();
                    // The merged audio keeps the input audio's extension, the text after the last
                    // dot, so mergeThread's stream copy writes into the same container type.
                    mergedAudioPath = OutputPathHelper.buildOutputPath(
                            "merge",
                            audioPath
                                    .trim()
                                    .substring(
                                            audioPath.trim().lastIndexOf(".") + 1,
                                            audioPath.trim().length()
                                    )
                    );
                    break;
                } else {
                    accumulatedDuration += audioDuration;
                    Log.e("mergeaa_duration", "" + audioDuration);
                    Log.e("mergevideo_duration", "" + videoDuration);
                }
            }
        }


        String video_outputpath_extension = null;

        // Extension taken as the text after the last dot, case kept; a path with no dot yields the
        // whole trimmed path, since lastIndexOf returns -1 and the substring starts at 0.
        if (videoPath != null) {
            video_outputpath_extension = videoPath
                    .trim()
                    .substring(
                            videoPath.trim().lastIndexOf(".") + 1,
                            videoPath.trim().length());
        }

        Log.e("audio_inputpath", "  " + audioPath);
        Log.e("video_inputpath", "  " + videoPath);
        Log.e("audio_volume", "  " + audio_volume);
        Log.e("video_volume",
                "  " + Float.parseFloat(video_volume) / 100);
        Log.e("audio_start_time", "  " + audio_start_time);
        Log.e("audio_end_time", "  " + audio_end_time);
        Log.e("progress", "  " + progress);
        Log.e("video_outputpath", "  " + video_outputpath);
        Log.e("extention", "  " + video_outputpath_extension);
        Log.e("isAudioAvailable", "  " + isAudioAvailable);
        Log.e("video_segmente_volume", "  " + video_segmente_volume);

        // Convert the 0-100 volume percentages to logarithmic gain values
        try {
            // Maps a 0-100 value v, truncated to an int, to the gain 1 - ln(100 - v) / ln(100).
            // Examples: v = 0 gives 0, v = 50 gives about 0.15, v = 90 gives 0.5. v = 100 is
            // clamped to 99 because ln(0) is not finite; 99 gives ln(1) = 0, so a gain of 1. A
            // malformed string is ignored here and the original text kept.
            if (video_volume != null) {
                float volume = 0;
                int floatvalue = 0;
                volume =
                        Float.parseFloat(video_volume);
                floatvalue = (int) volume;
                if (floatvalue == 100) {
                    floatvalue = 99;
                }

                Log.e("video_volume11", "  " + floatvalue);

                double logarithmicvolume = 1 - (Math.log(100 - floatvalue) / Math.log(100));
                // Stored back as a decimal string because it is spliced straight into ffmpeg
                // volume= filter text.
                video_volume = (float) logarithmicvolume + "";
            }
        } catch (Exception ex) {

        }

        // Same mapping for the added audio track; this block is not wrapped in a try, so a
        // malformed value throws here.
        if (audio_volume != null) {
            float volume = 0;
            int floatvalue = 0;
            volume =
                    Float.parseFloat(audio_volume);
            floatvalue = (int) volume;

            Log.e("video_volume11", "  " + floatvalue);

            if (floatvalue == 100) {
                floatvalue = 99;
            }

            double logarithmicvolume = 1 - (Math.log(100 - floatvalue) / Math.log(100));
            audio_volume = (float) logarithmicvolume + "";
        }

        // Same mapping for the video's own sound inside the selected span.
        if (video_segmente_volume != null) {
            float volume = 0;
            int floatvalue = 0;
            volume =
                    Float.parseFloat(video_segmente_volume);
            floatvalue = (int) volume;
            if (floatvalue == 100) {
                floatvalue = 99;
            }

            Log.e("video_volume11", "  " + floatvalue);

            double logarithmicvolume = 1 - (Math.log(100 - floatvalue) / Math.log(100));
            video_segmente_volume = (float) logarithmicvolume + "";
        }


        int s_time = 0;
        // Milliseconds to whole seconds, dropping the fraction: "12500" becomes "12". These values
        // feed the atrim filters, which read plain numbers as seconds.
        s_time = (int) (Float.parseFloat(audio_start_time) / 1000);
        audio_start_time = "" + s_time;

        int e_time = 0;
        e_time = (int) (Float.parseFloat(audio_end_time) / 1000);
        audio_end_time = "" + e_time;

        // Whole seconds of video, truncated, e.g. 70999 ms gives 70.
        long duration = videoDuration / 1000;
        videoDurationSeconds = "" + duration;


        Log.e("audio_inputpath", "  " + audioPath);
        Log.e("video_inputpath", "  " + videoPath);
        Log.e("audio_volume", "  " + audio_volume);
        Log.e("video_volume",
                "  " + video_volume);
        Log.e("audio_start_time", "  " + audio_start_time);
        Log.e("audio_end_time", "  " + audio_end_time);
        Log.e("progress", "  " + progress);
        Log.e("video_outputpath", "  " + video_outputpath);
        Log.e("extention", "  " + video_outputpath_extension);
        Log.e("isAudioAvailable", "  " + isAudioAvailable);
        Log.e("video_segmente_volume", "  " + video_segmente_volume);


        // Path given to ffmpeg's -progress option by every worker, so each run writes its progress
        // key=value lines to that place.
        String status = FFmpegBroadCastReciever.getStatusFilePath();


        // With an audio file the flag picks the span-only flow ("trim") or the full-length mix.
        // Without one, only the video's own volume is changed, and only when it reports sound.
        // When neither applies, no worker starts and no result broadcast is sent.
        if (audioPath != null) {
            Log.e("Add Audio Process", "  " + processFlag);
            if (processFlag.equals("trim")) {
                Log.e("Add Audio Process", " true== " + processFlag);
                mixSelectedPartIntoVideo(audioPath, videoPath, audio_volume,
                        video_volume, video_segmente_volume, audio_start_time,
                        audio_end_time, status, video_outputpath_extension,
                        isAudioAvailable, video_outputpath, AddAudioWithVideoProcess.this);
            } else {
                Log.e("Add Audio Process", "Else==" + processFlag);
                mixAudioIntoVideo(audioPath, videoPath, audio_volume,
                        video_volume, video_segmente_volume, audio_start_time,
                        audio_end_time, status, video_outputpath_extension,
                        isAudioAvailable, video_outputpath, AddAudioWithVideoProcess.this);
            }

        } else {
            if (isAudioAvailable) {
                adjustVideoVolume(videoPath, video_volume, isAudioAvailable, status, video_outputpath, video_outputpath_extension, AddAudioWithVideoProcess.this);
            }
        }

        // 2 is the value of START_NOT_STICKY, so the system does not recreate the service after
        // killing it unless a new start intent arrives.
        return 2;
    }


    /**
     * Joins the audio copies named in the concat list into mergedAudioPath with stream copy; -safe
     * 0 lets the list hold absolute paths. It reads concatList and mergedAudioPath only when it
     * runs, so onStartCommand must set both first, and the workers start it and join it before
     * reading mergedAudioPath. Its result is only logged.
     */
    Thread mergeThread = new Thread(new Runnable() {
        @Override
        public void run() {
            Log.d("merging", "start");
            boolean merge = (Videokit.getInstance()
                    .run(new String[]{
                            "-f",
                            "concat",
                            "-safe", "0",
                            "-i",
                            concatList,
                            "-codec",
                            "copy",
                            "-y",
                            mergedAudioPath}));
            if (merge) {
                Log.d("merging", "start");
                Log.e("Audio Cut Process", "success");
            } else {
                Log.d("merging", "start");
                Log.e("Audio Cut Process", "fail");
            }
        }
    });


    /**
     * Puts the added audio over the whole video; startTime and endTime here are whole seconds.
     * When the video has its own sound, only the span from startTime to endTime is mixed with the
     * added audio and the parts before and after keep the video's sound; otherwise the added audio
     * becomes the only soundtrack. Each branch works on a new thread and the method returns at
     * once.
     */
    public void mixAudioIntoVideo(final String audioPath, final String videoInputPath,
                                  final String audioVolume, final String videoVolume, final String videoSegmentVolume, final String startTime,
                                  final String endTime, final String progress, final String videoOutfileExtension,
                                  final boolean isAudioAvailable, final String video_output_path, final Context context) {

        if (isAudioAvailable) {
            // Span length in whole seconds, to which the added audio is cut. Example: start 10,
            // end 25 gives 15.
            float temp = Float.parseFloat(startTime);
            int sub = (int) (Float.parseFloat(endTime) - temp);
            final String restOfVideo = "" + sub;

            // The non-mp4 branch differs only by adding -b:a 32k; this check is case-sensitive.
            if (videoOutfileExtension.equals("mp4")) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Loops the audio only when it is shorter than the video; join waits
                            // so mergedAudioPath is fully written before ffmpeg reads it.
                            // Otherwise the original file is used as is.
                            if (audioDuration < videoDuration) {
                                mergeThread.start();
                                mergeThread.join();

                            } else {
                                mergedAudioPath = audioPath;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }


                        // The graph splits the video's sound [0:a] at startTime and endTime into
                        // three pieces, each reset to start at zero by asetpts. The outer pieces
                        // get videoVolume, the middle one videoSegmentVolume; the added audio is
                        // cut to restOfVideo seconds, given audioVolume and laid over the middle
                        // piece by amix with duration=shortest. concat joins the three pieces in
                        // order. Example: start 10, end 25 on a 60 s video gives 0-10 s original,
                        // 10-25 s mixed, 25-60 s original.
                        if (Videokit.getInstance()
                                .run(new String[]{
                                        "-progress",
                                        progress,
                                        "-i",
                                        videoInputPath,
                                        "-i",
                                        mergedAudioPath,
                                        "-strict",
                                        "experimental",
                                        "-filter_complex",
                                        "[0:a]"
                                                + "atrim=0:" + startTime
                                                + ",asetpts=PTS-STARTPTS[v_aud1];" +
                                                "[0:a]" + "atrim=" + startTime + ":" + endTime + ",asetpts=PTS-STARTPTS"
                                                + "[v_aud2];[0:a]" +
                                                "atrim=start=" + endTime + ",asetpts=PTS-STARTPTS[v_aud3];[1:a]" +
                                                "atrim=0:" + restOfVideo + ",asetpts=PTS-STARTPTS[aud1];" +
                                                "[v_aud1]volume=" + videoVolume + "[vv_aud1];[v_aud2]volume="
                                                + videoSegmentVolume + "[vv_aud2];[v_aud3]volume=" + videoVolume + "[vv_aud3];"
                                                + "[aud1]volume="
                                                + audioVolume
                                                + "[av_aud1];[vv_aud2][av_aud1]amix=inputs=2:duration"
                                                + "=shortest[m_out];[vv_aud1][m_out][vv_aud3]"
                                                + "concat=n=3:v=0:a=1[aout]",

                                        "-map", "0:v", "-map",
                                        "[aout]", "-q:v", "5",
                                        "-shortest",
                                        "-y", video_output_path})
                                ) {
                            Log.e("process", "success mp4");
                            // Success and failure are reported the same way and differ only in the
                            // status string.
                            sendResultBroadcast(servicePid, "com.dorsalia.AddAudio",
                                    "add_audio_sucess", context);
                        } else {
                            Log.e("process", "fail");
                            sendResultBroadcast(servicePid, "com.dorsalia.AddAudio",
                                    "add_audio_fail", context);
                        }
                    }
                }).start();

            } else {

                // Same preparation as the mp4 branch: merge and join when the audio is shorter
                // than the video.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (audioDuration < videoDuration) {
                                mergeThread.start();
                                mergeThread.join();

                            } else {
                                mergedAudioPath = audioPath;
                            }
                        } catch (InterruptedException e) {
                        }

                        // Same graph as the mp4 branch; the only added option is -b:a 32k for the
                        // audio bitrate.
                        if (Videokit.getInstance()
                                .run(new String[]{
                                        "-progress",
                                        progress,
                                        "-i",
                                        videoInputPath,
                                        "-i",
                                        mergedAudioPath,
                                        "-strict",
                                        "experimental",
                                        "-filter_complex",
                                        "[0:a]"
                                                + "atrim=0:" + startTime
                                                + ",asetpts=PTS-STARTPTS[v_aud1];" +
                                                "[0:a]" + "atrim=" + startTime + ":" + endTime + ",asetpts=PTS-STARTPTS"
                                                + "[v_aud2];[0:a]" +
                                                "atrim=start=" + endTime + ",asetpts=PTS-STARTPTS[v_aud3];[1:a]" +
                                                "atrim=0:" + restOfVideo + ",asetpts=PTS-STARTPTS[aud1];" +
                                                "[v_aud1]volume=" + videoVolume + "[vv_aud1];[v_aud2]volume="
                                                + videoSegmentVolume + "[vv_aud2];[v_aud3]volume=" + videoVolume + "[vv_aud3];"
                                                + "[aud1]volume="
                                                + audioVolume
                                                + "[av_aud1];[vv_aud2][av_aud1]amix=inputs=2:duration"
                                                + "=shortest[m_out];[vv_aud1][m_out][vv_aud3]"
                                                + "concat=n=3:v=0:a=1[aout]",

                                        "-map", "0:v",
                                        "-map", "[aout]",
                                        "-q:v", "5",
                                        "-b:a", "32k", "-shortest",
                                        "-y", video_output_path})) {
                            Log.e("process", "success excuding mp4");
                            sendResultBroadcast(servicePid, "com.dorsalia.AddAudio",
                                    "add_audio_sucess", context);
                        } else {
                            Log.e("process", "fail");
                            sendResultBroadcast(servicePid, "com.dorsalia.AddAudio",
                                    "add_audio_fail", context);
                        }
                    }
                }).start();
            }
        } else {
            // The video has no sound to keep, so the added audio is mapped in directly and no
            // volume filters are applied.
            if (videoOutfileExtension.equals("mp4")) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Same merge-and-join rule as the other branches.
                            if (audioDuration < videoDuration) {
                                mergeThread.start();
                                mergeThread.join();

                            } else {
                                mergedAudioPath = audioPath;
                            }
                        } catch (InterruptedException e) {
                        }

                        // -c:v copy keeps the video stream untouched; 0:v:0 and 1:a:0 take the
                        // first video stream of the video and the first audio stream of the
                        // possibly looped audio; -shortest ends the file when the shorter stream
                        // ends.
                        if (Videokit.getInstance()
                                .run(new String[]{
                                        "-progress",
                                        progress,
                                        "-i",
                                        videoInputPath,
                                        "-i",
                                        mergedAudioPath,
                                        "-strict",
                                        "experimental",
                                        "-c:v",
                                        "copy",
                                        "-map",
                                        "0:v:0",
                                        "-map",
                                        "1:a:0",
                                        "-shortest",
                                        "-y", video_output_path})) {
                            Log.e("process", "success");
                            sendResultBroadcast(servicePid, "com.dorsalia.AddAudio",
                                    "add_audio_sucess", context);
                        } else {
                            Log.e("process", "fail");
                            sendResultBroadcast(servicePid, "com.dorsalia.AddAudio",
                                    "add_audio_fail", context);
                        }
                    }
                }).start();
            } else {
                // Non-mp4 output without original sound: the video is re-encoded at -qscale:v 5
                // instead of copied, and the audio is written at 32k.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if (audioDuration < videoDuration) {
                                mergeThread.start();
                                mergeThread.join();

                            } else {
                                mergedAudioPath = audioPath;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (Videokit.getInstance()
                                .run(new String[]{
                                        "-progress",
                                        progress,
                                        "-i",
                                        videoInputPath,
                                        "-i",
                                        mergedAudioPath,
                                        "-filter_complex",
                                        "[1:a]apad",
                                        "-strict",
                                        "experimental",
                                        "-map",
                                        "0:v:0",
                                        "-map",
                                        "1:a:0",
                                        "-b:a",
                                        "32k",
                                        "-qscale:v", "5",
                                        "-shortest",
                                        "-y", video_output_path})) {
                            Log.e("process", "success");
                            sendResultBroadcast(servicePid, "com.dorsalia.AddAudio",
                                    "add_audio_sucess", context);
                        } else {
                            Log.e("process", "fail");
                            sendResultBroadcast(servicePid, "com.dorsalia.AddAudio",
                                    "add_audio_fail", context);
                        }
                    }
                }).start();
            }

        }

    }

    /**
     * Cuts the selected span out of videoPath into trimmedVideoPath with both streams copied. It
     * uses the millisecond fields startTime and endTime, not the seconds passed to the workers:
     * formatTime turns them into HH:MM:SS for -ss (start) and -t (length). Example: start 12500,
     * end 27800 gives -ss 00:00:12 and -t 00:00:15. The result is only logged, and the joining
     * worker goes on either way.
     */
    Thread trimThread = new Thread(new Runnable() {
        @Override
        public void run() {
            String startTime1 = formatTime((int) Float.parseFloat(startTime));
            float temp = Float.parseFloat(startTime);
            int sub = (int) (Float.parseFloat(endTime) - temp);
            String endTime1 = formatTime((int) Float.parseFloat("" + sub));
            Log.e("Audio Cut Process", "" + startTime1);

            boolean audiotrim = Videokit
                    .getInstance()
                    .run(new String[]{"-i", videoPath, "-ss",
                            startTime1, "-t", endTime1, "-acodec", "copy", "-vcodec", "copy", "-y", trimmedVideoPath});

            if (audiotrim) {
                Log.e("Audio Cut Process", "video trim success");
            } else {
                Log.e("Audio Cut Process", "video trim fail");
            }

        }
    });

    /**
     * Produces a clip of only the selected span: trimThread first cuts the video to the span, then
     * the added audio, cut to the span's length, is mixed with or replaces the clip's own sound.
     * startTime and endTime are whole seconds here, while trimThread reads the millisecond fields.
     * As in mixAudioIntoVideo, every branch runs on a new thread and ends in sendResultBroadcast.
     */
    public void mixSelectedPartIntoVideo(final String audioPath, final String videoInputPath,
                                         final String audioVolume, final String videoVolume, final String videoSegmentVolume, final String startTime,
                                         final String endTime, final String progress, final String videoOutfileExtension,
                                         final boolean isAudioAvailable, final String video_output_path, final Context context) {


        if (isAudioAvailable) {
            float temp = Float.parseFloat(startTime);
            int sub = (int) (Float.parseFloat(endTime) - temp);
            final String restOfVideo = "" + sub;

            // Compared ignoring case here, unlike the other mp4 checks in this class.
            if (videoOutfileExtension.equalsIgnoreCase("mp4")) {
                Log.e("addelectedPart", "111111");
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Loops the audio when it is shorter than the whole video, not just
                            // the span; the filter below cuts it to the span length anyway.
                            if (audioDuration < videoDuration) {
                                mergeThread.start();
                                mergeThread.join();

                            } else {
                                mergedAudioPath = audioPath;
                            }
                        } catch (InterruptedException e) {
                        }

                        // Must be assigned before trimThread starts, since that thread writes to
                        // it; the millisecond timestamp in the name keeps each run's temporary
                        // file distinct, and the extension follows the input video.
                        trimmedVideoPath = OutputPathHelper.buildOutputPath(
                                "trimvideotest" + System.currentTimeMillis(),
                                videoInputPath
                                        .trim()
                                        .substring(
                                                videoInputPath.trim().lastIndexOf(".") + 1,
                                                videoInputPath.trim().length()
                                        )
                        );

                        // join makes the mix below wait until the cut file is written.
                        trimThread.start();
                        try {
                            trimThread.join();
                        } catch (InterruptedException e) {
                        }

                        Log.e("addVideoSelectedPart", "1111112222");
                        // Graph: the added audio [1:a] is cut to restOfVideo seconds and set to
                        // audioVolume, the clip's own sound [0:a] gets videoSegmentVolume, and
                        // amix with duration=shortest yields [m_out], mapped with the clip's
                        // video. Example: a 15 s span with 60 s of looped audio yields 15 s of
                        // mixed sound.
                        if (Videokit.getInstance()
                                .run(new String[]{
                                        "-progress",
                                        progress,
                                        "-i",
                                        trimmedVideoPath,
                                        "-i",
                                        mergedAudioPath,
                                        "-strict",
                                        "experimental",
                                        "-filter_complex",
                                        "[1:a]" +
                                                "atrim=0:" + restOfVideo + ",asetpts=PTS-STARTPTS[aud1];" +
                                                "[0:a]volume=" + videoSegmentVolume + "[vv_aud2];[aud1]volume=" + audioVolume + "[av_aud1];[vv_aud2][av_aud1]amix=inputs=2:duration"
                                                + "=shortest[m_out]",

                                        "-map", "0:v",
                                        "-map", "[m_out]",
                                        "-q:v", "5",
                                        "-shortest",
                                        "-y", video_output_path})
                                ) {
                            Log.e("process", "success mp4");
                            sendResultBroadcast(servicePid, "com.dorsalia.AddAudio",
                                    "add_audio_sucess", context);

                        } else {
                            Log.e("process", "fail mp4");
                            sendResultBroadcast(servicePid, "com.dorsalia.AddAudio",
                                    "add_audio_fail", context);
                        }
                    }
                }).start();

            } else {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (audioDuration < videoDuration) {
                                mergeThread.start();
                                mergeThread.join();

                            } else {
                                mergedAudioPath = audioPath;
                            }
                        } catch (InterruptedException e) {
                        }

                        // Same temporary-path rule as the mp4 branch: set before trimThread
                        // starts.
                        trimmedVideoPath = OutputPathHelper.buildOutputPath("trimvideotest"
                                        + System.currentTimeMillis(),
                                videoInputPath
                                        .trim()
                                        .substring(
                                                videoInputPath.trim().lastIndexOf(".") + 1,
                                                videoInputPath.trim().length()
                                        )
                        );
                        // Waits for the cut clip before mixing.
                        trimThread.start();
                        try {
                            trimThread.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // Same graph as the mp4 span branch; adds -b:a 32k.
                        if (Videokit.getInstance()
                                .run(new String[]{
                                        "-progress",
                                        progress,
                                        "-i",
                                        trimmedVideoPath,
                                        "-i",
                                        mergedAudioPath,
                                        "-strict",
                                        "experimental",
                                        "-filter_complex",
                                        "[1:a]" +
                                                "atrim=0:" + restOfVideo + ",asetpts=PTS-STARTPTS[aud1];" +
                                                "[0:a]volume=" + videoSegmentVolume + "[vv_aud2];[aud1]volume=" + audioVolume + "[av_aud1];[vv_aud2][av_aud1]amix=inputs=2:duration"
                                                + "=shortest[m_out]",

                                        "-map", "0:v",
                                        "-map", "[m_out]",
                                        "-q:v", "5",
                                        "-b:a", "32k", "-shortest",
                                        "-y", video_output_path})) {
                            Log.e("process", "success excuding mp4");
                            sendResultBroadcast(servicePid, "com.dorsalia.AddAudio",
                                    "add_audio_sucess", context);
                        } else {
                            Log.e("process", "fail");
                            sendResultBroadcast(servicePid, "com.dorsalia.AddAudio",
                                    "add_audio_fail", context);
                        }
                    }
                }).start();

            }
        } else {
            // The clip has no sound, so the added audio replaces it and the video stream is
            // copied.
            if (videoOutfileExtension.equals("mp4")) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (audioDuration < videoDuration) {
                                mergeThread.start();
                                mergeThread.join();

                            } else {
                                mergedAudioPath = audioPath;
                            }
                        } catch (InterruptedException e) {
                        }

                        // Assigned before trimThread starts, as in the other span branches.
                        trimmedVideoPath = OutputPathHelper.buildOutputPath("trimvideotest"
                                        + System.currentTimeMillis(),
                                videoInputPath
                                        .trim()
                                        .substring(
                                                videoInputPath.trim().lastIndexOf(".") + 1,
                                                videoInputPath.trim().length()
                                        )
                        );
                        trimThread.start();
                        try {
                            trimThread.join();
                        } catch (InterruptedException e) {
                        }

                        if (Videokit.getInstance()
                                .run(new String[]{
                                        "-progress",
                                        progress,
                                        "-i",
                                        trimmedVideoPath,
                                        "-i",
                                        mergedAudioPath,
                                        "-strict",
                                        "experimental",
                                        "-c:v",
                                        "copy",
                                        "-map",
                                        "0:v:0",
                                        "-map",
                                        "1:a:0",
                                        "-shortest",
                                        "-y", video_output_path})) {
                            Log.e("process", "success");
                            sendResultBroadcast(servicePid, "com.dorsalia.AddAudio",
                                    "add_audio_sucess", context);
                        } else {
                            Log.e("process", "fail");
                            sendResultBroadcast(servicePid, "com.dorsalia.AddAudio",
                                    "add_audio_fail", context);
                        }
                    }
                }).start();
            } else {
                // Saved in a field before the thread starts; the thread takes the extension from
                // this field.
                pendingVideoPath = videoInputPath;

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if (audioDuration < videoDuration) {
                                mergeThread.start();
                                mergeThread.join();

                            } else {
                                mergedAudioPath = audioPath;
                            }
                        } catch (InterruptedException e) {
                        }

                        // Temporary path named from pendingVideoPath's extension, set before
                        // trimThread runs.
                        trimmedVideoPath = OutputPathHelper.buildOutputPath(
                                "trimvideotest" + System.currentTimeMillis(),
                                pendingVideoPath
                                        .trim()
                                        .substring(
                                                pendingVideoPath.trim().lastIndexOf(".") + 1,
                                                pendingVideoPath.trim().length()
                                        )
                        );
                        trimThread.start();
                        try {
                            trimThread.join();
                        } catch (InterruptedException e) {
                        }

                        // Unlike the mp4 branch, re-encodes the video at -qscale:v 5 with 32k
                        // audio.
                        if (Videokit.getInstance()
                                .run(new String[]{
                                        "-progress",
                                        progress,
                                        "-i",
                                        trimmedVideoPath,
                                        "-i",
                                        mergedAudioPath,
                                        "-filter_complex",
                                        "[1:a]apad",
                                        "-strict",
                                        "experimental",
                                        "-map",
                                        "0:v:0",
                                        "-map",
                                        "1:a:0",
                                        "-b:a",
                                        "32k",
                                        "-qscale:v", "5",
                                        "-shortest",
                                        "-y", video_output_path})) {
                            Log.e("process", "success");
                            sendResultBroadcast(servicePid, "com.dorsalia.AddAudio",
                                    "add_audio_sucess", context);

                        } else {
                            Log.e("process", "fail");
                            sendResultBroadcast(servicePid, "com.dorsalia.AddAudio",
                                    "add_audio_fail", context);
                        }

                    }
                }).start();

            }

        }
    }

    /**
     * Used when no audio file is given: rewrites the video with its own sound scaled by volume, a
     * gain already converted from the 0-100 value. Runs on a new thread and reports through
     * sendResultBroadcast.
     */
    public void adjustVideoVolume(final String videoInputPath, final String volume,
                                  final boolean isVideoAvailable, final String progress, final String outputVideoPath,
                                  final String videoOutfileExtension, final Context context) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                Log.e("volume_control_video", " " + progress);
                Log.e("volume_control_video", " " + videoInputPath);
                Log.e("volume_control_video", " " + outputVideoPath);


                if (videoOutfileExtension.equalsIgnoreCase("mp4")) {
                    // -vcodec copy leaves the video stream as is while -af volume re-encodes only
                    // the audio with the gain.
                    boolean uservideo = Videokit.getInstance()
                            .run(new String[]{
                                    "-progress",
                                    progress,
                                    "-i",
                                    videoInputPath,
                                    "-strict",
                                    "experimental",
                                    "-vcodec",
                                    "copy",
                                    "-af",
                                    "volume="
                                            + volume,
                                    "-q:v", "5",
                                    "-y", outputVideoPath});
                    if (uservideo) {
                        Log.e("process", "successsssssss");
                        sendResultBroadcast(servicePid, "com.dorsalia.AddAudio",
                                "add_audio_sucess", context);
                    } else {
                        sendResultBroadcast(servicePid, "com.dorsalia.AddAudio",
                                "add_audio_fail", context);
                        Log.e("process", "fail");
                    }
                } else {
                    // Scales the same sound twice into two labelled streams and joins them with
                    // amix, mapping the result alongside the video; audio is written at 32k.
                    boolean videoconverter = Videokit.getInstance()
                            .run(new String[]{
                                    "-progress",
                                    progress,
                                    "-i",
                                    videoInputPath,
                                    "-strict",
                                    "experimental",
                                    "-filter_complex",
                                    "[0:a]volume="
                                            + volume
                                            + "[vv_aud2];[0:a]"
                                            + "volume="
                                            + volume
                                            + "[av_aud1];[vv_aud2][av_aud1]amix=inputs=2:duration"
                                            + "=shortest[m_out]",
                                    "-map", "0:v",
                                    "-map", "[m_out]",
                                    "-q:v", "5",
                                    "-b:a", "32k", "-shortest",
                                    outputVideoPath});
                    if (videoconverter) {
                        Log.e("process", "successsssssss");
                        sendResultBroadcast(servicePid, "com.dorsalia.AddAudio",
                                "add_audio_sucess", context);
                    } else {
                        sendResultBroadcast(servicePid, "com.dorsalia.AddAudio",
                                "add_audio_fail", context);
                        Log.e("process", "fail");
                    }
                }


            }
        }).start();
    }


    //Send broadcast result back to caller class
    public void sendResultBroadcast(int pid, String action, String status, Context context) {

        // Status 2 marks success and 3 marks failure; any status other than "add_audio_sucess"
        // counts as failure.
        AppPrefs prefs = AppPrefs.getInstance(context);
        if (status.equals("add_audio_sucess")) {
            prefs.setProcessStatus(2);
        } else {
            prefs.setProcessStatus(3);
        }

        Log.e("sedn", "broadcast method calling" + status);
        Intent sendIntent = new Intent();
        // The broadcast carries only the action and a "status" extra, so a receiver must register
        // for the given action string.
        sendIntent.setAction(action);
        sendIntent.putExtra("status", status);
        context.sendBroadcast(sendIntent);
        // The status is saved and broadcast first because, when the matched pid is this service's
        // own process, killing it ends execution before any later line runs.
        android.os.Process.killProcess(pid);
        context.stopService(new Intent(context, AddAudioWithVideoProcess.class));
        Toast.makeText(context, "trim process broadcast calling", Toast.LENGTH_SHORT).show();
    }


    /**
     * Overwrites the shared list file with the concat text. FileOutputStream already creates or
     * truncates the file, so the createNewFile call after it finds the file present. Bytes use the
     * platform default charset. The stream is closed in finally, and a write error still reaches
     * the caller.
     */
    private void writeConcatFile(String instructions) throws Throwable {
        FileOutputStream fOut = null;
        try {
            File concatDataFile = new File(getMergeFilePath());
            fOut = new FileOutputStream(concatDataFile);
            concatDataFile.createNewFile();
            fOut.write(instructions.getBytes());
            fOut.flush();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * One fixed file at the root of external storage, used by every run, so a later job overwrites
     * an earlier job's list.
     */
    private String getMergeFilePath() {
        return Environment.getExternalStorageDirectory() + "/mergefile.txt";
    }

    /**
     * Splits milliseconds into hours, minutes and seconds by subtracting the whole larger units
     * and drops leftover milliseconds. Example: 3725000 ms gives 01:02:05. Hours do not wrap, so
     * 100 hours prints as 100:00:00.
     */
    public static String formatTime(long millis) {
        String output = String.format(
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis)
                        - TimeUnit.HOURS
                        .toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis)
                        - TimeUnit.MINUTES
                        .toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );

        return output;
    }
}
