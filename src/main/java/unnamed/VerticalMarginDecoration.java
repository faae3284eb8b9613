/*
 * Gives every RecyclerView item the same top and bottom offset, in pixels, so stacked items in a
 * column sit two spacings apart.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VerticalMarginDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public VerticalMarginDecoration(final int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        outRect.bottom = spacing;
        outRect.top = spacing;
    }

}
