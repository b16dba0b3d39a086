/*
 * Reads one string from a preferences store named after the app's package. A missing context,
 * package name or value, or a blank value, all give null.
 */
package unnamed;

import android.content.Context;

public final class PlayerPrefsStore {
  public final IoDispatcher storage;

  public PlayerPrefsStore(IoDispatcher sharedPreferences) {
    this.storage = sharedPreferences;
  }

  public final String getPlayerPref(String key) {
    storage.getClass();

    String string;
    Context appContext = AppContext.applicationContext;
    if (appContext == null
        || (string = appContext.getPackageName()) == null
        || (string = PrefsReader.getString(string.concat(".v2.playerprefs"), key)) == null
        || Strings.isBlank(string)) {
      string = null;
    }

    return string;
  }
}
