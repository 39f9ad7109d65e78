/*
 * Lua function isSupportLogout that returns whether YXUser supports the logout feature, which
 * Logout calls.
 */
package com.meldavia.channel;

import com.haoyx.opensdk.YXUser;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class IsSupportLogout implements NamedJavaFunction {

    @Override
    public String getName() {
        return "isSupportLogout";
    }

    @Override
    public int invoke(LuaState L) {
        L.pushBoolean(YXUser.getInstance().isSupport("logout"));
        return 1;
    }
}
