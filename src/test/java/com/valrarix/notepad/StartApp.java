/*
 * A runnable probe rather than a check: it asserts nothing and reports the screen the launch chain
 * ends on. launch walks the chain through start and lastStarted, and skipOnboarding can optionally
 * go on past onboarding. texts and collect gather the visible text of the view tree, and the decor
 * view is drawn into a bitmap that is saved as a PNG. Native graphics mode is what gives the drawn
 * bitmap real pixels.
 */
package com.valrarix.notepad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app the way the launcher does: the manifest's LAUNCHER activity, then every activity
 * it starts, until one stays. Prints that screen's class and texts and saves target/screen.png.
 * Run: mvn -q test -Dtest=StartApp (-Dstart.skip=true goes on past a fresh install's onboarding)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity shown = launch();
        // The skip runs only when the property is set and the reached screen has a Skip button,
        // which marks it as onboarding.
        if (Boolean.getBoolean("start.skip") && shown.findViewById(R.id.btnSkip) != null) shown = skipOnboarding(shown);
        System.out.println("Screen: " + shown.getClass().getName());
        for (String text : texts(shown.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        View root = shown.getWindow().getDecorView();
        // Math.max(1, ...) keeps createBitmap from failing when the decor view reports a width or
        // height of 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs returns false when the folder already exists, which is harmless; the stream below
        // fails if the folder is still missing.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    /** Launches the LAUNCHER activity and follows the started activities; returns the one that stays. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = null;
        // Each hop builds the activity for the current intent and then takes the topmost intent it
        // started. The chain stops when a screen starts nothing, or after ten hops, so activities
        // that keep starting each other cannot loop forever. If there is no launch intent, the
        // loop never runs and the method returns null.
        for (int hop = 0; hop < 10 && intent != null; hop++) {
            current = start(intent);
            intent = lastStarted(app);
        }
        return current;
    }

    /** -Dstart.skip=true: past a fresh install's onboarding as a user goes: Skip, then Back on the launch paywall over the home. */
    static Activity skipOnboarding(Activity onboarding) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        onboarding.findViewById(R.id.btnSkip).performClick();
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        List<Intent> opened = new ArrayList<>();
        // add(0, i) reverses the newest-first order, so index 0 is the first intent started, which
        // is the home screen.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) opened.add(0, i); // oldest first
        Activity home = start(opened.get(0));
        // Every later intent is a paywall over home; each one is built and dismissed with Back,
        // and none is kept.
        for (Intent paywall : opened.subList(1, opened.size())) start(paywall).onBackPressed();
        ShadowLooper.idleMainLooper();
        // Home is returned, not a paywall, so the printout and the screenshot show it.
        return home;
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        // The class is loaded from the intent's component name; launch only passes intents that
        // have a component, because lastStarted keeps no other kind.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The activity started last since the previous call (it is on top), or null when nothing was
     * started. Robolectric hands the started intents back newest first.
     */
    static Intent lastStarted(Application app) {
        Intent top = null;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // The first intent handed out is the newest, so top keeps the first one with a
            // component. The loop still runs to the end to empty the queue, so the next call sees
            // only new intents.
            if (top == null && next.getComponent() != null) {
                top = next;
            }
        }
        return top;
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so hidden text never
        // reaches the output.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank and whitespace-only texts are left out, and kept texts are trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        // Children are visited in index order, so the list follows the tree depth first.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
