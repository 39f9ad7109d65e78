/*
 * Lua function sdkLogin that saves its function argument as LOGINFUNC and then starts YXUser.login
 * on the UI thread. Lua gets no return values, only the later callback.
 */
package com.meldavia.channel;

import com.haoyx.opensdk.YXUser;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/** 登录; the callback gets (uid, token) or (nil, msg). */
public class SDKLogin implements NamedJavaFunction {

    @Override
    public String getName() {
        return "sdkLogin";
    }

    @Override
    public int invoke(LuaState L) {
        SDKExit.LuaRefKey.LOGINFUNC = YXListener.refFunction(L);
        YXListener.runOnUi(new Runnable() {
            @Override
            public void run() {
                YXUser.getInstance().login();
            }
        });
        return 0;
    }
}
