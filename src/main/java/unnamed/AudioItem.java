/*
 * Holds one audio entry's title, album, artist, file path, duration in milliseconds and album id,
 * all filled in through setters after construction. A flag fixed by the constructor marks entries
 * that stand for a prebuilt view rather than a track.
 */
package unnamed;

public class AudioItem {

    String title, album, path, artist;
    long duration, albumId;
    Object cachedView;
    /**
     * Set only by the constructor; no setter changes it afterwards.
     */
    private boolean viewFlag = false;

    public boolean isView() {
        return viewFlag;
    }

    public AudioItem(boolean isView) {
        this.viewFlag = isView;
    }

    public Object getCachedView() {
        return cachedView;
    }

    @Override
    public String toString() {
        // The adapter shows this as the row's name, so a title that was never set shows as null.
        return this.title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAlbumId(long id) {
        albumId = id;
    }
}
