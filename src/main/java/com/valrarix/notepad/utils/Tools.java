/*
 * Static helpers for the notepad app, grouped by concern. They compute start and end instants of
 * days, weeks and months in the device's default time zone. They produce rounded-corner PNG
 * copies, with a ".compressed" suffix, of stored images and of rendered views. They build
 * bottom-sheet and alert dialogs and colour toolbars and system bars from the stored skin or the
 * newer shell variant. They also wrap Firebase analytics, auth and crash logging and post
 * pinned-note notifications. The dialog builders wire their buttons to private handlers that pass
 * the text to the caller's listener only when it is non-empty, and the public on*Click wrappers
 * expose those same handlers. Shared static state is a lazily created FirebaseAnalytics instance,
 * the last long-click toast and a start timestamp for elapsed-time logging.
 */
package com.valrarix.notepad.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.palette.graphics.ColorCutQuantizer;
import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;
import android.app.TaskStackBuilder;
import android.preference.PreferenceManager;
import android.util.ArrayMap;
import com.google.android.material.color.MaterialColors;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import org.greenrobot.eventbus.EventBus;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.MainActivity;
import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;
import com.valrarix.notepad.abtest.UiVariantStore;
import com.valrarix.notepad.abtest.V2ShellHost;
import com.valrarix.notepad.adapter.ColorLineAdapter;
import com.valrarix.notepad.core.noteManager.updateRequest.UpdateNoteRequest;
import com.valrarix.notepad.database.InputDialogListener;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.driveSync.DriveFileHandler;
import com.valrarix.notepad.event.EventSyncRequired;
import com.valrarix.notepad.settings.PreferenceSkinFragment.Skin;
import java.util.Map;
import com.valrarix.notepad.storage.FileDownloader;
import com.valrarix.richeditor2.RichEditText;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.AndroidApiCompat2;

/**
 * Every method here is static and takes its context, views or activity as arguments. Apart from
 * the three static fields below, no state is kept between calls.
 */
public class Tools {

    /**
     * getUserId returns this when no Firebase user is signed in and no anonymous id is stored in
     * preferences.
     */
    public static final String ANONYMOUS_USER = "ANONYMOUS_USER";
    /**
     * setActionBarColor(activity, int) treats this value, and also 0, as "use the theme colours".
     * As an ARGB int, -1 is opaque white, so passing white to that method also takes the theme
     * path.
     */
    public static final int DEFAULT_COLOR = -1;
    public static final int REALLY_BIG_TEXT_LENGTH = 480000;
    /**
     * printTimeDiff reports elapsed milliseconds since this value. It is 0 until something assigns
     * it, and then the printed figure is simply the current epoch time.
     */
    public static long startTime;

    /**
     * Created on first use by logEvent or logScreen, from whichever context that first call has,
     * and then shared by every later logging call.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds the most recent long-click toast so the next long click can cancel it before showing
     * its own.
     */
    private static Toast editorDescriptionToast;

    /**
     * Forwards to selectAllAndShowKeyboard: the field is focused, its whole text is selected so
     * typing replaces it, and the soft keyboard is requested.
     */
    public static void showInputDialogAndSelectAll(EditText input, Activity activity, DialogInterface dialog) {
        selectAllAndShowKeyboard(input, activity, dialog);
    }

    /**
     * Forwards to tintToolbarIcons, so color must be a colour resource id and not an ARGB value.
     */
    public static void applyToolbarIconTint(MaterialToolbar toolbar, int color) {
        tintToolbarIcons(toolbar, color);
    }

