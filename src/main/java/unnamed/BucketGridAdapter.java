/*
 * Shows media folders as a RecyclerView grid or list whose layouts and thumbnail sizes depend on
 * activity.galleryType, and opens a folder when it is tapped. onBindViewHolder attaches a click
 * handler that calls queryBucketMedia. That method replaces the activity's shared cursor with a
 * MediaStore query for the tapped bucket and hands the cursor to showImageBucket or
 * showVideoBucket. Those methods build GalleryItem lists, skipping .flv paths, and set a new
 * GalleryAdapter on the same RecyclerView in place of this adapter. A static ad position is chosen
 * from the bucket count while it is still unset, and getItemViewType separates ad rows from bucket
 * rows.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import micromp.video.editor.pro.R;

/**
 * Lists media buckets (folders) in activity.galleryRecyclerView; tapping a bucket queries MediaStore for its
 * files and replaces the grid's adapter with a GalleryAdapter. Layouts and sizes follow
 * activity.galleryType.
 */
public class BucketGridAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order, ad rows included; adapter positions index straight into this list,
     * and each bind reads bucketId, bucketName, recentFile and the ad flag from it.
     */
    private ArrayList<BucketItem> buckets;
    private Ig_GalleryActivityNew activity;
    /**
     * One flag per cursor row of the last image bucket opened by showImageBucket; a flag is true
     * when activity.selectedImages already holds that row's path.
     */
    boolean[] selected;
    private boolean showCheckbox;
    /**
     * Display width in pixels, reread at the start of each bind; the sizing helpers read this
     * field, so they must run after that refresh.
     */
    private int screenWidth;
    public static BucketGridAdapter mInstance;
    /**
     * Static, with -2 meaning no position has been chosen yet; the constructor picks one only
     * while it still holds -2, so later adapters in the same process keep the first choice.
     */
    public static int mAdPosition = -2;
    /**
     * View type codes returned by getItemViewType: 2 for ad rows and BUCKET_VIEW_TYPE (1) for
     * bucket rows.
     */
    private int ADVIEW_TYPE = 2;
    /**
     * Bucket id of the row most recently tapped, set by the row click handler.
     */
    int selectedBucket = 0;
    private int BUCKET_VIEW_TYPE = 1;
    int selectedPosition = 0;
    /**
     * Count of images already chosen when a bucket is opened; it is only incremented, in
     * showImageBucket, so it adds up across bucket openings on the same adapter.
     */
    int selectedCount = 0;
    int pendingCount = 0;
    List<Object> items = new ArrayList<Object>();
    LayoutInflater inflater;

    /**
     * Replaces the grid's layout manager. AddAudio, VidSpeed, VidMp3 and PicsVideo get 2 columns,
     * VideoPopup gets activity.columnCount, and every other type gets a single-column list.
     */
    public BucketGridAdapter(Ig_GalleryActivityNew activity, int columnCount,
                             ArrayList<BucketItem> buckets, boolean showCheckbox) {

        this.buckets = buckets;
        this.activity = activity;

        if (this.activity instanceof Ig_GalleryActivityNew) {
            if (this.activity.galleryType.equals("AddAudio") || this.activity.galleryType.equals("VidSpeed") || this.activity.galleryType.equals("VidMp3") || this.activity.galleryType.equals("PicsVideo")) {
                this.activity.galleryRecyclerView.setLayoutManager(new GridLayoutManager(this.activity, 2));
            } else if (this.activity.galleryType.equals("VideoPopup")) {
                this.activity.galleryRecyclerView.setLayoutManager(new GridLayoutManager(this.activity, this.activity.columnCount));
            } else {
                this.activity.galleryRecyclerView.setLayoutManager(new GridLayoutManager(this.activity, 1));
            }
        }

        // The size check keeps pickRandomAdPosition from running on an empty list, where no drawn
        // position could fit.
        if (this.buckets.size() >= 1 && mAdPosition == -2) {
            mAdPosition = pickRandomAdPosition();
        }
        this.showCheckbox = showCheckbox;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getItemViewType(int position) {
        // Rows whose BucketItem reports isAd get an AdViewHolder layout; all others get a bucket
        // layout.
        return buckets.get(position).isAd() ? ADVIEW_TYPE
                : BUCKET_VIEW_TYPE;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Logs the settings type at error level each time a holder is created; the value does not
        // affect which layout is chosen.
        Log.e("BucketGridAdapter", "mContext.config.get_GalleryType()==" + activity.settingsStore.getType());
        if (activity.galleryType.equals("AddAudio")) {
            if (viewType == ADVIEW_TYPE) {
                View v = LayoutInflater
                        .from(parent.getContext())
                        .inflate(
                                R.layout.micromp_ig_aa_gallery_grid_ad_adapter,
                                parent, false);
                return new AdViewHolder(v);
            } else {
                View v = LayoutInflater
                        .from(parent.getContext())
                        .inflate(
                                R.layout.micromp_ig_aa_gallery_grid_bucket_adapter,
                                parent, false);
                return new BucketViewHolder(v);
            }
        } else if (activity.galleryType.equals("VidSpeed")) {
            if (viewType == ADVIEW_TYPE) {
                View v = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.micromp_ig_vs_gallery_grid_ad_adapter,
                                parent, false);
                return new AdViewHolder(v);
            } else {
                View v = LayoutInflater
                        .from(parent.getContext())
                        .inflate(
                                R.layout.micromp_ig_aa_gallery_grid_bucket_adapter,
                                parent, false);
                return new BucketViewHolder(v);
            }
        } else if (activity.galleryType.equals("VidMp3")) {
            if (viewType == ADVIEW_TYPE) {
                View v = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.micromp_ig_vs_gallery_grid_ad_adapter,
                                parent, false);
                return new AdViewHolder(v);
            } else {
                View v = LayoutInflater
                        .from(parent.getContext())
                        .inflate(
                                R.layout.micromp_ig_vtm_gallery_grid_bucket_adapter,
                                parent, false);
                return new BucketViewHolder(v);
            }
        } else if (activity.galleryType.equals("PicsVideo")) {
            if (viewType == ADVIEW_TYPE) {
                View v = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.micromp_ig_vs_gallery_grid_ad_adapter,
                                parent, false);
                return new AdViewHolder(v);
            } else {
                View v = LayoutInflater
                        .from(parent.getContext())
                        .inflate(
                                R.layout.micromp_ig_vtm_gallery_grid_bucket_adapter,
                                parent, false);
                return new BucketViewHolder(v);
            }
        } else if (activity.galleryType.equals("VideoPopup")) {
            if (viewType == ADVIEW_TYPE) {
                View v = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.micromp_ig_gallery_grid_ad_adapter,
                                parent, false);
                return new AdViewHolder(v);
            } else {
                View v = LayoutInflater
                        .from(parent.getContext())
                        .inflate(
                                R.layout.micromp_ig_gallery_grid_bucket_adapter,
                                parent, false);
                return new BucketViewHolder(v);
            }
        } else {
            if (viewType == ADVIEW_TYPE) {
                View v = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.micromp_ig_gallery_list_ad_adapter,
                                parent, false);
                return new AdViewHolder(v);
            } else {
                View v = LayoutInflater
                        .from(parent.getContext())
                        .inflate(
                                R.layout.micromp_ig_gallery_list_bucket_adapter,
                                parent, false);
                return new BucketViewHolder(v);
            }
        }


    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // The count includes ad rows, because they are entries in buckets.
        return buckets.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Read on every bind so that a width change, such as after rotation, reaches the sizing
        // helpers called below.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        final BucketViewHolder holder2 = (BucketViewHolder) holder;
        // The click target is the thumbnail's parent LinearLayout, not the whole row. The handler
        // searches that view for the name TextView, so the name must sit inside the same
        // LinearLayout.
        LinearLayout parent = (LinearLayout) holder2.thumbnail.getParent();
        // Any exception, for example a null recentFile reaching toString, is swallowed without a
        // log, and the steps after the failure (listener, name, path) are skipped for that row.
        try {
            // Each type sizes and loads its thumbnail; the row's tap, name and path below apply to
            // every type.
            if (activity.galleryType.equals("AddAudio") || activity.galleryType.equals("VidSpeed") || activity.galleryType.equals("VidMp3")) {
                // Square thumbnail at half the screen width, for example 540 px on a 1080 px
                // screen.
                applyHalfSizeAudio(holder2);
                Glide.with(activity).load(buckets.get(position).recentFile.toString())
                        .placeholder(R.drawable.ig_aa_error_video_thumbnail).error(R.drawable.ig_aa_error_video_thumbnail).into(holder2.thumbnail);
            } else if (activity.galleryType.equals("PicsVideo")) {
                applyHalfSizePics(holder2);
                // PicsVideo hands recentFile to Glide as it is, while the other branches pass its
                // toString.
                Glide.with(activity).load(buckets.get(position).recentFile)
                        .placeholder(R.drawable.ig_pv_error_image_thumbnail).error(R.drawable.ig_pv_error_image_thumbnail).into(holder2.thumbnail);
            } else if (activity.galleryType.equals("VideoPopup")) {
                applyPopupSize(holder2);

                Glide.with(activity).load(buckets.get(position).recentFile.toString())
                        .placeholder(R.drawable.ig_gallery_backgroundvideo).error(R.drawable.ig_gallery_backgroundvideo).into(holder2.thumbnail);
            } else {
                applyQuarterSize(holder2);
                Glide.with(activity).load(buckets.get(position).recentFile.toString())
                        .placeholder(R.drawable.ig_gallery_backgroundvideo).error(R.drawable.ig_gallery_backgroundvideo).into(holder2.thumbnail);
            }

                // position is captured as final when the row is bound, and the handler uses it to
                // read the bucket id.
                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView bucketNameTextView = (TextView) v.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
                        // The name used in the query is read back from the TextView, so it is the
                        // bucketName set on the row; the query then matches both that name and the
                        // id.
                        queryBucketMedia(bucketNameTextView.getText().toString(), buckets.get(position).bucketId);
                        if (activity instanceof Ig_GalleryActivityNew) {
                            activity.titleText.setText(bucketNameTextView.getText().toString());
                        }
                        selectedBucket = buckets.get(position).bucketId;
                        // The four grid types keep the spinner visible; all other types hide the
                        // spinner and its parent once a folder is opened.
                        if (!activity.galleryType.equals("AddAudio") && !activity.galleryType.equals("VidSpeed") && !activity.galleryType.equals("VidMp3") && !activity.galleryType.equals("PicsVideo")) {
                            activity.gallerySpinner.setVisibility(View.GONE);
                            activity.spinnerParent.setVisibility(View.GONE);
                        }


                    }
                });
                holder2.nameText.setText(buckets.get(position).bucketName);
                // pathText is looked up only for the other types in BucketViewHolder, so this
                // guard keeps the four grid types away from a null view.
                if (!activity.galleryType.equals("AddAudio") && !activity.galleryType.equals("VidSpeed") && !activity.galleryType.equals("VidMp3") && !activity.galleryType.equals("PicsVideo")) {
                    // Shows the folder that holds the most recent file, for example
                    // /sdcard/DCIM/Camera/clip.mp4 gives /sdcard/DCIM/Camera.
                    holder2.pathText.setText(new File(buckets.get(position).recentFile).getParent());
                }
        } catch (Exception e) {
        }

    }

    /**
     * Half the screen width on both sides with integer division: 1080 gives 540, and 1081 also
     * gives 540.
     */
    private void applyHalfSizeAudio(BucketViewHolder viewHolder) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.thumbnail
                .getLayoutParams();
        layoutParams.width = screenWidth / 2;
        layoutParams.height = screenWidth / 2;
        viewHolder.thumbnail.setLayoutParams(layoutParams);
    }

    /**
     * Same sizing as the audio helper, but called only for PicsVideo.
     */
    private void applyHalfSizePics(BucketViewHolder viewHolder) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.thumbnail
                .getLayoutParams();
        layoutParams.width = screenWidth / 2;
        layoutParams.height = screenWidth / 2;
        viewHolder.thumbnail.setLayoutParams(layoutParams);
    }

    /**
     * The thumbnail side is the width divided by columnCount, minus 30 px with exactly 2 columns.
     * For example 1080 px gives 510 with 2 columns and 360 with 3. columnCount must not be zero.
     */
    private void applyPopupSize(BucketViewHolder viewHolder) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.thumbnail
                .getLayoutParams();
        if (activity.columnCount == 2) {
            layoutParams.width = (screenWidth / activity.columnCount) - 30;
            layoutParams.height = (screenWidth / activity.columnCount) - 30;
        } else {
            layoutParams.width = (screenWidth / activity.columnCount);
            layoutParams.height = (screenWidth / activity.columnCount);
        }
        viewHolder.thumbnail.setLayoutParams(layoutParams);
    }

    /**
     * Quarter of the screen width, used by the list layouts: 1080 px gives a 270 px square.
     */
    private void applyQuarterSize(BucketViewHolder viewHolder) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.thumbnail
                .getLayoutParams();
        layoutParams.width = screenWidth / 4;
        layoutParams.height = screenWidth / 4;
        viewHolder.thumbnail.setLayoutParams(layoutParams);

    }

    /**
     * Holder for bucket rows; pathText stays null for AddAudio, VidSpeed, VidMp3 and PicsVideo,
     * because their layouts are not searched for it.
     */
    public class BucketViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView nameText, pathText;

        public BucketViewHolder(View convertView) {
            super(convertView);
            this.thumbnail = (ImageView) convertView
                    .findViewById(R.id.imageViewFromMediaChooserBucketRowView);
            this.nameText = (TextView) convertView
                    .findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
            if (!activity.galleryType.equals("AddAudio") && !activity.galleryType.equals("VidSpeed") && !activity.galleryType.equals("VidMp3") && !activity.galleryType.equals("PicsVideo")) {
                this.pathText = (TextView) convertView
                        .findViewById(R.id.nameTextViewBucketPath);
            }
        }
    }

    /**
     * Ad rows keep only the inflated root view; no child views are looked up.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        private View view;

        public AdViewHolder(View convertView) {
            super(convertView);
            view = convertView;
        }

    }

    /**
     * Runs on a row tap. activity.inputType chooses the video or the image collection, and
     * galleryType chooses which builder turns the rows into a GalleryAdapter.
     */
    private void queryBucketMedia(String bucketName, int bucketId) {
        try {
            // set media folder
            Uri baseUri = activity.inputType.equals("video") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // bucket name and id are passed as arguments, not joined into the SQL
            String selection = "bucket_display_name = ? And bucket_id = ?";
            String[] selectionArgs = {bucketName, String.valueOf(bucketId)};
            String[] projection = {"_data", "_id"};
            // activity.cursor is shared with the activity, so the previous bucket's cursor is
            // closed before the field is overwritten.
            if (activity.cursor != null && !activity.cursor.isClosed()) {
                activity.cursor.close();
            }
            // The datetaken DESC order puts the newest items first, and GalleryAdapter receives
            // them in that order.
            activity.cursor = activity.getContentResolver().query(baseUri, projection, selection, selectionArgs,
                    "datetaken" + " DESC");

            // show pics video layout
            if (activity.galleryType.equals("PicsVideo")) {
                // Only PicsVideo keeps each row's _id and marks images that are already selected;
                // the other types keep paths alone.
                showImageBucket(activity.cursor, bucketName, bucketId);
            } else {

                showVideoBucket(activity.cursor, bucketName, bucketId);
            }

        } catch (Exception e) {

            // On failure the stack trace is printed and the bucket list stays in the RecyclerView.
            e.printStackTrace();
        }

    }

    /**
     * Builds GalleryItems that carry only a path. A cursor with no rows changes nothing, so the
     * bucket list stays on screen.
     */
    private void showVideoBucket(Cursor cursor, String bucketName, int mBucketId) {
        if (activity.inputType.equals("video")) {
        }
        if (cursor.getCount() > 0) {

            ArrayList<GalleryItem> mediaPaths = new ArrayList<GalleryItem>();
            // Rows are visited by absolute position from 0 to getCount() - 1, so the cursor's
            // current position before the call does not matter.
            for (int ii = 0; ii < cursor.getCount(); ii++) {
                cursor.moveToPosition(ii);

                int pathColumnIndex = cursor.getColumnIndex("_data");

                // The .flv check is case sensitive, so a path ending in .FLV is kept.
                if (!cursor.getString(pathColumnIndex).toString()
                        .endsWith(".flv")) {
                    mediaPaths.add(new GalleryItem(cursor.getString(pathColumnIndex)
                            .toString(), false));

                }
            }

            if (activity instanceof Ig_GalleryActivityNew) {
                // GalleryAdapter receives this adapter along with the bucket name and id, and
                // setAdapter puts it in place of the bucket list on the same RecyclerView.
                activity.galleryAdapter = new GalleryAdapter(activity, 0, mediaPaths, false, this, bucketName, mBucketId);
                activity.galleryRecyclerView.setAdapter(activity.galleryAdapter);
                // GalleryNavigator.canProceed is called with the new list and the AppPrefs
                // instance after the adapter swap.
                if (GalleryNavigator.canProceed(mediaPaths, activity, AppPrefs.getInstance(activity))) {
                }
            }


        }


    }


    /**
     * Works like showVideoBucket, but each GalleryItem also carries the row's _id as a string, and
     * selection flags are set before the adapter swap.
     */
    private void showImageBucket(Cursor cursor, String bucketName, int mBucketId) {
        if (activity.inputType.equals("video")) {
        }
        if (cursor.getCount() > 0) {
            ArrayList<GalleryItem> mediaPaths = new ArrayList<>();
            for (int ii = 0; ii < cursor.getCount(); ii++) {
                cursor.moveToPosition(ii);

                int pathColumnIndex = cursor.getColumnIndex("_data");
                int column_index_id = cursor.getColumnIndex("_id");

                if (!cursor.getString(pathColumnIndex).toString()
                        .endsWith(".flv")) {
                    mediaPaths.add(new GalleryItem(cursor.getString(pathColumnIndex)
                            .toString(), "" + cursor.getInt(column_index_id), false));

                }


            }
            selected = new boolean[cursor.getCount()];
            if (activity instanceof Ig_GalleryActivityNew) {

                // mark images that are already selected
                for (int ii = 0; ii < activity.cursor.getCount(); ii++) {

                    // Paths are compared as exact strings against activity.selectedImages.
                    if (activity.selectedImages.contains(mediaPaths.get(ii).path)) {
                        selected[ii] = true;

                        selectedCount++;

                    }
                }
                activity.galleryAdapter = new GalleryAdapter(activity, 0, mediaPaths, false, this, bucketName, mBucketId);
                activity.galleryRecyclerView.setAdapter(activity.galleryAdapter);
                if (GalleryNavigator.canProceed(mediaPaths, activity, AppPrefs.getInstance(activity))) {
                }
            }
        }


    }


    /**
     * With 2 buckets a draw of 1 or 2 is accepted and a 3 is redrawn; with 1 bucket only a draw of
     * 1 is accepted. It needs at least one bucket, which the constructor checks before calling.
     */
    public int pickRandomAdPosition() {
        Random rnd = new Random();

        // random position from 1 to 3, no larger than the bucket count
        final int pos = rnd.nextInt(3) + 1;

        if (buckets.size() >= pos) {
            return pos;
        } else {
            return pickRandomAdPosition();
        }
    }

}
