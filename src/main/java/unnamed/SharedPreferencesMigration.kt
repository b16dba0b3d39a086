/*
 * Adapts one SharedPreferences file to a migration step. transform decides whether migration is
 * needed, and invokeWith hands the action an accessor over the preferences and keys. reset then
 * removes the migrated keys. A null key set, chosen when the ALL_KEYS marker is passed, means
 * every key in the file.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

/** Migrates keys out of SharedPreferences and removes the migrated keys afterwards. */
class SharedPreferencesMigration(
    val context: Context,
    val preferencesName: String,
    keysToMigrate: Set<String>,
    val deleteMigratedKeys: AdsCoroutineTask<Any?, Boolean>,
    val migration: MigrationAction<Any, Any>,
) : ReflectiveInvoker<Any, Any> {
  /**
   * Opened lazily, so storage is first touched when a method runs.
   */
  private val preferences: SharedPreferences by
      lazy(
          ResultDispatchTask(
              9,
              context,
              preferencesName,
          )
      )

  // null stands for "all keys".
  val keysToMigrate: MutableSet<String>? =
      if (keysToMigrate === MigrationDefaults.ALL_KEYS) null else LinkedHashSet(keysToMigrate)

  override fun reset() {
    val editor = preferences.edit()
    keysToMigrate?.let { keysToMigrate ->
      for (key in keysToMigrate) {
        editor.remove(key)
      }
    }
        ?: editor.clear()

    // Only after a successful commit is the emptied file deleted and the key set cleared; on
    // failure the keys stay listed.
    if (editor.commit()) {
      if (preferences.getAll().isEmpty()) {
        SharedPreferencesCleaner.deleteSharedPreferences(context, preferencesName)
      }
      keysToMigrate?.clear()
    } else {
      ErrorReporter.reportError("Unable to delete migrated keys from SharedPreferences.")
    }
  }

  override suspend fun invokeWith(input: Any): Any {
    val copy =
        SharedPreferencesAccessor(
            preferences,
            keysToMigrate,
        )
    return migration.invoke(copy, input)
  }

  override suspend fun transform(t: Any?): Boolean {
    // Migration is needed only if deleteMigratedKeys returns true and a listed key still exists,
    // or, for all keys, the file is not empty.
    if (!deleteMigratedKeys.invoke(t)) {
      return false
    }
    return keysToMigrate?.any { keyToMigrate -> preferences.contains(keyToMigrate) }
        ?: preferences.getAll().isNotEmpty()
  }
}