    /**
     * Used for activities in the newer shell variant. The action bar is made transparent, and the
     * system bar icon style is chosen from the current night mode. The cast at the end requires
     * the activity to implement V2ShellHost; both callers reach this method only after isV2Shell
     * has confirmed that.
     */
    private static void applyV2Bar(AppCompatActivity activity) {
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Window window = activity.getWindow();
        // Masks uiMode down to its night bits, so other mode flags in the same int do not affect
        // the comparison.
        boolean isNightMode = (activity.getResources().getConfiguration().uiMode &
                android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                == android.content.res.Configuration.UI_MODE_NIGHT_YES;
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
        // A light appearance means dark icons, so in day mode the icons are dark and in night mode
        // they are light.
        insetsController.setAppearanceLightStatusBars(!isNightMode);
        insetsController.setAppearanceLightNavigationBars(!isNightMode);
        ((V2ShellHost) activity).onV2BarApplied();
    }

    public static List<Float> arrayToList(float[] pattern) {
        return null;
    }

    /**
     * Public entry to the new-folder OK handler. An empty title leaves the dialog open and the
     * callback is not invoked.
     */
    public static void openBottomNewFolderButtonClick(EditText input, NewFolderCallback listener,
                                                      ColorLineAdapter colorLineAdapter,
                                                      CustomBottomSheetDialog bottomSheetDialog,
                                                      View v) {
        confirmNewFolder(input, listener, colorLineAdapter, bottomSheetDialog, v);
    }

    /**
     * Serialises the Bundle through a Parcel. marshall must run before recycle, because recycle
     * returns the Parcel to the system pool and its contents can then be reused.
     */
    public static byte[] bundleToBytes(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    /**
     * Inverse of bundleToBytes. It expects bytes produced by marshalling a Bundle, written with
     * writeBundle.
     */
    public static Bundle bytesToBundle(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        // unmarshall leaves the data position at the end of the bytes, which is why the position
        // is reset before reading.
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0); // Сбрасываем позицию для чтения
        // Parcelable or Serializable values inside the bundle are resolved with the class loader
        // that loaded Note, so app classes can be recreated.
        Bundle result = parcel.readBundle(Note.class.getClassLoader());
        parcel.recycle();
        return result;
    }

    public static void onInputCancelClick(CustomBottomSheetDialog bottomSheetDialog, View v) {
        dismissInputDialogOnCancel(bottomSheetDialog, v);
    }

    /**
     * Chooses a power-of-two subsample from the width alone; the height is ignored. With outWidth
     * 4000 and requestedSize 1000, halfWidth is 2000, and the loop doubles 1 to 2 to 4, stopping
     * when 2000/4 = 500 drops below 1000. That returns 4, so the decoded width is 1000. A width at
     * or below requestedSize returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int requestedSize) {
        int inSampleSize = 1;
        int originalWidth = options.outWidth;

        if (originalWidth > requestedSize) {
            int halfWidth = originalWidth / 2;

            while (halfWidth / inSampleSize >= requestedSize) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Deep copy by a Gson JSON round trip. The copy carries only what Gson serialises, so
     * transient fields come back at their defaults, and a null note gives null.
     */
    public static Note clone(Note note) {
        if (note == null) {
            return null;
        } else {
            String temp = new Gson().toJson(note);
            return (Note) new Gson().fromJson(temp, Note.class);
        }
    }

    public static void onNewFolderCancelClick(CustomBottomSheetDialog bottomSheetDialog, View v) {
        dismissNewFolder(bottomSheetDialog, v);
    }

    public static void onInputDismissClick(CustomBottomSheetDialog bottomSheetDialog, View v) {
        dismissInputDialog(bottomSheetDialog, v);
    }

    public static void onNewFolderDialogShow(EditText input, Activity activity, DialogInterface dialog) {
        showKeyboardOnNewFolderShow(input, activity, dialog);
    }
    public static void onInputConfirmClick(EditText input, InputDialogListener listener,
                                           CustomBottomSheetDialog bottomSheetDialog,
                                           View v) {
        confirmInput(input, listener, bottomSheetDialog, v);
    }

    /**
     * Builds a 3x3 Matrix from the nine values matrixToFloatArray produces. A null array, or one
     * of any length other than 9, gives null instead of a partly filled matrix.
     */
    public static Matrix floatArrayToMatrix(@Nullable float[] values) {
        if (values == null || values.length != 9) {
            return null;
        }
        Matrix m = new Matrix();
        m.setValues(values);
        return m;
    }


    /**
     * Renders viewToSave off-screen into a rounded-corner PNG stored at imgPath plus ".compressed"
     * and returns that path. An existing file is reused unless rewrite is true. Null arguments, or
     * any exception while measuring, drawing or writing, give null.
     */
    public static String getCompressedViewPath(View viewToSave, String imgPath, boolean rewrite) {

        if (viewToSave == null || imgPath == null) {
            return null;
        }
        String compressImgPath = imgPath + ".compressed";
        File f = new File(compressImgPath);

        if (f.exists() && !rewrite) {
            return compressImgPath;
        }
        Bitmap bitmap = null;
        try {

            DisplayMetrics displayMetrics = NotepadApplication.getAppContext().getResources().getDisplayMetrics();
            // The width is fixed at 55% of the screen width; for example a 1080 px wide display
            // gives a view 594 px wide.
            int viewWidth = (int) (displayMetrics.widthPixels * 0.55f);
            int viewHeight = 0;

            // An EXACTLY width with an UNSPECIFIED height lets the view wrap its content to
            // whatever height it needs at that width.
            viewToSave.measure(
                    View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.UNSPECIFIED)
            );
            // The view has to be laid out at its measured size before draw, otherwise its children
            // have no positions and the canvas stays empty.
            viewToSave.layout(0, 0, viewToSave.getMeasuredWidth(), viewToSave.getMeasuredHeight());
            // This first bitmap holds the plain rendering of the view; it is composited into the
            // second one and then recycled.
            Bitmap bm = Bitmap.createBitmap(
                    viewToSave.getMeasuredWidth(),
                    viewToSave.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(bm);
            viewToSave.draw(canvas);

            bitmap = Bitmap.createBitmap(
                    viewToSave.getMeasuredWidth(),
                    viewToSave.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888
            );
            canvas = new Canvas(bitmap);


            // The opaque rounded rectangle drawn with SRC acts as a mask: inside it pixels are
            // opaque, while the corners outside stay fully transparent.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Xfermode srcMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
            paint.setXfermode(srcMode);
            RectF rect = new RectF(0, 0, viewToSave.getMeasuredWidth(), viewToSave.getMeasuredHeight());
            float radius = 40;
            canvas.drawRoundRect(rect, radius, radius, paint);

            // SRC_ATOP keeps the view's pixels only where the mask is already opaque, so the
            // rendering takes on the 40 px corner radius.
            Xfermode destMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
            paint.setXfermode(destMode);
            canvas.drawBitmap(bm, 0, 0, paint);
            bm.recycle();

            if (bitmap != null) {
                if (!f.exists()) {
                    // If the path has no parent directory, getParentFile returns null, and the
                    // resulting exception is caught, so the method returns null.
                    File parent = f.getParentFile();

                    if (!parent.exists()) {
                        parent.mkdirs();
                    }

                    if (!f.exists()) {
                        f.createNewFile();
                    }
                }
                // Whatever compressAndResizeImage returns is the bitmap that is written and then
                // recycled.
                bitmap = RichEditText.compressAndResizeImage(bitmap);
                FileOutputStream out = new FileOutputStream(f);
                // PNG is lossless, so Android ignores the quality argument here and the corners
                // keep their transparency.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
                out.flush();
                out.close();
                bitmap.recycle();
                return compressImgPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }


    /**
     * Calendar.MONTH is zero-based, so 1 is added to give 1 to 12. The parts have no zero padding
     * and are ordered day, month, year, so these strings do not sort in date order.
     */
    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return day + "_" + month + "_" + year;
    }

    /**
     * Mutates the given calendar in place, moving it to 23:59:59.999 of its own day in its own
     * time zone; the caller's object keeps that change.
     */
    public static long getDayEndTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * Mutates the given calendar in place to midnight of its own day and returns that instant in
     * epoch milliseconds.
     */
    public static long getDayStartTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns the Firebase instance id of this app installation, not a hardware identifier.
     */
    public static String getDeviceId() {
        return FirebaseInstanceId.getInstance().getId();
    }

    /**
     * Integer division truncates the elapsed time to whole days, then 1 is added and the result is
     * subtracted from 30. An elapsed time of 2.5 days gives 30 - (2 + 1) = 27. A time less than
     * one day old gives 29, and the result goes negative once 30 or more full days have passed.
     */
    public static int getDifferenceDays(long time, long now) {
        return 30 - (int)((now - time) / (1000 * 60 * 60 * 24) + 1);
    }

    /**
     * Returns the RGB of the most populous colour swatch found by quantising the bitmap. It
     * returns black if no swatch is produced, and 0 after logging a warning when the bitmap is
     * null or recycled.
     */
    public static int getDominantColor(Bitmap source, Context context) {
        ArrayList<Target> categories = new ArrayList<>();
        ArrayList<Palette.Filter> filters = new ArrayList<>();

        if (source != null && !source.isRecycled()) {
            filters.add(Palette.DEFAULT_FILTER);
            categories.add(Target.LIGHT_VIBRANT);
            categories.add(Target.VIBRANT);
            categories.add(Target.DARK_VIBRANT);
            categories.add(Target.LIGHT_MUTED);
            categories.add(Target.MUTED);
            categories.add(Target.DARK_MUTED);

            double scaleRatio = -1.0;
            // Bitmaps larger than 112 x 112 pixels in area are scaled so the area is close to
            // that. For 1000 x 500, the ratio is sqrt(12544 / 500000), about 0.158, which gives
            // 159 x 80 after rounding up. Smaller bitmaps keep a ratio of -1 and are used as they
            // are.
            if (source.getWidth() * source.getHeight() > 112 * 112) {
                scaleRatio = Math.sqrt((double) (112 * 112) / (source.getWidth() * source.getHeight()));
            }
            Bitmap bitmap;
            if (scaleRatio <= 0) {
                bitmap = source;
            } else {
                int width = (int) Math.ceil(source.getWidth() * scaleRatio);
                int height = (int) Math.ceil(source.getHeight() * scaleRatio);
                // Filtering is off, so scaling samples the nearest pixels and does not blend them
                // into new colours before quantising.
                bitmap = Bitmap.createScaledBitmap(source, width, height, false /* filter */);
            }

            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            final int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            final Palette.Filter[] mFilters = filters.isEmpty() ? null : filters.toArray(new Palette.Filter[filters.size()]);
            final ColorCutQuantizer colorExtractor = new ColorCutQuantizer(pixels, mFilters);

            // Only the scaled copy is recycled; the caller's source bitmap is left usable.
            if (bitmap != source) {
                bitmap.recycle();
            }


            final List<Palette.Swatch> mSwatches = colorExtractor.getQuantizedColors();
            final List<Target> targets = categories;


            final SparseBooleanArray mUsedColors = new SparseBooleanArray();
            final Map<Target, Palette.Swatch> mSelectedSwatches = new ArrayMap<>(0);

            int dominantSwatchIndex = -1;
            // We need to know the greatest population in our swatches,
            // so that we can weight it correctly below
            int maxPopulation = Integer.MIN_VALUE;
            // Keeps the first swatch with the highest population, because the comparison is
            // strict; when two swatches tie, the earlier index wins.
            for (int i = 0, count = mSwatches.size(); i < count; i++) {
                final Palette.Swatch swatch = mSwatches.get(i);
                if (swatch.population > maxPopulation) {
                    dominantSwatchIndex = i;
                    maxPopulation = swatch.population;
                }
            }
            final Palette.Swatch dominantSwatch = dominantSwatchIndex >= 0 ? mSwatches.get(dominantSwatchIndex) : null;

            for (int i = 0, count = targets.size(); i < count; i++) {
                final Target target = targets.get(i);

                float maxScore = 0;
                int maxScoreIndex = -1;

                // Normalize weights so they sum to 1
                float[] weights = target.weights;

                final float[] hsl = target.saturationTargets;
                float tot = 0;
                for (float sw : weights) {
                    if (sw > 0) {
                        tot += sw;
                    }
                }
                if (tot != 0) {
                    for (int j = 0, length = weights.length; j < length; j++) {
                        if (weights[j] > 0) {
                            weights[j] /= tot;
                        }
                    }
                }

                for (int j = 0, count1 = mSwatches.size(); j < count1; j++) {
                    final Palette.Swatch swatchTmp = mSwatches.get(j);
                    float[] hslS = swatchTmp.getHsl();
                    float mSaturation = hslS[1];

                    final float[] minMax = target.lightnessTargets;
                    final float[] minMax2 = target.saturationTargets;

                    if (mSaturation >= minMax2[0] && mSaturation <= minMax2[2]
                            && hslS[2] >= minMax[0] && hslS[2] <= minMax[2]
                            && !mUsedColors.get(swatchTmp.rgb, false)) {

                        // Calculate the score
                        float[] swatchHsl = swatchTmp.getHsl();

                        float saturationScore = 0;
                        float luminanceScore = 0;
                        float populationScore = 0;

                        int maxPopulation2 = dominantSwatch != null ? dominantSwatch.population : 1;

                        if (weights[0] > 0) {
                            saturationScore = weights[0] * (1f - Math.abs(swatchHsl[1] - hsl[1]));
                        }
                        if (weights[1] > 0) {
                            luminanceScore = weights[1] * (1f - Math.abs(swatchHsl[2] - minMax[1]));
                        }
                        if (weights[2] > 0) {
                            populationScore = weights[2]
                                    * (swatchTmp.population / (float) maxPopulation2);
                        }
                        final float score = saturationScore + luminanceScore + populationScore;

                        if (maxScoreIndex == -1 || score > maxScore) {
                            maxScoreIndex = j;
                            maxScore = score;
                        }
                    }
                }

                Palette.Swatch bestForCat = null;

                if (maxScoreIndex >= 0) {
                    final Palette.Swatch swatchForTarget = mSwatches.get(maxScoreIndex);
                    bestForCat = swatchForTarget;
                    mUsedColors.append(swatchForTarget.rgb, true);
                }
                mSelectedSwatches.put(target, bestForCat);

            }
            mUsedColors.clear();

            // Black is only the fallback; it is replaced whenever quantisation returned at least
            // one swatch.
            int dominantColor = context.getColor(android.R.color.black);
            if (dominantSwatch != null) {
                dominantColor = dominantSwatch.rgb;
            }
            return dominantColor;
        } else {
            Log.w("Palette", "Bitmap is not valid");
            return 0;
        }
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale is. The result holds only
     * digits, hyphens and one underscore, and runs from year down to second.
     */
    public static String getFormattedDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        return sdf.format(new Date());
    }

    /**
     * Returns 0 when no sync time has been stored yet.
     */
    public static long getLastSyncTime(Context context) {
        return Prefs.getFromPrefs(context, "KEY_LAST_USER_SYNC", 0L);
    }

    /**
     * Works on a clone, so currentDate is not changed. day uses Calendar's DAY_OF_WEEK numbering,
     * SUNDAY = 1 to SATURDAY = 7, and the result is midnight of the next date with that weekday,
     * or today if it already matches. For a Friday (6) asking for Monday (2), the offset is 7 - (6
     * - 2) = 3 days; for a Monday asking for Friday, it is 6 - 2 = 4 days.
     */
    public static Calendar getNextDayOfWeek(int day, Calendar currentDate) {
        Calendar resultDate = (Calendar) currentDate.clone();
        resultDate.set(Calendar.HOUR_OF_DAY, 0);
        resultDate.set(Calendar.MINUTE, 0);
        resultDate.set(Calendar.SECOND, 0);
        resultDate.set(Calendar.MILLISECOND, 0);

        int dayOfWeek = resultDate.get(Calendar.DAY_OF_WEEK);

        if (dayOfWeek <= day) {
            resultDate.add(Calendar.DAY_OF_YEAR, day - dayOfWeek);
        } else {
            // This branch handles target weekdays earlier in the week than today, so the result
            // always falls within the next 6 days.
            resultDate.add(Calendar.DAY_OF_YEAR, 7 - (dayOfWeek - day));
        }
        return resultDate;
    }

    /**
     * Adding a month clamps the day, so the 31st followed by a 30-day month becomes the 30th. The
     * day is then set to that month's actual last day, at 23:59:59.999 local time.
     */
    public static long getNextMonthEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    public static long getNextMonthStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The first day of the week depends on the locale, Sunday in some and Monday in others. One
     * week is added, the calendar moves back to that first day, then forward 6 days to the last
     * day of next week, at 23:59:59.999.
     */
    public static long getNextWeekEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        calendar.add(Calendar.DAY_OF_WEEK, 6);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * Midnight of the locale's first weekday in the following week.
     */
    public static long getNextWeekStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns the cached ".compressed" copy if it exists. Otherwise it decodes the image
     * subsampled, fits it within the screen, applies the EXIF rotation, rounds the corners with a
     * radius of 50 and saves it as a PNG. It returns null for a null path, a missing original, an
     * undecodable file or any exception.
     */
    public static String getOrCreateCompressedImageAndPath(String imgPath) {
        if (imgPath == null) return null;
        String compressImgPath = imgPath + ".compressed";
        File f = new File(compressImgPath);

        if (f.exists()) {
            return compressImgPath;
        }

        File originalFile = new File(imgPath);
        if (!originalFile.exists()) {
            return null;
        }

        try {
            WindowManager wm = (WindowManager) NotepadApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, options);

            int originalWidth = options.outWidth;
            int originalHeight = options.outHeight;
            int scale = 1;

            // Halves until both sides fit within twice the screen size, so decoding stays in
            // power-of-two steps. On a 1080 x 2400 screen, a 4000 x 3000 photo needs one halving:
            // 2000 is at most 2160 and 1500 is at most 4800, so the scale is 2.
            while (originalWidth > screenWidth * 2 || originalHeight > screenHeight * 2) {
                originalWidth /= 2;
                originalHeight /= 2;
                scale *= 2;
            }

            options.inJustDecodeBounds = false;
            options.inSampleSize = scale;
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
            if (bitmap == null) return null;

            // Continuing that example, the decoded 2000 x 1500 bitmap gets a width scale of 0.54
            // and a height scale of 1.6. The smaller one, 0.54, is used, giving 1080 x 810 with
            // the aspect ratio kept.
            if (bitmap.getWidth() > screenWidth || bitmap.getHeight() > screenHeight) {
                float widthScale = (float) screenWidth / bitmap.getWidth();
                float heightScale = (float) screenHeight / bitmap.getHeight();
                float finalScale = Math.min(widthScale, heightScale);

                Matrix scaleMatrix = new Matrix();
                scaleMatrix.postScale(finalScale, finalScale);
                Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
                bitmap.recycle();
                bitmap = scaledBitmap;
            }

            // EXIF is read from the original file, because the decoded bitmap carries no
            // orientation. Only the three pure rotations are handled; mirrored orientations leave
            // the matrix as identity and the image unrotated.
            ExifInterface exif = new ExifInterface(imgPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            Matrix m = new Matrix();
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    m.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    m.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    m.postRotate(270);
                    break;
            }

            if (!m.isIdentity()) {
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                bitmap.recycle();
                bitmap = rotatedBitmap;
            }


            // The output has an alpha channel so that the pixels outside the rounded rectangle
            // stay transparent in the PNG.
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            output.setHasAlpha(true);

            Canvas canvas = new Canvas(output);
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader fills the rounded rectangle with the image pixels at the same
            // coordinates; CLAMP matters only at the edges, because the shape matches the bitmap's
            // size.
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);

            RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawRoundRect(rect, 50, 50, paint);


            // No directories are created here, because the copy sits next to the original, which
            // was checked to exist.
            FileOutputStream out = new FileOutputStream(f);
            output.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            bitmap.recycle();
            output.recycle();

            return compressImgPath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Maps a repeat index to its label from R.array.frequency_options. Negative or too-large
     * indexes fall back to the first label instead of throwing.
     */
    public static String getRepeatString(Context context, int repeatTypeIndex) {
        String[] repeatOptions = context.getResources().getStringArray(R.array.frequency_options);
        if (repeatTypeIndex >= 0 && repeatTypeIndex < repeatOptions.length) {
            return repeatOptions[repeatTypeIndex];
        } else {
            return repeatOptions[0];
        }
    }

    /**
     * Returns inputDrawable unchanged when the EXIF orientation is normal or the EXIF read fails.
     * Otherwise it returns a new BitmapDrawable of the rotated pixels, built with the application
     * context's resources.
     */
    public static Drawable getRotatedDrawable(@NonNull Drawable inputDrawable, String imgPath) {
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            if (orientation == ExifInterface.ORIENTATION_NORMAL) {
                return inputDrawable;
            }

            Bitmap bitmap;
            if (inputDrawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) inputDrawable).getBitmap();
            } else {
                // A drawable that is not a BitmapDrawable is rasterised at its intrinsic size so
                // it can be rotated as pixels.
                bitmap = Bitmap.createBitmap(inputDrawable.getIntrinsicWidth(), inputDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                inputDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                inputDrawable.draw(canvas);
            }

            Matrix matrix = new Matrix();
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
            }

            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            return new BitmapDrawable(NotepadApplication.getAppContext().getResources(), rotatedBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return inputDrawable;
    }

    public static String getStringForSearchFromNote(Note note) {
        if (note.getType() == Type.NOTE) {
            return note.getBody().getText();
        } else {
            return new Gson().toJson(note.getBody().getTodoList());
        }
    }

    /**
     * Midnight on the first of next month minus 1 ms is the last millisecond of this month. This
     * avoids working out how many days the month has.
     */
    public static long getThisMonthEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() - 1;
    }

