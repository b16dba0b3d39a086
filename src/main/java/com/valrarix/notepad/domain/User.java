/*
 * Holds an account's identity, purchase and subscription details, device and messaging tokens and
 * storage size as a plain bean. Premium state comes from isPremium, isSimplePremium and the SKU
 * id. isPremium() accepts either flag, while isDrivePremium and isSubscriptionPremium split
 * premium users by whether the SKU id marks a lifetime or simple purchase. isSimplePremium also
 * falls back to a value saved through Prefs by setSimplePremium. Some methods read device-wide
 * state through NotepadApplication.getAppContext(), so that context must be available when they
 * run.
 */
package com.valrarix.notepad.domain;

import android.provider.Settings;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.utils.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class User {
    private String email;
    private String userId;
    private boolean isAutoRenewing;
    private boolean isPromoPremium;
    private long startTimeMillis;
    private String orderId;
    private String skuId;
    private List<String> tokenHistory;
    private long expiryTimeMillis;
    private boolean serverAcknowledge;
    private long autoResumeTimeMillis;
    private long purchaseTime;
    private long lastSubscriptionExpired;
    private long version;
    private List<FcmToken> fcmTokens;
    private boolean isPremium;
    private boolean isSimplePremium;
    private String purchaseToken;
    private Map<String, Long> deviceIds;
    private long storageSize;


    private long linkedPurchaseToken;

    /**
     * @return timestamp in milliseconds when subscription will auto-resume.
     */
    public long getAutoResumeTimeMillis() {
        return autoResumeTimeMillis;
    }

    /**
     * Replaces null with an empty map and returns the live map, as getFcmTokens does for its list.
     * getTokenHistory has no such fallback and returns null until it is set.
     */
    public Map<String, Long> getDeviceIds() {
        if (deviceIds == null) {
            deviceIds = new HashMap<>();
        }
        return deviceIds;
    }

    public String getEmail() {
        return email;
    }

    /**
     * @return timestamp milliseconds
     */
    public long getExpiryTimeMillis() {
        return expiryTimeMillis;
    }

    public List<FcmToken> getFcmTokens() {
        if (fcmTokens == null) {
            fcmTokens = new ArrayList<>();
        }
        return fcmTokens;
    }

    public long getLastSubscriptionExpired() {
        return lastSubscriptionExpired;
    }

    public long getLinkedPurchaseToken() {
        return linkedPurchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    /**
     * A null token reads as "", so callers can call string methods on the result; the field itself
     * stays null.
     */
    public String getPurchaseToken() {
        return purchaseToken == null ? "" : purchaseToken;
    }

    public String getSkuId() {
        return skuId;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public long getStorageSize() {
        return storageSize;
    }

    public List<String> getTokenHistory() {
        return tokenHistory;
    }

    public String getUserId() {
        return userId;
    }

    public long getVersion() {
        return version;
    }

    public boolean isAutoRenewing() {
        return isAutoRenewing;
    }

    /**
     * True for a simple purchase, or for a premium user whose SKU id contains "lifetime" or
     * "simple_". It reads the isSimplePremium field directly, not the saved-value fallback. For
     * example, with isPremium set, skuId "lifetime_x" gives true, while "monthly" or null gives
     * false.
     */
    public boolean isDrivePremium() {
        return isSimplePremium || (isPremium && getSkuId() != null && (getSkuId().contains("lifetime") || getSkuId().contains("simple_")));
    }

    /**
     * Reads the fields only, so a simple purchase known only from the saved value does not count
     * here.
     */
    public boolean isPremium() {
        return isPremium || isSimplePremium;
    }

    /**
     * Returns true whenever the device's "firebase.test.lab" system setting equals "true",
     * whatever the stored flag says.
     */
    public boolean isPromoPremium() {
        String firebaseTest = Settings.System.getString(NotepadApplication.getAppContext().getContentResolver(), "firebase.test.lab");
        if ("true".equals(firebaseTest)) {
            return true;
        }
        return isPromoPremium;
    }

    public boolean isServerAcknowledge() {
        return serverAcknowledge;
    }

    /**
     * Falls back to the "IS_SIMPLE_PREMIUM" value saved by setSimplePremium, defaulting to false.
     * The status therefore holds even when this object was built without the flag.
     */
    public boolean isSimplePremium() {
        if (isSimplePremium) {
            return true;
        }
        return Prefs.getFromPrefs(NotepadApplication.getAppContext(), "IS_SIMPLE_PREMIUM", false);
    }
    /**
     * Uses the opposite SKU test to isDrivePremium: premium, with a non-null SKU id that contains
     * neither "lifetime" nor "simple_" (for example "monthly"). Ignores isSimplePremium.
     */
    public boolean isSubscriptionPremium() {
        return isPremium && getSkuId()!=null && !getSkuId().contains("lifetime") && !getSkuId().contains("simple_");
    }

    public void setAutoRenewing(boolean autoRenewing) {
        isAutoRenewing = autoRenewing;
    }

    public void setAutoResumeTimeMillis(long autoResumeTimeMillis) {
        this.autoResumeTimeMillis = autoResumeTimeMillis;
    }

    public void setDeviceIds(Map<String, Long> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpiryTimeMillis(long expiryTimeMillis) {
        this.expiryTimeMillis = expiryTimeMillis;
    }

    public void setFcmTokens(List<FcmToken> fcmTokens) {
        this.fcmTokens = fcmTokens;
    }

    public void setLastSubscriptionExpired(long lastExpiredEvent) {
        this.lastSubscriptionExpired = lastExpiredEvent;
    }

    public void setLinkedPurchaseToken(long linkedPurchaseToken) {
        this.linkedPurchaseToken = linkedPurchaseToken;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public void setPromoPremium(boolean promoPremium) {
        isPromoPremium = promoPremium;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setServerAcknowledge(boolean serverAcknowledge) {
        this.serverAcknowledge = serverAcknowledge;
    }

    /**
     * Sets isPremium and isSimplePremium together and saves the value. Passing false therefore
     * also clears a premium flag set through setPremium.
     */
    public void setSimplePremium(boolean simplePremium) {
        isPremium = isSimplePremium = simplePremium;
        Prefs.saveToPrefs(NotepadApplication.getAppContext(), "IS_SIMPLE_PREMIUM", simplePremium);
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public void setStorageSize(long storageSize) {
        this.storageSize = storageSize;
    }

    public void setTokenHistory(List<String> tokenHistory) {
        this.tokenHistory = tokenHistory;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
