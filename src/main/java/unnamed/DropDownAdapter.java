/*
 * Supplies the gallery spinner's strings and draws each dropdown row with its own layout, where a
 * dot shows whether that row is the spinner's current selection.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;

import java.util.List;

import micromp.video.editor.pro.R;

public class DropDownAdapter extends ArrayAdapter<String> {

    List<String> items;
    int layoutRes;
    Ig_GalleryActivityNew activity;
    LayoutInflater inflater;

    /**
     * textViewResourceId goes to ArrayAdapter, which uses it for the closed spinner view; dropdown
     * rows ignore it.
     */
    public DropDownAdapter(Ig_GalleryActivityNew context, List<String> objects, int textViewResourceId) {
        super(context, textViewResourceId, objects);
        items = objects;
        layoutRes = textViewResourceId;
        activity = context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        // A new row is inflated on every call and cnvtView is ignored, so the dot is worked out
        // from the current selection each time the list opens.
        View mySpinner = inflater.inflate(R.layout.micromp_ig_speener_new_adapter, prnt, false);

        TextView main_text = (TextView) mySpinner.findViewById(R.id.image);
        // ig_dot2 marks the row at gallerySpinner's selected position, and ig_dot1 marks every
        // other row.
        if (activity.gallerySpinner.getSelectedItemPosition() == position) {
            main_text.setBackgroundResource(R.drawable.ig_dot2);
        } else {
            main_text.setBackgroundResource(R.drawable.ig_dot1);
        }
        TextView uni = (TextView) mySpinner.findViewById(R.id.company);
        uni.setText(items.get(position));

        return mySpinner;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }
}
