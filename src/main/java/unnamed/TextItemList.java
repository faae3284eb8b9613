package unnamed;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * One text placed on the video. The text screen edits a copy of the list and stores it in items
 * on export, item i matching image<i>.png; the text preview shows items and the text job reads
 * them. x/y are relative to the video area of the preview, originalX/originalY are the position
 * on the square preview.
 */
public class TextItemList {

    public static List<TextItemList> items = new ArrayList<TextItemList>();

    private String text;
    private int editFlag;
    private float rotation;
    private int width;
    private int height;
    private float x;
    private float y;
    private long startTime;
    private long endTime;
    private float scaleX;
    private float scaleY;
    private int videoHeight;
    private int videoWidth;
    private float originalX;
    private float originalY;
    private int fontColor = Color.WHITE;
    private String fontFace;

    public TextItemList(String text, int editFlag, float rotation, int width, int height, float x,
                        float y, long startTime, long endTime, float scaleX, float scaleY,
                        int videoHeight, int videoWidth, float originalX, float originalY) {
        this.text = text;
        this.editFlag = editFlag;
        this.rotation = rotation;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.startTime = startTime;
        this.endTime = endTime;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.videoHeight = videoHeight;
        this.videoWidth = videoWidth;
        this.originalX = originalX;
        this.originalY = originalY;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setEditFlag(int editFlag) {
        this.editFlag = editFlag;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    // Size of the text's image in preview pixels: its width, as the sticker job is given a
    // sticker's width.
    public int getTextSize() {
        return width;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setOriginalX(float originalX) {
        this.originalX = originalX;
    }

    public void setOriginalY(float originalY) {
        this.originalY = originalY;
    }

    // Shown from startTime to endTime, ms in the video.
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    // Asset path of the font, such as "fonts/Chewy.ttf"; null for the default font.
    public String getFontFace() {
        return fontFace;
    }

    public void setFontFace(String fontFace) {
        this.fontFace = fontFace;
    }

    // Size of the video view when the text was added.
    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    /** A separate entry with the same values, so editing it leaves this one as it is. */
    public TextItemList copy() {
        TextItemList copy = new TextItemList(text, editFlag, rotation, width, height, x, y, startTime, endTime,
                scaleX, scaleY, videoHeight, videoWidth, originalX, originalY);
        copy.setFontColor(fontColor);
        copy.setFontFace(fontFace);
        return copy;
    }
}
