/*
 * Sells and restores a single in-app product, "videoeditor0001". onCreate starts BillingHelper
 * setup. On success, the inventory is queried: if the product is owned, a restore message is
 * shown, otherwise the purchase dialog appears. The dialog's purchase button launches the purchase
 * flow, whose result onActivityResult passes to the helper, and PurchaseFinishedListener then
 * reports success or an error. Every message's OK button and the dialog's cancel button finish the
 * activity. onDestroy disposes the helper and nulls it, and every callback checks for that null
 * before acting.
 */
package com.dorsalia.videoeditor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import micromp.video.editor.pro.R;

import unnamed.BillingHelper;
import unnamed.BillingResult;
import unnamed.Inventory;
import unnamed.Purchase;

public class InAppActivity extends Activity {

	BillingHelper billingHelper;
	BillingHelper.InventoryListener inventoryListener = new InventoryListener();
	/**
	 * This is set only from the inventory query, and is read right there to choose between the
	 * restore message and the purchase dialog.
	 */
	boolean premiumOwned = false;
	BillingHelper.PurchaseFinishedListener purchaseFinishedListener = new PurchaseFinishedListener();
	/**
	 * This guards against repeated taps. It is cleared when a flow launches and set again only in
	 * onPurchaseFinished, so a flow that never calls back leaves the button inactive.
	 */
	boolean canPurchase = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.micromp_activity_in_app);

		billingHelper = new BillingHelper(this, "YOUR_BILLING_PUBLIC_KEY");
		// Setup is asynchronous. The inventory query waits for SetupFinishedListener, and the
		// dialog waits for the query.
		billingHelper.startSetup(new SetupFinishedListener());
	}

	@Override
	protected void onActivityResult(int requestcode, int resultCode, Intent data) {
		if (billingHelper != null) {
			// The helper sees the result first and returns true when it consumes it, for example
			// for request code 11011. Otherwise the result goes to super. When the helper has been
			// disposed, super is not called.
			if (!billingHelper.handleActivityResult(requestcode, resultCode,data)) {
				super.onActivityResult(requestcode, resultCode, data);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (billingHelper != null) {
			billingHelper.dispose();
			// After dispose the field is nulled, so late billing callbacks find null and do
			// nothing.
			billingHelper = null;
		}
	}

	/**
	 * An error goes through the same dialog as any message, so dismissing it also closes the
	 * activity.
	 */
	void showError(String message) {
		showMessage(message);
	}

	void showMessage(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		// The dialog cannot be cancelled, so the OK button is its only exit, and that finishes the
		// activity.
		builder.setCancelable(false);
		builder.setNeutralButton("OK", new ErrorDismissListener());
		builder.create().show();
	}

	@SuppressLint("ResourceType")
	public void showPurchaseDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_purchase);
		// The transparent window background lets the dialog_purchase layout draw its own shape.
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		Button cancel = (Button) dialog.findViewById(R.id.purchage_cancel);
		Button purchase = (Button) dialog.findViewById(R.id.purchage);
		purchase.setOnClickListener(new PurchaseClickListener());
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				InAppActivity.this.finish();
			}
		});
		dialog.show();
	}

	public void showPurchaseSuccess() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage("You have successfully purchased.");
		builder.setCancelable(false);
		builder.setNeutralButton("OK", new SuccessDismissListener());
		builder.create().show();
	}

	class SuccessDismissListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			InAppActivity.this.finish();
		}
	}

	
	class PurchaseClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			if (canPurchase) {
				canPurchase = false;
				// 11011 is the request code that the helper later matches in handleActivityResult.
				// The listener receives the outcome.
				billingHelper.launchPurchaseFlow(InAppActivity.this, "videoeditor0001", 11011, purchaseFinishedListener, null);
			}
		}
	}
	

	class PurchaseFinishedListener implements BillingHelper.PurchaseFinishedListener {
		@Override
		public void onPurchaseFinished(BillingResult result, Purchase purchase) {
			canPurchase = true;
			if (billingHelper != null) {
				if (result.isFailure()) {
					// Response 7 is reported as an already-owned item, as the message states. All
					// other failures get the generic error text.
					if (result.getResponse() != 7)
						showError("Error purchasing: ");
					else
						showError("Item already purchased.");
				} else if (purchase.getSku().equals("videoeditor0001")) {
					showPurchaseSuccess();
				}
			}
		}
	}

	class InventoryListener implements BillingHelper.InventoryListener {
		@Override
		public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
			if (billingHelper != null) {
				if (result.isFailure()) {
					// The result is appended through its string form to give detail.
					showError("Failed to query inventory: " + result);
				} else {
					premiumOwned = inventory.hasPurchase("videoeditor0001");
					if (premiumOwned) {
						showMessage("You have successfully restored your pre-purchased app.");
					} else {
						showPurchaseDialog();
					}
				}
			}
		}
	}

	class SetupFinishedListener implements BillingHelper.SetupFinishedListener {
		@Override
		public void onSetupFinished(BillingResult result) {
			if (!result.isSuccess()) {
				showError("Problem setting up in-app billing: " + result);
				return;
			} else {
				// The activity may have been destroyed while setup ran. The null check stops the
				// inventory query from running on a disposed helper.
				if (billingHelper == null)
					return;
				billingHelper.queryInventoryAsync(inventoryListener);
			}
		}
	}

	class ErrorDismissListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			InAppActivity.this.finish();
			
		}
	}
}
