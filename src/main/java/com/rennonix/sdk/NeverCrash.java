package com.rennonix.sdk;

/**
 * Routes every uncaught exception to one handler.
 */
public class NeverCrash {

    public interface CrashHandler {
        void uncaughtException(Thread t, Throwable e);
    }

    /**
     * Installs the handler as the default uncaught-exception handler of all threads.
     */
    public static void init(final CrashHandler handler) {
        // Replaces any default handler set before; the previous one is neither kept nor called, so
        // only the given handler sees the crash.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handler.uncaughtException(t, e);
            }
        });
    }
}
