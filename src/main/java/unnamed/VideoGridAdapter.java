/*
 * Binds a list of OutputItems to RecyclerView rows, using either an ad layout or a video layout
 * for each item. getItemViewType marks each item as ad or video. onCreateViewHolder picks a list
 * or grid layout for that kind from the current AppPrefs view type. onBindViewHolder fills only
 * video rows with the file's size, name and extension, a Glide thumbnail, and click actions. The
 * play action opens ActivityViewVideo; the delete, share and rename actions are handed to the
 * gallery activity's static instance. VideoViewHolder sizes each thumbnail from the screen width
 * and the column count passed to the constructor.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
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

public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static int selectedTab = 0;
    public int maxColumns = 2;
    private int screenWidth;
    private List<OutputItem> mediaItems;
    private Context context;
    private boolean showHeader;
    /**
     * The two view type codes returned by getItemViewType; onCreateViewHolder compares against the
     * ad code only, so any other code gets the video layout.
     */
    private int adViewType = 2;
    private int videoViewType = 1;
    LayoutInflater inflater;
    AppPrefs settings;
    int columnCount = 2;
    int selectedPosition = 0;
    int padding = 0;
    int lastClickPosition = 0;
    int itemPadding = 0;
    List<Object> emptyItems = new ArrayList<Object>();


    /**
     * The list is kept by reference, not copied, so later changes to it appear in the adapter. The
     * columns argument only affects thumbnail sizing in grid mode.
     */
    public VideoGridAdapter(Context context, int selectedTab, List<OutputItem> mediaItems, boolean showHeader, Context colContext, int columns) {
        this.mediaItems = mediaItems;
        this.context = context;

        settings = AppPrefs.getInstance(context);
        this.showHeader = showHeader;


        inflater = LayoutInflater.from(this.context);
        this.columnCount = columns;
        // For an empty list, maxColumns keeps its default of 2 and the gallery activity is not
        // asked for a value.
        if (mediaItems.size() >= 1) {
            this.maxColumns = Micromp_ActivityOutputGallery.instance.pickRandomCount(mediaItems);
        }
        Log.e("GridViewAdapter", "columnCount==" + this.columnCount);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=null;
        RecyclerView.ViewHolder holder=null;

        Log.e("GridViewAdapter","setting.getViewType()=="+settings.getViewType());
        Log.e("GridViewAdapter","viewType=="+viewType);
        // The view type is read from AppPrefs each time a holder is created, so holders created
        // after a preference change use the new layout.
        if(settings.getViewType()==1) {
            // Ad items get an AdViewHolder in either mode; the list and grid ad layouts differ,
            // which is why AdViewHolder looks up different views.
            if (viewType == adViewType) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.output_list_ad_unit, parent, false);
                holder = new AdViewHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.output_list_adapter, parent, false);
                holder = new VideoViewHolder(view);
            }
        } else {
            if (viewType == adViewType) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.output_grid_ad_unit, parent, false);
                holder = new AdViewHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.output_grid_adapter, parent, false);
                holder = new VideoViewHolder(view);

            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only video rows are bound here; ad rows keep their inflated layout
        if(holder.getItemViewType()!=adViewType)
        {
            Log.e("GridViewAdapter", "columnCount==" + columnCount);


            final VideoViewHolder localVideoHolder = (VideoViewHolder)holder;
            try
            {
                // The size comes from File.length() at bind time, so a missing file reports 0
                // bytes.
                localVideoHolder.sizeText.setText(new StorageUtils().formatFileSize(new File(mediaItems.get(position).path).length()));
                localVideoHolder.nameText.setText(new File(mediaItems.get(position).path).getName());
                // This text view shows the upper-cased file extension; for "clip.mp4" it shows
                // "MP4". With no dot, lastIndexOf returns -1 and the whole path is shown
                // upper-cased.
                localVideoHolder.durationText.setText("" + mediaItems.get(position).path.substring(mediaItems.get(position).path.lastIndexOf(".") + 1, mediaItems.get(position).path.length()).toUpperCase());
            }
            catch(Exception e){

            }
            // The same placeholder drawable covers both loading and load failure, so a thumbnail
            // that cannot be read never leaves the view blank.
            Glide.with(context).load(mediaItems.get(position).path.toString())
                    .placeholder(R.drawable.output_backgroundvideo)
                    .error(R.drawable.output_backgroundvideo)
                    .into(localVideoHolder.thumbnail);
            // Each listener captures the bind-time position and reads mediaItems at click time, so
            // the path is looked up again when the user taps.
            localVideoHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    String str = ((OutputItem) VideoGridAdapter.this.mediaItems.get(position)).path;
                    Intent playIntent = new Intent(VideoGridAdapter.this.context, ActivityViewVideo.class);
                    playIntent.putExtra("videofilename", str);
                    VideoGridAdapter.this.context.startActivity(playIntent);
                }
            });
            // Delete and share both pass "V", the same tag the video fragments give their
            // OutputItems.
            localVideoHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    Micromp_ActivityOutputGallery.instance.confirmDelete(((OutputItem) VideoGridAdapter.this.mediaItems.get(position)).path, "V");
                }
            });
            localVideoHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    Micromp_ActivityOutputGallery.instance.shareFile(((OutputItem) VideoGridAdapter.this.mediaItems.get(position)).path, "V");
                }
            });
            // Rename passes the full path and its extension; for ".../a.mp4" the extension is
            // "mp4".
            localVideoHolder.renameButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    String str = ((OutputItem) VideoGridAdapter.this.mediaItems.get(position)).path;
                    Micromp_ActivityOutputGallery.instance.showRenameDialog(str, str.substring(str.lastIndexOf(".") + 1, str.length()), "V");
                }
            });
        }
    }

    @Override
    public long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public int getItemCount() {
        return mediaItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mediaItems.get(position).isAd() ? adViewType : videoViewType;
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel: 4 dp at density 2.625 gives 10.5 +
     * 0.5, which truncates to 11.
     */
    public int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Looks up the row's views once and sets a fixed thumbnail size when the holder is created,
     * not on each bind.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder
    {
        ImageView thumbnail;
        Button deleteButton;
        Button shareButton;
        Button renameButton;
        TextView nameText;
        TextView sizeText;
        TextView durationText;

        public VideoViewHolder(View view) {
            super(view);

            this.thumbnail = (ImageView) view.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
            this.deleteButton = (Button) view.findViewById(R.id.delete_img);
            this.shareButton = (Button) view.findViewById(R.id.share_img);
            this.renameButton = (Button) view.findViewById(R.id.rename_img);
            this.nameText = (TextView) view.findViewById(R.id.videoname);
            this.sizeText = (TextView) view.findViewById(R.id.videoSize);
            this.durationText = (TextView) view.findViewById(R.id.videoDuration);

            // Writes the adapter's screenWidth field each time a holder is built.
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;

            LinearLayout.LayoutParams votingLayoutParams = (LinearLayout.LayoutParams)(this.thumbnail).getLayoutParams();
            // In list mode the thumbnail is a square one fifth of the screen width; at 1080 px it
            // is 216 x 216.
            if(settings.getViewType()==1) {
                votingLayoutParams.width = (screenWidth / 5);
                votingLayoutParams.height = (screenWidth / 5);
            }else{
                // In grid mode the width is the screen width divided by columnCount, and the
                // height is 4 dp less. With 2 columns at 1080 px and density 3.0, that is 540 wide
                // and 540 - 12 = 528 high.
                votingLayoutParams.width = (screenWidth / columnCount);
                votingLayoutParams.height = (screenWidth / columnCount - dpToPx(4));
            }
            thumbnail.setLayoutParams(votingLayoutParams);


        }
    }

    /**
     * Holds the native ad views for an ad row; this adapter does not bind them.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView adIcon;
        private TextView adTitle;
        private Button adCallToAction;
        private RelativeLayout adChoiceView;
        private TextView adBody;
        private LinearLayout adUnitContainer;

        public AdViewHolder(final View paramView)
        {
            super(paramView);

            this.itemView =paramView;
            this.adIcon = ((ImageView)paramView.findViewById(R.id.nativeAdIcon));
            this.adTitle = ((TextView)paramView.findViewById(R.id.nativeAdTitle));
            this.adCallToAction = ((Button)paramView.findViewById(R.id.nativeAdCallToAction));
            this.adChoiceView = ((RelativeLayout)paramView.findViewById(R.id.adChoiceView));
            // The list ad layout has a body text view and the grid ad layout has a container
            // instead, so only the field for the current mode is set and the other stays null.
            if(settings.getViewType()==1) {
                this.adBody = ((TextView)paramView.findViewById(R.id.nativeAdBody));
            }else{
                this.adUnitContainer = ((LinearLayout)paramView.findViewById(R.id.adUnitnew));
            }
        }
    }
}
