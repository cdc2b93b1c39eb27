/*
 * Stand-in for the device OAID provider (not rebuilt here). This machine has no provider, so
 * getDid fails unless a run or test set an OAID with setOaid.
 */
package site.leojay.yw.utils;

import android.content.Context;

public class Device {
    private static String oaid;

    public interface MdidResultListener {
        void support(String id);
    }

    public static void setOaid(String oaid) {
        Device.oaid = oaid;
    }

    public static int getDid(Context context, MdidResultListener listener) {
        if (oaid == null) {
            throw new IllegalStateException("no OAID provider on this device");
        }
        listener.support(oaid);
        return 0;
    }
}
