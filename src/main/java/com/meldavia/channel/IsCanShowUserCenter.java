/*
 * Lua function isCanShowUserCenter that returns true when YXUser supports showAccountCenter, the
 * feature that ShowUserCenter calls.
 */
package com.meldavia.channel;

import com.haoyx.opensdk.YXUser;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class IsCanShowUserCenter implements NamedJavaFunction {

    @Override
    public String getName() {
        return "isCanShowUserCenter";
    }

    @Override
    public int invoke(LuaState L) {
        L.pushBoolean(YXUser.getInstance().isSupport("showAccountCenter"));
        return 1;
    }
}
