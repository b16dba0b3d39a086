/*
 * Hosts the note editor screen. onCreate reads the launch intent's request code, note id and
 * extras, and builds an EditNote job for the stored note, or for a blank Note carrying the given
 * id. It writes that job to a file with saveEditNoteJob, then adds a FragmentEditNote or
 * FragmentTodoNote under the tag "fragment_editor". The chosen Background is kept in
 * backgroundWallpaper. applyBackground and applyBackgroundDemo paint it onto the background and
 * sticker image views and adjust the editor's text colours, the toolbar tint and the local night
 * mode. The flags ownScreenOpen, openedFromOutside and stoppedSinceResume decide when the editor
 * saves on leaving and when onResume swaps in a fresh editor for a note changed in another window.
 * Every back press goes through one callback that steps back through find-in-note, reading mode,
 * tags and child fragments before the system handles it.
 */
package com.valrarix.notepad;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import androidx.appcompat.app.ActionBar;
import com.google.gson.Gson;
import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.EdgeToEdge;
import androidx.preference.PreferenceManager;
import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.graphics.ColorUtils;
import java.util.HashMap;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.valrarix.notepad.ads.AdsPolicy;
import com.valrarix.notepad.core.service.DataManagerReader;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.domain.EditNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.driveSync.GoogleDriveService;
import com.valrarix.notepad.fileManager.CopyFile;
import com.valrarix.notepad.settings.PreferenceSkinFragment;
import com.valrarix.notepad.utils.ColorDark;
import com.valrarix.notepad.utils.EditorHelper;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.widget.newNoteWidget.NewNoteWidgetProvider;
import com.valrarix.notes.editor.theme.Background;
import com.valrarix.notes.editor.theme.BackgroundType;
import com.valrarix.notes.editor.theme.BitmapTools;
import com.valrarix.notes.editor.theme.OnBackgroundSelectedListener;
import com.valrarix.notes.rate.AppDataCounter;
import com.valrarix.richeditor2.RichEditText;
import com.google.android.material.appbar.MaterialToolbar;

import java.io.File;
import java.io.IOException;


/**
 * Available options for REQUEST:
 * 1. 10002 - for opening existing note
 * 2. 10001 - for creating new note
 * 3. 10005 - handled as opening existing note
 */

