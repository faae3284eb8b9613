/*
 * Serves as the video editor's home screen. It turns button taps into launches of the gallery
 * picker (Ig_GalleryActivityNew), with a per-tool "flag" extra, or of the output gallery. For the
 * nine ad-gated tools, a tap stores its index in selectedAction and then either hands control to
 * one of two ad objects, whose listeners later rerun the same launch keyed on that index, or
 * launches at once. On API 23 and later each launch first passes a storage-permission ladder;
 * requests use code 1, and onRequestPermissionsResult replays the view saved in pendingView.
 * onCreate also recovers from a recent crash recorded in PrefsStore by killing leftover processing
 * services, and it copies a raw resource to getBlankAudioPath(). Back press goes through an exit
 * screen whose OK result finishes the activity.
 */
package com.dorsalia.videoeditor.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;
import com.dorsalia.videoeditor.outputGallery.Micromp_ActivityOutputGallery;
import com.facebook.ads.c;
import com.facebook.ads.l;
import com.facebook.ads.o;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.List;

import micromp.video.editor.pro.R;

import unnamed.bcg;
import unnamed.bci;
import unnamed.AdConfig;
import unnamed.AppPrefs;
import unnamed.FileHelper;
import unnamed.bcm;
import android.support.v4.content.ContextCompat;
import unnamed.PermissionManager;
import unnamed.PermissionUtils;
import unnamed.PrefsStore;

/**
 * Keeps all home-screen state in fields shared by the click handlers and the two anonymous ad
 * listeners. The listeners run only after the click handler has returned and receive nothing about
 * the tap, so the only link between a tap and its deferred launch is the selectedAction field.
 */
@SuppressLint("ResourceType")
public class Micromp_FirstActivity extends Activity {

    /**
     * Built in onCreate from AdConfig.facebookPlacementId whether or not ads are enabled, so the
     * click handlers can always test it. Its listener is attached only when AdConfig.adsEnabled is
     * true, and that listener's e() holds one launch branch for each selectedAction value.
     */
    private l interstitialAd;
    /**
     * Created in onCreate before the ads check, which keeps it non-null for the click handlers
     * that call startAppInterstitial.a() without any guard. Its bcg listener, attached only with
     * ads enabled, repeats every launch branch in b() and then issues a new request.
     */
    private bcm startAppInterstitial;
    AppPrefs appConfig;
    /**
     * Singleton from PermissionManager.getInstance(). onRequestPermissionsResult writes its
     * rationale flag with setRationaleShown, and every launch ladder reads shouldShowRationale()
     * on it. A true result sends the user straight to the settings-mode dialog instead of a fresh
     * system request.
     */
    PermissionManager permissionManager;
    /**
     * Holds 32 names in two halves of 16: index i is a screen name and index i + 16 is the same
     * name with a "Back_" prefix. For example, index 7 "Trim_Activity" pairs with index 23
     * "Back_Trim_Activity". Insert any new entry at the same position in both halves, or the i +
     * 16 pairing shifts for every later entry.
     */
    public static String[] activityNames = {"First_Activity", "Gallary_Activity", "Overlay_Activity", "Sticker_Activity", "TextPreview_Activity", "TextAdd_Activity", "Effect_Activity", "Trim_Activity",
            "Videotomp3_Activity", "VidSpeed_Activity", "Output_Activity", "PreviewPlayer_Activity", "Compress_Activity", "Convert_Activity", "AddAudio_Activity", "AddListAudio_Activity",
            "Back_First_Activity", "Back_Gallary_Activity", "Back_Overlay_Activity", "Back_Sticker_Activity", "Back_TextPreview_Activity", "Back_TextAdd_Activity", "Back_Effect_Activity", "Back_Trim_Activity",
            "Back_Videotomp3_Activity", "Back_VidSpeed_Activity", "Back_Output_Activity", "Back_PreviewPlayer_Activity", "Back_Compress_Activity", "Back_Convert_Activity", "Back_AddAudio_Activity", "Back_AddListAudio_Activity"};
    /**
     * Gallery mode written just before each gallery launch: 0 for the nine ad-gated tools (the
     * output-gallery tool included), 3 for compress and 4 for convert. Being public static, it
     * stays set after this activity is gone and is visible to the screens it opens; this class
     * only writes it and never reads it.
     */
    public static int galleryMode = 0;
    /**
     * Constructed as a field initializer, so it receives the activity as its context before
     * onCreate has run.
     */
    private StartAppNativeAd nativeAd = new StartAppNativeAd(this);
    /**
     * Receives the gallery Intent built inside the ad listeners. Each branch builds a new Intent
     * and overwrites this field, so it holds the most recent listener launch. The output-gallery
     * branch starts its own Intent and leaves this field as it was.
     */
    private Intent pendingIntent;
    /**
     * The view whose tap triggered a permission request; after a grant, onRequestPermissionsResult
     * calls performClick() on it, which reruns that handler from the top. Only the direct click
     * paths set it. The ad-listener paths leave it unchanged, so a grant that follows a listener
     * request replays the last view stored by a direct click, or nothing while it is still null.
     */
    private View pendingView;
    private Object pendingState;
    /**
     * Index of the last tapped ad-gated tool, from 0 to 8: filter, Effect, videotomp3, videospeed,
     * textonvideo, trimvideo, Mergevideo, output gallery, AddAudio. It has to be set before any ad
     * object is touched. The listener callbacks run later and use only this value to pick the
     * screen to open.
     */
    private int selectedAction;
    private int permissionRequestCode = 21;
    Animation shakeAnimation;
    /**
     * Button containers looked up from the first_screen layout in onCreate; the onclick* handlers
     * below receive the tapped View as a parameter and do not go through these fields.
     */
    LinearLayout trimVideoButton;
    LinearLayout mergeVideoButton;
    LinearLayout filtersButton;
    LinearLayout addEffectButton;
    LinearLayout videoToMp3Button;
    LinearLayout videoSpeedButton;
    LinearLayout myStudioButton;
    LinearLayout textOnVideoButton;
    public static boolean pendingFlag = false;

    /**
     * Static handle to the live activity: set at the start of onCreate and cleared in onDestroy.
     * CrashDialog is built on it, and onActivityResult finishes the activity through it, so it
     * must be non-null whenever those run.
     */
    public static Micromp_FirstActivity instance;

    /**
     * Builds a bci through its nested builder bci.a(), calling b() with a fixed string and then
     * a(), and hands the result to startAppInterstitial.a(). It runs once in onCreate, right after
     * the listener is attached, and again at the end of that listener's b(), after whichever
     * launch branch ran.
     */
    private void loadInterstitialRequest() {
        bci adRequest = new bci.a()
                .b("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .a();
        startAppInterstitial.a(adRequest);
    }

    /**
     * Makes sure a MergedVideos folder exists at the root of external storage and returns the
     * blank.mp3 path inside it. For example, with a storage root of /storage/emulated/0 the result
     * is /storage/emulated/0/MergedVideos/blank.mp3. Each call repeats the existence check, so
     * callers need not create the folder themselves.
     */
    public static String getBlankAudioPath() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MergedVideos");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/blank.mp3";
    }

