/*
 * Builds each clip tile from the static segments list. getView sizes the thumbnail from the screen
 * width, loads the clip with Glide and sets the tile's background from currentIndex.
 * GridBaseAdapter receives the same list and column count.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;

import java.util.List;

import micromp.video.editor.pro.R;

/**
 * Grid of chosen clips. The clip at activity.currentIndex is highlighted, and each tile's delete
 * button removes its clip by position.
 */
public class SegmentGridAdapter extends GridBaseAdapter {

    private ImageView segmentImage;
    /**
     * Static, so it holds the list from the most recently constructed adapter, and every instance
     * reads that list in getView.
     */
    public static List<SegmentItem> segments;
    int columnCount = 2;
    Ig_GalleryActivityNew activity;

    public SegmentGridAdapter(Ig_GalleryActivityNew vidSegment,
                              List<SegmentItem> segmentPaths, int columnCount) {
        super(vidSegment, segmentPaths, columnCount);
        segments = segmentPaths;
        activity = vidSegment;
        this.columnCount = columnCount;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View grid;
        // A fresh view is inflated on every call and convertView is ignored, so each tile's
        // highlight follows currentIndex.
        grid = LayoutInflater.from(getContext()).inflate(
                R.layout.micromp_ig_grid_segment_adapter, null);


        if (position == activity.currentIndex) {
            grid.findViewById(R.id.gridLayout).setBackgroundColor(Color.parseColor("#4fa2f2"));
        } else {
            grid.findViewById(R.id.gridLayout).setBackgroundColor(Color.parseColor("#cccccc"));

        }


        segmentImage = (ImageView) grid.findViewById(R.id.item_img);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) segmentImage
                .getLayoutParams();
        // The side is the screen width divided by columnCount + 1, then truncated: 1080 px with 2
        // columns gives 360 px.
        layoutParams.width = (int) ((double) screenWidth / (columnCount + 1));
        layoutParams.height = (int) ((double) screenWidth / (columnCount + 1));
        segmentImage.setLayoutParams(layoutParams);


        ImageView im_deleteSegment = (ImageView) grid.findViewById(R.id.imDeleteSeg);
        // The tag holds the position as a string, while the click handler uses the captured
        // position itself.
        im_deleteSegment.setTag("" + position);
        im_deleteSegment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // removeClip receives the position captured when this tile was built.
                activity.removeClip(position);
            }
        });

        // The same drawable is shown while Glide loads the path and if the load fails.
        Glide.with(getContext()).load(segments.get(position).getPath()).placeholder(R.drawable.ig_gallery_backgroundvideo).error(R.drawable.ig_gallery_backgroundvideo).into(segmentImage);

        return grid;
    }

}
