package edu.bu.signstream.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A dotted version number such as "3" or "3.1.2". Missing parts count as 0, so "3" equals "3.0";
 * a null or blank text is version 0.
 */
public class Version implements Comparable<Version> {

    private final String text;
    private final List<Integer> parts = new ArrayList<Integer>();

    public Version(String text) {
        this.text = text;
        if (text != null) {
            for (String part : text.trim().split("\\.")) {
                parts.add(parsePart(part));
            }
        }
    }

    /**
     * The leading digits of a part, e.g. "2b" gives 2; a part without digits gives 0.
     */
    private static int parsePart(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return (end == 0) ? 0 : Integer.parseInt(part.substring(0, end));
    }

    private int part(int i) {
        return (i < parts.size()) ? parts.get(i) : 0;
    }

    @Override
    public int compareTo(Version o) {
        int n = Math.max(parts.size(), o.parts.size());
        for (int i = 0; i < n; i++) {
            int c = Integer.compare(part(i), o.part(i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof Version) && compareTo((Version) o) == 0;
    }

    @Override
    public int hashCode() {
        int n = parts.size();
        while (n > 0 && parts.get(n - 1) == 0) {
            n--;
        }
        return parts.subList(0, n).hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
