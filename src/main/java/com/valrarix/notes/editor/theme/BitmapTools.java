/*
 * Makes a tiling drawable from a picture resource, decoding a new bitmap on every call for a GRID
 * background.
 */
package com.valrarix.notes.editor.theme;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.valrarix.notepad.NotepadApplication;

/** Builds the repeated paper pattern of a GRID background. */
public class BitmapTools {
    /** The pattern picture tiled over the whole area, at the screen's density. */
    public Drawable getScaledGrid(int resId) {
        // Resources come from the application context, so callers need not pass a context of their
        // own.
        Resources resources = NotepadApplication.getAppContext().getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
        // Repeating on both axes tiles the picture over whatever bounds the drawable is later
        // given.
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        return drawable;
    }
}
