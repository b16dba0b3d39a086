// Stand-in for com.google.android.material.timepicker.TimeModel: the picker's clock format, hour and
// minute, passed to MaterialTimePicker in its arguments ("TIME_PICKER_TIME_MODEL").
package com.google.android.material.timepicker;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeModel implements Parcelable {
    final int format;
    int hour;
    int minute;

    public TimeModel() { this(TimeFormat.CLOCK_12H); }
    public TimeModel(int format) { this(0, 0, format); }
    public TimeModel(int hour, int minute, int format) { this.hour = hour; this.minute = minute; this.format = format; }

    public int getHourOfDay() { return hour; }
    public int getMinute() { return minute; }
    public int getFormat() { return format; }

    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) { dest.writeInt(hour); dest.writeInt(minute); dest.writeInt(format); }
    public static final Creator<TimeModel> CREATOR = new Creator<TimeModel>() {
        @Override public TimeModel createFromParcel(Parcel in) { return new TimeModel(in.readInt(), in.readInt(), in.readInt()); }
        @Override public TimeModel[] newArray(int size) { return new TimeModel[size]; }
    };
}
