/*
 * Bundles many unrelated callbacks behind one final class whose instances differ only in the
 * integer variant, and each method answers one small request: session-config persistence as JSON,
 * settings parsing from a JSON object, cipher and key-pair-generator lookup, byte-range copies, an
 * overlay-frame build for a bitmap renderer, encoder registration and flag reads. Eleven shared
 * instances are created once in the static initializer. Only getFlagValue looks at variant, so
 * every other method behaves the same on every instance. readFrom and writeTo form a round trip
 * through the same JSON codec and charset, and getDefaultValue supplies a fixed default config. No
 * method writes to a field after construction.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import androidx.datastore.core.CorruptionException;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Any instance can stand in for any of the sixteen interfaces listed here, since one object
 * carries every override.
 */
public final class ConfigSerializer implements q76, t45, EnumValueMap, td0, yq1, wv1, KeyExtractor, mt2, q75, dy3, rm0, vr6, h17, cva, ega, fw7 {
    /**
     * Default session config with all five constructor arguments null; getDefaultValue hands out
     * this one shared instance rather than a new one per call.
     */
    public static final SessionConfigs DEFAULT_SESSION_CONFIG = new SessionConfigs(null, null, null, null, null);

    /**
     * Shared instances, one per variant number; the numbers jump from 7 to 26, and only 26, 27 and
     * 28 get their own branch in getFlagValue, while 1 to 7 and 29 all fall to its default branch.
     */
    public static final ConfigSerializer VARIANT_1;

    public static final ConfigSerializer VARIANT_2;

    public static final ConfigSerializer VARIANT_3;

    public static final ConfigSerializer VARIANT_4;

    public static final ConfigSerializer VARIANT_5;

    public static final ConfigSerializer VARIANT_6;

    public static final ConfigSerializer VARIANT_7;

    public static final ConfigSerializer VARIANT_26;

    public static final ConfigSerializer VARIANT_27;

    public static final ConfigSerializer VARIANT_28;

    public static final ConfigSerializer VARIANT_29;
    /**
     * Set once in the constructor and read only by getFlagValue.
     */
    public final int variant;

    static {
        // Builds each shared instance once when the class loads, so repeated uses of a given
        // VARIANT_n field always reach the same object.
        ConfigSerializer configSerializer = new ConfigSerializer(1);
        VARIANT_1 = configSerializer;
        ConfigSerializer configSerializer2 = new ConfigSerializer(2);
        VARIANT_2 = configSerializer2;
        ConfigSerializer configSerializer3 = new ConfigSerializer(3);
        VARIANT_3 = configSerializer3;
        ConfigSerializer configSerializer4 = new ConfigSerializer(4);
        VARIANT_4 = configSerializer4;
        ConfigSerializer configSerializer5 = new ConfigSerializer(5);
        VARIANT_5 = configSerializer5;
        ConfigSerializer configSerializer6 = new ConfigSerializer(6);
        VARIANT_6 = configSerializer6;
        ConfigSerializer configSerializer7 = new ConfigSerializer(7);
        VARIANT_7 = configSerializer7;
        ConfigSerializer configSerializer8 = new ConfigSerializer(26);
        VARIANT_26 = configSerializer8;
        ConfigSerializer configSerializer9 = new ConfigSerializer(27);
        VARIANT_27 = configSerializer9;
        ConfigSerializer configSerializer10 = new ConfigSerializer(28);
        VARIANT_28 = configSerializer10;
        ConfigSerializer configSerializer11 = new ConfigSerializer(29);
        VARIANT_29 = configSerializer11;
    }

    /**
     * Any int is accepted; a value other than the listed ones still works and takes the default
     * branch of getFlagValue.
     */
    public ConfigSerializer(int i) {
        this.variant = i;
    }

