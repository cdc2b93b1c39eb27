/*
 * Holds a game role as six strings, set one by one. There are no getters, so toMap is the only way
 * the values leave. FXSDKCore posts that map with every role report, and for a channel "12"
 * creation it merges the map with the server's reply.
 */
package com.prinodor.lssuedsdk.bean.params;

import java.util.HashMap;

/**
 * The game's role, as handed to the FXSDKCore role reports.
 */
public class GameRoleParams {
    private String userId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    /**
     * Builds a new map on each call, with all six keys present even when a field is unset, in
     * which case its value is null. Callers can therefore change the returned map freely.
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("server_id", serverId);
        map.put("server_name", serverName);
        map.put("role_id", roleId);
        map.put("role_name", roleName);
        map.put("role_level", roleLevel);
        return map;
    }
}
