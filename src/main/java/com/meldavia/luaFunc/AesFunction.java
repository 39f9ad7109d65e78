package com.meldavia.luaFunc;

import android.util.Base64;

import com.naef.jnlua.LuaRuntimeException;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * aes(text, key) -> Base64 of the AES (ECB, PKCS5) cipher text. The key's UTF-8 bytes are the AES
 * key, so it must be 16, 24 or 32 bytes; any other length raises a Lua error.
 */
public class AesFunction implements NamedJavaFunction {

    @Override
    public String getName() {
        return "aes";
    }

    @Override
    public int invoke(LuaState L) {
        byte[] data = crypt(Cipher.ENCRYPT_MODE, L.toString(1).getBytes(StandardCharsets.UTF_8), L.toString(2));
        L.pushString(Base64.encodeToString(data, Base64.NO_WRAP));
        return 1;
    }

    static byte[] crypt(int mode, byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new LuaRuntimeException("aes: " + e.getMessage());
        }
    }
}
