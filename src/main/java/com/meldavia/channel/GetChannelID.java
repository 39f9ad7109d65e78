/*
 * Lua function getChannelID that pushes YXSDK's current channel as an integer and returns 1, its
 * count of Lua results.
 */
package com.meldavia.channel;

import com.haoyx.opensdk.YXSDK;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class GetChannelID implements NamedJavaFunction {

    @Override
    public String getName() {
        return "getChannelID";
    }

    @Override
    public int invoke(LuaState L) {
        L.pushInteger(YXSDK.getInstance().getCurrChannel());
        return 1;
    }
}
