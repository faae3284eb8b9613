package com.dorsalia.videoeditor.dynamicgrid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * Grid of the picked clips that can be reordered. startEditMode picks up a clip (the gallery does
 * so on a long press); while the finger moves, each cell it enters is reported to the drag
 * listener as a move of the clip from its cell to that one, which the listener makes in the list,
 * and the grid is redrawn. Lifting the finger ends edit mode and tells the drop listener. The clip
 * being dragged is outlined.
 */
public class Ig_DynamicGridView extends GridView {

	public interface OnDragListener {
		public void onDragStarted(int position);
		public void onDragPositionsChanged(int oldPosition, int newPosition);
	}

	public interface OnDropListener {
		public void onActionDrop();
	}

	private OnDragListener dragListener;
	private OnDropListener dropListener;
	private int dragPosition = INVALID_POSITION;
	private final Paint paint = new Paint();

	public Ig_DynamicGridView(Context context) {
		super(context);
	}

	public Ig_DynamicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Ig_DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnDragListener(OnDragListener dragListener) {
		this.dragListener = dragListener;
	}

	public void setOnDropListener(OnDropListener dropListener) {
		this.dropListener = dropListener;
	}

	public void startEditMode(int position) {
		dragPosition = position;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (dragListener != null) {
			dragListener.onDragStarted(position);
		}
		invalidate();
	}

	public void stopEditMode() {
		dragPosition = INVALID_POSITION;
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return dragPosition != INVALID_POSITION || super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			if (position != INVALID_POSITION && position != dragPosition) {
				if (dragListener != null) {
					dragListener.onDragPositionsChanged(dragPosition, position);
				}
				dragPosition = position;
				if (getAdapter() instanceof BaseAdapter) {
					((BaseAdapter) getAdapter()).notifyDataSetChanged();
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopEditMode();
			if (dropListener != null) {
				dropListener.onActionDrop();
			}
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View child = getChildAt(dragPosition - getFirstVisiblePosition());
		if (dragPosition != INVALID_POSITION && child != null) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
			paint.setColor(Color.parseColor("#ff9800"));
			canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), paint);
		}
	}
}