    /**
     * Returns null when the renderer has no bitmap buffers. Otherwise both branches build the same
     * structure: a rounded mask covering the full renderer size, then a layer list of that mask
     * followed by one bitmap, wrapped together with the renderer's matrix. The only difference is
     * the source bitmap: buffer c when repeatX is set, buffer a when not. For example, a 200 by
     * 100 renderer with corner radius 12 gets a mask over Rect(0, 0, 200, 100) with radius 12.
     */
    public static sn4 toRenderFrame(LayeredBitmapRenderer layeredBitmapRenderer) {
        int cornerRadius = layeredBitmapRenderer.cornerRadius;
        if (layeredBitmapRenderer.bitmapBuffers != null) {
            boolean repeatX = layeredBitmapRenderer.options.repeatX;
            Matrix matrix = layeredBitmapRenderer.matrix;
            if (repeatX) {
                sn4 roundedCornerVisibleRectangleMask = new sn4(cornerRadius, new Rect(0, 0, layeredBitmapRenderer.getWidth(), layeredBitmapRenderer.getHeight()));
                ba0 layers = new ba0();
                // The mask is placed before the bitmap in the array, so the layer order is mask
                // first, bitmap second.
                layers.b = nw.w(new rr4[]{roundedCornerVisibleRectangleMask, new ba0((Bitmap) layeredBitmapRenderer.bitmapBuffers.c)});
                return new sn4(matrix, layers);
            }
            sn4 roundedCornerVisibleRectangleMask = new sn4(cornerRadius, new Rect(0, 0, layeredBitmapRenderer.getWidth(), layeredBitmapRenderer.getHeight()));
            ba0 layers = new ba0();
            // Same steps as the repeatX branch except that buffer a is the bitmap drawn.
            layers.b = nw.w(new rr4[]{roundedCornerVisibleRectangleMask, new ba0((Bitmap) layeredBitmapRenderer.bitmapBuffers.a)});
            return new sn4(matrix, layers);
        }
        return null;
    }

    /**
     * Returns at once for any non-null instance; only for null does it call zw6.j with the
     * message.
     */
    public static void requireSecretKeyAccess(ConfigSerializer configSerializer) {
        if (configSerializer != null) {
            return;
        }
        zw6.j("SecretKeyAccess is required");
    }

    @Override
    public Object signalTypeOf(int i) {
        ads_mobile_sdk.ru signalType = null;
        switch (i) {
            case 0:
                signalType = ads_mobile_sdk.ru.UNKNOWN;
                break;
            case 1:
                signalType = ads_mobile_sdk.ru.COLLECTED_BIDDING_SIGNAL;
                break;
        }
        return signalType == null ? ads_mobile_sdk.ru.UNKNOWN : signalType;
    }

    @Override
    public boolean isValid(Object obj) {
        return true;
    }

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public int typeOf(Object obj) {
        return 5;
    }

