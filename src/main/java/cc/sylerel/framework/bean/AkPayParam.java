/*
 * Carries one order's fields between the game and the backend. AKHttpUtil.SdkParentOrderId posts
 * most of them, and checkOrderId hands cpBill, price and extension back in its results.
 * AKStatistics reads cpBill, and reads roleId and serverId when no role has entered the game. The
 * class only gets and sets values; nothing is checked or converted.
 */
package cc.sylerel.framework.bean;

/** An order from the game, as Buy fills it and the pay calls read it. */
public class AkPayParam {
    private String userid;
    /**
     * The game's own bill number, sent as cp_bill with the order and returned to the game as
     * cpOrderNo in checkOrderId's results.
     */
    private String cpBill;
    private String productId;
    private String productName;
    private String productDesc;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Stays 0 when never set, and is posted as role_level as it stands.
     */
    private int roleLevel;
    private String vip;
    /**
     * Posted through String.valueOf, so a price of 6 appears as "6.0" both in the form and in the
     * signed text.
     */
    private float price;
    /**
     * Passed through untouched: it is sent with the order and handed back in checkOrderId's
     * results.
     */
    private String extension;
    private String orderID;
    private long createTime;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCpBill() {
        return cpBill;
    }

    public void setCpBill(String cpBill) {
        this.cpBill = cpBill;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public long getCreateTime() {
        return createTime;
    }
}
