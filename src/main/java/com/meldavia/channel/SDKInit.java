/*
 * Lua function sdkInit that, on the UI thread, installs a new YXListener as the SDK listener and
 * then initializes YXSDK with the Corona activity; it returns to Lua at once.
 */
package com.meldavia.channel;

import com.ansca.corona.CoronaEnvironment;
import com.haoyx.opensdk.YXSDK;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/** 游侠sdk初始化; the result goes to the setInitComplete callback. */
public class SDKInit implements NamedJavaFunction {

    @Override
    public String getName() {
        return "sdkInit";
    }

    @Override
    public int invoke(LuaState L) {
        // 在UI线程初始化游侠sdk
        YXListener.runOnUi(new Runnable() {
            @Override
            public void run() {
                // The listener is set before init so the init result has a receiver.
                YXSDK.getInstance().setSDKListener(new YXListener());
                YXSDK.getInstance().init(CoronaEnvironment.getCoronaActivity());
            }
        });
        return 0;
    }
}
