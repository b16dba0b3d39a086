/*
 * Runs MainActivity and the messaging service in Robolectric, either with login skipped or with a
 * user signed in locally. The tests check that an ads user gets no ad and the app carries on, that
 * five stars in the rate dialog open the store page, and that a push only refreshes folders for
 * the current premium user. Before each test the database persistence and the app counters are
 * cleared; afterwards the user is signed out and the note, user and folder managers log out.
 * Writes to Firestore become visible only after the main looper is idled.
 */
package com.valrarix.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.valrarix.notepad.ads.AdsPolicy;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.noteManager.NoteManager2;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.domain.UserInAppPosition;
import com.valrarix.notepad.fcm.FirebaseMessagingService;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notes.rate.AppDataCounter;
import com.willy.ratingbar.ScaleRatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/** Ads (no fill), the rate dialog and push messages, as the running app meets them. */
@RunWith(RobolectricTestRunner.class)
public class PremiumAppTest {

    private Application app;

    @Before
    public void skippedLogin() {
        app = RuntimeEnvironment.getApplication();
        // Whoever used the app before has logged out (the settings' log-out steps for the
        // database and the counters).
        Database.clearPersistence("CONFIRM");
        AppDataCounter.getInstance().reset("TERMINATE");
        Prefs.saveToPrefs(app, "IS_LOGIN_SKIPPED", true);
        // Puts the user on the main screen before any activity is built.
        MainActivity.setUserInAppPosition(UserInAppPosition.MAIN);
    }

    @After
    public void logOut() {
        FirebaseAuth.getInstance().signOut();
        // Returns null when no note manager was created during the test, hence the check.
        NoteManager2 notes = NoteManager2.getInstanceForLogout();
        if (notes != null) notes.terminateLogout(app, "CONFIRM");
        UserManager.logout(app);
        FolderManager.logout();
    }

    private MainActivity main() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work MainActivity posts while starting.
        ShadowLooper.idleMainLooper();
        return a;
    }

    @Test
    public void adsUserGetsNoAdAndTheAppCarriesOn() throws Exception {
        Prefs.saveToPrefs(app, Prefs.IS_ADS_USER, true);
        assertFalse(AdsPolicy.adsDisabled());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Gives the SDK's own thread time to start before the window gains focus.
        Thread.sleep(200); // the SDK starts on its own thread
        c.windowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        MainActivity a = c.get();

        assertNotNull(NotepadApplication.adsManager);
        // The manager exists but no ad loaded, because nothing fills the request.
        assertFalse(NotepadApplication.adsManager.isLoaded());
        // The SDK starts once per process: when an earlier test started it, no new load is made here.
        assertTrue(NotepadApplication.interstitialManager == null || !NotepadApplication.interstitialManager.isAdAvailable());
        // No ad screen or other activity was started.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void rateDialogWithFiveStarsOpensTheStorePage() {
        MainActivity a = main();
        // Counts one note, so the rate dialog can show on the next return to the main screen.
        AppDataCounter.getInstance().addNoteCount(app);
        // Back from the editor.
        a.onActivityResult(0, Activity.RESULT_OK, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ((ScaleRatingBar) dialog.findViewById(R.id.simpleRatingBar)).setRating(5);
        // With five stars set, this button opens the store instead of a feedback path.
        dialog.findViewById(R.id.button4).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link points at the app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=com.valrarix.notepad", store.getData().toString());
        assertFalse(dialog.isShowing());
    }

    /**
     * Starts the messaging service with a userId and "from" extra, as a delivered push would, then
     * idles the looper so its handling finishes.
     */
    private void push(String userId) {
        Intent message = new Intent(app, FirebaseMessagingService.class).putExtra("userId", userId).putExtra("from", "server");
        Robolectric.buildService(FirebaseMessagingService.class, message).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pushForThisUserStartsFolderUpdatesOnlyForPremium() {
        String uid = "push-user";
        FirebaseAuth.getInstance().signInLocally(uid, "push@example.com", "Push");
        UserManager.getInstanceLoginUserInitialization(app, uid, null);
        ShadowLooper.idleMainLooper();
        // A folder made on another device is on the server.
        Map<String, Object> folder = new HashMap<>();
        folder.put("id", "f1");
        folder.put("title", "From the other phone");
        folder.put("status", "NORMAL");
        // The folder exists only on the server until a push causes it to be fetched.
        FirebaseFirestore.getInstance().collection("users").document(uid).collection("folders").document("f1").set(folder);
        ShadowLooper.idleMainLooper();

        push(uid);
        assertFalse(UserManager.hasPremium());
        // Without premium, the push leaves the folder unfetched.
        assertNull(FolderManager.getInstance(app, uid).getFolder("f1"));

        // The user document now says premium.
        Map<String, Object> premium = new HashMap<>();
        premium.put("premium", true);
        FirebaseFirestore.getInstance().collection("users").document(uid).set(premium);
        ShadowLooper.idleMainLooper();
        // After idling, the premium flag from the user document is visible.
        assertTrue(UserManager.hasPremium());

        push("someone-else");
        // A push for a different user id changes nothing.
        assertNull(FolderManager.getInstance(app, uid).getFolder("f1"));
        push(uid);
        // A push for the signed-in premium user pulls the folder with its title.
        assertEquals("From the other phone", FolderManager.getInstance(app, uid).getFolder("f1").getTitle());
    }

    @Test
    public void pushWithoutAUserIdIsOnlyLogged() {
        FirebaseAuth.getInstance().signInLocally("push-user", "push@example.com", "Push");
        // The message carries no userId, so no user-specific work is expected.
        Intent message = new Intent(app, FirebaseMessagingService.class).putExtra("title", "News").putExtra("from", "server");
        Robolectric.buildService(FirebaseMessagingService.class, message).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertFalse(UserManager.hasPremium());
    }
}
