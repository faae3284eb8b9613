/*
 * Runs a media picker screen that lists device videos or images from MediaStore and captures new
 * clips or photos with the camera. In merge mode it collects up to ten clips that the user can
 * reorder, preview in sequence and hand off for merging. onCreate reads the flag, inputType and
 * galleryType extras, which later branches keep consulting, and builds either one of four reduced
 * grid layouts or the full gallery with a spinner, a draggable clip grid and an embedded player.
 * Camera capture passes through a runtime permission check and ends in onActivityResult, which
 * measures the file and then adds it to segments or forwards it to an editor. segments,
 * currentIndex and totalDuration are shared by the grid listeners, removeClip and playClip, and
 * MergeClickListener copies segments into the static mergeVideoPaths just before processing
 * starts.
 */
package com.dorsalia.videoeditor.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.dynamicgrid.Ig_DynamicGridView;
import com.facebook.ads.l;
import com.facebook.ads.o;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import micromp.video.editor.pro.R;
import unnamed.bcg;
import unnamed.bci;
import unnamed.bcm;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import unnamed.AdConfig;
import unnamed.AppPrefs;
import unnamed.PermissionPrefs;
import unnamed.PrefsStore;
import unnamed.BucketItem;
import unnamed.BucketGridAdapter;
import unnamed.SegmentItem;
import unnamed.SegmentGridAdapter;
import unnamed.DropDownAdapter;
import unnamed.GalleryAdapter;
import unnamed.GalleryItem;
import unnamed.StorageUtils;
import unnamed.DurationFormatter;
import unnamed.HorizontalMarginDecoration;
import unnamed.SettingsStore;
import unnamed.VerticalMarginDecoration;
import unnamed.GalleryNavigator;

