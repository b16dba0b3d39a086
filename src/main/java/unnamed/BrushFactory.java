/*
 * Maps each BrushTool to a configured Brush, loading bitmap tips from drawable resources through
 * the Resources it holds. createBrush starts every tool from a new default Brush and then
 * overrides tip, size, jitter and any per-tool settings such as grain, angle, softness or
 * isEraser. Pen keeps the defaults unchanged, both erasers set isEraser, and SoftEraser reuses the
 * airbrush bitmap.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * A collection of factory functions for different brushes.
 */
public final class BrushFactory {
    @NonNull
    public final Resources resources;

    /**
     * Constructs a brush factory for the given resources.
     *
     * @param resources Defines the resources used for loading bitmaps.
     */
    public BrushFactory(@NonNull Resources resources) {
        // Rejecting null here makes a missing Resources fail at construction, not at the first
        // bitmap decode.
        this.resources = Objects.requireNonNull(resources);
    }

    @NonNull
    public final BitmapTip decodeBitmap(@DrawableRes int id) {
        // decodeResource returns null when the resource cannot be decoded, so the requireNonNull
        // below turns a bad id into a NullPointerException here.
        Bitmap bitmap = BitmapFactory.decodeResource(resources, id);
        return new BitmapTip(Objects.requireNonNull(bitmap));
    }

    /**
     * Builds a paint brush given its tool.
     *
     * @param tool Defines the brush.
     * @return Returns a new paint brush that corresponds to the specified tool.
     */
    @NonNull
    public Brush createBrush(@NonNull BrushTool tool) {
        Objects.requireNonNull(tool);
        // Every case returns its own Brush, so control only passes the switch for a constant that
        // no case handles.
        switch (tool) {
            case Pencil: {
                Brush brush = new Brush();
                brush.tip = decodeBitmap(R.drawable.brush_pencil);
                brush.setSize(0.1F);
                brush.setJitter(0.15F);
                brush.grain = 1;
                return brush;
            }
            // Pen uses whatever tip, size and jitter the Brush constructor sets.
            case Pen:
                return new Brush();
            case Calligraphy: {
                Brush brush = new Brush();
                // Calligraphy uses the built-in CALLIGRAPHY tip instead of a bitmap, with zero
                // jitter and a 45 degree angle.
                brush.tip = BrushTip.CALLIGRAPHY;
                brush.setSize(0.2F);
                brush.setJitter(0);
                brush.angle = 45;
                return brush;
            }
            case AirBrush: {
                Brush brush = new Brush();
                brush.tip = decodeBitmap(R.drawable.brush_airbrush);
                brush.setSize(0.2F);
                brush.setJitter(0.1F);
                return brush;
            }
            case Marker: {
                Brush brush = new Brush();
                brush.tip = decodeBitmap(R.drawable.brush_marker);
                brush.setSize(0.4F);
                brush.setJitter(0.15F);
                brush.softness = 0.2F;
                return brush;
            }
            case SoftEraser: {
                Brush brush = new Brush();
                brush.tip = decodeBitmap(R.drawable.brush_airbrush);
                brush.setSize(0.2F);
                brush.setJitter(0.15F);
                brush.softness = 0.25F;
                brush.isEraser = true;
                return brush;
            }
            case HardEraser: {
                // HardEraser keeps the default tip and jitter and changes only size and the eraser
                // flag.
                Brush brush = new Brush();
                brush.setSize(0.1F);
                brush.isEraser = true;
                return brush;
            }
        }

        // Only a tool constant that no case above handles reaches this call.
        Preconditions.unreachable();
        return null;
    }
}
