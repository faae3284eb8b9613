/*
 * Drives the main screen, settings, in-app purchase and exit screens under Robolectric, and checks
 * the intents and dialogs they produce. Before each test, start marks the upgrade item as not
 * owned through BillingHelper and builds the main activity. settings() clicks the button labelled
 * Settings and builds what it started through next(), which first asserts the started class.
 * idle() runs the main looper between steps, so dialogs posted by the purchase flow have appeared
 * before they are read.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.dorsalia.videoeditor.activity.InAppActivity;
import com.dorsalia.videoeditor.activity.Micromp_ActivityExitApp;
import com.dorsalia.videoeditor.activity.Micromp_FirstActivity;
import com.dorsalia.videoeditor.activity.Micromp_SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import micromp.video.editor.pro.R;
import unnamed.BillingHelper;

/** Settings (upgrade, destination folder, rate, share, more apps) and the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Built fresh before each test.
     */
    Micromp_FirstActivity main;

    @Before
    public void start() {
        // Ownership has to be set before any InAppActivity is built. The restore test overrides it
        // to true before building one.
        BillingHelper.setOwnedForTest("videoeditor0001", false);
        main = Robolectric.buildActivity(Micromp_FirstActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next activity started from from, fails unless its class is type, and builds that
     * class from the same intent so its extras carry over.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = JobSupport.nextActivity(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Finds the button by its text among the decor view's touchables. If none matches, nothing
     * starts and next throws on the null intent.
     */
    Micromp_SettingsActivity settings() {
        for (View v : main.getWindow().getDecorView().getTouchables()) {
            if (v instanceof Button && ((Button) v).getText().toString().equals("Settings")) {
                v.performClick();
            }
        }
        return next(main, Micromp_SettingsActivity.class);
    }

    @Test
    public void upgradeOffersThePurchaseAndEndsUnpaid() {
        Micromp_SettingsActivity settings = settings();
        settings.findViewById(R.id.btnUpgrade).performClick();
        InAppActivity inApp = next(settings, InAppActivity.class);
        // Idling lets posted work run before the latest dialog is read.
        idle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.purchage).performClick();
        idle();
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        // The purchase ends in this error dialog, and the message stops right after the colon.
        assertEquals("Error purchasing: ", shadowOf(result).getMessage().toString());
        result.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // The neutral button closes the error and finishes InAppActivity.
        assertTrue(inApp.isFinishing());

        // Built directly, without going through settings, a second InAppActivity shows the offer
        // again, and its cancel button finishes it.
        InAppActivity again = Robolectric.buildActivity(InAppActivity.class).setup().get();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.purchage_cancel).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void anOwnedUpgradeIsRestored() {
        // Marked as owned before the activity is built, the upgrade is reported as restored.
        BillingHelper.setOwnedForTest("videoeditor0001", true);
        Robolectric.buildActivity(InAppActivity.class).setup();
        idle();
        assertEquals("You have successfully restored your pre-purchased app.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void storeLinksOpenTheMarketOrElseTheWeb() {
        Micromp_SettingsActivity settings = settings();
        settings.findViewById(R.id.btnRate).performClick();
        // With no resolver checks, rate opens a market: link for this package.
        assertEquals(Uri.parse("market://details?id=" + settings.getPackageName()), JobSupport.nextActivity(settings).getData());
        settings.findViewById(R.id.btnMoreApps).performClick();
        assertEquals("market", JobSupport.nextActivity(settings).getData().getScheme());

        // checkActivities(true) makes startActivity fail for intents that nothing resolves, so the
        // market intents now fail. The buttons must then fall back to the web links registered
        // below.
        shadowOf(settings.getApplication()).checkActivities(true);
        String rateWeb = "http://play.google.com/store/apps/details?id=" + settings.getPackageName();
        String moreWeb = "http://play.google.com/store/search?q=pub:Example+Studio";
        for (String web : new String[] {rateWeb, moreWeb}) {
            shadowOf(settings.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        }
        settings.findViewById(R.id.btnRate).performClick();
        assertEquals(Uri.parse(rateWeb), JobSupport.nextActivity(settings).getData());
        settings.findViewById(R.id.btnMoreApps).performClick();
        assertEquals(Uri.parse(moreWeb), JobSupport.nextActivity(settings).getData());
    }

    @Test
    public void shareAndDestinationFolder() {
        Micromp_SettingsActivity settings = settings();
        settings.findViewById(R.id.btnShare).performClick();
        Intent chooser = JobSupport.nextActivity(settings);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Video Editor! Get it today."));

        settings.findViewById(R.id.btnDestinationFolder).performClick();
        // With nothing registered to view the folder, no activity starts.
        assertNull(JobSupport.nextActivity(settings));
        // A handler with package and activity names is registered for viewing the VideoEditors
        // folder as resource/folder. The same button then opens it.
        Intent folder = new Intent(Intent.ACTION_VIEW).setDataAndType(
                Uri.parse(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors"), "resource/folder");
        ResolveInfo files = new ResolveInfo();
        files.activityInfo = new android.content.pm.ActivityInfo();
        files.activityInfo.packageName = "files.app";
        files.activityInfo.name = "files.app.Browse";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(folder, files);
        settings.findViewById(R.id.btnDestinationFolder).performClick();
        assertEquals(folder.getData(), JobSupport.nextActivity(settings).getData());
    }

    @Test
    public void exitClosesTheAppAndCancelOrOutsideOnlyItself() {
        main.onBackPressed();
        // Back on the main screen starts the exit screen for a result with request code 3231. peek
        // leaves it queued for next() to take.
        assertEquals(3231, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        Micromp_ActivityExitApp exit = next(main, Micromp_ActivityExitApp.class);
        // Cancel finishes only the exit screen.
        exit.findViewById(R.id.btnCancel).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        exit = next(main, Micromp_ActivityExitApp.class);
        // A click on topLayout also finishes only the exit screen.
        exit.findViewById(R.id.topLayout).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        exit = next(main, Micromp_ActivityExitApp.class);
        // Back on the exit screen is ignored.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.btnExit).performClick();
        assertTrue(exit.isFinishing());
        // Exit returns RESULT_OK, and the main screen finishes as well.
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        assertTrue(main.isFinishing());
    }
}
