/*
 * Robolectric tests of Micromp_FirstActivity's set-up and buttons. With storage granted, set-up
 * leaves a non-empty blank audio file, and the trim button opens the gallery with its extras.
 * Without storage, a button first sends a WRITE permission request and starts the gallery only
 * after a granted result. A crash flag with a recent time shows the crash dialog once and clears
 * the flag; back then starts the exit screen for a result, and an OK result finishes the activity.
 */
package com.dorsalia.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import host.Media;
import micromp.video.editor.pro.R;
import unnamed.PrefsStore;

/** The start: the main screen's start-up work and where its buttons lead. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Both storage permissions, granted together wherever a test needs storage.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        Media.install();
    }

    @Test
    public void trimButtonOpensTheGalleryWithItsFlag() {
        // Granted before the activity is built, so set-up already runs with storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Micromp_FirstActivity activity = Robolectric.buildActivity(Micromp_FirstActivity.class).setup().get();
        // Set-up must already have written a non-empty file at the blank audio path.
        assertTrue("blank audio copied", new File(Micromp_FirstActivity.getBlankAudioPath()).length() > 0);

        activity.findViewById(R.id.trimVideoBtn).performClick();

        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Ig_GalleryActivityNew.class.getName(), gallery.getComponent().getClassName());
        assertEquals("trimvideo", gallery.getStringExtra("flag"));
        assertEquals("video", gallery.getStringExtra("inputType"));
        assertEquals("common", gallery.getStringExtra("galleryType"));
    }

    @Test
    public void withoutStorageAButtonAsksFirstAndOpensTheGalleryOnceGranted() {
        // No permission is granted here, so the click has to go through the permission request.
        Micromp_FirstActivity activity = Robolectric.buildActivity(Micromp_FirstActivity.class).setup().get();

        activity.findViewById(R.id.mergeVideoBtn).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // On Robolectric the permission request is itself a started intent. Since nothing follows
        // it, the gallery waits for the result.
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The platform grants READ with WRITE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Request code 1 with WRITE granted stands in for the platform's answer. READ is granted
        // first, so the activity's own check passes too.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Mergevideo", shadowOf(activity).getNextStartedActivity().getStringExtra("flag"));
    }

    @Test
    public void aRecentCrashIsReportedOnceAndBackAsksToExit() {
        // The crash time is now, so the crash counts as recent.
        PrefsStore.putBoolean(RuntimeEnvironment.getApplication(), PrefsStore.KEY_APP_CRASHED, true);
        PrefsStore.putLong(RuntimeEnvironment.getApplication(), PrefsStore.KEY_CRASH_TIME, System.currentTimeMillis());
        Micromp_FirstActivity activity = Robolectric.buildActivity(Micromp_FirstActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof Micromp_FirstActivity.CrashDialog);
        // The flag is cleared as the dialog is shown, so the next start reports nothing.
        assertFalse(PrefsStore.getBoolean(activity, PrefsStore.KEY_APP_CRASHED));

        activity.onBackPressed();
        // Back opens the exit screen for a result, with request code 3231.
        ShadowActivity.IntentForResult exitForResult = shadowOf(activity).getNextStartedActivityForResult();
        Intent exit = exitForResult.intent;
        assertEquals(Micromp_ActivityExitApp.class.getName(), exit.getComponent().getClassName());
        assertEquals(3231, exitForResult.requestCode);
        // Feeding OK back under that request is what makes the activity finish.
        shadowOf(activity).receiveResult(exit, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
    }
}
