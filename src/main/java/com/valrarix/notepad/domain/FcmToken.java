/*
 * Holds a push token, the device id it belongs to and a lastActive time, with an empty constructor
 * and a full one plus plain getters and setters.
 */
package com.valrarix.notepad.domain;

public class FcmToken {
    private String token;
    private long lastActive;
    private String deviceId;

    public FcmToken() {
    }

    public FcmToken(String token, long lastActive, String deviceId) {
        this.token = token;
        this.lastActive = lastActive;
        this.deviceId = deviceId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getLastActive() {
        return lastActive;
    }

    public void setLastActive(long lastActive) {
        this.lastActive = lastActive;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
