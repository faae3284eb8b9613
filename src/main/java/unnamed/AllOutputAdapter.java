/*
 * Displays the output files as a RecyclerView list or grid, one row per OutputItem, with ad rows
 * given their own view type and holder. The item list is held by reference and indexed by adapter
 * position in every method. The stored view-type setting picks list or grid layouts when holders
 * are made, and it sets thumbnail sizes inside GridItemHolder. Binding fills in the name, size and
 * extension text and loads a thumbnail with Glide. It also wires buttons that hand the path and a
 * one-letter type code to the output gallery activity's static instance for delete, share and
 * rename.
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
import com.dorsalia.fragmentexample.ActivityViewVideo;
import com.dorsalia.videoeditor.outputGallery.Micromp_ActivityOutputGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import micromp.video.editor.pro.R;

public class AllOutputAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<OutputItem> files;
    /**
     * Screen width in pixels, written by each GridItemHolder constructor just before it sizes the
     * thumbnail.
     */
    private int screenWidth;
    /**
     * View type codes returned by getItemViewType: 2 marks an ad row and 1 a file row;
     * onCreateViewHolder and onBindViewHolder compare against them.
     */
    private int adViewType = 2;
    private int itemViewType = 1;
    private boolean showAds;
    LayoutInflater inflater;
    int firstVisible = 0;
    int lastVisible = 0;
    int lastPosition = 0;
    /**
     * Stays 2 unless the constructor receives a non-empty list, in which case the gallery activity
     * picks the value from the files.
     */
    public int spanCount = 2;
    AppPrefs settings;
    public static int defaultColumns = 0;
    /**
     * Grid column count used as the divisor for thumbnail width; the constructor overwrites it
     * with its selectedCount argument.
     */
    int columns = 2;
    int selectedCount = 0;

    List< Object> items = new ArrayList< Object>();


    public AllOutputAdapter(Context context, int columnCount, List< OutputItem> files, boolean showAds, Context instance, int selectedCount) {
        this.files = files;
        this.context = context;
        settings = AppPrefs.getInstance(this.context);
        this.showAds = showAds;
        this.inflater = LayoutInflater.from(this.context);
        // columns comes from selectedCount, not columnCount, so callers must pass the grid column
        // count in that last argument.
        this.columns = selectedCount;
        // pickRandomCount is asked for a value only when there is at least one file; an empty list
        // keeps the default of 2.
        if (this.files.size() >= 1) {
            spanCount = Micromp_ActivityOutputGallery.instance.pickRandomCount(this.files);
        }
        Log.e("AdapterAllOutput", "columnCount==" + columns);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    /**
     * Holds the views of a file row; the same view ids are looked up in both the list and grid
     * layouts.
     */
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
            // Thumbnail sizing: in list mode (view type 1) it is a square a fifth of the screen
            // width, e.g. 1080 px gives 216 x 216. In grid mode the width is screenWidth / columns
            // and the height is 4 dp less, e.g. 1080 px, 3 columns and density 2.75 give 360 wide
            // and 360 - 11 = 349 high.
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // The cast assumes the thumbnail's parent in both layouts is a LinearLayout; otherwise
            // a ClassCastException is thrown here.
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

    /**
     * Converts dp to pixels with the display density and adds 0.5 before truncating, so positive
     * results round to the nearest pixel: 4 dp at density 2.75 is 11.0 + 0.5, giving 11.
     */
    public int dpToPx(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's ad flag decides the holder type; onCreateViewHolder receives this value back
        // as viewType.
        return files.get(position).isAd() ? adViewType : itemViewType;
    }

    /**
     * Looks up the native-ad views; in list mode bodyView is found and adUnitLayout stays null,
     * and in grid mode the reverse holds.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        private View view;
        private RelativeLayout choiceView;
        private TextView titleView;
        private TextView bodyView;
        private Button ctaButton;
        private ImageView iconView;
        private LinearLayout adUnitLayout;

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
        Log.e("AdapterAllOutput", "setting.getViewType()==" + settings.getViewType());
        Log.e("AdapterAllOutput", "viewType==" + viewType);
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
        // Ad rows get no binding here; only file rows are filled in below.
        if (viewType == adViewType) {
        } else {
            Log.e("AdapterAllOutput", "columnCount==" + columns);
            final GridItemHolder gridItemHolder = (GridItemHolder) holder;
            // The text setup is wrapped so that any exception, for example while reading the file,
            // is printed, and the thumbnail and click handlers below are still set.
            try {
                File file = new File(files.get(position).path);
                gridItemHolder.sizeView.setText(new StorageUtils().formatFileSize(file.length()));
                gridItemHolder.nameView.setText(new File(files.get(position).path).getName());
                String videooutdateformat = files.get(position).path;
                // Keeps the text after the last dot, e.g. "/out/clip.mp4" shows "MP4"; with no
                // dot, lastIndexOf is -1, so the whole path is shown upper-cased.
                videooutdateformat = videooutdateformat.substring(videooutdateformat.lastIndexOf(".") + 1, videooutdateformat.length());
                videooutdateformat = videooutdateformat.toUpperCase();
                gridItemHolder.durationView.setText("" + videooutdateformat);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The type code in title chooses the thumbnail: "A" loads album art found from the
            // item's media id with an audio placeholder, and anything else loads the file path
            // itself with the video placeholder.
            if (files.get(position).title == "A") {
                Glide.with(context).load(Micromp_ActivityOutputGallery.getAlbumArtUri(Micromp_ActivityOutputGallery.instance, files.get(position).getMediaId()))
                        .placeholder(R.drawable.thumb_audio).error(R.drawable.thumb_audio).into(gridItemHolder.thumbnail);
            } else if (files.get(position).title == "V") {
                Glide.with(context).load(files.get(position).path.toString()).placeholder(R.drawable.output_backgroundvideo).error(R.drawable.output_backgroundvideo).into(gridItemHolder.thumbnail);
            } else {
                Glide.with(context).load(files.get(position).path.toString()).placeholder(R.drawable.output_backgroundvideo).error(R.drawable.output_backgroundvideo).into(gridItemHolder.thumbnail);
            }
            // The listeners read the list at click time using the position captured at bind, so
            // they act on whatever item is then at that index.
            gridItemHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String PATH = files.get(position).path;
                    // "A" opens any app that can view audio, via ACTION_VIEW with a file Uri, and
                    // "V" opens the in-app video viewer with the path under "videofilename"; other
                    // codes do nothing.
                    if (files.get(position).title == "A") {
                        Uri uri = Uri.fromFile(new File(PATH));
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "audio/*");
                        context.startActivity(intent);
                    } else if (files.get(position).title == "V") {
                        Intent intent = new Intent(context, ActivityViewVideo.class);
                        intent.putExtra("videofilename", PATH);
                        context.startActivity(intent);

                    }

                }
            });


            gridItemHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Items that are neither "A" nor "V" are passed to the gallery as "I"; the
                    // same three-way mapping is used for share and rename.
                    String PATH = files.get(position).path;
                    if (files.get(position).title == "A") {
                        Micromp_ActivityOutputGallery.instance.confirmDelete(PATH, "A");
                    } else if (files.get(position).title == "V") {
                        Micromp_ActivityOutputGallery.instance.confirmDelete(PATH, "V");
                    } else {
                        Micromp_ActivityOutputGallery.instance.confirmDelete(PATH, "I");
                    }

                }
            });

            gridItemHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String PATH = files.get(position).path;
                    if (files.get(position).title == "A") {
                        Micromp_ActivityOutputGallery.instance.shareFile(PATH, "A");
                    } else if (files.get(position).title == "V") {
                        Micromp_ActivityOutputGallery.instance.shareFile(PATH, "V");
                    } else {
                        Micromp_ActivityOutputGallery.instance.shareFile(PATH, "I");
                    }

                }
            });
            gridItemHolder.renameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String PATH = files.get(position).path;
                    // The format is the text after the last dot, e.g. "mp4" for "clip.mp4", and it
                    // is passed to the rename dialog with the path, its case unchanged.
                    String format = PATH.substring(PATH.lastIndexOf(".") + 1, PATH.length());

                    if (files.get(position).title == "A") {
                        Micromp_ActivityOutputGallery.instance.showRenameDialog(PATH, format, "A");
                    } else if (files.get(position).title == "V") {
                        Micromp_ActivityOutputGallery.instance.showRenameDialog(PATH, format, "V");
                    } else {
                        Micromp_ActivityOutputGallery.instance.showRenameDialog(PATH, format, "I");
                    }


                }
            });
        }
    }
}
