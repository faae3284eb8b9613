/*
 * Runs as a foreground service that re-times a video with FFmpeg, speeding it up or slowing it
 * down. onStartCommand reads the source path, the speed and the output path from the intent,
 * checks whether the source has audio, and records the pid of the process whose name contains
 * "videospeedservice1". changeSpeed then turns the speed string into a setpts factor and an atempo
 * factor and runs FFmpeg on a new thread. finishWithResult reports the outcome by broadcast, by
 * starting SucessFlagGetService and by a saved flag, then kills the recorded process and stops the
 * service. Shared state lives in static fields, so each start overwrites the values of the one
 * before.
 */
package com.dorsalia.ffmpeg.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.IBinder;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;

import java.util.List;

import micromp.video.editor.pro.R;

import unnamed.AppPrefs;
import android.support.v4.app.NotificationCompat;

@SuppressWarnings("deprecation")
public class ChangeSpeedSlowFast extends Service {
    private static String speed, outputPath;
    /**
     * Filter factors that changeSpeed computes and its worker thread later reads when it builds
     * the FFmpeg arguments; they are assigned only for speeds above or below 1.0.
     */
    private static String atempoFactor = null, ptsFactor = null;
    Notification notification;
    /**
     * Path given to FFmpeg's -progress option, fetched again on every changeSpeed call.
     */
    private static String progressUrl;
    /**
     * Value of the has-audio metadata key; it chooses between the command that re-times audio and
     * video and the video-only command with -an.
     */
    private static String sourceMetadata;
    /**
     * Pid found by process-name match in onStartCommand and passed to killProcess once FFmpeg
     * finishes; if nothing matches, it keeps its earlier value.
     */
    private static int processPid;

    /**
     * The service is started, not bound; returning null refuses binding.
     */
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Tapping the notification opens the progress screen; NEW_TASK is required because the
        // activity is launched from a service context rather than from an activity.
        Intent intent1 = new Intent(this, Micromp_progressShowActivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notification = new NotificationCompat.Builder(this)
                .setContentTitle("Videos Editor Notification")
                .setContentText("Video generation in Progress...")
                .setTicker("Notification!")

                .setWhen(System.currentTimeMillis())
                .setContentIntent(PendingIntent.getActivity(this, 0, intent1, 0))
                .setOngoing(true)
                .setAutoCancel(true)

                .setSmallIcon(R.mipmap.ic_launcher)
                .build();
        // Going to the foreground with this ongoing notification keeps the long FFmpeg run from
        // being treated as a background task; FilterService uses the same id, 2291.
        startForeground(2291, notification);

    }


