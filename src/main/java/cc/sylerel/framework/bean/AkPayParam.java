/*
 * A plain holder for one purchase's fields, filled through its setters before an order is
 * requested. AKHttpUtil.createOrderIdParamsWithCurrency reads the product id, product name, price,
 * pay channel, pay way, cp bill and extension from it. The role and server fields sent with an
 * order come from AkRoleParam, not from this class.
 */
package cc.sylerel.framework.bean;

public class AkPayParam {
    /**
     * Sent unchanged as "cp_bill" in the order request.
     */
    private String cpBill;
    private String productId;
    private String productName;
    private String productDesc;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vip;
    /**
     * Kept as a String and sent as-is as "price"; nothing here parses or checks it, so "6.99" and
     * "abc" both pass through.
     */
    private String price;
    private String extension;
    private String payNotifyUrl;
    /**
     * Sent as "pay_channel"; payWay below goes out as "pay_way".
     */
    private String payChannel;
    private String payWay;
    /**
     * The setter and getter are the only code shown that touches this field; the order request
     * neither reads nor fills it.
     */
    private String orderID;
    /**
     * The order request takes the uid as its own argument and does not read this field.
     */
    private String uid;
    private String gameId;
    private String gameKey;
    private String orientation;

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

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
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

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
