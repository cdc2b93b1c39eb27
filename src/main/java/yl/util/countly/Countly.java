/*
 * Holds one process-wide logging front end that forwards app steps, messages, crash reports,
 * lifecycle and key events into a CountlyQueue, and drives that queue with a repeating timer. init
 * must run first: until it creates the queue, every call that would forward to it is skipped.
 * Settings live in public static fields shared by all callers, while the instance methods
 * synchronize on the single instance, so the timer thread's onTimer never overlaps another call.
 * The forwarding methods print and swallow any exception thrown downstream.
 */
package yl.util.countly;

import android.content.Context;
import android.view.KeyEvent;

import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Countly {

    public static final String TAG = "countly";
    public static final char ROW_DELIMITER = '\n';
    public static final char COL_DELIMITER = '\t';
    public static boolean ENABLE_LOGGING = true;
    public static String REPORT_URL;
    public static String UPLOAD_URL;
    /**
     * Milliseconds between timer runs; it is read only when the timer is scheduled, so assigning
     * it directly leaves a running timer unchanged, while setPushDelay reschedules.
     */
    public static int PUSH_DELAY = 5000;
    public static int SIZE_LIMIT = 256 * 1024;
    public static int FILE_LIMIT = 1024;
    public static int KEYDOWN_LIMIT = 3;
    /**
     * Written both by setNetState and by onNetStateChange; only the latter also tells the queue.
     */
    public static int NET_STATE = 0;
    /**
     * Created at most once; constructing it installs it as the process default uncaught-exception
     * handler.
     */
    private ExceptionHandler exceptionHandler_;
    private CountlyQueue countlyQueue_;
    private ScheduledExecutorService timerService_;

    /**
     * The holder class builds the instance on the first sharedInstance call, and the JVM's class
     * initialisation makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        static final Countly instance = new Countly();
    }

    public static Countly sharedInstance() {
        return SingletonHolder.instance;
    }

    public synchronized void init(Context context, String cId, int dbVer, String reportURL, String uploadURL) {
        try {
            if (context == null || cId == null || cId.length() == 0) return;
            // URLs already set, whether by an earlier init or by a setter, are kept rather than
            // overwritten.
            if (REPORT_URL == null) REPORT_URL = reportURL;
            if (UPLOAD_URL == null) {
                if (uploadURL != null && !uploadURL.equals("")) {
                    UPLOAD_URL = uploadURL;
                } else if (reportURL != null && !reportURL.equals("")) {
                    UPLOAD_URL = new URL(new URL(reportURL), "/upload").toString();
                }
            }

            if (exceptionHandler_ == null) {
                exceptionHandler_ = new ExceptionHandler();
            }

            // Queue and timer are created together and only once, so a repeated init never starts
            // a second timer.
            if (countlyQueue_ == null) {
                countlyQueue_ = new CountlyQueue(cId, dbVer);
                timerService_ = Executors.newSingleThreadScheduledExecutor();
                timerService_.scheduleWithFixedDelay(new Runnable() {
                    public void run() {
                        onTimer();
                    }
                }, PUSH_DELAY, PUSH_DELAY, TimeUnit.MILLISECONDS);
            }
            // Runs on every init call, repeats included, so the queue receives each new context.
            if (countlyQueue_ != null) {
                countlyQueue_.init(context);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not synchronized and does not notify the queue; it only overwrites the static field.
     */
    public void setNetState(int s) {
        NET_STATE = s;
    }

    public synchronized void setEnable(boolean enable) {
        ENABLE_LOGGING = enable;
    }
    public synchronized void setReportUrl(String url) {
        REPORT_URL = url;
    }
    public synchronized void setUploadUrl(String url) {
        UPLOAD_URL = url;
    }
    public synchronized void setPushDelay(int millisec) {
        // Delays of 100 ms or less are ignored.
        if (millisec <= 100)
            return;
        try {
            PUSH_DELAY = millisec;
            // Before init the timer is null, so this throws and the catch swallows it; PUSH_DELAY
            // is already updated, so a later init schedules with the new value.
            timerService_.shutdownNow();
            // a shut down executor rejects new tasks, so start a fresh one
            timerService_ = Executors.newSingleThreadScheduledExecutor();
            timerService_.scheduleWithFixedDelay(new Runnable() {
                public void run() {
                    onTimer();
                }
            }, PUSH_DELAY, PUSH_DELAY, TimeUnit.MILLISECONDS);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public synchronized void setSizeLimit(int size) {
        // Any value below 4 MiB (4194304) is taken, including zero and negatives.
        if (size < 4 * 1024 * 1024) {
            SIZE_LIMIT = size;
        }
    }
    public synchronized void setFileLimit(int size) {
        if (size < 4 * 1024 * 1024) {
            FILE_LIMIT = size;
        }
    }
    public synchronized void clearData() {
        if (countlyQueue_ != null) {
            countlyQueue_.clearData();
        }
    }
    public synchronized void step(String step) {
        try {
            if (ENABLE_LOGGING && countlyQueue_ != null) {
                countlyQueue_.step(step);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public synchronized void info(String info) {
        try {
            if (ENABLE_LOGGING && countlyQueue_ != null) {
                countlyQueue_.info(info);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public synchronized void warn(String warn) {
        try {
            if (ENABLE_LOGGING && countlyQueue_ != null) {
                // Recorded the same way as info, then pushed at once instead of waiting for the
                // next timer run.
                countlyQueue_.info(warn);
                countlyQueue_.push();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void scriptError(String msg, String stack) {
        try {
            if (ENABLE_LOGGING && countlyQueue_ != null) {
                countlyQueue_.scriptError(msg, stack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void nativeCrash(String name, String dump) {
        try {
            if (ENABLE_LOGGING && countlyQueue_ != null) {
                countlyQueue_.nativeCrash(name, dump);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void javaCrash(String name, String dump) {
        try {
            if (ENABLE_LOGGING && countlyQueue_ != null) {
                countlyQueue_.javaCrash(name, dump);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int currentTimestamp() {
        // Whole seconds since the Unix epoch, truncated into an int.
        return (int)(System.currentTimeMillis()/1000);
    }
    public synchronized void onCreate() {
        try {
            if (ENABLE_LOGGING && countlyQueue_ != null) {
                countlyQueue_.onCreate();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public synchronized void onStart() {
        try {
            if (ENABLE_LOGGING && countlyQueue_ != null) {
                countlyQueue_.onStart();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public synchronized void onPause() {
        try {
            if (ENABLE_LOGGING && countlyQueue_ != null) {
                countlyQueue_.onPause();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public synchronized void onResume() {
        try {
            if (ENABLE_LOGGING && countlyQueue_ != null) {
                countlyQueue_.onResume();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public synchronized void onStop() {
        try {
            if (ENABLE_LOGGING && countlyQueue_ != null) {
                countlyQueue_.onStop();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public synchronized void onDestroy() {
        try {
            if (ENABLE_LOGGING && countlyQueue_ != null) {
                countlyQueue_.onDestroy();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public synchronized void onKeyDown(int keyCode, KeyEvent event) {
        try {
            if (ENABLE_LOGGING && countlyQueue_ != null) {
                countlyQueue_.onKeyDown(keyCode, event);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void onNetStateChange(int netState) {
        try {
            // Stored even when logging is disabled or the queue does not exist yet.
            NET_STATE = netState;
            if (ENABLE_LOGGING && countlyQueue_ != null) {
                countlyQueue_.onNetStateChange(netState);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs on the timer thread PUSH_DELAY ms after the previous run finishes; synchronization
     * keeps it from interleaving with caller-thread logging.
     */
    private synchronized void onTimer() {
        try {
            if (ENABLE_LOGGING && countlyQueue_ != null) {
                countlyQueue_.onTimer();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

}
