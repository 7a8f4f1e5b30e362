/*
 * Cuts one interval of a video into a silent H.264 mp4 clip by running an external ffmpeg process.
 * initializeSplicer must run first and return true: it checks the source video, stores the ffmpeg
 * executable in the ffmpeg field, and prepares the output directory and file. spliceVideo then
 * builds the command from that field and the two times. Initialization failures both log and show
 * an error dialog, while splicing failures only log and return false.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.dai;

import edu.bu.signstream.common.files.SSResources;
import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeUnit;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

import javax.swing.JOptionPane;

/**
 * Cuts the interval [start, end] out of a video with ffmpeg into an mp4 file named outFileName in
 * SSResources.ffmpegOutputDirectoryPath, to be sent to the DAI service.
 */
class VideoSplicer {

    private final Time start;
    private final Time end;
    private final File video;
    private final File outputFile;
    /**
     * Filled in by initializeSplicer; spliceVideo puts it first in the command.
     */
    private String ffmpeg;

    public VideoSplicer(Time start, Time end, File video, String outFileName) {
        this.start = start;
        this.end = end;
        this.video = video;
        // The name is appended by plain concatenation, so the directory path must end with a
        // separator.
        this.outputFile = new File(SSResources.ffmpegOutputDirectoryPath + outFileName);
    }

    /**
     * Finds ffmpeg, makes sure the output directory exists and is writable, and removes an old
     * output file of the same name. Shows the program's message and returns false when any of
     * that fails.
     */
    public boolean initializeSplicer() {
        if (video == null || !video.isFile()) {
            SS3SignStreamApplication.logger.log(Level.SEVERE, "Video to splice not found: " + video);
            showError(ErrorMessages.DAI_SEARCH_VIDEO_FRAGMENT_CREATION_FAILED, ErrorMessages.VIDEO_SPLICER_ERROR_CRITICAL_ERROR_TITLE);
            return false;
        }

        ffmpeg = findFfmpeg();
        if (ffmpeg == null) {
            SS3SignStreamApplication.logger.log(Level.SEVERE, "ffmpeg not found at " + SSResources.ffmpegPath + " nor on the PATH");
            showError(ErrorMessages.DAI_SEARCH_VIDEO_FRAGMENT_CREATION_FAILED, ErrorMessages.VIDEO_SPLICER_ERROR_CRITICAL_ERROR_TITLE);
            return false;
        }

        try {
            final File directory = outputFile.getParentFile();
            // mkdirs is tried only when the directory is missing, and a false result means it
            // could not be created.
            if (!directory.isDirectory() && !directory.mkdirs()) {
                SS3SignStreamApplication.logger.log(Level.SEVERE, "Cannot create " + directory);
                showError(ErrorMessages.VIDEO_SPLICER_ERROR_TEMP_DIRECTORY, ErrorMessages.VIDEO_SPLICER_ERROR_TEMP_DIRECTORY_TITLE);
                return false;
            }
            if (!directory.canWrite()) {
                SS3SignStreamApplication.logger.log(Level.SEVERE, "Cannot write to " + directory);
                showError(ErrorMessages.VIDEO_SPLICER_ERROR_TEMP_DIRECTORY, ErrorMessages.VIDEO_SPLICER_ERROR_TEMP_DIRECTORY_TITLE);
                return false;
            }
            // Deleting a leftover clip means the size check after ffmpeg can only see this run's
            // output.
            if (outputFile.exists() && !outputFile.delete()) {
                SS3SignStreamApplication.logger.log(Level.SEVERE, "Cannot delete " + outputFile);
                showError(ErrorMessages.VIDEO_SPLICER_ERROR_TEMP_DIRECTORY_DELETION_ERROR, ErrorMessages.VIDEO_SPLICER_ERROR_CRITICAL_ERROR_TITLE);
                return false;
            }
        } catch (SecurityException e) {
            SS3SignStreamApplication.logger.log(Level.SEVERE, "Temp directory not accessible", e);
            showError(ErrorMessages.VIDEO_SPLICER_ERROR_SPLICING_ERROR_SECURITY_EXCEPTION, ErrorMessages.VIDEO_SPLICER_ERROR_CRITICAL_ERROR_TITLE);
            return false;
        }
        return true;
    }

