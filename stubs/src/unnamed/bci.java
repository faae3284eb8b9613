/*
 * Ad stand-in (not rebuilt): AdMob's ad request, with its builder a (b(id) names a test device,
 * a() builds). Nothing is ever requested.
 */
package unnamed;

public final class bci {

    public static final class a {

        public a b(String testDeviceId) {
            return this;
        }

        public bci a() {
            return new bci();
        }
    }
}
