/*
 * Gathers the settings for one video compress or convert job, hands them to Service3 in an Intent,
 * and waits for the job to end on a background thread. startFfmpeg is the entry point and must run
 * first. It kills leftover service processes whose process name contains "conandcom", then reads
 * width, bitrate and extension from the input file. It fills the mode-specific fields from
 * Micromp_ActivityConvert or Micromp_ActivityCompress statics, chooses the output path and starts
 * the service. ProcessMonitor then reads and empties the progress file and checks the state kept
 * in AppPrefs; state 3 is written before the job and after it. The static fields outputPath,
 * processing and progressTime are shared across instances.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.activity.Micromp_FirstActivity;
import com.dorsalia.videoeditor.videoutility.BroadcastReciever.CompletionReciever;
import com.dorsalia.videoeditor.videoutility.Micromp_ActivityCompress;
import com.dorsalia.videoeditor.videoutility.Micromp_ActivityConvert;
import com.dorsalia.videoeditor.videoutility.Service3;

import java.io.File;
import java.io.PrintWriter;
import java.util.List;
import java.util.Scanner;

/**
 * Prepares one ffmpeg compress or convert job from the current gallery mode, hands it to Service3,
 * then polls the progress file until the job state reads 1 or 2.
 */
public class VideoProcessor {


    /**
     * Public and static, so the last chosen path is visible outside this instance.
     * prepareOutputPath sets it only for button types 6 to 10, and resetState nulls it.
     */
    public static String outputPath;

