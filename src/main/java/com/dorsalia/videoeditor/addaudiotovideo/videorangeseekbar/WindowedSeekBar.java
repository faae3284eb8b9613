/*
 * Draws a range selector as two thumb bitmaps over a filled bar, with pixel positions leftX (the
 * left thumb's right edge) and rightX (the right thumb's left edge). Touches drag one thumb, or
 * both when pressed between them. Each change is clamped so the thumbs stay inside viewWidth and
 * at least minGap apart, and the new percentages are then sent to RangeChangeListener. All
 * geometry uses viewWidth from setViewWidth rather than the measured width, so it must be set
 * before updateLayout or any setter.
 */
package com.dorsalia.videoeditor.addaudiotovideo.videorangeseekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import micromp.video.editor.pro.R;

public class WindowedSeekBar extends ImageView {
	private String tag = getClass().getSimpleName();
	/**
	 * 0 means no thumb (a press between the thumbs shifts both), 1 the left thumb, 2 the right;
	 * cleared on up or cancel.
	 */
	private int dragTarget;
	/**
	 * Finger-to-edge distance saved at touch-down so the thumb keeps that distance while dragged;
	 * e.g. leftX 100 touched at 80 gives -20, and a move to 130 sets leftX to 150.
	 */
	private int dragOffset;
	private int leftX;
	private int rightX;

	private int leftPercent;
	
	/**
	 * The state argument is one of the DRAG_ and NO_DRAG constants below.
	 */
	public interface RangeChangeListener {
		public void onRangeChanged(int leftPercent, int leftX, int rightPercent, int rightX, int viewWidth, int state);
		public void onStateChanged(int state);
	}

	public WindowedSeekBar(Context context) {
		super(context);
	}

	public WindowedSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WindowedSeekBar(Context context, AttributeSet attrs,	int defStyle) {
		super(context, attrs, defStyle);
	}

	private int rightPercent;
	private int minGap;
	float deltaX, deltaY, downX, downY;
	public static final int DRAG_STATE_START = 0;
	public static final int DRAG_STATE_END = 1;
	public static final int DRAG_DONE = 2;
	public static final int NO_DRAG = 3;

	/**
	 * Starts as NO_DRAG.
	 */
	int state 			= 3;
	int trackWidth;
	private Paint bitmapPaint = new Paint();
	private Bitmap leftThumb = BitmapFactory.decodeResource(getResources(),R.drawable.videorange_leftthumb);
	private Bitmap rightThumb = BitmapFactory.decodeResource(getResources(),R.drawable.videorange_rightthumb);
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Grows the height to fit the thumb, puts the left thumb at the start and the right thumb's
	 * left edge at half of viewWidth; the listener is not notified.
	 */
	private void layoutThumbs() {
		if (leftThumb.getHeight() > getHeight()) {
			getLayoutParams().height = leftThumb.getHeight();
		}
		
		getLayoutParams().width = getWidth1();
		leftX = leftThumb.getWidth();
		rightX= getWidth1() / 2;

		invalidate();
	}
	
	private RangeChangeListener listener;

	/**
	 * Set drag state callback
	 * 
	 * @param listener
	 *            - callback
	 */
	public void setSeekBarChangeListener(final RangeChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint pain = new Paint();
		int color = Color.parseColor("#4fa2f2");
		pain.setAntiAlias(true);
		pain.setColor(color);
		
		// The bar runs from the left thumb's outer edge to the right thumb's outer edge and is
		// drawn first, so the thumbs paint over it.
		canvas.drawRect(new Rect(leftX-leftThumb.getWidth(), 0, rightX+rightThumb.getWidth(), leftThumb.getHeight()), pain);

		canvas.drawBitmap(leftThumb, leftX-leftThumb.getWidth(), 0, bitmapPaint);
		canvas.drawBitmap(rightThumb, rightX, 0, bitmapPaint);
		invalidate();
	}