    /**
     * Midnight on the first day of the current month, local time.
     */
    public static long getThisMonthStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Today at 23:59:59.999 in the default time zone.
     */
    public static long getTodayEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * Today at midnight in the default time zone.
     */
    public static long getTodayStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Adding to DAY_OF_MONTH rolls over into the next month or year as needed, so month ends need
     * no special handling.
     */
    public static long getTomorrowEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * Tomorrow at midnight local time, with the same rollover as getTomorrowEndTime.
     */
    public static long getTomorrowStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns the first of these that is available: the signed-in Firebase user's uid, an
     * anonymous id previously stored in preferences, or the ANONYMOUS_USER constant.
     */
    public static String getUserId() {
        String userId;
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            userId = user.getUid();
        } else {
            String anonymousUserId = Prefs.getFromPrefs(NotepadApplication.getAppContext(), "hgishegs7ghs47ghgls", "");

            if (anonymousUserId.equals("")) {
                userId = ANONYMOUS_USER;
            } else {
                userId = anonymousUserId;
            }
        }

        return userId;
    }

    /**
     * Reads the skin name from the default shared preferences, with DEFAULT when nothing is
     * stored. Skin.valueOf throws IllegalArgumentException if the stored string is not one of the
     * enum's names.
     */
    public static Skin getUserTheme(Context context) {
        final SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return Skin.valueOf(sharedPreferences.getString("KEY_THEME_COLOR",
                Skin.DEFAULT.name()));
    }

    /**
     * Public entry to submitInput: the text goes to the listener and the sheet closes, but only
     * when the field is not empty.
     */
    public static void onInputSubmitClick(EditText input, InputDialogListener listener, CustomBottomSheetDialog bottomSheetDialog, View v) {
        submitInput(input, listener, bottomSheetDialog, v);
    }

    /**
     * A null view or context makes this a no-op. The view's window token decides which window's
     * keyboard is hidden.
     */
    public static void hideKeyboard(View v, Context context) {
        if (v != null && context != null) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    /**
     * Public entry to showKeyboardOnShow: the field is focused and the keyboard requested, without
     * selecting the text.
     */
    public static void onInputDialogShow(EditText input, Activity activity, DialogInterface dialog) {
        showKeyboardOnShow(input, activity, dialog);
    }

    /**
     * Auto sync counts as off until the preference has been set.
     */
    public static boolean isAutoSync() {
        return PreferenceManager.getDefaultSharedPreferences(NotepadApplication.getAppContext()).getBoolean("pref_sync_enabled_key", false);
    }

    public static boolean isHuge(Note n) {
        if (n.getType() == Type.NOTE) {
            String text = n.getBody().getText();
            if (text.length() > 10000) {
                return true;
            } else {
                return false;
            }
        } else if (n.getType() == Type.LIST) {
            Log.d("isHuge", n.getBody().getTodoList().toString());
            if (n.getBody().getTodoList().toString().length() > 10000) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * The argument is compared with MIME type strings, and only JPEG and PNG match. A null
     * argument throws NullPointerException.
     */
    public static boolean isImage(String ext) {
        return ext.equals("image/jpeg") || ext.equals("image/png");
    }

    /**
     * Returns false when the flag has never been saved; setIsNeedSync writes it.
     */
    public static boolean isNeedSync(Context context) {
        return Prefs.getFromPrefs(context, "KEY_NEED_SYNC", false);
    }

    public static boolean isSimplePremium() {
        return Prefs.getFromPrefs(NotepadApplication.getAppContext(), "IS_SIMPLE_PREMIUM", false);
    }

    /**
     * Both conditions are needed: the activity must implement V2ShellHost and must also report
     * that the shell is active.
     */
    public static boolean isV2Shell(Activity a) {
        return a instanceof V2ShellHost && ((V2ShellHost) a).isV2Shell();
    }

    /**
     * The argument is a MIME type string, and only MP4 matches.
     */
    public static boolean isVideo(String videoType) {
        return videoType.equals("video/mp4");
    }

    public static Toast getEditorDescriptionToast() {
        return editorDescriptionToast;
    }

    public static void setEditorDescriptionToast(Toast toast) {
        editorDescriptionToast = toast;
    }

    /**
     * Cancel handler for the input sheet without prefilled text; it closes the sheet without
     * calling the listener.
     */
    private static void dismissInputDialog(CustomBottomSheetDialog bottomSheetDialog, View v) {
        bottomSheetDialog.dismiss();
    }

    /**
     * Focus must be requested before showSoftInput, because the input method only serves the
     * focused view.
     */
    private static void showKeyboardOnShow(EditText input, Activity activity, DialogInterface dialog) {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Empty input leaves the sheet open and the listener is not called; text made only of
     * whitespace counts as non-empty.
     */
    private static void submitInput(EditText input, InputDialogListener listener, CustomBottomSheetDialog bottomSheetDialog, View v) {
        if (input.getText().length() != 0) {
            listener.onTextInput(input.getText().toString());
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * OK handler for the prefilled input sheet, with the same rule: nothing happens until the
     * field has text.
     */
    private static void confirmInput(EditText input, InputDialogListener listener, CustomBottomSheetDialog bottomSheetDialog, View v) {
        if (input.getText().length() != 0) {
            listener.onTextInput(input.getText().toString());
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * Cancel handler for the prefilled input sheet; it closes the sheet without notifying the
     * listener.
     */
    private static void dismissInputDialogOnCancel(CustomBottomSheetDialog bottomSheetDialog, View v) {
        bottomSheetDialog.dismiss();
    }

    // Custom selectAll(); logic
    private static void selectAllAndShowKeyboard(EditText input, Activity activity, DialogInterface dialog) {
        input.requestFocus();
        input.selectAll();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The listener receives the trimmed-to-nothing check's survivor: the title as typed and the
     * colour currently selected in the colour row adapter. An empty title leaves the sheet open.
     */
    private static void confirmNewFolder(EditText input, NewFolderCallback listener, ColorLineAdapter colorLineAdapter, CustomBottomSheetDialog bottomSheetDialog, View v) {
        if (input.getText().length() != 0) {
            listener.onNewFolderClick(input.getText().toString(), colorLineAdapter.getSelectedColor());
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * Cancel handler for the new-folder sheet; the callback is not invoked.
     */
    private static void dismissNewFolder(CustomBottomSheetDialog bottomSheetDialog, View v) {
        bottomSheetDialog.dismiss();
    }

    /**
     * Shows the keyboard when the new-folder sheet opens; the title hint is kept, since no text is
     * selected.
     */
    private static void showKeyboardOnNewFolderShow(EditText input, Activity activity, DialogInterface dialog) {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Tints only the reading-mode, undo, redo and lock menu icons, leaving every other item
     * untouched. color is a resource id resolved through the application context.
     */
    private static void tintToolbarIcons(MaterialToolbar toolbar, int color) {
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            @SuppressLint("RestrictedApi") MenuItem menuItem = toolbar.getMenu().getItem(i);
            Drawable icon = menuItem.getIcon();
            int id = menuItem.getItemId();

            if (id == R.id.reading_mode || id == R.id.menu_undo_changes || id == R.id.menu_redo_changes || id == R.id.lock_note) {
                if (icon != null) {
                    icon.setTint(NotepadApplication.getAppContext().getColor(color));
                }
            }
        }
    }

    /**
     * Unboxes each Float into the array in the same order. A null element throws
     * NullPointerException during unboxing.
     */
    public static float[] listToArray(List<Float> pattern) {
        float[] floatArray = new float[pattern.size()];
        for (int i = 0; i < pattern.size(); i++) {
            floatArray[i] = pattern.get(i);
        }
        return floatArray;
    }

    /**
     * Two-phase image load for list rows. If the file can be shown straight away, that is all.
     * Otherwise a dimmed placeholder is set and a download is started, and refreshImagePreview
     * shows the image at full opacity when the download completes.
     */
    public static void loadAndShowImage(Attachment att, ImageView view) {
        // Try to display the image immediately
        boolean isReadyToDisplay = FileDownloader.displayImageInList(att, view);
        // If the image was displayed, stop execution here
        if (isReadyToDisplay) {
            return;
        }
        // Otherwise set a placeholder/preload image
        setPreloadImage(view, att);
        // Trigger the download process
        FileDownloader.downloadImageForList(att, new DriveFileHandler.OnDownloadCompleteListener() {
            @Override
            public void onDownloadComplete(String fileId, File file) {
                // Run on the main (UI) thread because updating Views requires it
                new Handler(Looper.getMainLooper()).post(() -> refreshImagePreview(att, view));
            }
        });
    }

    /**
     * Sets alpha back to 1, undoing the 0.35 dimming that setPreloadImage applied to the
     * placeholder.
     */
    private static void refreshImagePreview(Attachment att, ImageView imgView) {
            // Show the downloaded image at full opacity
            FileDownloader.displayImageInList(att, imgView);
            imgView.setAlpha(1.0f);
    }

    /**
     * Logs the event with a single parameter whose key and value are both the event name. Any
     * exception, including one from creating the analytics instance, is swallowed.
     */
    public static void logEvent(String eventName) {
        try {
            if (mFirebaseAnalytics == null) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(NotepadApplication.getAppContext());
            }
            Bundle bundle = new Bundle();
            bundle.putString(eventName, eventName);
            mFirebaseAnalytics.logEvent(eventName, bundle);
        } catch (Exception e) {
            //Ignore
        }
    }

    /**
     * Sends a non-fatal exception report to Crashlytics; the app keeps running.
     */
    public static void logException(Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    /**
     * Sends the standard "screen_view" event with screen_name and screen_class parameters. Unlike
     * the logEvent overloads, it has no try/catch, so errors reach the caller.
     */
    public static void logScreen(Context context, String screenName, String screenClass) {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        bundle.putString("screen_class", screenClass);

        mFirebaseAnalytics.logEvent("screen_view", bundle);
    }

    /**
     * attachNoteDescription is a string resource id handed to Toast.makeText. Returning true
     * consumes the long click, so no regular click follows it.
     */
    public static void longClickToast(Context context, View view, int attachNoteDescription) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Tools.logEvent("toolbar_long_click");
                // Cancelling the previous toast first means rapid long clicks replace the message
                // instead of queueing several toasts.
                if (getEditorDescriptionToast() != null) {
                    getEditorDescriptionToast().cancel();
                }
                setEditorDescriptionToast(Toast.makeText(context, attachNoteDescription, Toast.LENGTH_SHORT));
                getEditorDescriptionToast().show();
                return true;
            }
        });
    }

    /**
     * Returns the nine matrix values in row-major order, which floatArrayToMatrix turns back into
     * a matrix; null gives null.
     */
    public static float[] matrixToFloatArray(@Nullable Matrix m) {
        if (m == null) return null;
        float[] v = new float[9];
        m.getValues(v);
        return v;
    }

    /**
     * Opens the input sheet prefilled with text. OK goes through confirmInput and Cancel through
     * dismissInputDialogOnCancel, and when the sheet appears the text is selected and the keyboard
     * requested.
     */
    public static void openBottomDialogInputText(Activity activity, String title, String okTitle, String text, InputDialogListener listener) {

        // Inflated without a parent, so the root view's layout parameters come from setContentView
        // and not from the layout file.
        View bottomSheetView = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_dialog_input, null);

        CustomBottomSheetDialog bottomSheetDialog = new CustomBottomSheetDialog(activity, R.style.BottomInputDialogStyle);
        bottomSheetDialog.setContentView(bottomSheetView);

        EditText input = bottomSheetView.findViewById(R.id.input_field);

        input.setHint(title);
        input.setText(text);

        Button okButton = bottomSheetView.findViewById(R.id.button_ok);
        Button cancelButton = bottomSheetView.findViewById(R.id.button_cancel);
        okButton.setText(okTitle);

        okButton.setOnClickListener(v -> confirmInput(input, listener, bottomSheetDialog, v));
        cancelButton.setOnClickListener(v -> dismissInputDialogOnCancel(bottomSheetDialog, v));
        // The keyboard is requested from the show listener, once the sheet's window exists;
        // requesting it earlier has no window to attach to.
        bottomSheetDialog.setOnShowListener(dialog -> selectAllAndShowKeyboard(input, activity, dialog));

        bottomSheetDialog.show();
    }

    /**
     * Opens the new-folder sheet with a title field and a horizontal row of colours. OK, or the
     * keyboard's Done action, passes the title and the selected colour to the callback once the
     * title is not empty.
     */
    public static void openBottomNewFolderDialog(Activity activity, String title, String okTitle, NewFolderCallback listener) {

        View bottomSheetView = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_dialog_new_folder, null);

        CustomBottomSheetDialog bottomSheetDialog = new CustomBottomSheetDialog(activity, R.style.BottomInputDialogStyle);
        bottomSheetDialog.setContentView(bottomSheetView);

        EditText titleEditText = bottomSheetView.findViewById(R.id.input_field);
        titleEditText.setHint(title);

        // The same adapter instance feeds the colour row and supplies getSelectedColor to both the
        // OK handler and the Done action.
        ColorLineAdapter colorLineAdapter = new ColorLineAdapter(activity, 0);

        RecyclerView colorRecyclerView = bottomSheetView.findViewById(R.id.colorRecyclerView);
        Button lockButton = bottomSheetView.findViewById(R.id.lockButton);
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        Button okButton = bottomSheetView.findViewById(R.id.button_ok);
        Button cancelButton = bottomSheetView.findViewById(R.id.button_cancel);

        okButton.setText(okTitle);

        okButton.setOnClickListener(v -> confirmNewFolder(titleEditText, listener, colorLineAdapter, bottomSheetDialog, v));
        cancelButton.setOnClickListener(v -> dismissNewFolder(bottomSheetDialog, v));
        bottomSheetDialog.setOnShowListener(dialog -> showKeyboardOnNewFolderShow(titleEditText, activity, dialog));

        titleEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done behaves the same as OK. Returning false leaves the event unconsumed, so the
                // input method still applies its default Done handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (titleEditText.getText().length() != 0) {
                        listener.onNewFolderClick(titleEditText.getText().toString(), colorLineAdapter.getSelectedColor());
                        bottomSheetDialog.dismiss();
                    }
                }
                return false;
            }
        });

        // Horizontal, not reversed
        colorRecyclerView.setLayoutManager(new LinearLayoutManager(activity, 0, false));
        colorRecyclerView.setAdapter(colorLineAdapter);

        bottomSheetDialog.show();
    }

    /**
     * toolbarTextColor is a colour resource id, not an ARGB value. The overflow icon and any
     * ImageButton children, such as the navigation icon, are tinted at once, and the menu icons
     * are tinted in a posted task.
     */
    public static void paintToolbarIcons(MaterialToolbar toolbar, @ColorRes int toolbarTextColor) {
        Log.d("paintToolbarIcons", "color: " + toolbarTextColor + " isBlack " + (toolbarTextColor == R.color.almost_black));

        toolbar.getOverflowIcon().setColorFilter(NotepadApplication.getAppContext().getColor(toolbarTextColor), PorterDuff.Mode.SRC_ATOP);

        for (int i = 0; i < toolbar.getChildCount(); ++i) {
            View view = toolbar.getChildAt(i);

            if (view != null && view instanceof ImageButton) {
                ImageButton btn = (ImageButton) view;
                btn.setColorFilter(NotepadApplication.getAppContext().getColor(toolbarTextColor));
            }
        }
        // Posting runs the menu-icon tint after the current UI-thread work, so items added to the
        // menu during that work are tinted too.
        toolbar.post(() -> tintToolbarIcons(toolbar, toolbarTextColor));
    }

    /**
     * Posts a high-priority notification that opens MainActivity with the note id. noteId.hashCode
     * is both the PendingIntent request code and the notification id, so pinning the same note
     * again replaces its notification and refreshes the intent extras.
     */
    public static void pinToNotifications(Context context, String noteId, String notificationTitle, String notificationText) {
        // Notification channels exist only from API 26, and on those versions a notification is
        // shown only if its channel has been created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(AndroidApiCompat2.createPinsChannel());
        }

        Intent startIntent = new Intent(context, MainActivity.class);
        startIntent.putExtra("NOTE_ID", noteId);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adding the parent stack means Back from the opened activity walks through its
        // manifest-declared parents instead of leaving the app.
        stackBuilder.addNextIntentWithParentStack(startIntent);

        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions, and
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching intent.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(noteId.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "pins_notification");
        builder.setSmallIcon(R.drawable.baseline_sticky_note_2_24);
        builder.setContentTitle(notificationTitle);
        builder.setContentText(notificationText);
        builder.setContentIntent(resultPendingIntent);
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        manager.notify(noteId.hashCode(), builder.build());

    }

    /**
     * Logs milliseconds since startTime with a label, to time points along a code path.
     */
    public static void printTimeDiff(String point) {
        long now = System.currentTimeMillis() - startTime;
        Log.d("TIME ELAPSED ", "Time diff: " + now + " ms. Point: " + point);
    }

    /**
     * Detaches a view so it can be added to another parent; ViewGroup.addView throws
     * IllegalStateException for a child that still has a parent.
     */
    public static void removeFromParent(View org) {
        if (org.getParent() instanceof ViewGroup) {
            ((ViewGroup) org.getParent()).removeView(org);
        }
    }

    /**
     * color is an ARGB value. In the newer shell the bars are styled by applyV2Bar and color is
     * ignored. DEFAULT_COLOR or 0 take the colours from the stored skin. Any other value becomes
     * the action bar background, and a darker version of it the status bar.
     */
    public static void setActionBarColor(AppCompatActivity activity, int color) {
        if (isV2Shell(activity)) {
            applyV2Bar(activity);
            return;
        }
        // Without a support action bar nothing is changed, not even the status bar.
        if (activity.getSupportActionBar() == null) {
            Log.e("ERROR", "ACTION BAR IS NULL");
            return;
        }

        if (color == DEFAULT_COLOR || color == 0) {
            SharedPreferences sharedPreferences = activity.getSharedPreferences(
                    PreferenceManager.getDefaultSharedPreferencesName(activity), Context.MODE_PRIVATE);
            Skin theme = Skin.valueOf(sharedPreferences.getString("KEY_THEME_COLOR", Skin.DEFAULT.name()));

            switch (theme) {
                // The LIGHT skin leaves both bars as the theme drew them.
                case LIGHT:
                    break;
                case RED:
                case GREEN:
                case PINK:
                case BLUE: {
                    // Each colour comes from the toolbarColor theme attribute when it resolves, or
                    // else from the colour resource; this applies to both the bar and the status
                    // colour.
                    int fallbackToolbarColor = activity.getResources().getColor(R.color.colorPrimary);
                    Integer toolbarColor = MaterialColors.getColorOrNull(activity, R.attr.toolbarColor);
                    activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(toolbarColor != null ? toolbarColor : fallbackToolbarColor));

                    int fallbackStatusColor = activity.getResources().getColor(R.color.colorPrimaryDark);
                    Integer statusToolbarColor = MaterialColors.getColorOrNull(activity, R.attr.toolbarColor);
                    // The status bar gets the chosen colour darkened by ColorDark.darkColor with
                    // factor 0.40.
                    int darkenColor2 = ColorDark.darkColor(new ColorDrawable(statusToolbarColor != null ? statusToolbarColor : fallbackStatusColor).getColor(), 0.40F);
                    setStatusBarColor(activity, darkenColor2);

                    break;
                }
                case DARK:
                // DARK, DEFAULT and any other skin share this branch. It uses colorPrimaryToolbar
                // for the bar, and for the status bar a darkened toolbarColor attribute, or
                // colorPrimaryDark when that attribute is missing.
                default: {
                    activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.colorPrimaryToolbar)));

                    int fallbackStatusColor = activity.getResources().getColor(R.color.colorPrimaryDark);
                    Integer toolbarColor = MaterialColors.getColorOrNull(activity, R.attr.toolbarColor);
                    int darkenColor = ColorDark.darkColor(new ColorDrawable(toolbarColor != null ? toolbarColor : fallbackStatusColor).getColor(), 0.40F);
                    setStatusBarColor(activity, darkenColor);

                    break;
                }
            }

            return;
        }

        activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));

        int darkenColor = ColorDark.darkColor(color, 0.40F);
        setStatusBarColor(activity, darkenColor);
    }

    /**
     * Both colours here are resource ids. A statusColor of 0 means the status bar gets the bar
     * colour darkened by 0.40; otherwise it is used as it is. This overload does not check whether
     * the action bar is null.
     */
    public static void setActionBarColor(AppCompatActivity activity, @ColorRes int color, @ColorRes int statusColor) {
        if (isV2Shell(activity)) {
            applyV2Bar(activity);
            return;
        }
        activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(activity.getColor(color)));

        if (statusColor == 0) {
            int darkenColor = ColorDark.darkColor(activity.getColor(color), 0.40F);
            setStatusBarColor(activity, darkenColor);
        } else {
            setStatusBarColor(activity, activity.getColor(statusColor));
        }
    }

    public static void setActionBarTitle(String title, ActionBar actionBar) {
        actionBar.setTitle(title);
    }

    /**
     * Установка темы для активности.
     *
     * @param activity Активность, для которой устанавливается тема
     */
    public static Skin setActivityTheme(Activity activity) {
        // In the new UI variant, the base AppTheme is set and the shell overlay is applied over
        // it, with force true so its attributes win. The stored skin is still returned but not
        // applied in that case. setTheme only affects views inflated after it is called.
        final Skin theme = getUserTheme(activity);

        if (UiVariantStore.isNew(activity)) {
            activity.setTheme(R.style.AppTheme);
            activity.getTheme().applyStyle(R.style.v2_ThemeOverlay_Shell, true);
            return theme;
        }

        // Only BLUE, RED, GREEN and PINK have their own styles; LIGHT, DARK, DEFAULT and any other
        // value use AppTheme.
        switch (theme) {
            case BLUE:
                activity.setTheme(R.style.AppThemeBlue);
                break;
            case RED:
                activity.setTheme(R.style.AppThemeRed);
                break;
            case GREEN:
                activity.setTheme(R.style.AppThemeGreen);
                break;
            case PINK:
                activity.setTheme(R.style.AppThemePink);
                break;
            case LIGHT:
            default:
            case DARK:
            case DEFAULT:
                activity.setTheme(R.style.AppTheme);
                break;
        }
        return theme;
    }

    /**
     * The flag is persisted before the event is posted, so subscribers that call isNeedSync see
     * the new value. Setting it to false posts no event.
     */
    public static void setIsNeedSync(boolean value) {
        Prefs.saveToPrefs(NotepadApplication.getAppContext(), "KEY_NEED_SYNC", value);

        if (value) {
            EventBus.getDefault().post(new EventSyncRequired());
        }

    }

    /**
     * Single-button dialog: OK calls okListener and then dismisses the dialog. With cancelable
     * true, Back or an outside tap closes it without calling okListener.
     */
    public static void showAlertDialog(Context context, boolean cancelable,
                                       String title, String message, final DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(cancelable);
        builder.setTitle(title);
        builder.setMessage(message);
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                okListener.onClick(dialog, which);
                dialog.dismiss();
            }
        };
        builder.setPositiveButton(android.R.string.ok, positiveListener);
        builder.create().show();
    }

    /**
     * Like showAlertDialog, but with a Cancel button that only dismisses, so okListener runs only
     * on OK.
     */
    public static void showConfirmDialog(Context context, boolean cancelable,
                                         String title, String message, final DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(cancelable);
        builder.setTitle(title);
        builder.setMessage(message);
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                okListener.onClick(dialog, which);
                dialog.dismiss();
            }
        };
        builder.setPositiveButton(android.R.string.ok, positiveListener);
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setNegativeButton(android.R.string.cancel, negativeListener);
        builder.create().show();
    }

    /**
     * No focus is requested here, unlike the dialog helpers, so callers normally focus the view
     * first for the input method to serve it. Null arguments make this a no-op.
     */
    public static void showKeyboard(View v, Context context) {
        if (v != null && context != null) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * JSON round-trip copy of an update request, with the same Gson limits as clone(Note); null
     * gives null.
     */
    public static UpdateNoteRequest clone(UpdateNoteRequest note) {
        if (note == null) {
            return null;
        } else {
            String temp = new Gson().toJson(note);
            return (UpdateNoteRequest) new Gson().fromJson(temp, UpdateNoteRequest.class);
        }
    }

    /**
     * Same as logEvent(String), except the analytics instance, if it does not exist yet, is
     * created from the given context.
     */
    public static void logEvent(Context context, String eventName) {
        try {
            if (mFirebaseAnalytics == null) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            }
            Bundle bundle = new Bundle();
            bundle.putString(eventName, eventName);
            mFirebaseAnalytics.logEvent(eventName, bundle);
        } catch (Exception e) {
            //Ignore
        }
    }

    /**
     * Every call is logged under the single event name "custom_events". eventName becomes the
     * parameter key and content its value, so different events are told apart by parameter key.
     */
    public static void logEvent(Context context, String eventName, String content) {
        try {
            if (mFirebaseAnalytics == null) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            }
            Bundle bundle = new Bundle();
            bundle.putString(eventName, content);
            mFirebaseAnalytics.logEvent("custom_events", bundle);
        } catch (Exception e) {
            //Ignore
        }
    }

    /**
     * Logs eventName with one caller-chosen key and value pair; failures are swallowed.
     */
    public static void logEvent(Context context, String eventName, String key, String value) {
        try {
            if (mFirebaseAnalytics == null) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            }
            Bundle bundle = new Bundle();
            bundle.putString(key, value);
            mFirebaseAnalytics.logEvent(eventName, bundle);
        } catch (Exception e) {
            //Ignore
        }
    }

    /**
     * Input sheet with an empty field. OK goes through submitInput and Cancel through
     * dismissInputDialog, and the keyboard is shown on open without selecting anything.
     */
    public static void openBottomDialogInputText(Activity activity, String title, String okTitle, InputDialogListener listener) {

        View bottomSheetView = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_dialog_input, null);

        CustomBottomSheetDialog bottomSheetDialog = new CustomBottomSheetDialog(activity, R.style.BottomInputDialogStyle);
        bottomSheetDialog.setContentView(bottomSheetView);

        EditText input = bottomSheetView.findViewById(R.id.input_field);

        input.setHint(title);


        Button okButton = bottomSheetView.findViewById(R.id.button_ok);
        Button cancelButton = bottomSheetView.findViewById(R.id.button_cancel);
        okButton.setText(okTitle);

        okButton.setOnClickListener(v -> submitInput(input, listener, bottomSheetDialog, v));
        cancelButton.setOnClickListener(v -> dismissInputDialog(bottomSheetDialog, v));
        bottomSheetDialog.setOnShowListener(dialog -> showKeyboardOnShow(input, activity, dialog));

        bottomSheetDialog.show();
    }

    /**
     * Shows the preloader drawable at 35% opacity to mark that the real image is still
     * downloading.
     */
    private static void setPreloadImage(ImageView view, Attachment att) {
        view.setImageResource(R.drawable.list_img_preloader);
        view.setAlpha(0.35f);
    }

    /**
     * Draws the given colour behind the status bar with light icons.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the window to paint a status bar colour at
     * all.
     */
    public static void setStatusBarColor(AppCompatActivity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
        // Light status bar appearance is turned off, so the icons are light, which suits the
        // darkened colours setActionBarColor passes in.
        insetsController.setAppearanceLightStatusBars(false);

        BarUtils.setStatusBarColor(activity, color);
        BarUtils.setStatusBarTextColor(activity, false);
    }

    /**
     * Receives the new folder's title and the colour chosen in the sheet's colour row.
     */
    public interface NewFolderCallback {
        void onNewFolderClick(String title, int color);
    }

    /**
     * Callback contract for a reminder picker: confirm, cancel and remove actions, the picked date
     * and time as Calendar objects, a repeat index and a tag id.
     */
    public interface ReminderSetListener {
        void onConfirm();

        void onCancel();

        void onRemove();

        void onDatePicked(Calendar datePicked);

        void onTimePicked(Calendar timePicked);

        void onRepeatSelected(int index);

        void onTagClick(long tagId);
    }
}
