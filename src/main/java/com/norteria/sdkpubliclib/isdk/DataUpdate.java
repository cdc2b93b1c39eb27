/*
 * Channel hook for role and page events, each given a server id and role details; the two cpl
 * methods return a boolean, unlike the plain role events of the same names.
 */
package com.norteria.sdkpubliclib.isdk;

import com.norteria.sdkpubliclib.cps.RoleParameter;

/**
 * Role and page events a channel may report.
 */
public interface DataUpdate {
    boolean cplRoleCreateEvent(String serverId, RoleParameter roleParameter);

    boolean cplRoleUpgradeEvent(int level, String serverId, RoleParameter roleParameter);

    void onSelectServerPage(String serverId, RoleParameter roleParameter);

    void onCreateRolePage(String serverId, RoleParameter roleParameter);

    void beginGame(String serverId, RoleParameter roleParameter);

    void roleCreateEvent(String serverId, RoleParameter roleParameter);

    void roleUpgradeEvent(int level, String serverId, RoleParameter roleParameter);
}
