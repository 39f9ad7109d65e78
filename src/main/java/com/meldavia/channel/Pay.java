/*
 * Lua-callable liblua.lordBox reads ten payment arguments from the Lua stack, plus a completion
 * function at position 11. It stores that function as a registry reference in
 * SDKExit.LuaRefKey.PAYCOMPLETEFUNC, builds PayParams and starts the payment through YXPay. It
 * returns no values to Lua.
 */
package com.meldavia.channel;

import com.haoyx.opensdk.PayParams;
import com.haoyx.opensdk.plugin.YXPay;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

/**
 * 游侠sdk支付接口
 */
public class Pay implements NamedJavaFunction {


    @Override
    public String getName() {
        return "lordBox";
    }

    @Override
    public int invoke(LuaState L) {
        int argc=11;

        // Raises a Lua error unless argument 11 is a function; pushValue then ref pops the copy
        // into the registry so the callback stays reachable after this call.
        L.checkType(argc, LuaType.FUNCTION);
        L.pushValue(argc);
        SDKExit.LuaRefKey.PAYCOMPLETEFUNC=L.ref(LuaState.REGISTRYINDEX);
        String productId= L.toString(1);
        String productName= L.toString(2);
        String productDesc= L.toString(3);
        // Argument 4 must read as an integer, e.g. 600 or "600"; a value such as "6.5" throws
        // NumberFormatException.
        int amount=Integer.parseInt(L.toString(4));
        String extension= L.toString(5);
        String callbackUrl= L.toString(6);
        String signType= L.toString(7);
        String roleId= L.toString(8);
        String roleName= L.toString(9);
        String serverId= L.toString(10);
        PayParams params = new PayParams();
        params.setProductId(productId);
        params.setPrice(amount);
        params.setProductName(productName);
        params.setProductDesc(productDesc);

        params.setExtension(extension);
        params.setPayNotifyUrl(callbackUrl);
        params.setRoleId(roleId);
        params.setServerId(serverId);
        YXPay.getInstance().pay(params);
        return 0;
    }
}
