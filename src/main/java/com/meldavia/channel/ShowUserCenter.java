/*
 * Lua function showUserCenter that posts YXUser.showAccountCenter to the UI thread; Lua can call
 * isCanShowUserCenter first, which checks the same feature name.
 */
package com.meldavia.channel;

import com.haoyx.opensdk.YXUser;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/** 用户中心. */
public class ShowUserCenter implements NamedJavaFunction {

    @Override
    public String getName() {
        return "showUserCenter";
    }

    @Override
    public int invoke(LuaState L) {
        YXListener.runOnUi(new Runnable() {
            @Override
            public void run() {
                YXUser.getInstance().showAccountCenter();
            }
        });
        return 0;
    }
}
