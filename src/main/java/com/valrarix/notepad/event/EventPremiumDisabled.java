package com.valrarix.notepad.event;

public class EventPremiumDisabled {
}
