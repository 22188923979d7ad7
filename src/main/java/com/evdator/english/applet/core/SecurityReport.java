/*
 * Immutable value holding six device and app integrity flags, with value equality over all six and
 * a single verdict in isTampered. equals, hashCode and toString each cover every flag in
 * constructor order, so two reports with identical flags compare equal and can stand in for each
 * other as map keys.
 */
package com.evdator.english.applet.core;

public final class SecurityReport {
    private final boolean debuggable;
    private final boolean debuggerAttached;
    private final boolean emulator;
    private final boolean hooked;
    private final boolean rooted;
    private final boolean signatureValid;

    /**
     * Callers must pass the flags in this order, which differs from the order the fields are
     * declared in.
     */
    public SecurityReport(boolean signatureValid, boolean debuggable, boolean debuggerAttached, boolean rooted, boolean emulator, boolean hooked) {
        this.signatureValid = signatureValid;
        this.debuggable = debuggable;
        this.debuggerAttached = debuggerAttached;
        this.rooted = rooted;
        this.emulator = emulator;
        this.hooked = hooked;
    }

    @Override
    public final boolean equals(Object other) {
        // Fields are compared in constructor order, and the first mismatch returns false.
        if (this == other) {
            return true;
        }
        if (!(other instanceof SecurityReport)) {
            return false;
        }
        SecurityReport report = (SecurityReport) other;
        if (this.signatureValid != report.signatureValid) {
            return false;
        }
        if (this.debuggable != report.debuggable) {
            return false;
        }
        if (this.debuggerAttached != report.debuggerAttached) {
            return false;
        }
        if (this.rooted != report.rooted) {
            return false;
        }
        if (this.emulator != report.emulator) {
            return false;
        }
        return this.hooked == report.hooked;
    }

    public final boolean isDebuggable() {
        return this.debuggable;
    }

    public final boolean isDebuggerAttached() {
        return this.debuggerAttached;
    }

    public final boolean isEmulator() {
        return this.emulator;
    }

    public final boolean isHooked() {
        return this.hooked;
    }

    public final boolean isRooted() {
        return this.rooted;
    }

    public final boolean isSignatureValid() {
        return this.signatureValid;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies by 31 and adds the next flag's hash, with Boolean.hashCode giving
        // 1231 for true and 1237 for false, so equal reports always hash the same.
        int result = Boolean.hashCode(this.signatureValid) * 31;
        result = (Boolean.hashCode(this.debuggable) + result) * 31;
        result = (Boolean.hashCode(this.debuggerAttached) + result) * 31;
        result = (Boolean.hashCode(this.rooted) + result) * 31;
        result = (Boolean.hashCode(this.emulator) + result) * 31;
        return Boolean.hashCode(this.hooked) + result;
    }

    /**
     * Only an invalid signature or a detected hook counts; the debuggable, debugger, rooted and
     * emulator flags do not. For example, a rooted emulator with a valid signature and no hook is
     * not tampered.
     */
    public final boolean isTampered() {
        return !this.signatureValid || this.hooked;
    }

    @Override
    public final String toString() {
        // Output starts with Report( and lists the fields in constructor order.
        StringBuilder sb = new StringBuilder("Report(signatureValid=");
        sb.append(this.signatureValid);
        sb.append(", debuggable=");
        sb.append(this.debuggable);
        sb.append(", debuggerAttached=");
        sb.append(this.debuggerAttached);
        sb.append(", rooted=");
        sb.append(this.rooted);
        sb.append(", emulator=");
        sb.append(this.emulator);
        sb.append(", hooked=");
        sb.append(this.hooked);
        sb.append(")");
        return sb.toString();
    }
}
