/*
 * Billing stand-in (not rebuilt): in-app billing with no store behind it. Setup succeeds, the
 * inventory owns nothing, and a purchase flow ends in a failure result with no purchase, so
 * nothing is ever paid for. Only a test's own call to setOwnedForTest makes an item owned.
 * Callbacks are posted to the main looper, as the real ones arrive asynchronously, and none is
 * delivered after dispose().
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public class BillingHelper {

    public interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    private static final Set<String> ownedForTest = new LinkedHashSet<>();

    /** For tests only: marks an item as owned (or not) for every helper. */
    public static synchronized void setOwnedForTest(String sku, boolean owned) {
        if (owned) {
            ownedForTest.add(sku);
        } else {
            ownedForTest.remove(sku);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean disposed;

    public BillingHelper(Context context, String publicKey) {
    }

    public void startSetup(final SetupFinishedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final InventoryListener listener) {
        final Inventory inventory;
        synchronized (BillingHelper.class) {
            inventory = new Inventory(new LinkedHashSet<>(ownedForTest));
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new BillingResult(BillingResult.OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
                                   final PurchaseFinishedListener listener, String extraData) {
        final boolean owned;
        synchronized (BillingHelper.class) {
            owned = ownedForTest.contains(sku);
        }
        post(new Runnable() {
            @Override
            public void run() {
                BillingResult result = owned
                        ? new BillingResult(BillingResult.ITEM_ALREADY_OWNED, "Item already owned.")
                        : new BillingResult(BillingResult.BILLING_UNAVAILABLE, "Billing unavailable.");
                listener.onPurchaseFinished(result, null);
            }
        });
    }

    /** No purchase screen is ever started, so no result is this helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
    }

    private void post(final Runnable callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    callback.run();
                }
            }
        });
    }
}
