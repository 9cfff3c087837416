/*
 * Command copying five fields of a VivoRoleInfo into string params at call time, so later changes
 * to the role info are not sent.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoRoleInfo;

public class RoleInfoReportCommand extends BaseCommand {
    public void setCommandParams(VivoRoleInfo roleInfo) {
        put("serverName", roleInfo.getServerName());
        put("roleLevel", roleInfo.getRoleLevel());
        put("roleId", roleInfo.getRoleId());
        put("roleName", roleInfo.getRoleName());
        put("extra", roleInfo.getExtra());
    }
}
