/*
 * Keeps track of which notes have a pending AlarmManager reminder, and arms or cancels the
 * matching broadcasts to AlarmReceiver. There are two parallel sets of static tables, one for
 * regular reminders and one for snoozes. Each set maps a note id to a numeric request code and to
 * a trigger time in epoch milliseconds, and also holds the codes in use. Every change is written
 * to preferences as JSON, and the tables are reloaded once when the singleton is first created,
 * unless the device booted recently. setReminder picks a free code, records it, arms the alarm and
 * then drops entries whose time has passed; the static setNextRepeatedReminder instead computes a
 * note's next occurrence and hands the updated note to the note service.
 */
package com.valrarix.notepad.alarm;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.core.noteManager.updateRequest.UpdateNoteRequest;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.UserAction;
import com.valrarix.notepad.utils.Prefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AndroidApiCompat2;

public class ReminderManager {

    private static final String TAG = "ReminderManager";

    private static ReminderManager instance;

    /**
     * Fetched lazily from the first Context passed to setReminder, cancelReminder or
     * cancelSnoozeReminder, then reused by all of them.
     */
    private static AlarmManager alarmManager;

    /**
     * Maps a note id to the request code of its regular alarm. The code is what tells two alarms
     * apart, because their intents otherwise differ only in extras, which PendingIntent matching
     * ignores.
     */
    private final static Map<String, Integer> remindersMap = new ConcurrentHashMap<>();
    private final static Map<String, Long> timesMillis = new ConcurrentHashMap<>();
    /**
     * Codes in use by regular alarms. generateId checks this together with snoozeIds, so a snooze
     * alarm never shares a code with any regular alarm.
     */
    private final static Set<Integer> ids = new HashSet<>();

    /**
     * The same three tables for snooze alarms, persisted under their own preference keys.
     */
    private final static Map<String, Integer> snoozeMap = new ConcurrentHashMap<>();
    private final static Map<String, Long> snoozeMillis = new ConcurrentHashMap<>();
    private final static Set<Integer> snoozeIds = new HashSet<>();

    private ReminderManager() {
        Log.d(TAG, "New Reminder manager");
    }

    /**
     * Drops entries whose trigger time is already past, through fired and snoozeFired, so each
     * removal is also persisted. Removing from a ConcurrentHashMap while walking its key set is
     * allowed because the iterator is weakly consistent.
     */
    private void cleanUpInactiveReminders() {
        long currentTimeMillis = System.currentTimeMillis();
        for (String noteId : timesMillis.keySet()) {
            if (timesMillis.get(noteId) < currentTimeMillis) {
                fired(noteId);
            }
        }
        for (String noteId : snoozeMillis.keySet()) {
            if (snoozeMillis.get(noteId) < currentTimeMillis) {
                snoozeFired(noteId);
            }
        }
    }

