/*
 * Stand-in for FFmpegMediaMetadataRetriever (its served AAR needs Android's native libraries): it
 * answers from Debian's ffprobe (found on PATH, or the binary that the system property
 * videokit.ffprobe names) run on the file given to setDataSource. ffprobe's errors are appended to
 * the log that com.dorsalia.ffmpeg.Videokit writes (system property videokit.log).
 */
package wseemann.media;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FFmpegMediaMetadataRetriever {

    /** Codec name of the first audio stream; null when the file has none. */
    public static final String METADATA_KEY_AUDIO_CODEC = "audio_codec";

    private final Map<String, String> metadata = new HashMap<>();

    /** Reads the file's metadata; throws IllegalArgumentException when ffprobe can't read it. */
    public void setDataSource(String path) {
        metadata.clear();
        String codec = ffprobe(path, "-select_streams", "a:0", "-show_entries", "stream=codec_name",
                "-of", "default=noprint_wrappers=1:nokey=1").trim();
        if (!codec.isEmpty()) {
            metadata.put(METADATA_KEY_AUDIO_CODEC, codec.split("\\s+")[0]);
        }
    }

    /** The value for key, or null when there is none or no data source is set. */
    public String extractMetadata(String key) {
        return metadata.get(key);
    }

    public void release() {
        metadata.clear();
    }

    private static String ffprobe(String path, String... options) {
        String[] command = new String[options.length + 4];
        command[0] = System.getProperty("videokit.ffprobe", "ffprobe");
        command[1] = "-v";
        command[2] = "error";
        System.arraycopy(options, 0, command, 3, options.length);
        command[command.length - 1] = path;
        try {
            Process process = new ProcessBuilder(command)
                    .redirectError(ProcessBuilder.Redirect.appendTo(new File(System.getProperty("videokit.log",
                            new File(System.getProperty("java.io.tmpdir"), "videokit.log").getPath()))))
                    .start();
            process.getOutputStream().close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (process.waitFor() != 0) {
                throw new IllegalArgumentException("setDataSource failed for " + path);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot run " + Arrays.toString(command), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalArgumentException("interrupted reading " + path, e);
        }
    }
}
