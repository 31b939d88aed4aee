/*
 * Carries one player's account and character data as a plain mutable holder. Every field is
 * private and is reached only through its own getter and setter, with no validation, conversion or
 * cross-field logic. Numeric fields start at 0 and text fields at null until set, so a reader
 * cannot tell an unset int from an explicit zero. The recharge total and the combat value are kept
 * as text rather than as numbers.
 */
package com.zenvono.pay.demo.been;

/**
 * Has no constructor of its own, so instances come from the implicit no-argument constructor and
 * are filled field by field. Nothing here is synchronized, so sharing one instance across threads
 * needs outside coordination.
 */
public class EventBeen {

    /**
     * 用户id
     */
    private String uid;
    /**
     * 用户服务器
     */
    private String userServer;
    /**
     * 当前时间
     */
    private int currTime;
    /**
     * 角色ID
     */
    private int actorid;
    /**
     * 角色名
     */
    private String actorname;
    /**
     * 用户当前等级
     */
    private int userlevel;
    /**
     * 角色创建时间
     */
    private int roleCreateTime;
    /**
     * 充值总元宝数(魔石)
     */
    private String moneynum;
    /**
     * 战力值
     */
    private String fightvalue;
    /**
     * 公会名称
     */
    private String guildName;
    /**
     * 服务器编号
     */
    private int serverid;
    /**
     * 当前充值vip等级
     */
    private int vipLv;
    /**
     * VIP等级
     */
    private int viplevel;
    /**
     * 转生等级
     */
    private int zslv;

    public int getActorid() {
        return actorid;
    }

    public String getActorname() {
        return actorname;
    }

    public int getCurrTime() {
        return currTime;
    }

    public String getFightvalue() {
        return fightvalue;
    }

    public String getGuildName() {
        return guildName;
    }

    public String getMoneynum() {
        return moneynum;
    }

    public int getRoleCreateTime() {
        return roleCreateTime;
    }

    public int getServerid() {
        return serverid;
    }

    public String getUid() {
        return uid;
    }

    public String getUserServer() {
        return userServer;
    }

    public int getUserlevel() {
        return userlevel;
    }

    /**
     * vipLv and viplevel are two independent int fields. Setting one leaves the other unchanged,
     * so callers must fill whichever one the reader expects.
     */
    public int getVipLv() {
        return vipLv;
    }

    public int getViplevel() {
        return viplevel;
    }

    public int getZslv() {
        return zslv;
    }

    public void setActorid(int actorid) {
        this.actorid = actorid;
    }

    public void setActorname(String actorname) {
        this.actorname = actorname;
    }

    public void setCurrTime(int currTime) {
        this.currTime = currTime;
    }

    public void setFightvalue(String fightvalue) {
        this.fightvalue = fightvalue;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setMoneynum(String moneynum) {
        this.moneynum = moneynum;
    }

    public void setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setServerid(int serverid) {
        this.serverid = serverid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserServer(String userServer) {
        this.userServer = userServer;
    }

    public void setUserlevel(int userlevel) {
        this.userlevel = userlevel;
    }

    public void setVipLv(int vipLv) {
        this.vipLv = vipLv;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    public void setZslv(int zslv) {
        this.zslv = zslv;
    }
}
