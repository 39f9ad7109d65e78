/*
 * Lua-callable liblua.download takes a URL as its first Lua argument and passes it to the SDK
 * download manager on the Android UI thread. A null or empty URL is dropped without an error, and
 * the function returns no values to Lua.
 */
package com.meldavia.channel;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.yx.sdk.DownLoadManager;

/**
 * 游侠SDK下载接口
 * 上传下载链接开始下载
 */
public class Download implements NamedJavaFunction {


    @Override
    public String getName() {
        return "download";
    }

    @Override
    public int invoke(LuaState luaState) {
        Log.i("fdfdfdfdfs","Fdfsddsfsdfsdfdsfds");
        // Declared final so the Runnable below can capture it; it may be null when argument 1 is
        // missing or not a string.
        final String url=luaState.toString(1);
        Log.i("fdfdfdfdfs",String.valueOf(url));
        // The download starts later on the UI thread, so invoke has already returned to Lua by
        // then.
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            public void run() {
                Log.i("fdfdfdfdfs1",String.valueOf(url));
                if(url!=null &&!url.equals("")){
                    Log.i("fdfdfdfdfs2",url);
                    DownLoadManager.getInstance().startDownLoad(CoronaEnvironment.getCoronaActivity(), url);
                }
            }
        });
        return 0;
    }
}
