/*
 * Holds two values in public final fields, readable directly or through the getters, and compares
 * them by value.
 */
package edu.bu.signstream.common.util;

import java.util.Objects;

/**
 * An immutable pair of values.
 */
public class Pair<A, B> {

    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> of(A first, B second) {
        return new Pair<A, B>(first, second);
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        // Any Pair matches whatever its type arguments, and Objects.equals lets either value be
        // null, so two Pair(null, null) are equal.
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> p = (Pair<?, ?>) o;
        return Objects.equals(first, p.first) && Objects.equals(second, p.second);
    }

    @Override
    public int hashCode() {
        // Objects.hash over the same two values keeps hashCode consistent with equals.
        return Objects.hash(first, second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