    /**
     * parseProgress clears it when the last line of the progress file contains progress=end;
     * nothing in this class sets it back to true.
     */
    public static boolean processing = true;
    /**
     * Last out_time_ms value read from the progress file, kept as text. It is set to "00" at each
     * start and to null by resetState.
     */
    static String progressTime = "00";
    String textInutPath;
    int myButtonType;
    long durationDiff;
    String picBit;
    long bitSet;
    long bitCustom;
    String videoWidth;
    String videoExtension;
    int min;
    String widthInConvert;
    String scale;
    String tempPath;
    int max;
    AppPrefs processController;
    Context mContext;
    String textOutputPath;
    /**
     * Counts monitor polls that found no final state. From the second such poll on, the pid of the
     * service process is looked up again.
     */
    int retryCount = 0;
    /**
     * pid of the matched service process, killed when the job ends. It stays zero until
     * killOldProcesses or the monitor finds a match.
     */
    int ProcessId = 0;
    /**
     * After a successful job it holds CompletionReciever.outputFilePath, the path handed to the
     * media scanner.
     */
    String drop = "null";
    int ff;
    boolean isPortrait = false;
    /**
     * These convert settings keep their defaults unless galleryMode is 4, in which case
     * startFfmpeg copies them from Micromp_ActivityConvert.
     */
    String formatConvert = ".mp4";
    String fpsConvert = "Auto Select";
    String resConvert = "Auto Select";
    String bitConvert = "Auto Select";
    String aBitConvert = "Auto Select";
    String rateConvert = "Auto Select";
    String channelConvert = "Auto Select";
    int selectOperation;
    /*
        Description : method to start background service
    */
    public void startFfmpeg(Context context, int buttonType, String intputPath, int min, int max) {
        CompletionReciever.isCompleted=false;
        // Scans up to 1000 running services. If more than one matches "conandcom", only the pid of
        // the last match is killed below.
        List<ActivityManager.RunningServiceInfo> list = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(1000);
        int pid=0;
        // find the pid of the running ffmpeg service process
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).process.contains("conandcom")) {
                Log.e("start running process",list.get(i).process+"====and pid="+list.get(i).pid);
                pid = list.get(i).pid;

            }
        }
        //static method to kill the process
        Process.killProcess(pid);

        processController = AppPrefs.getInstance(context);
        mContext = context;

        // Needs mContext, which is set just above. It kills every matching service process and
        // then waits one second.
        killOldProcesses();
        if(LogConfig.enabled==true){
        Log.e("startffmpegProcess","onstartcommand");
        }
        progressTime = "00";

        // State 3 is written here and again after a job ends. ProcessMonitor keeps polling until
        // the state reads 1 or 2.
        processController.setState(3);

        myButtonType = buttonType;
        this.min = min;
        this.max = max;
        textInutPath = intputPath;
        // textInutPath must be assigned first: getBitrate is passed it, and getFileExtension and
        // getVideoWidth both read it.
        picBit = FileDeleter.getBitrate(textInutPath);
        videoExtension = getFileExtension(textInutPath);
        videoWidth = getVideoWidth();
        if(LogConfig.enabled==true){
        Log.e("startffmpegProcess", "extension of video is" + videoExtension);
        }
        // getResolutionWidth must read resConvert before buildWidthFilter overwrites it. Example:
        // "1280:720" gives the width "1280" and the filter "scale=1280:720".
        if (Micromp_FirstActivity.galleryMode == 4) {
            formatConvert = Micromp_ActivityConvert.containerFormat;
            fpsConvert = Micromp_ActivityConvert.videoFrameRate;
            resConvert = Micromp_ActivityConvert.videoResolution;
            bitConvert = Micromp_ActivityConvert.videoBitrate;
            aBitConvert = Micromp_ActivityConvert.audioBitrate;
            rateConvert = Micromp_ActivityConvert.audioSampleRate;
            channelConvert = Micromp_ActivityConvert.audioChannels;
            isPortrait = isPortraitVideo();
            widthInConvert = getResolutionWidth(resConvert);
            resConvert = buildWidthFilter(resConvert);
            if(LogConfig.enabled==true){
            Log.e("startffmpegProcess", "selectedResolutionWidthInConvert " + widthInConvert);
            }
        }
        // bitCustom and bitSet are set before scaleWidth because type 9 compares them, and bitSet
        // is scaled only afterwards, so that comparison uses the source bitrate. Example for type
        // 7: width 1920 gives "scale=960:-1", and bitrate 4000000 becomes 2000000.
        if (Micromp_FirstActivity.galleryMode == 3) {
            bitCustom = Micromp_ActivityCompress.targetBytes;
            bitSet = Long.parseLong(picBit);
            ff = Integer.parseInt(videoWidth);
            ff = scaleWidth(ff);
            videoWidth = String.valueOf(ff);
            if(LogConfig.enabled==true){
            Log.e("startffmpegProcess", "videoWidth " + videoWidth);
            }
            scale = buildScaleFilter(videoWidth);
            bitSet = scaleBitrate(bitSet);
            picBit = Long.toString(bitSet);
        }
        // The path must be chosen before it is stored in PrefsStore and put into the service
        // Intent.
        prepareOutputPath();
        PrefsStore.putString(context,PrefsStore.KEY_OUTPUT_PATH,outputPath);
        launchService();
        // The monitor thread starts last, after the job has been handed to the service.
        durationDiff = this.max - this.min;
        startProcess();
    }

    /*
     *   Method used to start getting status
     * */
    public void startProcess() {
        if(LogConfig.enabled==true){
        Log.e("startffmpegProcess", "You are in 'startProcess' method of service 2");
        }
        new ProcessMonitor().start();
    }


    /*
     * 		Resets the state of the last operation
     * */
    void resetState() {
        // Called by the monitor after state 1 or 2. Until the next start, later reads of
        // outputPath and progressTime see null.
        outputPath = null;
        progressTime = null;
        durationDiff = 0;
        myButtonType = 0;
        tempPath = null;
        textOutputPath = null;
        scale = null;
        bitCustom = 0;
        bitSet = 0;
    }

    /*
     * get width of video
     * */
    public String getVideoWidth() {
        // Returns the width as text, or null when the file has no width tag; compress mode later
        // parses it as an int.
        MediaMetadataRetriever mt1 = new MediaMetadataRetriever();
        mt1.setDataSource(textInutPath);
        String imageWidth = mt1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        try {
            mt1.release();
        } catch (Exception e) {
        }
        if(LogConfig.enabled==true){
        Log.e("startffmpegProcess", "value of width" + imageWidth);
        }
        return imageWidth;
    }

    boolean isPortraitVideo() {
        boolean isPortraitVideo = false;
        MediaMetadataRetriever mt1 = new MediaMetadataRetriever();
        mt1.setDataSource(textInutPath);
        String imageWidth = mt1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String imageHeight = mt1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String rotation = mt1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        try {
            mt1.release();
        } catch (Exception e) {
        }


        // On API 17 and above only the rotation tag decides: 90 or 270 means portrait. Below 17,
        // width and height are compared, so 720 by 1280 counts as portrait.
        if (Build.VERSION.SDK_INT >= 17) {
            if (rotation != null && (rotation.equals("90") || rotation.equals("270")))
                isPortraitVideo = true;

        } else if (Integer.parseInt(imageWidth) < Integer.parseInt(imageHeight)) {
            isPortraitVideo = true;
        }
        return isPortraitVideo;

    }

    /*
     * Start service on command
     * */
    void launchService() {
        // Extras are keyed by these exact strings, trailing dots included, so any reader has to
        // use the same keys.
        Intent service = new Intent(mContext, Service3.class);
        service.putExtra("button", myButtonType);
        service.putExtra("min", min);
        service.putExtra("max", max);
        service.putExtra("outputvideopath", outputPath);
        service.putExtra("imagePath", textInutPath);
        service.putExtra("bitRate", picBit);
        service.putExtra("scale", scale);
        service.putExtra("bitrateCustomCompress", bitCustom);
        service.putExtra("Extension", videoExtension);
        service.putExtra("Width", videoWidth);
        service.putExtra("WidthInConvert", widthInConvert);
        service.putExtra("videoIsPotrait", isPortrait);
        service.putExtra("Format..", formatConvert);
        service.putExtra("FPS..", fpsConvert);
        service.putExtra("Res..", resConvert);
        service.putExtra("Bitrate..", bitConvert);
        service.putExtra("Abitrate..", aBitConvert);
        service.putExtra("Rate..", rateConvert);
        service.putExtra("Channel..", channelConvert);
        service.putExtra("SelectOperation..", selectOperation);
        mContext.startService(service);
        PrefsStore.putString(mContext, PrefsStore.KEY_INPUT_PATH, textInutPath);
        // The duration is stored as max minus min; for example, min 2000 and max 12000 store
        // 10000.
        PrefsStore.putLong(mContext, PrefsStore.KEY_DURATION, Long.valueOf(max - min));
    }
