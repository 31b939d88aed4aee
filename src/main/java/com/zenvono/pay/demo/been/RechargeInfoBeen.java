/*
 * Holds the data for a single recharge order in one flat mutable object: price, quantity, product
 * identifiers, callback and notify addresses, and the paying character's profile. Each getter and
 * setter simply returns or stores its value with no checks, so whoever fills the object is
 * responsible for its validity. Unset ints read as 0 and unset strings as null.
 */
package com.zenvono.pay.demo.been;

/**
 * Overlaps with the event holder in the same package on uid, userServer, currTime, roleCreateTime,
 * fightvalue, guildName and zslv. The two classes share no type, so copying between them has to be
 * done field by field.
 */
public class RechargeInfoBeen {


    private int amount;//金额

    private String callbackUrl;


    private int count;


    private String cpOrderNo;


    private String desc;//商品描述


    private String goodsId;//商品ID


    private String ID;


    private String moneytype;


    private String notifyUrl;


    private int payid;


    private int productId;


    private int rate;


    private String subject;


    private String quantifier;


    private int currTime;


    private int roleCreateTime;

    private String uid;//用户id

    private String userServer;//用户服务器


    private int userlevel;//用户等级

    private String userRoleName;//角色名称

    private int userRoleId;//角色ID


    private String fightvalue;//角色战力值


    private String guildName;//公会名称


    private String viplevel;//vip等级


    private int zslv;//转生等级

    private int isjijin;//是否购买基金

    private int serverId;//服务器ID

    private int guildId;//公会ID

    private String extrasParams;//透传参数

    private int guildLv;//公会等级

    private int limitRwdId;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserServer() {
        return userServer;
    }

    public void setUserServer(String userServer) {
        this.userServer = userServer;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Stores the price argument unchanged as amount. Being an int, amount holds whole units only,
     * and nothing here rejects zero or negative values.
     */
    public void setAmount(int price) {
        this.amount = price;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public int getCurrTime() {
        return currTime;
    }

    public void setCurrTime(int currTime) {
        this.currTime = currTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    /**
     * Like the other setters whose parameter names differ from their fields, this one stores the
     * argument as-is in cpOrderNo, null included.
     */
    public void setCpOrderNo(String orderId) {
        this.cpOrderNo = orderId;
    }

    public int getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String discount) {
        this.desc = discount;
    }

    public String getFightvalue() {
        return fightvalue;
    }

    public void setFightvalue(String fightvalue) {
        this.fightvalue = fightvalue;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String ggoodsname) {
        this.goodsId = ggoodsname;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    /**
     * Under the JavaBeans rule that a name starting with two capitals is kept unchanged, this
     * accessor pair exposes a property named ID, which matches the field.
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMoneytype() {
        return moneytype;
    }

    public void setMoneytype(String moneytype) {
        this.moneytype = moneytype;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public int getPayid() {
        return payid;
    }

    public void setPayid(int payid) {
        this.payid = payid;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getUserRoleName() {
        return userRoleName;
    }

    public void setUserRoleName(String userRoleName) {
        this.userRoleName = userRoleName;
    }

    public int getUserRoleId() {
        return userRoleId;
    }

    public void setUserRoleId(int userRoleId) {
        this.userRoleId = userRoleId;
    }

    /**
     * The accessor pair is spelled UserLevel while the field is userlevel, so bean-based tools see
     * a property named userLevel.
     */
    public int getUserLevel() {
        return userlevel;
    }

    public void setUserLevel(int userlevel) {
        this.userlevel = userlevel;
    }

    public int getZslv() {
        return zslv;
    }

    public void setZslv(int zslv) {
        this.zslv = zslv;
    }

    /**
     * viplevel is text here, unlike the int VIP fields in the event holder. Converting between the
     * two therefore needs parsing or formatting by the caller.
     */
    public String getViplevel() {
        return viplevel;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    public String getQuantifier() {
        return quantifier;
    }

    public void setQuantifier(String quantifier) {
        this.quantifier = quantifier;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    /**
     * isjijin is an int flag. Nothing here limits it to particular values, so readers decide how
     * nonzero values are treated.
     */
    public int getIsjijin() {
        return isjijin;
    }

    public void setIsjijin(int isjijin) {
        this.isjijin = isjijin;
    }

    public int getGuildId() {
        return guildId;
    }

    public void setGuildId(int guildID) {
        this.guildId = guildID;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    /**
     * extrasParams is passed through unchanged; this class neither parses nor checks its contents.
     */
    public void setExtrasParams(String pay_extend) {
        this.extrasParams = pay_extend;
    }

    public int getGuildLv() {
        return guildLv;
    }

    public void setGuildLv(int guildLv) {
        this.guildLv = guildLv;
    }

    public int getLimitRwdId() {
        return limitRwdId;
    }

    public void setLimitRwdId(int limitRwdId) {
        this.limitRwdId = limitRwdId;
    }

}
