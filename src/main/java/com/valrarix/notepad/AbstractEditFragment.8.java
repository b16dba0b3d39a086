package com.valrarix.notepad;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.EditNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.domain.UserInAppPosition;
import com.valrarix.notepad.driveSync.events.EventAttachmentDriveDownloadSuccess;
import com.valrarix.notepad.event.EventOpenNote;
import com.valrarix.notepad.utils.EditorHelper;
import com.valrarix.notepad.utils.NoteFont;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.utils.UserProperties;
import com.valrarix.notepad.v2home.EditorColorSheet;
import com.valrarix.notepad.widget.nextUp.NextUpWidgetPinnedEvent;
import com.valrarix.notes.editor.theme.Background;
import com.valrarix.notes.editor.theme.BackgroundChooserDialogFragment;
import com.valrarix.notes.editor.theme.OnDialogCloseListener;
import com.valrarix.notes.sticker.OnStickerSelectedListener;
import com.valrarix.notes.sticker.StickerChooserDialogFragment;
import com.valrarix.notes.sticker.StickerEnum;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import unnamed.AlertDialog2;
import unnamed.DialogBuilder;
import unnamed.DialogParams;
import unnamed.SyncPreferences;

/**
 * Base for the note editor fragments. Subclasses supply the layout and editor behaviour. This
 * class wires the shared toolbar, wallpaper and colour, stickers, tags, reminder and attachment
 * controls, then fills the views from the note state held in its fields.
 */
public abstract class AbstractEditFragment extends Fragment implements OnBackPressedListener {


    protected int request;
    protected long specifiedCreatedTime;
    protected String sourceFolderId;

    protected Note sourceNote;
    protected String noteId;
    protected EditNote editNoteJob;

    /**
     * Attachments already stored with the note, keyed by attachment id. On open they are merged
     * with addedAttachments, and added entries win on a shared key.
     */
    protected HashMap<String, Attachment> sourceAttachments = new HashMap<>();
    protected HashMap<String, Attachment> addedAttachments = new HashMap<>();

    protected int backgroundId = 0;
    protected int noteColor = Color.WHITE;

    protected Body body;
    private String title;
    protected List<String> tags = new ArrayList<>();
    protected Calendar reminder;
    protected int repeatReminder;

    protected int fontCode = NoteFont.getDefaultCode();
    protected int fontSize = DEFAULT_FONT_SIZE;
    /**
     * The default font colour is read from preferences once, when the fragment is constructed.
     * White is the fallback.
     */
    protected int fontColor = SyncPreferences.getPreferences(NotepadApplication.getAppContext()).getInt("settings_default_font_color", Color.WHITE);

    protected TagHandler tagHandler;
    private boolean isConverted;
    protected boolean editorDisabled;


    /**
     * Touch hook on the editor; does nothing unless a subclass overrides it.
     */
    public void onEditorTouchEvent(MotionEvent event) {
    }



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.util.Log.d("AbstractEditFragmentTAG", "onCreateView");
        setHasOptionsMenu(true);
        Tools.logScreen(getContext(), this.getClass().getSimpleName(), this.getClass().getSimpleName());

        // attachToRoot is false because the fragment's view is attached by the fragment manager,
        // not by the inflater.
        final View rootView = inflater.inflate(getLayoutId(), container, false);
        initViewElements(rootView);

