/*
 * Draws its wrapped contents several times, each copy with its own transform and opacity, and
 * builds the matching combined path. absorbContents must run first: it moves the sibling contents
 * before this object into a ContentGroup. draw, getBounds, getPath, setContents and writeCompound
 * all use that group. Changes to the copies, offset or transform animations reach perform, which
 * invalidates the drawable.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * Repeats contents by the number of copies specified.
 */
public final class RepeaterContent implements InvalidationListener, PathSource, ContentHost, Action, ProtoBindingConfig {
    /**
     * Reused by draw and getPath. The path that getPath returns is this same object, so its
     * contents change on the next call.
     */
    public final Matrix tempMatrix = new Matrix();
    public final Path tempPath = new Path();

    public final DrawableCallback drawableCallback;
    public final BaseLayer layer;
    public final String name;
    public final boolean hidden;
    public final FloatAnimation copies;
    public final FloatAnimation offset;
    public final TransformKeyframes transform;
    /**
     * Null until absorbContents builds it.
     */
    public ContentGroup contentGroup;

    public RepeaterContent(DrawableCallback drawableCallback, BaseLayer layer, RepeaterSpec repeater) {
        this.drawableCallback = drawableCallback;
        this.layer = layer;
        name = (String) repeater.name;
        hidden = repeater.hidden;
        copies = repeater.copies.createAnimation();
        layer.addAnimation(copies);
        copies.addUpdateListener(this);
        offset = ((FloatAnimationSpec) repeater.offset).createAnimation();
        layer.addAnimation(offset);
        offset.addUpdateListener(this);
        transform = new TransformKeyframes((TransformSpec) repeater.transform);
        transform.addLayer(layer);
        transform.addUpdateListener(this);
    }

    @Override
    public void perform() {
        drawableCallback.invalidateSelf();
    }

    @Override
    public void setContents(List contentsBefore, List contentsAfter) {
        contentGroup.setContents(contentsBefore, contentsAfter);
    }

    @Override
    public void writeField(Bounds field, Object value) {
        // The transform handles the key first. Otherwise the key is compared by identity with the
        // copies and offset keys, and any other key is ignored.
        if (transform.writeField(field, value)) {
            return;
        }
        if (value == PropertyKeys.REPEATER_COPIES) {
            copies.setValueCallback(field);
        } else if (value == PropertyKeys.REPEATER_OFFSET) {
            offset.setValueCallback(field);
        }
    }

    @Override
    public void writeCompound(KeyPathElement keyPathElement, int depth, ArrayList match, KeyPathElement partialPath) {
        // Adds this repeater, then each absorbed content that accepts bindings.
        GeometryUtils.addNamedChild(keyPathElement, depth, match, partialPath, this);
        for (int i = 0; i < contentGroup.contents.size(); i++) {
            var content = (Content) contentGroup.contents.get(i);
            if (content instanceof ProtoBindingConfig) {
                GeometryUtils.addNamedChild(keyPathElement, depth, match, partialPath, (ProtoBindingConfig) content);
            }
        }
    }

    @Override
    public void getBounds(RectF bounds, Matrix parentMatrix, boolean applyParents) {
        contentGroup.getBounds(bounds, parentMatrix, applyParents);
    }

    @Override
    public void absorbContents(ListIterator contentsIter) {
        // Only the first call absorbs anything.
        if (contentGroup != null) {
            return;
        }

        // go backwards until we find this contents and add all prev contents which should be a part of this
        while (contentsIter.hasPrevious()) {
            if (contentsIter.previous() == this) {
                break;
            }
        }

        // Earlier entries are removed and gathered backwards, then reversed. With the iterator at
        // the end of [A, B, R, C], this loop takes B then A and leaves [R, C].
        var contents = new ArrayList<Content>();
        while (contentsIter.hasPrevious()) {
            contents.add((Content) contentsIter.previous());
            contentsIter.remove();
        }
        Collections.reverse(contents);

        contentGroup = new ContentGroup(drawableCallback, layer, "Repeater", hidden, contents, null);
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha, DrawContext drawContext) {
        // The int cast truncates the count, so 2.7 draws two copies.
        float copyCount = (Float) copies.getValue();
        float keyframeTime = (Float) offset.getValue();

        float startOpacity = (Float) transform.startOpacity.getValue() / 100f;
        float endOpacity = (Float) transform.endOpacity.getValue() / 100f;

        for (int i = (int) copyCount - 1; i >= 0; i--) {
            var m = tempMatrix;
            m.set(parentMatrix);
            // Copy i samples the transform at i plus the offset, so an offset of 0.5 gives copy 2
            // the matrix for 2.5.
            m.preConcat(transform.getMatrix(i + keyframeTime));
            // With 3 copies the fraction is i/3, so copy 0 gets startOpacity and copy 2 gets two
            // thirds of the way to endOpacity.
            float alpha = GeometryUtils.lerp(startOpacity, endOpacity, i / copyCount) * parentAlpha;
            contentGroup.draw(canvas, m, (int) alpha, drawContext);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Path getPath() {
        // Uses the same count and offset rules as draw, but without the parent matrix or opacity.
        var path = contentGroup.getPath();
        var result = tempPath;
        result.reset();

        float copies = (Float) this.copies.getValue();
        float keyframeTime = (Float) this.offset.getValue();
        for (int i = (int) copies - 1; i >= 0; i--) {
            var m = transform.getMatrix(i + keyframeTime);
            tempMatrix.set(m);
            result.addPath(path, tempMatrix);
        }
        return result;
    }
}
