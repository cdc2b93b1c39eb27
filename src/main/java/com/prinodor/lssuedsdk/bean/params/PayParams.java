/*
 * Holds a game order as strings, and unset fields stay null. FXSDKCore reads these fields twice:
 * once to post order/create, and again, when the reply arrives, to build the channel's pay map.
 * The field names differ from the wire names: gorder is sent as cp_trade_no, money as total_fee,
 * rate as exchange_rate and productDesc as body. The values are never parsed or checked here, so
 * the amount and rate formats are whatever the server accepts.
 */
package com.prinodor.lssuedsdk.bean.params;

/**
 * The game's order, as handed to FXSDKCore.pay.
 */
public class PayParams {
    private String gorder;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleLevel;
    private String roleVipLevel;
    private String roleName;
    private String money;
    private String rate;
    private String productDesc;
    private String productID;
    private String productName;
    /**
     * Posted as it is to order/create, where it may be null. Only the channel pay map replaces a
     * null with "1".
     */
    private String productNumber;
    /**
     * Write-only within this class. OrderCreateCallback fills it from the server's notify_url once
     * order/create succeeds, and it stays null until then or whenever the order fails.
     */
    private String notifyUrl;

    public String getGorder() {
        return gorder;
    }

    public void setGorder(String gorder) {
        this.gorder = gorder;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
