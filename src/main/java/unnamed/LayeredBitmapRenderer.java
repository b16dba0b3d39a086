/*
 * Holds an editable ARGB_8888 source bitmap, two same-sized companion bitmaps and a Renderer with
 * undo and redo history. loadBitmap must run before render, getWidth or getHeight, because all
 * three read the source from buffers, which starts null. render flattens the background colour and
 * the source into a new bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class LayeredBitmapRenderer {
    public BitmapBuffers buffers;
    public final LayerList layers;
    public final Renderer renderer;
    public final Matrix matrix;
    public final int backgroundColor;
    public Style style;
    public int color;
    public boolean modified;
    
    public LayeredBitmapRenderer() {
        super();
        this.layers = new LayerList(1);
        // The renderer gets this object while construction is still running, so fields set below
        // are unset if Renderer's constructor reads them.
        this.renderer = new Renderer(this);
        this.matrix = new Matrix();
        this.backgroundColor = -1;
        this.style = new Style();
        this.color = -14579781;
    }

    public final Bitmap render() {
        final Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        // Layers draw in list order: first backgroundColor fills the whole source-sized rectangle,
        // then the source is drawn over it, so transparent source pixels show the background.
        final List<Layer> renderLayers = Lists.listOf(new ClearLayer(this.backgroundColor, new Rect(0, 0, this.getWidth(), this.getHeight())), new BitmapLayer((Bitmap) this.buffers.source));
        final Canvas canvas = new Canvas(bitmap);
        final Iterator<Layer> iterator = renderLayers.iterator();
        while (iterator.hasNext()) {
            iterator.next().draw(canvas);
        }
        return bitmap;
    }
    
    public final int getHeight() {
        return ((Bitmap) this.buffers.source).getHeight();
    }
    
    public final int getWidth() {
        return ((Bitmap) this.buffers.source).getWidth();
    }
    
    public final void setStyle(final Style style) {
        this.style = style;
    }
    
    public final void loadBitmap(final Bitmap bitmap) {
        Bitmap copy;
        // A mutable ARGB_8888 input is adopted as is, so later edits change the caller's bitmap;
        // any other input is copied into a new mutable one.
        if (bitmap.getConfig() == Bitmap.Config.ARGB_8888 && bitmap.isMutable()) {
            copy = bitmap;
        }
        else {
            copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        Objects.requireNonNull(copy);
        final Bitmap layerBitmap = Bitmap.createBitmap(copy.getWidth(), copy.getHeight(), Bitmap.Config.ARGB_8888);
        Objects.requireNonNull(layerBitmap);
        final Bitmap scratchBitmap = Bitmap.createBitmap(copy.getWidth(), copy.getHeight(), Bitmap.Config.ARGB_8888);
        Objects.requireNonNull(scratchBitmap);
        this.buffers = new BitmapBuffers(copy, layerBitmap, scratchBitmap, false);
        // Old history is cleared so undo cannot replay actions made on a previous bitmap, and then
        // the renderer refreshes.
        final Renderer renderer = this.renderer;
        ((ArrayList) renderer.history.undoActions).clear();
        ((ArrayList) renderer.history.redoActions).clear();
        renderer.refresh();
    }
}
