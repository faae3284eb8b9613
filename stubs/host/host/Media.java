/*
 * Host stand-in (test scope) for the device's media decoders under Robolectric. Robolectric's
 * MediaPlayer and MediaMetadataRetriever know only what is registered with them, and its VideoView
 * only records its source. register(File) reads a file's real duration, size, rotation and tracks
 * with ffprobe, and its first frame with ffmpeg, and registers them under each name the app opens
 * the file by (path, file:// URI, the media store's content:// URI); prepare(VideoView) does what
 * the device's player does once the view's video is ready. install() installs the media store
 * (MediaStoreProvider) and registers every media file under external storage. Tests and the start
 * class call these; main code never does.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.widget.VideoView;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Media {

    /** What ffprobe tells of a file; width and height as stored, rotation clockwise. */
    static final class Info {
        long stamp;
        long durationMs;
        int width;
        int height;
        int rotation;
        boolean hasVideo;
        boolean hasAudio;
        String artist;
        String album;
        byte[] frame;
    }

    private static final Map<String, Info> PROBED = new ConcurrentHashMap<>();

    private Media() {
    }

    /**
     * Installs the media store, registers every video and audio file under external storage, and
     * reports the real free space of the disk that holds it to StatFs.
     */
    public static void install() {
        MediaStoreProvider.install();
        registerAll();
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        long blocks = storage.getTotalSpace() / ShadowStatFs.BLOCK_SIZE;
        long free = storage.getUsableSpace() / ShadowStatFs.BLOCK_SIZE;
        ShadowStatFs.registerStats(storage, (int) Math.min(blocks, Integer.MAX_VALUE),
                (int) Math.min(free, Integer.MAX_VALUE), (int) Math.min(free, Integer.MAX_VALUE));
    }

    public static void registerAll() {
        for (File f : MediaStoreProvider.files()) {
            if (!"images".equals(MediaStoreProvider.tableOf(f))) {
                register(f);
            }
        }
    }

    /** Registers the file with MediaPlayer and MediaMetadataRetriever; false when ffprobe can't read it. */
    public static boolean register(File file) {
        Info info = probe(file);
        if (info == null) {
            return false;
        }
        if (info.hasVideo && info.frame == null) {
            info.frame = run("ffmpeg", "-v", "error", "-i", file.getAbsolutePath(), "-frames:v", "1",
                    "-f", "image2pipe", "-vcodec", "png", "-");
        }
        Uri contentUri = MediaStoreProvider.contentUri(file);
        Bitmap frame = info.frame == null ? null : BitmapFactory.decodeByteArray(info.frame, 0, info.frame.length);
        for (String name : new String[] {file.getAbsolutePath(), Uri.fromFile(file).toString(),
                contentUri == null ? null : contentUri.toString()}) {
            if (name == null) {
                continue;
            }
            DataSource source = DataSource.toDataSource(name);
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo((int) info.durationMs, 0));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION,
                    String.valueOf(info.durationMs));
            if (info.hasAudio) {
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
            }
            if (info.hasVideo) {
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                        String.valueOf(info.width));
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                        String.valueOf(info.height));
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION,
                        String.valueOf(info.rotation));
            }
            if (frame != null) {
                // The shadow finds frames by exact time: getFrameAtTime() asks for 1, and
                // ThumbnailUtils.createVideoThumbnail for the middle of the video.
                for (long timeUs : new long[] {-1, 0, 1, info.durationMs * 1000 / 2}) {
                    ShadowMediaMetadataRetriever.addFrame(source, timeUs, frame);
                }
            }
        }
        return true;
    }

    /**
     * Prepares the view's video as the device's player does once it is ready: its duration reads
     * true and its OnPreparedListener gets a prepared MediaPlayer (returned), or, when the source
     * is no readable media file, its OnErrorListener is called and this returns null.
     */
    public static MediaPlayer prepare(VideoView view) {
        ShadowVideoView shadow = Shadow.extract(view);
        String name = shadow.getVideoPath() != null ? shadow.getVideoPath() : shadow.getVideoURIString();
        File file = fileOf(name);
        MediaPlayer player = new MediaPlayer();
        try {
            if (file == null || !register(file)) {
                throw new IOException("no media at " + name);
            }
            player.setDataSource(name);
            player.prepare();
        } catch (IOException | RuntimeException e) {
            if (shadow.getOnErrorListener() != null) {
                shadow.getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            return null;
        }
        Info info = probe(file);
        boolean turned = info.rotation % 180 != 0;
        setField(Shadow.extract(player), "videoWidth", turned ? info.height : info.width);
        setField(Shadow.extract(player), "videoHeight", turned ? info.width : info.height);
        shadow.setDuration(player.getDuration());
        if (shadow.getOnPreparedListener() != null) {
            shadow.getOnPreparedListener().onPrepared(player);
        }
        return player;
    }

    /** The file behind a path, a file:// URI or a content://media/... URI of MediaStoreProvider. */
    static File fileOf(String name) {
        if (name == null) {
            return null;
        }
        Uri uri = Uri.parse(name);
        if ("content".equals(uri.getScheme())) {
            return "media".equals(uri.getAuthority()) ? MediaStoreProvider.fileOf(Long.parseLong(uri.getLastPathSegment())) : null;
        }
        return new File("file".equals(uri.getScheme()) ? uri.getPath() : name);
    }

    /** ffprobe's reading of the file, kept while the file is unchanged; null when it is no media file. */
    static Info probe(File file) {
        if (!file.isFile()) {
            return null;
        }
        long stamp = file.lastModified() * 31 + file.length();
        Info cached = PROBED.get(file.getAbsolutePath());
        if (cached != null && cached.stamp == stamp) {
            return cached;
        }
        byte[] out = run("ffprobe", "-v", "error", "-show_entries",
                "format=duration:format_tags=artist,album:stream=codec_type,width,height"
                        + ":stream_tags=rotate:stream_side_data=rotation",
                "-of", "default=nw=1", file.getAbsolutePath());
        if (out == null) {
            return null;
        }
        Info info = new Info();
        info.stamp = stamp;
        String stream = "";
        boolean firstVideo = false;
        for (String line : new String(out).split("\n")) {
            int eq = line.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = line.substring(0, eq);
            String value = line.substring(eq + 1).trim();
            if (key.equals("codec_type")) {
                stream = value;
                firstVideo = stream.equals("video") && !info.hasVideo;
                info.hasVideo |= stream.equals("video");
                info.hasAudio |= stream.equals("audio");
            } else if (firstVideo && key.equals("width")) {
                info.width = Integer.parseInt(value);
            } else if (firstVideo && key.equals("height")) {
                info.height = Integer.parseInt(value);
            } else if (firstVideo && key.equals("rotation")) {
                // the display matrix turns counterclockwise; the device reports clockwise degrees
                info.rotation = (int) ((360 - Math.round(Double.parseDouble(value)) % 360) % 360);
            } else if (firstVideo && key.equals("TAG:rotate")) {
                info.rotation = Integer.parseInt(value);
            } else if (key.equals("duration") && !value.equals("N/A")) {
                info.durationMs = Math.round(Double.parseDouble(value) * 1000);
            } else if (key.equals("TAG:artist")) {
                info.artist = value;
            } else if (key.equals("TAG:album")) {
                info.album = value;
            }
        }
        if (!info.hasVideo && !info.hasAudio) {
            return null;
        }
        PROBED.put(file.getAbsolutePath(), info);
        return info;
    }

    /** The command's standard output, or null when it fails. */
    private static byte[] run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectError(new File("/dev/null")).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return process.waitFor() == 0 && out.size() > 0 ? out.toByteArray() : null;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    private static void setField(Object target, String name, int value) {
        try {
            Field field = ShadowMediaPlayer.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
