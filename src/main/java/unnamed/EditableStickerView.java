package unnamed;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sticker in the sticker editor: movable, scalable, turnable and removable from the start.
 */
public class EditableStickerView extends BaseStickerView {

	public EditableStickerView(Context context) {
		this(context, null);
	}

	public EditableStickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		editable = true;
	}
}
