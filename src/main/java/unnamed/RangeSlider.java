package unnamed;

import android.content.Context;

/**
 * The range bar of the sticker editor. Its listener hears only the user's drags, since the setters
 * tell no one, so fromUser is always true.
 */
public class RangeSlider<T extends Number> extends RangeSeekBar<T> {

	public interface OnRangeChangeListener<T> {
		public void onRangeChanged(RangeSlider<?> bar, T minValue, T maxValue, boolean fromUser);
	}

	public RangeSlider(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(absoluteMinValue, absoluteMaxValue, context);
	}

	public void setOnRangeSeekBarChangeListener(final OnRangeChangeListener<T> l) {
		setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<T>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue, boolean done) {
				l.onRangeChanged(RangeSlider.this, minValue, maxValue, true);
			}
		});
	}
}