    @Override
    public Object getCipher(String algorithm, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException {
        if (provider == null) {
            return Cipher.getInstance(algorithm);
        }
        return Cipher.getInstance(algorithm, provider);
    }

    @Override
    public Object getKeyPairGenerator(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        if (provider == null) {
            return KeyPairGenerator.getInstance(algorithm);
        }
        return KeyPairGenerator.getInstance(algorithm, provider);
    }

    @Override
    public byte[] copyBytes(int offset, byte[] source, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(source, offset, copy, 0, length);
        return copy;
    }

    @Override
    public Object get() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public Object getDefaultValue() {
        return DEFAULT_SESSION_CONFIG;
    }

    @Override
    public l75 parseSettings(vr9 context, JSONObject jSONObject) throws JSONException {
        jSONObject.optInt("settings_version", 0);
        int optInt2 = jSONObject.optInt("cache_duration", 3600);
        double optDouble = jSONObject.optDouble("on_demand_upload_rate_per_minute", 10.0d);
        double optDouble2 = jSONObject.optDouble("on_demand_backoff_base", 1.2d);
        int optInt3 = jSONObject.optInt("on_demand_backoff_step_duration_seconds", 60);
        ue3 sessionSettings;
        if (jSONObject.has("session")) {
            // Both branches pass the same byte 0 and 6; only the max_custom_exception_events count
            // can differ, defaulting to 8.
            sessionSettings = new ue3((byte) 0, jSONObject.getJSONObject("session").optInt("max_custom_exception_events", 8), 6);
        } else {
            // Reading from a new empty JSONObject always yields the default, so without a session
            // block the count is 8.
            sessionSettings = new ue3((byte) 0, new JSONObject().optInt("max_custom_exception_events", 8), 6);
        }
        JSONObject features = jSONObject.getJSONObject("features");
        // Missing flags default to collect_reports true, and collect_anrs and collect_build_ids
        // false.
        k75 featureFlags = new k75(features.optBoolean("collect_reports", true), features.optBoolean("collect_anrs", false), features.optBoolean("collect_build_ids", false), 0);
        // An explicit expires_at wins; otherwise expiry is now plus the cache duration in
        // milliseconds. With the default 3600 seconds this is now plus 3,600,000 ms. The cast to
        // long happens before multiplying by 1000, so large durations do not overflow int
        // arithmetic.
        long optLong = jSONObject.has("expires_at") ? jSONObject.optLong("expires_at") : (((long) optInt2) * 1000) + System.currentTimeMillis();
        return new l75(optLong, sessionSettings, featureFlags, optDouble, optDouble2, optInt3);
    }

    // Registers an encoder instance for each model class.
    public void registerEncoders(wq1 encoderConfig) {
        encoderConfig.b(FabVisibilityCallback.class, mt8.a);
        encoderConfig.b(yca.class, lk9.a);
        encoderConfig.b(aw9.class, st8.a);
        encoderConfig.b(ww9.class, au8.a);
        encoderConfig.b(fw9.class, wt8.a);
        encoderConfig.b(iw9.class, gu8.a);
        encoderConfig.b(zp9.class, qk8.a);
        encoderConfig.b(vp9.class, uj8.a);
        encoderConfig.b(au9.class, qq8.a);
        encoderConfig.b(k7a.class, sb9.a);
        encoderConfig.b(qp9.class, pj8.a);
        encoderConfig.b(lp9.class, ij8.a);
        encoderConfig.b(z1a.class, x29.a);
        encoderConfig.b(ViewCompatUtils.class, to8.a);
        encoderConfig.b(mt9.class, hp8.a);
        encoderConfig.b(xd1.class, oo8.a);
        encoderConfig.b(c2a.class, e39.a);
        encoderConfig.b(z6a.class, db9.a);
        encoderConfig.b(d7a.class, jb9.a);
        encoderConfig.b(v6a.class, ya9.a);
        encoderConfig.b(mx9.class, tv8.a);
        encoderConfig.b(pfa.class, SchemaRegistrar3.INSTANCE);
        encoderConfig.b(qx9.class, aw8.a);
        encoderConfig.b(e3a.class, h59.a);
        encoderConfig.b(CurveBuilder.class, ProtoQp7RegistrySmall.INSTANCE);
        encoderConfig.b(i3a.class, p59.a);
        encoderConfig.b(f3a.class, Qp7ExtensionRegistrar.INSTANCE);
        encoderConfig.b(s4a.class, h79.a);
        encoderConfig.b(v4a.class, m79.a);
        encoderConfig.b(b5a.class, w79.a);
        encoderConfig.b(z4a.class, r79.a);
        encoderConfig.b(hx9.class, nv8.a);
        encoderConfig.b(f5a.class, z79.a);
        encoderConfig.b(j5a.class, f89.a);
        encoderConfig.b(n5a.class, i89.a);
        encoderConfig.b(q5a.class, x89.a);
        encoderConfig.b(f6a.class, k99.a);
        encoderConfig.b(b6a.class, r99.a);
        encoderConfig.b(p4a.class, p69.a);
        encoderConfig.b(YearMonthUtils.class, yr8.a);
        encoderConfig.b(a4a.class, x69.a);
        encoderConfig.b(y3a.class, t69.a);
        encoderConfig.b(DoubleCompare.class, d79.a);
        encoderConfig.b(h7a.class, nb9.a);
        encoderConfig.b(qda.class, pl9.a);
        encoderConfig.b(in9.class, ng8.a);
        encoderConfig.b(zm9.class, cg8.a);
        encoderConfig.b(vm9.class, xf8.a);
        encoderConfig.b(ErrorMessages.class, jg8.a);
        encoderConfig.b(qn9.class, bh8.a);
        encoderConfig.b(nn9.class, tg8.a);
        encoderConfig.b(Spline.class, QpRegistrar.INSTANCE);
        encoderConfig.b(bo9.class, mh8.a);
        encoderConfig.b(do9.class, sh8.a);
        encoderConfig.b(oo9.class, bi8.a);
        encoderConfig.b(ro9.class, HmRegistrar.INSTANCE);
        encoderConfig.b(l28.class, EncoderRegistrar3.INSTANCE);
        encoderConfig.b(y28.class, gf8.a);
        encoderConfig.b(s28.class, cf8.a);
        encoderConfig.b(gu9.class, ProtoRegistrar2.INSTANCE);
        encoderConfig.b(yp2.class, EventEncoderRegistrar.INSTANCE);
        encoderConfig.b(xr7.class, n38.a);
        encoderConfig.b(StatusFactory.class, u38.a);
        encoderConfig.b(at9.class, eo8.a);
        encoderConfig.b(ws7.class, z38.a);
        encoderConfig.b(es7.class, j48.a);
        encoderConfig.b(sv7.class, b88.a);
        encoderConfig.b(CronetEngineFactory.class, f88.a);
        encoderConfig.b(et7.class, o48.a);
        encoderConfig.b(bt7.class, ProtoQp7Registry.INSTANCE);
        encoderConfig.b(ax7.class, i98.a);
        encoderConfig.b(vw7.class, n98.a);
        encoderConfig.b(sx7.class, ea8.a);
        encoderConfig.b(nx7.class, ka8.a);
        encoderConfig.b(w18.class, id8.a);
        encoderConfig.b(p18.class, fe8.a);
        encoderConfig.b(cy7.class, qa8.a);
        encoderConfig.b(xx7.class, za8.a);
        encoderConfig.b(tz7.class, eb8.a);
        encoderConfig.b(jy7.class, kb8.a);
        encoderConfig.b(tea.class, ic9.a);
        encoderConfig.b(vda.class, dl8.a);
        encoderConfig.b(kea.class, fv8.a);
        encoderConfig.b(gea.class, yu8.a);
        encoderConfig.b(yda.class, yo8.a);
        encoderConfig.b(qea.class, dc9.a);
        encoderConfig.b(i56.class, xb9.a);
        encoderConfig.b(xea.class, nc9.a);
        encoderConfig.b(bea.class, Qp7SerializerRegistry.INSTANCE);
        encoderConfig.b(nfa.class, am9.a);
        encoderConfig.b(VersionParser.class, em9.a);
        encoderConfig.b(RangeChecks.class, ul9.a);
        encoderConfig.b(p7a.class, zc9.a);
        encoderConfig.b(eu9.class, er8.a);
        encoderConfig.b(uu9.class, ds8.a);
        encoderConfig.b(rm9.class, tf8.a);
        encoderConfig.b(pt9.class, mp8.a);
        encoderConfig.b(lu9.class, rr8.a);
        encoderConfig.b(dt9.class, jo8.a);
        encoderConfig.b(fq9.class, pl8.a);
        encoderConfig.b(lq9.class, vl8.a);
        encoderConfig.b(cq9.class, jl8.a);
        encoderConfig.b(pq9.class, bm8.a);
        encoderConfig.b(l0a.class, c19.a);
        encoderConfig.b(g28.class, re8.a);
        encoderConfig.b(a28.class, ProtoEncoderConfig.INSTANCE);
        encoderConfig.b(dx9.class, tu8.a);
        encoderConfig.b(bx9.class, nu8.a);
        encoderConfig.b(kr7.class, e38.a);
        encoderConfig.b(hda.class, bl9.a);
        encoderConfig.b(nda.class, il9.a);
        encoderConfig.b(jda.class, ExtensionRegistrar2.INSTANCE);
        encoderConfig.b(om9.class, jf8.a);
        encoderConfig.b(ep9.class, Qp7Codec.INSTANCE);
        encoderConfig.b(bp9.class, ui8.a);
        encoderConfig.b(wo9.class, ni8.a);
        encoderConfig.b(o1a.class, c29.a);
        encoderConfig.b(v1a.class, q29.a);
        encoderConfig.b(s1a.class, k29.a);
        encoderConfig.b(hv7.class, q78.a);
        encoderConfig.b(zu7.class, EncoderRegistrar2.INSTANCE);
        encoderConfig.b(e2a.class, t39.a);
        encoderConfig.b(r2a.class, n49.a);
        encoderConfig.b(i2a.class, z39.a);
        encoderConfig.b(n2a.class, g49.a);
        encoderConfig.b(dw7.class, l88.a);
        encoderConfig.b(yv7.class, q88.a);
        encoderConfig.b(tba.class, mi9.a);
        encoderConfig.b(hba.class, gi9.a);
        encoderConfig.b(bda.class, sk9.a);
        encoderConfig.b(eda.class, xk9.a);
        encoderConfig.b(p3a.class, b69.a);
        encoderConfig.b(v3a.class, m69.a);
        encoderConfig.b(s3a.class, f69.a);
        encoderConfig.b(t3a.class, j69.a);
        encoderConfig.b(xt9.class, kq8.a);
        encoderConfig.b(hx7.class, u98.a);
        encoderConfig.b(dx7.class, y98.a);
        encoderConfig.b(tt9.class, rp8.a);
        encoderConfig.b(it9.class, ep8.a);
        encoderConfig.b(t2a.class, s49.a);
        encoderConfig.b(a3a.class, c59.a);
        encoderConfig.b(w2a.class, x49.a);
        encoderConfig.b(qw7.class, v88.a);
        encoderConfig.b(jw7.class, a98.a);
        encoderConfig.b(uz9.class, tz8.a);
        encoderConfig.b(xz9.class, zz8.a);
        encoderConfig.b(b0a.class, f09.a);
        encoderConfig.b(iu7.class, s58.a);
        encoderConfig.b(du7.class, b68.a);
        encoderConfig.b(jz9.class, az8.a);
        encoderConfig.b(oz9.class, fz8.a);
        encoderConfig.b(yr2.class, oz8.a);
        encoderConfig.b(vt7.class, h58.a);
        encoderConfig.b(mt7.class, ProtoRegistrarQp7.INSTANCE);
        encoderConfig.b(d0a.class, k09.a);
        encoderConfig.b(g0a.class, q09.a);
        encoderConfig.b(i0a.class, w09.a);
        encoderConfig.b(vu7.class, j68.a);
        encoderConfig.b(nu7.class, h78.a);
        encoderConfig.b(cba.class, qh9.a);
        encoderConfig.b(yaa.class, wh9.a);
        encoderConfig.b(xu9.class, ks8.a);
        encoderConfig.b(hv9.class, zs8.a);
        encoderConfig.b(dv9.class, ss8.a);
        encoderConfig.b(kv9.class, ht8.a);
        encoderConfig.b(i6a.class, x99.a);
        encoderConfig.b(Checks.class, da9.a);
        encoderConfig.b(y08.class, ic8.a);
        encoderConfig.b(s08.class, pc8.a);
        encoderConfig.b(kca.class, rj9.a);
        encoderConfig.b(AndroidVersion.class, a99.a);
        encoderConfig.b(w5a.class, e99.a);
        encoderConfig.b(k08.class, tb8.a);
        encoderConfig.b(e08.class, ac8.a);
        encoderConfig.b(eba.class, ai9.a);
        encoderConfig.b(hz9.class, jw8.a);
        encoderConfig.b(cz9.class, ty8.a);
        encoderConfig.b(py9.class, ay8.a);
        encoderConfig.b(jy9.class, wx8.a);
        encoderConfig.b(ty9.class, gy8.a);
        encoderConfig.b(yy9.class, ny8.a);
        encoderConfig.b(ey9.class, rx8.a);
        encoderConfig.b(ux9.class, ew8.a);
        encoderConfig.b(cy9.class, jx8.a);
        encoderConfig.b(xx9.class, ex8.a);
        encoderConfig.b(e1a.class, n19.a);
        encoderConfig.b(hs9.class, wn8.a);
        encoderConfig.b(a1a.class, i19.a);
        encoderConfig.b(PageLoadData.class, PageLoadEventEncoder2.INSTANCE);
        encoderConfig.b(rr9.class, fn8.a);
        encoderConfig.b(xs9.class, zn8.a);
        encoderConfig.b(n7a.class, uc9.a);
        encoderConfig.b(nr9.class, rn8.a);
        encoderConfig.b(lr9.class, ln8.a);
        encoderConfig.b(m6a.class, ja9.a);
        encoderConfig.b(TimeoutHelper.class, hk9.a);
        encoderConfig.b(s6a.class, ta9.a);
        encoderConfig.b(p6a.class, oa9.a);
        encoderConfig.b(nca.class, ServiceDescriptorRegistrar.INSTANCE);
        encoderConfig.b(j18.class, vc8.a);
        encoderConfig.b(d18.class, ad8.a);
        encoderConfig.b(qca.class, bk9.a);
        encoderConfig.b(hr9.class, an8.a);
        encoderConfig.b(dr9.class, vm8.a);
        encoderConfig.b(zq9.class, qm8.a);
        encoderConfig.b(wq9.class, hm8.a);
        encoderConfig.b(rq9.class, nm8.a);
        encoderConfig.b(saa.class, eh9.a);
        encoderConfig.b(waa.class, lh9.a);
        encoderConfig.b(h9a.class, ef9.a);
        encoderConfig.b(w9a.class, wf9.a);
        encoderConfig.b(AdEventLogger.class, kf9.a);
        encoderConfig.b(m63.class, rg9.a);
        encoderConfig.b(y9a.class, ag9.a);
        encoderConfig.b(dc5.class, ah9.a);
        encoderConfig.b(kaa.class, vg9.a);
        encoderConfig.b(t9a.class, sf9.a);
        encoderConfig.b(p9a.class, nf9.a);
        encoderConfig.b(gaa.class, og9.a);
        encoderConfig.b(caa.class, gg9.a);
        encoderConfig.b(e9a.class, ze9.a);
        // These two classes take the e and d fields of rl7 rather than a field named a on their
        // own encoder class.
        encoderConfig.b(c9a.class, rl7.e);
        encoderConfig.b(z8a.class, rl7.d);
        encoderConfig.b(n8a.class, ud9.a);
        encoderConfig.b(x8a.class, ne9.a);
        encoderConfig.b(s8a.class, yd9.a);
        encoderConfig.b(e8a.class, fd9.a);
        encoderConfig.b(k8a.class, od9.a);
        encoderConfig.b(h8a.class, id9.a);
        encoderConfig.b(yba.class, ui9.a);
        encoderConfig.b(gca.class, bj9.a);
        encoderConfig.b(cca.class, xi9.a);
        encoderConfig.b(wba.class, pi9.a);
    }

    @Override
    public Object roundScaled(l03 reader, float f) throws bz2 {
        return Math.round(e13.d(reader) * f);
    }

    @Override
    public Object readFrom(FileInputStream fileInputStream) throws CorruptionException {
        try {
            xx2 json = xx2.d;
            byte[] b = ye9.b(fileInputStream);
            return (SessionConfigs) json.b(SessionConfigs.Companion.serializer(), new String(b, xi0.a));
        } catch (Exception e) {
            throw new CorruptionException("Cannot parse session configs", e);
        }
    }

    @Override
    public void writeTo(Object obj, pp3 output) throws IOException {
        byte[] bytes = xx2.d.c(SessionConfigs.Companion.serializer(), (SessionConfigs) obj).getBytes(xi0.a);
        ((FileOutputStream) output.b).write(bytes);
    }

    // The variant selects which measurement flag is read.
    @Override
    public Object getFlagValue() {
        // Variant 26 returns a Boolean, 27 and the default return a String, and 28 returns a Long,
        // so callers must cast by variant. The default branch serves every variant not named here,
        // that is 1 to 7 and 29.
        switch (this.variant) {
            case 26: {
                oj7 flags = (oj7) nj7.b.a.a;
                // Unboxes the stored Boolean and wraps it in a new Boolean object, so a null
                // stored value would raise NullPointerException here.
                return new Boolean(((Boolean) oj7.a.get()).booleanValue());
            }
            case 27: {
                // The 27, 28 and default branches each read op8.a and call mi7.b.get() before the
                // flag lookup, and both results are discarded.
                List list = op8.a;
                mi7.b.get();
                // Passes an index, the flag name and a default value to oi7.a.d and returns the
                // string that get() yields.
                return (String) oi7.a.d(78, "measurement.upload.url", "https://app-measurement.com/a").get();
            }
            case 28: {
                List list = op8.a;
                mi7.b.get();
                // The default here is 600000 milliseconds, which is ten minutes; this branch calls
                // c with a long default where the string branches call d.
                return (Long) oi7.a.c(48, "measurement.sgtm.upload.min_delay_after_background", 600000L).get();
            }
            default: {
                List list = op8.a;
                mi7.b.get();
                // Same lookup shape as variant 27, with a different index, name and default.
                return (String) oi7.a.d(8, "measurement.config.url_scheme", "https").get();
            }
        }
    }

    @Override
    public Object createPayload() {
        return new de7();
    }

    @Override
    public byte[] copyBytesOf(int offset, byte[] source, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(source, offset, copy, 0, length);
        return copy;
    }
}