	public int viewWidth = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// The left thumb is hit in [leftX - width, leftX] and the right in [rightX, rightX +
			// width]; a press on neither leaves dragTarget unchanged.
			if (x >= leftX - leftThumb.getWidth() && x <= leftX) {
				dragTarget = 1;
				dragOffset = x - leftX;
			} else if (x >= rightX && x <= rightX + leftThumb.getWidth()) {
				dragTarget = 2;
				dragOffset = rightX - x;
			} 

			downX = event.getX();
			downY = event.getY();
			state = DRAG_STATE_START;
			break;
		case MotionEvent.ACTION_UP:
			dragTarget = 0;
			state = DRAG_DONE;

			if(listener!=null)
				listener.onStateChanged(state);
			
			break;
			
		case MotionEvent.ACTION_CANCEL:
			dragTarget = 0;
			state = DRAG_DONE;

			if(listener!=null)
				listener.onStateChanged(state);
			
			break;

		case MotionEvent.ACTION_MOVE:
			if (dragTarget == 1) {
				leftX = x - dragOffset;
				if(leftX < leftThumb.getWidth()){
					leftX = leftThumb.getWidth();
				}
				
				
			} else if (dragTarget == 2) {
				
				rightX = x + dragOffset;
			}
			else
			{	
				// dragging the range between the thumbs moves both thumbs
				if(x>leftX && x<rightX){
				int newX = (int)event.getX();
				int newY = (int)event.getY();
								
				deltaX = newX-downX;
				deltaY = newY-downY;

				if(Math.abs(deltaX) > Math.abs(deltaY)){
				if(deltaX>0){ // to right
					if(rightPercent<100){
						leftX = (int)(leftX + deltaX);
						rightX = (int)(rightX + deltaX);
						
						downX = newX;
						downY = newY;					
					
						if(rightX>getWidth1()-rightThumb.getWidth()){
							rightX = getWidth1()-rightThumb.getWidth();
						}
						if(rightX<=leftThumb.getWidth()+1+minGap){
							rightX = leftThumb.getWidth()+1+minGap;
						}
						if(rightX<=leftX+minGap){
							leftX = rightX-1-minGap;
						}						
					}
				}else{ //to left
					if(leftPercent>0){
						leftX = (int)(leftX + deltaX);
						rightX = (int)(rightX + deltaX);
						
						downX = newX;
						downY = newY;
						
						if(leftX<leftThumb.getWidth()){
							leftX = leftThumb.getWidth();
						}
						
						if(leftX>=getWidth1()-(rightThumb.getWidth()+minGap)){
							leftX = getWidth1()-(rightThumb.getWidth()+minGap);
						}
						
						if(leftX>rightX-minGap){
							rightX = leftX+1+minGap;
						}
					}
				}
				}
				}
			}
			state = DRAG_STATE_END;
			break;
		}

		// Example with viewWidth 500, thumbs 20 wide and minGap 46: rightX stays within 67..480,
		// and dragging it to 120 with leftX at 100 pushes leftX to 73.
		if (dragTarget == 2) {
			if (rightX > getWidth1() - rightThumb.getWidth()) {
				rightX = getWidth1() - rightThumb.getWidth();
			}
			
			if(rightX<=leftThumb.getWidth()+1+minGap){
				rightX = leftThumb.getWidth()+1+minGap;
			}
			
			if(rightX<=leftX+minGap){
				leftX = rightX-1-minGap;
			}
			
		} else if (dragTarget == 1) {
			if(leftX < leftThumb.getWidth()){
				leftX = leftThumb.getWidth();
			}
			
			if(leftX>=getWidth1()-(rightThumb.getWidth()+minGap)){
				leftX = getWidth1()-(rightThumb.getWidth()+minGap);
			}			
			
			if(leftX>rightX-minGap){
				rightX = leftX+1+minGap;
			}			
		}			
		
		invalidate();

		if (listener != null) {
			computePercents();
			listener.onRangeChanged(leftPercent, leftX, rightPercent, rightX, getWidth1(), state);
		}

		return true;
	}

	/**
	 * Uses the track width, viewWidth minus both thumb widths; with 500, 20 and 20 the track is
	 * 460, and leftX 112 gives (92*100)/460 = 20. The track must not be zero, or the division
	 * throws.
	 */
	private void computePercents() {
		int useWidth = getWidth1() - (leftThumb.getWidth()+rightThumb.getWidth());
		leftPercent = (leftX - leftThumb.getWidth()) * 100 / useWidth;
		rightPercent =  (rightX -leftThumb.getWidth()) * 100 /useWidth;
	}

	/**
	 * Turns a percentage of the track into minGap pixels (10 of 460 gives 46), then clamps both
	 * thumbs again.
	 */
	public void setMinRange(double minRight) {
		trackWidth  = (getWidth1()-(leftThumb.getWidth()+rightThumb.getWidth()));
		
		minGap = (int)(trackWidth*minRight/100);
				
		if(rightX>getWidth1()-rightThumb.getWidth()){
			rightX = getWidth1()-rightThumb.getWidth();
		}
		if(rightX<=leftThumb.getWidth()+1+minGap){
			rightX = leftThumb.getWidth()+1+minGap;
		}
		if(rightX<=leftX+minGap){
			leftX = rightX-1-minGap;
		}
		
		if(leftX<leftThumb.getWidth()){
			leftX = leftThumb.getWidth();
		}
		
		if(leftX>=getWidth1()-(rightThumb.getWidth()+minGap)){
			leftX = getWidth1()-(rightThumb.getWidth()+minGap);
		}
		
		if(leftX>rightX-minGap){
			rightX = leftX+1+minGap;
		}	
		
		invalidate();

		if (listener != null) {
			computePercents();
			listener.onRangeChanged(leftPercent, leftX, rightPercent, rightX, getWidth1(), state);
		}
	}

	/**
	 * Positions below 100 are raised by 1: pos 50 on a 460 track gives (460*51)/100 = 234, plus 20
	 * for the left thumb, so rightX is 254.
	 */
	public void setRightThumb(double pos) {
		if (pos < 100) {
			pos = pos + 1;
		}
		trackWidth = getWidth1()-(leftThumb.getWidth()+rightThumb.getWidth());
		rightX = (int)((trackWidth*pos)/100);
		rightX  = rightX+leftThumb.getWidth();
		
		if (rightX > getWidth1() - rightThumb.getWidth()) {
			rightX = getWidth1() - rightThumb.getWidth();
		}
		
		if(rightX<=leftThumb.getWidth()+1+minGap){
			rightX = leftThumb.getWidth()+1+minGap;
		}
		
		if(rightX<=leftX+minGap){
			leftX = rightX-1-minGap;
		}
		
		invalidate();		

		if (listener != null) {
			computePercents();
			listener.onRangeChanged(leftPercent, leftX, rightPercent, rightX, getWidth1(), state);
		}
	}

	/**
	 * Uses the same mapping as setRightThumb, then applies the left-thumb clamps.
	 */
	public void setLeftThumb(double pos) {
		if (pos < 100) {
			pos = pos + 1;
		}
		trackWidth = getWidth1()-(leftThumb.getWidth()+rightThumb.getWidth());
		leftX = (int)((trackWidth*pos)/100);
		leftX  = leftX+leftThumb.getWidth();
		if(leftX < leftThumb.getWidth()){
			leftX = leftThumb.getWidth();
		}
		
		if(leftX>=getWidth1()-(rightThumb.getWidth()+minGap)){
			leftX = getWidth1()-(rightThumb.getWidth()+minGap);
		}
		
		if(leftX>rightX-minGap){
			rightX = leftX+1+minGap;
		}	
		
		invalidate();		

		if (listener != null) {
			computePercents();
			listener.onRangeChanged(leftPercent, leftX, rightPercent, rightX, getWidth1(), state);
		}
	}

	

	/**
	 * @param viewWidth
	 *            the viewWidth to set
	 */
	public void setViewWidth(int viewWidth) {
		this.viewWidth = viewWidth;
		
	}

	/**
	 * @return the viewWidth
	 */
	public int getWidth1() {
		return viewWidth;
	}

	public void updateLayout() {
		layoutThumbs();
	}

	

}
