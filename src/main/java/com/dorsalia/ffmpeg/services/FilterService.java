/*
 * Runs as a foreground service that applies FFmpeg's hue filter to a video, setting its hue,
 * saturation and brightness. onStartCommand records the pid of the process whose name contains
 * "filterser", reads the paths and the three filter values from the intent, and hands them to
 * applyColorFilter, which runs FFmpeg on a new thread. finishWithResult then reports the outcome
 * by broadcast, by starting SucessFlagGetService and by a saved flag, kills the recorded process
 * and stops the service.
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
import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;

import java.util.List;

import micromp.video.editor.pro.R;

import unnamed.AppPrefs;
import android.support.v4.app.NotificationCompat;

public class FilterService extends Service {
    Notification notification;
    /**
     * Static pid, set in onStartCommand and read by the static finishWithResult; it stays
     * unchanged if no process name matches.
     */
    private static int processPid;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Uses the same foreground setup as ChangeSpeedSlowFast: an ongoing notification that opens
     * the progress screen, under id 2291.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate() {
        super.onCreate();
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
        startForeground(2291, notification);
    }

    @SuppressWarnings({"static-access"})
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The pid lookup runs before the extras are read; among up to 1000 services, the last
        // matching one is kept.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).process.contains("filterser")) {
                processPid = services.get(i).pid;
            }
        }
        // Extras read are "outPutPath", "videoUri" and the strings "hColor", "sColor" and
        // "bColor", which go unchanged into the filter text.
        String outputpath = intent.getStringExtra("outPutPath");
        String s = intent.getStringExtra("videoUri");

        String hValue = intent.getStringExtra("hColor");
        String sValue = intent.getStringExtra("sColor");
        String bValue = intent.getStringExtra("bColor");

        applyColorFilter(s, outputpath, hValue, sValue, bValue, this);
        return Service.START_NOT_STICKY;
    }

    /**
     * Builds one filter graph from the three values: with h=90, s=1.5 and b=0, the text is
     * [0:v]hue=90:s=1.5:b=0[out], where the first hue option is the hue angle in degrees. The
     * thread lets onStartCommand return at once.
     */
    public void applyColorFilter(String videoUri, String outPath, String hValue, String sValue, String bValue, Context context) {
        new Thread(new Runnable() {
            public void run() {
                String progressUrl = FFmpegBroadCastReciever.getStatusFilePath();
                // -map 0:a? is optional, so input without an audio stream is still written
                // without audio. Only [out] and the input audio, if any, are written.
                if (Videokit.getInstance().run(new String[]{"-progress", progressUrl, "-i", videoUri, "-strict", "experimental", "-filter_complex", "[0:v]hue=" + hValue + ":s=" + sValue + ":b=" + bValue + "[out]", "-map", "[out]", "-map", "0:a?", "-q:v", "5", "-y", outPath})) {
                    // A true result from run counts as success; any false result reports "fail".
                    finishWithResult("com.dorsalia.ffmpeg.videoeditorfilter", "success", context);
                } else {
                    finishWithResult("com.dorsalia.ffmpeg.videoeditorfilter", "fail", context);
                }
            }
        }).start();
    }

    /**
     * Broadcasts the filter action with a "success" extra that holds the result, starts
     * SucessFlagGetService with flag 2 on success or 3 on failure and "intent" set to "video", and
     * saves the matching flag in AppPrefs. It then kills the recorded pid and stops FilterService.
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
            android.os.Process.killProcess(processPid);
            context.stopService(new Intent(context, FilterService.class));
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
            context.stopService(new Intent(context, FilterService.class));
        }
    }

}