public class Ig_GalleryActivityNew extends Activity implements MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Assigned at the very start of onCreate, before any layout is built. dpToPx reads the display
     * density through it and several GalleryNavigator calls receive it, so it must be set before
     * those run. It keeps pointing at the most recently created instance.
     */
    public static Ig_GalleryActivityNew instance = null;
    /**
     * Static list of clip paths that outlives the activity. clearSelections empties it on every
     * onCreate, and MergeClickListener refills it from segments, in their current order, right
     * before processing begins.
     */
    public static ArrayList<String> mergeVideoPaths = new ArrayList<>();
    public int status = 0;
    public final int cameraRequestCode = 2;
    Button playPauseButton;
    public List<String> spinnerItems = new ArrayList<>();
    public BucketGridAdapter bucketAdapter;
    public GalleryAdapter galleryAdapter;
    TextView maxPositionText;
    public Button mergeDoneButton;
    public RelativeLayout halfView;
    LinearLayout playerLayout;
    PermissionPrefs permissionPrefs;
    public TextView photoCountText;
    RelativeLayout contentLayout;
    public Button selectButton;
    AppPrefs appPrefs;
    public TextView videoCounterText;
    DurationFormatter durationFormatter;
    /**
     * Holds the latest MediaStore query. loadGalleryItems and loadMediaList both close it before
     * returning, so once they finish it refers to a closed cursor and must not be read again.
     */
    public Cursor cursor;
    /**
     * Copied from captureFilePath only when the camera returns RESULT_OK, so it names the file the
     * camera app was asked to write. handleCapturedMedia and addClip read it.
     */
    public String capturedPath;
    /**
     * A FileProvider content URI on API 24 and above and a file URI below that. It is handed to
     * the camera app as the "output" extra.
     */
    public Uri captureUri;
    public Button cameraButton;
    VideoView videoView;
    private Handler progressHandler;
    private SeekBar seekBar;
    private l facebookInterstitial;
    private bcm interstitialAd;
    public SegmentGridAdapter segmentAdapter;
    public DropDownAdapter spinnerAdapter;
    public Button backButton;
    Button sizeChangeButton;
    /**
     * Set every time a capture intent is built, before the camera app starts, and read back in
     * onActivityResult. The result handling depends on this value still being in place when the
     * result arrives.
     */
    public String captureFilePath;
    public SettingsStore settingsStore;
    public TextView titleText;
    TextView currentPositionText;
    public int screenSize;
    public File captureDir;
    Button doneButton;
    long videoDuration;
    FrameLayout videoFrame;
    public Spinner gallerySpinner;
    public LinearLayout spinnerParent;
    public String galleryType;
    public Ig_DynamicGridView dynamicGrid;
    /**
     * Sum in ms of clip durations read from metadata. It grows on each accepted capture whose
     * duration can be read and shrinks in removeClip.
     */
    public long totalDuration = 0;
    /**
     * Position in segments of the clip the player shows or last showed. playClip, the tap and drag
     * listeners, the completion listeners and removeClip all move it, and removeClip resets it to
     * 0 whenever it would fall outside the list.
     */
    public int currentIndex = 0;
    public int columnCount = 2;
    public List<Integer> positions = new ArrayList<>();
    public List<String> imagePaths = new ArrayList<>();
    public List<String> selectedImages = new ArrayList<>();
    public String inputType;
    public String flag;
    private int pausedPosition = 0;
    /**
     * Ordered clip list for merge mode, capped at 10 entries by addClip. Its order is the merge
     * order, and DragListener swaps entries in place while the user drags.
     */
    public ArrayList<SegmentItem> segments = new ArrayList<>();
    /**
     * Shown by updateSelectedCount with two-digit padding. setupPhotoSelection adds
     * GalleryNavigator.getDefaultValue() to it once when the PicsVideo layout is set up.
     */
    public short selectedPhotoCount = 0;
    /**
     * 0 while halfView has its original height and 1 after the toggle has added 300 px. Each tap
     * flips it, so the height moves back and forth between two values.
     */
    int sizeToggleState;
    public RecyclerView galleryRecyclerView;

    /**
     * Starts at 1 and is set to 2 at the end of onCreate. handleBack takes its clear-and-exit
     * branch only when the value is 1, and GalleryNavigator.applySetting receives it.
     */
    public int launchState = 1;
    // Refreshes the seek bar and time labels while a clip is playing
    Runnable progressUpdater = new Runnable() {
        public void run() {
            if (Ig_GalleryActivityNew.this.videoView.isPlaying()) {
                // setMax and setProgress called from code pass fromUser false to
                // onProgressChanged, so these updates move the bar without seeking the video.
                Ig_GalleryActivityNew.this.seekBar.setMax(Ig_GalleryActivityNew.this.videoView.getDuration());
                Ig_GalleryActivityNew.this.seekBar.setProgress((int) ((long) Ig_GalleryActivityNew.this.videoView.getCurrentPosition()));
                long timeElapsed = Ig_GalleryActivityNew.this.videoView.getCurrentPosition();
                Ig_GalleryActivityNew.this.maxPositionText.setText(Ig_GalleryActivityNew.this.durationFormatter.formatDuration((long) Ig_GalleryActivityNew.this.videoView.getDuration()) + "");
                Ig_GalleryActivityNew.this.currentPositionText.setText(Ig_GalleryActivityNew.this.durationFormatter.formatDuration(timeElapsed) + "");
            }
            // Reposted on every run, even while paused or stopped, so the loop keeps firing every
            // 100 ms. Only onPause removes it from progressHandler.
            Ig_GalleryActivityNew.this.progressHandler.postDelayed(this, 100);
        }
    };

    /**
     * Builds a bci object through bci.a() calls and passes it to interstitialAd.a(). It runs once
     * during setup in onCreate and again at the end of the bcg callback b().
     */
    private void addTestDevice(){
        bci adRequest = new bci.a().b("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").a();
        Ig_GalleryActivityNew.this.interstitialAd.a(adRequest);
    }
    /**
     * Queries every row of the video or image table, newest first by datetaken, and turns each row
     * into a BucketItem holding bucket id, bucket name and file path. Duplicates are skipped
     * through contains, so which rows fold into one folder entry depends on BucketItem.equals. The
     * resulting list is shown in gridview12, and the cursor is closed before returning.
     */
    private void loadGalleryItems() {
        Uri galleryUri;
        String[] projection_0 = new String[]{"bucket_id", "bucket_display_name", "_data"};
        if (this.inputType.equals("video")) {
            galleryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            galleryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        this.cursor = getContentResolver().query(galleryUri, projection_0, null, null, new StringBuilder().append("datetaken").append(
                " DESC").toString());
        ArrayList<BucketItem> bucketDataList = new ArrayList<>();
        while (this.cursor != null && this.cursor.moveToNext()) {
            try {
                BucketItem item = new BucketItem(this.cursor.getInt(0), this.cursor.getString(1), this.cursor.getString(2), false);
                if (!bucketDataList.contains(item)) {
                    bucketDataList.add(item);
                }
            } catch (Throwable th) {
                if (this.cursor != null) {
                    this.cursor.close();
                }
            }
        }
        RecyclerView recyclerView_bucketList = (RecyclerView) findViewById(R.id.gridview12);
        // Emptiness is judged on the raw row count, not on the deduplicated list. With zero rows
        // the existing adapter is left in place and only a toast for the current input type
        // appears.
        boolean folderEmpty = this.cursor == null || this.cursor.getCount() <= 0;
        if (folderEmpty) {
            if (this.inputType.equals("video")) {
                Toast.makeText(this, getResources().getString(R.string.gallery_no_video_toast), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.gallery_no_images_toast), Toast.LENGTH_SHORT).show();
            }
        } else {
            this.bucketAdapter = new BucketGridAdapter(this, 0, bucketDataList, true);
            recyclerView_bucketList.setAdapter(this.bucketAdapter);
        }
        if (this.cursor != null) {
            this.cursor.close();
        }
    }

    /**
     * Order matters here: instance and settingsStore are set first, the no-title feature is
     * requested before any layout, the ad objects are created, and only then are the intent extras
     * read and a layout built. galleryType is compared without a null check, so the launching
     * intent must supply it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        this.settingsStore = SettingsStore.getInstance(this);
        // FEATURE_NO_TITLE has to be requested before any setContentView, which the init methods
        // below call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Created even when ads are disabled, because setupCameraButton calls interstitialAd.a()
        // without checking AdConfig.adsEnabled.
        this.interstitialAd = new bcm(this);
        if (AdConfig.adsEnabled) {
            try {
                this.interstitialAd.a(AdConfig.admobInterstitialId);
                // When the camera button takes its interstitialAd.b() branch, it does not start a
                // capture itself. This callback b() holds the same permission-then-capture
                // sequence as the button, followed by addTestDevice().
                interstitialAd.a(new bcg() {
                    @Override
                    public void b() {
                        permissionPrefs = PermissionPrefs.getInstance();
                        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(Ig_GalleryActivityNew.this, "android.permission.CAMERA") != 0) {
                            if (permissionPrefs.isCameraPermissionBlocked()) {
                                showPermissionDialog(Ig_GalleryActivityNew.this, "Allow Permission", "Camera Permission Required  for this app", false);
                            } else if (ContextCompat.checkSelfPermission(Ig_GalleryActivityNew.this, "android.permission.CAMERA") != 0) {
                                ActivityCompat.requestPermissions((Activity) Ig_GalleryActivityNew.this, new String[]{"android.permission.CAMERA"}, 2);
                            } else if (inputType.equals("video")) {
                                launchVideoCapture();
                            } else if (inputType.equals("image")) {
                                launchImageCapture();
                            }
                        } else if (inputType.equals("video")) {
                            launchVideoCapture();
                        } else if (inputType.equals("image")) {
                            launchImageCapture();
                        }
                        addTestDevice();
                    }

                    @Override
                    public void a() {

                    }
                });
                addTestDevice();
            } catch (Exception ex) {
            }
        }
        // Created whatever AdConfig.adsEnabled says, so the null test in the camera button never
        // sees null. a() and the listener are applied only when ads are enabled.
        this.facebookInterstitial = new l(this, AdConfig.facebookPlacementId);
        if (AdConfig.adsEnabled) {
            this.facebookInterstitial.a();
            try {
                this.facebookInterstitial.a(new o() {
                    public void d(com.facebook.ads.a arg0) {
                    }

                    // e() repeats the same camera permission and capture sequence as the bcg
                    // callback above, then calls facebookInterstitial.a() again.
                    public void e(com.facebook.ads.a arg0) {
                        permissionPrefs = PermissionPrefs.getInstance();
                        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(Ig_GalleryActivityNew.this, "android.permission.CAMERA") != 0) {
                            if (permissionPrefs.isCameraPermissionBlocked()) {
                                showPermissionDialog(Ig_GalleryActivityNew.this, "Allow Permission", "Camera Permission Required  for this app", false);
                            } else if (ContextCompat.checkSelfPermission(Ig_GalleryActivityNew.this, "android.permission.CAMERA") != 0) {
                                ActivityCompat.requestPermissions((Activity) Ig_GalleryActivityNew.this, new String[]{"android.permission.CAMERA"}, 2);
                            } else if (inputType.equals("video")) {
                                launchVideoCapture();
                            } else if (inputType.equals("image")) {
                                launchImageCapture();
                            }
                        } else if (inputType.equals("video")) {
                            launchVideoCapture();
                        } else if (inputType.equals("image")) {
                            launchImageCapture();
                        }
                        facebookInterstitial.a();
                    }

                    public void a(com.facebook.ads.a arg0, com.facebook.ads.c arg1) {
                    }

                    public void a(com.facebook.ads.a arg0) {
                    }

                    public void b(com.facebook.ads.a arg0) {
                    }

                    public void c(com.facebook.ads.a arg0) {
                    }
                });
            } catch (Exception ex) {
            }
        }
        // These three extras steer the whole screen. flag chooses between the merge flow and
        // handing a single capture to an editor, inputType chooses video or image, and galleryType
        // chooses the layout. Each is compared with equals directly, so whichever ones a path
        // reads must be present in the intent.
        this.flag = getIntent().getStringExtra("flag");
        this.inputType = getIntent().getStringExtra("inputType");
        this.galleryType = getIntent().getStringExtra("galleryType");
        Log.e("GalleryActivityNew", "galleryType==" + this.galleryType);
        this.durationFormatter = new DurationFormatter();
        // The four named galleryType values use reduced layouts that bind only a grid, a title and
        // a back button. Any other value builds the full gallery through the setup calls in the
        // last branch. Their order matters: setupLayoutForFlag fills spinnerItems before
        // setupSpinner builds its adapter, and initViews must bind the views first.
        if (this.galleryType.equals("AddAudio")) {
            initAddAudioLayout();
        } else if (this.galleryType.equals("VidSpeed")) {
            initVidSpeedLayout();
        } else if (this.galleryType.equals("VidMp3")) {
            initVidMp3Layout();

        } else if (this.galleryType.equals("PicsVideo")) {
            // PicsVideo stores the type "image" in settingsStore before its layout is built and
            // the select button is wired.
            this.settingsStore.saveType("image");
            initPicsVideoLayout();
            setupPhotoSelection();
        } else {
            initViews();
            applyTitleFont();
            setupLayoutForFlag();
            setupSpinner();
            setupDynamicGrid();
            setupCameraButton();
            setupSizeToggle();
            setupDoneButton();
        }
        // Empties both the static merge path list and segments, so a newly created screen never
        // starts with clips left over from an earlier one.
        clearSelections();
        this.launchState = 2;
        this.doneButton.setOnClickListener(new MergeStartListener());
        this.backButton.setOnClickListener(new BackClickListener());
        this.mergeDoneButton.setOnClickListener(new MergeClickListener());
        // Runs on every creation and empties the .videoseg folder before any new work starts.
        clearTempFiles();
    }

    /**
     * Creates the capture folder under external storage if needed. It names the output file with a
     * resource prefix, the current time in ms and ".jpg", then asks a camera app to write the
     * photo there under request code 2. onActivityResult later reads the path back from
     * captureFilePath, not from the result intent.
     */
    private void launchImageCapture() {
        File file_mediaDir = new File(new StringBuilder().append(Environment.getExternalStorageDirectory()
                .getAbsolutePath()).append("/").append(getResources().getString(R.string
                .gallery_CamerarecordingsfolderName)).toString());
        this.captureDir = file_mediaDir;
        if (!file_mediaDir.exists()) {
            this.captureDir.mkdirs();
        }
        this.captureFilePath = new StringBuilder().append(this.captureDir.getAbsolutePath()).append("/").append(getResources().getString(R.string
                .gallery_CamerarecordingsvideoOrImageName)).append(System.currentTimeMillis() + ".jpg").toString();
        File file = new File(this.captureFilePath);
        try {
            Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
            // From API 24, passing a file URI to another app throws FileUriExposedException, so a
            // FileProvider URI with a write grant is used instead. The authority string must match
            // the provider declared for the app.
            if (Build.VERSION.SDK_INT >= 24) {
                this.captureUri = FileProvider.getUriForFile(this, "com.dorsalia.videoeditor.provider", file);
                i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                this.captureUri = Uri.fromFile(file);
            }
            // findCameraPackage may return an empty string, and it is passed to setPackage as is.
            // Any exception inside this try, such as no activity matching the intent, falls
            // through to the catch, which rebuilds the same intent without setPackage.
            i.setPackage(findCameraPackage());
            i.putExtra("output", this.captureUri);
            startActivityForResult(i, 2);
        } catch (Exception ex) {
            // Retry without restricting the intent to the system camera app
            Intent i2 = new Intent("android.media.action.IMAGE_CAPTURE");
            if (Build.VERSION.SDK_INT >= 24) {
                this.captureUri = FileProvider.getUriForFile(this, "com.dorsalia.videoeditor.provider", file);
                i2.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                this.captureUri = Uri.fromFile(file);
            }
            i2.putExtra("output", this.captureUri);
            startActivityForResult(i2, 2);
        }
    }

    /**
     * Video counterpart of launchImageCapture with a ".mp4" name. It restricts the intent to the
     * found camera package only when one was found, and it has no fallback if
     * startActivityForResult throws.
     */
    private void launchVideoCapture() {
        File file_mediaDir = new File(new StringBuilder().append(Environment.getExternalStorageDirectory()
                .getAbsolutePath()).append("/").append(getResources().getString(R.string
                .gallery_CamerarecordingsfolderName)).toString());
        this.captureDir = file_mediaDir;
        if (!file_mediaDir.exists()) {
            this.captureDir.mkdirs();
        }
        this.captureFilePath = new StringBuilder().append(this.captureDir.getAbsolutePath()).append("/").append(getResources().getString(R.string
                .gallery_CamerarecordingsvideoOrImageName)).append(System.currentTimeMillis() + ".mp4").toString();
        File file = new File(this.captureFilePath);
        Intent cameraIntent = new Intent("android.media.action.VIDEO_CAPTURE");
        if (Build.VERSION.SDK_INT >= 24) {
            this.captureUri = FileProvider.getUriForFile(this, "com.dorsalia.videoeditor.provider", file);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            this.captureUri = Uri.fromFile(file);
        }
        String cameraPackage = findCameraPackage();
        if (!cameraPackage.equals("")) {
            cameraIntent.setPackage(cameraPackage);
        }
        cameraIntent.putExtra("output", this.captureUri);
        startActivityForResult(cameraIntent, 2);
    }

    /**
     * Needs spinnerItems already filled by setupLayoutForFlag. It selects the last entry, which is
     * the folder entry for images and the only entry for videos. The spinner then reports this
     * initial selection to SpinnerSelectListener, which loads the first grid.
     */
    private void setupSpinner() {
        spinnerAdapter = new DropDownAdapter(this, this.spinnerItems, R.layout.spinner_items);
        this.spinnerAdapter.setDropDownViewResource(R.layout.speener_new_adapter);
        this.gallerySpinner.setAdapter(this.spinnerAdapter);
        this.gallerySpinner.setSelection(this.spinnerAdapter.getCount() - 1);
        this.gallerySpinner.setOnItemSelectedListener(new SpinnerSelectListener());
    }

    /**
     * Wires the reorderable clip grid. A long press enters edit mode, dragging reorders segments,
     * a drop leaves edit mode and refreshes, and a tap selects or plays a clip. The column count
     * comes from the gallery_column_count_for_dynamicGrid integer resource.
     */
    private void setupDynamicGrid() {
        this.segmentAdapter = new SegmentGridAdapter(this, this.segments, getResources().getInteger(R.integer.gallery_column_count_for_dynamicGrid));
        this.dynamicGrid.setAdapter(this.segmentAdapter);
        this.dynamicGrid.setOnDropListener(new DropListener());
        this.dynamicGrid.setOnDragListener(new DragListener());
        this.dynamicGrid.setOnItemLongClickListener(new ClipLongClickListener());
        this.dynamicGrid.setOnItemClickListener(new ClipClickListener());
    }

    private void setupLayoutForFlag() {
        // Re-reads the same extras onCreate already read, so both places must agree on their
        // names.
        this.flag = getIntent().getStringExtra("flag");
        this.inputType = getIntent().getStringExtra("inputType");
        if (this.flag.equals("Mergevideo")) {
            // Outside merge mode halfview is hidden and contentLayout's margins are cleared so it
            // takes the freed space.
            this.halfView.setVisibility(View.VISIBLE);
        } else {
            this.halfView.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.contentLayout.getLayoutParams();
            params.bottomMargin = 0;
            params.setMargins(0, 0, 0, 0);
            this.contentLayout.setLayoutParams(params);
        }
        // Video gets one spinner entry and images get two. SpinnerSelectListener opens the folder
        // view only for an entry equal to the literal "Folder", so gallery_FolderString must
        // resolve to exactly that text for the image folder view to appear.
        if (this.inputType.equals("video")) {
            this.spinnerItems.add(getResources().getString(R.string.gallery_VideogalleryString));
        } else {
            this.spinnerItems.add(getResources().getString(R.string.gallery_ImagegalleryString));
            this.spinnerItems.add(getResources().getString(R.string.gallery_FolderString));
        }
    }

    /**
     * Called once from onCreate, after the layout branch and before the listeners are attached.
     */
    private void clearSelections() {
        mergeVideoPaths.clear();
        this.segments.clear();
    }

    /**
     * Inflates the full gallery layout and binds every view the merge flow uses. It must run
     * before the other setup methods, because they all dereference these fields.
     */
    private void initViews() {
        // FLAG_FULLSCREEN hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.micromp_ig_activity_gallery);
        this.appPrefs = AppPrefs.getInstance(this);
        this.columnCount = getResources().getInteger(R.integer.gallery_column_count_for_gridview);
        this.halfView = (RelativeLayout) findViewById(R.id.halfview);
        this.videoCounterText = (TextView) findViewById(R.id.tv_videoCounter);
        this.cameraButton = (Button) findViewById(R.id.cameraBtn);
        this.doneButton = (Button) findViewById(R.id.doneBtn);
        this.contentLayout = (RelativeLayout) findViewById(R.id.relative1);
        this.sizeChangeButton = (Button) findViewById(R.id.btnViewSizeChange);
        this.galleryRecyclerView = (RecyclerView) findViewById(R.id.gridview12);
        this.dynamicGrid = (Ig_DynamicGridView) findViewById(R.id.dynamic_grid);
        this.gallerySpinner = (Spinner) findViewById(R.id.gallery_spinner);
        this.spinnerParent = (LinearLayout) findViewById(R.id.gallery_spinner_parent);
        this.titleText = (TextView) findViewById(R.id.txt);
        this.backButton = (Button) findViewById(R.id.btn);
        this.videoView = (VideoView) findViewById(R.id.videoView1);
        this.playerLayout = (LinearLayout) findViewById(R.id.player_layout);
        this.mergeDoneButton = (Button) findViewById(R.id.mergeDoneBtn);
        this.playPauseButton = (Button) findViewById(R.id.play_pause);
        this.seekBar = (SeekBar) findViewById(R.id.mplayer_seekbar);
        this.currentPositionText = (TextView) findViewById(R.id.mplayer_curpos);
        this.maxPositionText = (TextView) findViewById(R.id.mplayer_maxpos);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.videoFrame = (FrameLayout) findViewById(R.id.framelayout);
        // A single-column grid in the full gallery. The four reduced layouts use two columns.
        this.galleryRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        this.galleryRecyclerView.setHasFixedSize(true);
    }

    /**
     * Lists every item of the current media type, newest first, with no bucket filter in the
     * query, and hands bucketId and flag through to GalleryAdapter. Any exception thrown here is
     * only printed.
     */
    private void loadMediaList(String bucketId, int flag) {
        try {
            Uri galleryUri;
            String[] projection = new String[]{"_data", "_id"};
            if (this.inputType.equals("video")) {
                galleryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else {
                galleryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            // Closes a cursor still held from an earlier load before the field is replaced.
            if (this.cursor != null) {
                this.cursor.close();
            }
            this.cursor = getContentResolver().query(galleryUri, projection, null, null, new StringBuilder().append("datetaken").append(" DESC").toString());
            showMediaGrid(this.cursor, bucketId, flag);
            this.cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds a GalleryItem for each row whose path does not end in ".flv". The endsWith check is
     * case-sensitive. Emptiness is tested on the row count before filtering, so a table holding
     * only .flv files produces an empty grid with no toast.
     */
    private void showMediaGrid(Cursor cursor_videos, String bucketId, int flag) {
        if (this.inputType.equals("video")) {
        }
        if (cursor_videos.getCount() > 0) {
            ArrayList<GalleryItem> mDataList = new ArrayList<>();
            for (int i = 0; i < cursor_videos.getCount(); i++) {
                cursor_videos.moveToPosition(i);
                int columnIndex_filePath = cursor_videos.getColumnIndex("_data");
                if (!cursor_videos.getString(columnIndex_filePath).toString().endsWith(".flv")) {
                    mDataList.add(new GalleryItem(cursor_videos.getString(columnIndex_filePath).toString(), false));
                }
            }
            // The adapter also receives the static BucketGridAdapter.mInstance, so it depends on
            // whatever bucket adapter was created last.
            this.galleryAdapter = new GalleryAdapter(this, 0, mDataList, false, BucketGridAdapter.mInstance, bucketId, flag);
            this.galleryRecyclerView.setAdapter(this.galleryAdapter);
            if (GalleryNavigator.canProceed(mDataList, this, this.appPrefs)) {
            }
            return;
        }
        if (this.inputType.equals("video")) {
            Toast.makeText(this, getResources().getString(R.string.gallery_no_video_toast), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.gallery_no_images_toast), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles only request code 2, which both camera launches and the settings screen use. On
     * RESULT_OK the file at captureFilePath is measured. A video under 1000 ms triggers
     * showShortVideoDialog, and a longer one adds its duration only while fewer than 10 clips
     * exist, then goes through handleCapturedMedia. Example: a 1500 ms clip with 3 clips listed
     * adds 1500 and becomes clip 4; with 10 listed, totalDuration stays the same and addClip shows
     * the limit toast.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        long timeInmillisec;
        if (requestCode == 2) {
            // Any code other than RESULT_OK and RESULT_CANCELED is treated as a failed capture.
            if (resultCode == RESULT_OK) {
                this.captureUri.getPath();
                // The URI given to the camera is not used here. The result is read from the path
                // saved when the intent was built, so captureFilePath must not change between
                // launch and result.
                this.capturedPath = this.captureFilePath;
                timeInmillisec = 0;
                try {
                    MediaMetadataRetriever mediametadataretriever = new MediaMetadataRetriever();
                    mediametadataretriever.setDataSource(this.capturedPath);
                    // The duration is returned as a string of milliseconds. For a photo one of these
                    // calls throws and timeInmillisec stays 0. That only matters for videos, which
                    // are checked against it below.
                    String time = mediametadataretriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    Log.e("GalleryActivity", "timeInmillisec= " + time);
                    timeInmillisec = Long.parseLong(time);
                } catch (Exception ex) {
                    Log.e("GalleryActivity", "exception e1=" + ex);
                }
                if (this.inputType.equals("video")) {
                    if (timeInmillisec >= 1000) {
                        if (this.segments.size() < 10) {
                            this.totalDuration += timeInmillisec;
                        }
                        // Images skip the duration check entirely and go straight to the same
                        // hand-off.
                        handleCapturedMedia();
                    } else {
                        showShortVideoDialog();
                    }
                } else if (this.inputType.equals("image")) {
                    handleCapturedMedia();
                }
            } else if (resultCode == RESULT_CANCELED) {
                if (this.inputType.equals("video")) {
                    Toast.makeText(this, getResources().getString(R.string.gallery_recording_cancle), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.gallery_photo_cancle), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (this.inputType.equals("video")) {
                    Toast.makeText(this, getResources().getString(R.string.gallery_recording_failed), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.gallery_photo_failed), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * In merge mode the capture joins segments. With any other non-empty flag it is passed to the
     * editor chosen by GalleryNavigator for that flag. With an empty flag nothing happens.
     */
    private void handleCapturedMedia() {
        if (this.flag.equals("Mergevideo")) {
            addClip();
        } else if (!this.flag.equals("")) {
            GalleryNavigator.openEditorForAction(this.capturedPath, instance, this.flag);
        }
    }

    /**
     * Both branches append the clip and rebuild the grid adapter in the same way; the first one
     * only drops the old adapter reference first. The id stored with the path is
     * System.currentTimeMillis() cast to int, which keeps its low 32 bits. At 10 clips nothing is
     * added, and a limit toast for the current input type appears instead.
     */
    private void addClip() {
        if (this.segments.size() < 10) {
            if (this.segmentAdapter != null) {
                this.segmentAdapter = null;
                this.segments.add(new SegmentItem(this.capturedPath, (int) System.currentTimeMillis()));
                this.segmentAdapter = new SegmentGridAdapter(this, this.segments, getResources().getInteger(R.integer.gallery_column_count_for_dynamicGrid));
                this.dynamicGrid.setAdapter(this.segmentAdapter);
                // The label is rebuilt from segments.size(), for example " 3 Clip" after the third
                // add.
                this.videoCounterText.setText(" " + this.segments.size() + " Clip");
                this.segmentAdapter.notifyDataSetChanged();
                return;
            }
            this.segments.add(new SegmentItem(this.capturedPath, (int) System.currentTimeMillis()));
            this.segmentAdapter = new SegmentGridAdapter(this, this.segments, getResources().getInteger(R.integer.gallery_column_count_for_dynamicGrid));
            this.dynamicGrid.setAdapter(this.segmentAdapter);
            this.videoCounterText.setText(" " + this.segments.size() + " Clip");
            this.segmentAdapter.notifyDataSetChanged();
            return;
        }
        if (this.inputType.equals("video")) {
            Toast.makeText(this, getResources().getString(R.string.gallery_max_video_alert), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.gallery_max_images_alert), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Not cancelable by tapping outside. "Yes" records a new video through
     * CameraCaptureClickListener, and "No" only closes the dialog.
     */
    public void showShortVideoDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("Info");
        builder1.setMessage("Pl.Record another video. Video should be more than 1 second.");
        builder1.setCancelable(false);
        builder1.setPositiveButton("Yes", new CameraCaptureClickListener());
        builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert11 = builder1.create();
        alert11.setIcon(R.drawable.info);
        alert11.show();
    }

    /**
     * Handles only request code 2. An empty result array means the request was interrupted, and
     * nothing happens. The permissionPrefs field used below is assigned by each camera path just
     * before it requests the permission.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("Permission", "" + requestCode);
        if (requestCode == 2) {
            if (grantResults.length == 0) {
                return;
            }
            // When granted, capture starts and the blocked flag is cleared.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (Ig_GalleryActivityNew.this.inputType.equals("video")) {
                            launchVideoCapture();
                        } else if (Ig_GalleryActivityNew.this.inputType.equals("image")) {
                            launchImageCapture();
                        }
                    }
                });
                this.permissionPrefs.setCameraPermissionBlocked(false);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) this, "android.permission.CAMERA")) {
                showPermissionDialog(this, "Allow Permission", "Camera Permission Required  for this app", true);
            } else {
                this.permissionPrefs.setCameraPermissionBlocked(true);
                showPermissionDialog(this, "Allow Permission", "Camera Permission Required  for this app", false);
            }
        }
    }

    /**
     * isAskAgain decides what "Ok" does: true requests the camera permission again, false opens
     * the app settings page. "Cancel" shows a toast and closes. The dialog cannot be dismissed by
     * tapping outside.
     */
    public void showPermissionDialog(final Activity activity, String title, CharSequence message, final boolean isAskAgain) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        Log.e("PERMISSION", "dialog");
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(activity, "Video Popup needs Camera Permission to open Camera.", Toast.LENGTH_LONG).show();
                dialog.cancel();
            }
        });
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (isAskAgain) {
                    ActivityCompat.requestPermissions((Activity) Ig_GalleryActivityNew.this, new String[]{"android.permission.CAMERA"}, 2);
                    return;
                }
                // Permission was permanently denied: open the app's settings page
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", Ig_GalleryActivityNew.this.getPackageName(), null));
                // Started with request code 2, so returning from settings also passes through
                // onActivityResult's capture branch with whatever result code the settings screen
                // returns.
                activity.startActivityForResult(intent, 2);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * The checks run in a fixed order on each tap. If facebookInterstitial.b() is true, only its
     * c() runs. Otherwise, if interstitialAd.a() is true, only its b() runs. Only when neither
     * holds does the button run the permission check and capture itself. The callbacks registered
     * in onCreate contain the same capture sequence.
     */
    private void setupCameraButton() {
        this.cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (facebookInterstitial != null && facebookInterstitial.b()) {
                    facebookInterstitial.c();
                } else if (interstitialAd.a()) {
                    interstitialAd.b();
                } else {
                    permissionPrefs = PermissionPrefs.getInstance();
                    // Runtime permissions exist only from API 23. If the camera permission was
                    // recorded as blocked, the settings dialog appears. Otherwise the permission
                    // is requested, and capture starts from onRequestPermissionsResult once it is
                    // granted.
                    if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(Ig_GalleryActivityNew.this, "android.permission.CAMERA") != 0) {
                        if (permissionPrefs.isCameraPermissionBlocked()) {
                            showPermissionDialog(Ig_GalleryActivityNew.this, "Allow Permission", "Camera Permission Required  for this app", false);
                        } else if (ContextCompat.checkSelfPermission(Ig_GalleryActivityNew.this, "android.permission.CAMERA") != 0) {
                            ActivityCompat.requestPermissions((Activity) Ig_GalleryActivityNew.this, new String[]{"android.permission.CAMERA"}, 2);
                        } else if (inputType.equals("video")) {
                            launchVideoCapture();
                        } else if (inputType.equals("image")) {
                            launchImageCapture();
                        }
                    } else if (inputType.equals("video")) {
                        launchVideoCapture();
                    } else if (inputType.equals("image")) {
                        launchImageCapture();
                    }
                    // Runs right after a capture launch in this branch, and only when
                    // AdConfig.startAppId is not empty.
                    if (!AdConfig.startAppId.equals("")) {
                        StartAppAd.showAd(Ig_GalleryActivityNew.this);
                    }
                }
            }
        });
    }

    /**
     * The height arithmetic works on halfView's layout height in pixels. Two taps return it to
     * where it began, for example 400 to 700 and back to 400.
     */
    private void setupSizeToggle() {
        this.sizeChangeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                LinearLayout.LayoutParams params;
                if (sizeToggleState == 0) {
                    sizeToggleState = 1;
                    sizeChangeButton.setBackgroundResource(R.drawable.downarrow);
                    params = (LinearLayout.LayoutParams) halfView.getLayoutParams();
                    params.height += 300;
                    halfView.setLayoutParams(params);
                    return;
                }
                sizeToggleState = 0;
                sizeChangeButton.setBackgroundResource(R.drawable.uparrow);
                params = (LinearLayout.LayoutParams) halfView.getLayoutParams();
                params.height -= 300;
                halfView.setLayoutParams(params);
            }
        });
    }

    /**
     * Enters player mode only when at least two clips exist. The gallery grid, spinner, counter
     * and camera button are hidden, the merge button is shown, and playback starts at
     * currentIndex.
     */
    private void setupDoneButton() {
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (segments.size() >= 2) {
                    playerLayout.setVisibility(View.VISIBLE);
                    gallerySpinner.setVisibility(View.GONE);
                    spinnerParent.setVisibility(View.GONE);
                    galleryRecyclerView.setVisibility(View.GONE);
                    titleText.setText(getResources().getString(R.string.MergeVideo).toUpperCase());
                    doneButton.setVisibility(View.GONE);
                    videoCounterText.setVisibility(View.GONE);
                    mergeDoneButton.setVisibility(View.VISIBLE);
                    cameraButton.setVisibility(View.GONE);
                    playClip(((SegmentItem) segments.get(currentIndex)).getPath(), currentIndex);
                } else if (inputType.equals("video")) {
                    Toast.makeText(Ig_GalleryActivityNew.this, getResources().getString(R.string.gallery_atleast_two_videos_toast), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Ig_GalleryActivityNew.this, getResources().getString(R.string.gallery_atleast_two_images_toast), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Returns the package of the preinstalled app labelled "Camera", or "" if none
    public String findCameraPackage() {
        PackageManager packageManager = getPackageManager();
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(8192);
        int i = 0;
        // Walks the list in the order getInstalledApplications returns and stops at the first
        // match, comparing the label without regard to case. A device whose camera app has a
        // different label gets "".
        while (i < packages.size()) {
            ApplicationInfo packageInfo = (ApplicationInfo) packages.get(i);
            if ((packageInfo.flags & 1) != 1 || !packageInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Camera")) {
                i++;
            } else {
                return packageInfo.packageName;
            }
        }
        return "";
    }

    /**
     * In player mode, back stops playback, restores the gallery controls, reloads the bucket list
     * and resets the title. Otherwise handleBack decides what happens.
     */
    public void onBackPressed() {
        if (this.playerLayout.isShown()) {
            if (this.videoView != null) {
                this.videoView.stopPlayback();
            }
            this.playerLayout.setVisibility(View.GONE);
            this.galleryRecyclerView.setVisibility(View.VISIBLE);
            this.cameraButton.setVisibility(View.VISIBLE);
            this.mergeDoneButton.setVisibility(View.GONE);
            this.doneButton.setVisibility(View.VISIBLE);
            this.videoCounterText.setVisibility(View.VISIBLE);
            loadGalleryItems();
            this.gallerySpinner.setVisibility(View.VISIBLE);
            this.spinnerParent.setVisibility(View.VISIBLE);
            this.gallerySpinner.setSelection(this.spinnerAdapter.getCount() - 1);
            this.titleText.setText(getResources().getString(R.string.GalleryText));
            return;
        }
        handleBack();
    }

    /**
     * For the four reduced layouts GalleryNavigator.applySetting runs first with launchState.
     * finish() is called before either branch, so the activity is already finishing when the rest
     * runs. With launchState 1, segments are cleared and the default back handling runs. Otherwise
     * the bucket list reloads and the title is reset, and the spinner reappears only for the full
     * gallery.
     */
    void handleBack() {
        if (this.galleryType.equals("AddAudio") || this.galleryType.equals("VidSpeed") || this.galleryType.equals("VidMp3") || this.galleryType.equals("PicsVideo")) {
            GalleryNavigator.applySetting(this.appPrefs, this.launchState);
        }
        finish();
        if (this.launchState == 1) {
            this.segments.clear();
            GalleryNavigator.clearGallery(instance);
            super.onBackPressed();
            return;
        }
        loadGalleryItems();
        Log.e("onBackpressed", "galleryType==" + this.galleryType);
        // A flag of "multy" picks the merge title text. Every other flag gets the plain gallery
        // title.
        if (this.flag.equals("multy")) {
            this.titleText.setText(getResources().getString(R.string.ig_GalleryTextMerge).toUpperCase());
        } else {
            this.titleText.setText(getResources().getString(R.string.ig_GalleryText).toUpperCase());
        }
        if (this.galleryType.equals("AddAudio") || this.galleryType.equals("VidSpeed") || this.galleryType.equals("VidMp3") || this.galleryType.equals("PicsVideo")) {
            this.titleText.setText("Gallery");
            return;
        }
        this.gallerySpinner.setVisibility(View.VISIBLE);
        this.spinnerParent.setVisibility(View.VISIBLE);
        this.gallerySpinner.setSelection(this.spinnerAdapter.getCount() - 1);
    }

    /**
     * Saves the playback position before pausing, so onResume can seek back to it, and stops the
     * progress loop. In the reduced layouts videoView is never bound, so this block does nothing
     * there. Any exception is swallowed.
     */
    protected void onPause() {
        super.onPause();
        try {
            if (this.videoView != null) {
                this.playPauseButton.setBackgroundResource(R.drawable.playnew);
                this.pausedPosition = this.videoView.getCurrentPosition();
                this.videoView.pause();
                if (this.progressHandler != null) {
                    this.progressHandler.removeCallbacks(this.progressUpdater);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Re-enables mergeDoneButton, which MergeClickListener disables for a second on each tap, so
     * the button works if the screen comes back while it is still disabled. It then seeks to the
     * saved position and restarts the progress loop; on the first resume pausedPosition is 0.
     */
    protected void onResume() {
        super.onResume();
        try {
            if (this.mergeDoneButton != null) {
                this.mergeDoneButton.setClickable(true);
            }
            if (this.videoView != null) {
                this.videoView.seekTo(this.pausedPosition);
                startProgressUpdates();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Reduced layout: only the grid, title and back button are bound, so the player, spinner and
     * clip grid fields stay null in this mode. The grid uses two columns with 1 dp spacing
     * decorations.
     */
    private void initAddAudioLayout() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.micromp_ig_aa_activity_gallery);
        this.appPrefs = AppPrefs.getInstance(this);
        this.columnCount = getResources().getInteger(R.integer.ig_column_count_for_gridview);
        this.galleryRecyclerView = (RecyclerView) findViewById(R.id.gridview12);
        this.titleText = (TextView) findViewById(R.id.txt);
        this.backButton = (Button) findViewById(R.id.btn);
        this.galleryRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        this.galleryRecyclerView.setHasFixedSize(true);
        showVideoBucketPlaceholder(dpToPx(1), dpToPx(1), this);
    }

    /**
     * Same structure as initAddAudioLayout with its own layout resource and 3 dp spacing.
     */
    private void initVidSpeedLayout() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.micromp_ig_vs_activity_gallery);
        this.appPrefs = AppPrefs.getInstance(this);
        this.columnCount = getResources().getInteger(R.integer.ig_column_count_for_gridview);
        this.galleryRecyclerView = (RecyclerView) findViewById(R.id.gridview12);
        this.titleText = (TextView) findViewById(R.id.txt);
        this.backButton = (Button) findViewById(R.id.btn);
        this.galleryRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        this.galleryRecyclerView.setHasFixedSize(true);
        showVideoBucketPlaceholder(dpToPx(3), dpToPx(3), this);
    }

    /**
     * Same structure as initAddAudioLayout with its own layout resource and 1 dp spacing.
     */
    private void initVidMp3Layout() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.micromp_ig_vtm_activity_gallery);
        this.appPrefs = AppPrefs.getInstance(this);
        this.columnCount = getResources().getInteger(R.integer.ig_column_count_for_gridview);
        this.galleryRecyclerView = (RecyclerView) findViewById(R.id.gridview12);
        this.titleText = (TextView) findViewById(R.id.txt);
        this.backButton = (Button) findViewById(R.id.btn);
        this.galleryRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        this.galleryRecyclerView.setHasFixedSize(true);
        showVideoBucketPlaceholder(dpToPx(1), dpToPx(1), this);
    }

    /**
     * Like the other reduced layouts, but it also binds the select button, with the press tint
     * from buttonEffect, and the selected-photo counter. It records the shorter screen side for
     * GalleryNavigator.logImageUris.
     */
    private void initPicsVideoLayout() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.micromp_ig_pv_activity_gallery);
        this.appPrefs = AppPrefs.getInstance(this);
        this.columnCount = getResources().getInteger(R.integer.ig_column_count_for_gridview);
        this.galleryRecyclerView = (RecyclerView) findViewById(R.id.gridview12);
        this.titleText = (TextView) findViewById(R.id.txt);
        this.backButton = (Button) findViewById(R.id.btn);
        this.selectButton = (Button) findViewById(R.id.selectBtn);
        buttonEffect(this.selectButton);
        this.photoCountText = (TextView) findViewById(R.id.photocounttext);
        // Below API 13 screenSize keeps its default of 0.
        if (Build.VERSION.SDK_INT >= 13) {
            this.screenSize = getScreenSize();
        }
        this.galleryRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        this.galleryRecyclerView.setHasFixedSize(true);
        showVideoBucketPlaceholder(dpToPx(1), dpToPx(1), this);
    }

    /**
     * "00" pads to at least two digits, so 7 shows as "07" and 123 as "123". The warning toast
     * appears from 51 photos up, on each call while the count stays above 50.
     */
    public void updateSelectedCount() {
        this.photoCountText.setText("Selected Photos : " + new DecimalFormat("00").format((long) this.selectedPhotoCount));
        if (this.selectedPhotoCount > (short) 50) {
            Toast.makeText(this, "Selection of more than 50 photos, may cause slow processing. Depending on device there may be memory constraints.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds one vertical and one horizontal spacing decoration. Decorations accumulate on a
     * RecyclerView, and each layout init calls this once.
     */
    private void showVideoBucketPlaceholder(int spaceDecoratorWidth, int marginWidth, Ig_GalleryActivityNew context) {
        this.galleryRecyclerView.addItemDecoration(new VerticalMarginDecoration(spaceDecoratorWidth));
        this.galleryRecyclerView.addItemDecoration(new HorizontalMarginDecoration(marginWidth));
    }

    /**
     * Removes the clip, subtracts its metadata duration from totalDuration (left unchanged if the
     * metadata cannot be read), and rebuilds the grid adapter. It then repairs currentIndex,
     * replays the current clip in player mode, and leaves player mode once the list is empty.
     */
    public void removeClip(int position) {
        SegmentItem item = (SegmentItem) this.segments.remove(position);
        try {
            MediaMetadataRetriever mediametadataretriever = new MediaMetadataRetriever();
            mediametadataretriever.setDataSource(item.getPath());
            this.totalDuration -= Long.parseLong(mediametadataretriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception ex) {
        }
        this.segmentAdapter = null;
        this.segmentAdapter = new SegmentGridAdapter(this, this.segments, getResources().getInteger(R.integer.column_count));
        this.dynamicGrid.setAdapter(this.segmentAdapter);
        this.videoCounterText.setText(" " + this.segments.size() + " Clip");
        this.segmentAdapter.notifyDataSetChanged();
        // Example with three clips: if currentIndex is 2 and position 0 is removed, the size drops
        // to 2 and the index moves to 1, which still names the same clip. If position 2 itself is
        // removed, the index stays 2, and the check below resets it to 0 because 2 equals the new
        // size.
        if (this.currentIndex <= this.segments.size()) {
            if (position < this.currentIndex) {
                this.currentIndex--;
            } else if (position == this.currentIndex && position > this.segments.size()) {
                this.currentIndex = 0;
            }
            if (this.currentIndex <= 0) {
                this.currentIndex = 0;
            }
        } else {
            this.currentIndex = 0;
        }
        if (this.currentIndex >= this.segments.size()) {
            this.currentIndex = 0;
        }
        // doneButton is hidden only while the player is shown, so its visibility stands for player
        // mode here and in DropListener.
        if (!this.doneButton.isShown() && this.currentIndex < this.segments.size()) {
            playClip(((SegmentItem) this.segments.get(this.currentIndex)).getPath(), this.currentIndex);
        }
        // Once the last clip is gone, the screen returns to the gallery view, the bucket list is
        // reloaded and the title matches the flag.
        if (this.segments.size() <= 0 && this.playerLayout.isShown()) {
            if (this.videoView != null) {
                this.videoView.stopPlayback();
            }
            this.playerLayout.setVisibility(View.GONE);
            this.doneButton.setVisibility(View.VISIBLE);
            this.videoCounterText.setVisibility(View.VISIBLE);
            this.galleryRecyclerView.setVisibility(View.VISIBLE);
            this.cameraButton.setVisibility(View.VISIBLE);
            this.mergeDoneButton.setVisibility(View.GONE);
            loadGalleryItems();
            this.gallerySpinner.setVisibility(View.VISIBLE);
            this.spinnerParent.setVisibility(View.VISIBLE);
            this.gallerySpinner.setSelection(this.spinnerAdapter.getCount() - 1);
            if (this.flag.equals("Mergevideo")) {
                this.titleText.setText(getResources().getString(R.string.GalleryTextMerge).toUpperCase());
            } else {
                this.titleText.setText(getResources().getString(R.string.GalleryText).toUpperCase());
            }
        }
    }

    /**
     * The adapters keep these positions in static fields that outlive this activity, so they are
     * reset to -2 whenever it is destroyed.
     */
    protected void onDestroy() {
        super.onDestroy();
        BucketGridAdapter.mAdPosition = -2;
        GalleryAdapter.adPosition = -2;
    }

    // Returns the shorter side of the display in pixels
    private int getScreenSize() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        // Example: a 1080 x 1920 display gives 1080 in portrait, and also in landscape where the
        // sizes are swapped.
        if (screenWidth > screenHeight) {
            return screenHeight;
        }
        return screenWidth;
    }

    /**
     * Scales by display density and adds 0.5 before truncating, so it rounds to the nearest pixel.
     * Example: density 1.5 with 3 dp gives 4.5 + 0.5 = 5 px. It reads the density through the
     * static instance, which onCreate sets first.
     */
    public int dpToPx(int dp) {
        return (int) ((((float) dp) * instance.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Loads the bold font from assets on each call and upper-cases whatever text the title already
     * holds, so the title must be set before this runs.
     */
    public void applyTitleFont() {
        TextView title = (TextView) findViewById(R.id.txt);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Bold.ttf"));
        title.setText(title.getText().toString().toUpperCase());
    }

    /**
     * Sets currentIndex, then loads and starts the clip. If another clip is playing it is stopped
     * first; the rest of the setup is the same in both branches. Listeners are attached for
     * prepare, error, the play/pause button, frame taps and completion, and the progress loop
     * restarts. On prepare the real duration is shown and playback jumps to 300 ms.
     */
    public void playClip(String videoPath, int position) {
        this.currentIndex = position;
        if (this.videoView != null && this.videoView.isPlaying()) {
            this.videoView.stopPlayback();
            this.videoView.setVideoPath(videoPath);
            this.videoView.setVisibility(View.GONE);
            this.videoView.start();
            this.playPauseButton.setBackgroundResource(R.drawable.pausebtn);
            this.videoView.setVisibility(View.VISIBLE);
            this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mediaPlayer) {
                    videoDuration = mediaPlayer.getDuration();
                    maxPositionText.setText(durationFormatter.formatDuration(videoDuration) + "");
                    try {
                        videoView.seekTo(300);
                    } catch (Exception ex) {
                    }
                    videoView.seekTo(300);
                }
            });
            this.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    videoView.pause();
                    videoView.stopPlayback();
                    return true;
                }
            });
            // These labels are filled before the player has prepared the new clip. onPrepared sets
            // the duration label again once the real value is known.
            long timeElapsed = (long) this.videoView.getCurrentPosition();
            this.maxPositionText.setText(this.durationFormatter.formatDuration((long) this.videoView.getDuration()) + "");
            this.currentPositionText.setText(this.durationFormatter.formatDuration(timeElapsed) + "");
            this.playPauseButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (videoView.isPlaying()) {
                        playPauseButton.setBackgroundResource(R.drawable.playnew);
                        videoView.pause();
                        return;
                    }
                    playPauseButton.setBackgroundResource(R.drawable.pausebtn);
                    videoView.start();
                }
            });
            this.videoFrame.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (videoView.isPlaying()) {
                        playPauseButton.setBackgroundResource(R.drawable.playnew);
                        videoView.pause();
                        return;
                    }
                    playPauseButton.setBackgroundResource(R.drawable.pausebtn);
                    videoView.start();
                }
            });
            this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    // Example with three clips: finishing index 2 equals size minus 1, so playback
                    // stops with the play icon showing. Finishing index 0 moves to index 1,
                    // refreshes the grid and starts that clip.
                    if (segments.size() - 1 == currentIndex) {
                        playPauseButton.setBackgroundResource(R.drawable.playnew);
                        return;
                    }
                    // Continue with the next clip in the list
                    currentIndex++;
                    if (segmentAdapter != null) {
                        dynamicGrid.setAdapter(segmentAdapter);
                        segmentAdapter.notifyDataSetChanged();
                    } else {
                        segmentAdapter = new SegmentGridAdapter(Ig_GalleryActivityNew.this, segments, getResources().getInteger(R.integer.column_count));
                        dynamicGrid.setAdapter(segmentAdapter);
                        segmentAdapter.notifyDataSetChanged();
                    }
                    // Each later clip is played by this listener directly rather than through
                    // playClip, so the listeners set by the last playClip call stay in effect.
                    videoView.stopPlayback();
                    videoView.setVideoPath(((SegmentItem) segments.get(currentIndex)).getPath());
                    videoView.setVisibility(View.GONE);
                    videoView.start();
                    playPauseButton.setBackgroundResource(R.drawable.pausebtn);
                    videoView.setVisibility(View.VISIBLE);
                }
            });
            startProgressUpdates();
            return;
        }
        this.videoView.setVideoPath(videoPath);
        this.videoView.setVisibility(View.GONE);
        this.videoView.start();
        this.playPauseButton.setBackgroundResource(R.drawable.pausebtn);
        this.videoView.setVisibility(View.VISIBLE);
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoDuration = mediaPlayer.getDuration();
                maxPositionText.setText(durationFormatter.formatDuration(videoDuration) + "");
                try {
                    videoView.seekTo(300);
                } catch (Exception ex) {
                }
            }
        });
        this.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                videoView.pause();
                videoView.stopPlayback();
                return true;
            }
        });
        long timeElapsed = (long) this.videoView.getCurrentPosition();
        this.maxPositionText.setText(this.durationFormatter.formatDuration((long) this.videoView.getDuration()) + "");
        this.currentPositionText.setText(this.durationFormatter.formatDuration(timeElapsed) + "");
        this.playPauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    playPauseButton.setBackgroundResource(R.drawable.playnew);
                    videoView.pause();
                    return;
                }
                playPauseButton.setBackgroundResource(R.drawable.pausebtn);
                videoView.start();
            }
        });
        this.videoFrame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    playPauseButton.setBackgroundResource(R.drawable.playnew);
                    videoView.pause();
                    return;
                }
                playPauseButton.setBackgroundResource(R.drawable.pausebtn);
                videoView.start();
            }
        });
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                if (segments.size() - 1 == currentIndex) {
                    playPauseButton.setBackgroundResource(R.drawable.playnew);
                    return;
                }
                currentIndex++;
                if (segmentAdapter != null) {
                    dynamicGrid.setAdapter(segmentAdapter);
                    segmentAdapter.notifyDataSetChanged();
                } else {
                    segmentAdapter = new SegmentGridAdapter(Ig_GalleryActivityNew.this, segments, getResources().getInteger(R.integer.column_count));
                    dynamicGrid.setAdapter(segmentAdapter);
                    segmentAdapter.notifyDataSetChanged();
                }
                videoView.stopPlayback();
                videoView.setVideoPath(((SegmentItem) segments.get(currentIndex)).getPath());
                videoView.setVisibility(View.GONE);
                videoView.start();
                playPauseButton.setBackgroundResource(R.drawable.pausebtn);
                videoView.setVisibility(View.VISIBLE);
            }
        });
        startProgressUpdates();
    }

    /**
     * Creates a Handler on the calling thread and posts the first run of progressUpdater 100 ms
     * later; from then on it reschedules itself.
     */
    public void startProgressUpdates() {
        this.progressHandler = null;
        this.progressHandler = new Handler();
        this.progressHandler.postDelayed(this.progressUpdater, 100);
    }

    public void onPrepared(MediaPlayer arg0) {
    }

    /**
     * Only user drags seek the video, since the progress loop's own updates arrive with fromUser
     * false. The max is refreshed from the current duration before seeking.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            this.seekBar.setMax(this.videoView.getDuration());
            this.videoView.seekTo(this.seekBar.getProgress());
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    // Deletes leftover segment files from the hidden ".videoseg" folder
    public void clearTempFiles() {
        File dir = new File(Environment.getExternalStorageDirectory() + "/.videoseg");
        if (dir.isDirectory()) {
            // Deletes only the folder's direct entries, and the folder itself is kept. File.delete
            // cannot remove a subfolder that still has contents.
            for (String deleteFile : dir.list()) {
                new File(dir, deleteFile).delete();
            }
        }
    }

    /**
     * On tap the selected paths are joined with a trailing "#" after each one, so ["a.jpg",
     * "b.jpg"] becomes "a.jpg#b.jpg#" and is passed with the list and screenSize to
     * GalleryNavigator.logImageUris. With no selection a toast asks for at least one image. Any
     * exception hands the activity to GalleryNavigator.resetGallery.
     */
    private void setupPhotoSelection() {
        this.selectButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    String imgDecodableString = "";
                    int length = 0;
                    int i = 0;
                    // Joins the selected image paths with '#'
                    while (i < selectedImages.size()) {
                        String str = imgDecodableString;
                        imgDecodableString = new StringBuilder().append(str).append((String) selectedImages.get(i)).append("#").toString();
                        length++;
                        i++;
                    }
                    if (length == 0) {
                        Toast.makeText(Ig_GalleryActivityNew.this.getApplicationContext(), "Please select at least one image", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    GalleryNavigator.logImageUris(imgDecodableString, selectedImages, screenSize, Ig_GalleryActivityNew.this);
                } catch (Exception ex) {
                    GalleryNavigator.resetGallery(Ig_GalleryActivityNew.this);
                }
            }
        });
        // Runs once during setup, so the counter starts at the navigator's default value rather
        // than at zero.
        this.selectedPhotoCount = (short) (this.selectedPhotoCount + GalleryNavigator.getDefaultValue());
        updateSelectedCount();
    }

    /**
     * Static, so any view can use it, but the view must have a background drawable because
     * getBackground() is dereferenced on each press.
     */
    public static void buttonEffect(View button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The background is tinted while pressed and cleared on release or cancel.
                // Returning false lets normal click handling run.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(Color.parseColor("#880f0f10"), PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Used by the "Yes" button of showShortVideoDialog. It always records video, into a fixed
     * Videditor_CamCapture folder with a Vid_Cam name prefix, and does not restrict the camera
     * package. It overwrites captureFilePath and captureUri, so onActivityResult measures the new
     * file.
     */
    class CameraCaptureClickListener implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {
            String str_folderPath = new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/Videditor_CamCapture").toString();
            Ig_GalleryActivityNew.this.captureDir = new File(str_folderPath);
            if (!Ig_GalleryActivityNew.this.captureDir.exists()) {
                Ig_GalleryActivityNew.this.captureDir.mkdirs();
            }
            Ig_GalleryActivityNew.this.captureFilePath = new StringBuilder().append(Ig_GalleryActivityNew.this.captureDir.getAbsolutePath()).append("/Vid_Cam").append(System.currentTimeMillis() + ".mp4").toString();
            File file_video = new File(Ig_GalleryActivityNew.this.captureFilePath);
            Intent cameraIntent = new Intent("android.media.action.VIDEO_CAPTURE");
            if (Build.VERSION.SDK_INT >= 24) {
                Ig_GalleryActivityNew.this.captureUri = FileProvider.getUriForFile(Ig_GalleryActivityNew.this, "com.dorsalia.videoeditor.provider", file_video);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                Ig_GalleryActivityNew.this.captureUri = Uri.fromFile(file_video);
            }
            cameraIntent.putExtra("output", Ig_GalleryActivityNew.this.captureUri);
            Ig_GalleryActivityNew.this.startActivityForResult(cameraIntent, 2);
            dialog.cancel();
        }
    }

    class ClipClickListener implements AdapterView.OnItemClickListener {
        ClipClickListener() {
        }

        /**
         * In player mode a tap plays the tapped clip at once. In every mode currentIndex becomes
         * the tapped position, which MergeStartListener later starts from, and the grid is
         * refreshed.
         */
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
            if (playerLayout.isShown()) {
                playClip(((SegmentItem) segments.get(position)).getPath(), position);
            }
            currentIndex = position;
            segmentAdapter.notifyDataSetChanged();
        }
    }

    class ClipLongClickListener implements AdapterView.OnItemLongClickListener {
        ClipLongClickListener() {
        }

        /**
         * Pauses playback and disables both play controls for the duration of the drag.
         * DropListener re-enables them. Returning true consumes the long press, so no click
         * follows it.
         */
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            playPauseButton.setClickable(false);
            videoFrame.setClickable(false);
            if (videoView.isPlaying()) {
                playPauseButton.setBackgroundResource(R.drawable.playnew);
                videoView.pause();
            }
            dynamicGrid.startEditMode(position);
            return true;
        }
    }

    class DragListener implements Ig_DynamicGridView.OnDragListener {
        DragListener() {
        }

        // Moves the dragged clip step by step to its new position
        public void onDragPositionsChanged(int originalPosition, int currentPosition) {
            if (originalPosition != currentPosition) {
                int i;
                if (originalPosition < currentPosition) {
                    i = originalPosition;
                    while (i < currentPosition) {
                        Collections.swap(segments, i, i + 1);
                        i++;
                    }
                } else {
                    i = originalPosition;
                    while (i > currentPosition) {
                        Collections.swap(segments, i, i - 1);
                        i--;
                    }
                }
            }
            currentIndex = currentPosition;
        }

		@Override
		public void onDragStarted(int i) {
		}
    }

    class DropListener implements Ig_DynamicGridView.OnDropListener {
        DropListener() {
        }

        /**
         * Ends edit mode, re-enables the play controls, and re-attaches the adapter so the grid
         * shows the reordered segments. In player mode it then replays the clip at currentIndex,
         * which DragListener left on the dragged clip.
         */
        public void onActionDrop() {
        	dynamicGrid.stopEditMode();
            playPauseButton.setClickable(true);
            videoFrame.setClickable(true);
            {
                if (segmentAdapter != null){
                    {
                        dynamicGrid.setAdapter(segmentAdapter);
                        segmentAdapter.notifyDataSetChanged();
                        if (!doneButton.isShown()) {
                            playClip(((SegmentItem) segments.get(currentIndex)).getPath(), currentIndex);
                        }
                    }
                }
                else {
                    {
                        segmentAdapter = new SegmentGridAdapter(Ig_GalleryActivityNew.this, segments, getResources().getInteger(R.integer.gallery_column_count_for_dynamicGrid));
                        dynamicGrid.setAdapter(segmentAdapter);
                        segmentAdapter.notifyDataSetChanged();
                        if (!doneButton.isShown()) {
                            playClip(((SegmentItem) segments.get(currentIndex)).getPath(), currentIndex);
                        }
                    }
                }
            }
        }


    }

    class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
        SpinnerSelectListener() {
        }

        /**
         * The "Folder" entry shows the bucket list and sets the title according to the flag. Any
         * other entry lists all media of the current type through loadMediaList with an empty
         * bucket id and flag 0.
         */
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            if (((String) spinnerItems.get(position)).equals("Folder")) {
                loadGalleryItems();
                gallerySpinner.setVisibility(View.VISIBLE);
                if (flag.equals("Mergevideo")) {
                    titleText.setText(getResources().getString(R.string.gallery_GalleryTextMerge).toUpperCase());
                    return;
                } else {
                    titleText.setText(getResources().getString(R.string.gallery_GalleryText).toUpperCase());
                    return;
                }
            }
            loadMediaList("", 0);
        }

        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    class MergeClickListener implements View.OnClickListener {

        /**
         * Needs at least two clips and enough free storage according to StorageUtils. The current
         * segment order is copied into mergeVideoPaths, so drags made in the player decide the
         * merge order.
         */
        public void onClick(final View view) {
            // Blocks double taps for one second
            view.setClickable(false);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    view.setClickable(true);
                }
            }, 1000);

            if (segments.size() < 2) {
                Toast toast = Toast.makeText(Ig_GalleryActivityNew.this, getResources().getString(R.string.gallery_merge_video_toast), Toast.LENGTH_LONG);
                // Bottom centre, raised 200 px from the bottom edge.
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
                toast.show();
            } else if (new StorageUtils().hasEnoughSpace(Ig_GalleryActivityNew.this)) {
                mergeVideoPaths.clear();
                int i = 0;
                while (i < segments.size()) {
                    mergeVideoPaths.add(((SegmentItem) segments.get(i)).getPath());
                    i++;
                }
                // The total duration in ms goes both into a static field of
                // FFmpegBroadCastReciever and into preferences under TOTAL_DURATION_KEY before
                // processing starts. The only array passed directly holds a single empty string;
                // the clip paths were placed in mergeVideoPaths just above.
                FFmpegBroadCastReciever.mediaDuration = Ig_GalleryActivityNew.this.totalDuration;
                PrefsStore.putValue(Ig_GalleryActivityNew.this, PrefsStore.TOTAL_DURATION_KEY, Long.valueOf(Ig_GalleryActivityNew.this.totalDuration));
                try {
                    new FFmpegBroadCastReciever().runProcessing(new String[]{""}, "Mergevideo", Ig_GalleryActivityNew.this);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            } else {
                new StorageUtils().showLowSpaceMessage(Ig_GalleryActivityNew.this);
            }
        }
    }

    class BackClickListener implements View.OnClickListener {

        /**
         * Mirrors onBackPressed: in player mode it returns to the gallery view and reloads the
         * buckets, and otherwise it hands over to handleBack.
         */
        public void onClick(View v) {
            if (playerLayout.isShown()) {
                if (videoView != null) {
                    videoView.stopPlayback();
                }
                playerLayout.setVisibility(View.GONE);
                doneButton.setVisibility(View.VISIBLE);
                videoCounterText.setVisibility(View.VISIBLE);
                galleryRecyclerView.setVisibility(View.VISIBLE);
                cameraButton.setVisibility(View.VISIBLE);
                mergeDoneButton.setVisibility(View.GONE);
                loadGalleryItems();
                gallerySpinner.setVisibility(View.VISIBLE);
                gallerySpinner.setSelection(spinnerAdapter.getCount() - 1);
                titleText.setText(getResources().getString(R.string.GalleryText).toUpperCase());
                return;
            }
            handleBack();
        }
    }

    class MergeStartListener implements View.OnClickListener {

        /**
         * onCreate attaches this to doneButton after the layout setup. With two or more clips it
         * switches to player mode and plays from currentIndex, which is the clip last tapped or
         * dragged, or 0 by default. With fewer clips a toast for the current input type appears.
         */
        public void onClick(View v) {
            if (segments.size() >= 2) {
                playerLayout.setVisibility(View.VISIBLE);
                gallerySpinner.setVisibility(View.GONE);
                galleryRecyclerView.setVisibility(View.GONE);
                titleText.setText(getResources().getString(R.string.MergeVideo).toUpperCase());
                doneButton.setVisibility(View.GONE);
                videoCounterText.setVisibility(View.GONE);
                mergeDoneButton.setVisibility(View.VISIBLE);
                cameraButton.setVisibility(View.GONE);
                playClip(((SegmentItem) segments.get(currentIndex)).getPath(), currentIndex);
            } else if (inputType.equals("video")) {
                Toast.makeText(Ig_GalleryActivityNew.this, getResources().getString(R.string.gallery_atleast_two_videos_toast), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(Ig_GalleryActivityNew.this, getResources().getString(R.string.gallery_atleast_two_images_toast), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