    /**
     * Returns the smallest code from 1 to 64,999 that neither set holds. For example, with regular
     * codes {1, 2} and snooze codes {3} it returns 4; if every code is taken it returns 0.
     */
    private int generateId() {
        for (int i = 1; i < 65_000; i++) {
            if (!ids.contains(i) && !snoozeIds.contains(i)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Double-checked creation: the second null test inside the lock stops two threads that both
     * saw null from each building an instance, and readFromMemory runs only for the one instance
     * created.
     */
    public static ReminderManager getInstance() {
        Log.d(TAG, "Get instance");
        ReminderManager localInstance = instance;
        if (localInstance == null) {
            synchronized (ReminderManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new ReminderManager();
                    instance.readFromMemory();
                }
            }
        }
        return localInstance;
    }

    private void readFromMemory() {
        // Alarms held by AlarmManager do not survive a reboot, so within ten minutes of boot the
        // saved regular-reminder tables are wiped instead of loaded, and the in-memory tables stay
        // empty. Snooze data is not read in this branch either.
        if (SystemClock.elapsedRealtime() < 600_000) { // If device has been restarted in the last 10 minutes
            Log.d(TAG, "Clean after reboot");
            cleanAfterReboot();
        } else {
            // Reminders
            String json = Prefs.getFromPrefs(NotepadApplication.getAppContext(), "KEY_ACTIVE_REMINDERS", "");
            String jsonTimes = Prefs.getFromPrefs(NotepadApplication.getAppContext(), "KEY_TIMES_REMINDERS", "");

            Log.d(TAG, json);

            // An empty string is both the default for a missing key and what cleanAfterReboot
            // writes, so either case leaves the tables empty. Loaded entries are merged in, and
            // the code set is rebuilt from the map values rather than stored separately.
            if (!json.equals("")) {
                Gson gson = new Gson();
                Type mapType = new TypeToken<ConcurrentHashMap<String, Integer>>() {
                }.getType();
                Map<String, Integer> notesMap = gson.fromJson(json, mapType);
                remindersMap.putAll(notesMap);
                ids.addAll(remindersMap.values());
            }

            if (!jsonTimes.equals("")) {
                Gson gson = new Gson();
                Type mapType = new TypeToken<ConcurrentHashMap<String, Long>>() {
                }.getType();
                Map<String, Long> noteMap = gson.fromJson(jsonTimes, mapType);
                timesMillis.putAll(noteMap);
            }

            // Snoozes, saved by saveSnoozeIds
            String snoozeJson = Prefs.getFromPrefs(NotepadApplication.getAppContext(), "KEY_ACTIVE_SNOOZE_REMINDERS", "");
            String snoozeJsonTimes = Prefs.getFromPrefs(NotepadApplication.getAppContext(), "KEY_TIMES_SNOOZE_REMINDERS", "");
            if (!snoozeJson.equals("")) {
                snoozeMap.putAll(new Gson().<Map<String, Integer>>fromJson(snoozeJson, new TypeToken<ConcurrentHashMap<String, Integer>>() {
                }.getType()));
                snoozeIds.addAll(snoozeMap.values());
            }
            if (!snoozeJsonTimes.equals("")) {
                snoozeMillis.putAll(new Gson().<Map<String, Long>>fromJson(snoozeJsonTimes, new TypeToken<ConcurrentHashMap<String, Long>>() {
                }.getType()));
            }
        }
    }

    /**
     * Rewrites both whole tables as JSON on each call, so the saved copy mirrors the current maps;
     * readFromMemory reads these same keys back.
     */
    private void saveIds() {
        synchronized (remindersMap) {
            Prefs.saveToPrefs(NotepadApplication.getAppContext(), "KEY_ACTIVE_REMINDERS", new Gson().toJson(remindersMap));
        }
        synchronized (timesMillis) {
            Prefs.saveToPrefs(NotepadApplication.getAppContext(), "KEY_TIMES_REMINDERS", new Gson().toJson(timesMillis));
        }
    }

    private void saveSnoozeIds() {
        synchronized (snoozeMap) {
            Prefs.saveToPrefs(NotepadApplication.getAppContext(), "KEY_ACTIVE_SNOOZE_REMINDERS", new Gson().toJson(snoozeMap));
        }
        synchronized (snoozeMillis) {
            Prefs.saveToPrefs(NotepadApplication.getAppContext(), "KEY_TIMES_SNOOZE_REMINDERS", new Gson().toJson(snoozeMillis));
        }
    }

    /**
     * Moves a repeating note's reminder to its first occurrence strictly after now, counted from
     * the initial reminder, and marks the task not done. Types other than 1 to 4 return without
     * touching the note. Monthly and yearly steps use Calendar arithmetic, so adding a month to 31
     * January gives the last day of February, and later steps continue from that clamped date.
     */
    public static void setNextRepeatedReminder(Note selectedNote, NotesStorage notesStorage) {
        Log.d(TAG, "Setting next reminder for " + selectedNote.getTitle());
        long currentTimeMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedNote.getInitialReminder());
        long delta = 0;
        switch (selectedNote.getReminderRepeatType()) {
            case 1: { // Daily
                delta = 86_400_000; // 24 hours
                break;
            }
            case 2: { // Weekly
                delta = 604_800_000; // 24 hours * 7
                break;
            }
            case 3: { // Monthly
                while (calendar.getTimeInMillis() <= currentTimeMillis) {
                    calendar.add(Calendar.MONTH, 1);
                }
                break;
            }
            case 4: { // Yearly
                while (calendar.getTimeInMillis() <= currentTimeMillis) {
                    calendar.add(Calendar.YEAR, 1);
                }
                break;
            }
            default: {
                return;
            }
        }

        // Daily and weekly steps add calendar days (1 or 7, from delta divided by one day) rather
        // than raw milliseconds, so the wall-clock time stays fixed across daylight-saving
        // changes. Example: a daily reminder first set for 09:00 three days ago and checked at
        // 10:00 today advances four days, to 09:00 tomorrow.
        if (selectedNote.getReminderRepeatType() == 1 || selectedNote.getReminderRepeatType() == 2) { // For daily and weekly

            while (calendar.getTimeInMillis() <= currentTimeMillis) {
                calendar.add(Calendar.DAY_OF_MONTH, (int) (delta / 86_400_000));
            }
        }

        long newReminderTime = calendar.getTimeInMillis();
        selectedNote.setReminder(
                newReminderTime
        );

        selectedNote.setTaskDone(false);

        selectedNote.setCurrentReminder(newReminderTime);

        // The note is saved through the note service with the auto-reschedule action; this method
        // does not arm an alarm itself.
        NoteManagerService.getInstance().updateNoteByUser(
                new UpdateNoteRequest(selectedNote.getId(), selectedNote, UserAction.REMINDER_AUTO_RESCHEDULE)
        );

        Log.d(TAG, "Next reminder set for " + selectedNote.getTitle() + " at " + new Date(newReminderTime));
    }

    /**
     * The intent is rebuilt exactly as setReminder builds it, so the PendingIntent with the stored
     * code matches the armed one. If the note has no regular entry, nothing changes and no cancel
     * call is made. Otherwise the entry and its code are removed and the tables saved before the
     * alarm is cancelled.
     */
    public synchronized void cancelReminder(Context context, String pinCodeModelId, String title, String body, long startTime) {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("NOTE_ID", pinCodeModelId);
        intent.putExtra("TITLE", title);
        intent.putExtra("BODY", body);

        if (remindersMap.containsKey(pinCodeModelId) && remindersMap.get(pinCodeModelId) != null) {
            Integer id = remindersMap.get(pinCodeModelId);
            if (id == null) {
                id = 0;
            }
            remindersMap.remove(pinCodeModelId);
            timesMillis.remove(pinCodeModelId);
            ids.remove(id);
            saveIds();
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Snooze counterpart of cancelReminder. It does not save the snooze tables itself; setReminder
     * does that right after calling it.
     */
    public synchronized void cancelSnoozeReminder(Context context, String pinCodeModelId, String title, String body, long startTime) {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("NOTE_ID", pinCodeModelId);
        intent.putExtra("TITLE", title);
        intent.putExtra("BODY", body);

        if (snoozeMap.containsKey(pinCodeModelId) && snoozeMap.get(pinCodeModelId) != null) {
            Integer id = snoozeMap.get(pinCodeModelId);
            if (id == null) {
                id = 0;
            }
            snoozeMap.remove(pinCodeModelId);
            snoozeMillis.remove(pinCodeModelId);
            snoozeIds.remove(id);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Blanks only the saved regular-reminder keys, which readFromMemory then treats as absent; the
     * in-memory tables and the snooze keys are left as they are.
     */
    public synchronized void cleanAfterReboot() {
        Log.d(TAG, "Clean up reminders after reboot");
        Prefs.saveToPrefs(NotepadApplication.getAppContext(), "KEY_ACTIVE_REMINDERS", "");
        Prefs.saveToPrefs(NotepadApplication.getAppContext(), "KEY_TIMES_REMINDERS", "");
    }

    /**
     * Forgets a note's regular entry once its time has passed. An unknown id is harmless: remove
     * returns null, and removing null from the code set changes nothing.
     */
    public void fired(String id) {
        Log.d(TAG, "Reminder :: Fired :: " + id);
        Integer genId = remindersMap.remove(id);
        ids.remove(genId);

        timesMillis.remove(id);
        saveIds();
    }

    /**
     * True only when the note has a recorded code and the system still holds a matching
     * PendingIntent. FLAG_NO_CREATE makes getBroadcast return null instead of creating one.
     */
    public synchronized boolean isAlarmActive(Context context, String pinCodeModelId, String title, String body) {
        int intent = 0;
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.putExtra("NOTE_ID", pinCodeModelId);
        alarmIntent.putExtra("TITLE", title);
        alarmIntent.putExtra("BODY", body);

        Integer id = remindersMap.get(pinCodeModelId);
        if (id == null) {
            return false;
        } else {
            intent = id;
        }

        return PendingIntent.getBroadcast(context, intent, alarmIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null;
    }

    public synchronized void setReminder(Context context, String pinCodeModelId, String title, String body, long startTime, boolean isSnooze) {
        // Times at or before now are ignored, which also stops cleanUpInactiveReminders at the end
        // from removing the entry just added.
        if (startTime <= System.currentTimeMillis()) {
            return;
        }

        Log.d(TAG, "Reminder :: isSnooze : " + isSnooze + "|| set reminder for " + title + " at " + new Date(startTime));

        Long oldTime = timesMillis.get(pinCodeModelId);
        if (oldTime == null) {
            oldTime = 0L;
        }

        // A regular entry already set for exactly this time ends the call, even for a snooze
        // request. Otherwise any existing entry of the same kind is cancelled first, so each note
        // has at most one regular and one snooze alarm.
        if (remindersMap.containsKey(pinCodeModelId) && oldTime == startTime) {
            Log.d(TAG, "Reminder :: Already set for this time");
            return;
        } else if (!isSnooze && remindersMap.containsKey(pinCodeModelId)) {
            Log.d(TAG, "Reminder :: Already set but time is different");
            cancelReminder(context, pinCodeModelId, title, body, startTime);
        } else if (isSnooze && snoozeMap.containsKey(pinCodeModelId)) {
            Log.d(TAG, "Reminder :: Snooze Already set but time is different");
            cancelSnoozeReminder(context, pinCodeModelId, title, body, startTime);
        }

        Log.d(TAG, "Reminder set for " + title);

        // Notification channels exist from Android O on, and creating a channel that already
        // exists is allowed, so this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = AndroidApiCompat2.createReminderChannel();
            notificationManager.createNotificationChannel(notificationChannel);
        }

        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("NOTE_ID", pinCodeModelId);
        intent.putExtra("TITLE", title);
        intent.putExtra("BODY", body);

        // The cancel above has already freed the old code, so that same code may be handed out
        // again here.
        int id = generateId();
        if (isSnooze) {
            snoozeMap.put(pinCodeModelId, id);
        } else {
            remindersMap.put(pinCodeModelId, id);
        }

        if (isSnooze) {
            snoozeMillis.put(pinCodeModelId, startTime);
            snoozeIds.add(id);
            saveSnoozeIds();

            Log.d(TAG, "Reminder :: Snooze Id " + id + " for note id " + pinCodeModelId);
        } else {
            timesMillis.put(pinCodeModelId, startTime);
            ids.add(id);
            saveIds();

            Log.d(TAG, "Reminder :: Id " + id + " for note id " + pinCodeModelId);
        }

        // FLAG_UPDATE_CURRENT replaces the extras of any existing PendingIntent with the same
        // code, so the title and body delivered are the latest ones.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // From Android S on, exact alarms may be denied. Without that permission the inexact set
        // is used, and the system may deliver the alarm later than startTime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            if (alarmManager.canScheduleExactAlarms()) {
                Log.d(TAG, "Reminder :: Schedule exact alarms at " + new Date(startTime));
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
            } else {
                Log.d(TAG, "Reminder :: Can't schedule exact alarms");
                alarmManager.set(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
            }

        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
        }

        // Runs after the new entry is stored. Since startTime is in the future the new entry
        // survives, while stale entries from past alarms are removed.
        cleanUpInactiveReminders();
    }

    /**
     * Snooze counterpart of fired, equally tolerant of ids that have no entry.
     */
    public void snoozeFired(String id) {
        Log.d(TAG, "Reminder :: Snooze Fired :: " + id);
        Integer genId = snoozeMap.remove(id);
        snoozeIds.remove(genId);
        snoozeMillis.remove(id);
        saveSnoozeIds();
    }
}
