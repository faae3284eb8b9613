/*
 * Ad stand-in (not rebuilt): AdMob's banner size; a is the standard banner.
 */
package unnamed;

public final class bcj {
    public static final bcj a = new bcj();

    private bcj() {
    }
}
