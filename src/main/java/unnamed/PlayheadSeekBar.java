package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Shows the playback position over a range bar: the min value is where playback began and the max
 * value is the position now, drawn as a red line with the played part shaded up to it. The
 * editors set it from the player and disable it, so it takes no touches.
 */
public class PlayheadSeekBar<T extends Number> extends RangeSeekBar<T> {

	public PlayheadSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(absoluteMinValue, absoluteMaxValue, context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		float start = valueToX(selectedMin);
		float head = valueToX(selectedMax);
		float half = thumbRadius / 2;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(160, 255, 152, 0));
		canvas.drawRect(start, cy - half, head, cy + half, paint);
		paint.setColor(Color.RED);
		canvas.drawRect(head - half / 3, 0, head + half / 3, getHeight(), paint);
	}
}
