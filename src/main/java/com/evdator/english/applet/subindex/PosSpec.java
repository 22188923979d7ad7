/*
 * Holds one immutable set of visual values: x, scale, alpha, zDp, elevDp and an int shadow. equals
 * compares all six fields, using Float.compare for the floats. hashCode mixes the same fields in
 * the same order, so equal instances hash alike and can serve as map keys.
 */
package com.evdator.english.applet.subindex;

public final class PosSpec {
    private final float alpha;
    private final float elevDp;
    private final float scale;
    private final int shadow;
    private final float x;
    private final float zDp;

    public PosSpec(float x, float scale, float alpha, float zDp, float elevDp, int shadow) {
        this.x = x;
        this.scale = scale;
        this.alpha = alpha;
        this.zDp = zDp;
        this.elevDp = elevDp;
        this.shadow = shadow;
    }

    public final float getAlpha() {
        return this.alpha;
    }

    public final float getElevDp() {
        return this.elevDp;
    }

    public final float getScale() {
        return this.scale;
    }

    public final int getShadow() {
        return this.shadow;
    }

    public final float getX() {
        return this.x;
    }

    @Override
    public final boolean equals(Object obj) {
        // An identity match returns true before any field is compared.
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof PosSpec)) {
            return false;
        }
        PosSpec posSpec = (PosSpec) obj;
        // Float.compare instead of == makes NaN equal to NaN and treats 0.0f and -0.0f as
        // different, which matches Float.hashCode.
        if (Float.compare(this.x, posSpec.x) != 0) {
            return false;
        }
        if (Float.compare(this.scale, posSpec.scale) != 0) {
            return false;
        }
        if (Float.compare(this.alpha, posSpec.alpha) != 0) {
            return false;
        }
        if (Float.compare(this.zDp, posSpec.zDp) != 0) {
            return false;
        }
        if (Float.compare(this.elevDp, posSpec.elevDp) != 0) {
            return false;
        }
        return this.shadow == posSpec.shadow;
    }

    public final float getZDp() {
        return this.zDp;
    }

    @Override
    public final int hashCode() {
        // Uses the 31-multiplier chain starting from x:
        // ((((x*31+scale)*31+alpha)*31+zDp)*31+elevDp)*31+shadow, where each float term is its
        // Float.hashCode.
        return Integer.hashCode(this.shadow) + ((Float.hashCode(this.elevDp) + ((Float.hashCode(this.zDp) + ((Float.hashCode(this.alpha) + ((Float.hashCode(this.scale) + (Float.hashCode(this.x) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // Fields are appended in constructor-parameter order, giving, for example, PosSpec(x=0.0,
        // scale=1.0, alpha=1.0, zDp=0.0, elevDp=0.0, shadow=0).
        float x = this.x;
        float scale = this.scale;
        float alpha = this.alpha;
        float zDp = this.zDp;
        float elevDp = this.elevDp;
        int shadow = this.shadow;
        StringBuilder builder = new StringBuilder("PosSpec(x=");
        builder.append(x);
        builder.append(", scale=");
        builder.append(scale);
        builder.append(", alpha=");
        builder.append(alpha);
        builder.append(", zDp=");
        builder.append(zDp);
        builder.append(", elevDp=");
        builder.append(elevDp);
        builder.append(", shadow=");
        builder.append(shadow);
        builder.append(")");
        return builder.toString();
    }
}
