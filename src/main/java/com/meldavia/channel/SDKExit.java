/*
 * Lua function sdkExit that keeps its function argument as EXITFUNC, starts YXUser's exit flow on
 * the UI thread, and calls the stored function from that flow's onFinish. The nested LuaRefKey
 * holds the registry references for every channel callback: the set, login and exit functions
 * write them and YXListener reads them.
 */
package com.meldavia.channel;

import com.haoyx.opensdk.YXUser;
import com.haoyx.opensdk.interfaces.ExitIAPListener;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/** 退出; fn() runs when the player confirms the exit. */
public class SDKExit implements NamedJavaFunction {

    @Override
    public String getName() {
        return "sdkExit";
    }

    @Override
    public int invoke(LuaState L) {
        // The reference is stored before the work is posted, so it is already set when onFinish
        // reads it.
        LuaRefKey.EXITFUNC = YXListener.refFunction(L);
        YXListener.runOnUi(new Runnable() {
            @Override
            public void run() {
                YXUser.getInstance().exit(new ExitIAPListener() {
                    @Override
                    public void onFinish() {
                        YXListener.callLua(LuaRefKey.EXITFUNC);
                    }
                });
            }
        });
        return 0;
    }

    /** Registry references of the Lua callbacks; 0 = not set. */
    public static class LuaRefKey {
        public static int PAYCOMPLETEFUNC;
        public static int INITCOMPLETEFUNC;
        public static int LOGINFUNC;
        public static int LOGOUTFUNC;
        public static int EXITFUNC;
    }
}
