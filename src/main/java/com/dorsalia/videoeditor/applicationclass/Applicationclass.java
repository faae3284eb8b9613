/*
 * Registers a resource id as the key that Glide's ViewTarget uses for its tags, leaving the view's
 * own tag free; on low memory it only logs.
 */
package com.dorsalia.videoeditor.applicationclass;

import android.app.Application;
import android.util.Log;

import micromp.video.editor.pro.R;

import com.bumptech.glide.request.target.ViewTarget;

public class Applicationclass extends Application {

	public static int initCount = 0;

	@Override
	public void onCreate() {
		super.onCreate();

		ViewTarget.setTagId(R.id.glide_tag);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.e("Low_Memory", "Application class low memory jordan");
	}

}
