/*
 * Holds one output-gallery row: the file path, a type code in title that the adapters compare with
 * "A" and "V", an ad flag, and a media id used for album art.
 */
package unnamed;

public class OutputItem {
    boolean isAd;
    public String title = "";
    public String path = null;
    public long mediaId;

    public OutputItem(String path, String title, boolean isAd) {
        this.path = path;
        this.title = title;
        this.isAd = isAd;
    }
    public OutputItem(String path, String title, boolean isAd,long mediaId) {
        this.path = path;
        this.title = title;
        this.isAd = isAd;
        this.mediaId=mediaId;

    }
    public boolean isAd() {
        return isAd;
    }
    public long getMediaId() {
        return mediaId;
    }
}
