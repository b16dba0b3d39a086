package com.valrarix.notepad.event;

public class EventPremiumSubscriptionStatusChanged {
    private final boolean premium;

    public EventPremiumSubscriptionStatusChanged(boolean premium) {
        this.premium = premium;
    }

    public boolean isPremium() {
        return premium;
    }
}
