/*
 * Exit confirmation dialog. Cancel and a tap on the top layout close only this screen, while Exit
 * returns RESULT_OK and also finishes Micromp_FirstActivity through its static instance. Back
 * presses are ignored, so the dialog is left only through these controls.
 */
package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import micromp.video.editor.pro.R;

import unnamed.AppPrefs;

public class Micromp_ActivityExitApp extends Activity {
	public static Micromp_ActivityExitApp instance = null;
	private AppPrefs appState;
	private LinearLayout adContainer, topLayout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_ads_popup);
		instance = this;

		appState = AppPrefs.getInstance(this);
		topLayout = (LinearLayout) findViewById(R.id.topLayout);
		topLayout.setOnClickListener(new TopLayoutClickListener());

		Button btnyes = (Button) findViewById(R.id.btnExit);
		Button btncancel = (Button) findViewById(R.id.btnCancel);
		btncancel.setOnClickListener(new CloseClickListener());
		btnyes.setOnClickListener(new ExitClickListener());

	}

	class CloseClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}

	/**
	 * Empty so that the back key does nothing here.
	 */
	public void onBackPressed() {
	}

	@Override
	protected void onDestroy() {
		instance = null;

		if (adContainer != null)
			adContainer.removeAllViews();
		super.onDestroy();
	}

	class ExitClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent returnIntent = new Intent();
			// Sets RESULT_OK for whichever activity started this dialog for a result.
			setResult(RESULT_OK, returnIntent);
			finish();

			try {
				// If no Micromp_FirstActivity is alive, its instance is null and the resulting
				// exception is swallowed.
				Micromp_FirstActivity.instance.finish();
			} catch (Exception e) {
			}
		}
	}

	class TopLayoutClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}

}
