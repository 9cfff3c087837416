/*
 * Holds a game role as passed to reportRoleInfo: server name, level, id, name and an extra text.
 * Every field is final and set once by the constructor, which does no checks, so nulls are kept as
 * given, and the getters only read the fields back.
 */
package com.vivo.unionsdk.open;

public class VivoRoleInfo {
    private final String serverName;
    private final String roleLevel;
    private final String roleId;
    private final String roleName;
    private final String extra;

    public VivoRoleInfo(String serverName, String roleLevel, String roleId, String roleName, String extra) {
        this.serverName = serverName;
        this.roleLevel = roleLevel;
        this.roleId = roleId;
        this.roleName = roleName;
        this.extra = extra;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getExtra() {
        return extra;
    }
}
