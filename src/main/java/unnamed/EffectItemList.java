package unnamed;

import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * One animated sticker placed on the overlay video. The sticker screen edits a copy of the list
 * and stores it in items on done; the overlay screen shows items and hands them to the GIF job.
 * Positions are kept twice: videoX/videoY relative to the video area (for the job) and
 * viewX/viewY as placed on the square preview (to show the sticker again).
 */
public class EffectItemList {

    public static List<EffectItemList> items = new ArrayList<EffectItemList>();

    private String videoPath;
    private String name;
    private int frameCount;
    private double rotation;
    private int width;
    private int height;
    private double videoX;
    private double videoY;
    private List<BitmapDrawable> frames;
    private int frameStep;
    private long startTime;
    private long endTime;
    private double scaleX;
    private double scaleY;
    private int videoHeight;
    private int videoWidth;
    private double viewX;
    private double viewY;
    private int frameDelay;

    public EffectItemList(String videoPath, String name, int frameCount, double rotation, int width,
                          int height, double videoX, double videoY, List<BitmapDrawable> frames,
                          int frameStep, long startTime, long endTime, double scaleX, double scaleY,
                          int videoHeight, int videoWidth, double viewX, double viewY, int frameDelay) {
        this.videoPath = videoPath;
        this.name = name;
        this.frameCount = frameCount;
        this.rotation = rotation;
        this.width = width;
        this.height = height;
        this.videoX = videoX;
        this.videoY = videoY;
        this.frames = frames;
        this.frameStep = frameStep;
        this.startTime = startTime;
        this.endTime = endTime;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.videoHeight = videoHeight;
        this.videoWidth = videoWidth;
        this.viewX = viewX;
        this.viewY = viewY;
        this.frameDelay = frameDelay;
    }

    // Sticker folder name: its frames are <folder>/img0000.png, img0001.png, ...
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // Index of the last frame.
    public int getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public List<BitmapDrawable> getFrames() {
        return frames;
    }

    public void setFrames(List<BitmapDrawable> frames) {
        this.frames = frames;
    }

    // Only every frameStep-th frame is loaded, so each one is shown frameStep times as long.
    public int getDelayMultiplier() {
        return frameStep;
    }

    public void setFrameStep(int frameStep) {
        this.frameStep = frameStep;
    }

    // Time of one frame in ms.
    public int getFrameDelay() {
        return frameDelay;
    }

    public void setFrameDelay(int frameDelay) {
        this.frameDelay = frameDelay;
    }

    public double getRotation() {
        return rotation;
    }

    public void setRotation(double rotation) {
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

    public double getVideoX() {
        return videoX;
    }

    public void setVideoX(double videoX) {
        this.videoX = videoX;
    }

    public double getVideoY() {
        return videoY;
    }

    public void setVideoY(double videoY) {
        this.videoY = videoY;
    }

    public double getViewX() {
        return viewX;
    }

    public void setViewX(double viewX) {
        this.viewX = viewX;
    }

    public double getViewY() {
        return viewY;
    }

    public void setViewY(double viewY) {
        this.viewY = viewY;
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

    public void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(double scaleY) {
        this.scaleY = scaleY;
    }

    // Size of the video view when the sticker was placed.
    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    /** A separate entry with the same values, so editing it leaves this one as it is. */
    public EffectItemList copy() {
        return new EffectItemList(videoPath, name, frameCount, rotation, width, height, videoX, videoY, frames,
                frameStep, startTime, endTime, scaleX, scaleY, videoHeight, videoWidth, viewX, viewY, frameDelay);
    }
}