    @SuppressWarnings({"static-access"})
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Extras read here are "videoUri", "speed" (a decimal string, negative for slow motion)
        // and "ouputpath".
        final String videoUri = intent.getStringExtra("videoUri");
        speed = intent.getStringExtra("speed");
        outputPath = intent.getStringExtra("ouputpath");
        try {
            // Only the has-audio key is read, and any error from the retriever is ignored.
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            metaRetriever.setDataSource(videoUri);
            // stays null when the source has no audio track
            sourceMetadata = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        } catch (Exception e) {

        }
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Scans up to 1000 running services; if several process names match, the last one in the
        // list wins.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).process.contains("videospeedservice1")) {
                processPid = services.get(i).pid;
            }
        }
        // Encoding happens on a worker thread, so this returns at once; START_NOT_STICKY tells the
        // system not to recreate the service if it is killed.
        changeSpeed(videoUri, speed, this, outputPath);
        return Service.START_NOT_STICKY;
    }

    /**
     * For a speed s above 1, video PTS is scaled by 1/s and the audio tempo totals s. For a
     * negative s, PTS is scaled by -s and the tempo totals 1/-s. Only the exact strings "2.0" and
     * "-2.0" use a single atempo stage; other speeds use two chained stages.
     */
    public static void changeSpeed(final String videoUri, final String speedStr, final Context context, final String outPath) {
        progressUrl = FFmpegBroadCastReciever.getStatusFilePath();
        if (Double.parseDouble(speedStr) > 1.0d) {
            if (speedStr.equals("2.0")) {
                // Example: "2.0" gives ptsFactor "0.5", so frames play at twice the rate, and a
                // single atempo of 2.0.
                ptsFactor = "" + (1.0d / Double.parseDouble(speedStr));
                atempoFactor = "2.0";
            } else {
                double speedDouble = Double.parseDouble(speedStr);
                ptsFactor = "" + (1.0d / speedDouble);
                // Example: "1.5" gives ptsFactor 1/1.5 = 0.6666666666666666 and atempoFactor 0.75;
                // chained after atempo=2.0, the audio tempo is 2.0 × 0.75 = 1.5. For speeds up to
                // 4, this second factor stays between 0.5 and 2.0.
                atempoFactor = "" + (speedDouble / 2.0d);
            }
        } else if (Double.parseDouble(speedStr) < 1.0d) {
            if (speedStr.equals("-2.0")) {
                // Example: "-2.0" gives ptsFactor "2.0", which doubles every timestamp, with
                // atempo 0.5 to halve the audio pace.
                ptsFactor = "" + (Double.parseDouble(speedStr) * -1);
                atempoFactor = "0.5";
            } else {
                double speedDouble = Double.parseDouble(speedStr);
                ptsFactor = "" + (speedDouble * -1);
                // Example: "-3.0" gives ptsFactor "3.0" and atempoFactor 2/3 ≈ 0.667; chained
                // after atempo=0.5, the tempo is 0.5 × 0.667 ≈ 0.333, which matches the threefold
                // stretch of the video.
                atempoFactor = "" + (2.0d / (speedDouble * -1.0d));
            }
        }

        // dis is fixed at 1, so the switch always takes case 1.
        int dis = 1;
        switch (dis) {
            case 1:
                // A non-null has-audio value selects the commands that filter both streams;
                // otherwise only the video is processed.
                if (sourceMetadata != null) {
                    new Thread(new Runnable() {
                        public void run() {
                            // The speed string is parsed again and tested against the same
                            // thresholds and exact strings as above, so each command uses the
                            // factors computed for its case.
                            double speedDouble = Double.parseDouble(speedStr);
                            if (speedDouble > 1.0d) {
                                if (speedStr.equals("2.0")) {
                                    // setpts and atempo sit in one filter graph separated by a
                                    // semicolon, so video and audio are filtered side by side;
                                    // -shortest ends the output with the shorter stream, and -y
                                    // overwrites outPath.
                                    if (Videokit.getInstance().run(new String[]{"-progress", progressUrl,
                                            "-i", videoUri,
                                            "-filter_complex",
                                            "setpts=" + ptsFactor + "*PTS;atempo=" + atempoFactor,
                                            "-strict", "experimental",
                                            "-q:v", "4",
                                            "-shortest", "-y", outPath})) {
                                        finishWithResult("com.dorsalia.ffmpeg.videoeditorvideospeed",
                                                "success", context);
                                    } else {
                                        finishWithResult("com.dorsalia.ffmpeg.videoeditorvideospeed",
                                                "fail", context);
                                    }
                                } else {
                                    // atempo=2.0 is chained before atempoFactor, so the audio
                                    // tempo is their product, which equals the requested speed.
                                    if (Videokit.getInstance().run(new String[]{"-progress", progressUrl,
                                            "-i", videoUri,
                                            "-filter_complex",
                                            "setpts=" + ptsFactor + "*PTS;atempo=2.0,atempo=" + atempoFactor,
                                            "-strict", "experimental",
                                            "-q:v", "4",
                                            "-shortest", "-y", outPath})) {
                                        finishWithResult("com.dorsalia.ffmpeg.videoeditorvideospeed",
                                                "success", context);
                                    } else {
                                        finishWithResult("com.dorsalia.ffmpeg.videoeditorvideospeed",
                                                "fail", context);
                                    }
                                }
                            } else if (!(speedDouble >= 1.0d)) {
                                if (speedStr.equals("-2.0")) {
                                    if (Videokit.getInstance().run(new String[]{"-progress", progressUrl,
                                            "-i", videoUri,
                                            "-filter_complex",
                                            "setpts=" + ptsFactor + "*PTS;atempo=" + atempoFactor,
                                            "-strict", "experimental",
                                            "-q:v", "4",
                                            "-shortest", "-y", outPath})) {
                                        finishWithResult("com.dorsalia.ffmpeg.videoeditorvideospeed",
                                                "success", context);
                                    } else {
                                        finishWithResult("com.dorsalia.ffmpeg.videoeditorvideospeed",
                                                "fail", context);
                                    }
                                } else {
                                    // The 0.5 stage times atempoFactor gives 1 divided by -speed,
                                    // the same stretch that setpts applies to the video.
                                    if (Videokit.getInstance().run(new String[]{"-progress", progressUrl,
                                            "-i", videoUri,
                                            "-filter_complex",
                                            "setpts=" + ptsFactor + "*PTS;atempo=0.5,atempo=" + atempoFactor,
                                            "-strict", "experimental",
                                            "-q:v", "4",
                                            "-shortest", "-y", outPath})) {
                                        finishWithResult("com.dorsalia.ffmpeg.videoeditorvideospeed",
                                                "success", context);
                                    } else {
                                        finishWithResult("com.dorsalia.ffmpeg.videoeditorvideospeed",
                                                "fail", context);
                                    }
                                }
                            }
                        }
                    }).start();
                } else {
                    // no audio track: only the video timestamps are changed
                    new Thread(new Runnable() {
                        public void run() {
                            // -an keeps any audio out of the output file.
                            if (Videokit.getInstance().run(new String[]{"-progress", progressUrl,
                                    "-i", videoUri,
                                    "-filter_complex",
                                    "setpts=" + ptsFactor + "*PTS",
                                    "-an",
                                    "-strict", "experimental",
                                    "-q:v", "4",
                                    "-shortest", "-y", outPath})) {
                                finishWithResult("com.dorsalia.ffmpeg.videoeditorvideospeed",
                                        "success", context);
                            } else {
                                finishWithResult("com.dorsalia.ffmpeg.videoeditorvideospeed",
                                        "fail", context);
                            }
                        }
                    }).start();
                }
                return;
        }
    }

    /**
     * Runs on the FFmpeg worker thread. Both outcomes broadcast the action with a "success" extra
     * that holds the result string, start SucessFlagGetService with "intent" set to "video", and
     * save the same flag in AppPrefs: 2 for success, 3 for failure. The recorded pid is then
     * killed and the service is stopped.
     */
    private static void finishWithResult(String action, String result, Context context) {
        if (result.equals("success")) {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("success", result);
            context.sendBroadcast(intent);
            Intent intent1 = new Intent(context, SucessFlagGetService.class);
            intent1.putExtra("flag", 2);
            intent1.putExtra("intent", "video");
            context.startService(intent1);
            AppPrefs.getInstance(context).setSuccessFlag(2);
            // Kills the pid matched by name in onStartCommand; the stopService request comes after
            // it.
            android.os.Process.killProcess(processPid);
            context.stopService(new Intent(context, ChangeSpeedSlowFast.class));
        } else {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("success", result);
            context.sendBroadcast(intent);
            Intent intent1 = new Intent(context, SucessFlagGetService.class);
            intent1.putExtra("flag", 3);
            intent1.putExtra("intent", "video");
            context.startService(intent1);
            AppPrefs.getInstance(context).setSuccessFlag(3);
            android.os.Process.killProcess(processPid);
            context.stopService(new Intent(context, ChangeSpeedSlowFast.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
