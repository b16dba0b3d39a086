/*
 * Hosts a drawing canvas built on RasmView, where the user picks a brush type, a stroke width and
 * one of six colours, draws, undoes or redoes strokes, and hands the finished bitmap to the editor
 * fragment tagged "fragment_editor". The width field is the shared setting: the seek bar writes
 * it, each brush button copies width / 100 into its brush config, and LinePreview gets a stroke of
 * half that width after a 50 ms debounce. A state listener registered in onCreateView keeps the
 * undo and redo menu items in step with the drawing history. When the system saves state, the
 * canvas is exported to a private JPEG whose name goes into the Bundle with the attachment id, and
 * onViewStateRestored decodes that file back into the canvas.
 */
package com.valrarix.notepad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.drawing.LinePreview;
import com.valrarix.notepad.utils.ImageUtils;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.raed.rasmview.RasmView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import com.raed.rasmview.RasmContext;
import com.raed.rasmview.brushtool.data.Brush;
import com.raed.rasmview.brushtool.data.BrushesRepository;
import com.raed.rasmview.brushtool.model.BrushConfig;
import com.raed.rasmview.state.RasmState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FragmentDrawing extends Fragment {

    private static final String TAG = "DrawingFragmentTAG";
    /**
     * Attachment being edited, set through editAttachment; onCreateView loads its image only if it
     * is already set when the view is created, and its id is passed on when saving.
     */
    private Attachment mAttachment;
    /**
     * Attachment id read back from the saved Bundle in onCreate; used on save and written again on
     * the next state save when mAttachment is null.
     */
    private String mAttachmentId;
    RasmView rasmView;
    /**
     * Debounce token: non-null while a delayed preview update is pending, so further calls inside
     * the 50 ms window only log; the posted runnable clears it.
     */
    Handler widthHandler;
    /**
     * Stroke width in seek-bar units; brush configs receive width / 100, so the default 20 becomes
     * a size of 0.2, and the preview line gets half of it, 10.
     */
    private float width = 20;
    BrushConfig currentBrushConfig;
    View brushSetup;
    LinePreview linePreview;
    boolean isSetupVisible = false;
    /**
     * Set in onStop when the brush panel is hidden, so the preview line is redrawn the next time
     * brushSetupHideShow shows the panel.
     */
    boolean isNeedToRedraw = false;
    MenuItem redo;
    MenuItem undo;

    /**
     * History of the canvas, taken from the RasmContext in onCreateView; the menu handlers query
     * it before calling undo or redo.
     */
    RasmState rasmState;
    /**
     * Flips the brush panel between GONE and VISIBLE; the literal 0 equals View.VISIBLE, so a
     * visible panel becomes GONE and any other state becomes VISIBLE. The redraw flag is consumed
     * only when the panel has just become visible, because the preview is drawn only while the
     * panel is visible.
     */
    private void brushSetupHideShow() {
        brushSetup.setVisibility(brushSetup.getVisibility() == 0 ? View.GONE : View.VISIBLE);

        if (isNeedToRedraw) {
            if (brushSetup.getVisibility() == View.VISIBLE) {
                drawPreviewLine();
                isNeedToRedraw = false;
            }
        }
    }

    /**
     * The first call posts a runnable 50 ms later and calls made while it is pending only log. The
     * runnable starts a thread that, if the brush panel is visible, gives the preview half the
     * current width and the canvas brush colour and draws it; the token is cleared right after the
     * thread starts, so the next call schedules again.
     */
    private void drawPreviewLine() {
        if (widthHandler == null) {
            Log.d(TAG, "onProgressChanged: start");
            // The no-argument Handler binds to the calling thread's looper, so this must be called
            // from a thread that has one, such as the main thread.
            widthHandler = new Handler();
            widthHandler.postDelayed(new Runnable() {
                public void run() {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (FragmentDrawing.this.brushSetup.getVisibility() == View.VISIBLE) {
                                // width minus half of width is half the width, so a width of 20
                                // draws a 10-unit preview stroke.
                                linePreview.setStrokeWidth(getWidth(FragmentDrawing.this) - getWidth(FragmentDrawing.this) * 0.5f);
                                linePreview.setColor(rasmView.getRasmContext().getBrushColor());
                                linePreview.drawLine();
                            }
                        }
                    });
                    thread.start();
                    widthHandler = null;
                }
            }, 50);
        } else {
            Log.d(TAG, "onProgressChanged: widthHandler is not null");
        }
    }

    /**
     * Static accessors let the anonymous listeners read and write the width field through the
     * fragment instance.
     */
    public static float getWidth(FragmentDrawing drawingFragment) {
        return drawingFragment.width;
    }

    /**
     * Decodes the offline file of mAttachment, rotates it with ImageUtils using the file's
     * absolute path, and scales it to fit inside the canvas while keeping its aspect ratio, then
     * installs it as the canvas content.
     */
    private void insertImage(Attachment attachment) {

        final String imgPath = mAttachment.getOfflineFilePath();
        final File imgFile = new File(imgPath);
        final Bitmap original = BitmapFactory.decodeFile(mAttachment.getOfflineFilePath());

        final Bitmap rotated = ImageUtils.getRotatedBitmap(original, imgFile.getAbsolutePath());

        // the view is not measured yet, so scale once it has been laid out
        if (rasmView.getWidth() == 0 || rasmView.getHeight() == 0)
            rasmView.post(new Runnable() {
                @Override
                public void run() {
                    int maxWidth = rasmView.getWidth();
                    int maxHeight = rasmView.getHeight();
                    int width = rotated.getWidth();
                    int height = rotated.getHeight();

                    float widthRatio = (float) maxWidth / width;
                    float heightRatio = (float) maxHeight / height;
                    // The smaller ratio makes the whole image fit: a 2000x1000 image in a
                    // 1080x1800 view gives ratios 0.54 and 1.8, so 0.54 scales it to 1080x540.
                    float ratio = Math.min(widthRatio, heightRatio);

                    int newWidth = Math.round(width * ratio);
                    int newHeight = Math.round(height * ratio);

                    Bitmap newBitmap = Bitmap.createScaledBitmap(rotated, newWidth, newHeight, true);
                    rasmView.getRasmContext().setRasm(newBitmap);
                    // The source bitmaps are recycled once the scaled copy has been handed to the
                    // canvas.
                    rotated.recycle();
                    original.recycle();
                }
            });
        else {
            // Same fit-inside scaling, done at once because the view already has a size.
            int maxWidth = rasmView.getWidth();
            int maxHeight = rasmView.getHeight();
            int width = rotated.getWidth();
            int height = rotated.getHeight();

            float widthRatio = (float) maxWidth / width;
            float heightRatio = (float) maxHeight / height;
            float ratio = Math.min(widthRatio, heightRatio);

            int newWidth = Math.round(width * ratio);
            int newHeight = Math.round(height * ratio);

            Bitmap newBitmap = Bitmap.createScaledBitmap(rotated, newWidth, newHeight, true);
            rasmView.getRasmContext().setRasm(newBitmap);
            rotated.recycle();
            original.recycle();
        }
    }

    public static void setWidth(FragmentDrawing drawingFragment, float width) {
        drawingFragment.width = width;
    }

    public static void toggleBrushSetup(FragmentDrawing drawingFragment) {
        drawingFragment.brushSetupHideShow();
    }

    public static void callSaveImageToNote(FragmentDrawing drawingFragment) {
        drawingFragment.saveImageToNote();
    }

    /**
     * Writes the bitmap as a JPEG at quality 80 into the app's private files under one fixed name,
     * replacing the previous file, and returns that name rather than a full path; any exception
     * gives null. onViewStateRestored resolves the name with getFileStreamPath.
     */
    private String saveBitmapToFile(Bitmap bitmap) {

        try {
            FileOutputStream fos = getActivity().openFileOutput("temp_bitmap.jpeg", Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
            return "temp_bitmap.jpeg";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    private String saveBitmapToFileCompressed(Bitmap src) {

        try {

            int targetWidth = src.getWidth() / 2;
            int targetHeight = src.getHeight() / 2;

            Bitmap scaledCopy =
                    Bitmap.createScaledBitmap(src, targetWidth, targetHeight, true);

            String savedBitmap = saveBitmapToFile(scaledCopy);
            scaledCopy.recycle();
            return savedBitmap;
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "OOM in compressed save", e);
            return null;
        }
    }

    /**
     * Exports the canvas and passes it to the editor fragment found by the tag "fragment_editor",
     * together with the attachment id when editing an existing attachment or after a restore, or
     * null for a new drawing. The lookup result is used directly, so this relies on the editor
     * being registered under that tag in the parent fragment manager.
     */
    private void saveImageToNote() {
        AbstractEditFragment editFragment = ((AbstractEditFragment) getParentFragmentManager().findFragmentByTag("fragment_editor"));
        Bitmap image = rasmView.getRasmContext().exportRasm();
        String attachmentOfflinePath = null;
        if (mAttachment != null) {
            //edit image
            attachmentOfflinePath = mAttachment.getId();
        } else if (mAttachmentId != null) {
            attachmentOfflinePath = mAttachmentId;
        }
        editFragment.saveDrawingImage(image, attachmentOfflinePath);
    }

    /**
     * Styles the toolbar, inflates the drawing menu and keeps the undo and redo items in fields so
     * the state listener can update them. Both icons start at alpha 130 of 255 to look disabled;
     * the listener raises them to 255 when the history allows the action.
     */
    private void setupActionBar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.close_24);
        toolbar.setBackgroundColor(getContext().getColor(R.color.black));
        toolbar.setTitle("");
        toolbar.inflateMenu(R.menu.menu_drawing);
        redo = toolbar.getMenu().findItem(R.id.drawing_redo);
        undo = toolbar.getMenu().findItem(R.id.drawing_undo);
        redo.getIcon().setAlpha(130);
        undo.getIcon().setAlpha(130);

        // The save title is wrapped in a white ForegroundColorSpan so it stands out on the black
        // toolbar.
        SpannableString s = new SpannableString(toolbar.getMenu().findItem(R.id.drawing_save).getTitle());
        s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), 0);
        toolbar.getMenu().findItem(R.id.drawing_save).setTitle(s);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing pops the back stack without saving, unlike backPressed and the save
                // item.
                getParentFragmentManager().popBackStack();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();

                if (itemId == R.id.drawing_undo) {

                    RasmState state = FragmentDrawing.this.rasmState;
                    // Checking for an empty history first prevents undo() from throwing.
                    if (!state.canCallUndo()) {
                        Log.e(TAG, "Can't undo. Call rasmState.canCallUndo() before calling this method.");
                        return false;
                    }
                    // undo() moves the step onto the redo history and tells the listeners, which
                    // refresh the menu state.
                    state.undo();

                } else if (itemId == R.id.drawing_redo) {
                    RasmState state = FragmentDrawing.this.rasmState;

                    if (!state.canCallRedo()) {
                        Log.e(TAG, "Can't redo. Call rasmState.canCallRedo() before calling this method.");
                        return false;
                    }
                    // This mirrors undo. The redone step returns to the undo history.
                    state.redo();


                } else if (itemId == R.id.drawing_save) {
                    // Save exports the drawing first and then pops, so the editor has the bitmap
                    // before this fragment leaves the back stack.
                    callSaveImageToNote(FragmentDrawing.this);
                    getParentFragmentManager().popBackStack();
                }

                // Only an unavailable undo or redo returns false, reporting the click as
                // unhandled; every other item returns true.
                return true;
            }
        });

    }

    /**
     * Unlike the close icon, a back press hands the drawing to the editor before popping.
     */
    public void backPressed() {
        saveImageToNote();
        getParentFragmentManager().popBackStack();
    }

    /**
     * Must be called before the view is created for the image to appear, since onCreateView is the
     * only place insertImage runs.
     */
    public void editAttachment(Attachment attachment) {
        this.mAttachment = attachment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // Only the attachment id is restored here; the drawing itself is restored in
        // onViewStateRestored once the canvas exists.
        if (savedInstanceState != null) {
            mAttachmentId = savedInstanceState.getString("attachment_id");
        }
        setHasOptionsMenu(true);
        // Records in preferences that the drawing screen has been opened.
        Prefs.saveToPrefs(getContext(), "IS_USED_DRAWING_FRAGMENT_6", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Tools.logEvent("DrawingFragment");
        Log.d(TAG, "onCreateView");
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_drawing, container, false);

        rasmView = (RasmView) view.findViewById(R.id.painterView);
        // The image is loaded before the brushes are set up; if the view has no size yet,
        // insertImage defers its scaling with post.
        if (mAttachment != null) {
            insertImage(mAttachment);
        }

        RasmContext rasmContext = rasmView.getRasmContext();
        rasmState = rasmContext.getState();

        // keeps the undo/redo menu items in step with the drawing history
        Function1<RasmState, Unit> listener = new Function1<RasmState, Unit>() {
            public Unit invoke(RasmState state) {

                // The menu items stay null until setupActionBar runs at the end of onCreateView,
                // so state changes before that are ignored.
                if (redo != null && undo != null) {
                    redo.setEnabled(state.canCallRedo());
                    undo.setEnabled(state.canCallUndo());


                    if (state.canCallRedo()) {
                        redo.getIcon().setAlpha(255);
                    } else {
                        redo.getIcon().setAlpha(130);
                    }
                    if (state.canCallUndo()) {
                        undo.getIcon().setAlpha(255);
                    } else {
                        undo.getIcon().setAlpha(130);
                    }

                }
                return null;
            }
        };
        RasmState state = rasmContext.getState();
        state.addOnStateChangedListener(listener);

        // Each brush choice below fetches a config from this repository and then sets its size, so
        // the chosen width carries over when the brush changes.
        BrushesRepository brushesRepository = new BrushesRepository(getResources());

        rasmContext.setBrushConfig(brushesRepository.get(Brush.Pen));
        brushSetup = view.findViewById(R.id.brush_setup);

        ImageView pencil, pen, calligraphy, highliter, eraser, airBrush;
        SeekBar seekBar;
        pencil = (ImageView) view.findViewById(R.id.pencil);
        pen = (ImageView) view.findViewById(R.id.pen);
        calligraphy = (ImageView) view.findViewById(R.id.calligraphy);
        highliter = (ImageView) view.findViewById(R.id.highligther);
        eraser = (ImageView) view.findViewById(R.id.eraser);
        airBrush = (ImageView) view.findViewById(R.id.air_brush);

        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        linePreview = (LinePreview) view.findViewById(R.id.linePreview);

        currentBrushConfig = brushesRepository.get(Brush.Pen);
        // With the default width of 20 the pen starts at a size of 0.2.
        currentBrushConfig.setSize(width / 100);
        rasmContext.setBrushColor(getResources().getColor(R.color.brush_color_1));
        rasmContext.setBrushConfig(currentBrushConfig);

        // Touching the canvas hides the brush panel; returning false leaves the event to RasmView
        // so drawing still happens.
        rasmView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                brushSetup.setVisibility(View.GONE);
                return false;
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int progres = progress;

                // Progress 0 is raised to 1 so the brush never gets a zero size: the smallest
                // width is 1, a brush size of 0.01.
                if (progres == 0) {
                    progres = 1;
                }
                setWidth(FragmentDrawing.this, progres);
                // The size goes to the config the canvas context currently holds, so the active
                // brush changes at once.
                rasmContext.getBrushConfig().setSize(getWidth(FragmentDrawing.this) / 100);

                // Same 50 ms debounce as drawPreviewLine, sharing the widthHandler token, but only
                // the preview width is updated and the panel's visibility is not checked.
                if (widthHandler == null) {
                    Log.d(TAG, "onProgressChanged: start");
                    widthHandler = new Handler();

                    widthHandler.postDelayed(new Runnable() {
                        public void run() {
                            Thread td = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    linePreview.updateWidth(getWidth(FragmentDrawing.this) - getWidth(FragmentDrawing.this) * 0.5f);
                                }
                            });
                            td.start();
                            widthHandler = null;
                        }
                    }, 50);
                } else {
                    Log.d(TAG, "onProgressChanged: widthHandler is not null");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar v) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar v) {

            }
        });

        // Each brush button fetches its config, applies the current width, installs it on the
        // canvas and toggles the panel's visibility.
        pencil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentBrushConfig = brushesRepository.get(Brush.Pencil);
                currentBrushConfig.setSize(getWidth(FragmentDrawing.this) / 100);
                rasmContext.setBrushConfig(currentBrushConfig);
                toggleBrushSetup(FragmentDrawing.this);

                Tools.logEvent("Drawing_Pencil");
            }
        });

        pen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentBrushConfig = brushesRepository.get(Brush.Pen);
                currentBrushConfig.setSize(getWidth(FragmentDrawing.this) / 100);
                rasmContext.setBrushConfig(currentBrushConfig);
                toggleBrushSetup(FragmentDrawing.this);

                Tools.logEvent("Drawing_Pen");
            }
        });

        calligraphy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentBrushConfig = brushesRepository.get(Brush.Calligraphy);
                currentBrushConfig.setSize(getWidth(FragmentDrawing.this) / 100);
                rasmContext.setBrushConfig(currentBrushConfig);
                toggleBrushSetup(FragmentDrawing.this);

                Tools.logEvent("Drawing_Calligraphy");
            }
        });

        highliter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentBrushConfig = brushesRepository.get(Brush.Marker);
                // The highlighter is the Marker brush at half opacity.
                currentBrushConfig.setOpacity(0.5f);
                currentBrushConfig.setSize(getWidth(FragmentDrawing.this) / 100);
                rasmContext.setBrushConfig(currentBrushConfig);
                toggleBrushSetup(FragmentDrawing.this);

                Tools.logEvent("Drawing_Highlighter");
            }
        });

        eraser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentBrushConfig = brushesRepository.get(Brush.HardEraser);
                currentBrushConfig.setSize(getWidth(FragmentDrawing.this) / 100);
                rasmContext.setBrushConfig(currentBrushConfig);
                toggleBrushSetup(FragmentDrawing.this);

                Tools.logEvent("Drawing_HardEraser");
            }
        });

        airBrush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentBrushConfig = brushesRepository.get(Brush.AirBrush);
                currentBrushConfig.setSize(getWidth(FragmentDrawing.this) / 100);
                rasmContext.setBrushConfig(currentBrushConfig);
                toggleBrushSetup(FragmentDrawing.this);

                Tools.logEvent("Drawing_Brush");
            }
        });



        ImageView color1, color2, color3, color4, color5, color6, colorPick;

        color1 = (ImageView) view.findViewById(R.id.color1);
        color2 = (ImageView) view.findViewById(R.id.color2);
        color3 = (ImageView) view.findViewById(R.id.color3);
        color4 = (ImageView) view.findViewById(R.id.color4);
        color5 = (ImageView) view.findViewById(R.id.color5);
        color6 = (ImageView) view.findViewById(R.id.color6);
        colorPick = (ImageView) view.findViewById(R.id.color_pick);
        // Each swatch sets the same colour resource on the canvas brush and on the preview line,
        // so the preview matches the next stroke.
        color1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rasmContext.setBrushColor(getResources().getColor(R.color.brush_color_1));
                linePreview.updateColor(getResources().getColor(R.color.brush_color_1));
            }
        });

        color2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rasmContext.setBrushColor(getResources().getColor(R.color.brush_color_2));
                linePreview.updateColor(getResources().getColor(R.color.brush_color_2));

            }
        });

        color3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rasmContext.setBrushColor(getResources().getColor(R.color.brush_color_3));
                linePreview.updateColor(getResources().getColor(R.color.brush_color_3));
            }
        });

        color4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rasmContext.setBrushColor(getResources().getColor(R.color.brush_color_4));
                linePreview.updateColor(getResources().getColor(R.color.brush_color_4));
            }
        });

        color5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rasmContext.setBrushColor(getResources().getColor(R.color.brush_color_5));
                linePreview.updateColor(getResources().getColor(R.color.brush_color_5));

            }
        });

        color6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rasmContext.setBrushColor(getResources().getColor(R.color.brush_color_6));
                linePreview.updateColor(getResources().getColor(R.color.brush_color_6));
            }
        });

        // Returning true consumes each touch on the panel, so touches on its empty areas are not
        // passed on to views behind it.
        brushSetup.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }

        });
        // The toolbar is set up last, after the state listener exists; the listener's null check
        // on the menu items covers the time before this call.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setupActionBar(toolbar);


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item is reported as handled; the drawing menu is served by the toolbar's
        // own listener set in setupActionBar.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the portrait lock set in onResume so the activity follows the sensor again
        // while this fragment is not resumed.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The drawing screen is locked to portrait while resumed.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Refreshes the preview on each resume; it is drawn only if the brush panel is visible.
        drawPreviewLine();

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saving the bitmap is skipped when the activity is finishing or the canvas was never
        // created. On OutOfMemoryError the partial export is recycled, a GC is requested and a
        // half-size export is tried once; if that also fails, no bitmap path is stored. The
        // finally block recycles whichever bitmap is still held, and other exceptions are only
        // logged.
        Log.d(TAG, "onSaveInstanceState");
        Log.d(TAG, "System kills fragment. Save image");
        try {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                if (rasmView != null) {

                    Bitmap bitmap = null;

                    try {
                        bitmap = rasmView.getRasmContext().exportRasm();

                        String savedBitmapPath = saveBitmapToFile(bitmap);

                        outState.putString("bitmap_path", savedBitmapPath);

                    } catch (OutOfMemoryError e) {

                        Toast.makeText(getContext(), "Out of memory", Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "OOM while exporting bitmap", e);

                        if (bitmap != null) {
                            bitmap.recycle();
                            bitmap = null;
                        }

                        System.gc();

                        try {
                            bitmap = rasmView.getRasmContext().exportRasm();
                            String savedBitmapPath = saveBitmapToFileCompressed(bitmap);
                            outState.putString("bitmap_path", savedBitmapPath);
                        } catch (OutOfMemoryError e2) {
                            Log.e(TAG, "OOM while saving compressed bitmap", e2);
                        }
                    } finally {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                }
            }
        } catch (Exception e) {

            Log.e(TAG, "Error saving instance state", e);
        }

        // Written in every case; the live attachment's id is preferred and the id restored in
        // onCreate is the fallback, so the id survives repeated recreation.
        outState.putString("attachment_id", mAttachment != null ? mAttachment.getId() : mAttachmentId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Marks the preview for redrawing only when the panel is hidden at stop time; a panel that is
     * still visible is redrawn by onResume instead.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
        //brush setup is hidden, so the preview line has to be redrawn when it is shown again
        if (brushSetup.getVisibility() == View.GONE) {
            isNeedToRedraw = true;
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.d(TAG, "onViewStateRestored");
        if (savedInstanceState != null) {
            try {
                // getLong returns 0 when the key is absent, so the restore message is logged only
                // when a timestamp was stored.
                long timestampFirst = savedInstanceState.getLong("timestamp");

                String artPath = savedInstanceState.getString("bitmap_path");
                if (artPath != null) {
                    // The stored value is the bare file name written by saveBitmapToFile, so it is
                    // resolved against the app's private files directory.
                    File file = getActivity().getFileStreamPath(artPath);
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (bitmap != null) {
                        // A missing or undecodable file gives a null bitmap and leaves the canvas
                        // as it is.
                        rasmView.getRasmContext().setRasm(bitmap);
                    }
                }

                if (timestampFirst != 0) {
                    Log.d(TAG, "System kills fragment. Restore image");
                }
            } catch (OutOfMemoryError e) {
                Toast.makeText(getContext(), "Out of memory", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
