package com.meldavia.channel;

import com.ansca.corona.CoronaEnvironment;
import com.haoyx.opensdk.IYXSDKListener;
import com.haoyx.opensdk.InitResult;
import com.haoyx.opensdk.LoginResult;
import com.haoyx.opensdk.YXCode;
import com.meldavia.CoronaRuntimeListenerImpl;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;

/**
 * 游侠sdk回调: passes each YXSDK result to the Lua function stored under SDKExit.LuaRefKey.
 * init: fn(true) or fn(false, msg); login: fn(uid, token) or fn(nil, msg); logout: fn();
 * pay: fn(code, msg). A callback Lua never set is skipped.
 */
public class YXListener implements IYXSDKListener {

    @Override
    public void onResult(int code, String msg) {
        if (code == YXCode.INIT_FAIL) {
            callLua(SDKExit.LuaRefKey.INITCOMPLETEFUNC, false, msg);
        } else {
            callLua(SDKExit.LuaRefKey.LOGINFUNC, null, msg);
        }
    }

    @Override
    public void onInitResult(InitResult result) {
        callLua(SDKExit.LuaRefKey.INITCOMPLETEFUNC, true);
    }

    @Override
    public void onLoginResult(LoginResult result) {
        callLua(SDKExit.LuaRefKey.LOGINFUNC, result.getUid(), result.getToken());
    }

    @Override
    public void onLogout() {
        callLua(SDKExit.LuaRefKey.LOGOUTFUNC);
    }

    @Override
    public void onPayResult(int code, String msg) {
        callLua(SDKExit.LuaRefKey.PAYCOMPLETEFUNC, code, msg);
    }

    /** Stores the Lua function at argument 1 in the registry; a non-function raises a Lua error. */
    static int refFunction(LuaState L) {
        L.checkType(1, LuaType.FUNCTION);
        L.pushValue(1);
        return L.ref(LuaState.REGISTRYINDEX);
    }

    static void callLua(int ref, Object... args) {
        if (ref == 0) {
            return;
        }
        LuaState L = CoronaRuntimeListenerImpl.getLuaState();
        L.rawGet(LuaState.REGISTRYINDEX, ref);
        for (Object a : args) {
            if (a == null) L.pushNil();
            else if (a instanceof Boolean) L.pushBoolean((Boolean) a);
            else if (a instanceof Integer) L.pushInteger((Integer) a);
            else L.pushString(a.toString());
        }
        L.call(args.length, 0);
    }

    static void runOnUi(Runnable r) {
        CoronaEnvironment.getCoronaActivity().runOnUiThread(r);
    }
}
