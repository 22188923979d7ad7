/*
 * Immutable value of a boolean flag and two long counts, total and study. Equality and hashing
 * cover all three fields, so entries built from the same values are interchangeable as keys in
 * hash-based collections.
 */
package com.evdator.english.applet.gain;

public final class DayEntry {
    private final boolean isStandard;
    private final long total;
    private final long study;

    public DayEntry(boolean isStandard, long total, long study) {
        this.isStandard = isStandard;
        this.total = total;
        this.study = study;
    }

    public final long getStudy() {
        return study;
    }

    public final long getTotal() {
        return total;
    }

    public final boolean isStandard() {
        return isStandard;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DayEntry)) {
            return false;
        }
        DayEntry other = (DayEntry) o;
        if (isStandard != other.isStandard) {
            return false;
        }
        if (total != other.total) {
            return false;
        }
        return study == other.study;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, as (hash(isStandard) * 31 +
        // hash(total)) * 31 + hash(study). Overflow wraps silently. Example: false, 2 and 1 give
        // (1237 * 31 + 2) * 31 + 1 = 1188820.
        int h = Boolean.hashCode(isStandard) * 31;
        int h1 = (Long.hashCode(total) + h) * 31;
        return Long.hashCode(study) + h1;
    }

    @Override
    public final String toString() {
        return "DayEntry(isStandard=" + isStandard + ", total=" + total + ", study=" + study + ")";
    }
}
