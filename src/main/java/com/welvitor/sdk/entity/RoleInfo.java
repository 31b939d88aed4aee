/*
 * Plain holder for a player's character as the game reports it: ids, names, level, server and
 * zone, rebirth level, creation time and currency. All of it is kept as text with no checks, and
 * each field stays null until its setter runs.
 */
package com.welvitor.sdk.entity;

/**
 * 角色信息
 *
 */
public class RoleInfo {
	String roleId;
	String roleName;
	String roleLevel;
	String serverId;
	String serverName;
	String zoneId;
	String zoneName;
	String reincarnation;	//转生等级
	String roleCreatedTime;
	String coin;
	/**
	 * source has a setter but no getter, so outside this package it can be written but not read;
	 * the fields have package access.
	 */
	String source;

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

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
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

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public String getReincarnation() {
		return reincarnation;
	}

	public void setReincarnation(String reincarnation) {
		this.reincarnation = reincarnation;
	}

	public String getRoleCreatedTime() {
		return roleCreatedTime;
	}

	public void setRoleCreatedTime(String roleCreatedTime) {
		this.roleCreatedTime = roleCreatedTime;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
