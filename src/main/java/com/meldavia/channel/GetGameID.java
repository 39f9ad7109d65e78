/*
 * Lua function getGameID that pushes YXSDK's getCKAppID value as an integer and returns 1, its
 * count of results.
 */
package com.meldavia.channel;

import com.haoyx.opensdk.YXSDK;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class GetGameID implements NamedJavaFunction {

    @Override
    public String getName() {
        return "getGameID";
    }

    @Override
    public int invoke(LuaState L) {
        L.pushInteger(YXSDK.getInstance().getCKAppID());
        return 1;
    }
}
