/*
 * Turns the selected item's text white and ignores cleared selections.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

public class NoOpItemSelectedListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires the item view to be a TextView.
        TextView textView = (TextView) view;
        textView.setTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
