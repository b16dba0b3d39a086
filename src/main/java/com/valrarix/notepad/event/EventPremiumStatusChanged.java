package com.valrarix.notepad.event;

public class EventPremiumStatusChanged {
    private final boolean premium;

    public EventPremiumStatusChanged(boolean premium) {
        this.premium = premium;
    }

    public boolean isPremium() {
        return premium;
    }
}
