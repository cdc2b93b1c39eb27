/*
 * Order details for the CPS pay events. from copies only the uid out of an OrderInfo, and
 * payTrainEvent checks for a null instance.
 */
package com.norteria.sdkpubliclib.cps;

import com.norteria.sdkpubliclib.db.OrderInfo;

/**
 * The order details handed to the CPS pay events.
 */
public class PayParameter {
    private String uid;

    /**
     * A null orderInfo throws NullPointerException at the getUid call.
     */
    public static PayParameter from(OrderInfo orderInfo) {
        PayParameter payParameter = new PayParameter();
        payParameter.uid = orderInfo.getUid();
        return payParameter;
    }

    public String getUid() {
        return uid;
    }
}
