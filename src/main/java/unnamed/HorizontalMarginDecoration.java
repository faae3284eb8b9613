/*
 * Gives every RecyclerView item the same left and right offset, in pixels, so adjacent items in a
 * row sit two spacings apart.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalMarginDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public HorizontalMarginDecoration(final int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        outRect.right = spacing;
        outRect.left = spacing;
    }

}
