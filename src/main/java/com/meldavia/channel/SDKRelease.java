/*
 * Lua function sdkRelease that calls YXSDK.onDestroy directly on the calling thread, without
 * posting it to the UI thread.
 */
package com.meldavia.channel;

import com.haoyx.opensdk.YXSDK;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class SDKRelease implements NamedJavaFunction {

    @Override
    public String getName() {
        return "sdkRelease";
    }

    @Override
    public int invoke(LuaState L) {
        YXSDK.getInstance().onDestroy();
        return 0;
    }
}
