/*
 * Lua function setInitComplete that saves its function argument as INITCOMPLETEFUNC for
 * YXListener; a later call replaces the earlier reference.
 */
package com.meldavia.channel;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/** 设置初始化回调 fn(true) / fn(false, msg). */
public class SetInitComplete implements NamedJavaFunction {

    @Override
    public String getName() {
        return "setInitComplete";
    }

    @Override
    public int invoke(LuaState L) {
        SDKExit.LuaRefKey.INITCOMPLETEFUNC = YXListener.refFunction(L);
        return 0;
    }
}
