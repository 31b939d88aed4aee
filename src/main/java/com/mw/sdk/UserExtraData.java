/*
 * Holds one snapshot of the game role that the game fills and passes to
 * MWPlatform.submitExtraData. There, dataType picks the route: the channel's user plugin gets the
 * object whenever it supports submitExtraData, and types 3 and 4 are also sent on a new thread to
 * RoleReporter. Nothing here is checked or converted; each value stays exactly as the game set it.
 */
package com.mw.sdk;

/**
 * Role data the game submits. dataType: 1 select server, 2 create role, 3 enter game, 4 level up,
 * 5 exit.
 */
public class UserExtraData {
	/**
	 * Only 3 and 4 reach the framework server: 3 goes through submitRoleInfo and 4 through
	 * submitRoleGrade.
	 */
	private int dataType;
	private String roleID;
	private String roleName;
	/**
	 * Level, VIP and reincarnation are kept as strings, so the game's own text is passed on
	 * unchanged rather than parsed as a number.
	 */
	private String roleLevel;
	private String serverID;
	private String serverName;
	private String lineID;
	private String vip;
	private String reincarnation;
	private int moneyNum;
	private long roleCreateTime;
	private long roleLevelUpTime;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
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

	public String getLineID() {
		return lineID;
	}

	public void setLineID(String lineID) {
		this.lineID = lineID;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getReincarnation() {
		return reincarnation;
	}

	public void setReincarnation(String reincarnation) {
		this.reincarnation = reincarnation;
	}

	public int getMoneyNum() {
		return moneyNum;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public void setRoleLevelUpTime(long roleLevelUpTime) {
		this.roleLevelUpTime = roleLevelUpTime;
	}
}