///method to prepare the output path of new created file

    void prepareOutputPath() {
        File sdCardPath;
        // Button types 6 to 9 write an .mp4 under VideoEditors/CompressVideo; type 10 writes under
        // ConvertVideo with the chosen extension. Other types leave outputPath as it was.
        if (myButtonType == 6 || myButtonType == 7 || myButtonType == 8 || myButtonType == 9) {
            // From API 19 primary external storage is used directly. Older versions try the
            // SECONDARY_STORAGE directory first.
            if (Build.VERSION.SDK_INT >= 19) {
                sdCardPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/CompressVideo");
                if (!sdCardPath.exists()) sdCardPath.mkdirs();
            } else {
                if (System.getenv("SECONDARY_STORAGE") != null) {
                    sdCardPath = new File(System.getenv("SECONDARY_STORAGE") + "/VideoEditors/CompressVideo");
                    File path = new File(System.getenv("SECONDARY_STORAGE")); // Get Your card path after insert
                    long Free = path.getFreeSpace();

                    // Falls back to primary storage when the secondary volume has under 150000000
                    // bytes free, or, further down, when its directory cannot be created.
                    if (Free < 150000000) {
                        sdCardPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/CompressVideo");
                        if (!sdCardPath.exists()) sdCardPath.mkdirs();

                    } else if (!sdCardPath.exists()) {
                        if (!sdCardPath.mkdirs()) {
                            sdCardPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/CompressVideo");
                            if (!sdCardPath.exists()) sdCardPath.mkdirs();
                        }

                    }

                } else {
                    sdCardPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/CompressVideo");
                    if (!sdCardPath.exists()) sdCardPath.mkdirs();

                }
            }

            // The current millisecond count in the name keeps successive outputs from sharing a
            // file name.
            outputPath = sdCardPath.getAbsolutePath() + "/VideoEditor" + System.currentTimeMillis() + ".mp4";
        }
        if (myButtonType == 10) {
            if (Build.VERSION.SDK_INT >= 19) {
                sdCardPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/ConvertVideo");
                if (!sdCardPath.exists()) sdCardPath.mkdirs();
            } else {
                if (System.getenv("SECONDARY_STORAGE") != null) {
                    sdCardPath = new File(System.getenv("SECONDARY_STORAGE") + "/VideoEditors/ConvertVideo");
                    File path = new File(System.getenv("SECONDARY_STORAGE")); // Get Your card path after insert
                    long Free = path.getFreeSpace();

                    if (Free < 150000000) {//in bytes, 150 MB
                        sdCardPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/ConvertVideo");
                        if (!sdCardPath.exists()) sdCardPath.mkdirs();


                    } else if (!sdCardPath.exists()) {
                        if (!sdCardPath.mkdirs()) {
                            sdCardPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/ConvertVideo");
                            if (!sdCardPath.exists()) sdCardPath.mkdirs();
                        }

                    }

                } else {
                    sdCardPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/ConvertVideo");
                    if (!sdCardPath.exists()) sdCardPath.mkdirs();

                }
            }
            // formatConvert already includes the dot, as its default ".mp4" shows, so it is
            // appended as is.
            outputPath = sdCardPath.getAbsolutePath() + "/VideoEditor" + System.currentTimeMillis() + formatConvert;
        }


    }

    /*Method used to kill all old processes*/
    public void killOldProcesses() {
        // Unlike startFfmpeg, which kills only the last match, this kills every matching process.
        // Any exception, including an interrupted sleep, is swallowed.
        try {
            List<ActivityManager.RunningServiceInfo> list = ((ActivityManager) mContext
                    .getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(1000);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).process.contains("conandcom")) {
                    ProcessId = list.get(i).pid;
                    Process.killProcess(ProcessId);
                }
            }

            Thread.sleep(1000);
        } catch (Exception e) {

        }
    }

    /*Method used to scale bitrate of video*/
    public long scaleBitrate(long bit) {
        if(LogConfig.enabled==true){
        Log.e("bitSet", "value of bit in bitSet is " + bit);
        }
        // Button types 6, 7 and 8 keep 75, 50 and 25 percent of the bitrate. Any other type, 9
        // included, returns the input unchanged; type 8 with 4000000 gives 1000000.
        double bitFinal = bit;
        if (myButtonType == 6) {
            bitFinal = bit * 0.75f;
        } else if (myButtonType == 7) {
            bitFinal = bit * 0.5f;
        } else if (myButtonType == 8) {
            bitFinal = bit * 0.25f;
        }
        if(LogConfig.enabled==true){
        Log.e("bitSet", "value of bitFinal" + bitFinal);
        }
        return (long) bitFinal;
    }

    /*
     *   Method used to scale width while compressing
     *   Scale width according to bit rate of video
     * */
    public int scaleWidth(int ff) {
        double imageScale = 0;
        if (myButtonType == 6) {
            imageScale = ff * 0.75f;
        } else if (myButtonType == 7) {
            imageScale = ff * 0.5f;
        } else if (myButtonType == 8) {
            imageScale = ff * 0.25f;
        } else if (myButtonType == 9) {
            // Type 9 picks the factor from the ratio of target to source bitrate: a quarter to a
            // half gives 0.75, an eighth to a quarter gives 0.5, and below an eighth gives 0.25.
            // Ties take the larger factor. Example: 1500000 of 4000000 is 0.375, so 1920 becomes
            // 1440.
            if (bitCustom <= bitSet * 0.5f && bitCustom >= bitSet * 0.25f) {
                imageScale = ff * 0.75f;
            } else if (bitCustom <= bitSet * 0.25f && bitCustom >= bitSet * 0.125f) {
                imageScale = ff * 0.5f;
            } else if (bitCustom <= bitSet * 0.125f) {
                imageScale = ff * 0.25f;
            }
        }
        return (int) imageScale;
    }

    /*
     *  Fonction used to build scale filter for compressing video
     * */
    public String buildScaleFilter(final String videoScale) {
        // The -1 height lets ffmpeg keep the aspect ratio, so "960" becomes "scale=960:-1".
        return "scale=" + videoScale + ":-1";
    }

    /*
     * 	 Build Scale Filter for width
     * */
    public String buildWidthFilter(final String videoScale) {
        // The value is used whole, so "1280:720" becomes "scale=1280:720".
        return "scale=" + videoScale;
    }

    /*
     *  Returns the part of the selected resolution before the last ':',
     *  or null if it has no ':'
     * */

    String getResolutionWidth(String selectedResolution) {
        String selectedResolutionWidth = null;
        // For example, "1280:720" gives "1280", while a value without ':' such as "Auto Select"
        // gives null.
        if (selectedResolution.contains(":")) {
            selectedResolutionWidth = selectedResolution.substring(0, selectedResolution.lastIndexOf(":"));
        }
        return selectedResolutionWidth;
    }

    /*
     * 	This function is used to get the extension of video
     * 	Takes the extension as the text after the last '.' of the path
     * */
    public String getFileExtension(String textInutPath) {
        // "/a/b/clip.mkv" gives "mkv". With no '.' anywhere, lastIndexOf returns -1, so the whole
        // path comes back.
        String extension = textInutPath.substring(textInutPath.lastIndexOf(".") + 1, textInutPath.length());
        return extension;
    }
    /*
    * Method used to scan output file through MediaScanner
    * */

    private void scanMediaFile(String path) {
        Activity activity;

        /*Here Fore Different approaches on the basis of gallery mode*/
        if (Micromp_FirstActivity.galleryMode == 3) {
            activity = Micromp_ActivityCompress.instance;
        } else if (Micromp_FirstActivity.galleryMode == 4) {
            activity = Micromp_ActivityConvert.activityInstance;
        } else {
            activity = Micromp_FirstActivity.instance;
        }
        try {
            MediaScannerConnection.scanFile(activity,
                                            new String[]{path}, null,
                                            new ScanCompletedListener()
            );
        } catch (Exception e) {
        }
    }

    /*
        Scan complete listener
        */
    class ScanCompletedListener implements
            MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(String path, Uri uri) {
            if(LogConfig.enabled==true){
            Log.e("startffmpegProcess", "Scan Completed" + path);
            }
        }
    }

    /*
          ******PRIVATE CLASS USED TO CALCULATE PROGRESS*****
        */

    class ProcessMonitor extends Thread {

        @Override
        public void run() {

            // Polls once per second. The only exit is the return taken when the state reads 1 or 2.
            while (true) {
                try {
                    // A successful read empties the file afterwards, so each poll sees only what
                    // ffmpeg wrote since the previous one.
                    parseProgress(FFmpegBroadCastReciever.getStatusFilePath());
                } catch (Exception e) {

                }
                // State 2 resets the counter of the active mode only, while state 1 resets both
                // counters and scans the finished file. Both kill ProcessId, write state 3 back
                // and clear the job fields before the thread ends.
                if (processController.getState() == 1 || processController.getState() == 2) {

                    if (processController.getState() == 2) {
                        if (Micromp_FirstActivity.galleryMode == 3) {
                            Micromp_ActivityCompress.counter = 0;
                        }
                        if (Micromp_FirstActivity.galleryMode == 4) {
                            Micromp_ActivityConvert.sessionCounter = 0;
                        }
                        retryCount = 0;
                        if(LogConfig.enabled==true){
                        Log.e("startffmpegProcess", "operation is not done completely");
                        }
                        Process.killProcess(ProcessId);
                        processController.setState(3);
                        resetState();
                    } else if (processController.getState() == 1) {
                        Micromp_ActivityCompress.counter = 0;
                        Micromp_ActivityConvert.sessionCounter = 0;
                        retryCount = 0;
                        Process.killProcess(ProcessId);
                        if(LogConfig.enabled==true){
                        Log.e("startffmpegProcess", "Process is killed");
                        }
                        processController.setState(3);
                        drop = CompletionReciever.outputFilePath;
                        scanMediaFile(drop);
                        resetState();
                    }

                    return;
                } else {
                    try {
                        ++retryCount;
                        // From the second waiting poll on, the pid is refreshed so that the final
                        // kill targets the current service process.
                        if (retryCount > 1) {
                            List<ActivityManager.RunningServiceInfo> list = ((ActivityManager) mContext
                                    .getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(1000);
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).process.contains("conandcom")) {
                                    ProcessId = list.get(i).pid;

                                }
                            }
                        }
                        // The one-second sleep sets the poll rate; an interrupt is swallowed and
                        // polling goes on.
                        Thread.sleep(1000);
                    } catch (Exception e) {

                    }
                }

            }

        }

    }

    /*
            Reads the ffmpeg progress file and stores the last out_time_ms value
         */


    public void parseProgress(String progress) {
        // Starts with a single empty element, so val[1] throws if no out_time_ms line was seen.
        // The catch then skips the update, and the file is not cleared.
        String val[] = {""};
        try {
            File commandProgress = new File(progress);
            Scanner sc = new Scanner(commandProgress);
            String currentLine = "";
            while (sc.hasNextLine()) {


                currentLine = sc.nextLine();
                if (currentLine.contains("out_time_ms")) {

                    // Each match overwrites val, so the last out_time_ms line wins;
                    // "out_time_ms=5000000" yields "5000000".
                    val = currentLine.split("=");
                }
            }
            sc.close();

            progressTime = val[1];
            getProgressTime(progressTime);


            // Only the final line is checked, because after the loop currentLine holds the last
            // line read.
            if (currentLine.contains("progress=end")) {
                processing = false;

            }


            clearProgressFile();
        } catch (Exception e) {

        }
    }

    /*
     * Returns the last parsed progress time
     * */
    public static String getProgressTime(String progress) {
        return progressTime;
    }

    /*
        Method used to free all space of progress file;
        */
    public void clearProgressFile() {

        try {
            // Opening a PrintWriter on the file truncates it to zero length; writing the empty
            // string adds nothing.
            PrintWriter writer = new PrintWriter(new File(FFmpegBroadCastReciever.getStatusFilePath()));
            writer.write("");
            writer.close();
        } catch (Exception e) {

        }
    }
}
