/*
 * Shows the user's saved output media in a pager with one tab per category, and lets them share,
 * rename or delete files from it. onCreate finds the views, wires three toolbar buttons and can
 * mount banner ads. It then builds one tab per entry of EditorTabs.tabTitles and attaches an
 * OutputPagerAdapter with the same count, and listeners keep the tab strip and the pager in step.
 * The static instance field holds the live activity; share, rename, delete and the dp helper go
 * through it, so they need the activity to be created and not yet destroyed. After each change to
 * files on disk the media scanner runs, and its callback refreshes the pager adapter on the UI
 * thread.
 */
package com.dorsalia.videoeditor.outputGallery;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.g;
import com.facebook.ads.h;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.Random;

import micromp.video.editor.pro.R;

import unnamed.bcg;
import unnamed.bci;
import unnamed.bcj;
import unnamed.AppPrefs;
import unnamed.AdConfig;
import unnamed.EditorTabs;
import unnamed.OutputItem;
import unnamed.OutputPagerAdapter;

@SuppressLint("ResourceType")
public class Micromp_ActivityOutputGallery extends AppCompatActivity implements TabLayout.OnTabSelectedListener{
    /**
     * Shared statically and overwritten on every creation from the column_count_outputlist integer
     * resource in initViews, so the default of 2 only holds before the first onCreate.
     */
    public static int columnCount = 2;

    private TabLayout tabLayout;
    /**
     * Preferences object whose view mode is read as 1 or 2; that value decides which icon the
     * toggle button shows.
     */
    AppPrefs viewMode;
    OutputPagerAdapter pagerAdapter;

    /**
     * Set in initViews and cleared in onDestroy; most dialog, content resolver and refresh code
     * reaches the activity through this field rather than through this.
     */
    public static Micromp_ActivityOutputGallery instance;
    ImageButton viewToggleButton, backButton, tabsButton;
    public ViewPager viewPager;
    private Banner adBanner;