    /**
     * Runs ffmpeg. Returns true when it ends normally and the clip is not empty. An interrupt
     * (the search being cancelled) stops ffmpeg and returns false.
     */
    public boolean spliceVideo() {
        // For example, a start at 12.5 s and an end at 14.0 s give -ss 12.500 and -t 1.500.
        final double startSeconds = start.absolute().as(TimeUnit.SECOND);
        final double durationSeconds = end.absolute().as(TimeUnit.SECOND) - startSeconds;

        final List<String> command = new ArrayList<>();
        command.add(ffmpeg);
        command.add("-y");
        // With -ss before -i, ffmpeg seeks in the input before decoding instead of decoding every
        // earlier frame.
        command.add("-ss");
        // Locale.ROOT keeps a dot as the decimal separator; a comma from another locale would give
        // an argument ffmpeg can't parse.
        command.add(String.format(Locale.ROOT, "%.3f", startSeconds));
        command.add("-i");
        command.add(video.getAbsolutePath());
        command.add("-t");
        command.add(String.format(Locale.ROOT, "%.3f", durationSeconds));
        // -an drops the audio, libx264 with yuv420p gives a widely playable H.264 stream, and
        // +faststart moves the index to the front of the file.
        command.add("-an");
        command.add("-c:v");
        command.add("libx264");
        command.add("-pix_fmt");
        command.add("yuv420p");
        command.add("-movflags");
        command.add("+faststart");
        command.add(outputFile.getAbsolutePath());

        // Holds ffmpeg's merged output, which is read back only after a failure and deleted in
        // finally.
        final File log = new File(outputFile.getAbsolutePath() + ".log");
        Process process = null;
        try {
            // Sending output to a file means no pipe can fill up and stall ffmpeg while waitFor
            // waits.
            process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
            final int exitCode = process.waitFor();
            if (exitCode != 0) {
                SS3SignStreamApplication.logger.log(Level.SEVERE, "ffmpeg exited with " + exitCode + ":\n" + Files.readString(log.toPath()));
                return false;
            }
            // Exit code 0 alone is not enough: a missing or empty clip also counts as failure.
            return outputFile.isFile() && outputFile.length() > 0;
        } catch (InterruptedException e) {
            // process is non-null here, because only waitFor, after start succeeded, throws
            // InterruptedException. Restoring the interrupt flag lets the caller see the
            // cancellation.
            process.destroyForcibly();
            Thread.currentThread().interrupt();
            return false;
        } catch (IOException e) {
            SS3SignStreamApplication.logger.log(Level.SEVERE, "Cannot run ffmpeg", e);
            return false;
        } finally {
            log.delete();
        }
    }

    /**
     * SSResources.ffmpegPath when it can be run, otherwise ffmpeg from the PATH, otherwise null.
     */
    private static String findFfmpeg() {
        final File bundled = new File(SSResources.ffmpegPath);
        if (bundled.isFile() && bundled.canExecute()) {
            return bundled.getAbsolutePath();
        }
        final String path = System.getenv("PATH");
        if (path != null) {
            // PATH entries are tried in order, and the first runnable file named exactly ffmpeg is
            // used.
            for (String dir : path.split(File.pathSeparator)) {
                final File candidate = new File(dir, "ffmpeg");
                if (candidate.isFile() && candidate.canExecute()) {
                    return candidate.getAbsolutePath();
                }
            }
        }
        return null;
    }

    private static void showError(String messageKey, String titleKey) {
        final ErrorMessages messages = SS3Singleton.getErrorMessages();
        // Both keys are resolved through the error messages, and the dialog is parented on the
        // main application window.
        JOptionPane.showMessageDialog(SS3Singleton.getSignStreamApplication(), messages.getErrorMessageString(messageKey),
                messages.getErrorMessageString(titleKey), JOptionPane.ERROR_MESSAGE);
    }
}
