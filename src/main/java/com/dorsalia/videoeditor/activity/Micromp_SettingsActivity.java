/*
 * Settings screen with a back button and five option rows. onCreate inflates the layout, restyles
 * the title and gives each row two listeners: a press-highlight touch listener and a click
 * listener that starts another screen or an external intent. The targets are the in-app purchase
 * screen, a folder viewer, the store page, a share chooser and a publisher search. A static field
 * points at the live activity from onCreate until onDestroy.
 */
package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import micromp.video.editor.pro.R;

public class Micromp_SettingsActivity extends Activity {

    ImageButton backButton;
    LinearLayout upgradeButton;
    LinearLayout destinationFolderButton;
    LinearLayout rateButton;
    LinearLayout shareButton;
    LinearLayout moreAppsButton;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no settings screen is
     * alive; other code can reach the open screen through it.
     */
    public static Micromp_SettingsActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.micromp_activity_settings);
        instance = this;

        backButton = (ImageButton) findViewById(R.id.backButton);
        // Must run after setContentView, because it looks up the centerText view in the inflated
        // layout.
        styleCenterText();
        backButton.setOnClickListener(new BackClickListener());

        upgradeButton = (LinearLayout) findViewById(R.id.btnUpgrade);
        destinationFolderButton = (LinearLayout) findViewById(R.id.btnDestinationFolder);
        rateButton = (LinearLayout) findViewById(R.id.btnRate);
        shareButton = (LinearLayout) findViewById(R.id.btnShare);
        moreAppsButton = (LinearLayout) findViewById(R.id.btnMoreApps);

        // Each row gets its own PressHighlightListener, which keeps no state, so sharing one
        // instance would work the same.
        attachTouchListener(upgradeButton);
        attachTouchListener(destinationFolderButton);
        attachTouchListener(rateButton);
        attachTouchListener(shareButton);
        attachTouchListener(moreAppsButton);

        upgradeButton.setOnClickListener(new UpgradeClickListener());
        destinationFolderButton.setOnClickListener(new DestinationFolderClickListener());
        rateButton.setOnClickListener(new RateClickListener());
        shareButton.setOnClickListener(new ShareClickListener());
        moreAppsButton.setOnClickListener(new MoreAppsClickListener());
    }

    private void attachTouchListener(View view) {
        view.setOnTouchListener(new PressHighlightListener());
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so the static field stops holding the destroyed activity.
        instance = null;
        super.onDestroy();
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();
        }
    }

    class UpgradeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(Micromp_SettingsActivity.this, InAppActivity.class));
        }
    }

    class DestinationFolderClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The external storage root plus "/VideoEditors" is parsed as a bare path, so the Uri
            // carries no scheme.
            Uri uri = Uri.parse(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "resource/folder");
            PackageManager pm = getPackageManager();
            // Only open the folder if some file manager can handle it
            if (intent.resolveActivityInfo(pm, 0) != null) {
                Micromp_SettingsActivity.this.startActivity(intent);
            }
        }
    }

    class RateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                // The market scheme opens the store app for this package; with no store app
                // installed, ActivityNotFoundException falls back to the same page over HTTP in a
                // browser.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        }
    }

    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    "Video Editor! Get it today.\n\nhttps://play.google.com/store/apps/details?id=com.example.videoeditor");
            // createChooser shows the picker on every tap instead of reusing a default share
            // target.
            startActivity(Intent.createChooser(shareIntent, "Share Video Editor with your friends."));
        }
    }

    class MoreAppsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                // Same store-then-browser fallback as rating, but as a publisher search.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Studio"));
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Example+Studio"));
                startActivity(intent);
            }
        }
    }

    class PressHighlightListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Tints the row's background with semi-transparent black drawn over its
                    // existing pixels while the finger is down.
                    view.getBackground().setColorFilter(0x4D000000, PorterDuff.Mode.SRC_ATOP);
                    view.invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                // CANCEL is handled with UP so a gesture taken over by a parent, such as a scroll,
                // does not leave the tint on.
                case MotionEvent.ACTION_CANCEL:
                    view.getBackground().clearColorFilter();
                    view.invalidate();
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own handling still runs
            // and the click listener fires.
            return false;
        }
    }

    public void styleCenterText() {
        TextView centralTextView = (TextView) findViewById(R.id.centerText);
        Typeface font = Typeface.createFromAsset(Micromp_SettingsActivity.this.getAssets(), "fonts/OpenSans_Bold.ttf");
        centralTextView.setTypeface(font);
        // Uppercases the layout's title text in the default locale, once per onCreate.
        centralTextView.setText(centralTextView.getText().toString().toUpperCase());
    }
}
