package com.valrarix.notepad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;
import androidx.fragment.app.l;
import com.valrarix.notepad.audioRecorder.AudioRecorderBottomSheetFragment;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.EditNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.StickerData;
import com.valrarix.notepad.event.EventMakeACopy;
import com.valrarix.notepad.storage.FileDownloader;
import com.valrarix.notepad.utils.MatrixConverter;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.widget.nextUp.NextUpWidgetProvider;
import com.valrarix.notes.pdf.ExportToPDFDialog;
import com.valrarix.notes.sticker.StickerEnum;
import com.valrarix.sticker.DrawableSticker;
import com.valrarix.sticker.LottieSticker;
import com.valrarix.sticker.StickerView;
import com.google.android.material.textfield.TextInputLayout;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import unnamed.ActionBarActivity;
import unnamed.ActivityLauncher;
import unnamed.AlertDialog2;
import unnamed.AlertParams;
import unnamed.CompositionDrawable;
import unnamed.DialogBuilder;
import unnamed.DocumentScanContract;
import unnamed.EventDispatcher;
import unnamed.LauncherResult;
import unnamed.PickerImageOnly;
import unnamed.PickerMediaType;
import unnamed.PickerRequest;
import unnamed.ScanResultCallback;
import unnamed.ScannedPage;
import unnamed.ScannedPdf;
import unnamed.ScannerRequest;
import unnamed.ScanningResult;
import unnamed.StickerCallback;

public abstract class AbstractEditFragment extends l implements OnBackPressedListener {

    private ActivityLauncher photoPicker;
    private ActivityLauncher scannerLauncher;
    protected Calendar reminder;
    private AlertDialog2 reallyBigTextPreloadDialog;
    private boolean quickNoteActionDone;

    private void initDocumentScanner() {
        // scannerLauncher must be registered here before launchScannerIntent uses it.
        scannerLauncher = registerForActivityResult(new DocumentScanContract(4), new ScanResultCallback(this, 2));
    }

    protected Menu optionsMenu;
    protected int noteColor = Color.WHITE;
    protected int backgroundId = 0;
    private String password;
    private boolean isLocked;
    protected EditNote editNoteJob;
    protected int repeatReminder;
    protected String noteId;
    protected String noteFolderId;
    protected Note sourceNote;
    protected StickerView stickerView;

    /**
     * Static, so it is shared by every instance of this fragment rather than held per editor.
     */
    public static Map<String, StickerData> stickerMap = new HashMap<>();



    private EditNoteActivity getEditNoteActivity() {
        return (EditNoteActivity) getActivity();
    }

    private void installPassword() {
        DialogBuilder builder = new DialogBuilder(getContext(), R.style.WhiteAlertDialogs);
        final View dialogView = getLayoutInflater().inflate(R.layout.set_note_password_dialog, null);
        builder.setView(dialogView);
        AlertParams ae = (AlertParams) builder.params;
        ae.cancelable = true;
        ae.message = getString(R.string.EnablePasscode);

        // Set up the buttons
        builder.setPositiveButton("OK", (dialog, which) -> {
            TextInputLayout layout1 = dialogView.findViewById(R.id.first_password);
            TextInputLayout layout2 = dialogView.findViewById(R.id.second_password);

            String password = layout1.getEditText().getText().toString();
            String passwordAgain = layout2.getEditText().getText().toString();

            // Equality is checked again on OK. On a mismatch the dialog shows an error on the
            // first field and nothing is saved.
            if (password.equals(passwordAgain)) {
                setLocked(AbstractEditFragment.this, true);
                setPassword(AbstractEditFragment.this, password);
                getEditNoteActivityOf(AbstractEditFragment.this).updateLockIcon(optionsMenu, isLocked(AbstractEditFragment.this));
                Tools.logEvent(NotepadApplication.getAppContext(), "note_lock_installed");
            } else {
                layout1.setError(getString(R.string.PasswordDoNotMatch));
            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.dismiss());
        AlertDialog2 dialog = builder.create();

        final TextInputLayout firstInput = dialogView.findViewById(R.id.first_password);
        final TextInputLayout secondInput = dialogView.findViewById(R.id.second_password);

        secondInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String secondText = s.toString();
                String firstText = firstInput.getEditText().getText().toString();
                if (secondText.equals(firstText)) {
                    dialog.controller.positiveButton.setEnabled(true);
                    secondInput.setErrorEnabled(false);
                } else {
                    dialog.controller.positiveButton.setEnabled(false);
                    secondInput.setError(getString(R.string.PasswordDoNotMatch));
                }
            }
        });

