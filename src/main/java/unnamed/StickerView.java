/*
 * Draws an optional line of text centred in the view, then whatever BaseStickerView draws on top
 * of it. When a StickerEvents listener is set, it also draws a green handle at the top right. A
 * gesture that starts on that handle never reaches the base class, and its release asks the
 * listener for an edit. The base class's change and removal hooks are passed on to the listener
 * with the view's id. Setting the listener also turns on the inherited editable flag, and every
 * listener branch checks both.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A sticker that shows an image, a line of text, or both. With a StickerEvents listener it is the
 * text editor's sticker, and its green handle at the top right asks for the text to be edited.
 */
public class StickerView extends BaseStickerView {
	private String text;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private StickerEvents.Listener textListener;
	/**
	 * Set by each ACTION_DOWN while a listener is attached and held for the rest of that gesture,
	 * so MOVE and UP events go to the same owner as the DOWN did.
	 */
	private boolean editTapped;

	public StickerView(Context context) {
		this(context, null);
	}

	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void setFontColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	public void setFontFace(Typeface face) {
		textPaint.setTypeface(face);
		invalidate();
	}

	/**
	 * A null listener still sets editable, but it draws no handle and takes no taps, because both
	 * of those checks also need the listener.
	 */
	public void setStickerViewListners(StickerEvents.Listener l) {
		textListener = l;
		editable = true;
		invalidate();
	}

	/**
	 * The text fills most of the height and shrinks to fit the width.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Example: a height of 100 gives a size of 60. If the text then measures 300 in a 200-wide
		// view, the limit is 180, so the size becomes 60*180/300 = 36, because the measured width
		// scales with the size.
		if (text != null && text.length() > 0 && getWidth() > 0) {
			textPaint.setTextSize(getHeight() * 0.6f);
			float textWidth = textPaint.measureText(text);
			if (textWidth > getWidth() * 0.9f) {
				textPaint.setTextSize(textPaint.getTextSize() * getWidth() * 0.9f / textWidth);
			}
			// ascent is negative and descent is positive, so subtracting their mean centres the
			// glyphs vertically. With ascent -45 and descent 12, the baseline is h/2 + 16.5.
			float baseline = getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2;
			canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
		}
		// Called after the text, so the base class's drawing lands over the text and the handle
		// lands over both.
		super.onDraw(canvas);
		if (editable && textListener != null) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.GREEN);
			canvas.drawCircle(getWidth() - handle, handle, handle, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (editable && textListener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			editTapped = nearCorner(event.getX(), event.getY(), getWidth(), 0);
		}
		if (!editTapped) {
			return super.onTouchEvent(event);
		}
		// Only the release of a handle gesture requests an edit; a cancel just ends the gesture.
		// Both return true, so the base class sees none of it.
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			editTapped = false;
			textListener.onStickerEditRequested(getId());
		} else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			editTapped = false;
		}
		return true;
	}

	@Override
	protected void onStickerChanged() {
		// The base class runs first, then the listener is told.
		super.onStickerChanged();
		if (textListener != null) {
			textListener.onStickerChanged(getId());
		}
	}

	@Override
	protected void onStickerRemoved() {
		super.onStickerRemoved();
		if (textListener != null) {
			textListener.onStickerDeleted(getId());
		}
	}
}
