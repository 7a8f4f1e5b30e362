package edu.bu.signstream.common.util;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.TimeRange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.File;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static helpers: the stepping range and step of the media controls, unique ids, and small string,
 * file and drawing utilities.
 *
 * The static fields here must not touch TimeRange, TimeUnit or SS3Singleton: TimeUnit's own
 * static initialisation calls uuid().
 */
public class Util {

    private static final Logger logger = Logger.getLogger(Util.class.getName());

    /**
     * Gap in pixels kept between gloss labels laid out side by side.
     */
    public static final int MTB_TEXT_BUFFER = 5;

    /**
     * How many steps of the step range one stepping command moves.
     */
    public static enum UnitStep {
        DEFAULT(1);

        private final long steps;

        private UnitStep(long steps) {
            this.steps = steps;
        }

        public long steps() {
            return steps;
        }
    }

    private static TimeRange selectedRange = null;
    private static UnitStep unitStep = UnitStep.DEFAULT;
    private static boolean dragging = false;

    private static final AtomicLong lastUniqueNumber = new AtomicLong();

    /**
     * The range chosen with the toolbar's range button, or null when none is chosen.
     */
    public static TimeRange getSelectedRange() {
        return selectedRange;
    }

    public static void setSelectedRange(TimeRange range) {
        selectedRange = range;
    }

    public static UnitStep getUnitStep() {
        return unitStep;
    }

    public static void setUnitStep(UnitStep step) {
        unitStep = step;
    }

    /**
     * The range stepping moves in: the selected range, else the video range (ABSOLUTE while no
     * video is loaded).
     */
    public static TimeRange getStepRange() {
        if (selectedRange != null) {
            return selectedRange;
        }
        return SS3Singleton.getVideoTimeRange();
    }

    /**
     * One step of the step range in that range's unit, e.g. one frame for the video range and
     * 10 ms for ABSOLUTE.
     */
    public static Duration getStep() {
        TimeRange range = getStepRange();
        return new Duration(range.step() * unitStep.steps(), range.unit());
    }

    /**
     * The range a field's times are taken in: the selected range, else the range its wrapper
     * currently shows, else the video range.
     */
    public static TimeRange getCurrentRange(Field field) {
        if (selectedRange != null) {
            return selectedRange;
        }
        if (field != null && field.getWrapper() != null && field.getWrapper().timeRange() != null) {
            return field.getWrapper().timeRange();
        }
        return SS3Singleton.getVideoTimeRange();
    }

    /**
     * True while the view is being scrolled programmatically by a drag or boundary move.
     */
    public static boolean dragging() {
        return dragging;
    }

    public static void dragging(boolean value) {
        dragging = value;
    }

    public static String uuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * A decimal id that grows with every call and with the clock, so ids stay unique within a
     * run and do not repeat those of earlier runs.
     */
    public static String getLongUniqueNumber() {
        long now = System.currentTimeMillis() * 1000;
        return String.valueOf(lastUniqueNumber.updateAndGet(last -> Math.max(last + 1, now)));
    }

    /**
     * True for "true", "t", "yes", "y" and "1", ignoring case and surrounding blanks.
     */
    public static boolean isTrue(String value) {
        if (value == null) {
            return false;
        }
        String v = value.trim().toLowerCase();
        return v.equals("true") || v.equals("t") || v.equals("yes") || v.equals("y") || v.equals("1");
    }

    public static boolean str2Bool(String value) {
        return isTrue(value);
    }

    /**
     * Reads "RRGGBB", "#RRGGBB" or "0xRRGGBB". A blank value gives null.
     */
    public static Color hexString2Color(String hex) {
        if (hex == null || hex.trim().isEmpty()) {
            return null;
        }
        String h = hex.trim();
        if (h.startsWith("#")) {
            h = h.substring(1);
        } else if (h.startsWith("0x") || h.startsWith("0X")) {
            h = h.substring(2);
        }
        return new Color(Integer.parseInt(h, 16));
    }

    public static String trimAsterisksAndPlusSigns(String text) {
        return text.replace("*", "").replace("+", "").trim();
    }

    /**
     * A handshape label searched for matches a sign bank handshape when the search names none, or
     * when both are the same label ignoring case and surrounding blanks.
     */
    public static boolean matchSignBank(String searchedLabel, String signBankLabel) {
        if (searchedLabel == null || searchedLabel.trim().isEmpty()) {
            return true;
        }
        return signBankLabel != null && searchedLabel.trim().equalsIgnoreCase(signBankLabel.trim());
    }

    /**
     * The coding scheme value whose label is the sign bank handshape label, or null when the
     * label is blank or no value has it.
     */
    public static SS3FieldValue matchSignBank(ArrayList<SS3FieldValue> values, String signBankLabel) {
        if (values == null || signBankLabel == null || signBankLabel.trim().isEmpty()) {
            return null;
        }
        for (SS3FieldValue value : values) {
            if (value.getLabel() != null && value.getLabel().trim().equalsIgnoreCase(signBankLabel.trim())) {
                return value;
            }
        }
        return null;
    }

    /**
     * Deletes a file or a directory with everything below it. Returns false when something could
     * not be deleted.
     */
    public static boolean removeDirectory(String path) {
        return removeFile(new File(path));
    }

    private static boolean removeFile(File file) {
        boolean removed = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                removed &= removeFile(child);
            }
        }
        if (file.exists() && !file.delete()) {
            logger.log(Level.WARNING, "Could not delete " + file.getPath());
            removed = false;
        }
        return removed;
    }

    /**
     * The file name without its directories and without its extension, e.g. "a/b/Coll.ssc" gives
     * "Coll".
     */
    public static String basename(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return (dot > 0) ? name.substring(0, dot) : name;
    }

    /**
     * Mirrors what is drawn next on g around the vertical middle of a picture width pixels wide.
     */
    public static void flipHorizontal(int width, Graphics2D g) {
        g.translate(width, 0);
        g.scale(-1, 1);
    }
}
