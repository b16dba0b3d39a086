/*
 * Deletes note files and folders under the root from CopyFile.getDirectory. Each deletion first
 * tries File.delete, then deletes the canonical file, then calls Context.deleteFile with the bare
 * name. It stops as soon as the file is gone. Folders are emptied depth-first, so each directory
 * is tried only after its children.
 */
package com.valrarix.notepad.fileManager;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class DeleteLocalFile {
    private static final String TAG = "DeleteLocalFile";

    /**
     * Targets getDirectory + folderId + separator + fileName, the same path CopyFile.getFilePath
     * builds.
     */
    public static void deleteLocalFile(Context context, String folderId, String fileName) {
        File oldElementInLocalFolder = new File(
                CopyFile.getDirectory(context) + folderId
                        + File.separator
                        + fileName
        );

        if (oldElementInLocalFolder.delete()) {
            Log.d(TAG, "Local file delete 1 attempt");
        } else if (oldElementInLocalFolder.exists()) {
            Log.d(TAG, "Local file attempt 2...");
            try {
                oldElementInLocalFolder.getCanonicalFile().delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (oldElementInLocalFolder.exists()) {
                Log.d(TAG, "Local file attempt 3...");
                context.getApplicationContext().deleteFile(oldElementInLocalFolder.getName());
            }
        }
    }

    public static void deleteLocalFolder(Context context, String path) {
        // A null or empty path is ignored, which keeps the call from resolving to the storage root
        // itself and deleting everything under it.
        if (path != null && !path.equals("")) {
            File fileOrDirectory = new File(CopyFile.getDirectory(context) + path);

            deleteRecursive(context, fileOrDirectory);
        }
    }

    /**
     * Children go first because File.delete removes a directory only when it is empty. listFiles
     * returns null on an I/O error, and then only the directory itself is tried.
     */
    private static void deleteRecursive(Context context, File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] filesInDirectory = fileOrDirectory.listFiles();
            if (filesInDirectory != null && filesInDirectory.length > 0) {
                for (File child : filesInDirectory) {
                    deleteRecursive(context, child);
                }
            }
        }

        deleteLocalFile(context, fileOrDirectory);
    }

    /**
     * Runs the same three-step deletion as the id-based overload, for a File that deleteRecursive
     * has already resolved.
     */
    public static void deleteLocalFile(Context context, File oldElementInLocalFolder) {
        if (oldElementInLocalFolder.delete()) {
            Log.d(TAG, "Local file delete 1 attempt");
        } else if (oldElementInLocalFolder.exists()) {
            Log.d(TAG, "Local file attempt 2...");
            try {
                oldElementInLocalFolder.getCanonicalFile().delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (oldElementInLocalFolder.exists()) {
                Log.d(TAG, "Local file attempt 3...");
                context.getApplicationContext().deleteFile(oldElementInLocalFolder.getName());
            }
        }
    }
}
