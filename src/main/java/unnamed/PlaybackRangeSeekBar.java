package unnamed;

import android.content.Context;

/**
 * The playhead bar of the audio trim dialog in the add-music editor.
 */
public class PlaybackRangeSeekBar<T extends Number> extends PlayheadSeekBar<T> {

	public PlaybackRangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(absoluteMinValue, absoluteMaxValue, context);
	}
}
