/*
 * Lua function submitExtraData that copies its six positional Lua arguments into a UserExtraData
 * and submits it to YXUser on the calling thread.
 */
package com.meldavia.channel;

import com.haoyx.opensdk.YXUser;
import com.haoyx.opensdk.bean.UserExtraData;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/** 上报角色信息 (callType, roleId, roleName, roleLevel, serverId, serverName). */
public class SubmitExtraData implements NamedJavaFunction {

    @Override
    public String getName() {
        return "submitExtraData";
    }

    @Override
    public int invoke(LuaState L) {
        UserExtraData data = new UserExtraData();
        // Only the call type is read as an integer; the role and server fields are read as
        // strings, so a Lua number such as a level of 30 arrives as "30".
        data.setCallType(L.toInteger(1));
        data.setRoleID(L.toString(2));
        data.setRoleName(L.toString(3));
        data.setRoleLevel(L.toString(4));
        data.setServerID(L.toString(5));
        data.setServerName(L.toString(6));
        YXUser.getInstance().submitExtraData(data);
        return 0;
    }
}
