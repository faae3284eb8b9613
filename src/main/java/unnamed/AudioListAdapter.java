/*
 * Turns a list of AudioItems into list rows. For ordinary items, getView reuses or inflates a row
 * layout, keeps its child views in a ViewHolder stored as the view's tag, and fills in the name,
 * album and formatted duration. Items flagged as views return their cached object instead. Each
 * construction with a non-empty list also resets the shared static randomCount.
 */
package unnamed;

import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsalia.videoeditor.addaudiotovideo.audio.Micromp_ActivityAudioGallery;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import micromp.video.editor.pro.R;

public class AudioListAdapter extends ArrayAdapter<AudioItem> {

    /**
     * Static, so every adapter instance shares it; it keeps its previous value when an adapter is
     * built with an empty list.
     */
    public static int randomCount = 2;
    int counter = 0;
    String columns[] = {MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATE_ADDED};
    List<Object> objectCache = new ArrayList<Object>();
    ArrayList<AudioItem> items;
    Micromp_ActivityAudioGallery activity;
    LayoutInflater inflater;
    LayoutInflater secondInflater;

    public AudioListAdapter(Micromp_ActivityAudioGallery main, int variableNum, ArrayList<AudioItem> items) {
        super(main, variableNum, items);
        this.items = items;
        this.activity = main;
        this.inflater = LayoutInflater.from(main);
        this.secondInflater = LayoutInflater.from(main);
        // The guard keeps pickRandomCount off an empty list, where no draw from 1 to 3 could fit
        // and its loop would not end.
        if (items.size() >= 1) {
            randomCount = pickRandomCount();
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewToReturn = null;
        // Items flagged as views carry their own prebuilt view
        if (items.get(position).isView()) {
            // The cast assumes the cached object is a View; the recycled convertView is not used
            // for these rows.
            viewToReturn = (View) items.get(position).getCachedView();
        } else {
            ViewHolder holder = null;
            // A missing view, or one that is not a LinearLayout (such as a prebuilt view handed
            // back for recycling), gets a freshly inflated row.
            if (convertView == null || !(convertView instanceof LinearLayout)) {
                convertView = inflater.inflate(R.layout.audio_list_adaptor_new, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.videoname);
                holder.typeView = (TextView) convertView.findViewById(R.id.videostype);
                holder.sizeView = (TextView) convertView.findViewById(R.id.videosize);
                holder.icon.setPadding(5, 5, 5, 5);
                convertView.setTag(holder);
                holder.parentLayout = (LinearLayout) holder.icon.getParent();
            } else {
                // A recycled LinearLayout with no ViewHolder tag was not built here, so it is
                // replaced rather than reused.
                if (convertView.getTag() != null) {
                    holder = (ViewHolder) convertView.getTag();
                    holder.parentLayout = (LinearLayout) holder.icon.getParent();
                } else {
                    convertView = inflater.inflate(R.layout.audio_list_adaptor_new, parent, false);
                    holder = new ViewHolder();
                    holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                    holder.nameView = (TextView) convertView.findViewById(R.id.videoname);
                    holder.typeView = (TextView) convertView.findViewById(R.id.videostype);
                    holder.sizeView = (TextView) convertView.findViewById(R.id.videosize);
                    holder.icon.setPadding(5, 5, 5, 5);
                    convertView.setTag(holder);
                    holder.parentLayout = (LinearLayout) holder.icon.getParent();
                }
            }

            // Every text field is set on each call, because a recycled row still shows the
            // previous item's values.
            AudioItem item = items.get(position);
            holder.nameView.setText(item.toString());
            holder.typeView.setText(item.getAlbum());
            holder.sizeView.setText(formatDuration(item.getDuration()));
            holder.position = position;
            viewToReturn = convertView;
        }
        return viewToReturn;
    }

    /**
     * Caches one row's child views so that findViewById runs only when the row is first inflated;
     * position records the item that was last bound.
     */
    class ViewHolder {
        LinearLayout parentLayout;
        ImageView icon;
        TextView nameView;
        TextView typeView;
        TextView sizeView;
        int position;

        private ViewHolder() {
        }
    }

    // Random value from 1 to 3 that does not exceed the item count
    public int pickRandomCount() {
        int unique;
        // Redraws until the value fits. For example, with 2 items a draw of 3 is rejected and
        // retried, while with 3 or more items the first draw always passes.
        do {
            Random rn = new Random();
            unique = rn.nextInt(3) + 1;
        } while (items.size() < unique);
        return unique;
    }

    /**
     * Splits milliseconds into whole hours, then the minutes and seconds left over. For example,
     * 3,725,000 ms gives 1 hour, 62-60=2 minutes and 3725-3720=5 seconds, printed as 01:02:05;
     * hours are not capped at two digits.
     */
    public static String formatDuration(long duration) {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS
                        .toHours(duration),
                TimeUnit.MILLISECONDS.toMinutes(duration)
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                        .toHours(duration)),
                TimeUnit.MILLISECONDS.toSeconds(duration)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                        .toMinutes(duration)));
    }
}
