/*
 * Robolectric tests for the reminder flow. A note stored through NotesStorage gets an AlarmManager
 * entry aimed at AlarmReceiver. The test pulls that entry's saved broadcast from the shadow,
 * cancels the entry and hands the broadcast to the receiver by hand, then drives the
 * notification's buttons through SnoozeReceiver. Storage, the note managers and ReminderManager
 * keep static state, so setUp wipes it by reflection before every test, and some tests wipe parts
 * of it again midway to act as a process restart. Other tests cover reboot re-arming, the day plan
 * alarm, the sync alarm, the control panel notification and unique WorkManager work.
 */
package com.valrarix.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.work.WorkManager;

import com.valrarix.easy.notification.reminder.DayPlansReminder;
import com.valrarix.easy.notification.reminder.DayPlansReminderReceiver;
import com.valrarix.easy.notification.reminder.util.NotificationUtil;
import com.valrarix.notepad.alarm.AlarmReceiver;
import com.valrarix.notepad.alarm.BootReceiver;
import com.valrarix.notepad.alarm.ReminderManager;
import com.valrarix.notepad.alarm.SnoozeReceiver;
import com.valrarix.notepad.alarm.SyncAlarmReceiver;
import com.valrarix.notepad.alarm.reminderWorkManager.ReminderSetup;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.noteManager.FreeNoteManager;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.Type;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Reminders: the alarm a note's reminder sets, its notification and buttons, repeats, reboot, snooze, day plan, sync alarm. */
@RunWith(RobolectricTestRunner.class)
public class TasksReminderTest {
    private Application app;
    /**
     * Shadow of the application's AlarmManager, fetched anew in each setUp and read for every
     * scheduled alarm the code under test sets.
     */
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The singletons are cleared first, so no note storage from a previous test feeds
        // ReminderManager's state.
        resetSingletons();
        // Nulls the static instance and alarmManager of ReminderManager, so neither object from an
        // earlier test stays in place.
        reset(ReminderManager.class, "instance");
        reset(ReminderManager.class, "alarmManager");
        // These maps and sets are static, since they are read with get(null), so nulling the
        // instance above leaves them intact; each is emptied in place instead.
        for (String map : new String[]{"remindersMap", "timesMillis", "snoozeMap", "snoozeMillis"}) {
            ((Map<?, ?>) field(ReminderManager.class, map).get(null)).clear();
        }
        ((Set<?>) field(ReminderManager.class, "ids").get(null)).clear();
        ((Set<?>) field(ReminderManager.class, "snoozeIds").get(null)).clear();
        // Past the first ten minutes after boot, so stored reminder codes are read back.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(11));
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // The real NotificationManager is kept and wrapped with shadowOf only where a test
        // inspects posted notifications.
        notifications = app.getSystemService(NotificationManager.class);
    }

    /** The storage, note managers and user are process singletons; each test is a fresh process. */
    static void resetSingletons() throws Exception {
        // The service is terminated first, then each cached static reference is nulled.
        // TasksTabTest calls this too, which is why it is package-visible and static.
        NoteManagerService.TERMINATE("CONFIRM");
        reset(NotesStorage.class, "INSTANCE");
        reset(FreeNoteManager.class, "INSTANCE");
        reset(FolderManager.class, "INSTANCE");
        reset(UserManager.class, "userManager");
    }

    /** The reminder alarms (the app also keeps a sync alarm). */
    private List<ShadowAlarmManager.ScheduledAlarm> reminderAlarms() {
        // Keeps only alarms whose saved intent names AlarmReceiver explicitly. Listener alarms
        // (null operation), intents without a component, and alarms aimed at other receivers such
        // as SyncAlarmReceiver are all dropped, so counts reflect reminders alone.
        List<ShadowAlarmManager.ScheduledAlarm> result = new java.util.ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent i = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (i != null && i.getComponent() != null && AlarmReceiver.class.getName().equals(i.getComponent().getClassName())) {
                result.add(alarm);
            }
        }
        return result;
    }

    /**
     * Builds assertion text such as " [component action noteId at triggerMs]" per alarm, printing
     * "listener" when the alarm has no PendingIntent, so a failed count shows what was actually
     * scheduled.
     */
    private static String describe(List<ShadowAlarmManager.ScheduledAlarm> scheduled) {
        StringBuilder sb = new StringBuilder();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            Intent i = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            sb.append(" [").append(i == null ? "listener" : i.getComponent() + " " + i.getAction() + " " + i.getStringExtra("NOTE_ID"))
                    .append(" at ").append(alarm.getTriggerAtMs()).append(']');
        }
        return sb.toString();
    }

    private static Field field(Class<?> c, String name) throws Exception {
        // getDeclaredField finds only fields declared on c itself, not inherited ones;
        // setAccessible opens private fields for the reads and writes below.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void reset(Class<?> c, String name) throws Exception {
        // The null receiver works only for static fields; an instance field would make set throw.
        field(c, name).set(null, null);
    }

    /**
     * Builds a plain note in the "_main" folder. reminder, initialReminder and currentReminder all
     * get the same time. repeat goes to reminderRepeatType: the tests pass 0 for a one-off
     * reminder and 1 for a daily one.
     */
    private static Note note(String id, String title, long reminder, int repeat) {
        Note n = new Note();
        n.setId(id);
        n.setTitle(title);
        n.setBody(new Body("milk", "milk", Type.NOTE, false, 16, 0, 0, new HashMap<>()));
        n.setType(Type.NOTE);
        n.setStatus(Status.NORMAL);
        n.setFolderId("_main");
        n.setColor(-1);
        n.setReminder(reminder);
        n.setInitialReminder(reminder);
        n.setCurrentReminder(reminder);
        n.setReminderRepeatType(repeat);
        return n;
    }

    /** Stores the note (which arms its alarm) and returns the alarm's broadcast, as AlarmManager would send it. */
    private Intent storeAndTakeAlarm(Note n) {
        NotesStorage.getInstance(app).addOrUpdate(n);
        // Exactly one reminder alarm must exist right after storing. More would mean a duplicate;
        // none would mean the store did not arm it.
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = reminderAlarms();
        assertEquals("no alarm for the reminder", 1, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled.get(0);
        // The alarm is cancelled before the test fires it by hand, so later counts of
        // reminderAlarms see only alarms set afterwards. The snooze test's count of one depends on
        // this.
        app.getSystemService(AlarmManager.class).cancel(alarm.operation);
        // The alarm's trigger must be the exact millisecond stored as the note's reminder.
        assertEquals(n.getReminder(), alarm.getTriggerAtMs());
        return shadowOf(alarm.operation).getSavedIntent();
    }

    @Test
    public void reminderFiresNotificationWithSnoozeAndDoneButtons() {
        // One minute ahead, so the reminder lies in the future when stored.
        Intent fired = storeAndTakeAlarm(note("rem-1", "Buy", System.currentTimeMillis() + 60_000, 0));

        new AlarmReceiver().onReceive(app, fired);

        // The reminder notification is looked up under the note id's hashCode.
        Notification posted = shadowOf(notifications).getNotification("rem-1".hashCode());
        assertNotNull("reminder notification not posted", posted);
        // Posted on a channel that exists, or Android 8+ shows nothing.
        assertNotNull(notifications.getNotificationChannel(posted.getChannelId()));
        // Order matters: the first two actions are the two snooze choices and the third marks the
        // task done.
        assertEquals(3, posted.actions.length);
        assertEquals(app.getString(R.string.moment_popup_snooze1), posted.actions[0].title.toString());
        assertEquals(app.getString(R.string.moment_popup_snooze3), posted.actions[1].title.toString());
        assertEquals(app.getString(R.string.task_mark_as_done), posted.actions[2].title.toString());
    }

    @Test
    public void snoozeCancelsTheNotificationAndSetsOneAlarmQuarterHourLater() {
        Intent fired = storeAndTakeAlarm(note("rem-2", "Call", System.currentTimeMillis() + 60_000, 0));
        new AlarmReceiver().onReceive(app, fired);

        // Taken just before snoozing, so a trigger of at least before + 900 000 ms proves a full
        // 15-minute delay.
        long before = System.currentTimeMillis();
        new SnoozeReceiver().onReceive(app, new Intent(SnoozeReceiver.ACTION_SNOOZE_15_MIN).putExtra("NOTE_ID", "rem-2"));

        assertNull(shadowOf(notifications).getNotification("rem-2".hashCode()));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = reminderAlarms();
        assertEquals("one snooze, one alarm:" + describe(scheduled), 1, scheduled.size());
        assertTrue(scheduled.get(0).getTriggerAtMs() >= before + 15 * 60_000);
        // The snooze also rewrites the stored reminder to the snooze time, so the note and the
        // alarm agree.
        assertEquals(scheduled.get(0).getTriggerAtMs(), NotesStorage.getInstance(app).getNote("rem-2").getReminder());
    }

    @Test
    public void repeatingReminderReArmsForTheNextDay() {
        // One second in the past. The receiver is called with a hand-built intent carrying only
        // NOTE_ID instead of a captured alarm.
        long due = System.currentTimeMillis() - 1_000;
        NotesStorage.getInstance(app).addOrUpdate(note("rem-6", "Walk", due, 1));

        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class).putExtra("NOTE_ID", "rem-6"));

        assertNotNull(shadowOf(notifications).getNotification("rem-6".hashCode()));
        // With repeat type 1, the next reminder is the old due time plus 86 400 000 ms (one day),
        // not now plus a day.
        assertEquals(due + 86_400_000L, NotesStorage.getInstance(app).getNote("rem-6").getReminder());
        boolean armed = false;
        // All scheduled alarms are scanned, not only reminderAlarms, so the check matches on
        // trigger time alone.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            armed |= alarm.getTriggerAtMs() == due + 86_400_000L;
        }
        assertTrue("next day's alarm not set", armed);
    }

    @Test
    public void markDoneButtonCompletesTheTask() {
        Intent fired = storeAndTakeAlarm(note("rem-7", "Pay", System.currentTimeMillis() + 60_000, 0));
        new AlarmReceiver().onReceive(app, fired);

        // The done action goes through the same SnoozeReceiver as snoozing.
        new SnoozeReceiver().onReceive(app, new Intent(SnoozeReceiver.ACTION_MARK_AS_DONE).putExtra("NOTE_ID", "rem-7"));

        assertNull(shadowOf(notifications).getNotification("rem-7".hashCode()));
        assertTrue(NotesStorage.getInstance(app).getNote("rem-7").isTaskDone());
    }

    @Test
    public void snoozeOfRepeatingReminderSurvivesProcessRestart() throws Exception {
        // A daily reminder one hour ahead is snoozed before it fires, so both the original alarm
        // and the snooze alarm are expected (two alarms).
        Note daily = note("rem-3", "Pills", System.currentTimeMillis() + 3_600_000, 1);
        NotesStorage.getInstance(app).addOrUpdate(daily);
        new SnoozeReceiver().onReceive(app, new Intent(SnoozeReceiver.ACTION_SNOOZE_15_MIN).putExtra("NOTE_ID", "rem-3"));
        assertEquals(describe(reminderAlarms()), 2, reminderAlarms().size());

        // A new process reads the stored codes; a new reminder must not take the snooze's code.
        reset(ReminderManager.class, "instance");
        ((Map<?, ?>) field(ReminderManager.class, "snoozeMap").get(null)).clear();
        ((Map<?, ?>) field(ReminderManager.class, "remindersMap").get(null)).clear();
        ((Set<?>) field(ReminderManager.class, "snoozeIds").get(null)).clear();
        ((Set<?>) field(ReminderManager.class, "ids").get(null)).clear();
        // A different note two hours ahead. If it reused a code already held by the snooze, its
        // PendingIntent would match and replace that alarm, and the count would stay at two.
        ReminderManager.getInstance().setReminder(app, "rem-4", "Other", "", System.currentTimeMillis() + 7_200_000, false);

        assertEquals("the snooze alarm was replaced:" + describe(reminderAlarms()), 3, reminderAlarms().size());
    }

    @Test
    public void reminderClearedAndSetAgainAfterProcessRestartIsArmed() throws Exception {
        long at = System.currentTimeMillis() + 3_600_000;
        Note n = note("rem-8", "Gym", at, 0);
        NotesStorage.getInstance(app).addOrUpdate(n);
        // Storing the note again with reminder 0 must cancel its alarm, as the empty check below
        // asserts.
        n.setReminder(0);
        NotesStorage.getInstance(app).addOrUpdate(n);
        assertTrue(describe(reminderAlarms()), reminderAlarms().isEmpty());

        // A new process reads the stored reminders back.
        resetSingletons();
        reset(ReminderManager.class, "instance");
        ((Map<?, ?>) field(ReminderManager.class, "remindersMap").get(null)).clear();
        ((Map<?, ?>) field(ReminderManager.class, "timesMillis").get(null)).clear();
        ((Set<?>) field(ReminderManager.class, "ids").get(null)).clear();
        n.setReminder(at);
        NotesStorage.getInstance(app).addOrUpdate(n);

        assertEquals("the reminder set again has no alarm:" + describe(reminderAlarms()), 1, reminderAlarms().size());
    }

    @Test
    public void bootReArmsFutureReminders() {
        // Ten minutes ahead, so it is still in the future when the boot receiver runs.
        long at = System.currentTimeMillis() + 600_000;
        NotesStorage.getInstance(app).addOrUpdate(note("rem-5", "Boot", at, 0));
        // A reboot drops every alarm and the codes kept for them.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Every alarm is cancelled, sync alarms included, so only BootReceiver can put the
            // reminder back.
            app.getSystemService(AlarmManager.class).cancel(alarm.operation);
        }
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        ((Map<?, ?>) fieldUnchecked("remindersMap")).clear();
        ((Map<?, ?>) fieldUnchecked("timesMillis")).clear();
        ((Set<?>) fieldUnchecked("ids")).clear();

        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        boolean rearmed = false;
        // Any alarm at exactly the stored time counts as the re-armed reminder.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            rearmed |= alarm.getTriggerAtMs() == at;
        }
        assertTrue(rearmed);
    }

    private static Object fieldUnchecked(String name) {
        try {
            return field(ReminderManager.class, name).get(null);
        } catch (Exception e) {
            // Reflection failures become an AssertionError, which fails the test with the cause
            // attached.
            throw new AssertionError(e);
        }
    }

    @Test
    public void controlPanelNotificationOffersNewNoteAndNewList() {
        NotesNotificationPanel.createNotification(app);

        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        // The panel notification must carry FLAG_ONGOING_EVENT, so the user cannot swipe it away.
        assertTrue((shown.get(0).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertNotNull(notifications.getNotificationChannel(shown.get(0).getChannelId()));

        NotesNotificationPanel.cancelNotification(app);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void dayPlanReminderIsArmedDailyAt20AndPostsOnTheChannelSettingsCheck() {
        new DayPlansReminder().runEveningReminders(app);
        ShadowAlarmManager.ScheduledAlarm daily = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent i = shadowOf(alarm.operation).getSavedIntent();
            // If several alarms target DayPlansReminderReceiver, the last one in the list is kept.
            if (DayPlansReminderReceiver.class.getName().equals(i.getComponent().getClassName())) daily = alarm;
        }
        assertNotNull(daily);
        // The alarm repeats every AlarmManager.INTERVAL_DAY, and its first trigger falls at hour
        // 20 in the default time zone used by Calendar.
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(daily.getTriggerAtMs());
        assertEquals(20, at.get(java.util.Calendar.HOUR_OF_DAY));

        // The captured broadcast is delivered by hand, as AlarmManager would at 20:00.
        new DayPlansReminderReceiver().onReceive(app, shadowOf(daily.operation).getSavedIntent());

        Notification posted = shadowOf(notifications).getNotification(201);
        assertNotNull(posted);
        assertEquals("evening_reminders", posted.getChannelId());
        // Besides the channel id, the channel must also pass NotificationUtil's enabled check.
        assertTrue(NotificationUtil.isChannelEnabled(app, "evening_reminders"));
    }

    @Test
    public void syncAlarmRunsTheSyncWorkAndArmsTheNextAlarm() throws Exception {
        long before = System.currentTimeMillis();
        // An empty Intent is enough to trigger the receiver.
        new SyncAlarmReceiver().onReceive(app, new Intent());

        // Exactly one work item is expected under SYNC_WORK_NAME after one broadcast.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork(ReminderSetup.SYNC_WORK_NAME).get().size());
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertNotNull(next);
        // The next alarm is at least one sync period after before. For example, a 15-minute
        // frequency needs a trigger at or past before + 900 000 ms.
        assertTrue(next.getTriggerAtMs() >= before + ReminderSetup.getSyncFrequencyMinutes(app) * 60_000L);
    }

    @Test
    public void periodicReminderCheckIsEnqueuedOnceUnderItsName() throws Exception {
        new ReminderSetup().setupPeriodicWork(app);
        // Calling setup twice must still leave one entry under REMINDER_WORK_NAME, so a repeated
        // call must not add a second chain.
        new ReminderSetup().setupPeriodicWork(app);

        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork(ReminderSetup.REMINDER_WORK_NAME).get().size());
    }
}
