/*
 * Registers the app's Java functions with the Corona Lua runtime when it loads and keeps that
 * runtime in a static field so other code can reach the Lua state through getLuaState().
 * getInstance() lazily builds one listener and returns the same object afterwards. The runtime
 * field starts null, so onLoaded must have run before getLuaState() is used. The other lifecycle
 * callbacks do nothing.
 */
package com.meldavia;

import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class CoronaRuntimeListenerImpl implements CoronaRuntimeListener {
    private static CoronaRuntimeListenerImpl instance=null;

    /** Corona runtime, set in onLoaded(). */
    private static CoronaRuntime coronaRuntime = null;

    private CoronaRuntimeListenerImpl(){

    }

    /**
     * Creates the listener on the first call and returns that same object on every later call.
     */
    public static CoronaRuntimeListenerImpl getInstance() {
        if(instance==null) {
            instance=new CoronaRuntimeListenerImpl();
        }
        return instance;
    }

    /**
     * Reads the Lua state through the runtime stored by onLoaded, so it depends on onLoaded having
     * run first.
     */
    public static LuaState getLuaState() {
        return coronaRuntime.getLuaState();
    }

    @Override
    public void onLoaded(CoronaRuntime runtime) {
        coronaRuntime = runtime;
        // 注册可用函数
        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]{new com.meldavia.luaFunc.AesFunction(),
                new com.meldavia.luaFunc.UnAesFunction(),
                new com.meldavia.luaFunc.GZipFunction(),
                new com.meldavia.luaFunc.UnGZipFunction(),
                new com.meldavia.channel.SDKInit(),
                new com.meldavia.channel.SDKLogin(),
                new com.meldavia.channel.GetChannelID(),
                new com.meldavia.channel.GetGameID(),
                new com.meldavia.channel.Pay(),
                new com.meldavia.channel.SubmitExtraData(),
                new com.meldavia.channel.SetSDKLogout(),
                new com.meldavia.channel.IsSupportLogout(),
                new com.meldavia.channel.Logout(),
                new com.meldavia.channel.SDKExit(),
                new com.meldavia.channel.GoStore(),
                new com.meldavia.channel.GetSubAppID(),
                new com.meldavia.channel.SDKRelease(),
                new com.meldavia.channel.ShowUserCenter(),
                new com.meldavia.channel.IsCanShowUserCenter(),
                new com.meldavia.channel.SetInitComplete(),
                new com.meldavia.luaFunc.GetRunProgress(),
                new com.meldavia.luaFunc.GetLastProgress(),
                new com.meldavia.channel.SubmitOlExtraEvent(),
                new com.meldavia.channel.Download()

        };
        // Each function becomes a field of the global Lua table liblua under its getName() value,
        // e.g. Pay is called from Lua as liblua.lordBox and Download as liblua.download.
        coronaRuntime.getLuaState().register("liblua", luaFunctions);

        // Pops the library table that register() leaves on the stack.
        coronaRuntime.getLuaState().pop(1);

    }

    @Override
    public void onStarted(CoronaRuntime runtime) {
    }

    @Override
    public void onResumed(CoronaRuntime runtime) {

    }

    @Override
    public void onSuspended(CoronaRuntime runtime) {

    }

    @Override
    public void onExiting(CoronaRuntime runtime) {
    }
}
