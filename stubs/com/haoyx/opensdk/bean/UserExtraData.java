// Stand-in for the YX SDK (com.haoyx.opensdk), the outside framework that loads the channel plug-ins.
package com.haoyx.opensdk.bean;

public class UserExtraData {

	private int callType;
	private String roleID, roleName, roleLevel, serverID, serverName;

	public int getCallType() { return callType; }
	public void setCallType(int callType) { this.callType = callType; }
	public String getRoleID() { return roleID; }
	public void setRoleID(String roleID) { this.roleID = roleID; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public String getRoleLevel() { return roleLevel; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
	public String getServerID() { return serverID; }
	public void setServerID(String serverID) { this.serverID = serverID; }
	public void setServerName(String serverName) { this.serverName = serverName; }
}
