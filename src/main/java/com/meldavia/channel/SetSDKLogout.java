/*
 * Lua function setSDKLogout that saves its function argument as LOGOUTFUNC, which
 * YXListener.onLogout calls with no arguments.
 */
package com.meldavia.channel;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/** 设置注销回调 fn(). */
public class SetSDKLogout implements NamedJavaFunction {

    @Override
    public String getName() {
        return "setSDKLogout";
    }

    @Override
    public int invoke(LuaState L) {
        SDKExit.LuaRefKey.LOGOUTFUNC = YXListener.refFunction(L);
        return 0;
    }
}
