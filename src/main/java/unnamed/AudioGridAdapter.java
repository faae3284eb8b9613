/*
 * Shows audio output files in a RecyclerView list or grid, with ad rows in their own holder type,
 * fixed to audio. Every file row loads album art by media id and opens the file with an external
 * audio viewer. It also sends the path with type code "A" to the output gallery activity's static
 * instance for delete, share and rename. The layout style comes from the stored view-type setting:
 * a value of 1 uses list layouts and anything else grid layouts, and the same setting decides
 * thumbnail size in GridItemHolder.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorsalia.videoeditor.outputGallery.Micromp_ActivityOutputGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import micromp.video.editor.pro.R;

public class AudioGridAdapter extends RecyclerView.Adapter< RecyclerView.ViewHolder> {

    private Context context;
    private List< OutputItem> files;
    private int screenWidth;
    private int adViewType = 2;
    private int itemViewType = 1;
    private boolean showAds;
    LayoutInflater inflater;
    int firstVisible = 0;
    int lastVisible = 0;
    int lastPosition = 0;
    /**
     * Defaults to 2 and is replaced by the gallery activity's pickRandomCount result when the list
     * has at least one file.
     */
    public int spanCount = 2;
    AppPrefs settings;
    public static int defaultColumns = 0;
    /**
     * Divisor for grid thumbnail width, replaced in the constructor by selectedCount.
     */
    int columns = 2;
    int selectedCount = 0;

    List< Object> items = new ArrayList< Object>();

    public AudioGridAdapter(Context context, int columnCount, List< OutputItem> files, boolean showAds, Context instance, int selectedCount) {
        this.files = files;
        this.context = context;
        settings = AppPrefs.getInstance(this.context);
        this.showAds = showAds;
        this.inflater = LayoutInflater.from(this.context);
        // columns takes the last argument, so grid sizing depends on selectedCount rather than
        // columnCount.
        this.columns = selectedCount;
        if (this.files.size() >= 1) {
            spanCount = Micromp_ActivityOutputGallery.instance.pickRandomCount(this.files);
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and so shift when earlier items are inserted or removed.
        return position;
    }

    public class GridItemHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        Button deleteButton;
        Button shareButton;
        Button renameButton;
        TextView nameView;
        TextView sizeView;
        TextView durationView;

        public GridItemHolder(View view) {
            super(view);
            thumbnail = (ImageView) itemView.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
            deleteButton = (Button) itemView.findViewById(R.id.delete_img);
            shareButton = (Button) itemView.findViewById(R.id.share_img);
            renameButton = (Button) itemView.findViewById(R.id.rename_img);
            nameView = (TextView) itemView.findViewById(R.id.videoname);
            sizeView = (TextView) itemView.findViewById(R.id.videoSize);
            durationView = (TextView) itemView.findViewById(R.id.videoDuration);
            // List mode makes a square a fifth of the screen width (1080 px gives 216). Grid mode
            // uses screenWidth / columns for the width and 4 dp less for the height, e.g. 1080 px
            // over 2 columns at density 3.0 gives 540 by 528.
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) thumbnail.getLayoutParams();
            if (settings.getViewType() == 1) {
                layoutParams.width = screenWidth / 5;
                layoutParams.height = screenWidth / 5;
            } else {
                layoutParams.width = screenWidth / columns;
                layoutParams.height = screenWidth / columns - dpToPx(4);
            }
            thumbnail.setLayoutParams(layoutParams);
        }
    }

    public int dpToPx(int dp) {
        // Rounds to the nearest pixel by adding 0.5 before the int cast: 4 dp at density 3.0 is
        // 12.0 + 0.5, giving 12.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 2 for ad items and 1 for files; onCreateViewHolder switches on this value.
        return files.get(position).isAd() ? adViewType : itemViewType;
    }

    public class AdHolder extends RecyclerView.ViewHolder {
        private View view;
        private RelativeLayout choiceView;
        private TextView titleView;
        private TextView bodyView;
        private Button ctaButton;
        private ImageView iconView;
        private LinearLayout adUnitLayout;

        /**
         * Only one of bodyView (list mode) and adUnitLayout (grid mode) is looked up; the other
         * stays null.
         */
        public AdHolder(View view) {
            super(view);
            this.view = view;
            iconView = (ImageView) this.view.findViewById(R.id.nativeAdIcon);
            titleView = (TextView) this.view.findViewById(R.id.nativeAdTitle);
            ctaButton = (Button) this.view.findViewById(R.id.nativeAdCallToAction);
            choiceView = (RelativeLayout) this.view.findViewById(R.id.adChoiceView);
            if (settings.getViewType() == 1) {
                bodyView = (TextView) this.view.findViewById(R.id.nativeAdBody);
            } else {
                adUnitLayout = (LinearLayout) this.view.findViewById(R.id.adUnitnew);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("GridViewAdapterAudio", "setting.getViewType()==" + settings.getViewType());
        Log.e("GridViewAdapterAudio", "viewType==" + viewType);
        if (settings.getViewType() == 1) {
            if (viewType == adViewType) {
                return new AdHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.output_list_ad_unit, parent, false));
            } else {
                return new GridItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.output_list_adapter, parent, false));
            }
        } else {
            if (viewType == adViewType) {
                return new AdHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.output_grid_ad_unit, parent, false));
            } else {
                return new GridItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.output_grid_adapter, parent, false));
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = holder.getItemViewType();
        // Nothing is bound for ad rows.
        if (viewType == adViewType) {
        } else {
            final GridItemHolder gridItemHolder = (GridItemHolder) holder;
            // Any exception while setting the texts is swallowed without logging, and the
            // thumbnail and listeners are still set up afterwards.
            try {
                File file = new File(files.get(position).path);
                gridItemHolder.sizeView.setText(new StorageUtils().formatFileSize(file.length()));
                gridItemHolder.nameView.setText(new File(files.get(position).path).getName());
                String videooutdateformat = files.get(position).path;
                // Shows the upper-cased extension, e.g. "song.mp3" gives "MP3"; a path without a
                // dot shows the whole path.
                videooutdateformat = videooutdateformat.substring(videooutdateformat.lastIndexOf(".") + 1, videooutdateformat.length());
                videooutdateformat = videooutdateformat.toUpperCase();
                gridItemHolder.durationView.setText("" + videooutdateformat);
            } catch (Exception e) {

            }
            // Every row is treated as audio: the thumbnail is album art from the media id, with
            // the audio drawable shown both while loading and on error.
            Glide.with(context).load(Micromp_ActivityOutputGallery.getAlbumArtUri(Micromp_ActivityOutputGallery.instance, files.get(position).getMediaId())).placeholder(R.drawable.thumb_audio).error(R.drawable.thumb_audio).into(gridItemHolder.thumbnail);
            // The click handlers look up files.get(position) when clicked, using the position
            // captured at bind time.
            gridItemHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.fromFile(new File(files.get(position).path));
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "audio/*");
                    context.startActivity(intent);
                }
            });
            gridItemHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Micromp_ActivityOutputGallery.instance.confirmDelete(files.get(position).path, "A");
                }
            });
            gridItemHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Micromp_ActivityOutputGallery.instance.shareFile(files.get(position).path, "A");
                }
            });
            gridItemHolder.renameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The extension after the last dot, e.g. "mp3", is handed to the rename dialog
                    // along with the full path.
                    String format = files.get(position).path.substring(files.get(position).path.lastIndexOf(".") + 1, files.get(position).path.length());
                    Micromp_ActivityOutputGallery.instance.showRenameDialog(files.get(position).path, format, "A");
                }
            });
        }
    }
}
