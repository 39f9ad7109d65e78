/*
 * Lua function getSubAppID that pushes YXSDK's sub app id as an integer and returns 1, its count
 * of results.
 */
package com.meldavia.channel;

import com.haoyx.opensdk.YXSDK;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class GetSubAppID implements NamedJavaFunction {

    @Override
    public String getName() {
        return "getSubAppID";
    }

    @Override
    public int invoke(LuaState L) {
        L.pushInteger(YXSDK.getInstance().getSubAppID());
        return 1;
    }
}
