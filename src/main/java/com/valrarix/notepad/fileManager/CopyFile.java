/*
 * Static file helpers for the app's external files dir. They copy a File or a content Uri into
 * place, build the note storage and temp paths, and write a Bitmap in a format chosen from the
 * file extension. The storage root is computed once by getDirectory and cached in the static
 * directory field. copyFileFromUri, getFilePath and DeleteLocalFile all build their paths on it,
 * so they share the value from the first call.
 */
package com.valrarix.notepad.fileManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;


public class CopyFile {
    private static final String TAG = "CopyFile";
    /**
     * Null until the first getDirectory call fills it. Because the field is public, any write here
     * changes the root that later path builders use.
     */
    public static String directory;

    /**
     * Creates missing parent folders and the destination file, then copies the source with one
     * channel transfer starting at offset 0. FileOutputStream truncates an existing destination,
     * so old longer content does not survive. Both channels are closed in finally even when the
     * transfer throws, and the IOException then reaches the caller.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }

            if (destination != null) {
                destination.close();
            }
        }
    }


    /**
     * Streams the Uri's content into getDirectory + destinationPath + separator +
     * destinationFileName, creating the folders first. For example, destinationPath "abc" and name
     * "x.jpg" write "<root>/valrarix_notes/abc/x.jpg". It returns true after both streams close.
     * It returns false when any exception is caught, leaving only a log line to tell why.
     */
    public static boolean copyFileFromUri(Context context, Uri sourceUri, String destinationPath,
                                          String destinationFileName) {
        InputStream in;
        OutputStream out;

        try {
            in = context.getContentResolver().openInputStream(sourceUri);

            if (Environment.getExternalStorageDirectory() == null) {
                Log.d(TAG, "Failed to get root");
            }

            File rootFolder = new File(getDirectory(context) + destinationPath);
            rootFolder.mkdirs();
            out = new FileOutputStream(rootFolder + File.separator + destinationFileName);
            Log.d(TAG, "Output Stream Opened successfully");

            byte[] buffer = new byte[1000];
            int read;
            // read returns -1 at end of stream, which ends the loop. A zero-byte read writes
            // nothing and the loop continues.
            while ((read = in.read(buffer, 0, buffer.length)) >= 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Exception occurred " + e.getMessage());
        }
        return false;
    }

    /**
     * The path is cached in a static field on the first call, and later calls ignore their
     * context. It ends with a separator, so callers append a folder id directly, giving "<external
     * files dir>/valrarix_notes/".
     */
    public static String getDirectory(Context context) {
        if (directory == null) {
            directory = context.getExternalFilesDir(null)
                    + File.separator
                    + "valrarix_notes"
                    + File.separator;
        }
        return directory;
    }

    /**
     * Only builds a string and creates nothing on disk. For example, folderId "f1" and fileName
     * "a.jpg" give the cached root followed by "f1/a.jpg".
     */
    public static String getFilePath(Context context, String folderId, String fileName) {
        return getDirectory(context) + folderId
                + File.separator
                + fileName;
    }

    /**
     * Unlike getDirectory, this path is not cached and is rebuilt from the given context on every
     * call. It names a "temp" folder beside valrarix_notes.
     */
    public static String getTempDirectory(Context context) {
        return context.getExternalFilesDir(null)
                + File.separator
                + "temp"
                + File.separator;
    }

    /**
     * A null bitmap or file, or parent folders that cannot be created, only log a warning and
     * return without writing. The format follows the lower-cased extension: ".png" gives PNG,
     * ".webp" gives WEBP, anything else gives JPEG. So "photo.PNG" is saved as PNG and "scan.bmp"
     * as JPEG.
     */
    public static void saveToInternalStorage(Bitmap bitmapImage, File file) throws IOException {
        FileOutputStream fos = null;
        if (bitmapImage == null || file == null) {
            Log.w("CopyFile", "Bitmap or destination file cannot be null");
            return;
        }

        File parentDir = file.getParentFile();
        if (!parentDir.exists()) {
            if (!parentDir.mkdirs()) {
                Log.w("CopyFile", "Failed to create parent directories");
                return;
            }
        }

        String fileName = file.getName().toLowerCase();
        Bitmap.CompressFormat compressFormat;

        if (fileName.endsWith(".png")) {
            compressFormat = Bitmap.CompressFormat.PNG;
        } else if (fileName.endsWith(".webp")) {
            compressFormat = Bitmap.CompressFormat.WEBP;
        } else {
            compressFormat = Bitmap.CompressFormat.JPEG;
        }

        try {
            fos = new FileOutputStream(file);
            // Quality is 100 for PNG and JPEG and 95 for WEBP. PNG is lossless, so the quality
            // value does not change its output.
            if (compressFormat == Bitmap.CompressFormat.PNG) {
                bitmapImage.compress(compressFormat, 100, fos);
            } else if (compressFormat == Bitmap.CompressFormat.WEBP) {
                bitmapImage.compress(compressFormat, 95, fos);
            } else {
                bitmapImage.compress(compressFormat, 100, fos);
            }
            fos.flush();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
