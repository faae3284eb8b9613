package unnamed;

import android.content.Context;

/**
 * Lies under the sticker editor's RangeSlider and repeats its range; display only, so touches
 * that miss the slider's thumbs do not move it.
 */
public class OverlayRangeSlider<T extends Number> extends PlayheadSeekBar<T> {

	public OverlayRangeSlider(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(absoluteMinValue, absoluteMaxValue, context);
		setEnabled(false);
	}
}
