/*
 * Installs itself as the process default uncaught-exception handler when constructed, records each
 * uncaught exception through Countly.javaCrash, and then passes the exception on to whatever
 * handler was installed before it.
 */
package yl.util.countly;

import android.os.SystemClock;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private boolean enabled_ = true;
    private final Thread.UncaughtExceptionHandler oldExceptionHandler_;

    ExceptionHandler() {
        // The previous handler is saved before being replaced so it can still be reached; it may
        // be null if none was set.
        oldExceptionHandler_ = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
    public void setEnable(boolean enable) {
        enabled_ = enable;
    }
    public void uncaughtException(Thread t, Throwable e) {
        try {
            if (!enabled_) {
                if (oldExceptionHandler_ != null) {
                    oldExceptionHandler_.uncaughtException(t, e);
                }
                return;
            }
            handleException(t, e);
            if (oldExceptionHandler_ != null) {
                oldExceptionHandler_.uncaughtException(t, e);
            }
        } catch (Throwable handlerError) {
            if (oldExceptionHandler_ != null) {
                oldExceptionHandler_.uncaughtException(t, e);
            }
        }
    }

    private String getStackTrace(Thread t, Throwable e) {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        // The trace already holds the cause chain, each cause once.
        e.printStackTrace(printWriter);
        String stacktrace = result.toString();
        printWriter.close();
        return stacktrace;
    }

    private void handleException(Thread t, Throwable e) {
        if (!enabled_) {
            return;
        }
        if (e == null) {
            // A null throwable is replaced so a trace can still be produced.
            e = new Exception("Report requested by developer");
        }
        String error = DeviceInfo.getThreadInfo(t);
        String trace = getStackTrace(t, e);
        // Countly skips recording when logging is disabled or init has not run, but the sleep
        // below still happens.
        Countly.sharedInstance().javaCrash(error, trace);
        // Holds the crashing thread for five seconds after recording, before the previous handler
        // is called.
        SystemClock.sleep(5000);
    }
}
