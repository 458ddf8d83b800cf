/*
 * Stand-in for the vendor SDK's role list result (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.gameinfo.api;

import java.util.List;

public class RoleList {
    private final List<RoleInfo> roleList;

    public RoleList(List<RoleInfo> roleList) {
        this.roleList = roleList;
    }

    public List<RoleInfo> getRoleList() {
        return roleList;
    }
}
