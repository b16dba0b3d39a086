/*
 * Immutable value wrapping a single boolean flag, whose equality, hash and text form depend only
 * on that flag and the exact class.
 */
package com.valrarix.notepad.event;

import java.util.Arrays;


public final class EventPreferenceImgPreview {

    private final boolean isEnable;

    public EventPreferenceImgPreview(boolean isEnable) {
        this.isEnable = isEnable;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal only when the other object has this exact class and the same flag value; null
        // yields false.
        return obj != null && getClass() == obj.getClass() && Arrays.equals(new Object[]{isEnable},
                new Object[]{((EventPreferenceImgPreview)obj).isEnable});
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so equal flags always hash
        // alike.
        return EventPreferenceImgPreview.class.hashCode() + 31 * Arrays.hashCode(new Object[]{isEnable});
    }

    public boolean isEnable() {
        return isEnable;
    }

    @Override
    public final String toString() {
        Object[] objArr = {isEnable};
        String[] strArr;
        if ("isEnable".length() != 0) {
            // The names split on ";" pair by index with the values in objArr, so both arrays must
            // keep the same order and length.
            strArr = "isEnable".split(";");
        } else {
            strArr = new String[0];
        }
        StringBuilder sb = new StringBuilder("EventPreferenceImgPreview[");
        for (int i = 0; i < strArr.length; i++) {
            sb.append(strArr[i]);
            sb.append("=");
            sb.append(objArr[i]);
            if (i != strArr.length - 1) {
                sb.append(", ");
            }
        }
        return sb.append("]").toString();
    }
}
