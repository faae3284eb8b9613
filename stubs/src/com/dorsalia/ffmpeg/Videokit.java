/*
 * Stand-in for the native FFmpeg library: run(args) runs the ffmpeg program that the system
 * property videokit.ffmpeg names (the build sets it to FFmpeg 8.0.1 from the served package
 * org.bytedeco:ffmpeg:8.0.1-1.5.13, unpacked under target/ffmpeg; without it, ffmpeg on PATH) with
 * the given arguments, waits for it and answers whether it exited with 0. Its output is appended
 * to the file that the system property videokit.log names (default: videokit.log in
 * java.io.tmpdir).
 */
package com.dorsalia.ffmpeg;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Videokit {

    private static final Videokit instance = new Videokit();

    public static Videokit getInstance() {
        return instance;
    }

    public boolean run(String[] args) {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("videokit.ffmpeg", "ffmpeg"));
        command.addAll(Arrays.asList(args));
        File log = new File(System.getProperty("videokit.log",
                new File(System.getProperty("java.io.tmpdir"), "videokit.log").getPath()));
        ProcessBuilder builder = new ProcessBuilder(command)
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(log));
        Process process;
        try {
            process = builder.start();
            process.getOutputStream().close();
        } catch (IOException e) {
            System.err.println("Videokit: cannot run " + command.get(0) + ": " + e.getMessage());
            return false;
        }
        try {
            return process.waitFor() == 0;
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
