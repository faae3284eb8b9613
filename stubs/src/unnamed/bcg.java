/*
 * Ad stand-in (not rebuilt): AdMob's ad listener (a(): an ad loaded; a(code): the load failed;
 * b(): the ad was closed). The stand-in banner and interstitial never call it.
 */
package unnamed;

public abstract class bcg {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }
}
