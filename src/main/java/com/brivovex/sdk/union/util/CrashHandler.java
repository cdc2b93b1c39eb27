/*
 * Singleton that appends a timestamped title and a stack trace to crash.log in the app's files
 * directory, opening and closing the file on every call.
 */
package com.brivovex.sdk.union.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Appends errors to files/crash.log of the running application.
 */
public class CrashHandler {
    private static final CrashHandler instance = new CrashHandler();

    public static CrashHandler getInstance() {
        return instance;
    }

    public void saveErrorInfo(String title, Throwable throwable) {
        try {
            // The application of this process, so errors raised before init are kept too.
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            // The true flag opens the file for appending, so earlier entries are kept and the file
            // only grows.
            try (PrintWriter writer = new PrintWriter(new FileWriter(new File(app.getFilesDir(), "crash.log"), true))) {
                writer.println(new Date() + " " + title);
                throwable.printStackTrace(writer);
            }
        } catch (Exception e) {
            // Any failure, including a null application from the reflective call, is printed and
            // swallowed, so recording an error never throws to the caller.
            e.printStackTrace();
        }
    }
}
