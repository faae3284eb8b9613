/*
 * Billing stand-in (not rebuilt): an owned item. Only a test's BillingHelper.setOwnedForTest makes
 * one.
 */
package unnamed;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
