package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A sticker over the video. Its place, size and turn are the view's own x, y, width, height and
 * rotation. While it is editable a drag moves it, the blue handle at the bottom right scales and
 * turns it about its centre, and the red handle at the top left removes it; the listener hears of
 * each change when the finger lifts. Otherwise it is a plain image that passes clicks on.
 */
public class BaseStickerView extends ImageView {

	public interface StickerListener {
		public void onStickerMoved(int position);
		public void onStickerRemoved(int position);
	}

	private static final int NO_TOUCH = 0;
	private static final int MOVING = 1;
	private static final int SCALING = 2;
	private static final int REMOVING = 3;

	protected final float handle = 12 * getResources().getDisplayMetrics().density;
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Set by EditableStickerView, and by setting a listener. */
	protected boolean editable;
	private StickerListener l;
	private int touchMode = NO_TOUCH;
	private float lastX, lastY;
	private float offsetX, offsetY, centerX, centerY;
	private float startDistance, startAngle, startRotation;
	private int startWidth, startHeight;

	public BaseStickerView(Context context) {
		this(context, null);
	}

	public BaseStickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Callers size a new sticker through getLayoutParams() before adding it.
		int size = (int) (150 * getResources().getDisplayMetrics().density);
		setLayoutParams(new ViewGroup.LayoutParams(size, size));
		setScaleType(ScaleType.FIT_CENTER);
	}

	public void setStickerViewListners(StickerListener l) {
		this.l = l;
		editable = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (editable) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(handle / 6);
			paint.setColor(Color.WHITE);
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.RED);
			canvas.drawCircle(handle, handle, handle, paint);
			paint.setColor(Color.BLUE);
			canvas.drawCircle(getWidth() - handle, getHeight() - handle, handle, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!editable) {
			return super.onTouchEvent(event);
		}
		float rawX = event.getRawX();
		float rawY = event.getRawY();

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (nearCorner(event.getX(), event.getY(), 0, 0)) {
				touchMode = REMOVING;
			} else if (nearCorner(event.getX(), event.getY(), getWidth(), getHeight())) {
				touchMode = SCALING;
				startScaling(rawX, rawY);
			} else {
				touchMode = MOVING;
			}
			lastX = rawX;
			lastY = rawY;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == MOVING) {
				setX(getX() + rawX - lastX);
				setY(getY() + rawY - lastY);
				lastX = rawX;
				lastY = rawY;
			} else if (touchMode == SCALING) {
				scaleAndRotate(rawX, rawY);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchMode == REMOVING) {
				if (nearCorner(event.getX(), event.getY(), 0, 0)) {
					remove();
				}
			} else if (touchMode != NO_TOUCH) {
				onStickerChanged();
			}
			touchMode = NO_TOUCH;
			break;
		case MotionEvent.ACTION_CANCEL:
			touchMode = NO_TOUCH;
			break;
		}
		invalidate();
		return true;
	}

	protected boolean nearCorner(float x, float y, float cornerX, float cornerY) {
		return Math.abs(x - cornerX) <= handle * 2 && Math.abs(y - cornerY) <= handle * 2;
	}

	/**
	 * The finger is followed in parent coordinates, measured from the sticker's centre, which
	 * stays put while the sticker scales and turns.
	 */
	private void startScaling(float rawX, float rawY) {
		int[] location = new int[2];
		if (getParent() instanceof View) {
			((View) getParent()).getLocationOnScreen(location);
		}
		offsetX = location[0];
		offsetY = location[1];
		centerX = getX() + getWidth() / 2f;
		centerY = getY() + getHeight() / 2f;
		startDistance = (float) Math.hypot(rawX - offsetX - centerX, rawY - offsetY - centerY);
		startAngle = (float) Math.atan2(rawY - offsetY - centerY, rawX - offsetX - centerX);
		startRotation = getRotation();
		startWidth = getWidth();
		startHeight = getHeight();
	}

	private void scaleAndRotate(float rawX, float rawY) {
		float dx = rawX - offsetX - centerX;
		float dy = rawY - offsetY - centerY;
		if (startDistance <= 0) {
			return;
		}
		float factor = (float) Math.hypot(dx, dy) / startDistance;
		int width = Math.max((int) (handle * 5), Math.round(startWidth * factor));
		int height = Math.max((int) (handle * 5), Math.round(startHeight * factor));
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = width;
		params.height = height;
		setLayoutParams(params);
		// Laid out at once, so getWidth() and getHeight() give the new size before the next pass.
		layout(getLeft(), getTop(), getLeft() + width, getTop() + height);
		setX(centerX - width / 2f);
		setY(centerY - height / 2f);
		setRotation(startRotation + (float) Math.toDegrees(Math.atan2(dy, dx) - startAngle));
	}

	private void remove() {
		onStickerRemoved();
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	protected void onStickerChanged() {
		if (l != null) {
			l.onStickerMoved(getId());
		}
	}

	protected void onStickerRemoved() {
		if (l != null) {
			l.onStickerRemoved(getId());
		}
	}
}
