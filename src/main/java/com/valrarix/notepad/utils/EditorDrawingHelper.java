/*
 * Saves a finished drawing as a JPEG in a note's file directory and writes a 1000-pixel-high
 * thumbnail beside it. It can also build the Attachment record for a saved file. processDrawing
 * drives the flow. It names the file from the current date-time and resolves the path through
 * CopyFile. It saves the image, treats the file's existence as success, then writes the thumbnail
 * and reports the path, size and name. Every path uses the context and note id fixed per instance.
 * I/O failures are printed instead of thrown.
 */
package com.valrarix.notepad.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.fileManager.CopyFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;


public class EditorDrawingHelper {
    private final Context context;
    private final String noteId;

    public EditorDrawingHelper(Context context, String noteId) {
        this.context = context;
        this.noteId = noteId;
    }

    /**
     * Генерирует миниатюру для изображения
     */
    public void generateAndSaveThumbnail(Bitmap originalBitmap, String filePath) {
        // The thumbnail height is always 1000 pixels and the width follows the aspect ratio. A
        // 1600x800 drawing gives 2000x1000, so a wide drawing can produce a thumbnail larger than
        // itself. It is written as the main path plus ".thumbnail".
        try {
            float aspectRatio = (float) originalBitmap.getWidth() / (float) originalBitmap.getHeight();
            int thumbnailWidth = Math.round(1000.0F * aspectRatio);

            Bitmap thumbnailBitmap = Bitmap.createScaledBitmap(originalBitmap, thumbnailWidth, 1000, false);
            File thumbnailFile = new File(filePath + ".thumbnail");

            try (FileOutputStream fileOutputStream = new FileOutputStream(thumbnailFile)) {
                thumbnailBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
                thumbnailBitmap.recycle();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Создает новый объект Attachment для сохраненного файла
     */
    public Attachment createNewAttachment(String filePath) {
        // The file name is used for both of the first two arguments. The size is cast from long to
        // int, and the MIME type is fixed to image/jpeg.
        File savedFile = new File(filePath);
        return new Attachment(
                savedFile.getName(),
                savedFile.getName(),
                (int) savedFile.length(),
                null,
                filePath,
                noteId,
                "image/jpeg",
                Tools.getDeviceId(),
                false,
                false,
                0
        );
    }

    /**
     * Класс для передачи информации о сохраненных файлах
     */
    public static class FileUpdateResult {
        /**
         * Immutable summary of a saved drawing: its full path, its byte length right after saving,
         * and its generated name.
         */
        public final String filePath;
        public final long fileSize;
        public final String fileName;

        public FileUpdateResult(String filePath, long fileSize, String fileName) {
            this.filePath = filePath;
            this.fileSize = fileSize;
            this.fileName = fileName;
        }
    }

    /**
     * Основная обработка готового рисунка
     * Returns null if the main file could not be saved.
     */
    public FileUpdateResult processDrawing(Bitmap drawing) {
        // The name comes from the formatted current date-time with a .jpg suffix. The path is then
        // resolved inside this note's directory.
        String fileName = "drawing_" + Tools.getFormattedDateTime() + ".jpg";
        String filePath = resolveFilePath(fileName);

        // Сохраняем основное изображение
        saveBitmapToFile(drawing, filePath);
        // saveBitmapToFile reports nothing and deletes a partial file on failure. Checking that
        // the file exists is therefore the only success test, and null means the main image wasn't
        // written.
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        // Генерируем миниатюру
        generateAndSaveThumbnail(drawing, filePath);

        // Получаем размер файла
        long fileSize = file.length();

        // The size is read from the main file only; the .thumbnail sibling is not counted.
        return new FileUpdateResult(filePath, fileSize, fileName);
    }

    /**
     * Разрешает путь к файлу
     */
    public String resolveFilePath(String fileName) {
        // Every path built here is scoped to this instance's note id.
        return CopyFile.getFilePath(context, noteId, fileName);
    }

    /**
     * Сохраняет битмап в файл
     */
    public void saveBitmapToFile(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        // Parent folders are created first, so opening the stream doesn't fail for a note whose
        // directory doesn't exist yet.
        file.getParentFile().mkdirs();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("Bitmap compression failed");
            }
            fos.close();
            // Nulling fos after a successful close marks success. The finally block then closes
            // and deletes the file only when compression or writing failed partway.
            fos = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                file.delete();
            }
        }
    }

    /**
     * Удаляет старые файлы
     */
    private void cleanupOldFiles(String filePath) {
        // Removes both the image at this path and its ".thumbnail" sibling, skipping either one
        // that doesn't exist.
        File oldFile = new File(filePath);
        if (oldFile.exists()) {
            oldFile.delete();
        }

        File oldThumbnailFile = new File(filePath + ".thumbnail");

        if (oldThumbnailFile.exists()) {
            oldThumbnailFile.delete();
        }
    }
}
