/*
 * Draws the eleven colours of COLORS as equal-width swatches across the view and lets a touch pick
 * one. Each touch point maps to a swatch index; only a change of index redraws the outline and
 * calls the listener, so sliding within one swatch reports its colour once.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of colour swatches. Touching or sliding over one picks its colour and hands it to the
 * listener; the picked swatch is outlined.
 */
public class ColorPicker extends View {

	public interface OnColorChangedListener {
		public void onColorChanged(int color);
	}

	private static final int[] COLORS = { Color.WHITE, Color.BLACK, Color.RED, Color.parseColor("#ff9800"),
			Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.parseColor("#795548"),
			Color.GRAY };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density = getResources().getDisplayMetrics().density;
	private int picked = -1;
	private OnColorChangedListener l;

	public ColorPicker(Context context) {
		super(context);
	}

	public ColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(OnColorChangedListener l) {
		this.l = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// With no width limit each swatch gets 32 dp; under any other mode the given width is
			// used as is.
			width = (int) (COLORS.length * 32 * density);
		}
		int height = (int) (40 * density);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = getWidth() / (float) COLORS.length;
		for (int i = 0; i < COLORS.length; i++) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(COLORS[i]);
			canvas.drawRect(i * cell, 0, (i + 1) * cell, getHeight(), paint);
		}
		if (picked >= 0) {
			float inset = 2 * density;
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2 * inset);
			// The outline is black, or white on the black swatch, so it always stands out from the
			// fill.
			paint.setColor(COLORS[picked] == Color.BLACK ? Color.WHITE : Color.BLACK);
			// A stroke straddles its rectangle's edge, so insetting by half the 4 dp stroke keeps
			// the outline inside the swatch.
			canvas.drawRect(picked * cell + inset, inset, (picked + 1) * cell - inset, getHeight() - inset, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
			// For example, at width 1100 px a touch at x 250 gives 250 * 11 / 1100 = 2.5,
			// truncated to swatch 2; max(1, ...) guards a width of 0 before layout.
			int index = (int) (event.getX() * COLORS.length / Math.max(1, getWidth()));
			// A slide can leave the view, giving negative or too-large indexes, so the index is
			// clamped to the end swatches.
			index = Math.max(0, Math.min(COLORS.length - 1, index));
			if (index != picked) {
				picked = index;
				invalidate();
				if (l != null) {
					l.onColorChanged(COLORS[index]);
				}
			}
		}
		return true;
	}
}
