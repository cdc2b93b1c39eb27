/*
 * Formats a thread's name, id, priority and group as one line, leaving the group empty when the
 * thread has none.
 */
package yl.util.countly;

/**
 * What a crash report says of the device and the thread.
 */
public class DeviceInfo {

    public static String getThreadInfo(Thread t) {
        return "thread=" + t.getName() + " id=" + t.getId() + " priority=" + t.getPriority()
                + " group=" + (t.getThreadGroup() == null ? "" : t.getThreadGroup().getName());
    }
}
