// Stand-in for the Tianyuyou channel SDK: a role report.
package com.tygrm.sdk.bean;

import com.tygrm.sdk.constan.UserUploadType;

public class TYRUploadInfo {

	private String roleid, rolename, rolelevel, zoneid, zonename, balance, vip, partyname, attach;
	private UserUploadType type;

	public void setRoleid(String roleid) { this.roleid = roleid; }
	public void setRolename(String rolename) { this.rolename = rolename; }
	public void setRolelevel(String rolelevel) { this.rolelevel = rolelevel; }
	public void setZoneid(String zoneid) { this.zoneid = zoneid; }
	public void setZonename(String zonename) { this.zonename = zonename; }
	public void setBalance(String balance) { this.balance = balance; }
	public void setVip(String vip) { this.vip = vip; }
	public void setPartyname(String partyname) { this.partyname = partyname; }
	public void setAttach(String attach) { this.attach = attach; }
	public void setType(UserUploadType type) { this.type = type; }

	public String getRoleid() { return roleid; }
	public String getRolename() { return rolename; }
	public String getRolelevel() { return rolelevel; }
	public String getZoneid() { return zoneid; }
	public String getZonename() { return zonename; }
	public String getBalance() { return balance; }
	public String getVip() { return vip; }
	public String getPartyname() { return partyname; }
	public String getAttach() { return attach; }
	public UserUploadType getType() { return type; }

	@Override
	public String toString() {
		return "TYRUploadInfo{type=" + type + ", roleid=" + roleid + ", rolename=" + rolename + ", rolelevel=" + rolelevel
				+ ", zoneid=" + zoneid + ", zonename=" + zonename + ", balance=" + balance + ", vip=" + vip
				+ ", partyname=" + partyname + ", attach=" + attach + "}";
	}
}