    /**
     * Acts only on requestCode 1, the code used by every storage request in this class. A grant
     * replays the click saved in pendingView. A denial shows the same permission dialog in one of
     * two modes: re-request or open settings. PermissionUtils.shouldShowRationale for
     * WRITE_EXTERNAL_STORAGE picks the mode.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("Permission", "" + requestCode);
        // Other request codes fall through with only the log line above, since no other code is
        // requested here.
        if (requestCode == 1) {
            // Only grantResults[0] is checked, which matches because each request asks for the
            // single WRITE_EXTERNAL_STORAGE permission. An empty array, which Android delivers
            // when the request is interrupted, takes the denial branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A grant resets the PermissionManager rationale flag to false, the opposite of
                // what the denial branch below records, before the click is replayed.
                permissionManager.setRationaleShown(false);
                // With pendingView still null, for example when the only request so far came from
                // an ad listener, the grant just resets the flag and opens nothing.
                if (pendingView != null) {
                    pendingView.performClick();
                }
            } else {
                // While a rationale may still be shown, the dialog runs in re-request mode
                // (requestAgain true), so its Ok asks the system again and the answer comes back
                // to this method.
                if(PermissionUtils.shouldShowRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    showPermissionDialog(this, "Allow Permission",
                            "Storage Permission Required  for this app", true);
                }else{
                    // Otherwise the flag is recorded as true and the dialog runs in settings mode
                    // (requestAgain false): its Ok opens this app's details page in system
                    // settings, since no new system prompt is offered on this branch.
                    permissionManager.setRationaleShown(true);
                    showPermissionDialog(this, "Allow Permission",
                            "Storage Permission Required  for this app", false);
                }
            }
        }
    }

    /**
     * Shows a two-button dialog that only a button press can close. Cancel goes to
     * VideoPopupListener, which shows a toast and closes the dialog. Ok closes it and then either
     * requests WRITE_EXTERNAL_STORAGE again with code 1, so the answer returns to
     * onRequestPermissionsResult, or starts the app details settings screen for result code 1
     * through the activity passed in.
     */
    public void showPermissionDialog(final Activity activity,
                                     final String gpsTitle, final CharSequence gpsStateHTML,
                                     final boolean requestAgain) {

        final AlertDialog.Builder gpsDialog = new AlertDialog.Builder(activity);
        Log.e("PERMISSION", "dialog");
        // A null title leaves the dialog untitled; the message is set in either case.
        if (gpsTitle != null)
            gpsDialog.setTitle(gpsTitle);

        gpsDialog.setMessage(gpsStateHTML);

        // Cancel is a neutral button, so the dialog shows Cancel and Ok and no negative button.
        gpsDialog.setNeutralButton("Cancel", new VideoPopupListener());
        gpsDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        // The dialog is cancelled before the next step, so it is already gone when
                        // the permission prompt or the settings screen comes up.
                        dialogInterface.cancel();
                        // requestAgain is captured when the dialog is built, so each dialog
                        // instance stays in the mode it was shown in, even if the rationale flag
                        // changes meanwhile.
                        if (requestAgain) {
                            PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                        } else {
                            // The package URI is built from this app's own getPackageName(), so
                            // settings opens on this app's page. onActivityResult ignores result
                            // code 1, so coming back from settings launches nothing until the user
                            // taps a tool again.
                            final Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                            activity.startActivityForResult(intent, 1);
                        }
                    }
                });

        // Non-cancelable: back presses and outside taps do not dismiss it, and the user must
        // choose Cancel or Ok.
        gpsDialog.setCancelable(false);
        gpsDialog.show();
    }

    /**
     * Sets up the screen, then the two ad objects and their listeners, then the permission manager
     * and button views, and finally crash recovery and the raw-resource copy. Both ad objects are
     * created even with ads disabled, because the click handlers call them without a guard. Only
     * the placement, the listeners and the load calls depend on AdConfig.adsEnabled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_screen);
        // Published before anything else runs in onCreate, because CrashDialog below is
        // constructed on this static field.
        instance = this;
        // FLAG_FULLSCREEN is passed as both value and mask, so only that bit is set and the other
        // window flags are left as they were.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageView willImage = (ImageView) findViewById(R.id.willimg);

        // The rotate animation from R.anim.rotate is started on the willimg image as soon as the
        // layout is in place; it uses the application context, not the activity.
        Animation rotationAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.rotate);
        willImage.startAnimation(rotationAnimation);
        // Created unconditionally so startAppInterstitial is non-null for every click handler,
        // even when no placement or listener is attached below.
        startAppInterstitial = new bcm(this);
        // With ads disabled, the bcm object receives no placement, no listener and no request, and
        // interstitialAd below gets no a() call or listener.
        if (AdConfig.adsEnabled) {

            // Any exception while configuring this ad object is swallowed, so onCreate carries on
            // with the second ad object and the rest of the setup.
            try {
                startAppInterstitial.a(AdConfig.startAppPlacementId);
                // The anonymous bcg's b() runs, keyed on selectedAction, the same launch branches
                // the click handlers run directly, and then issues a fresh request; its a() is
                // empty.
                startAppInterstitial.a(new bcg() {
                    public Object pendingState;

                    @Override
                    public void b() {
                        // The branches mirror the click handlers: 0 filter, 1 Effect, 2
                        // videotomp3, 3 videospeed, 4 textonvideo, 5 trimvideo, 6 Mergevideo, 7
                        // output gallery, 8 AddAudio. For example, after a tap on the trim button
                        // sets 5, b() reaches the trimvideo branch. Any value outside 0 to 8
                        // launches nothing but still reaches the request at the end.
                        if (selectedAction == 0) {
                            // Runtime permission checks apply from API 23. Below that, storage
                            // access comes with installation, and the branch launches at once.
                            if (Build.VERSION.SDK_INT >= 23) {
                                // Both READ and WRITE must be granted to skip straight to the
                                // launch; if either is missing, the nested ladder decides between
                                // the settings dialog and a new request.
                                if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    // A true shouldShowRationale() from PermissionManager sends
                                    // the user to the settings-mode dialog without another system
                                    // prompt.
                                    if (permissionManager.shouldShowRationale()) {
                                        showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                                "Storage Permission Required  for this app", false);
                                    } else {
                                        // Both permissions are tested again right before
                                        // launching. If both are granted at this point the gallery
                                        // opens; otherwise the request below is made.
                                        if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                                ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            galleryMode = 0;
                                            // The filter launch: "flag" selects the tool. Every
                                            // gallery launch in this class sends "inputType" video
                                            // and "galleryType" common.
                                            pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                            pendingIntent.putExtra("flag", "filter");
                                            pendingIntent.putExtra("inputType", "video");
                                            pendingIntent.putExtra("galleryType", "common");
                                            startActivity(pendingIntent);
                                        } else {
                                            pendingState = Micromp_FirstActivity.this.pendingState;
                                            // Only WRITE_EXTERNAL_STORAGE is requested, with code
                                            // 1, so the answer goes to onRequestPermissionsResult.
                                            // This path leaves pendingView untouched.
                                            PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                        }
                                    }
                                } else {
                                    // Both permissions already held: launch straight away with the
                                    // same three extras.
                                    galleryMode = 0;
                                    pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                    pendingIntent.putExtra("flag", "filter");
                                    pendingIntent.putExtra("inputType", "video");
                                    pendingIntent.putExtra("galleryType", "common");
                                    startActivity(pendingIntent);
                                }
                            } else {
                                // Below API 23: same launch, no checks.
                                galleryMode = 0;
                                pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                pendingIntent.putExtra("flag", "filter");
                                pendingIntent.putExtra("inputType", "video");
                                pendingIntent.putExtra("galleryType", "common");
                                startActivity(pendingIntent);
                            }

                        } else if (selectedAction == 1) {

                            // selectedAction 1 runs the same ladder with "flag" set to "Effect".
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    if (permissionManager.shouldShowRationale()) {
                                        showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                                "Storage Permission Required  for this app", false);
                                    } else {
                                        if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                                ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            galleryMode = 0;
                                            pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                            pendingIntent.putExtra("flag", "Effect");
                                            pendingIntent.putExtra("inputType", "video");
                                            pendingIntent.putExtra("galleryType", "common");
                                            startActivity(pendingIntent);
                                        } else {
                                            pendingState = Micromp_FirstActivity.this.pendingState;
                                            PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                        }
                                    }
                                } else {
                                    galleryMode = 0;
                                    pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                    pendingIntent.putExtra("flag", "Effect");
                                    pendingIntent.putExtra("inputType", "video");
                                    pendingIntent.putExtra("galleryType", "common");
                                    startActivity(pendingIntent);
                                }
                            } else {
                                galleryMode = 0;
                                pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                pendingIntent.putExtra("flag", "Effect");
                                pendingIntent.putExtra("inputType", "video");
                                pendingIntent.putExtra("galleryType", "common");
                                startActivity(pendingIntent);
                            }

                        } else if (selectedAction == 2) {

                            // selectedAction 2 runs the same ladder with "flag" set to
                            // "videotomp3".
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    if (permissionManager.shouldShowRationale()) {
                                        showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                                "Storage Permission Required  for this app", false);
                                    } else {
                                        if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                                ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            galleryMode = 0;
                                            pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                            pendingIntent.putExtra("flag", "videotomp3");
                                            pendingIntent.putExtra("inputType", "video");
                                            pendingIntent.putExtra("galleryType", "common");
                                            startActivity(pendingIntent);
                                        } else {
                                            pendingState = Micromp_FirstActivity.this.pendingState;
                                            PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                        }
                                    }
                                } else {
                                    galleryMode = 0;
                                    pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                    pendingIntent.putExtra("flag", "videotomp3");
                                    pendingIntent.putExtra("inputType", "video");
                                    pendingIntent.putExtra("galleryType", "common");
                                    startActivity(pendingIntent);
                                }
                            } else {
                                galleryMode = 0;
                                pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                pendingIntent.putExtra("flag", "videotomp3");
                                pendingIntent.putExtra("inputType", "video");
                                pendingIntent.putExtra("galleryType", "common");
                                startActivity(pendingIntent);
                            }

                        } else if (selectedAction == 3) {

                            // selectedAction 3 runs the same ladder with "flag" set to
                            // "videospeed".
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    if (permissionManager.shouldShowRationale()) {
                                        showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                                "Storage Permission Required  for this app", false);
                                    } else {
                                        if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                                ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            galleryMode = 0;
                                            pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                            pendingIntent.putExtra("flag", "videospeed");
                                            pendingIntent.putExtra("inputType", "video");
                                            pendingIntent.putExtra("galleryType", "common");
                                            startActivity(pendingIntent);
                                        } else {
                                            pendingState = Micromp_FirstActivity.this.pendingState;
                                            PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                        }
                                    }
                                } else {
                                    galleryMode = 0;
                                    pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                    pendingIntent.putExtra("flag", "videospeed");
                                    pendingIntent.putExtra("inputType", "video");
                                    pendingIntent.putExtra("galleryType", "common");
                                    startActivity(pendingIntent);
                                }
                            } else {
                                galleryMode = 0;
                                pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                pendingIntent.putExtra("flag", "videospeed");
                                pendingIntent.putExtra("inputType", "video");
                                pendingIntent.putExtra("galleryType", "common");
                                startActivity(pendingIntent);
                            }

                        } else if (selectedAction == 4) {
                            // selectedAction 4 runs the same ladder with "flag" set to
                            // "textonvideo".
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    if (permissionManager.shouldShowRationale()) {
                                        showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                                "Storage Permission Required  for this app", false);
                                    } else {
                                        if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                                ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            galleryMode = 0;
                                            pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                            pendingIntent.putExtra("flag", "textonvideo");
                                            pendingIntent.putExtra("inputType", "video");
                                            pendingIntent.putExtra("galleryType", "common");
                                            startActivity(pendingIntent);
                                        } else {
                                            pendingState = Micromp_FirstActivity.this.pendingState;
                                            PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                        }
                                    }
                                } else {
                                    galleryMode = 0;
                                    pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                    pendingIntent.putExtra("flag", "textonvideo");
                                    pendingIntent.putExtra("inputType", "video");
                                    pendingIntent.putExtra("galleryType", "common");
                                    startActivity(pendingIntent);
                                }
                            } else {
                                galleryMode = 0;
                                pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                pendingIntent.putExtra("flag", "textonvideo");
                                pendingIntent.putExtra("inputType", "video");
                                pendingIntent.putExtra("galleryType", "common");
                                startActivity(pendingIntent);
                            }

                        } else if (selectedAction == 5) {
                            // selectedAction 5 runs the same ladder with "flag" set to
                            // "trimvideo".
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    if (permissionManager.shouldShowRationale()) {
                                        showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                                "Storage Permission Required  for this app", false);
                                    } else {
                                        if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                                ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            galleryMode = 0;
                                            pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                            pendingIntent.putExtra("flag", "trimvideo");
                                            pendingIntent.putExtra("inputType", "video");
                                            pendingIntent.putExtra("galleryType", "common");
                                            startActivity(pendingIntent);
                                        } else {
                                            pendingState = Micromp_FirstActivity.this.pendingState;
                                            PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                        }
                                    }
                                } else {
                                    galleryMode = 0;
                                    pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                    pendingIntent.putExtra("flag", "trimvideo");
                                    pendingIntent.putExtra("inputType", "video");
                                    pendingIntent.putExtra("galleryType", "common");
                                    startActivity(pendingIntent);
                                }
                            } else {
                                galleryMode = 0;
                                pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                pendingIntent.putExtra("flag", "trimvideo");
                                pendingIntent.putExtra("inputType", "video");
                                pendingIntent.putExtra("galleryType", "common");
                                startActivity(pendingIntent);
                            }

                        } else if (selectedAction == 6) {

                            // selectedAction 6 runs the same ladder with "flag" set to
                            // "Mergevideo".
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    if (permissionManager.shouldShowRationale()) {
                                        showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                                "Storage Permission Required  for this app", false);
                                    } else {
                                        if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                                ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            galleryMode = 0;
                                            pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                            pendingIntent.putExtra("flag", "Mergevideo");
                                            pendingIntent.putExtra("inputType", "video");
                                            pendingIntent.putExtra("galleryType", "common");
                                            startActivity(pendingIntent);
                                        } else {
                                            pendingState = Micromp_FirstActivity.this.pendingState;
                                            PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                        }
                                    }
                                } else {
                                    galleryMode = 0;
                                    pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                    pendingIntent.putExtra("flag", "Mergevideo");
                                    pendingIntent.putExtra("inputType", "video");
                                    pendingIntent.putExtra("galleryType", "common");
                                    startActivity(pendingIntent);
                                }
                            } else {
                                galleryMode = 0;
                                pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                pendingIntent.putExtra("flag", "Mergevideo");
                                pendingIntent.putExtra("inputType", "video");
                                pendingIntent.putExtra("galleryType", "common");
                                startActivity(pendingIntent);
                            }
                        }else if (selectedAction == 7) {
                            // selectedAction 7 opens Micromp_ActivityOutputGallery with a fresh
                            // Intent and no extras instead of the gallery picker, and
                            // pendingIntent is not updated on this branch; galleryMode is still
                            // reset to 0.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    if (permissionManager.shouldShowRationale()) {
                                        showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                                "Storage Permission Required  for this app", false);
                                    } else {
                                        if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                                ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            galleryMode = 0;
                                            startActivity(new Intent(Micromp_FirstActivity.this, Micromp_ActivityOutputGallery.class));
                                        } else {
                                            pendingState = Micromp_FirstActivity.this.pendingState;
                                            PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                        }
                                    }
                                } else {
                                    galleryMode = 0;
                                    startActivity(new Intent(Micromp_FirstActivity.this, Micromp_ActivityOutputGallery.class));
                                }
                            } else {
                                galleryMode = 0;
                                startActivity(new Intent(Micromp_FirstActivity.this, Micromp_ActivityOutputGallery.class));
                            }

                        }else if (selectedAction == 8) {
                            // selectedAction 8 runs the same ladder with "flag" set to "AddAudio".
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    if (permissionManager.shouldShowRationale()) {
                                        showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                                "Storage Permission Required  for this app", false);
                                    } else {
                                        if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                                ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            galleryMode = 0;
                                            pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                            pendingIntent.putExtra("flag", "AddAudio");
                                            pendingIntent.putExtra("inputType", "video");
                                            pendingIntent.putExtra("galleryType", "common");
                                            startActivity(pendingIntent);
                                        } else {
                                            pendingState = Micromp_FirstActivity.this.pendingState;
                                            PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                        }
                                    }
                                } else {
                                    galleryMode = 0;
                                    pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                    pendingIntent.putExtra("flag", "AddAudio");
                                    pendingIntent.putExtra("inputType", "video");
                                    pendingIntent.putExtra("galleryType", "common");
                                    startActivity(pendingIntent);
                                }
                            } else {
                                galleryMode = 0;
                                pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                pendingIntent.putExtra("flag", "AddAudio");
                                pendingIntent.putExtra("inputType", "video");
                                pendingIntent.putExtra("galleryType", "common");
                                startActivity(pendingIntent);
                            }
                        }
                        // Runs after whichever branch was taken, including one that only showed
                        // the permission dialog or asked for permission, so a new request follows
                        // every b() call.
                        loadInterstitialRequest();
                    }
                    // Empty override; nothing is launched or requested here.
                    @Override
                    public void a() {

                    }
                });
                // The first request is issued only after the listener is attached. A failure
                // anywhere in this block skips it.
                loadInterstitialRequest();
            } catch (Exception e) {

            }
        }
        // Created outside the ads check with AdConfig.facebookPlacementId, so the null test in the
        // click handlers passes once onCreate has reached this line.
        interstitialAd = new l(this, AdConfig.facebookPlacementId);
        if (AdConfig.adsEnabled) {
            // a() is called here before the listener is attached, and called again at the end of
            // the listener's e().
            interstitialAd.a();
            try {
                // Of the listener's six callbacks only e() has a body: it repeats the
                // selectedAction launch branches and then calls interstitialAd.a() again. The
                // other five are empty, so they launch nothing and make no new a() call.
                interstitialAd.a(new o() {
                    public Object pendingState;

                    @Override
                    public void a(com.facebook.ads.a ad, c adError) {

                    }

                    @Override
                    public void a(com.facebook.ads.a ad) {

                    }

                    @Override
                    public void d(com.facebook.ads.a ad) {

                    }

                    @Override
                    public void e(com.facebook.ads.a ad) {
                        // Same nine branches and the same extras as the bcg listener's b() above.
                        // A change to one tool's launch has to be made in both listeners and in
                        // that tool's click handler, or the three paths open different screens.
                        if (selectedAction == 0) {
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    if (permissionManager.shouldShowRationale()) {
                                        showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                                "Storage Permission Required  for this app", false);
                                    } else {
                                        if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                                ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            // selectedAction 0 from this listener opens the
                                            // gallery with "flag" filter once both permissions are
                                            // held.
                                            galleryMode = 0;
                                            pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                            pendingIntent.putExtra("flag", "filter");
                                            pendingIntent.putExtra("inputType", "video");
                                            pendingIntent.putExtra("galleryType", "common");
                                            startActivity(pendingIntent);
                                        } else {
                                            pendingState = Micromp_FirstActivity.this.pendingState;
                                            PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                        }
                                    }
                                } else {
                                    galleryMode = 0;
                                    pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                    pendingIntent.putExtra("flag", "filter");
                                    pendingIntent.putExtra("inputType", "video");
                                    pendingIntent.putExtra("galleryType", "common");
                                    startActivity(pendingIntent);
                                }
                            } else {
                                galleryMode = 0;
                                pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                pendingIntent.putExtra("flag", "filter");
                                pendingIntent.putExtra("inputType", "video");
                                pendingIntent.putExtra("galleryType", "common");
                                startActivity(pendingIntent);
                            }

                        } else if (selectedAction == 1) {

                            // selectedAction 1 here: the "Effect" ladder, the same as in the bcg
                            // listener.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    if (permissionManager.shouldShowRationale()) {
                                        showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                                "Storage Permission Required  for this app", false);
                                    } else {
                                        if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                                ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            galleryMode = 0;
                                            pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                            pendingIntent.putExtra("flag", "Effect");
                                            pendingIntent.putExtra("inputType", "video");
                                            pendingIntent.putExtra("galleryType", "common");
                                            startActivity(pendingIntent);
                                        } else {
                                            pendingState = Micromp_FirstActivity.this.pendingState;
                                            PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                        }
                                    }
                                } else {
                                    galleryMode = 0;
                                    pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                    pendingIntent.putExtra("flag", "Effect");
                                    pendingIntent.putExtra("inputType", "video");
                                    pendingIntent.putExtra("galleryType", "common");
                                    startActivity(pendingIntent);
                                }
                            } else {
                                galleryMode = 0;
                                pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                pendingIntent.putExtra("flag", "Effect");
                                pendingIntent.putExtra("inputType", "video");
                                pendingIntent.putExtra("galleryType", "common");
                                startActivity(pendingIntent);
                            }

                        } else if (selectedAction == 2) {

                            // selectedAction 2 here: the "videotomp3" ladder.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    if (permissionManager.shouldShowRationale()) {
                                        showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                                "Storage Permission Required  for this app", false);
                                    } else {
                                        if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                                ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            galleryMode = 0;
                                            pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                            pendingIntent.putExtra("flag", "videotomp3");
                                            pendingIntent.putExtra("inputType", "video");
                                            pendingIntent.putExtra("galleryType", "common");
                                            startActivity(pendingIntent);
                                        } else {
                                            pendingState = Micromp_FirstActivity.this.pendingState;
                                            PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                        }
                                    }
                                } else {
                                    galleryMode = 0;
                                    pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                    pendingIntent.putExtra("flag", "videotomp3");
                                    pendingIntent.putExtra("inputType", "video");
                                    pendingIntent.putExtra("galleryType", "common");
                                    startActivity(pendingIntent);
                                }
                            } else {
                                galleryMode = 0;
                                pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                pendingIntent.putExtra("flag", "videotomp3");
                                pendingIntent.putExtra("inputType", "video");
                                pendingIntent.putExtra("galleryType", "common");
                                startActivity(pendingIntent);
                            }

                        } else if (selectedAction == 3) {

                            // selectedAction 3 here: the "videospeed" ladder.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    if (permissionManager.shouldShowRationale()) {
                                        showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                                "Storage Permission Required  for this app", false);
                                    } else {
                                        if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                                ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            galleryMode = 0;
                                            pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                            pendingIntent.putExtra("flag", "videospeed");
                                            pendingIntent.putExtra("inputType", "video");
                                            pendingIntent.putExtra("galleryType", "common");
                                            startActivity(pendingIntent);
                                        } else {
                                            pendingState = Micromp_FirstActivity.this.pendingState;
                                            PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                        }
                                    }
                                } else {
                                    galleryMode = 0;
                                    pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                    pendingIntent.putExtra("flag", "videospeed");
                                    pendingIntent.putExtra("inputType", "video");
                                    pendingIntent.putExtra("galleryType", "common");
                                    startActivity(pendingIntent);
                                }
                            } else {
                                galleryMode = 0;
                                pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                pendingIntent.putExtra("flag", "videospeed");
                                pendingIntent.putExtra("inputType", "video");
                                pendingIntent.putExtra("galleryType", "common");
                                startActivity(pendingIntent);
                            }

                        } else if (selectedAction == 4) {
                            // selectedAction 4 here: the "textonvideo" ladder.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    if (permissionManager.shouldShowRationale()) {
                                        showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                                "Storage Permission Required  for this app", false);
                                    } else {
                                        if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                                ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            galleryMode = 0;
                                            pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                            pendingIntent.putExtra("flag", "textonvideo");
                                            pendingIntent.putExtra("inputType", "video");
                                            pendingIntent.putExtra("galleryType", "common");
                                            startActivity(pendingIntent);
                                        } else {
                                            pendingState = Micromp_FirstActivity.this.pendingState;
                                            PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                        }
                                    }
                                } else {
                                    galleryMode = 0;
                                    pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                    pendingIntent.putExtra("flag", "textonvideo");
                                    pendingIntent.putExtra("inputType", "video");
                                    pendingIntent.putExtra("galleryType", "common");
                                    startActivity(pendingIntent);
                                }
                            } else {
                                galleryMode = 0;
                                pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                pendingIntent.putExtra("flag", "textonvideo");
                                pendingIntent.putExtra("inputType", "video");
                                pendingIntent.putExtra("galleryType", "common");
                                startActivity(pendingIntent);
                            }

                        } else if (selectedAction == 5) {
                            // selectedAction 5 here: the "trimvideo" ladder.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    if (permissionManager.shouldShowRationale()) {
                                        showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                                "Storage Permission Required  for this app", false);
                                    } else {
                                        if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                                ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            galleryMode = 0;
                                            pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                            pendingIntent.putExtra("flag", "trimvideo");
                                            pendingIntent.putExtra("inputType", "video");
                                            pendingIntent.putExtra("galleryType", "common");
                                            startActivity(pendingIntent);
                                        } else {
                                            pendingState = Micromp_FirstActivity.this.pendingState;
                                            PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                        }
                                    }
                                } else {
                                    galleryMode = 0;
                                    pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                    pendingIntent.putExtra("flag", "trimvideo");
                                    pendingIntent.putExtra("inputType", "video");
                                    pendingIntent.putExtra("galleryType", "common");
                                    startActivity(pendingIntent);
                                }
                            } else {
                                galleryMode = 0;
                                pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                pendingIntent.putExtra("flag", "trimvideo");
                                pendingIntent.putExtra("inputType", "video");
                                pendingIntent.putExtra("galleryType", "common");
                                startActivity(pendingIntent);
                            }

                        } else if (selectedAction == 6) {

                            // selectedAction 6 here: the "Mergevideo" ladder.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    if (permissionManager.shouldShowRationale()) {
                                        showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                                "Storage Permission Required  for this app", false);
                                    } else {
                                        if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                                ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            galleryMode = 0;
                                            pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                            pendingIntent.putExtra("flag", "Mergevideo");
                                            pendingIntent.putExtra("inputType", "video");
                                            pendingIntent.putExtra("galleryType", "common");
                                            startActivity(pendingIntent);
                                        } else {
                                            pendingState = Micromp_FirstActivity.this.pendingState;
                                            PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                        }
                                    }
                                } else {
                                    galleryMode = 0;
                                    pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                    pendingIntent.putExtra("flag", "Mergevideo");
                                    pendingIntent.putExtra("inputType", "video");
                                    pendingIntent.putExtra("galleryType", "common");
                                    startActivity(pendingIntent);
                                }
                            } else {
                                galleryMode = 0;
                                pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                pendingIntent.putExtra("flag", "Mergevideo");
                                pendingIntent.putExtra("inputType", "video");
                                pendingIntent.putExtra("galleryType", "common");
                                startActivity(pendingIntent);
                            }
                        }else if (selectedAction == 7) {
                            // selectedAction 7 here: the output gallery with no extras, and
                            // pendingIntent is not updated.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    if (permissionManager.shouldShowRationale()) {
                                        showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                                "Storage Permission Required  for this app", false);
                                    } else {
                                        if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                                ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            galleryMode = 0;
                                            startActivity(new Intent(Micromp_FirstActivity.this, Micromp_ActivityOutputGallery.class));
                                        } else {
                                            pendingState = Micromp_FirstActivity.this.pendingState;
                                            PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                        }
                                    }
                                } else {
                                    galleryMode = 0;
                                    startActivity(new Intent(Micromp_FirstActivity.this, Micromp_ActivityOutputGallery.class));
                                }
                            } else {
                                galleryMode = 0;
                                startActivity(new Intent(Micromp_FirstActivity.this, Micromp_ActivityOutputGallery.class));
                            }

                        }else if (selectedAction == 8) {
                            // selectedAction 8 here: the "AddAudio" ladder.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    if (permissionManager.shouldShowRationale()) {
                                        showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                                "Storage Permission Required  for this app", false);
                                    } else {
                                        if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                                ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            galleryMode = 0;
                                            pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                            pendingIntent.putExtra("flag", "AddAudio");
                                            pendingIntent.putExtra("inputType", "video");
                                            pendingIntent.putExtra("galleryType", "common");
                                            startActivity(pendingIntent);
                                        } else {
                                            pendingState = Micromp_FirstActivity.this.pendingState;
                                            PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                        }
                                    }
                                } else {
                                    galleryMode = 0;
                                    pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                    pendingIntent.putExtra("flag", "AddAudio");
                                    pendingIntent.putExtra("inputType", "video");
                                    pendingIntent.putExtra("galleryType", "common");
                                    startActivity(pendingIntent);
                                }
                            } else {
                                galleryMode = 0;
                                pendingIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                pendingIntent.putExtra("flag", "AddAudio");
                                pendingIntent.putExtra("inputType", "video");
                                pendingIntent.putExtra("galleryType", "common");
                                startActivity(pendingIntent);
                            }
                        }


                        // Runs after every branch, whether it launched, showed the dialog or
                        // requested permission.
                        interstitialAd.a();
                    }

                    @Override
                    public void b(com.facebook.ads.a ad) {

                    }

                    @Override
                    public void c(com.facebook.ads.a ad) {

                    }
                });

            } catch (Exception e) {

            }
        }
        appConfig = AppPrefs.getInstance(this);
        // Has to be set before any tap is handled, since every launch ladder calls
        // shouldShowRationale() on it. onCreate completes before clicks are delivered, so setting
        // it this late in onCreate is enough.
        permissionManager =PermissionManager.getInstance();


        // Button containers from first_screen; the click handlers below are public methods that
        // take the tapped View.
        trimVideoButton = (LinearLayout) findViewById(R.id.trimVideoBtn);
        mergeVideoButton = (LinearLayout) findViewById(R.id.mergeVideoBtn);
        filtersButton = (LinearLayout) findViewById(R.id.filtersBtn);
        addEffectButton = (LinearLayout) findViewById(R.id.addEffectBtn);
        videoToMp3Button = (LinearLayout) findViewById(R.id.videotomp3);
        videoSpeedButton = (LinearLayout) findViewById(R.id.videospeedBtn);
        myStudioButton = (LinearLayout) findViewById(R.id.mystudioBtn);
        textOnVideoButton = (LinearLayout) findViewById(R.id.textonVideoBtn);

        shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);

        // The previous run crashed less than 12 hours ago
        if (PrefsStore.getBoolean(this, PrefsStore.KEY_APP_CRASHED)) {
            // The window is 12 * 60 * 60 * 1000 = 43,200,000 ms. With a crash stored at T ms,
            // recovery runs only while the current time is below T + 43,200,000; a crash stored at
            // 1,000,000 qualifies until 44,200,000. A crash older than that only gets the flag
            // reset below.
            if (System.currentTimeMillis() < (PrefsStore.getLong(this, PrefsStore.KEY_CRASH_TIME) + (12 * 60 * 60 * 1000))) {
                // Leftover services are killed and their status files emptied before the dialog
                // appears, so the new session starts without their output.
                killRunningServices();
                // Built on the static instance set at the top of onCreate; the dialog's gotit
                // button only dismisses it.
                new CrashDialog(instance).show();
            }
        }

        // Both values are reset on every start, whether or not the window matched, so one recorded
        // crash leads to recovery and the dialog at most once.
        PrefsStore.putBoolean(this, PrefsStore.KEY_APP_CRASHED, false);
        PrefsStore.putLong(this, PrefsStore.KEY_CRASH_TIME, 0L);
        // Runs on every start, and its boolean result is not checked here, so a failed copy raises
        // no error on screen.
        copyFfmpegBinary();
    }

    // Stops the processing services still running and clears their status files
    private void killRunningServices() {
        // FFmpegBroadCastReciever.enabled is set to true and the progress value on
        // Micromp_progressShowActivity is reset to 0 before any process is touched; an exception
        // here is only printed.
        try {
            FFmpegBroadCastReciever.enabled = true;
            Micromp_progressShowActivity.progressValue = 0;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // getRunningServices(1000) returns at most 1000 entries, and the loop below scans all of
        // them.
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);

        // Each pid starts at 0 and stays 0 when no running service's process name contains that
        // marker. The matches are substring tests, so a name such as "x:trimvideoservice2" counts
        // for trimPid. When several entries match one marker, the last one in the list wins.
        int trimPid = 0, mp3Pid = 0, mergePid = 0, speedPid = 0, applyGifPid = 0, applyEffectPid = 0, applyTextPid = 0, conandcomPid = 0, addAudioPid = 0;
        for (int j = 0; j < services.size(); j++) {
            if (services.get(j).process.contains("videospeedservice1")) {
                speedPid = services.get(j).pid;
            }
            if (services.get(j).process.contains("trimvideoservice2")) {
                trimPid = services.get(j).pid;
            }
            if (services.get(j).process.contains("videotomp3service3")) {
                mp3Pid = services.get(j).pid;
            }
            if (services.get(j).process.contains("videotomergeservice4")) {

                mergePid = services.get(j).pid;
            }
            if (services.get(j).process.contains("ApplyGifService2")) {
                applyGifPid = services.get(j).pid;
            }
            if (services.get(j).process.contains("ApplyEffectService2")) {
                applyEffectPid = services.get(j).pid;
            }
            if (services.get(j).process.contains("ApplyTextService")) {
                applyTextPid = services.get(j).pid;
            }
            // The conandcom match is also logged with its process name and pid.
            if (services.get(j).process.contains("conandcom")) {
                Log.e("running process inside", "abcdef" + services.get(j).process + "====and pid=" + services.get(j).pid);
                conandcomPid = services.get(j).pid;
            }
            if (services.get(j).process.contains("add_audio_with_video_process")) {
                addAudioPid = services.get(j).pid;
            }
        }
        // The path stored under KEY_STATUS_PATH is deleted if the file exists and then passed to
        // FileHelper.clearFile. Any exception in either step is swallowed, so the kills below
        // still run.
        try {
            File logFile = new File(PrefsStore.getString(this, PrefsStore.KEY_STATUS_PATH));
            if (logFile.exists()) {
                logFile.delete();
            }
            FileHelper.clearFile(PrefsStore.getString(this, PrefsStore.KEY_STATUS_PATH));
        } catch (Exception e) {

        }
        // Each collected pid is passed to killProcess in turn, including any still at 0.
        android.os.Process.killProcess(speedPid);
        android.os.Process.killProcess(trimPid);
        android.os.Process.killProcess(mp3Pid);
        android.os.Process.killProcess(mergePid);
        android.os.Process.killProcess(applyGifPid);
        android.os.Process.killProcess(applyEffectPid);
        android.os.Process.killProcess(applyTextPid);
        android.os.Process.killProcess(conandcomPid);
        android.os.Process.killProcess(addAudioPid);
        // Finally truncates the file at FFmpegBroadCastReciever.getStatusFilePath(), which is
        // looked up separately from the KEY_STATUS_PATH file handled above.
        clearLogFile();
    }


    /**
     * Static nested dialog shown after a recent crash. It keeps the Context it was built with and
     * closes when its gotit button is pressed.
     */
    public static class CrashDialog extends Dialog implements View.OnClickListener {
        public Context context;
        public Button gotItButton;

        public CrashDialog(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Builds the window before the dialog is first shown: no title bar, the dialog_app_crashed
         * layout, a transparent background and the button listener.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to come before setContentView, since Android rejects
            // feature requests once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_app_crashed);
            // The transparent window background lets the dialog_app_crashed layout supply the
            // dialog's visible shape.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            gotItButton = (Button) findViewById(R.id.gotit);
            gotItButton.setOnClickListener(this);

            // Outside taps do not close it. setCancelable is not called, so a back press still
            // cancels it.
            setCanceledOnTouchOutside(false);
        }

        /**
         * gotItButton is the only view that registers this listener, and any click on it dismisses
         * the dialog.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();

            dismiss();
        }
    }

    /**
     * Truncates the file at FFmpegBroadCastReciever.getStatusFilePath() to zero length, creating
     * it if absent. Opening a PrintWriter on a File already truncates it, and the empty print and
     * close leave it empty. Failures, such as a missing parent folder, are swallowed.
     */
    public void clearLogFile() {
        try {
            PrintWriter writer = new PrintWriter(new File(FFmpegBroadCastReciever.getStatusFilePath()));
            writer.print("");
            writer.close();
        } catch (Exception e) {

        }
    }

    /**
     * Filter tool, selectedAction 0. The order is interstitialAd first, then startAppInterstitial,
     * then a direct launch. When an ad object is used, this handler stops there and the launch is
     * left to that object's listener. Only on the direct path does the handler run the permission
     * ladder and then call StartAppAd.showAd when startAppShowId is set.
     */
    public void onclickFilersVideoBtn(View v) {
        // Set before any branch, because the listener callbacks read it later to choose what to
        // open.
        selectedAction = 0;
        // When interstitialAd.b() returns true, c() is called and nothing else happens in this
        // handler; the listener's e() holds the matching launch for selectedAction 0.
        if (interstitialAd != null && interstitialAd.b()) {
            interstitialAd.c();
        } else {
            // Tested only when the first ad check did not apply; when a() returns true, b() is
            // called and the bcg listener's b() holds the matching launch.
            if (startAppInterstitial.a()) {
                startAppInterstitial.b();
            } else {

                // Direct path: neither ad object was used, so the permission ladder and the launch
                // run here.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // A true shouldShowRationale() skips the system prompt and opens the
                        // settings-mode dialog.
                        if (permissionManager.shouldShowRationale()) {
                            showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                    "Storage Permission Required  for this app", false);
                        } else {
                            // Both permissions are tested again before launching; if either is
                            // still missing, the view is saved and WRITE is requested.
                            if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                    ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                galleryMode = 0;
                                Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                intent.putExtra("flag", "filter");
                                intent.putExtra("inputType", "video");
                                intent.putExtra("galleryType", "common");
                                startActivity(intent);
                            } else {
                                // The tapped view is stored so onRequestPermissionsResult can
                                // performClick() it after a grant. That replay reruns this whole
                                // handler, ad checks included, so an ad may come up before the
                                // gallery opens.
                                pendingView = v;
                                PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                            }
                        }

                    } else {
                        // Both permissions already held: the gallery opens with "flag" filter.
                        galleryMode = 0;
                        Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                        intent.putExtra("flag", "filter");
                        intent.putExtra("inputType", "video");
                        intent.putExtra("galleryType", "common");
                        startActivity(intent);
                    }
                } else {
                    // Below API 23: same launch without checks.
                    galleryMode = 0;
                    Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                    intent.putExtra("flag", "filter");
                    intent.putExtra("inputType", "video");
                    intent.putExtra("galleryType", "common");
                    startActivity(intent);
                }
                // Runs after the direct launch, the dialog or the request, whichever occurred,
                // whenever startAppShowId is not empty.
                if (!AdConfig.startAppShowId.equals("")) {
                    StartAppAd.showAd(this);
                }
            }
        }
    }

    /**
     * Effect tool, selectedAction 1: the same ad order, ladder and trailing StartAppAd call as
     * onclickFilersVideoBtn, with "flag" set to "Effect".
     */
    public void onclickEffectVideoBtn(View v) {
        selectedAction = 1;
        if (interstitialAd != null && interstitialAd.b()) {
            interstitialAd.c();
        } else {

            if (startAppInterstitial.a()) {
                startAppInterstitial.b();
            } else {

                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (permissionManager.shouldShowRationale()) {
                            showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                    "Storage Permission Required  for this app", false);
                        } else {
                            if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                    ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                galleryMode = 0;
                                Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                intent.putExtra("flag", "Effect");
                                intent.putExtra("inputType", "video");
                                intent.putExtra("galleryType", "common");
                                startActivity(intent);
                            } else {
                                // Saved so a grant replays this handler through performClick().
                                pendingView = v;
                                PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                            }
                        }

                    } else {
                        galleryMode = 0;
                        Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                        intent.putExtra("flag", "Effect");
                        intent.putExtra("inputType", "video");
                        intent.putExtra("galleryType", "common");
                        startActivity(intent);
                    }
                } else {
                    galleryMode = 0;
                    Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                    intent.putExtra("flag", "Effect");
                    intent.putExtra("inputType", "video");
                    intent.putExtra("galleryType", "common");
                    startActivity(intent);
                }
                if (!AdConfig.startAppShowId.equals("")) {
                    StartAppAd.showAd(this);
                }
            }
        }
    }

    /**
     * Video-to-audio tool, selectedAction 2: the same structure, with "flag" set to "videotomp3".
     */
    public void onclickVideoToMp3Btn(View v) {
        selectedAction = 2;
        if (interstitialAd != null && interstitialAd.b()) {
            interstitialAd.c();
        } else {

            if (startAppInterstitial.a()) {
                startAppInterstitial.b();
            } else {

                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (permissionManager.shouldShowRationale()) {
                            showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                    "Storage Permission Required  for this app", false);
                        } else {
                            if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                    ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                galleryMode = 0;
                                Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                intent.putExtra("flag", "videotomp3");
                                intent.putExtra("inputType", "video");
                                intent.putExtra("galleryType", "common");
                                startActivity(intent);
                            } else {
                                // Saved so a grant replays this handler through performClick().
                                pendingView = v;
                                PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                            }
                        }

                    } else {
                        galleryMode = 0;
                        Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                        intent.putExtra("flag", "videotomp3");
                        intent.putExtra("inputType", "video");
                        intent.putExtra("galleryType", "common");
                        startActivity(intent);
                    }
                } else {
                    galleryMode = 0;
                    Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                    intent.putExtra("flag", "videotomp3");
                    intent.putExtra("inputType", "video");
                    intent.putExtra("galleryType", "common");
                    startActivity(intent);
                }
                if (!AdConfig.startAppShowId.equals("")) {
                    StartAppAd.showAd(this);
                }
            }
        }


    }

    /**
     * Speed tool, selectedAction 3: the same structure, with "flag" set to "videospeed".
     */
    public void onclickVidspedBtn(View v) {
        selectedAction = 3;
        if (interstitialAd != null && interstitialAd.b()) {
            interstitialAd.c();
        } else {

            if (startAppInterstitial.a()) {
                startAppInterstitial.b();
            } else {

                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (permissionManager.shouldShowRationale()) {
                            showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                    "Storage Permission Required  for this app", false);
                        } else {
                            if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                    ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                galleryMode = 0;
                                Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                intent.putExtra("flag", "videospeed");
                                intent.putExtra("inputType", "video");
                                intent.putExtra("galleryType", "common");

                                startActivity(intent);
                            } else {
                                // Saved so a grant replays this handler through performClick().
                                pendingView = v;
                                PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                            }
                        }

                    } else {
                        galleryMode = 0;
                        Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                        intent.putExtra("flag", "videospeed");
                        intent.putExtra("inputType", "video");
                        intent.putExtra("galleryType", "common");

                        startActivity(intent);
                    }
                } else {
                    galleryMode = 0;
                    Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                    intent.putExtra("flag", "videospeed");
                    intent.putExtra("inputType", "video");
                    intent.putExtra("galleryType", "common");

                    startActivity(intent);
                }
                if (!AdConfig.startAppShowId.equals("")) {
                    StartAppAd.showAd(this);
                }
            }
        }

    }

    /**
     * Text tool, selectedAction 4: the same structure, with "flag" set to "textonvideo".
     */
    public void onclickTextOnVideoBtn(View v) {
        selectedAction = 4;
        if (interstitialAd != null && interstitialAd.b()) {
            interstitialAd.c();
        } else {

            if (startAppInterstitial.a()) {
                startAppInterstitial.b();
            } else {

                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (permissionManager.shouldShowRationale()) {
                            showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                    "Storage Permission Required  for this app", false);
                        } else {
                            if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                    ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                galleryMode = 0;
                                Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                intent.putExtra("flag", "textonvideo");
                                intent.putExtra("inputType", "video");
                                intent.putExtra("galleryType", "common");
                                startActivity(intent);
                            } else {
                                // Saved so a grant replays this handler through performClick().
                                pendingView = v;
                                PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                            }
                        }

                    } else {
                        galleryMode = 0;
                        Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                        intent.putExtra("flag", "textonvideo");
                        intent.putExtra("inputType", "video");
                        intent.putExtra("galleryType", "common");
                        startActivity(intent);
                    }
                } else {
                    galleryMode = 0;
                    Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                    intent.putExtra("flag", "textonvideo");
                    intent.putExtra("inputType", "video");
                    intent.putExtra("galleryType", "common");
                    startActivity(intent);
                }
                if (!AdConfig.startAppShowId.equals("")) {
                    StartAppAd.showAd(this);
                }
            }
        }

    }

    /**
     * Trim tool, selectedAction 5: the same structure, with "flag" set to "trimvideo".
     */
    public void onclickTrimVideoBtn(View v) {
        selectedAction = 5;
        if (interstitialAd != null && interstitialAd.b()) {
            interstitialAd.c();
        } else {

            if (startAppInterstitial.a()) {
                startAppInterstitial.b();
            } else {

                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (permissionManager.shouldShowRationale()) {
                            showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                    "Storage Permission Required  for this app", false);
                        } else {
                            if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                    ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                galleryMode = 0;
                                Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                intent.putExtra("flag", "trimvideo");
                                intent.putExtra("inputType", "video");
                                intent.putExtra("galleryType", "common");
                                startActivity(intent);
                            } else {
                                // Saved so a grant replays this handler through performClick().
                                pendingView = v;
                                PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                            }
                        }

                    } else {
                        galleryMode = 0;
                        Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                        intent.putExtra("flag", "trimvideo");
                        intent.putExtra("inputType", "video");
                        intent.putExtra("galleryType", "common");
                        startActivity(intent);
                    }
                } else {
                    galleryMode = 0;
                    Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                    intent.putExtra("flag", "trimvideo");
                    intent.putExtra("inputType", "video");
                    intent.putExtra("galleryType", "common");
                    startActivity(intent);
                }
                if (!AdConfig.startAppShowId.equals("")) {
                    StartAppAd.showAd(this);
                }
            }
        }

    }

    /**
     * Merge tool, selectedAction 6: the same structure, with "flag" set to "Mergevideo".
     */
    public void onclickMergeVideoBtn(View v) {
        selectedAction = 6;
        if (interstitialAd != null && interstitialAd.b()) {
            interstitialAd.c();
        } else {

            if (startAppInterstitial.a()) {
                startAppInterstitial.b();
            } else {

                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (permissionManager.shouldShowRationale()) {
                            showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                    "Storage Permission Required  for this app", false);
                        } else {
                            if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                    ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                galleryMode = 0;
                                Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                intent.putExtra("flag", "Mergevideo");
                                intent.putExtra("inputType", "video");
                                intent.putExtra("galleryType", "common");
                                startActivity(intent);
                            } else {
                                // Saved so a grant replays this handler through performClick().
                                pendingView = v;
                                PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                            }
                        }

                    } else {
                        galleryMode = 0;
                        Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                        intent.putExtra("flag", "Mergevideo");
                        intent.putExtra("inputType", "video");
                        intent.putExtra("galleryType", "common");
                        startActivity(intent);
                    }
                } else {
                    galleryMode = 0;
                    Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                    intent.putExtra("flag", "Mergevideo");
                    intent.putExtra("inputType", "video");
                    intent.putExtra("galleryType", "common");
                    startActivity(intent);
                }
                if (!AdConfig.startAppShowId.equals("")) {
                    StartAppAd.showAd(this);
                }
            }
        }

    }

    /**
     * Output gallery, selectedAction 7: the same ad order and ladder, but it starts
     * Micromp_ActivityOutputGallery with no extras; galleryMode is still set to 0.
     */
    public void onclickMystudioBtn(View v) {
        selectedAction = 7;
        if (interstitialAd != null && interstitialAd.b()) {
            interstitialAd.c();
        } else {

            if (startAppInterstitial.a()) {
                startAppInterstitial.b();
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (permissionManager.shouldShowRationale()) {
                            showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                    "Storage Permission Required  for this app", false);
                        } else {
                            if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                    ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                galleryMode = 0;
                                startActivity(new Intent(Micromp_FirstActivity.this, Micromp_ActivityOutputGallery.class));
                            } else {
                                // Saved so a grant replays this handler through performClick().
                                pendingView = v;
                                PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                            }
                        }

                    } else {
                        galleryMode = 0;
                        startActivity(new Intent(Micromp_FirstActivity.this, Micromp_ActivityOutputGallery.class));
                    }
                } else {
                    galleryMode = 0;
                    startActivity(new Intent(Micromp_FirstActivity.this, Micromp_ActivityOutputGallery.class));
                }
                if (!AdConfig.startAppShowId.equals("")) {
                    StartAppAd.showAd(this);
                }
            }
        }


    }

    /**
     * Compress tool: it does not touch selectedAction, the ad objects or StartAppAd, and only runs
     * the permission ladder before opening the gallery with "flag" Compressvideo and galleryMode
     * 3.
     */
    public void onclickCompress(View v) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (permissionManager.shouldShowRationale()) {
                    showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                            "Storage Permission Required  for this app", false);
                } else {
                    if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Intent balanceIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                        balanceIntent.putExtra("flag", "Compressvideo");
                        balanceIntent.putExtra("inputType", "video");
                        balanceIntent.putExtra("galleryType", "common");
                        // galleryMode is set before startActivity, so it already holds 3 when the
                        // gallery starts.
                        Micromp_FirstActivity.galleryMode = 3;
                        startActivity(balanceIntent);
                    } else {
                        // A grant replays this view's click, which reruns onclickCompress and,
                        // since it skips the ad objects, goes straight to the ladder again.
                        pendingView = v;
                        PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                    }
                }

            } else {
                Intent balanceIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                balanceIntent.putExtra("flag", "Compressvideo");
                balanceIntent.putExtra("inputType", "video");
                balanceIntent.putExtra("galleryType", "common");
                Micromp_FirstActivity.galleryMode = 3;
                startActivity(balanceIntent);
            }
        } else {
            Intent balanceIntent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
            balanceIntent.putExtra("flag", "Compressvideo");
            balanceIntent.putExtra("inputType", "video");
            balanceIntent.putExtra("galleryType", "common");
            galleryMode = 3;
            startActivity(balanceIntent);
        }
    }

    /**
     * Convert tool: the same ad-free structure as onclickCompress, with "flag" Convertvideo and
     * galleryMode 4.
     */
    public void onclickConverted(View v) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (permissionManager.shouldShowRationale()) {
                    showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                            "Storage Permission Required  for this app", false);
                } else {
                    if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                        intent.putExtra("flag", "Convertvideo");
                        intent.putExtra("inputType", "video");
                        intent.putExtra("galleryType", "common");
                        // galleryMode is set before startActivity, so it already holds 4 when the
                        // gallery starts.
                        Micromp_FirstActivity.galleryMode = 4;
                        startActivity(intent);
                    } else {
                        // Saved so a grant replays onclickConverted through performClick().
                        pendingView = v;
                        PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                    }
                }

            } else {
                Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                intent.putExtra("flag", "Convertvideo");
                intent.putExtra("inputType", "video");
                intent.putExtra("galleryType", "common");
                Micromp_FirstActivity.galleryMode = 4;
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
            intent.putExtra("flag", "Convertvideo");
            intent.putExtra("inputType", "video");
            intent.putExtra("galleryType", "common");
            galleryMode = 4;
            startActivity(intent);
        }
    }

    /**
     * Audio tool, selectedAction 8: the same ad order, ladder and trailing StartAppAd call as the
     * other gated handlers, with "flag" set to "AddAudio".
     */
    public void onclickAddMusicBtn(View v) {
        selectedAction = 8;
        if (interstitialAd != null && interstitialAd.b()) {
            interstitialAd.c();
        } else {

            if (startAppInterstitial.a()) {
                startAppInterstitial.b();
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (permissionManager.shouldShowRationale()) {
                            showPermissionDialog(Micromp_FirstActivity.this, "Allow Permission",
                                    "Storage Permission Required  for this app", false);
                        } else {
                            if (ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                    ContextCompat.checkSelfPermission(Micromp_FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                galleryMode = 0;
                                Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                                intent.putExtra("flag", "AddAudio");
                                intent.putExtra("inputType", "video");
                                intent.putExtra("galleryType", "common");
                                startActivity(intent);
                            } else {
                                // Saved so a grant replays this handler through performClick().
                                pendingView = v;
                                PermissionUtils.requestPermissions(Micromp_FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                            }
                        }

                    } else {
                        galleryMode = 0;
                        Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                        intent.putExtra("flag", "AddAudio");
                        intent.putExtra("inputType", "video");
                        intent.putExtra("galleryType", "common");
                        startActivity(intent);
                    }
                } else {
                    galleryMode = 0;
                    Intent intent = new Intent(Micromp_FirstActivity.this, Ig_GalleryActivityNew.class);
                    intent.putExtra("flag", "AddAudio");
                    intent.putExtra("inputType", "video");
                    intent.putExtra("galleryType", "common");
                    startActivity(intent);
                }
                if (!AdConfig.startAppShowId.equals("")) {
                    StartAppAd.showAd(this);
                }
            }
        }

    }

    // Copies the bundled raw resource to the blank audio path
    public boolean copyFfmpegBinary() {
        boolean flag = false;
        // The raw resource R.raw.ffmpeg is opened through the base context's resources and read
        // fully into memory before any output file is opened.
        InputStream in = getBaseContext().getResources().openRawResource(R.raw.ffmpeg);
        byte[] buffer;
        try {
            // available() sets the buffer size, and a single read() fills it before the stream is
            // closed.
            int size = in.available();
            buffer = new byte[size];
            final int read = in.read(buffer);
            in.close();
        } catch (IOException e1) {
            // A read failure returns false before any output file is created.
            return false;
        }
        FileOutputStream fos = null;
        try {
            // getBlankAudioPath() creates MergedVideos if needed, and FileOutputStream replaces
            // any existing blank.mp3 with the buffer's bytes.
            fos = new FileOutputStream(getBlankAudioPath());
            fos.write(buffer);
            fos.flush();
            fos.close();
            return true;
        } catch (FileNotFoundException e) {
            // Returned when the output file cannot be opened, for example when the MergedVideos
            // folder could not be created.
            return false;
        } catch (IOException e) {
            // On a write failure the stream is closed before false is returned, and a failure of
            // that close is ignored.
            try {
                fos.close();
            } catch (IOException e2) {
            }
            return false;
        }
    }

    /**
     * Cancel button of the permission dialog: shows a long toast saying storage permission is
     * needed and cancels the dialog, so the launch that asked for permission is dropped until the
     * user taps again.
     */
    class VideoPopupListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(final DialogInterface dialogInterface, final int i) {
            Toast.makeText(Micromp_FirstActivity.this, "Video Popup needs Write Storage Permission to work.", Toast.LENGTH_LONG).show();
            dialogInterface.cancel();
        }
    }

    /**
     * Lifecycle logging only; onStop and onPause below also just log and call super.
     */
    @Override
    protected void onStart() {
        Log.e("Micromp_FirstActivity", "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.e("Micromp_FirstActivity", "Micromp_FirstActivity OnStop jordan");
        super.onStop();
    }

    /**
     * Clears the static instance so the field does not keep a destroyed activity reachable.
     */
    @Override
    protected void onDestroy() {
        Log.e("Micromp_FirstActivity", "Micromp_FirstActivity On destroy jordan");
        instance = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.e("Micromp_FirstActivity", "Micromp_FirstActivity onpause jordan");

        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only request 3231 with RESULT_OK finishes the activity. Result code 1 from the settings
     * screens reaches only super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3231 is the code onBackPressed uses for the exit screen; a cancelled exit screen leaves
        // this activity open.
        if (requestCode == 3231 && resultCode == RESULT_OK) {
            instance.finish();
        }
    }

    /**
     * Back does not finish directly: it opens Micromp_ActivityExitApp for result 3231, and
     * onActivityResult decides whether to finish.
     */
    @Override
    public void onBackPressed() {
        startActivityForResult(new Intent(this, Micromp_ActivityExitApp.class), 3231);
    }

    /**
     * Settings open for result code 1, the same code the permission settings screen uses;
     * onActivityResult takes no action for either.
     */
    public void onclickSettingsBtn(View v) {
        startActivityForResult(new Intent(this, Micromp_SettingsActivity.class), 1);
    }


    /**
     * Logs the low-memory event after calling super; nothing is released here.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e("Low_Memory", "Micromp_FirstActivity low memory jordan");
    }

}
