/*
 * Drives the picker activity's gallery grid: the constructor installs a GridLayoutManager chosen
 * by the activity's galleryType, onCreateViewHolder inflates a layout for that type, and
 * onBindViewHolder sizes thumbnails from the screen width and loads them with Glide. Items whose
 * selected flag is set become AdHolder rows that are never bound. In PicsVideo mode a tap toggles
 * a photo's selection, kept in step across the activity's lists and counters and a shared
 * BucketGridAdapter. In other modes a tap reads the clip's duration, then by the activity's flag
 * adds it to the merge list, opens the add-music screen or hands it to GalleryNavigator;
 * canProcess blocks taps while that work runs.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dorsalia.ffmpeg.FFmpegBrocastReceiver;
import com.dorsalia.ffmpeg.services.ser.MergeAudio;
import com.dorsalia.ffmpeg.services.ser.TrimSegments;
import com.dorsalia.videoeditor.addaudiotovideo.Micromp_AddMusicActivity;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import micromp.video.editor.pro.R;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type code returned for items whose selected flag is set; itemViewType (1) covers every
     * other item.
     */
    private int adViewType = 2;

    /**
     * Set to galleryActivity on each photo selection, so it is the same object; it is used only to
     * raise selectedPhotoCount.
     */
    private Ig_GalleryActivityNew activityRef;
    private List<GalleryItem> galleryItems;
    /**
     * Alias of selection, assigned just before its selectedCount is raised, so both names reach
     * the same counters.
     */
    private BucketGridAdapter selectionHolder;

    int counter = 0;

    private int itemViewType = 1;

    private boolean multiSelect = false;
    BucketGridAdapter selection;
    private String filterType;
    /**
     * Identifies this adapter's bucket in galleryActivity.positions; the toggle methods add or
     * remove it there.
     */
    private int itemKey;

    /**
     * Static, so a value chosen once carries over to later adapters; -2 means not chosen yet.
     */
    public static int adPosition = -2;
    LayoutInflater inflater;
    /**
     * Display width in pixels, written by every GalleryItemHolder constructor; the setThumbSize
     * methods read it, which works because RecyclerView creates a holder before it binds one.
     */
    private int screenWidth;
    /**
     * Gate for taps in checkDurationAndOpen: cleared while a clip is being added or prepared for
     * audio, set again when that work finishes or is refused.
     */
    boolean canProcess = true;

    /**
     * Public and static, so it can be reached from outside the adapter; the follow-up work in the
     * dismiss listeners runs only once this dialog is dismissed.
     */
    public static Dialog progressDialog;

    int pendingCount = 0;
    /**
     * The same instance starts every trim job through runProcessing and is registered for the trim
     * broadcast action; the AddAudio path unregisters it when its progress dialog is dismissed.
     */
    FFmpegBrocastReceiver receiver = new FFmpegBrocastReceiver();

    int prevCount = 0, addedCount = 0, extraCount = 0;

    List<Object> pendingItems = new ArrayList<Object>();
    private Ig_GalleryActivityNew galleryActivity;

    /**
     * Besides storing its collaborators, it installs the layout manager on the activity's
     * galleryRecyclerView, so that view must already exist when the adapter is built.
     */
    public GalleryAdapter(Ig_GalleryActivityNew galleryActivity, int itemViewType, List<GalleryItem> galleryItems, boolean multiSelect, BucketGridAdapter selection, String filterType, int itemKey) {
        this.galleryItems = galleryItems;
        this.galleryActivity = galleryActivity;
        this.multiSelect = multiSelect;
        this.selection = selection;
        this.filterType = filterType;
        this.itemKey = itemKey;
        inflater = LayoutInflater.from(galleryActivity);
        // Span counts here must match the dividers in the setThumbSize* methods: 2 for
        // AddAudio/VidSpeed/VidMp3, 3 for PicsVideo, otherwise columnCount.
        if (this.galleryActivity.galleryType.equals("AddAudio")
                || this.galleryActivity.galleryType.equals("VidSpeed")
                || this.galleryActivity.galleryType.equals("VidMp3"))
            this.galleryActivity.galleryRecyclerView.setLayoutManager(new GridLayoutManager(this.galleryActivity, 2));
        else if (this.galleryActivity.galleryType.equals("PicsVideo"))
            this.galleryActivity.galleryRecyclerView.setLayoutManager(new GridLayoutManager(this.galleryActivity, 3));
        else
            this.galleryActivity.galleryRecyclerView.setLayoutManager(new GridLayoutManager(this.galleryActivity, galleryActivity.columnCount));

        // The ad position is touched only for a non-empty list, as randomAdPosition needs at least
        // one item; e.g. adPosition 5 with 3 items is reset to 1.
        if (galleryItems.size() >= 1) {
            if (adPosition > galleryItems.size())
                adPosition = 1;

            if (adPosition == -2)
                adPosition = randomAdPosition();
        }

        if (galleryActivity.columnCount == 2) {
            canProcess = true;
        } else {
            canProcess = true;
        }
    }

    /**
     * The type comes from the item's own selected flag, not from its index, and a selected item
     * gets the ad layout.
     */
    @Override
    public int getItemViewType(int position) {
        GalleryItem gal = galleryItems.get(position);
        return gal.isSelected() ? adViewType : itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("GridAdapterVideoNew", "main.galleryType==" + galleryActivity.galleryType);
        // Any galleryType other than the four named ones gets the default layouts.
        if (galleryActivity.galleryType.equals("AddAudio")) {
            return createAudioHolder(parent, viewType);
        } else if (galleryActivity.galleryType.equals("VidSpeed")) {
            return createSpeedHolder(parent, viewType);
        } else if (galleryActivity.galleryType.equals("VidMp3")) {
            return createMp3Holder(parent, viewType);
        } else if (galleryActivity.galleryType.equals("PicsVideo")) {
            return createPicsHolder(parent, viewType);
        } else {
            return createDefaultHolder(parent, viewType);
        }
    }

    /**
     * Both holders inflate with attachToRoot false, since RecyclerView attaches item views itself.
     */
    private RecyclerView.ViewHolder createAudioHolder(ViewGroup parent, int viewType) {
        return viewType == adViewType
                ? new AdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.micromp_ig_aa_gallery_grid_ad_adapter, parent, false))
                : new GalleryItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.micromp_ig_aa_gallery_item_adapter, parent, false));
    }

    /**
     * Shares the AddAudio item layout, which is why GalleryItemHolder looks up nameText and
     * openButton for both of these types.
     */
    private RecyclerView.ViewHolder createSpeedHolder(ViewGroup parent, int viewType) {
        return viewType == adViewType
                ? new AdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.micromp_ig_vs_gallery_grid_ad_adapter, parent, false))
                : new GalleryItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.micromp_ig_aa_gallery_item_adapter, parent, false));
    }

    /**
     * VidMp3 has its own item layout but the same ad layout as VidSpeed and PicsVideo.
     */
    private RecyclerView.ViewHolder createMp3Holder(ViewGroup parent, int viewType) {
        return viewType == adViewType
                ? new AdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.micromp_ig_vs_gallery_grid_ad_adapter, parent, false))
                : new GalleryItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.micromp_ig_vtm_gallery_item_adapter, parent, false));
    }

    private RecyclerView.ViewHolder createPicsHolder(ViewGroup parent, int viewType) {
        return viewType == adViewType
                ? new AdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.micromp_ig_vs_gallery_grid_ad_adapter, parent, false))
                : new GalleryItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.micromp_ig_pv_gallery_item_adapter, parent, false));
    }

    /**
     * Used for every galleryType not matched above, including an empty one.
     */
    private RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
        return viewType == adViewType
                ? new AdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.micromp_ig_gallery_grid_ad_adapter, parent, false))
                : new GalleryItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.micromp_ig_gallery_item_adapter, parent, false));
    }

    /**
     * Returns the default RecyclerView.NO_ID, so items have no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Every item counts, selected ones included, and they show as ad rows; no extra ad slot is
     * inserted.
     */
    @Override
    public int getItemCount() {
        return galleryItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Ad rows get no binding at all.
        if (viewHolder.getItemViewType() != adViewType) {
            final GalleryItemHolder holder = (GalleryItemHolder) viewHolder;

            // Thumbnail size and placeholders follow galleryType in the same three groups as the
            // layout manager's span counts.
            if (this.galleryActivity.galleryType.equals("AddAudio")
                    || this.galleryActivity.galleryType.equals("VidSpeed")
                    || this.galleryActivity.galleryType.equals("VidMp3")) {

                setThumbSizeDefault(holder);
                // Glide loads from the path string, so path must be non-null; the placeholder
                // shows while loading and the error drawable if loading fails.
                Glide.with(galleryActivity)
                        .load(galleryItems.get(position).path.toString())
                        .placeholder(R.drawable.ig_aa_error_video_thumbnail)
                        .error(R.drawable.ig_aa_error_video_thumbnail)
                        .into(holder.thumbnailView);

            } else if (this.galleryActivity.galleryType.equals("PicsVideo")) {
                // PicsVideo shows the image placeholder while loading but the video drawable on
                // error.
                setThumbSizeThird(holder);
                Glide.with(galleryActivity)
                        .load(galleryItems.get(position).path.toString())
                        .placeholder(R.drawable.ig_pv_error_image_thumbnail)
                        .error(R.drawable.ig_aa_error_video_thumbnail)
                        .into(holder.thumbnailView);
            } else {
                // The default group sizes thumbnails by the activity's columnCount.
                setThumbSizeColumns(holder);
                Glide.with(galleryActivity)
                        .load(galleryItems.get(position).path.toString())
                        .placeholder(R.drawable.ig_gallery_backgroundvideo)
                        .error(R.drawable.ig_gallery_backgroundvideo)
                        .into(holder.thumbnailView);
            }

            // File.length() is 0 for a missing file, so such an item reads "0 Byte"; any exception
            // here leaves the fallback size text instead.
            try {
                File file = new File(galleryItems.get(position).path);
                holder.sizeText.setText(new StorageUtils().formatFileSize(file.length()));
                // Only the AddAudio and VidSpeed layouts carry a name view; for them the open
                // listener set here is set again, with the same action, in the else branch below.
                if (this.galleryActivity.galleryType.equals("AddAudio")
                        || this.galleryActivity.galleryType.equals("VidSpeed")) {

                    holder.nameText.setText(file.getName());
                    holder.openButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkDurationAndOpen(v, position);
                        }
                    });
                }

            } catch (Exception e) {
                holder.sizeText.setText("" + "0 byte");
            }

            // Both the checkbox and the thumbnail toggle selection; they use separate methods
            // because a CheckBox has already flipped itself when its click listener runs.
            if (this.galleryActivity.galleryType.equals("PicsVideo")) {
                holder.checkBox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        toggleCheckBoxSelection(position, v, holder);
                    }
                });
                holder.thumbnailView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        togglePicSelection(position, v, holder);

                    }
                });

                // The final checked state follows whether the path is in selectedImages, so a
                // recycled holder always shows the current selection.
                holder.checkBox.setChecked(galleryItems.get(position).selected);

                if (galleryActivity.selectedImages.contains(galleryItems.get(position).path)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                // Each listener keeps the position it was bound with and acts on the item at that
                // index when tapped.
                holder.openButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkDurationAndOpen(v, position);
                    }
                });
                holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkDurationAndOpen(v, position);
                    }
                });
            }
        }
    }

    /**
     * Toggles this item's path in the activity's selectedImages and keeps four counts in step: the
     * activity's selectedPhotoCount, selection.selected[position], selection.selectedCount, and itemKey
     * in positions. itemKey is present only while every item of this bucket is selected.
     * selection.selected must be longer than position.
     */
    private void togglePicSelection(final int position, final View v, final GalleryItemHolder holder) {

        // Whether the path is in selectedImages, not the checkbox state, decides if this tap
        // selects or deselects.
        if (galleryActivity.selectedImages.contains(galleryItems.get(position).path)) {

            holder.checkBox.setChecked(false);
            selection.selected[position] = false;

            if (galleryActivity.selectedImages.contains(galleryItems.get(position).path)) {
                int indx = 0;
                while (indx < galleryActivity.selectedImages.size()) {
                    if (galleryActivity.selectedImages.get(indx) == galleryItems.get(position).path)
                        break;
                    indx++;
                }
                // selectedImages and imagePaths run in parallel: the path and the item's duration
                // string are added and removed together, and selectedPhotoCount moves with them
                // before updateSelectedCount is called.
                galleryActivity.selectedPhotoCount--;
                galleryActivity.updateSelectedCount();
                galleryActivity.selectedImages.remove(galleryItems.get(position).path);
                galleryActivity.imagePaths.remove(galleryItems.get(position).duration);
            }

            // Example: in a 3-item bucket with all selected this drops selectedCount to 2, so
            // itemKey leaves positions; it is removed by the index found with indexOf, so the int
            // itemKey is never itself taken as an index.
            selection.selectedCount--;
            if (galleryItems.size() != selection.selectedCount && galleryActivity.positions.contains(itemKey))
                galleryActivity.positions.remove(galleryActivity.positions.indexOf(itemKey));

        } else {
            holder.checkBox.setChecked(true);

            selection.selected[position] = true;

            // The path is added only if absent, so a repeated tap cannot list it twice.
            if (!galleryActivity.selectedImages.contains(galleryItems.get(position).path)) {

                holder.checkBox.setChecked(true);

                galleryActivity.selectedImages.add(galleryItems.get(position).path);
                galleryActivity.imagePaths.add(galleryItems.get(position).duration);
                activityRef = galleryActivity;
                activityRef.selectedPhotoCount++;
                galleryActivity.updateSelectedCount();
            }

            if (galleryItems.size() == prevCount)
                galleryActivity.positions.remove(galleryActivity.titleText);

            selectionHolder = selection;
            selectionHolder.selectedCount++;
            // Example: selecting the third item of a 3-item bucket raises selectedCount to 3,
            // equal to the size, so itemKey is added; the contains check keeps it from being
            // listed twice.
            if (galleryItems.size() == selection.selectedCount && !galleryActivity.positions.contains(itemKey))
                galleryActivity.positions.add(itemKey);
        }
    }


    /**
     * Checkbox counterpart of togglePicSelection with the same bookkeeping, except that it leaves
     * the titleText entry of positions alone; v is holder.checkBox itself.
     */
    private void toggleCheckBoxSelection(final int position, final View v, final GalleryItemHolder holder) {
        CheckBox cb = (CheckBox) v;
        cb.getId();
        // The box has already toggled itself by the time this runs, so its state is set explicitly
        // from selectedImages rather than read back.
        if (galleryActivity.selectedImages.contains(galleryItems.get(position).path)) {
            holder.checkBox.setChecked(false);

            selection.selected[position] = false;

            if (galleryActivity.selectedImages.contains(galleryItems.get(position).path)) {
                int indx = 0;
                while (indx < galleryActivity.selectedImages.size()) {
                    if (galleryActivity.selectedImages.get(indx) == galleryItems.get(position).path)
                        break;
                    indx++;
                }
                cb.setChecked(false);
                galleryActivity.selectedPhotoCount--;
                galleryActivity.updateSelectedCount();
                galleryActivity.selectedImages.remove(galleryItems.get(position).path);
                galleryActivity.imagePaths.remove(galleryItems.get(position).duration);
            }

            selection.selectedCount--;
            if (galleryItems.size() != selection.selectedCount && galleryActivity.positions.contains(itemKey))
                galleryActivity.positions.remove(galleryActivity.positions.indexOf(itemKey));

        } else {

            holder.checkBox.setChecked(true);

            selection.selected[position] = true;

            if (!galleryActivity.selectedImages.contains(galleryItems.get(position).path)) {

                cb.setChecked(true);

                galleryActivity.selectedImages.add(galleryItems.get(position).path);
                galleryActivity.imagePaths.add(galleryItems.get(position).duration);
                activityRef = galleryActivity;
                activityRef.selectedPhotoCount++;
                galleryActivity.updateSelectedCount();
            }


            selectionHolder = selection;
            selectionHolder.selectedCount++;
            if (galleryItems.size() == selection.selectedCount && !galleryActivity.positions.contains(itemKey))
                galleryActivity.positions.add(itemKey);
        }
    }


    /**
     * Looks up only the views that the current galleryType's layout has; the rest stay null, so
     * bind code must test the same type before touching them.
     */
    public class GalleryItemHolder extends RecyclerView.ViewHolder {

        ImageView thumbnailView;
        TextView sizeText, nameText;

        TextView openButton;
        CheckBox checkBox;

        public GalleryItemHolder(View itemView) {
            super(itemView);

            thumbnailView = (ImageView) itemView.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);


            sizeText = (TextView) itemView.findViewById(R.id.size);
            if (galleryActivity.galleryType.equals("AddAudio")
                    || galleryActivity.galleryType.equals("VidSpeed")) {
                nameText = (TextView) itemView.findViewById(R.id.txtName);
                openButton = (TextView) itemView.findViewById(R.id.btnopen);
            }

            if (galleryActivity.galleryType.equals("PicsVideo"))
                checkBox = (CheckBox) itemView.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
            else
                openButton = (TextView) itemView.findViewById(R.id.btnopen);

            // Refreshes the adapter-wide screenWidth each time a holder is created.
            DisplayMetrics metrics = galleryActivity.getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;

        }
    }

    /**
     * Only looks up the ad views; nothing in this adapter fills them.
     */
    public class AdHolder extends RecyclerView.ViewHolder {

        private View adView;
        private LinearLayout adContainer;
        private ImageView adIcon;
        private TextView adTitle;
        private Button adCallToAction;
        private RelativeLayout adChoiceView;

        public AdHolder(View itemView) {
            super(itemView);

            this.adView = itemView;
            this.adContainer = (LinearLayout) itemView.findViewById(R.id.adUnitnew);
            this.adIcon = (ImageView) itemView.findViewById(R.id.nativeAdIcon);
            this.adTitle = (TextView) itemView.findViewById(R.id.nativeAdTitle);
            this.adCallToAction = (Button) itemView.findViewById(R.id.nativeAdCallToAction);
            this.adChoiceView = (RelativeLayout) itemView.findViewById(R.id.adChoiceView);

        }

    }

    /**
     * Makes a square half the screen width to match the 2 spans, e.g. 540 px on a 1080 px screen,
     * whatever columnCount is; the thumbnail's parent must be a LinearLayout for the cast to
     * succeed.
     */
    private void setThumbSizeDefault(GalleryItemHolder holder) {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.thumbnailView.getLayoutParams();
        if (galleryActivity.columnCount == 2) {
            param.width = screenWidth / 2;
            param.height = screenWidth / 2;
        } else {
            param.width = screenWidth / 2;
            param.height = screenWidth / 2;
        }
        holder.thumbnailView.setLayoutParams(param);
    }

    /**
     * Square a third of the screen width to match the 3 spans, e.g. 360 px on a 1080 px screen;
     * the parent must be a RelativeLayout.
     */
    private void setThumbSizeThird(GalleryItemHolder holder) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.thumbnailView.getLayoutParams();
        param.width = screenWidth / 3;
        param.height = screenWidth / 3;
        holder.thumbnailView.setLayoutParams(param);
    }

    /**
     * columnCount must be non-zero; with 2 columns 20 dp comes off, e.g. 1080 / 2 - 60 = 480 px at
     * density 3, otherwise 3 columns give 1080 / 3 = 360 px.
     */
    private void setThumbSizeColumns(GalleryItemHolder holder) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.thumbnailView.getLayoutParams();
        if (galleryActivity.columnCount == 2) {
            param.width = (screenWidth / galleryActivity.columnCount) - dpToPx(20);
            param.height = (screenWidth / galleryActivity.columnCount) - dpToPx(20);
        } else {
            param.width = screenWidth / galleryActivity.columnCount;
            param.height = screenWidth / galleryActivity.columnCount;

        }

        holder.thumbnailView.setLayoutParams(param);
    }


    /**
     * Reads the duration with the platform MediaMetadataRetriever; any failure, a missing duration
     * included, leaves it at 0, and the retriever is released either way.
     */
    private void checkDurationAndOpen(View v, int position) {

        if (canProcess) {

            String path = galleryItems.get(position).path;

            MediaMetadataRetriever retriever = null;
            long timeInmillisec = 0;
            try {
                retriever = new MediaMetadataRetriever();

                retriever.setDataSource(path);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                timeInmillisec = Long.parseLong(duration);
            } catch (Exception ex) {
            } finally {
                if (retriever != null) {
                    try {
                        retriever.release();
                    } catch (Exception ex) {
                    }
                }
            }

            // For video input anything under 1000 ms, so also an unreadable file, gets the
            // short-video alert; image input goes ahead with whatever was read, and any other
            // inputType does nothing.
            if (galleryActivity.inputType.equals("video"))

            {

                if (timeInmillisec >= 1000) {
                    openByGalleryType(path, position, timeInmillisec);

                } else {
                    showShortVideoAlert();
                }


            } else if (galleryActivity.inputType.equals("image")) {
                openByGalleryType(path, position, timeInmillisec);
            }

        }
    }

    /**
     * Routes by the activity's flag: Mergevideo adds the clip to the merge list, AddAudio opens
     * Micromp_AddMusicActivity, and any other flag hands it to GalleryNavigator.openEditorForTab.
     */
    private void openByGalleryType(String path, int position, long duration) {

        if (galleryActivity.flag.equals("Mergevideo")) {


            addClipToList(path, duration);
        } else if (galleryActivity.flag.equals("AddAudio")) {
            // Taps stay blocked until the add-music screen is started or the progress dialog is
            // dismissed.
            canProcess = false;
            // audioCodec starts as mp3, so only an explicit null from the retriever leads to
            // trimming; a missing native library or a rejected path keeps the default and opens
            // the clip directly.
            String audioCodec = "mp3";
            FFmpegMediaMetadataRetriever mediaMetadataRetriever = null;
            try {
                mediaMetadataRetriever = new FFmpegMediaMetadataRetriever();
                mediaMetadataRetriever.extractMetadata("audio_codec");
                mediaMetadataRetriever.setDataSource(path.toString());
                audioCodec = mediaMetadataRetriever.extractMetadata("audio_codec");
            } catch (UnsatisfiedLinkError err) {

            } catch (IllegalArgumentException ex) {

            } finally {
                if (mediaMetadataRetriever != null)
                    mediaMetadataRetriever.release();
            }
            // Without an audio codec the clip is first cut into a segment
            if (audioCodec == null) {
                progressDialog = null;
                progressDialog = new Dialog(galleryActivity);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.custom_progress_dialog);

                progressDialog.setCancelable(false);
                progressDialog.show();

                // Any running MergeAudio or TrimSegments service is stopped before the new trim
                // starts; failures to stop are ignored.
                try {
                    galleryActivity.stopService(new Intent(galleryActivity, MergeAudio.class));
                    galleryActivity.stopService(new Intent(galleryActivity, TrimSegments.class));
                } catch (Exception ex) {

                }

                // The name is unique per millisecond and is reused in the dismiss listener to find
                // the trimmed file.
                final String segmentName = "seg" + System.currentTimeMillis();

                // Trim arguments are start 0, the clip duration twice, the source path and the
                // segment name.
                String[] cmdaddaudiopipe = new String[]{"0", "" + duration, "" + duration, path, "" + segmentName};
                receiver.runProcessing(cmdaddaudiopipe, "trim", galleryActivity);
                galleryActivity.registerReceiver(receiver, new IntentFilter("com.dorsalia.ffmpeg.trimve"));

                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        canProcess = true;
                        try {
                            // Unregistering a receiver that is not registered throws
                            // IllegalArgumentException, which is ignored.
                            galleryActivity.unregisterReceiver(receiver);
                        } catch (IllegalArgumentException ex) {
                        }


                        // The trimmed file sits in .videoseg on external storage, named by the
                        // segment name plus the text after the source's last dot, e.g. /x/clip.mp4
                        // gives segN.mp4; a path with no dot would contribute the whole trimmed
                        // path.
                        String extraSeg = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.videoseg/" + segmentName + "." + path.trim().substring(path.trim().lastIndexOf(".") + 1, path.trim().length());
                        Intent intent = new Intent(galleryActivity, Micromp_AddMusicActivity.class);
                        intent.putExtra("videouri", extraSeg);
                        galleryActivity.startActivity(intent);
                    }
                });
            } else {
                canProcess = true;
                Intent intent;
                intent = new Intent(galleryActivity, Micromp_AddMusicActivity.class);
                intent.putExtra("videouri", path);
                galleryActivity.startActivity(intent);
            }
        } else if (!galleryActivity.flag.equals("AddAudio")) {
            GalleryNavigator.openEditorForTab(path, position, galleryActivity);
        }

    }


    /**
     * Appends a clip to the activity's segments and refreshes the segment grid; canProcess is
     * cleared first and set again on every way out, at once or after the trim dialog is dismissed.
     */
    void addClipToList(String path, long duration) {

        canProcess = false;

        // At most 10 clips. At 10 the clip is refused with a toast and taps are re-enabled. Only
        // an accepted clip counts toward totalDuration.
        if (galleryActivity.segments.size() < 10)
        {
            galleryActivity.totalDuration += duration;
            // Same codec probe as the AddAudio path: only a null codec sends the clip through the
            // trim first.
            String audioCodec = "mp3";
            FFmpegMediaMetadataRetriever mediaMetadataRetriever = null;
            try {
                mediaMetadataRetriever = new FFmpegMediaMetadataRetriever();
                mediaMetadataRetriever.extractMetadata("audio_codec");
                mediaMetadataRetriever.setDataSource(path.toString());
                audioCodec = mediaMetadataRetriever.extractMetadata("audio_codec");
            } catch (UnsatisfiedLinkError err) {

            } catch (IllegalArgumentException ex) {

            } finally {
                if (mediaMetadataRetriever != null)
                    mediaMetadataRetriever.release();
            }
            // Without an audio codec the clip is first cut into a segment
            if (audioCodec == null) {
                progressDialog = null;
                progressDialog = new Dialog(galleryActivity);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.custom_progress_dialog);

                progressDialog.setCancelable(false);
                progressDialog.show();

                try {
                    galleryActivity.stopService(new Intent(galleryActivity, MergeAudio.class));
                    galleryActivity.stopService(new Intent(galleryActivity, TrimSegments.class));
                } catch (Exception ex) {

                }

                final String segmentName = "seg" + System.currentTimeMillis();

                String[] cmdaddaudiopipe = new String[]{"0", "" + duration, "" + duration, path, "" + segmentName};
                receiver.runProcessing(cmdaddaudiopipe, "trim", galleryActivity);
                galleryActivity.registerReceiver(receiver, new IntentFilter("com.dorsalia.ffmpeg.trimve"));

                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        canProcess = true;

                        // The trimmed file, named as in openByGalleryType, becomes the segment;
                        // addedCount counts only clips added this way.
                        galleryActivity.segments.add(new SegmentItem(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.videoseg/" + segmentName + "." + path.trim().substring(path.trim().lastIndexOf(".") + 1, path.trim().length()), (int) System.currentTimeMillis()));
                        addedCount++;

                        galleryActivity.segmentAdapter = null;
                        if (galleryActivity.segmentAdapter != null) {
                            galleryActivity.dynamicGrid.setAdapter(galleryActivity.segmentAdapter);

                        } else {

                            // A fresh SegmentGridAdapter over segments is built on every add, so
                            // the grid shows the new clip.
                            galleryActivity.segmentAdapter = new SegmentGridAdapter(galleryActivity, galleryActivity.segments, galleryActivity.getResources().getInteger(R.integer.column_count));
                            galleryActivity.dynamicGrid.setAdapter(galleryActivity.segmentAdapter);
                        }
                        // The label reads, e.g., " 3 Clip", singular for any count.
                        galleryActivity.videoCounterText.setText(" " + galleryActivity.segments.size() + " Clip");
                        galleryActivity.segmentAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                canProcess = true;
                // A clip with a known audio codec is added by its own path, with no trimming.
                galleryActivity.segments.add(new SegmentItem(path, (int) System.currentTimeMillis()));

                galleryActivity.segmentAdapter = null;
                if (galleryActivity.segmentAdapter != null) {
                    galleryActivity.dynamicGrid.setAdapter(galleryActivity.segmentAdapter);

                } else {

                    galleryActivity.segmentAdapter = new SegmentGridAdapter(galleryActivity, galleryActivity.segments, galleryActivity.getResources().getInteger(R.integer.column_count));
                    galleryActivity.dynamicGrid.setAdapter(galleryActivity.segmentAdapter);
                    galleryActivity.segmentAdapter.notifyDataSetChanged();
                }
                galleryActivity.videoCounterText.setText(" " + galleryActivity.segments.size() + " Clip");

                galleryActivity.segmentAdapter.notifyDataSetChanged();
            }
        } else {
            canProcess = true;
            if (galleryActivity.inputType.equals("video"))
                Toast.makeText(galleryActivity, galleryActivity.getResources().getString(R.string.gallery_max_video_alert), Toast.LENGTH_LONG).show();
            else
                Toast.makeText(galleryActivity, galleryActivity.getResources().getString(R.string.gallery_max_video_alert), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Not cancelable, so only the Ok button, which cancels the dialog, closes it.
     */
    public void showShortVideoAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(galleryActivity);
        builder.setTitle("Info");
        builder.setMessage("Video should be more than 1 second.");
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new CancelClickListener());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * cancel() dismisses the dialog and also fires its cancel listener, if one is set.
     */
    class CancelClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();

        }
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel: 20 dp at density 2.625
     * is 52.5, which becomes 53.
     */
    public int dpToPx(int dp) {
        float px = dp * (galleryActivity.getResources().getDisplayMetrics().density);
        return (int) (px + 0.5f);
    }

    /**
     * Draws 1 to 3 until the draw fits the list size, e.g. with 2 items a 3 is drawn again; the
     * list must not be empty or no draw ever fits, which the constructor checks.
     */
    public int randomAdPosition() {
        int randomNum = 0;
        while (true) {
            randomNum = new Random().nextInt(3) + 1;
            if (galleryItems.size() >= randomNum)
                return randomNum;
        }
    }


}
