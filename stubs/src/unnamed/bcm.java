/*
 * Ad stand-in (not rebuilt): AdMob's interstitial. a(id) sets the unit, a(listener) the listener
 * (never called), a(request) loads nothing, a() (is it loaded) is always false, b() shows nothing.
 */
package unnamed;

import android.content.Context;

public class bcm {

    public bcm(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(bcg listener) {
    }

    public void a(bci request) {
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
