// Stand-in for androidx.core.os.LocaleListCompat: hands on to android.os.LocaleList.
package androidx.core.os;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    private final LocaleList list;

    private LocaleListCompat(LocaleList list) { this.list = list; }

    public static LocaleListCompat wrap(LocaleList list) { return new LocaleListCompat(list); }

    public Locale get(int index) { return list.get(index); }
}
