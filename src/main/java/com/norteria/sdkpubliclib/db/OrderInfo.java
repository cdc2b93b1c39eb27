/*
 * LitePal record of a local order, with every field stored as text, including the fee and the
 * times; PayParameter.from reads its uid.
 */
package com.norteria.sdkpubliclib.db;

import org.litepal.crud.LitePalSupport;

/**
 * A local order, kept until the server reports it paid. Times are in seconds.
 */
public class OrderInfo extends LitePalSupport {
    private String order_number;
    private String uid;
    /**
     * Held as text, so a non-numeric value is not rejected when it is set.
     */
    private String create_time;
    private String product;
    private String product_id;
    /**
     * The fee is text, so any arithmetic on it must parse it first.
     */
    private String total_fee;

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }
}
