/*
 * Holds the outcome of one ad network adapter in final fields: adapter name, latency in
 * milliseconds, an optional error, a credentials Bundle and four ad source labels. withoutLatency
 * derives a copy with latency 0 and no error. equals and hashCode both cover all eight fields in
 * the same order, so equal results hash alike. toString renders the object as pretty-printed JSON
 * through Gson.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.libraries.ads.mobile.sdk.internal.util.AndroidBundleTypeAdapterFactory;

import java.util.Objects;

public final class AdNetworkResult {

    @JsonKey("Adapter")
    private final String adapterName;
    /**
     * Compared by value in equals; copies made by withoutLatency carry 0 here.
     */
    @JsonKey("Latency")
    private final long latencyMillis;
    /**
     * May be null: withoutLatency always stores null here, and hashCode folds a null error in as
     * 0.
     */
    @JsonKey("Error")
    private final AdapterError error;
    /**
     * Part of equality and the hash, so two results with different credential bundles never
     * compare equal.
     */
    @JsonKey("Credentials")
    private final Bundle credentials;
    @JsonKey("Ad Source Name")
    private final String adSourceName;
    @JsonKey("Ad Source ID")
    private final String adSourceId;
    @JsonKey("Ad Source Instance Name")
    private final String adSourceInstanceName;
    @JsonKey("Ad Source Instance ID")
    private final String adSourceInstanceId;

    public AdNetworkResult(String adapterName, long latencyMillis, AdapterError error,
                           Bundle credentials, String adSourceName,
                           String adSourceId, String adSourceInstanceName,
                           String adSourceInstanceId) {
        this.adapterName = adapterName;
        this.latencyMillis = latencyMillis;
        this.error = error;
        this.credentials = credentials;
        this.adSourceName = adSourceName;
        this.adSourceId = adSourceId;
        this.adSourceInstanceName = adSourceInstanceName;
        this.adSourceInstanceId = adSourceInstanceId;
    }

    /**
     * Keeps the name, credentials and all four ad source fields, but resets latency to 0 and drops
     * the error. A result with latency 250 and an error becomes one with latency 0 and a null
     * error.
     */
    public static AdNetworkResult withoutLatency(AdNetworkResult adNetworkResult) {
        return new AdNetworkResult(adNetworkResult.getAdapterName(), 0L, null,
                adNetworkResult.getCredentials(), adNetworkResult.getAdSourceName(),
                adNetworkResult.getAdSourceId(), adNetworkResult.getAdSourceInstanceName(),
                adNetworkResult.getAdSourceInstanceId());
    }

    public final AdapterError getError() {
        return this.error;
    }

    public final String getAdapterName() {
        return this.adapterName;
    }

    public final Bundle getCredentials() {
        return this.credentials;
    }

    public final String getAdSourceId() {
        return this.adSourceId;
    }

    public final String getAdSourceName() {
        return this.adSourceName;
    }

    public final String getAdSourceInstanceId() {
        return this.adSourceInstanceId;
    }

    public final String getAdSourceInstanceName() {
        return this.adSourceInstanceName;
    }

    public final long getLatencyMillis() {
        return this.latencyMillis;
    }

    /**
     * Identity is checked first as a shortcut; otherwise every field must match, in declaration
     * order, with the first mismatch returning false.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AdNetworkResult)) {
            return false;
        } else {
            AdNetworkResult adNetworkResult = (AdNetworkResult)other;
            if (!Intrinsics.areEqual(this.adapterName, adNetworkResult.adapterName)) {
                return false;
            } else if (this.latencyMillis != adNetworkResult.latencyMillis) {
                return false;
            } else if (!Intrinsics.areEqual(this.error, adNetworkResult.error)) {
                return false;
            } else if (!Intrinsics.areEqual(this.credentials, adNetworkResult.credentials)) {
                return false;
            } else if (!Intrinsics.areEqual(this.adSourceName, adNetworkResult.adSourceName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.adSourceId, adNetworkResult.adSourceId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.adSourceInstanceName, adNetworkResult.adSourceInstanceName)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.adSourceInstanceId, adNetworkResult.adSourceInstanceId);
            }
        }
    }

    /**
     * Each field is mixed into a running value, largely by multiplying by 31 and adding, in the
     * same field order equals uses.
     */
    @Override
    public final int hashCode() {
        int result = this.adapterName.hashCode();
        result = HashUtil.mixLong(result * 31, this.latencyMillis, 31);
        AdapterError currentError = this.error;
        int part;
        // A missing error contributes 0, so error-free results still hash without touching a null
        // reference.
        if (currentError == null) {
            part = 0;
        } else {
            part = currentError.hashCode();
        }

        result = (result + part) * 31;
        part = this.credentials.hashCode();
        part = (result + part) * 31;
        result = HashCombiner.combine(this.adSourceName, part);
        result = HashCombiner.combine(this.adSourceId, result);
        result = HashCombiner.combine(this.adSourceInstanceName, result);
        part = this.adSourceInstanceId.hashCode();
        return result + part;
    }

    /**
     * Builds a fresh Gson configuration on each call: a type adapter factory for Android Bundles
     * is registered so the credentials can be written, and pretty printing spreads the JSON over
     * several lines.
     */
    @Override
    public final String toString() {
        JsonConfig builder = new JsonConfig();
        builder.registerFactory(new AndroidBundleTypeAdapterFactory());
        NamingStrategy policy = NamingStrategy.STANDARD;
        Objects.requireNonNull(policy);
        builder.namingStrategy = policy; builder.prettyPrint = true;
        return new Gson(builder).toJson(this);
    }

}