public class EditNoteActivity extends AppCompatActivity
        implements OnBackgroundSelectedListener {

    /**
     * Three-way value used in two places: as a Background's fixed dayNight setting, which
     * getLuminance reads, and as the verdict of isDayNightNeedChange. IGNORE means the current
     * night mode is left as it is.
     */
    public enum DayNight {IGNORE, NIGHT, DAY};
    /**
     * Boolean extra that openNoteIntent always sets to true and isOpenedFromOutside reads. When it
     * is set, saveIfLeftTheApp saves the note whenever the user leaves this screen.
     */
    public static final String KEY_OPENED_FROM_OUTSIDE = "com.valrarix.notepad.OPENED_FROM_OUTSIDE";
    private static final String TAG = "EditNoteTAG";
    /**
     * Toggled by the reading_mode menu item. While it is true, a back press leaves reading mode
     * instead of navigating. reopen clears it before it swaps editors.
     */
    private boolean isReadingMode;
    /**
     * Set from saved state under "background", from the note's background id, from the
     * "settings_editor_background" preference for new notes, or by onBackgroundSelected. Null or
     * an id of 0 means no background, which sends applyBackground down its default path. onResume
     * repaints it on every resume.
     */
    private Background backgroundWallpaper;
    /**
     * Set to NIGHT or DAY by the demo colour helpers. When applyBackground later finds no
     * background and this is non-null, it resets the field to null and recreates the activity.
     */
    public DayNight demoDayNightMode;
    /**
     * Holds the UI_MODE_NIGHT_MASK bits of the configuration, captured once and carried across
     * recreations in saved state under "systemNightMode". The no-background paths compare it with
     * UI_MODE_NIGHT_YES.
     */
    private int currentSystemNightMode;
    /**
     * The editor currently shown. reopen replaces it, and onSaveInstanceState and onCreate carry
     * it across recreation through putFragment and getFragment.
     */
    private AbstractEditFragment fragmentEditor;
    /**
     * When set, handleBack hands it the last back step (only the editor on the back stack) instead
     * of letting the system handle the press.
     */
    private OnBackPressedListener onBackPressedListener;
    protected String noteFolderId;
    /**
     * True when any of the outside-launch markers is on the intent, or when saved state says so.
     * stepAsideFor can pass it on to another instance of this screen.
     */
    private boolean openedFromOutside;
    /**
     * Set just before this activity launches another screen for a result, and cleared in onStart
     * and onResume. While it is true, saveIfLeftTheApp does not save, and stepAsideFor will not
     * hand over to this instance.
     */
    private boolean ownScreenOpen;
    /**
     * Set by onStop except during a configuration change. The next onResume consumes it, so the
     * check for edits made elsewhere runs once per real stop.
     */
    private boolean stoppedSinceResume;
    private FrameLayout bannerHolder;
    private static final String STATE_OPENED_FROM_OUTSIDE = "openedFromOutside";

    /**
     * The NoteManagerService singleton, which onCreate uses to look up the note by its id.
     */
    DataManagerReader dataManagerReader;
    GoogleDriveService driveService;

    /**
     * Enabled from construction and registered in onCreate, so every back press reaches
     * handleBack. handleBack turns it off for a moment when it wants the dispatcher to pass the
     * press on.
     */
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            handleBack();
        }
    };

    /**
     * Reduces a background to one colour. COLOR and BOTTOM_IMAGE resolve their backgroundColor
     * resource. IMAGE and GRID decode the drawable at resId and ask Tools for its dominant colour.
     * Any other type, such as JSON_ANIMATION, falls through to 0.
     */
    public static int getDominantColor(Context context, Background background) {
        switch (background.type) {
            case COLOR:
                return NotepadApplication.getAppContext().getColor(background.backgroundColor);
            case IMAGE:
                return Tools.getDominantColor(BitmapFactory.decodeResource(context.getResources(),
                        background.resId), NotepadApplication.getAppContext());
            case BOTTOM_IMAGE:
                return NotepadApplication.getAppContext().getColor(background.backgroundColor);
            case GRID:
                return Tools.getDominantColor(BitmapFactory.decodeResource(context.getResources(),
                        background.resId), NotepadApplication.getAppContext());
        }
        // Colour 0 is black with zero alpha, so its luminance is 0. getLuminance therefore treats
        // a background that reaches here, with no fixed dayNight, as dark.
        return 0;
    }

    /**
     * First check for a static, explicit value in background.dayNight.
     * If it's null, fall back to dynamic luminance.
     * @return 0 - black, 1 - white
     */
    public static double getLuminance(Context context, Background background) {
        // DAY gives 1 and every other fixed value gives 0, so a fixed IGNORE counts as dark as
        // well.
        if (background.dayNight != null) {
            return background.dayNight == DayNight.DAY ? 1 : 0;
        }
        // calculateLuminance returns a value from 0 to 1, and callers split at 0.5. White gives
        // 1.0 (day) and black gives 0 (night). Mid grey #808080 gives about 0.216, so it still
        // counts as night.
        return ColorUtils.calculateLuminance(getDominantColor(context, background));
    }

    public void setFragmentEditor(AbstractEditFragment fragmentEditor) {
        this.fragmentEditor = fragmentEditor;
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    public void setBackgroundValue(Background background) {
        backgroundWallpaper = background;
    }

    /**
     * Preview colours for a dark background. It records NIGHT in demoDayNightMode and asks the
     * attached editor to repaint with applyWallpaperColors(true, true). It then tints the
     * toolbar's overflow icon and its other icons almost white. The editor call is skipped when no
     * "fragment_editor" is attached.
     */
    private void applyNightColorsDemo() {
        demoDayNightMode = DayNight.NIGHT;
        if (getSupportFragmentManager().findFragmentByTag("fragment_editor") != null) {
            ((AbstractEditFragment) getSupportFragmentManager()
                    .findFragmentByTag("fragment_editor"))
                    .applyWallpaperColors(true, true);
        }
        ((MaterialToolbar) findViewById(R.id.toolbar)).getOverflowIcon()
                .setColorFilter(getColor(R.color.almost_white), PorterDuff.Mode.SRC_ATOP);
        Tools.paintToolbarIcons((MaterialToolbar) findViewById(R.id.toolbar), R.color.almost_white);
    }

    /**
     * Mirror of applyNightColorsDemo for a light background. It records DAY, passes false as the
     * second flag to applyWallpaperColors, and tints the toolbar icons almost black.
     */
    private void applyDayColorsDemo() {
        demoDayNightMode = DayNight.DAY;
        if (getSupportFragmentManager().findFragmentByTag("fragment_editor") != null) {
            ((AbstractEditFragment) getSupportFragmentManager()
                    .findFragmentByTag("fragment_editor"))
                    .applyWallpaperColors(true, false);
        }
        ((MaterialToolbar) findViewById(R.id.toolbar)).getOverflowIcon()
                .setColorFilter(getColor(R.color.almost_black), PorterDuff.Mode.SRC_ATOP);
        Tools.paintToolbarIcons((MaterialToolbar) findViewById(R.id.toolbar), R.color.almost_black);
    }

    /**
     * Called only from applyBackground, for COLOR and BOTTOM_IMAGE backgrounds whose colour has a
     * luminance of 0.5 or more. It asks the editor for applyBodyTextColor(false), and does nothing
     * when no editor is attached.
     */
    private void applyBlackContrastColorForBody() {
        if (getSupportFragmentManager().findFragmentByTag("fragment_editor") != null) {
            ((AbstractEditFragment) getSupportFragmentManager()
                    .findFragmentByTag("fragment_editor"))
                    .applyBodyTextColor(false);
        }
    }

    /**
     * Builds the name "WALLPAPER_" plus the background id and resolves it with Background.valueOf.
     * For example, id 12 gives "WALLPAPER_12". That entry's action-bar image is then decoded. Only
     * applyBackgroundDemo uses it, to derive a toolbar colour when the background names none.
     */
    private Bitmap getBitmap(Background background) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        return BitmapFactory.decodeResource(
                NotepadApplication.getAppContext().getResources(),
                Background.getResIdForActionBar(Background
                        .valueOf("WALLPAPER_" + background.id)),
                options);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Tools.setActivityTheme(this);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // Registering with this activity as lifecycle owner ties the callback to the activity's
        // lifecycle, so the dispatcher drops it when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backCallback);
        Log.d(TAG, "onCreate()");
        Tools.logScreen(this, "EditNote", "EditNote");
        setContentView(R.layout.activity_note_edit);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        // The saved system mode is restored first, so a recreation keeps the value from the first
        // start.
        if (savedInstanceState != null && savedInstanceState.containsKey("systemNightMode")) {
            currentSystemNightMode = savedInstanceState.getInt("systemNightMode");
        }
        // 0 is both the field's default and UI_MODE_NIGHT_UNDEFINED, so a fresh start, or a saved
        // value that was undefined, reads the current configuration here.
        if (currentSystemNightMode == 0) {
            currentSystemNightMode = getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
        }
        // A background kept in saved state takes priority over the note's own background id
        // further down.
        if (savedInstanceState != null && savedInstanceState.containsKey("background")) {
            backgroundWallpaper = (Background) savedInstanceState.getSerializable("background");
        }

        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing. Request 10005 becomes 10002 only in this local
        // variable, so isOpenedFromOutside, which reads the raw extra, still sees 10005.
        int request = intent.getIntExtra("KEY_REQUEST", 0);
        // The OR keeps the screen marked as opened from outside when either the intent or the
        // saved state says so.
        openedFromOutside = isOpenedFromOutside(intent)
                || (savedInstanceState != null && savedInstanceState.getBoolean(STATE_OPENED_FROM_OUTSIDE));
        if (request == 10005) request = 10002;
        // For the widget's create-new button, the launch intent is replaced by MainActivity's
        // new-note intent and forced to request 10001. From here on, the note id, type, position
        // and folder extras come from that intent, while getIntent() still returns the original.
        if (intent.getIntExtra("REQUEST_FROM_WIDGET", 0) == NewNoteWidgetProvider.REQUEST_NEW_NOTE_FROM_WIDGET_BUTTON_CREATE_NEW_ID) {
            intent = MainActivity.getIntentForNewNote(this, "_main", 0);
            intent.putExtra("KEY_REQUEST", 10001);
            request = 10001;
        }

        // Logs one analytics event for the launch source. The branches are checked in order and
        // only the first match is logged.
        if (intent.getAction() != null && intent.getAction().equals("create_new_note")) {
            Tools.logEvent("new_note_from_notification");
        } else if (intent.getAction() != null && intent.getAction().equals("create_new_list")) {
            Tools.logEvent("new_list_from_notification");
        } else if (intent.getIntExtra("REQUEST_FROM_WIDGET", 0) == NewNoteWidgetProvider.REQUEST_NEW_NOTE_FROM_WIDGET_BUTTON_CREATE_NEW_ID) {
            Tools.logEvent("new_note_from_widget");
        }

        dataManagerReader = NoteManagerService.getInstance();
        String noteId = intent.getStringExtra("KEY_NOTE_ID");
        // A null result, for example for a new note with no stored copy, leads to a blank Note
        // further down.
        Note note = dataManagerReader.findNote(noteId);

        // On a fresh start, opening a note that no longer exists closes the screen at once. With
        // saved state, the method goes on and edits a blank Note carrying the id, so a recreated
        // screen is not closed.
        if (savedInstanceState == null && request == 10002
                && note == null) {
            finish();
            return;
        }

        // The earlier check guarantees a non-null note here. stepAsideFor may finish this instance
        // in favour of an editor of the same note that is already open, and the method then
        // returns before any fragment is added.
        if (savedInstanceState == null
                && request == 10002
                && stepAsideFor(note.getId())) {
            return;
        }

        // For a new note the id comes from the intent and may be null.
        Note noteToEdit = note;
        if (note == null) {
            noteToEdit = new Note();
            noteToEdit.setId(noteId);
        }

        // The list position defaults to 0 when KEY_NOTE_POSITION is absent.
        EditNote editJob = newEditJob(noteToEdit, intent.getIntExtra("KEY_NOTE_POSITION", 0));

        // Background priority: the saved-state value read earlier, then the note's own non-zero
        // background id, then, only for a new note (10001), the "settings_editor_background"
        // preference when it is non-zero. An id of 0 means no background.
        if (backgroundWallpaper == null && editJob != null
                && editJob.getNote() != null
                && editJob.getNote().getBackgroundId() != 0) {
            if (backgroundWallpaper == null && savedInstanceState != null
                    && savedInstanceState.containsKey("background")) {
                backgroundWallpaper = (Background) savedInstanceState.getSerializable("background");
            } else {
                backgroundWallpaper = Background.getBackground(editJob.getNote().getBackgroundId());
            }
            // Sets the action bar and the local night mode for the chosen background before the
            // editor fragment is added.
            setWallpaperOnStart();
        } else {
            if (backgroundWallpaper == null && request == 10001) {
                if (getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE).getInt("settings_editor_background", 0) != 0) {
                    Log.d(TAG, "Background is not null");
                    backgroundWallpaper = Background
                            .getBackground(
                                    getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE)
                                            .getInt("settings_editor_background", 0));
                    // The null check keeps setWallpaperOnStart from running without a background.
                    if (backgroundWallpaper != null) {
                        setWallpaperOnStart();
                    }
                }
            }
        }

        // A stored note's own type wins. Otherwise the KEY_NOTE_TYPE extra is used, which may be
        // absent and yield null. newEditor treats null as a text note. NOTE stays only when the
        // intent has no extras bundle at all.
        Type type = Type.NOTE;
        String sourceFolderId;
        if (note != null) {
            type = note.getType();
        } else {
            if (intent.getExtras() != null) {
                type = (Type) intent.getExtras().get("KEY_NOTE_TYPE");
            }
        }
        
        // The explicit folder extra wins. Otherwise the folder is taken from the edit job's note,
        // which is the blank Note for a new note.
        sourceFolderId = intent.getStringExtra("KEY_SOURCE_FOLDER_ID");
        if (sourceFolderId == null && editJob != null) {
            sourceFolderId = editJob.getNote().getFolderId();
        }

        // On recreation the FragmentManager restores the fragment itself. getFragment only returns
        // the reference that onSaveInstanceState stored with putFragment, and the background is
        // read from the same bundle again.
        if (savedInstanceState != null && savedInstanceState.containsKey("fragment_editor")) {
            Log.d(TAG, "savedInstanceState GOOD!");
            fragmentEditor = (AbstractEditFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "fragment_editor");
            backgroundWallpaper = (Background) savedInstanceState.getSerializable("background");
        }
        else if (fragmentEditor == null) {
            Log.d(TAG, "Fragment Editor is null. Creating...");
            // The job is written before the fragment exists, so it is already on file when the new
            // editor is attached.
            EditNoteActivity.saveEditNoteJob(editJob);
            // The created time defaults to 0 when the extra is absent, and the search query may be
            // null.
            fragmentEditor = newEditor(type, request, sourceFolderId, noteId,
                    intent.getLongExtra("KEY_SPECIFIED_CREATED_TIME", 0),
                    intent.getStringExtra("KEY_SEARCH_QUERY"));

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Putting the editor on the back stack makes getBackStackEntryCount() return 1 while
            // the editor is alone, which is what handleBack tests. reopen later pops it by this
            // same name.
            transaction.add(R.id.content, fragmentEditor, "fragment_editor");
            transaction.addToBackStack("fragment_editor");
            transaction.commit();
        } else {
            Log.d(TAG, "Fragment Editor is ok");
        }

        bannerHolder = findViewById(R.id.banner_holder);
        // The ads-manager block below sets the visibility again on every path, so its result is
        // the one that remains.
        if (!AdsPolicy.adsDisabled()) {
            bannerHolder.setVisibility(View.VISIBLE);
        } else {
            bannerHolder.setVisibility(View.GONE);
        }
        if (NotepadApplication.adsManager != null) {
            // Firebase Remote Config returns 0 for a long with no value. For example, with a
            // threshold of 3, a user who has created 2 notes gets a hidden banner and a log line,
            // while a user with 3 gets the holder handed to the ads manager.
            long allowAdsNotesCount = FirebaseRemoteConfig.getInstance().getLong("allow_banner_ads_notes_count");
            long newNotesCount = AppDataCounter.getInstance().getCreatedNotes();
            if (newNotesCount>=allowAdsNotesCount) {
                NotepadApplication.adsManager.setHolder(bannerHolder);
                if (NotepadApplication.adsManager.isLoaded()) {
                    bannerHolder.setVisibility(View.VISIBLE);
                } else {
                    bannerHolder.setVisibility(View.GONE);
                }
            } else {
                Log.d(TAG, "New notes count is less than " + allowAdsNotesCount);
                bannerHolder.setVisibility(View.GONE);
            }
        } else {
            bannerHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Static so that onCreate and reopen build editors the same way. NOTE or null gives
     * FragmentEditNote, and any other type gives FragmentTodoNote. EDIT_ME is added only for
     * request 10002. The source folder id is stored under both SOURCE_FOLDER_ID and
     * NOTE_FOLDER_ID. SEARCH_QUERY is passed only to the text editor.
     */
    private static AbstractEditFragment newEditor(
            Type type, int request, String sourceFolderId, String noteId, long specifiedTime, String searchQuery) {
        AbstractEditFragment fragmentEditor;
        boolean isText = (type == Type.NOTE || type == null);
        if (isText) {
            fragmentEditor = new FragmentEditNote();
        } else {
            fragmentEditor = new FragmentTodoNote();
        }
        Bundle extras = new Bundle();
        if (request == 10002) {
            extras.putBoolean("EDIT_ME", true);
        }
        extras.putInt("REQUEST", request);
        extras.putString("SOURCE_FOLDER_ID", sourceFolderId);
        extras.putString("NOTE_FOLDER_ID", sourceFolderId);
        extras.putString("NOTE_ID", noteId);
        extras.putLong("KEY_SPECIFIED_CREATED_TIME", specifiedTime);
        if (isText) {
            extras.putString("SEARCH_QUERY", searchQuery);
        }
        fragmentEditor.setArguments(extras);
        return fragmentEditor;
    }

    /**
     * Reads the raw intent extras, so request 10005 still counts here even though onCreate turns
     * it into 10002 locally.
     */
    private static boolean isOpenedFromOutside(Intent intent) {
        // Any one of three markers counts as outside: the explicit flag, a widget launch
        // or request 10005.
        return intent.getBooleanExtra(KEY_OPENED_FROM_OUTSIDE, false)
                || intent.getIntExtra("REQUEST_FROM_WIDGET", 0)
                    == NewNoteWidgetProvider.REQUEST_NEW_NOTE_FROM_WIDGET_BUTTON_CREATE_NEW_ID
                || intent.getIntExtra("KEY_REQUEST", 0)
                    == 10005;
    }

    /**
     * Compares raw screen coordinates with the view's on-screen bounds, and the edges count as
     * inside. For a view at (100, 200) that is 300 by 50, a touch at x 99 is outside, while a
     * touch at x 400 and y 250 is inside because neither bound is exceeded.
     */
    private boolean isTouchOutsideView(MotionEvent event, View view) {
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);

        float touchX = event.getRawX();
        float touchY = event.getRawY();

        return touchX < viewLocation[0] || touchX > viewLocation[0] + view.getWidth() ||
                touchY < viewLocation[1] || touchY > viewLocation[1] + view.getHeight();
    }

    /**
     * Every event goes to the editor first. On ACTION_DOWN outside the tags container, active tag
     * editing is closed and the clickable overlay is shown again. The event is still dispatched
     * normally afterwards, so the touch also reaches whatever lies under it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (fragmentEditor != null) fragmentEditor.onEditorTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = findViewById(R.id.tags_container);
            // The tags container may be absent from the current layout, in which case the
            // outside-touch check is skipped.
            if (view != null) {
                if (isTouchOutsideView(ev, view)) {
                    if (fragmentEditor.tagHandler.isActive) {
                        fragmentEditor.tagHandler.deactivate();
                        findViewById(R.id.tags_container_clickable).setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Each press is handled at the first level that applies, in this order: find-in-note, which
     * consumes the press when onFindInNoteBack returns true, then reading mode, then active tag
     * editing, then back-stack navigation. With only the editor left on the back stack, the
     * listener takes the press if one is set. Otherwise the system handles it.
     */
    private void handleBack() {
        Log.d(TAG, "onBackPressed");
        if (fragmentEditor != null && fragmentEditor.onFindInNoteBack()) {
        } else if (isReadingMode) {
            readingModeDisabled();
        }  else if (fragmentEditor.tagHandler != null && fragmentEditor.tagHandler.isActive) {
            fragmentEditor.tagHandler.deactivate();
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                if (onBackPressedListener != null) {
                    onBackPressedListener.doBack();
                    return;
                }

                // The callback must be turned off first. While it is enabled, the dispatcher's
                // onBackPressed would call handleOnBackPressed again and come straight back here.
                backCallback.setEnabled(false);
                getOnBackPressedDispatcher().onBackPressed();

                // Turned back on so that later presses still reach handleBack if the activity
                // stayed open.
                backCallback.setEnabled(true);
            } else if (getSupportFragmentManager().findFragmentByTag("fragment_drawing") != null) {
                ((FragmentDrawing) getSupportFragmentManager()
                        .findFragmentByTag("fragment_drawing"))
                        .backPressed();
            } else {
                FragmentManager fm = getSupportFragmentManager();
                // Two or more back-stack entries mean a child screen is on top. A folder chooser
                // with its search open closes the search first, and otherwise the editor closes
                // its child fragment.
                FragmentChooseFolder childFragment = (FragmentChooseFolder) fm.findFragmentByTag("fragment_choose_folder");
                AbstractEditFragment parentFragment = (AbstractEditFragment) fm.findFragmentByTag("fragment_editor");

                // isSearchOpened is a static flag on FragmentChooseFolder, not a property of this
                // chooser instance.
                if (childFragment != null && FragmentChooseFolder.isSearchOpened) {
                    childFragment.closeSearch();
                } else if (parentFragment != null) {
                    parentFragment.closeChildFragment();
                }
            }
        }
    }

    // Reopen if the note was changed in another window
    @Override
    public void onResume() {
        // Once this activity is resumed, no screen it launched is still in front, so the flag is
        // cleared.
        ownScreenOpen = false;
        super.onResume();
        RichEditText.initialization = false;
        // The background is repainted on every resume, including the first one after onCreate.
        if (backgroundWallpaper != null) {
            applyBackground(backgroundWallpaper);
        }
        // The flag is consumed here. Rotation does not set it, so only a real stop leads to a
        // check for edits made elsewhere.
        if (stoppedSinceResume) {
            stoppedSinceResume = false;
            reopenIfChangedElsewhere();
        }
    }

    /**
     * Sets isReadingMode itself, so it stays consistent when the menu handler has already toggled
     * it. Find-in-note is closed first, then the whole content tree is disabled recursively and
     * the action bar and rich_holder are hidden. adjust_folder_time_holder is made visible in both
     * modes.
     */
    public void readingModeEnabled() {
        isReadingMode = true;
        if (fragmentEditor != null) {
            fragmentEditor.closeFindInNote();
        }
        ActionBar actionBar = getSupportActionBar();
        View richHolder = findViewById(R.id.rich_holder);
        View adjustFolderTime = findViewById(R.id.adjust_folder_time_holder);
        TextView title = (TextView) findViewById(R.id.title);
        TextView body = (TextView) findViewById(R.id.body);
        View content = findViewById(R.id.content);
        setViewAndChildrenEnabled(content, false);
        if (actionBar != null) actionBar.hide();
        if (richHolder != null) richHolder.setVisibility(View.GONE);
        if (adjustFolderTime != null) adjustFolderTime.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses readingModeEnabled: it re-enables the content tree and shows the action bar and
     * rich_holder again.
     */
    public void readingModeDisabled() {
        isReadingMode = false;
        ActionBar actionBar = getSupportActionBar();
        View richHolder = findViewById(R.id.rich_holder);
        View adjustFolderTime = findViewById(R.id.adjust_folder_time_holder);
        View title = findViewById(R.id.title);
        View body = findViewById(R.id.body);
        View content = findViewById(R.id.content);
        setViewAndChildrenEnabled(content, true);
        if (actionBar != null) actionBar.show();
        if (richHolder != null) richHolder.setVisibility(View.VISIBLE);
        if (adjustFolderTime != null) adjustFolderTime.setVisibility(View.VISIBLE);
    }

    /**
     * Walks the tree depth-first and sets only the enabled flag. A leaf view just gets setEnabled,
     * and a ViewGroup passes the same value to each of its children.
     */
    public void setViewAndChildrenEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                setViewAndChildrenEnabled(child, enabled);
            }
        }
    }

    /**
     * The menu must contain the lock_note item. true shows the closed-lock icon, and false shows
     * the open lock.
     */
    public void updateLockIcon(Menu menu, boolean passEntered) {
        MenuItem menuItem = menu.findItem(R.id.lock_note);
        if (passEntered) {
            menuItem.setIcon(R.drawable.lock_toolbar_icon);
        } else {
            menuItem.setIcon(R.drawable.open_lock_24);
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
    }

    // Prepare consistent EditNote job and store it to a file
    public static void saveEditNoteJob(EditNote editNoteJob) {
        // Gson serializes the EditNote's fields, including the attachment maps that newEditJob
        // copies. An IOException is logged and swallowed, so callers are not told when the write
        // fails.
        Log.d(TAG, "save_edit_note_to_file");
        Gson gsonHelper = new Gson();
        String jsonString = gsonHelper.toJson(editNoteJob);
        try {
            AbstractEditFragment.saveStringToFile(jsonString, "EDIT_NOTE_JOB_PREF");
        } catch (IOException e) {
            Tools.logException(e);
        }
    }

    // Restore
    public static EditNote restoreEditNoteJob() {
        // An empty file content is logged but still passed to Gson, which returns null for empty
        // input, so the caller then receives null. Only an IOException yields a new empty
        // EditNote.
        Log.d(TAG, "restoreEditNoteJob()");
        Gson gsonHelper = new Gson();
        EditNote editNote;
        try {
            String s = EditorHelper.readStringFromFile("EDIT_NOTE_JOB_PREF");
            if (s.isEmpty()) {
                Tools.logException(new Exception("json is null"));
            }
            editNote = gsonHelper.fromJson(s, EditNote.class);
        } catch (IOException e) {
            Tools.logException(e);
            // For diagnostics only: logs whether a .tmp file with the job's name exists in the
            // app's temp directory.
            File file = new File(CopyFile.getTempDirectory(NotepadApplication.getAppContext())
                    + "EDIT_NOTE_JOB_PREF" + ".tmp");
            Tools.logException(new Exception("File exists: " + file.exists()));
            editNote = new EditNote();
        }
        return editNote;
    }

    // This method is for cases, when the user has just left the app
    private void saveIfLeftTheApp() {
        // All four conditions must hold: the screen was opened from outside, this activity has not
        // started a screen of its own, the stop is not a configuration change, and an editor
        // exists. For example, a note opened from the widget is saved when the user presses Home,
        // but not while a picker launched by this screen is in front.
        if (openedFromOutside && !ownScreenOpen && !isChangingConfigurations() && fragmentEditor != null) {
            fragmentEditor.saveAndStayOpen();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // The flag is set before the launch so that the onStop which follows does not save. A
        // failed launch resets it before rethrowing, so saving on exit is not left switched off.
        ownScreenOpen = true;
        try {
            super.startActivityForResult(intent, requestCode, options);
        } catch (RuntimeException e) {
            ownScreenOpen = false;
            throw e;
        }
    }

    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode,
            Intent fillInIntent, int flagsMask, int flagsValues,
            int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        // Same pattern as startActivityForResult, covering both the checked SendIntentException
        // and unchecked failures.
        ownScreenOpen = true;
        try {
            super.startIntentSenderForResult(intent, requestCode, fillInIntent,
                    flagsMask, flagsValues, extraFlags, options);
        } catch (IntentSender.SendIntentException | RuntimeException e) {
            ownScreenOpen = false;
            throw e;
        }
    }

    private void reopenIfChangedElsewhere() {
        // Posting to the decor view defers the check until the current resume pass has finished.
        // The guard in reopenIfChangedElsewhereNow covers changes in between.
        getWindow().getDecorView().post(this::reopenIfChangedElsewhereNow);
    }

    private void reopenIfChangedElsewhereNow() {
        // Skipped while the activity is finishing or destroyed, or while isStateSaved() reports true.
        if (!isFinishing() && !isDestroyed() && !getSupportFragmentManager().isStateSaved()) {
            if (fragmentEditor != null) {
                // A non-null result is the stored copy that replaces the open editor. Null leaves
                // the current editor and its unsaved state alone.
                Note stored = fragmentEditor.storedNoteIfChangedElsewhere();
                if (stored != null)
                    reopen(stored);
            }
        }
    }

    /**
     * Replaces the editor with one built for the stored note, in the same steps onCreate uses: new
     * job, write it to file, then build the editor as request 10002 with no created time and no
     * search query. Reading mode is turned off first, so the content views it disabled are enabled
     * again.
     */
    private void reopen(Note storedNote) {
        Log.d(TAG, "The note was saved elsewhere: reopen it");
        if (isReadingMode) {
            readingModeDisabled();
        }

        int positionInNoteList = 0;
        // Must be read before fragmentEditor is replaced, because it compares the old editor's
        // background id with the stored one.
        boolean backgroundChanged = fragmentEditor.backgroundId != storedNote.getBackgroundId();

        EditNote editJob = newEditJob(storedNote, positionInNoteList);
        EditNoteActivity.saveEditNoteJob(editJob);
        AbstractEditFragment newEditor = newEditor(storedNote.getType(), 10002,
                storedNote.getFolderId(), storedNote.getId(), 0, null);

        FragmentManager fm = getSupportFragmentManager();
        // popBackStackImmediate("fragment_editor", inclusive) runs before the new editor is added under the same name.
        fm.popBackStackImmediate("fragment_editor", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The field is pointed at the new editor before the transaction is committed, so later
        // calls such as saveIfLeftTheApp reach the new one.
        fragmentEditor = newEditor;
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.content, newEditor, "fragment_editor");

        transaction.addToBackStack("fragment_editor");
        transaction.commit();

        // Only a changed background id is repainted. Otherwise the current wallpaper stays.
        if (backgroundChanged) {
            backgroundWallpaper = Background.getBackground(storedNote.getBackgroundId());
            applyBackground(backgroundWallpaper);
        }
    }

    /**
     * Both attachment maps are copied into new HashMaps, so the job holds map objects separate
     * from the note's, while their entries are shared. The note's attachment and
     * removed-attachment maps must be non-null for the copy.
     */
    private static EditNote newEditJob(Note storedNote, int positionInNoteList) {
        EditNote editNote = new EditNote(
                storedNote,
                storedNote.getFolderId(),
                positionInNoteList,
                new HashMap<>(storedNote.getAttachmentMap()),
                new HashMap<>(storedNote.getRemovedAttachments()),
                storedNote.getInitialReminder(),
                storedNote.getReminder(),
                storedNote.getReminderRepeatType(),
                storedNote.isTaskDone()
        );
        return editNote;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Runs before any state is written, so an outside-opened note is saved at this point too.
        saveIfLeftTheApp();
        // Written before the editor check, so the outside flag survives even when no editor
        // exists.
        outState.putBoolean(STATE_OPENED_FROM_OUTSIDE, openedFromOutside);
        if (fragmentEditor == null) return;
        try {
            // putFragment is used only for an editor that is added, because FragmentManager
            // rejects fragments it does not hold.
            if (fragmentEditor.isAdded()) {
                getSupportFragmentManager().putFragment(outState, "fragment_editor", fragmentEditor);
            }
            outState.putSerializable("background", backgroundWallpaper);
            // The int is boxed, and onCreate reads it back with getInt.
            outState.putSerializable("systemNightMode", currentSystemNightMode);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Gives way only to the activity NotepadApplication reports as last resumed, when it is
     * another live EditNoteActivity in the same task that has no screen of its own open and is
     * editing the same note id. For example, tapping a notification for a note already open on top
     * hands over to that editor and finishes this one.
     */
    private boolean stepAsideFor(String noteId) {
        Activity topActivity = NotepadApplication.getAppContext().getLastResumedActivity();
        if (!(topActivity instanceof EditNoteActivity)
                || topActivity == this
                || topActivity.isFinishing()
                || topActivity.isDestroyed()
                || topActivity.getTaskId() != getTaskId())
            return false;
        EditNoteActivity editNoteActivity = (EditNoteActivity) topActivity;
        if (editNoteActivity.ownScreenOpen
                || editNoteActivity.fragmentEditor == null
                || !noteId.equals(editNoteActivity.fragmentEditor.noteId))
            return false;
        Log.d(TAG, "An editor of this note is right under: it comes back instead");
        // Only ever sets the other instance's flag to true, never clears it.
        if (openedFromOutside) editNoteActivity.openedFromOutside = true;
        // Copies the reminder request onto the other instance's own intent, so it can still act on
        // it.
        if (getIntent().getBooleanExtra("com.valrarix.notepad.widget.nextUp.OPEN_REMINDER", false))
            editNoteActivity.getIntent().putExtra("com.valrarix.notepad.widget.nextUp.OPEN_REMINDER", true);
        finish();
        return true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Both handled items still return the superclass result rather than forcing true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.reading_mode) {
            isReadingMode = !isReadingMode;
            Tools.logEvent("editor_reading_mode");
            if (isReadingMode) {
                readingModeEnabled();
            } else {
                readingModeDisabled();
            }
        } else if (item.getItemId() == R.id.lock_note) {
            if (fragmentEditor != null) {
                fragmentEditor.lockNoteClicked();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        // Clears the holder on the shared adsManager, which onCreate may have set to this screen's
        // banner view.
        if (NotepadApplication.adsManager != null && bannerHolder != null) {
            NotepadApplication.adsManager.setHolder(null);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // Cleared here as well as in onResume, since a started screen has come back by the time
        // this activity starts again.
        ownScreenOpen = false;
        NotepadApplication.activityStarted();
        Log.d(TAG, "onStart()");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop()");
        // The save runs before the flag is set. A configuration change neither saves nor marks the
        // activity as stopped.
        saveIfLeftTheApp();
        if (!isChangingConfigurations()) stoppedSinceResume = true;
        NotepadApplication.activityStopped();
        super.onStop();
    }

    @Override
    public void onBackgroundSelected(Background background) {
        // Storing the choice means onResume repaints it through applyBackground and
        // onSaveInstanceState keeps it. The preview itself goes through applyBackgroundDemo.
        backgroundWallpaper = background;
        applyBackgroundDemo(background);
    }

    /** The note's own colour as the background (BACKGROUND_0): no picture, just the colour. */
    public void setBackgroundColor(int color) {
        ImageView backgroundImageView = findViewById(R.id.editor_background_image_view);
        ImageView stickerImageView = findViewById(R.id.sticker);
        // Each view is skipped when it is missing from the layout.
        if (backgroundImageView != null) {
            backgroundImageView.setImageResource(0);
            backgroundImageView.setBackgroundColor(color);
        }
        if (stickerImageView != null) stickerImageView.setImageResource(0);
    }

    /** Paints the action bar for the note's current colour or background (the editor's rules). */
    public void setupActionBar(ActionBar actionBar) {
        // Delegates only when both an editor and an action bar exist, and otherwise does nothing.
        if (fragmentEditor != null && actionBar != null) {
            fragmentEditor.setupActionBar(actionBar);
        }
    }

    /**
     * A null background or an id of 0 takes the default path, which picks the local night mode
     * from the system mode, the auto-night setting and the skin. Any other background is painted
     * by type, its text colours are applied, and the local night mode is set from
     * isDayNightNeedChange. That last check reads backgroundWallpaper rather than the argument,
     * and every shown caller passes that same field.
     */
    public void applyBackground(Background backgroundToApply) {
        ImageView backgroundImageView = findViewById(R.id.editor_background_image_view);
        ImageView stickerImageView = findViewById(R.id.sticker);

        boolean backgroundIsNotSet = false;

        if (backgroundToApply == null || backgroundToApply.id == 0) {
            backgroundIsNotSet = true;
        }

        if (!backgroundIsNotSet) {
            switch (backgroundToApply.type) {
                case GRID:
                    stickerImageView.setImageResource(0);
                    // A GRID background is set as the view's background drawable, and the image
                    // and sticker are cleared so only the tiled grid shows.
                    Drawable background = new BitmapTools().getScaledGrid(backgroundToApply.resId);
                    backgroundImageView.setBackground(background);
                    backgroundImageView.setImageResource(0);
                    break;
                case IMAGE:
                    stickerImageView.setImageResource(0);
                    backgroundImageView.setImageResource(backgroundToApply.resId);
                    backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
                case BOTTOM_IMAGE:
                    // miniScale scales the sticker width to the screen width. For example, 1080 px
                    // at 0.5 gives 540 px. A scale of 1 leaves the layout width unchanged.
                    if (backgroundToApply.miniScale != 1) {
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int width = (int) (metrics.widthPixels * backgroundToApply.miniScale);
                        stickerImageView.getLayoutParams().width = width;
                    }
                    // For id 501 only, the sticker's right margin is set to 0 and its other
                    // margins are kept.
                    if (backgroundToApply.id == 501) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) stickerImageView.getLayoutParams();
                        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, 0, marginLayoutParams.bottomMargin);
                        stickerImageView.setLayoutParams(marginLayoutParams);
                    }
                    backgroundImageView.setImageResource(0);
                    stickerImageView.setImageResource(backgroundToApply.resId);
                    stickerImageView.setAlpha(backgroundToApply.alpha);
                    // Set background color
                    backgroundImageView.setBackgroundColor(getResources().
                            getColor(backgroundToApply.backgroundColor));
                    // Apply black contrast color for body
                    if (ColorUtils.calculateLuminance(getResources().
                            getColor(backgroundToApply.backgroundColor)) < 0.5) {
                        // Set white color because background is dark
                    } else {
                        // Set black color because background is light
                        applyBlackContrastColorForBody();
                    }
                    break;
                case COLOR:
                    // To make stickers disappear
                    backgroundImageView.setImageResource(0);
                    stickerImageView.setImageResource(0);
                    // Set background color
                    backgroundImageView.setBackgroundColor(getResources().
                            getColor(backgroundToApply.backgroundColor));

                    // Apply black contrast color for body
                    if (ColorUtils.calculateLuminance(getResources().
                            getColor(backgroundToApply.backgroundColor)) < 0.5) {
                        // Set white color because background is dark
                    } else {
                        // Set black color because background is light
                        applyBlackContrastColorForBody();
                    }

                    // For COLOR, explicit text colours are applied here and again in the shared
                    // step after the switch.
                    if (backgroundToApply.textBodyColorRes != 0 &&
                            getSupportFragmentManager().findFragmentByTag("fragment_editor") != null) {
                        ((AbstractEditFragment) getSupportFragmentManager().findFragmentByTag("fragment_editor"))
                            .applyBackgroundTextColors(backgroundToApply.textBodyColorRes,
                                    backgroundToApply.titleColorRes);
                    }

                    // The action bar changes only when the background names a colour resource.
                    // Otherwise it is left as it is.
                    if (backgroundToApply.actionBarColorRes != 0) {
                        Tools.setActionBarColor(this, backgroundToApply.actionBarColorRes,
                                backgroundToApply.statusBarColorRes);
                    }
                    break;
                case JSON_ANIMATION:
                    // The cast needs the background view to be a LottieAnimationView in the
                    // layout. Any running animation is stopped and cleared before the new one
                    // loads, and a repeat count of -1 loops it without end.
                    LottieAnimationView lottieAnimationView = (LottieAnimationView) backgroundImageView;
                    lottieAnimationView.cancelAnimation();
                    lottieAnimationView.clearAnimation();
                    lottieAnimationView.setImageDrawable(null);
                    lottieAnimationView.setAnimation(backgroundToApply.resId);
                    lottieAnimationView.playAnimation();
                    lottieAnimationView.setRepeatCount(-1);
                    break;
            }
            // Change text color in editor
            if (backgroundToApply.textBodyColorRes != 0) {
                if (getSupportFragmentManager().findFragmentByTag("fragment_editor") != null) {
                    ((AbstractEditFragment) getSupportFragmentManager().findFragmentByTag("fragment_editor"))
                            .applyBackgroundTextColors(backgroundToApply.textBodyColorRes,
                                    backgroundToApply.titleColorRes);
                }
            } else {
                if (getLuminance(NotepadApplication.getAppContext(), backgroundToApply) < 0.5) {
                    applyNightColorsDemo();
                } else {
                    applyDayColorsDemo();
                }
            }

            // 2 and 1 are AppCompatDelegate's MODE_NIGHT_YES and MODE_NIGHT_NO. IGNORE leaves the
            // local mode untouched.
            DayNight dayNightNeedChange = isDayNightNeedChange(backgroundWallpaper);
            switch (dayNightNeedChange) {
                case NIGHT:
                    getDelegate().setLocalNightMode(2);
                    break;
                case DAY:
                    getDelegate().setLocalNightMode(1);
                    break;
            }
        } else {
            // Auto night defaults to true when the preference was never written, and the skin
            // defaults to DEFAULT. Enum valueOf throws IllegalArgumentException for a stored name
            // that matches no Skin.
            boolean autoNight = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this),
                Context.MODE_PRIVATE).getBoolean("setting_auto_night_checkbox", true);

            SharedPreferences sharedPreferences = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), Context.MODE_PRIVATE);
            PreferenceSkinFragment.Skin currentSkin = PreferenceSkinFragment.Skin
                .valueOf(sharedPreferences.getString("KEY_THEME_COLOR",
                    PreferenceSkinFragment.Skin.DEFAULT.name()));

            // With the system at night, setLocalNightMode(2) is chosen for auto night or the DARK skin,
            // setLocalNightMode(1) otherwise. With the system at day, only DARK with auto night off
            // leads to setLocalNightMode(2).
            if (currentSystemNightMode == Configuration.UI_MODE_NIGHT_YES) {
                if (autoNight || currentSkin == PreferenceSkinFragment.Skin.DARK) {
                    getDelegate().setLocalNightMode(2);
                } else {
                    getDelegate().setLocalNightMode(1);
                }
            } else {
                // When auto night is off, any skin not named in these branches keeps whatever
                // local mode was already set.
                if (autoNight || currentSkin == PreferenceSkinFragment.Skin.LIGHT
                    || currentSkin == PreferenceSkinFragment.Skin.BLUE
                    || currentSkin == PreferenceSkinFragment.Skin.RED) {
                    getDelegate().setLocalNightMode(1);
                } else if (currentSkin == PreferenceSkinFragment.Skin.DARK) {
                    getDelegate().setLocalNightMode(2);
                } else if (currentSkin == PreferenceSkinFragment.Skin.DEFAULT) {
                    getDelegate().setLocalNightMode(1);
                }
            }
            // To make stickers disappear
            stickerImageView.setImageResource(0);
            backgroundImageView.setImageResource(0);
            // Set background color
            if (currentSystemNightMode == Configuration.UI_MODE_NIGHT_YES) {
                backgroundImageView.setBackgroundColor(getResources().
                    getColor(R.color.backgroundColorNight));
            } else {
                backgroundImageView.setBackgroundColor(Color.WHITE);
            }
            // Check if night mode was applied
            if (demoDayNightMode != null) {
                // recreate() rebuilds the activity from the layout, discarding the icon tints and
                // editor colours the preview helpers applied.
                demoDayNightMode = null;
                recreate();
            }
        }
    }

    /**
     * Preview path for a background picked in the chooser. Unlike applyBackground, it sets toolbar
     * colours itself and never changes the local night mode, and it handles the id-0 COLOR
     * background explicitly. Any running Lottie animation is stopped first, which needs the
     * background view to be a LottieAnimationView.
     */
    public void applyBackgroundDemo(Background background) {
        Tools.logEvent("background_demo_" + background.id);

        ImageView backgroundImageView = findViewById(R.id.editor_background_image_view);
        ImageView stickerImageView = findViewById(R.id.sticker);

        // Remove background animation if set
        LottieAnimationView lottieAnimationView = (LottieAnimationView) backgroundImageView;
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.clearAnimation();
        lottieAnimationView.setImageDrawable(null);

        if (background.type == BackgroundType.GRID || background.type == BackgroundType.IMAGE) {

            stickerImageView.setImageResource(0);
            backgroundImageView.setImageResource(0);
            // Computed once and reused for both night-or-day decisions in this branch.
            double brightness = getLuminance(NotepadApplication.getAppContext(), background);

            if (brightness < 0.5) {
                applyNightColorsDemo();
            } else {
                applyDayColorsDemo();
            }

            if (background.actionBarColorRes != 0) {
                Tools.setActionBarColor(this, background.actionBarColorRes,
                        background.statusBarColorRes);
            } else {
                // Without an explicit toolbar colour, the dominant colour of the wallpaper's
                // action-bar image is passed through ColorDark.darkColor with 0.7 and used for the
                // toolbar.
                int color = Tools.getDominantColor(getBitmap(background),
                    NotepadApplication.getAppContext());
                Tools.setActionBarColor(this, ColorDark.darkColor(color, 0.7f));
            }

            // Explicit text colours are applied over the preview colours set above. Without them,
            // the same helper runs again with the same brightness, so the result is the same.
            if (background.textBodyColorRes != 0) {
                if (getSupportFragmentManager().findFragmentByTag("fragment_editor") != null) {
                    ((AbstractEditFragment) getSupportFragmentManager().findFragmentByTag("fragment_editor"))
                        .applyBackgroundTextColors(background.textBodyColorRes,
                            background.titleColorRes);
                }
            } else {
                if (brightness < 0.5) {
                    applyNightColorsDemo();
                } else {
                    applyDayColorsDemo();
                }
            }

            if (background.type == BackgroundType.IMAGE) {
                backgroundImageView.setImageResource(background.resId);
                backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (background.type == BackgroundType.GRID) {
                Drawable backgroundDrawable =
                    new BitmapTools().getScaledGrid(background.resId);
                backgroundImageView.setBackground(backgroundDrawable);
                backgroundImageView.setImageResource(0);
            }
        } else if (background.type == BackgroundType.BOTTOM_IMAGE) {
            // For BOTTOM_IMAGE, brightness comes from the solid backgroundColor, not from the
            // sticker image.
            double brightness = ColorUtils.calculateLuminance(getResources().
                getColor(background.backgroundColor));

            if (brightness < 0.5) {
                applyNightColorsDemo();
            } else {
                applyDayColorsDemo();
            }

            if (background.textBodyColorRes != 0) {
                if (getSupportFragmentManager().findFragmentByTag("fragment_editor") != null) {
                    ((AbstractEditFragment) getSupportFragmentManager().findFragmentByTag("fragment_editor"))
                        .applyBackgroundTextColors(background.textBodyColorRes,
                            background.titleColorRes);
                }
            } else {
                if (brightness < 0.5) {
                    applyNightColorsDemo();
                } else {
                    applyDayColorsDemo();
                }
            }

            if (background.miniScale != 1) {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int width = (int) (metrics.widthPixels * background.miniScale);
                stickerImageView.getLayoutParams().width = width;
            }
            if (background.id == 501) {
                ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ConstraintLayout.LayoutParams) stickerImageView.
                        getLayoutParams();
                marginLayoutParams.setMargins(marginLayoutParams.leftMargin,
                    marginLayoutParams.topMargin, 0,
                    marginLayoutParams.bottomMargin);
                stickerImageView.setLayoutParams(marginLayoutParams);
            }
            backgroundImageView.setImageResource(0);
            stickerImageView.setImageDrawable(getDrawable(background.resId));
            stickerImageView.setAlpha(background.alpha);
            // Set background color
            backgroundImageView.setBackgroundColor(getResources().
                getColor(background.backgroundColor));
            Tools.setActionBarColor(this, ColorDark.darkColor(getResources().getColor(
                background.backgroundColor), 0.7f));
        } else if (background.type == BackgroundType.COLOR) {
            // Id 0 is the bare default. The toolbar is reset with 0 first and then given the day
            // or night toolbar colour matching currentSystemNightMode, together with the matching
            // bare background and preview colours.
            if (background.id == 0) {
                backgroundImageView.setImageResource(0);
                stickerImageView.setImageResource(0);
                Tools.setActionBarColor(this, 0);
                if (currentSystemNightMode == Configuration.UI_MODE_NIGHT_YES) {
                    backgroundImageView.setBackgroundColor(getResources().getColor(R.color.backgroundColorNight));
                    applyNightColorsDemo();
                    Tools.setActionBarColor(this, getResources().getColor(R.color.colorPrimaryToolbarNight));
                } else {
                    backgroundImageView.setBackgroundColor(Color.WHITE);
                    Tools.setActionBarColor(this, getResources().getColor(R.color.colorPrimaryToolbarDay));
                    applyDayColorsDemo();
                }
            } else {
                // A coloured background uses its own colour both for the night-or-day choice and,
                // through ColorDark.darkColor with 0.7, for the toolbar.
                double brightness = ColorUtils.calculateLuminance(getResources().getColor(background.backgroundColor));

                if (brightness < 0.5) {
                    applyNightColorsDemo();
                } else {
                    applyDayColorsDemo();
                }

                backgroundImageView.setBackgroundColor(getResources().getColor(background.backgroundColor));
                stickerImageView.setImageResource(0);
                backgroundImageView.setImageResource(0);

                Tools.setActionBarColor(this, ColorDark.darkColor(getResources().getColor(
                    background.backgroundColor), 0.7f));

                if (background.textBodyColorRes != 0) {
                    if (getSupportFragmentManager().findFragmentByTag("fragment_editor") != null) {
                        ((AbstractEditFragment) getSupportFragmentManager().findFragmentByTag("fragment_editor"))
                            .applyBackgroundTextColors(background.textBodyColorRes,
                                background.titleColorRes);
                    }
                } else {
                    if (brightness < 0.5) {
                        applyNightColorsDemo();
                    } else {
                        applyDayColorsDemo();
                    }
                }
            }
        }
        // Json animation
        else if (background.type == BackgroundType.JSON_ANIMATION) {
            stickerImageView.setImageResource(0);
            backgroundImageView.setImageDrawable(null);
            backgroundImageView.setImageResource(0);

            // Replaces any running animation with the one at resId and loops it without end.
            LottieAnimationView lottieAnimationView_ = (LottieAnimationView) backgroundImageView;
            lottieAnimationView_.cancelAnimation();
            lottieAnimationView_.clearAnimation();
            lottieAnimationView_.setImageDrawable(null);
            lottieAnimationView_.setAnimation(background.resId);
            lottieAnimationView_.playAnimation();
            lottieAnimationView_.setRepeatCount(-1);

            // getDominantColor returns 0 for JSON_ANIMATION, so without a fixed dayNight the
            // luminance is 0 and the night preview colours are used.
            if (getLuminance(NotepadApplication.getAppContext(), background) < 0.5) {
                applyNightColorsDemo();
            } else {
                applyDayColorsDemo();
            }
        }

        // Runs last for every type, so an explicit toolbar colour overrides any colour computed
        // above.
        if (background.actionBarColorRes != 0) {
            Tools.setActionBarColor(this, background.actionBarColorRes,
                    background.statusBarColorRes);
        }
    }

    /**
     * Called only from onCreate, and only with a non-null background. For NIGHT or DAY it shows
     * the action bar with the up arrow and an empty title, then forces the matching local mode.
     * IGNORE leaves the action bar as setSupportActionBar configured it.
     */
    private void setWallpaperOnStart() {
        Log.d(TAG, "setWallpaperOnStart()");
        DayNight dayNightNeedChange = isDayNightNeedChange(backgroundWallpaper);

        switch (dayNightNeedChange) {
            case NIGHT:
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().show();
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setTitle("");
                getDelegate().setLocalNightMode(2);
                break;
            case DAY:
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().show();
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setTitle("");
                getDelegate().setLocalNightMode(1);
                break;
        }
    }

    /**
     * The background must be non-null. The check compares the background's luminance with the
     * current configuration's night bits, read fresh each time. For example, a background at 0.2
     * with the configuration in day mode returns NIGHT. The same background returns IGNORE when
     * the configuration is already in night mode.
     */
    public DayNight isDayNightNeedChange(Background background) {
        if (background.id == 0) {
            return DayNight.IGNORE; // No background or default color background. No day/night mode change.
        }
        
        double brightness = getLuminance(NotepadApplication.getAppContext(), background);
        int actualNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // Also returns NIGHT when no local mode has been set yet and the app-wide default is day,
        // even if the configuration's bits do not show day mode.
        if (brightness < 0.5) { // Dark background
            // Switch to Night, if current mode is Day.
            if (actualNightMode == Configuration.UI_MODE_NIGHT_NO
                    || (getDelegate().getLocalNightMode() == AppCompatDelegate.MODE_NIGHT_UNSPECIFIED // No local night mode set
                        && AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO // Default mode is Day
                        )
                    ) {
                return DayNight.NIGHT;
            }
        } else { // Light background
            // Switch to Day, if current mode is Night.
            if (actualNightMode == Configuration.UI_MODE_NIGHT_YES
                    || (getDelegate().getLocalNightMode() == AppCompatDelegate.MODE_NIGHT_UNSPECIFIED // No local night mode set
                        && AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES // Default mode is Night
                        )
                    ) {
                return DayNight.DAY;
            }
        }
        return DayNight.IGNORE; // Same Day or Night mode. Do nothing.
    }

    /**
     * Builds the intent used to open an existing note as request 10002 and marks it as opened from
     * outside, so the editor saves when the user leaves. No position is passed, so onCreate uses
     * 0, and the type comes from the stored note.
     */
    public static Intent openNoteIntent(Context context, String noteId) {
        Intent intent = new Intent(context, EditNoteActivity.class);
        intent.putExtra("KEY_NOTE_ID", noteId);
        intent.putExtra("KEY_REQUEST", 10002);
        intent.putExtra(KEY_OPENED_FROM_OUTSIDE, true);
        return intent;
    }

}
