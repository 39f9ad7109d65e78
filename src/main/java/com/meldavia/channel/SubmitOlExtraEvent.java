/*
 * Lua function submitOlExtraEvent that passes the integer event id in argument 1 to
 * SubmitExtraDataUtil.submitOrSaveData and returns nothing to Lua.
 */
package com.meldavia.channel;

import com.haoyx.opensdk.utils.net.SubmitExtraDataUtil;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/** 上报事件 (event id). */
public class SubmitOlExtraEvent implements NamedJavaFunction {

    @Override
    public String getName() {
        return "submitOlExtraEvent";
    }

    @Override
    public int invoke(LuaState L) {
        SubmitExtraDataUtil.submitOrSaveData(L.toInteger(1));
        return 0;
    }
}
