package unnamed;

/**
 * One media folder of the gallery: its MediaStore bucket id and name and the newest file in it.
 * Two items with the same bucket id are equal, so a folder is listed once. An item made with
 * isAd true is the row where the ad goes.
 */
public class BucketItem {

    public int bucketId;
    public String bucketName;
    public String recentFile;
    private boolean ad;

    public BucketItem(int bucketId, String bucketName, String recentFile, boolean isAd) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.recentFile = recentFile;
        this.ad = isAd;
    }

    public boolean isAd() {
        return ad;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BucketItem && ((BucketItem) o).bucketId == bucketId;
    }

    @Override
    public int hashCode() {
        return bucketId;
    }
}
