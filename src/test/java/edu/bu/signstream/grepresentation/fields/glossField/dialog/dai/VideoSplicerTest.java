/*
 * Checks that VideoSplicer cuts a requested interval out of a video with ffmpeg. makeVideo, which
 * DAISearchTest also uses, generates a test-pattern clip after linkFfmpeg has made sure an
 * executable exists at SSResources.ffmpegPath, the path that both it and the program run. duration
 * measures a clip with ffprobe found on the PATH.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.dai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.bu.signstream.common.files.SSResources;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class VideoSplicerTest {

    /**
     * Links the working copy's lib/bin/ffmpeg (SSResources.ffmpegPath, where the program looks)
     * to the ffmpeg on the PATH, as the README's start command does.
     */
    static void linkFfmpeg() throws Exception {
        Path link = Path.of(SSResources.ffmpegPath);
        // An executable already at the link path is kept. Otherwise the first executable ffmpeg on
        // the PATH is linked there, and any old entry is deleted first, since createSymbolicLink
        // fails if the path exists.
        if (Files.isExecutable(link)) {
            return;
        }
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            Path ffmpeg = Path.of(dir, "ffmpeg");
            if (Files.isExecutable(ffmpeg)) {
                Files.createDirectories(link.getParent());
                Files.deleteIfExists(link);
                Files.createSymbolicLink(link, ffmpeg);
                return;
            }
        }
        throw new IllegalStateException("ffmpeg is not installed");
    }

    /** Makes a test-pattern video of the given length with ffmpeg's lavfi testsrc. */
    static File makeVideo(Path dir, int seconds) throws Exception {
        linkFfmpeg();
        File video = dir.resolve("source.mp4").toFile();
        // A 160x120, 25 fps yuv420p clip; "-y" overwrites an earlier source.mp4. The assertion
        // fails if ffmpeg takes longer than 60 s or exits nonzero.
        Process p = new ProcessBuilder(SSResources.ffmpegPath, "-loglevel", "error", "-y", "-f", "lavfi", "-i",
                "testsrc=duration=" + seconds + ":size=160x120:rate=25", "-pix_fmt", "yuv420p", video.getPath())
                .inheritIO().start();
        assertTrue(p.waitFor(60, java.util.concurrent.TimeUnit.SECONDS) && p.exitValue() == 0, "ffmpeg made the test video");
        return video;
    }

    static double duration(File clip) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                clip.getPath()).redirectErrorStream(true).start();
        // With csv=p=0, ffprobe prints only the duration in seconds, which is parsed as a double.
        String out = new String(p.getInputStream().readAllBytes()).strip();
        p.waitFor();
        return Double.parseDouble(out);
    }

    @Test
    @Timeout(120)
    void cutsTheAskedInterval(@TempDir Path dir) throws Exception {
        File video = makeVideo(dir, 4);
        String name = UUID.randomUUID() + ".mp4";
        // 500 ms to 2700 ms, so the clip should last 2.2 s, give or take 0.05 s. A random name
        // keeps runs from colliding in the shared output directory.
        VideoSplicer splicer = new VideoSplicer(TimeRange.ABSOLUTE.time(500, TimeUnit.MILLISECOND),
                TimeRange.ABSOLUTE.time(2700, TimeUnit.MILLISECOND), video, name);

        // initializeSplicer has to succeed before spliceVideo is called.
        assertTrue(splicer.initializeSplicer());
        assertTrue(splicer.spliceVideo());

        // The clip is looked up in SSResources.ffmpegOutputDirectoryPath and deleted even when the
        // length check fails.
        File clip = new File(SSResources.ffmpegOutputDirectoryPath + name);
        try {
            assertEquals(2.2, duration(clip), 0.05, "clip length");
        } finally {
            clip.delete();
        }
    }
}
