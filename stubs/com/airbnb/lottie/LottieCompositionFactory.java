// Stand-in for com.airbnb.lottie.LottieCompositionFactory (Lottie): reads an animation's JSON from a raw
// resource or asset into a LottieComposition, caching by resource.
package com.airbnb.lottie;

import android.content.Context;
import android.graphics.Rect;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LottieCompositionFactory {
    private static final Map<String, LottieComposition> cache = new HashMap<>();

    private LottieCompositionFactory() {
    }

    public static LottieTask<LottieComposition> fromRawRes(Context context, int rawRes) {
        // Runs on the calling thread, so the task already holds its result; Lottie's fromRawRes
        // parses in the background.
        LottieResult<LottieComposition> r = fromRawResSync(context, rawRes);
        return new LottieTask<>(r.getValue(), r.getException());
    }

    public static LottieResult<LottieComposition> fromRawResSync(Context context, int rawRes) {
        String key = "rawRes_" + rawRes;
        synchronized (cache) {
            if (cache.containsKey(key)) return new LottieResult<>(cache.get(key));
        }
        try (InputStream in = context.getResources().openRawResource(rawRes)) {
            LottieComposition c = parse(in);
            synchronized (cache) {
                cache.put(key, c);
            }
            return new LottieResult<>(c);
        } catch (Exception e) {
            return new LottieResult<>(e);
        }
    }

    static LottieComposition parse(InputStream in) throws IOException, org.json.JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        return new LottieComposition(new Rect(0, 0, json.getInt("w"), json.getInt("h")),
                (float) json.optDouble("fr", 30), (float) json.optDouble("ip", 0), (float) json.optDouble("op", 0));
    }
}