    public static Uri getAlbumArtUri(Context contex,Long MusicAlbumID) {
        Uri albumArtUri = null;
        try {
            albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), MusicAlbumID);
            Log.d("URILOG", "getAlbumartUri: "+albumArtUri);
        } catch (Error e) {
        } catch (Exception e) {
        }
        return albumArtUri;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, which is why this
        // call and the fullscreen flag come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.micromp_activity_output_gallery);

        // initViews must run first, because it looks up the three buttons and the preferences
        // object that setButtonListeners and updateViewButtonIcon then use.
        initViews();
        setButtonListeners();

        // Ads are set up only when AdConfig.showAds is on, and adBanner is assigned only inside
        // this branch.
        if(AdConfig.showAds){
            h adView;
            // The h built with the configured banner ID is added to banner_container before a() is
            // called on it. Its listener below either hides the StartApp banner or brings in a
            // Google AdView, depending on which callback fires.
            adView = new h(this, AdConfig.fbBannerId, g.c);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.a();
            adBanner = (Banner) findViewById(R.id.startAppBanner);

            adView.setAdListener(new com.facebook.ads.d() {
                @Override
                public void a(com.facebook.ads.a ad, com.facebook.ads.c adError) {
                    // fall back to an AdMob banner when the Facebook banner fails
                    final LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
                    AdView adView = new AdView(Micromp_ActivityOutputGallery.this);
                    // The Google AdView gets its size and ad unit before a() is given the built
                    // request. It is appended to the same banner_container, and the StartApp
                    // banner is hidden straight away.
                    adView.setAdSize(bcj.a);
                    adView.setAdUnitId(AdConfig.adUnitId);
                    bci adRequest = new bci.a().a();
                    adView.a(adRequest);
                    adContainer.addView(adView);
                    adBanner.hideBanner();
                    // The no-argument callback hides the StartApp banner again. The int callback
                    // shows it as a last option, but only when a StartApp banner ID is configured.
                    adView.setAdListener(new bcg(){
                        @Override
                        public void a() {
                            super.a();
                            adBanner.hideBanner();
                        }

                        @Override
                        public void a(int error) {
                            super.a(error);
                            if(AdConfig.startAppBannerId != "")
                                adBanner.showBanner();
                        }
                    });
                }

                @Override
                public void a(com.facebook.ads.a ad) {
                    adBanner.hideBanner();
                }

                @Override
                public void b(com.facebook.ads.a ad) {

                }

                @Override
                public void c(com.facebook.ads.a ad) {

                }
            });
        }

        updateViewButtonIcon();

        // Tab titles must be set up before they are counted here, and before setupViewPager sizes
        // the adapter from the same list, so tabs and pages line up one to one. With five titles,
        // for example, the count exceeds 4 and the strip becomes scrollable; four or fewer stay
        // fixed.
        EditorTabs.initTabTitles();
        if(EditorTabs.tabTitles.size() > 4)
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < EditorTabs.tabTitles.size(); i++){
            tabLayout.addTab(tabLayout.newTab().setText(EditorTabs.tabTitles.get(i).toString()));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        // The listener is attached only after all tabs exist. Adding the first tab to an empty
        // TabLayout selects it, and viewPager stays null until setupViewPager runs on the next
        // line, so an earlier listener would call setCurrentItem on null.
        tabLayout.addOnTabSelectedListener(this);
        setupViewPager();
    }

    private void setButtonListeners() {
        tabsButton.setOnClickListener(new TabOptionsClickListener());
        backButton.setOnClickListener(new BackClickListener());
        viewToggleButton.setOnClickListener(new ViewToggleClickListener());
    }

    /**
     * Mode 1 shows the list icon and mode 2 the grid icon; any other stored value leaves the
     * button's background as the layout set it.
     */
    private void updateViewButtonIcon() {
        if (viewMode.getViewMode() == 1)
            viewToggleButton.setBackgroundResource(R.drawable.mycreations_list_icon);
        else if (viewMode.getViewMode() == 2)
            viewToggleButton.setBackgroundResource(R.drawable.mycreations_grid_icon);
    }

    class TabOptionsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showTabOptions();
        }
    }

    class BackClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Flips the stored view mode from 1 to 2 or from 2 to 1 and swaps the icon to match. The
     * refresh is scheduled even when the mode was neither, in which case nothing else changes.
     */
    class ViewToggleClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if (viewMode.getViewMode() == 1) {
                viewMode.setViewMode(2);
                viewToggleButton.setBackgroundResource(R.drawable.mycreations_grid_icon);
            } else if (viewMode.getViewMode() == 2) {
                viewMode.setViewMode(1);
                viewToggleButton.setBackgroundResource(R.drawable.mycreations_list_icon);
            }
            // onClick already runs on the UI thread, so runOnUiThread runs this refresh at once,
            // through instance, which is this activity while it is alive.
            runOnUiThread(new ToggleRefreshRunnable());
        }

        class ToggleRefreshRunnable implements Runnable {
            @Override
            public void run() {
                instance.pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab and pager stay in step both ways: picking a tab moves the pager, and
        // PageChangeListener.onPageSelected selects the tab. Selecting a tab that is already
        // selected lands in onTabReselected, which does nothing, so the two listeners do not call
        // each other without end.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        /**
         * Written by onPageScrolled: scrollPosition is the index of the left page, and isScrolling
         * is true while the pager sits between pages.
         */
        boolean isScrolling;
        int scrollPosition;

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int pos, float posOffset, int posY) {
            scrollPosition = pos;
            // Both offsets are zero only when a page is exactly in place. For example, pos 1 with
            // offset 0.3 means a drag between pages 1 and 2, so isScrolling becomes true.
            if(posOffset == 0 && posY == 0)
                isScrolling = false;
            else
                isScrolling = true;
        }

        @Override
        public void onPageSelected(int pos) {
            // getTabAt returns null for a position with no tab; the pager and the strip both have
            // tabTitles.size() entries, so every page index has a tab.
            tabLayout.getTabAt(pos).select();
        }
    }

    private void setupViewPager() {
        // The adapter gets the tab count when it is built, so it must be created after
        // EditorTabs.initTabTitles has filled the list.
        pagerAdapter = new OutputPagerAdapter(getSupportFragmentManager(), EditorTabs.tabTitles.size());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setBackgroundColor(Color.parseColor("#FFFFFF"));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    private void initViews() {
        // Read each time the activity is created, so a different resource configuration can give a
        // different column count.
        columnCount = getResources().getInteger(R.integer.column_count_outputlist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        // Published before the rest of onCreate runs; dialogs, content resolver calls and dpToPx
        // all go through instance.
        instance = this;

        viewMode = AppPrefs.getInstance(Micromp_ActivityOutputGallery.this);

        viewToggleButton = (ImageButton) findViewById(R.id.btnView);
        backButton = (ImageButton) findViewById(R.id.btnBack);
        tabsButton = (ImageButton) findViewById(R.id.btnTabs);
    }

    /**
     * type "V" or "A" picks the video or audio wording, and any other value is worded as an image.
     * Nothing is removed until the user presses OK.
     */
    public void confirmDelete(final String path, String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(instance);
        builder.setTitle("Delete");
        if (type.equals("V"))
            builder.setMessage("Do you really want to delete this video?");
        else if (type.equals("A"))
            builder.setMessage("Do you really want to delete this Audio?");
        else
            builder.setMessage("Do you really want to delete this Image?");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The index row and the file are removed first, on the UI thread. The scan of the
                // deleted path then runs on a new thread so the media index catches up, and its
                // completion callback hops back to the UI thread to refresh the pager.
                deleteFromMediaStore(path);
                new Thread(new DeleteScanRunnable()).start();
            }

            class DeleteScanRunnable implements Runnable {
                @Override
                public void run() {
                    MediaScannerConnection.scanFile(instance.getApplicationContext(),
                            new String[]{path}, null, new DeleteScanCompletedListener());
                }

                class DeleteScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        runOnUiThread(new DeleteRefreshRunnable());
                    }
                    class DeleteRefreshRunnable implements Runnable {
                        @Override
                        public void run() {
                            instance.pagerAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        builder.setNegativeButton("Cancel", new DeleteCancelListener());
        builder.create().show();
    }

    /**
     * Removes the matching row from the external video table by exact DATA match, then deletes the
     * file itself if it exists. The row delete targets only the video table; both callers follow
     * it with a media scan of the path.
     */
    private void deleteFromMediaStore(final String path) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = instance.getContentResolver();
        String where = MediaStore.Video.Media.DATA+"=?";
        resolver.delete(uri, where, new String[]{path});
        File file = new File(path);
        if(file != null){
            if(file.exists())
                file.delete();
        }
    }

    /**
     * The work is posted to a Handler on the calling thread's looper, so it runs after the current
     * message finishes. Type "V" shares as video/mp4, "A" as audio/mp3 and anything else as
     * image/jpeg, and the file is passed as a media content URI rather than a file path.
     */
    public void shareFile(final String path, final String type) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT, "Videos Editor");
                String strPath = "";
                if (type.equals("V")) {
                    strPath = getVideoUri(instance, path);
                    share.setType("video/mp4");
                } else if (type.equals("A")) {
                    strPath = getAudioUri(instance, path);
                    share.setType("audio/mp3");
                } else {
                    strPath = getImageUri(instance, path);
                    share.setType("image/jpeg");
                }
                // A null URI means the file has no row in the media index yet, and the share is
                // then dropped without any message to the user.
                if (strPath == null)
                    return;
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(strPath));
                try {
                    // If no app can handle the chooser, ActivityNotFoundException is caught and
                    // nothing happens.
                    instance.startActivity(Intent.createChooser(share, "Upload file via:"));
                } catch (ActivityNotFoundException ex) {
                }
            }
        });
    }

    public String getVideoUri(Context context, String file) {
        ContentResolver cr = context.getContentResolver();
        String fileName = file;
        Uri videos = MediaStore.Video.Media.getContentUri("external");
        String[] projection = {MediaStore.Video.VideoColumns._ID};
        String where = MediaStore.Video.Media.DATA + " LIKE ?";
        // DATA is matched with LIKE, so any '%' or '_' in the path acts as a wildcard. A file that
        // is not yet in the video index gives no row, and null is returned.
        Cursor cursor = cr.query(videos, projection, where, new String[]{fileName}, null);
        // Only the first matching row is used; -1 marks no match and becomes null below.
        long Id = cursor.moveToFirst() ? cursor.getLong(cursor.getColumnIndex(projection[0])) : -1;
        cursor.close();
        if (Id != -1)
            return videos.toString()+"/"+Id;
        else
            return null;
    }

    /**
     * Runs the same lookup as getVideoUri against the external audio table; a match with ID 5
     * gives the audio table URI followed by /5.
     */
    public String getAudioUri(Context context, String file) {
        ContentResolver cr = context.getContentResolver();
        String fileName = file;
        Uri videos = MediaStore.Audio.Media.getContentUri("external");
        String[] projection = {MediaStore.Video.VideoColumns._ID};
        String where = MediaStore.Audio.Media.DATA + " LIKE ?";
        Cursor cursor = cr.query(videos, projection, where, new String[]{fileName}, null);
        long Id = cursor.moveToFirst() ? cursor.getLong(cursor.getColumnIndex(projection[0])) : -1;
        cursor.close();
        if (Id != -1)
            return videos.toString()+"/"+Id;
        else
            return null;
    }

    /**
     * Runs the same lookup against the external images table; shareFile uses it for every type
     * other than "V" and "A".
     */
    public String getImageUri(Context context, String file) {
        ContentResolver cr = context.getContentResolver();
        String fileName = file;
        Uri videos = MediaStore.Images.Media
                .getContentUri("external");
        String[] projection = {MediaStore.Images.ImageColumns._ID};
        String where = MediaStore.Images.Media.DATA + " LIKE ?";
        Cursor cursor = cr.query(videos, projection, where, new String[]{fileName}, null);
        long Id = cursor.moveToFirst() ? cursor.getLong(cursor.getColumnIndex(projection[0])) : -1;
        cursor.close();
        if (Id != -1)
            return videos.toString()+"/"+Id;
        else
            return null;
    }

    /**
     * filePath is the file to rename, fileType is the extension put on the new name without its
     * dot, and type only picks the prompt wording, as in confirmDelete. The field starts with the
     * old name minus its extension, so /x/clip.mp4 shows clip.
     */
    public void showRenameDialog (final String filePath, final String fileType, final String type) {
        AlertDialog.Builder alert = new AlertDialog.Builder(instance);
        final EditText editText = new EditText(instance);
        final File temp_file = new File(filePath);
        final String file_name = temp_file.getName();
        final String parent_path = temp_file.getParent();

        editText.setPadding(5, 5, 0, 0);
        editText.setText(removeExtension(file_name));

        alert.setTitle("Rename");
        if(type.equals("A"))
            alert.setMessage("Enter a new Audio name");
        else if(type.equals("V"))
            alert.setMessage("Enter a new Video name");
        else
            alert.setMessage("Enter a new Image name");

        LinearLayout container = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setOrientation(LinearLayout.VERTICAL);
        params.leftMargin = 10;
        params.rightMargin = 10;
        editText.setLayoutParams(params);
        // View.setBackground exists only from API 16, so older devices keep the default field
        // background. The 2-pixel blue TextView added below serves as the underline.
        if (Build.VERSION.SDK_INT >= 16) {
            editText.setBackground(null);
        }
        container.addView(editText);

        TextView tView = new TextView(instance);
        tView.setBackgroundColor(Color.parseColor("#4fa2f2"));
        tView.setHeight(2);
        container.addView(tView);

        alert.setView(container);

        // Places the cursor after the name; for "clip" that is position 4.
        editText.setSelection(editText.getText().toString().trim().length());
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener () {
            public void onClick(DialogInterface dialog, int id) {
                // A blank name, or one starting with a dot, is rejected with a toast, and the
                // dialog still closes.
                if (editText.getText().toString().equals("") || editText.getText() == null || editText.getText().toString().startsWith(".")) {
                    Toast.makeText(instance,"Pl. Enter Valid name,Special char not allowed",Toast.LENGTH_SHORT).show();
                } else {
                    // Leaving the name unchanged does nothing. Otherwise the new path is the old
                    // folder plus the typed name plus "." and fileType, so typing holiday for
                    // /x/clip.mp4 with fileType mp4 gives /x/holiday.mp4.
                    if (!editText.getText().toString().equals(removeExtension(file_name))){
                        String old_file_path = filePath;
                        String new_file_name = editText.getText().toString()+"."+fileType;
                        String rename_Mp3File_name = Environment.getExternalStorageDirectory().getPath() + "/Video_Mp3/" + editText.getText() + ".mp3";
                        String rename_new_file_path = parent_path +"/"+ new_file_name;
                        final File from = new File(old_file_path);
                        final File to = new File(rename_new_file_path);
                        // An existing target is never overwritten; the rename stops with a toast.
                        if (to.exists()) {
                            Toast.makeText(instance, "A file with this name already exists", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The rename is done as a copy and then a delete. copyFile reports no
                        // errors, so success is judged by the copy existing with the same byte
                        // length as the source; otherwise the partial copy is removed and the
                        // source stays as it was.
                        copyFile(from, to);
                        if (!to.exists() || to.length() != from.length()) {
                            to.delete();
                            Toast.makeText(instance, "Rename failed", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only after a verified copy are the old index row and the old file
                        // removed. Both paths are then scanned on a new thread, so the new file is
                        // indexed and the old one drops out, and each completed path triggers a
                        // pager refresh on the UI thread.
                        deleteFromMediaStore(old_file_path);
                        try {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    MediaScannerConnection.scanFile(instance,
                                            new String[] {to.getAbsolutePath(), from.getAbsolutePath()},
                                            null,new RenameScanListener());
                                }
                                class RenameScanListener implements MediaScannerConnection.OnScanCompletedListener {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        runOnUiThread(new RenameRefreshRunnable());
                                    }
                                    class RenameRefreshRunnable implements Runnable {
                                        @Override
                                        public void run(){
                                            instance.pagerAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }).start();
                        } catch (Exception err) {}
                    }
                }
            }
        });
        alert.setNegativeButton("Cancel", new RenameCancelListener());
        alert.create().show();
    }

    /**
     * Empty handler; the dialog closes on its own when the button is pressed.
     */
    class RenameCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    class DeleteCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
        }
    }

    /**
     * Copies the whole file in one FileChannel.transferFrom call. A missing source returns before
     * the target is created, and any other Throwable is swallowed, so callers must check the
     * result themselves, as showRenameDialog does by comparing lengths.
     */
    private void copyFile(File fromFile, File toFile) {
        FileChannel source = null;
        FileChannel destination = null;
        try {
            if (!fromFile.exists()) {
                return;
            }
            source = new FileInputStream(fromFile).getChannel();
            // Opening the output stream creates the target file, or empties it if it already
            // exists.
            destination = new FileOutputStream(toFile).getChannel();
            if (destination != null && source != null) {
                destination.transferFrom(source, 0, source.size());
            }
        } catch(Throwable err){
            // copy failures are ignored
        } finally {
            // Both channels are closed even after a failed copy, and a close error is only
            // printed.
            try {
                if (source != null) {
                    source.close();
                }
                if ( destination != null){
                    destination.close();
                }
            } catch(IOException err){
                err.printStackTrace();
            }
        }
    }

    /**
     * Closes the gallery, the same as the back button.
     */
    public void actFinish(final View view){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference stops it holding on to a finished activity; code that goes
        // through instance after this point has no activity to use.
        instance = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressLint("ResourceType")
    public void showTabOptions() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tab_options);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow()
                .getAttributes());

        wmlp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        wmlp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
        wmlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // The custom size, gravity and cleared dim flag are applied after show(). The attributes
        // were first copied from the dialog's own window, so its other settings are kept.
        dialog.getWindow().setAttributes(wmlp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout buttonParentLayout = (LinearLayout)dialog.findViewById(R.id.buttonParentLayout);
        Button[] but = new Button[EditorTabs.tabTitles.size()];

        for (int a = 0; a < EditorTabs.tabTitles.size(); a++) {
            // b is a final copy of the loop index, so each click listener keeps its own page
            // number.
            final int b = a;
            but[a] = new Button(this);
            but[a].setText(EditorTabs.tabTitles.get(b).toString());
            but[a].setLayoutParams(new LinearLayout.LayoutParams(dpToPx(180), dpToPx(40)));
            but[a].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            but[a].setPadding(dpToPx(20), 0, 0, 0);
            but[a].setTextColor(ContextCompat.getColor(this, R.color.color_my_creations_popup_text));
            but[a].setBackgroundColor(Color.TRANSPARENT);
            buttonParentLayout.addView(but[a]);

            // Dividers go only between buttons, so three tabs give three buttons and two 1 dp
            // lines, each with 4 dp side margins.
            if (a < EditorTabs.tabTitles.size() - 1){
                View v = new View(this);
                v.setBackgroundColor(ContextCompat.getColor(this, R.color.color_my_creations_popup_bg_line));
                v.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        dpToPx(1)));
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                params.leftMargin = dpToPx(4);
                params.rightMargin = dpToPx(4);
                buttonParentLayout.addView(v);
            }

            but[a].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(b);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Cuts at the last dot only: clip.final.mp4 gives clip.final, a name with no dot comes back
     * unchanged, and .hidden gives an empty string.
     */
    public String removeExtension(String s) {
        int index = s.lastIndexOf('.');
        return index != -1 ? s.substring(0, index) : s;
    }

    /**
     * Converts with the screen density and rounds to the nearest pixel by adding 0.5 before
     * truncating. 180 dp at density 2.0 is 360.5, giving 360, and 1 dp at density 1.5 is 2.0,
     * giving 2.
     */
    public int dpToPx(int dp) {
        float density = instance.getResources().getDisplayMetrics().density;
        return (int) ((float) dp * density + 0.5f);
    }

    /**
     * Draws a number from 1 to 3 until it is no larger than the list size. A list of two can only
     * yield 1 or 2, and a list of three or more yields any of 1 to 3 with equal chance.
     */
    public int pickRandomCount(final List<OutputItem> list) {
        int number;
        do {
            number = new Random().nextInt(3) + 1;
        } while (list.size() < number);
        return number;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