        rootView.findViewById(R.id.reminder_holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.logEvent("open_active_reminder_click");
                openReminderDialogOf(AbstractEditFragment.this);
            }
        });




        rootView.findViewById(R.id.note_attach_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.logEvent(getContext(), "attach_file_click");
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(Intent.createChooser(intent, "Select files"), 3003);
            }
        });


        Tools.longClickToast(getContext(), rootView.findViewById(R.id.note_attach_file), R.string.toast_attach_file_button_description);
        // Some layouts lack the linked-note, drawing, font and tag buttons, so those are wired
        // only when present.
        if (rootView.findViewById(R.id.toolbar_attach_note) != null) {

            Tools.longClickToast(getContext(), rootView.findViewById(R.id.toolbar_attach_note), R.string.toast_attach_note_button_description);
            rootView.findViewById(R.id.toolbar_attach_note).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.logEvent(getContext(), "toolbar_attach_linked_note");
                    attachNoteOf(AbstractEditFragment.this);
                }

            });
        }

        Tools.longClickToast(getContext(), rootView.findViewById(R.id.note_record_voice), R.string.toast_record_voice_description);
        rootView.findViewById(R.id.note_record_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("AbstractEditFragmentTAG", "Recorder");
                Tools.logEvent(getContext(), "recorder_click");
                checkMicPermissionOf(AbstractEditFragment.this);
            }
        });

        rootView.findViewById(R.id.convert_note_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.logEvent(getContext(), "convert_click");
                // The button toggles. It converts to a list only if the note is neither already
                // converted nor of type LIST; every other case converts to text.
                if (!editNoteJob.isConvertedToList() && getNoteType() != Type.LIST) {
                    Tools.logEvent("convert_to_list");
                    convertToList();
                } else {
                    Tools.logEvent("convert_to_text");
                    convertToText();
                }
            }
        });

        Tools.longClickToast(getContext(), rootView.findViewById(R.id.convert_note_icon), R.string.toast_convert_to_note_or_to_list);

        rootView.findViewById(R.id.add_reminder_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.logEvent("add_reminder_click");
                openReminderDialogOf(AbstractEditFragment.this);
            }
        });

        Tools.longClickToast(getContext(), rootView.findViewById(R.id.add_reminder_icon), R.string.toast_add_reminder_button_description);

        if (rootView.findViewById(R.id.add_drawing_image) != null) {
            rootView.findViewById(R.id.add_drawing_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hint is hidden on click; this handler does not save the flag.
                    if (!Prefs.getFromPrefs(NotepadApplication.getAppContext(), "IS_USED_DRAWING_FRAGMENT_6", false)) {
                        rootView.findViewById(R.id.paint_introduce_img).setVisibility(View.GONE);
                    }
                    Tools.logEvent("open_drawing");
                    // The drawing screen is added on top of the editor, not replacing it, and goes
                    // on the back stack so back returns to the note.
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    FragmentDrawing fragmentDrawing = new FragmentDrawing();
                    fragmentTransaction.addToBackStack("fragment_drawing");
                    fragmentTransaction.add(R.id.container, fragmentDrawing, "fragment_drawing");
                    fragmentTransaction.commit();
                }
            });

            // The drawing hint shows only while its usage flag is unset.
            if (!Prefs.getFromPrefs(NotepadApplication.getAppContext(), "IS_USED_DRAWING_FRAGMENT_6", false)) {
                rootView.findViewById(R.id.paint_introduce_img).setVisibility(View.VISIBLE);
            }


            Tools.longClickToast(getContext(), rootView.findViewById(R.id.add_drawing_image), R.string.toast_add_drawing_button_description);
        }

        // A plain colour and a wallpaper exclude each other, so picking a colour always clears
        // backgroundId. Colour code 0 means no colour and falls back to the default wallpaper. Any
        // other code sets BACKGROUND_0 with that colour.
        EditorColorSheet.listen(
                this,
                colorCode -> {
                    backgroundId = 0;
                    if (colorCode != 0) {
                        getEditNoteActivityOf(AbstractEditFragment.this).setBackgroundValue(Background.BACKGROUND_0);
                        getEditNoteActivityOf(AbstractEditFragment.this).setBackgroundColor(colorCode);

                    } else {
                        getEditNoteActivityOf(AbstractEditFragment.this).setBackgroundValue(Background.WALLPAPER_0);
                    }
                    getEditNoteActivityOf(AbstractEditFragment.this).setupActionBar(getEditNoteActivityOf(AbstractEditFragment.this).getSupportActionBar());
                    noteColor = colorCode;
                }
        );

        rootView.findViewById(R.id.note_color_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditorColorSheet.newInstance().show(getEditNoteActivityOf(AbstractEditFragment.this).getSupportFragmentManager(), "COLOR_PICKER_TAG");
            }
        });

        Tools.longClickToast(getContext(), rootView.findViewById(R.id.note_color_icon), R.string.toast_note_color_button_description);


        rootView.findViewById(R.id.button_stickers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.logEvent(getContext(), "stickers_menu");

                // The stickers hint is hidden and its flag saved on first use, so the hint below
                // is shown only until then.
                if (!Prefs.getFromPrefs(NotepadApplication.getAppContext(), "IS_USED_STICKERS_2", false)) {
                    rootView.findViewById(R.id.stickers_introduce_img).setVisibility(View.GONE);
                    Prefs.saveToPrefs(getContext(), "IS_USED_STICKERS_2", true);
                }

                StickerChooserDialogFragment bottomSheetFragment = StickerChooserDialogFragment.newInstance();
                bottomSheetFragment.setOnStickerSelectedListener(new OnStickerSelectedListener() {
                    @Override
                    public void onSticker(StickerEnum stickerEnum) {
                        Tools.logEvent("sticker_selected_" + stickerEnum.name());

                        addNewSticker(stickerEnum);
                    }

                    @Override
                    public void onGif(StickerEnum gifEnum) {
                        Tools.logEvent("gif_selected_" + gifEnum.name());
                        handleGifSticker(gifEnum, null);
                    }
                });
                bottomSheetFragment.show(getActivity().getSupportFragmentManager(), "BottomSheetFragmentStickers");
            }
        });

        Tools.longClickToast(getContext(), rootView.findViewById(R.id.button_stickers), R.string.toast_stickers_button_description);
        if (!Prefs.getFromPrefs(NotepadApplication.getAppContext(), "IS_USED_STICKERS_2", false)) {
            rootView.findViewById(R.id.stickers_introduce_img).setVisibility(View.VISIBLE);
        }

        rootView.findViewById(R.id.button_background_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.logEvent("wallpaper_button_click");
                BackgroundChooserDialogFragment bottomSheetFragment = BackgroundChooserDialogFragment.newInstance();
                if (backgroundId == 0) {
                    bottomSheetFragment.setCurrentBackgroundId(0);
                } else {
                    bottomSheetFragment.setCurrentBackgroundId(backgroundId);
                }

                bottomSheetFragment.setOnCloseListener(new OnDialogCloseListener() {
                    @Override
                    public void onDialogDismiss(Background background) {
                        // A null result clears the wallpaper: the id goes back to 0 and the
                        // default WALLPAPER_0 is set and applied.
                        if (background == null) {
                            Tools.logEvent("background_selected_null");
                            backgroundId = 0;
                            getEditNoteActivityOf(AbstractEditFragment.this).setBackgroundValue(Background.WALLPAPER_0);
                            getEditNoteActivityOf(AbstractEditFragment.this).applyBackground(Background.WALLPAPER_0);
                            setupActionBar(getEditNoteActivityOf(AbstractEditFragment.this).getSupportActionBar());
                            return;
                        }

                        // Picking the current wallpaper again only refreshes the stored value.
                        // Nothing is re-applied and no feature use is recorded.
                        if (backgroundId == background.id) {
                            Tools.logEvent("background_selected_same_id");
                            getEditNoteActivityOf(AbstractEditFragment.this).setBackgroundValue(background);
                            return;
                        }
                        UserProperties.getInstance().used(UserProperties.FeatureProperty.WALLPAPER, UserProperties.FeatureStatus.USED);
                        boolean isPremiumUser = UserManager.getInstance(NotepadApplication.getAppContext()).user.isPremium();
                        // Premium wallpapers are gated for non-premium users. The current id is
                        // saved first so the prompt's dismissal can put the previous background
                        // back.
                        if (background.isPremium && !isPremiumUser) {
                            int oldBackground = backgroundId;

                            DialogBuilder builder = new DialogBuilder(getEditNoteActivityOf(AbstractEditFragment.this), 0);
                            ((DialogParams) builder.params).cancelable = true;

                            View view = getActivity().getLayoutInflater().inflate(R.layout.feature_is_premium_background, null);
                            builder.setView(view);
                            AlertDialog2 promptPremiumDialog = builder.create();

                            view.findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Tools.logEvent("background_premium_prompt_go_premium");
                                    Tools.logEvent("background_applied_" + background.id + "_premium_prompt");

                                    Intent intent = new Intent(NotepadApplication.getAppContext(), UpgradePremiumActivityV2.class);
                                    startActivity(intent);

                                    promptPremiumDialog.dismiss();

                                }
                            });

                            promptPremiumDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Premium status is read again at dismissal, not reused from
                                    // the check above. This listener runs on every close,
                                    // including the upgrade button and a cancel. The new
                                    // background is kept only if the user is premium by then;
                                    // otherwise the saved one is restored.
                                    boolean isPremiumUser = UserManager.getInstance(NotepadApplication.getAppContext()).user.isPremium();
                                    if (isPremiumUser) {
                                        getEditNoteActivityOf(AbstractEditFragment.this).setBackgroundValue(background);
                                        getEditNoteActivityOf(AbstractEditFragment.this).applyBackground(background);
                                        backgroundId = background.id;
                                        noteColor = 0;
                                    } else {
                                        getEditNoteActivityOf(AbstractEditFragment.this).setBackgroundValue(Background.getBackground(oldBackground));
                                        getEditNoteActivityOf(AbstractEditFragment.this).applyBackground(Background.getBackground(oldBackground));
                                        setupActionBar(getEditNoteActivityOf(AbstractEditFragment.this).getSupportActionBar());
                                    }
                                }
                            });

                            Tools.logEvent("background_is_premium_dialog");
                            promptPremiumDialog.show();
                        } else {
                            Tools.logEvent("background_has_been_set");
                            Tools.logEvent("background_applied_" + background.id);
                            // With no host activity, only the colour is cleared. backgroundId
                            // stays unchanged because nothing was applied.
                            if (getEditNoteActivityOf(AbstractEditFragment.this) == null) {
                                noteColor = 0;
                            } else {
                                getEditNoteActivityOf(AbstractEditFragment.this).setBackgroundValue(background);
                                getEditNoteActivityOf(AbstractEditFragment.this).applyBackground(background);
                                backgroundId = background.id;
                                noteColor = 0;
                            }
                        }
                    }
                });

                bottomSheetFragment.show(getActivity().getSupportFragmentManager(), "BottomSheetFragmentNoteWallpaper");
                Tools.logEvent("background_show_dialog");
            }
        });

        Tools.longClickToast(getContext(), rootView.findViewById(R.id.button_background_wallpaper), R.string.toast_background_button_description);

        if (rootView.findViewById(R.id.font_setup) != null) {
            rootView.findViewById(R.id.font_setup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.logEvent("open_fonts_view");
                    openFontSetup();
                }
            });
            Tools.longClickToast(getContext(), rootView.findViewById(R.id.font_setup), R.string.toast_font_button_description);
        }

        // The handler is given this fragment's tags list, and the same list is passed to fillTags
        // for new notes.
        tagHandler = new TagHandler(getContext(), rootView.findViewById(R.id.tags_container), tags);

        rootView.findViewById(R.id.tags_container_clickable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.logEvent("tags_container_click");
                tagHandler.activate();
                v.setVisibility(View.GONE);
            }
        });

        if (rootView.findViewById(R.id.tag_icon) != null) {
            rootView.findViewById(R.id.tag_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.logEvent("tags_container_click");
                    tagHandler.activate();
                    rootView.findViewById(R.id.tags_container_clickable).setVisibility(View.GONE);
                }
            });
        }

        // Nothing is filled in while sourceNote is null. The view is returned with only its
        // listeners set.
        if (sourceNote != null) {
            // If it's a first creation of new note
            if (request == 10001 && !isConverted) {
                rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
                initDataForNewNote();
                setFolderTitle(sourceFolderId);
                // A reminder preset before creation is copied into the edit job. It serves as both
                // the reminder and the next firing time.
                if (reminder != null) {
                    editNoteJob.setReminder(reminder.getTimeInMillis(), repeatReminder);
                    editNoteJob.setNextReminder(reminder.getTimeInMillis());
                    printReminderView();
                }

                tagHandler.fillTags(tags);

                // Source attachments go in first, so an added attachment with the same id replaces
                // the stored one. The views get a fresh copy of the merged map, not either field.
                HashMap<String, Attachment> a = new HashMap<>();
                a.putAll(sourceAttachments);
                a.putAll(addedAttachments);

                fillViewsWithData(title, body, new HashMap<>(a));

                // A specified creation time of 0 means none was given, so the current time is
                // used.
                if (specifiedCreatedTime != 0)
                    setCreatedTime(specifiedCreatedTime);
                else
                    setCreatedTime(System.currentTimeMillis());

            } else { // It isn't a first creation of note.
                rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
                HashMap<String, Attachment> a = new HashMap<>();
                a.putAll(sourceAttachments);
                a.putAll(addedAttachments);
                android.util.Log.d("AbstractEditFragmentTAG", "Attachments size : " + a.size());

                fillViewsWithData(title, body, new HashMap<>(a));
                // A deleted note opens read-only. editorDisabled records this alongside disabling
                // the editor, and the trash state is shown.
                if (sourceNote.getStatus() == Status.DELETED) {
                    disableEditor();
                    editorDisabled = true;
                    showTrashState(rootView);
                }

                // Very large bodies are not held in the note itself and are loaded from their file
                // after the other views are filled.
                if (body.isReallyBig()) {
                    restoreReallyBigTextFromFile(rootView);
                }

            }
            // Rich text and the font settings run for new and existing notes alike, after the
            // views have been filled.
            activateRichText(rootView);
            setTypeface(fontCode);
            setFontSize(fontSize);
            setFontColor(fontColor);
            Tools.logEvent("opened_font_code_" + fontCode);

            // Only plain notes get the extra bottom padding; lists do not.
            if (getNoteType() == Type.NOTE) adjustBottomPadding(rootView);
        }

        return rootView;
    }



    @Override
    public void onDestroy() {
        android.util.Log.d("AbstractEditFragmentTAG", "onDestroy");
        // The pinned-widget sticky event is removed only when it belongs to this note. A pin event
        // for any other note stays on the bus.
        NextUpWidgetPinnedEvent event = EventBus.getDefault().getStickyEvent(NextUpWidgetPinnedEvent.class);
        if (event != null && event.noteId().equals(noteId)) {
            EventBus.getDefault().removeStickyEvent(event);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        android.util.Log.d("AbstractEditFragmentTAG", "onDestroyView");

        super.onDestroyView();
    }


    /**
     * Default for find-in-note back handling: returns false, so nothing is handled here.
     */
    public boolean onFindInNoteBack() {
        return false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOpenNote event){
        Tools.logEvent("open_attached_note_from_link");
        android.util.Log.d("AbstractEditFragmentTAG", "onEvent(EventOpenNote event)");
        Intent startIntent = new Intent();
        startIntent.setClass(getActivity(), EditNoteActivity.class);
        // The linked note is opened in a new editor as an existing note, with request 10002 and
        // the same code for the result.
        final Note sourceNote = NotesStorage.getInstance(NotepadApplication.getAppContext()).getNote(event.noteId());

        startIntent.putExtra("KEY_NOTE_POSITION", 0);
        startIntent.putExtra("KEY_NOTE_TYPE", sourceNote.getType());
        startIntent.putExtra("KEY_NOTE_ID", event.noteId());
        startIntent.putExtra("KEY_SOURCE_FOLDER_ID", sourceNote.getFolderId());
        startIntent.putExtra("KEY_USER_POSITION", UserInAppPosition.MAIN);
        startIntent.putExtra("KEY_REQUEST", 10002);

        startActivityForResult(startIntent, 10002);
    }
    //driveAttachmentDownloader
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final EventAttachmentDriveDownloadSuccess event) {
        // getView() is null once the view is destroyed. The tag lookup is null when the downloaded
        // attachment is not shown in this editor. Both cases are ignored.
        View view = getView();
        if (view != null) {
            final View attachmentView = view.findViewWithTag(event.getAttachmentId());
            if (attachmentView != null) {
                RelativeLayout progressLayout = attachmentView.findViewById(R.id.progress_layout);
                ImageView icon = attachmentView.findViewById(R.id.attachment_icon);
                progressLayout.setVisibility(View.GONE);

                // The attachment is looked up in sourceAttachments only.
                Attachment attachment = sourceAttachments.get(event.getAttachmentId());
                if (attachment.isAudioRecord()) {
                    icon.setImageDrawable(getDrawable(R.drawable.ic_baseline_play_arrow_24));
                } else {
                    icon.setImageDrawable(getDrawable(R.drawable.ic_file_24dp));
                }

                icon.setVisibility(View.VISIBLE);

                if (Tools.isImage(attachment.getMimeType()))  {
                    EditorHelper.generateAndDrawThumbnail(getContext(), event.getFile(), (ImageView) attachmentView.findViewById(R.id.attachment_preivew));
                    // The full-size bitmap is decoded in addition to the thumbnail above, so the
                    // inline image in the editor can be replaced.
                    final Bitmap bitmap = BitmapFactory.decodeFile(event.getFile().getAbsolutePath());
                    updateImageInEditor(attachment.getId(), new BitmapDrawable(getResources(), bitmap));
                }

                // A large text attachment is only usable once its file has arrived, so its
                // handling waits for this download event.
                if (attachment.isReallyBigText()) {
                    onReallyBigTxtFileAvailable(attachment);
                }
            }
        }
    }
}