        dialog.setOnShowListener((dialog2) -> {
            firstInput.getEditText().requestFocus();
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        });
        dialog.show();
        // The OK button starts disabled and is enabled only by the watcher once the second field
        // equals the first.
        dialog.controller.positiveButton.setEnabled(false);
    }

    /**
     * Any difference in count means a change. With equal counts, every source sticker must be
     * found under its id and be equal; one missing or differing entry returns true. sourceNote
     * must already be set.
     */
    private boolean isStickersChanged() {
        if (stickerMap.size() != sourceNote.getBody().getStickers().size()) return true;

        for (StickerData sourceStickerData : sourceNote.getBody().getStickers().values()) {
            StickerData stickerData = stickerMap.get(sourceStickerData.getId());
            if (stickerData == null || !stickerData.equals(sourceStickerData)) {
                return true;
            }
        }
        return false;
    }

    private void addStickerFromData(List<String> notFoundStickersIds, String id, StickerData stickerData) {
        // Sticker names with no matching enum are collected in notFoundStickersIds and not added
        // to the view.
        StickerEnum stickerEnum = StickerEnum.findByName(stickerData.getStickerName());
        if (stickerEnum != null) {
            Log.d("AbstractEditFragmentTAG", "stickerData: " + stickerData.getStickerName());
            if (stickerEnum.isGif) {
                handleGifSticker(stickerEnum, stickerData);
            } else {
                Drawable d = getContext().getDrawable(stickerEnum.resId);
                DrawableSticker drawableSticker = new DrawableSticker(d);

                drawableSticker.id = stickerData.getId();

                drawableSticker.stickerName = stickerData.getStickerName();
                drawableSticker.setMatrix(MatrixConverter.listToMatrix(stickerData.getMatrixValues()));
                stickerView.addSticker(drawableSticker);
            }
        } else {
            notFoundStickersIds.add(stickerData.getId());
        }
    }

    private void onHomeSegmentTapped(boolean isAccented, View source) {
        Tools.logEvent(isAccented ? "next_up_on_home_tap" : "next_up_home_tap");
        NextUpWidgetProvider.requestPin(source.getContext(), noteId);
    }

    private void onReallyBigTxtFileAvailable(Attachment attachment) {
        // Only really-big-text attachments are read. An IOException is rethrown unchecked, and the
        // preload dialog is dismissed whether reading succeeds or fails.
        if (attachment.isReallyBigText()) {
            File reallyBigTxtFile = new File(attachment.getOfflineFilePath());
            try {
                extractReallyBigTextFromFile(reallyBigTxtFile);
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                if (reallyBigTextPreloadDialog != null) {
                    reallyBigTextPreloadDialog.dismiss();
                }
            }
        }
    }
    

    private static void cancelDownloadTask(String str, View view) {
        FileDownloader.cancelTask(str);
    }


    public static void cancelDownload(View view, String str) {
        cancelDownloadTask(str, view);
    }



    /**
     * Returns a file extension, not a MIME type. Content URIs resolve through the resolver's type;
     * other URIs resolve from the path.
     */
    public static String getMimeType(Context context, Uri uri) {
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            return MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        } else {
            File f = new File(uri.getPath());
            return MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(f).toString());
        }
    }

    /**
     * Only the listed types map to an extension; any other type returns null.
     */
    private String getFileExtension(String mimeType) {
        switch (mimeType) {
            case "image/jpeg":
                return "jpg";
            case "application/pdf":
                return "pdf";
            case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                return "docx";
            case "image/png":
                return "png";
            case "application/vnd.ms-excel":
                return "xls";
            case "text/plain":
                return "txt";
            case "application/msword":
                return "doc";
            case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                return "xlsx";
            default:
                return null;
        }
    }

    private String getMimeTypeForScannedDocument(Uri uri) {
        Context appContext = NotepadApplication.getAppContext();

        // When the resolver has no type, a path ending in ".pdf" (any case) is treated as PDF, and
        // anything else as JPEG.
        String mimeType = appContext.getContentResolver().getType(uri);
        if (mimeType == null) {
            String path = uri.getPath();
            if (path != null && path.toLowerCase().endsWith(".pdf")) {
                return "application/pdf";
            } else {
                return "image/jpeg";
            }
        } else {
            return mimeType;
        }
    }
    public static void launchDocumentScanner(AbstractEditFragment abstractEditFragment, IntentSender intentSender) {
        abstractEditFragment.launchScannerIntent(intentSender);
    }

    public static void onScanResult(AbstractEditFragment abstractEditFragment, LauncherResult scannerResult) {
        abstractEditFragment.handleScanResult(scannerResult);
    }


    public static void onUrisPicked(AbstractEditFragment abstractEditFragment, List<Uri> list) {
        abstractEditFragment.addPickedUris(list);
    }

    private void launchScannerIntent(IntentSender intentSender) {
        scannerLauncher.launch(new ScannerRequest(intentSender, null, 0, 0), null);
    }

    private void showScannerLaunchError(Exception ex) {
        Tools.logException(ex);
        Context ctx = getContext();
        Toast.makeText(ctx, "Failed to launch document scanner", Toast.LENGTH_SHORT).show();
    }


    public static int compareAttachmentsForFill(Attachment attachment, Attachment attachment2) {
        return compareAttachmentsForFillByOrder(attachment, attachment2);
    }

    private void addPickedUris(List<Uri> list) {
        for (Uri it : list) {
            handleFileUriForAttachment(it, false);
        }
    }

    public static int compareAttachmentsForSort(Attachment attachment, Attachment attachment2) {
        return compareAttachmentsForSortByOrder(attachment, attachment2);
    }

    private static int compareAttachmentsForSortByOrder(Attachment attachment, Attachment attachment2) {
        // Two unordered (order 0) attachments sort newest added first. Otherwise order is
        // ascending, so order 0 comes before any positive order. For example, orders 0, 2, 1 sort
        // as 0, 1, 2.
        if (attachment.getOrder() == 0 && attachment2.getOrder() == 0) {
            return Long.compare(attachment2.getAddedTime(), attachment.getAddedTime());
        }
        return Integer.compare(attachment.getOrder(), attachment2.getOrder());
    }

    private static int compareAttachmentsForFillByOrder(Attachment attachment, Attachment attachment2) {
        if (attachment.getOrder() == 0 && attachment2.getOrder() == 0) {
            return Long.compare(attachment2.getAddedTime(), attachment.getAddedTime());
        }
        return Integer.compare(attachment.getOrder(), attachment2.getOrder());
    }

    private static int compareAttachmentsForPrint(Attachment attachment, Attachment attachment2) {
        if (attachment.getOrder() == 0 && attachment2.getOrder() == 0) {
            return Long.compare(attachment2.getAddedTime(), attachment.getAddedTime());
        }
        return Integer.compare(attachment.getOrder(), attachment2.getOrder());
    }

    private static int compareAttachmentsByAddedTime(Attachment attachment, Attachment attachment2) {
        return Long.compare(attachment2.getAddedTime(), attachment.getAddedTime());
    }

    private static boolean isFirstAttachment(Attachment attachment) {
        return attachment.getOrder() == 0;
    }

  
    private static void showPdfExportResult(Activity activity, Uri uri, String str, boolean z) {
        // A dialog cannot be shown on a finishing or destroyed activity, so the result is dropped.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!z) {
            new ExportToPDFDialog().showFailureDialog(new Exception(activity.getString(R.string.recognition_error_message)), activity);
        } else {
            Tools.logEvent("editor_export_pdf_done");
            new ExportToPDFDialog().showSuccessDialog(uri, str, activity);
        }
    }


    private void makeACopy() {
        Note noteCopy = new Note();

        noteCopy.setId(Database.generateRefIdForNoteWithoutUser());
        noteCopy.setTitle(generateTitle());
        noteCopy.setBody(generateBody());
        noteCopy.setStatus(Status.NORMAL);
        noteCopy.setCreatedTime(System.currentTimeMillis());
        noteCopy.setEditedTime(System.currentTimeMillis());
        noteCopy.setFolderId(noteFolderId);
        noteCopy.setColor(noteColor);
        noteCopy.setBackgroundId(backgroundId);
        noteCopy.setType(getNoteType());
        noteCopy.setLocked(isLocked);
        // A reminder set in this editor is copied as is. Without one, the job's stored reminder is
        // copied only if it is still in the future; otherwise the copy has no reminder.
        if (reminder != null) {
            noteCopy.setReminder(reminder.getTimeInMillis());
            noteCopy.setInitialReminder(editNoteJob.getInitialReminder());
            noteCopy.setReminderRepeatType(repeatReminder);

        } else if (editNoteJob.getNextReminder() > System.currentTimeMillis()) {
            noteCopy.setReminder(editNoteJob.getNextReminder());
            noteCopy.setInitialReminder(editNoteJob.getInitialReminder());
            noteCopy.setReminderRepeatType(editNoteJob.getReminderRepeatType());
        }
        noteCopy.setTaskDone(false);

        // The copy stays locked only if a non-empty password is set. A locked flag without a
        // password is cleared.
        if (isLocked && password != null && !password.isEmpty()) {
            noteCopy.setPassword(password);
        } else {
            noteCopy.setLocked(false);
        }

        EventDispatcher.getDefault().post(new EventMakeACopy(noteCopy));
        // Runs after the copy is posted and before finish(), so both happen before the editor
        // closes.
        disableNoteDataLostPrevent();


        finish();
    }


    
    private void onNoteColorPicked(int newColor) {
        noteColor = newColor;
        final ActionBarActivity editorActivity = getEditNoteActivity();
        if (editorActivity == null) {
            return;
        }
        // -1 is Color.WHITE and 0 is transparent. A real color, or no background at all, tints the
        // action bar directly. White or transparent over a background falls back to the default
        // action bar setup.
        if ((noteColor != 0 && noteColor != -1) || backgroundId == 0) {
            Tools.setActionBarColor(editorActivity, noteColor);
        } else {
            setupActionBar(editorActivity.getSupportActionBar());
        }
    }


    private void handleScanResult(LauncherResult activityResult) {

        if (activityResult.resultCode == Activity.RESULT_OK) {
            Intent resultIntent = activityResult.data;
            Tools.logEvent("scan_document_success_editor");
            ScanningResult scanningResult;
            // A missing result intent or extra leaves scanningResult null, and nothing is added.
            if (resultIntent == null)
                scanningResult = null;
            else
                scanningResult = resultIntent.getParcelableExtra("extra_scanning_result");
            if (scanningResult != null) {
                List<ScannedPage> pages = scanningResult.pages;
                // Single pages are only added when the scan has exactly one page. A PDF is added
                // whenever present, so a one-page scan that also carries a PDF yields two
                // attachments.
                if (pages != null && pages.size() == 1) {
                    for (ScannedPage page : pages) {
                        ScannedPage page2 = page;
                        handleFileUriForAttachment(page2.uri, true);
                    }
                }
                ScannedPdf pdf = scanningResult.pdf;
                if (pdf != null) {
                    handleFileUriForAttachment(pdf.uri, true);
                }
            }
        }
    }

    private void removeNoteForever() {
        Log.d("AbstractEditFragmentTAG", "Remove forever");
        if (getActivity() == null) return;
        // Hands the note id back to the caller under result code 20006 and closes. Nothing happens
        // when detached.
        getActivity().setResult(20006, new Intent().putExtra("KEY_NOTE_ID", noteId));
        finish();
    }

    private void openReminderIfAvailable() {
        // Skips the dialog when detached or after the state is saved, since a fragment transaction
        // committed after onSaveInstanceState throws.
        if (!isAdded() || isStateSaved()) return;
        openReminderDialog();
    }

    private void toggleTaskDone(View view) {

        editNoteJob.setTaskDone(!editNoteJob.isTaskDone());
        // Flags the reminder as updated along with the done state, then refreshes the reminder
        // view.
        editNoteJob.setReminderUpdated(true);
        printReminderView();


    }

    private void updateReminderVisibility(View rootView, View contentView) {
        Rect visibleFrame = new Rect();
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        int screenHeight = rootView.getRootView().getHeight();
        // Height hidden below the visible frame. For example, a screen height of 2000 with a
        // visible bottom of 1400 gives 600, which is above 300 (15%), so the holder is hidden.
        int keypadHeight = screenHeight - visibleFrame.bottom;
        View reminderHolder = contentView.findViewById(R.id.reminder_holder);
        if (reminderHolder != null) {
            // the keyboard counts as open once it covers more than 15% of the screen
            if (keypadHeight > screenHeight * 0.15) {
                reminderHolder.setVisibility(View.GONE);
                return;
            }
            // The holder is only ever made visible here, and only when the reminder time is over
            // 1000 ms and the next reminder is over 100000 ms. If these fail with the keyboard
            // closed, the visibility is left as it was.
            if (reminder != null && reminder.getTimeInMillis() > 1000L) {
                if (editNoteJob != null && editNoteJob.getNextReminder() != 0L
                        && editNoteJob.getNextReminder() > 100000L) {
                    reminderHolder.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    
    private static void notifyPermissionResult(OnPermission listener, String requestKey, Bundle result) {
        // A missing "is_granted" key reads as false and reports onDisabled.
        boolean isGranted = result.getBoolean("is_granted");
        if (isGranted) {
            listener.onEnabled();
        } else {
            listener.onDisabled();
        }
    }


    private void addLottieSticker(StickerData stickerData, StickerEnum stickerEnum, StickerCallback onResultListener) {
        Log.d("AbstractEditFragmentTAG", "onResult: + lottieComposition");
        CompositionDrawable lottieDrawable = new CompositionDrawable();
        lottieDrawable.setComposition(onResultListener);
        lottieDrawable.playAnimation();
        // The animation restarts 100 times and then stops.
        lottieDrawable.animator.setRepeatCount(100);
        LottieSticker lottieSticker = new LottieSticker(lottieDrawable);
        if (stickerData != null) {
            lottieSticker.id = stickerData.getId();
            lottieSticker.setMatrix(MatrixConverter.listToMatrix(stickerData.getMatrixValues()));

        } else {
            long id = 0;
            // Picks a random id from 0 to 9999 and redraws until it is not a key of stickerMap, so
            // a new sticker never reuses an id already in the map.
            Random rand = new Random();
            do {
                id = rand.nextInt(10000);
            } while (stickerMap.containsKey(String.valueOf(id)));
            lottieSticker.id = String.valueOf(id);
        }
        lottieSticker.stickerName = stickerEnum.name();
        stickerView.addSticker(lottieSticker);
        lottieDrawable.setCallback(new Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
                stickerView.invalidate();
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {

            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {

            }
        });
    }

    private void runQuickNoteAction(String actionName) {
        PickerMediaType mediaType = PickerMediaType.ANY;
        // Runs at most once per fragment, and only while it is added, resumed and its state not
        // yet saved. The flag is set before launching, so a failed launch is not retried.
        if (quickNoteActionDone || !isAdded() || !isResumed() || isStateSaved()) return;
        quickNoteActionDone = true;
        if ("voice".equals(actionName)) {
            Tools.logEvent("quick_note_voice");
            checkMicPermission();
            return;
        }
        if ("photo".equals(actionName)) {
            Tools.logEvent("quick_note_photo");
            try {
                PickerRequest request = new PickerRequest();
                request.mediaType = mediaType;
                request.mediaType = PickerImageOnly.IMAGE_ONLY;
                photoPicker.launch(request, null);
            } catch (ActivityNotFoundException ex) {
                Tools.logException(ex);
            }
        }
    }

    private void openRecorderDialog() {
        Tools.logEvent(getContext(), "open_recorder_dialog");
        AudioRecorderBottomSheetFragment recorderFragment = AudioRecorderBottomSheetFragment.newInstance();
        recorderFragment.show(getActivity().getSupportFragmentManager(), "recorder_dialog_fragment");
        recorderFragment.setCancelable(false);
        recorderFragment.setListener(getAudiFragmentListener(recorderFragment));
    }

    public interface OnPermission {
        void onDisabled();

        void onEnabled();
    }


}
