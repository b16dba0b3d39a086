/*
 * Editor support routines with three jobs. The first builds orientation-corrected image thumbnails
 * off the main thread. The second keeps editor state in temp files and reads it back. The third
 * shares an attachment through a chooser. For thumbnails, generateAndDrawThumbnail hands work to a
 * new single-thread executor. drawThumbnailFromFile then reads EXIF orientation, scales with
 * BitmapScaler, writes a ".thumbnail" file and posts the bitmap to the main looper. Temp state
 * lives in CopyFile's temp directory as name plus ".tmp". readStringFromFile backs both restore
 * methods, while the save method writes a Bundle's bytes there.
 */
package com.valrarix.notepad.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.fileManager.CopyFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

import com.google.gson.Gson;

public class EditorHelper {

    public static void applyBitmapToView(ImageView thumbnailImageView, Bitmap scaledBitmap) {
        thumbnailImageView.setImageBitmap(scaledBitmap);
    }

    /**
     * Рисует миниатюру для изображения из файла и сохраняет её в кэш
     */
    public static void drawThumbnailFromFile(final Context context, File imageFile, final ImageView thumbnailImageView) {
        // A null context ends the work silently, since display density is needed to size the
        // thumbnail.
        if (context == null) {
            return;
        }

        try {
            // Получаем ExifInterface из пути к файлу
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            // Only the three pure rotations set the matrix. Other orientation values leave it as
            // identity, and BitmapScaler then skips the transform.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            // Создаем матрицу для поворота
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }

            Bitmap bitmapFromFile = BitmapFactory.decodeFile(imageFile.getAbsolutePath());

            float scale = context.getResources().getDisplayMetrics().density;
            // The target is 1000 dp in pixels; at density 2.0 it is 2000 pixels, and the width
            // follows the image's ratio.
            int targetHeight = (int) ((1000) * scale); //Desired Height

            // Rotation is applied after scaling, so for a 90-degree photo the final height is the
            // scaled width.
            Bitmap scaledBitmap = BitmapScaler.scaleToFitHeightWithOrientation(bitmapFromFile, targetHeight, matrix);

            File thumbnailFile = new File(imageFile.getAbsolutePath() + ".thumbnail");
            // The thumbnail is stored beside the source image under the same name plus
            // ".thumbnail".
            CopyFile.saveToInternalStorage(scaledBitmap, thumbnailFile);

            // An ImageView may only be changed on the UI thread, so the result is posted to the
            // main looper. The full-size decode is recycled at once, since the scaled bitmap is a
            // separate object.
            new Handler(Looper.getMainLooper()).post(() -> thumbnailImageView.setImageBitmap(scaledBitmap));
            bitmapFromFile.recycle();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Асинхронно генерирует и отрисовывает миниатюру изображения
     */
    public static void generateAndDrawThumbnail(final Context context, final File imageFile, final ImageView thumbnailImageView) {
        // Each call creates its own single-thread executor, so thumbnails requested by separate
        // calls don't wait in one queue.
        try {
            // Создаем исполнитель для асинхронного выполнения
            Executors.newSingleThreadExecutor().execute(() -> drawThumbnailFromFile(context, imageFile, thumbnailImageView));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The name is appended directly to the temp directory string, followed by ".tmp".
     */
    public static String readStringFromFile(String filename) throws IOException {
        // Формирование имени файла для чтения данных
        File file = new File(CopyFile.getTempDirectory(NotepadApplication.getAppContext()) + filename + ".tmp");

        StringBuilder stringBuilder = new StringBuilder(); // Буфер для хранения данных

        // A missing file isn't an error and yields an empty string. Every line, including the
        // last, gets a trailing newline.
        if (file.exists()) {
            // Чтение данных из файла
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis, StandardCharsets.UTF_8);
            BufferedReader br = new BufferedReader(isr);

            String line;
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }

            br.close();
            isr.close();
            fis.close();
        }

        return stringBuilder.toString(); // Возврат строки с данными или пустой строки
    }

    public static Body restoreBodyFromFile() {

        Gson gson = new Gson();
        try {
            // An empty result means nothing was saved. That case, like an IOException, returns a
            // fresh Body.
            String bodyString = readStringFromFile("BODY_SAVED_FOR_EDIT_PURPOSE");

            if (!bodyString.isEmpty()) {
                return gson.fromJson(bodyString, Body.class);
            }
        } catch (IOException ignored) {
        }
        return new Body();
    }

    public static Note restoreNoteFromFile() {
        Gson gson = new Gson();
        try {
            // Only an IOException takes the fallback; a missing file reads as an empty string and
            // goes to Gson as is.
            String noteString = readStringFromFile("SOURCE_NOTE_SAVED_FILE");
            return gson.fromJson(noteString, Note.class);
        } catch (IOException e) {
            // The fallback note gets a new reference id generated for the current user, with every
            // other field left at its default.
            String userId = Tools.getUserId();
            String sn = Database.generateRefIdForNote(userId);
            Note note = new Note();
            note.setId(sn);
            return note;
        }
    }

    public static void saveDataForFutureRevertInCaseOfFire(
            String filename, Bundle bundle) throws IOException {
        // This uses the same temp directory and ".tmp" naming as readStringFromFile.
        File file = new File(CopyFile.getTempDirectory(NotepadApplication.getAppContext()) + filename + ".tmp");

        File parentDir = file.getParentFile();
        parentDir.mkdirs(); // Создаем родительские директории

        if (!file.exists()) {
            file.createNewFile();
        }

        // Opening the stream truncates any earlier content, so each call replaces the file with
        // the bundle's serialized bytes.
        FileOutputStream fos = new FileOutputStream(file);

        fos.write(Tools.bundleToBytes(bundle));

        fos.close();
    }

    public static void shareAttachment(Context context, Attachment attachment) {
        // The offline file is copied under its own file name into a "temp/" folder in the app
        // directory, and only that copy is exposed to other apps.
        final File f = new File(CopyFile.getDirectory(context) + "temp/" + attachment.getFileName());
        File offlineFile = new File(attachment.getOfflineFilePath());
        try {
            CopyFile.copyFile(offlineFile, f);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The authority must match a FileProvider declared for the app, or getUriForFile
            // throws.
            Uri uri = FileProvider.getUriForFile(context, "com.valrarix.notepad.provider", f);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType(attachment.getMimeType());
            // The chooser title is the attachment's file name. If the copy fails, the exception is
            // printed and nothing is shared.
            context.startActivity(Intent.createChooser(shareIntent, attachment.getFileName()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
