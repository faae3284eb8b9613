package unnamed;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A placed text: a StickerView that is never given a listener, so it only shows its text and
 * passes clicks on.
 */
public class StickerTextView extends StickerView {

	public StickerTextView(Context context) {
		super(context);
	}

	public StickerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
