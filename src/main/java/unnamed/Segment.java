package unnamed;

/**
 * The music chosen for the add-audio screen: the audio file, the part of it that is used
 * (trimStart..trimEnd, ms in the audio), where it plays in the video (startMillis..endMillis, ms
 * in the video), the two volumes (0..100) and the path of the file that is actually played and
 * mixed: the trimmed copy when the audio was trimmed, else the original.
 */
public class Segment {

    private AudioItem mediaItem;
    private int audioVolume;
    private int videoVolume = 100;
    private long trimStart;
    private long trimEnd;
    private long startMillis;
    private long endMillis;
    private String outputPath;

    public Segment(AudioItem mediaItem, int audioVolume, long trimStart, long trimEnd,
                   long startMillis, long endMillis, boolean trimmed, String outputPath) {
        this.mediaItem = mediaItem;
        this.audioVolume = audioVolume;
        this.trimStart = trimStart;
        this.trimEnd = trimEnd;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.outputPath = outputPath;
    }

    public AudioItem getMediaItem() {
        return mediaItem;
    }

    public int getAudioVolume() {
        return audioVolume;
    }

    public void setAudioVolume(int audioVolume) {
        this.audioVolume = audioVolume;
    }

    public int getVideoVolume() {
        return videoVolume;
    }

    public void setVideoVolume(int videoVolume) {
        this.videoVolume = videoVolume;
    }

    public long getTrimStart() {
        return trimStart;
    }

    public void setTrimStart(long trimStart) {
        this.trimStart = trimStart;
    }

    public long getTrimEnd() {
        return trimEnd;
    }

    public void setTrimEnd(long trimEnd) {
        this.trimEnd = trimEnd;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public void setEndMillis(long endMillis) {
        this.endMillis = endMillis;
    }

    /**
     * The file the audio is being trimmed into; from now on it is the one played and mixed.
     */
    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public String getAudioPath() {
        return outputPath;
    }
}
