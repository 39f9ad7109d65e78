/*
 * Lua function logout that posts YXUser.logout to the UI thread through YXListener.runOnUi, so it
 * returns to Lua with no values before the logout runs.
 */
package com.meldavia.channel;

import com.haoyx.opensdk.YXUser;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/** 注销. */
public class Logout implements NamedJavaFunction {

    @Override
    public String getName() {
        return "logout";
    }

    @Override
    public int invoke(LuaState L) {
        YXListener.runOnUi(new Runnable() {
            @Override
            public void run() {
                YXUser.getInstance().logout();
            }
        });
        return 0;
    }
}
