/*
 * Holds twelve string key constants alongside a mutable set of eight boolean flags and two
 * note-count thresholds, each with a plain getter and setter. The class does no loading,
 * validation or synchronization itself. Its fields keep their Java defaults, false and 0, until a
 * setter runs, so a reader before any set sees every flag off and both thresholds at zero.
 */
package com.valrarix.notepad.ads;

public class RemoteConfigData {

    /**
     * Plain key strings; this class does not link any field to a key, so renaming a constant
     * changes nothing stored here.
     */
    public final static String EXIT_AD_ENABLED = "exit_ad_enabled";
    public final static String OLD_USERS_INTERSTITIAL_ENABLED = "old_user_interstitial_enabled";
    public final static String ALLOW_BANNER_ADS_AFTER_NOTES_COUNT = "allow_banner_ads_notes_count";
    public final static String ALLOW_INTERSTITIAL_ADS_AFTER_NOTES_COUNT = "allow_interstitial_ads_notes_count";
    public final static String OPEN_ADS_ENABLED_MAIN_ACTIVITY = "is_ads_on_open_enabled";
    public final static String OPEN_ADS_ENABLED_ALL_ACTIVITIES = "open_ads_all_activities_enabled";
    public final static String IS_NAV_VIEW_NEW_DESIGN = "is_new_nav_view_design";
    public final static String IS_NOTIFICATION_ACTION_ENABLED = "is_notification_action_enabled";
    public final static String IS_DAY_PLAN_ENABLED = "day_plans_enabled";
    public final static String REMOTE_DISABLE_ADS = "remote_disable_ads";
    public final static String APP_OPEN_COOLDOWN_SEC = "app_open_cooldown_sec";
    public final static String INTERSTITIAL_COOLDOWN_SEC = "interstitial_cooldown_sec";

    private boolean isNewNavViewDesign;
    private boolean isNotificationActionsEnabled;
    private boolean isDayPlanEnabled;
    private boolean disableAds;
    private boolean isOpenAdsEnabled;
    private boolean isOpenAdsAllActivitiesEnabled;
    private boolean exitAdEnabled;
    private boolean oldUsersAds;

    /**
     * Package-private, unlike the flags, so code in this package can read or write them directly
     * without going through the setters' long-to-int cast.
     */
    int adsAfterNotesCount;
    int bannerAdsAfterNotesCount;

    public boolean isNewNavViewDesign() {
        return isNewNavViewDesign;
    }

    public void setNewNavViewDesign(boolean newNavViewDesign) {
        isNewNavViewDesign = newNavViewDesign;
    }

    public boolean isNotificationActionsEnabled() {
        return isNotificationActionsEnabled;
    }

    public void setNotificationActionsEnabled(boolean notificationActionsEnabled) {
        isNotificationActionsEnabled = notificationActionsEnabled;
    }

    public boolean isDayPlanEnabled() {
        return isDayPlanEnabled;
    }

    public void setDayPlanEnabled(boolean dayPlanEnabled) {
        isDayPlanEnabled = dayPlanEnabled;
    }

    public boolean isDisableAds() {
        return disableAds;
    }

    public void setDisableAds(boolean disableAds) {
        this.disableAds = disableAds;
    }

    public boolean isOpenAdsEnabled() {
        return isOpenAdsEnabled;
    }

    public void setOpenAdsEnabled(boolean openAdsEnabled) {
        isOpenAdsEnabled = openAdsEnabled;
    }

    public boolean isExitAdEnabled() {
        return exitAdEnabled;
    }

    public void setExitAdEnabled(boolean exitAdEnabled) {
        this.exitAdEnabled = exitAdEnabled;
    }

    public boolean isOldUsersAds() {
        return oldUsersAds;
    }

    public void setOldUsersAds(boolean oldUsersAds) {
        this.oldUsersAds = oldUsersAds;
    }

    /**
     * Returns the interstitial threshold written by setAllowInterstitialAdsAfterNotesCount, even
     * though this getter's name leaves out the word Interstitial.
     */
    public int getAllowAdsAfterNotesCount() {
        return adsAfterNotesCount;
    }

    /**
     * Narrows the long to int by keeping its low 32 bits: 5L becomes 5, and 4,294,967,301L also
     * becomes 5.
     */
    public void setAllowInterstitialAdsAfterNotesCount(long adsAfterNotesCount) {
        this.adsAfterNotesCount = (int) adsAfterNotesCount;
    }

    public int getAllowBannerAdsAfterNotesCount() {
        return bannerAdsAfterNotesCount;
    }

    /**
     * Same narrowing as the interstitial setter; a negative long such as -1L stays -1.
     */
    public void setAllowBannerAdsAfterNotesCount(long bannerAdsAfterNotesCount) {
        this.bannerAdsAfterNotesCount = (int) bannerAdsAfterNotesCount;
    }

    public boolean isOpenAdsAllActivitiesEnabled() {
        return isOpenAdsAllActivitiesEnabled;
    }

    public void setOpenAdsAllActivitiesEnabled(boolean openAdsAllActivitiesEnabled) {
        isOpenAdsAllActivitiesEnabled = openAdsAllActivitiesEnabled;
    }
}
