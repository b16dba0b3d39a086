/*
 * Callback that returns the summary text for a given Preference.
 */
package unnamed;

import androidx.preference.Preference;

public interface SummaryProvider {
    CharSequence provideSummary(Preference pref);
}
