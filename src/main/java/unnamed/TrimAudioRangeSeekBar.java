package unnamed;

import android.content.Context;

/**
 * The range bar of the audio trim dialog; its listener gets the new range on each change.
 */
public class TrimAudioRangeSeekBar<T extends Number> extends RangeSeekBar<T> {

	public interface OnRangeChangeListener<T> {
		public void onRangeChanged(TrimAudioRangeSeekBar<?> bar, T min, T max);
	}

	public TrimAudioRangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(absoluteMinValue, absoluteMaxValue, context);
	}

	public void setOnRangeSeekBarChangeListener(final OnRangeChangeListener<T> l) {
		setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<T>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue, boolean done) {
				l.onRangeChanged(TrimAudioRangeSeekBar.this, minValue, maxValue);
			}
		});
	}
}
