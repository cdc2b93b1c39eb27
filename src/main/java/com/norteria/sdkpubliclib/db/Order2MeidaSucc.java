/*
 * LitePal record of a reported order, whose fields map to columns by name; uid can be set, but
 * there is no getter for it.
 */
package com.norteria.sdkpubliclib.db;

import org.litepal.crud.LitePalSupport;

/**
 * A paid order already reported to the media; save_time is in seconds.
 */
public class Order2MeidaSucc extends LitePalSupport {
    private String uid;
    private String order_number;
    /**
     * Stored as text, so any comparison of times must parse it first.
     */
    private String save_time;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
