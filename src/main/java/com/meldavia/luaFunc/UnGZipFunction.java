/*
 * Lua function unGzip that decodes argument 1 from Base64 and inflates it through GZIPInputStream
 * in 4096-byte reads into an in-memory buffer. It returns the result as UTF-8 text.
 */
package com.meldavia.luaFunc;

import android.util.Base64;

import com.naef.jnlua.LuaRuntimeException;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/** unGzip(base64) -> the text that gzip() packed; bytes that are not gzip raise a Lua error. */
public class UnGZipFunction implements NamedJavaFunction {

    @Override
    public String getName() {
        return "unGzip";
    }

    @Override
    public int invoke(LuaState L) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(L.toString(1), Base64.DEFAULT)))) {
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = gz.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            // A bad header or corrupt data surfaces as a Lua error prefixed with unGzip.
            throw new LuaRuntimeException("unGzip: " + e.getMessage());
        }
        L.pushString(new String(out.toByteArray(), StandardCharsets.UTF_8));
        return 1;
    }
}
