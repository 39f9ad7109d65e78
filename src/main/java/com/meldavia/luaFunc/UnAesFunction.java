/*
 * Lua function unAes that decodes argument 1 from Base64 and decrypts it through AesFunction.crypt
 * with the key in argument 2. It returns the plain bytes read as UTF-8 text.
 */
package com.meldavia.luaFunc;

import android.util.Base64;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

/** unAes(base64, key) -> the text that aes() encrypted with the same key. */
public class UnAesFunction implements NamedJavaFunction {

    @Override
    public String getName() {
        return "unAes";
    }

    @Override
    public int invoke(LuaState L) {
        byte[] data = AesFunction.crypt(Cipher.DECRYPT_MODE, Base64.decode(L.toString(1), Base64.DEFAULT), L.toString(2));
        L.pushString(new String(data, StandardCharsets.UTF_8));
        return 1;
    }
}
