package com.google.devtools.build.android.desugar.runtime;

// Stand-in for the desugar runtime class that the dexer injects (not a library): prints the stack trace.
public final class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
