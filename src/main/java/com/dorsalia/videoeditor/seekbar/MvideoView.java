package com.dorsalia.videoeditor.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video view the editors play their clip in, placed in their layouts by this class name.
 */
public class MvideoView extends VideoView {

	public MvideoView(Context context) {
		super(context);
	}

	public MvideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MvideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
