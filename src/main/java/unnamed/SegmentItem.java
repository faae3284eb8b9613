/*
 * Holds a clip path, read through getPath, plus a stored border colour.
 */
package unnamed;

public class SegmentItem {

    private String path;
    private int borderColor;
    public SegmentItem(String path, int borderColor) {
        this.path = path;
        this.borderColor = borderColor;
    }
    public String getPath() {
        return path;
    }
}
