/*
 * Lua function gzip that compresses the UTF-8 bytes of argument 1 into an in-memory buffer and
 * returns them as Base64 without line breaks.
 */
package com.meldavia.luaFunc;

import android.util.Base64;

import com.naef.jnlua.LuaRuntimeException;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/** gzip(text) -> Base64 of the gzip bytes of the UTF-8 text. */
public class GZipFunction implements NamedJavaFunction {

    @Override
    public String getName() {
        return "gzip";
    }

    @Override
    public int invoke(LuaState L) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Try-with-resources closes the gzip stream before the buffer is read, and closing writes
        // the final block and trailer; reading the buffer sooner would give incomplete data.
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(L.toString(1).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // An I/O failure becomes a Lua error prefixed with gzip.
            throw new LuaRuntimeException("gzip: " + e.getMessage());
        }
        L.pushString(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        return 1;
    }
}
