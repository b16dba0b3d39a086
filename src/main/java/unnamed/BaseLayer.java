/*
 * Base class for an animated drawing layer. It owns transform keyframes, optional masks, an
 * optional matte layer and optional time remapping, and subclasses paint their actual content
 * through `drawLayer`. `setProgress` pushes one progress value into every animation the layer
 * holds, and update callbacks land in `perform`, which invalidates the host drawable. `draw`
 * combines the parent-chain matrices and the opacity. When there is no matte, mask or special
 * blend it draws directly; otherwise it narrows the bounds, opens an offscreen layer with the
 * blend mode, draws the content, applies the masks in a DST_IN layer and the matte in a second
 * layer, then restores. `writeCompound` resolves key paths through the matte layer and then this
 * layer.
 */
package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class BaseLayer implements AnimationListener, Action, TypedWriter {
    public final Path maskPath = new Path();
    public final Matrix transformMatrix = new Matrix();
    public final Matrix canvasMatrix = new Matrix();
    public final XfermodePaint contentPaint = new XfermodePaint(1, 0);
    /**
     * DST_IN keeps content only where something is drawn into the mask layer; DST_OUT on the next
     * paint erases content wherever it draws.
     */
    public final XfermodePaint maskPaint = new XfermodePaint(PorterDuff.Mode.DST_IN);
    public final XfermodePaint maskSubtractPaint = new XfermodePaint(PorterDuff.Mode.DST_OUT);
    /**
     * Its transfer mode is chosen in the constructor from the matte type.
     */
    public final XfermodePaint matteCompositePaint = new XfermodePaint(1, 0);
    /**
     * Draws with CLEAR, wiping pixels in the current layer to transparent.
     */
    public final XfermodePaint clearPaint;
    /**
     * Scratch rectangle reused by every `getBounds` and `draw` call; `draw` narrows it step by
     * step and then uses it as the offscreen layer size.
     */
    public final RectF bounds;
    public final RectF canvasBounds;
    public final RectF maskBounds;
    public final RectF matteBounds;
    public final RectF pathBounds;
    public final Matrix boundsMatrix;
    public final DrawableCallback lottieDrawable;
    public final LayerModel layerModel;
    public final TransformKeyframes transform;
    /**
     * Null when the layer model has no masks; `hasMasks` also reports false for a manager with no
     * path animations.
     */
    public MaskManager masks;
    /**
     * Animations driven by `setProgress` beyond the transform ones, such as mask opacities and the
     * time remap.
     */
    public final ArrayList animations = new ArrayList();
    /**
     * Without time remapping this stays true; with it, it follows whether the remap value equals
     * 1.0.
     */
    public boolean isVisible = true;
    public float progress = 0.0f;
    public BaseLayer parentLayer;
    /**
     * Built once by `buildParentChain` and never rebuilt, so `parentLayer` links must be set
     * before the first draw or bounds call.
     */
    public List parentChain;
    public BaseLayer matteLayer;
    public BlurMaskFilter blurMaskFilter;
    /**
     * Created lazily, and used only for the multiply blend below API 29.
     */
    public XfermodePaint fallbackPaint;
    public XfermodePaint debugPaint;
    public boolean debugBorderEnabled;
    public FloatAnimation timeRemapping;

    /**
     * The matrix passed in already includes this layer's own transform, and alpha is the combined
     * 0–255 value computed in `draw`.
     */
    public abstract void drawLayer(Canvas canvas, Matrix matrix, int alpha, CanvasCallback canvasCallback);

    /**
     * Updates transform parts first, then mask paths, the time remap, the matte layer
     * (recursively) and finally the extra animations list, so the matte always tracks the same
     * progress as its owner.
     */
    public void setProgress(float progress) {
        TraceSection traceSection = TraceHolder.traceSection;
        TransformKeyframes keyframes = this.transform;
        BaseKeyframeAnimation animation = keyframes.opacity;
        if (animation != null) {
            animation.setProgress(progress);
        }
        BaseKeyframeAnimation animation2 = keyframes.anchorPoint;
        if (animation2 != null) {
            animation2.setProgress(progress);
        }
        BaseKeyframeAnimation animation3 = keyframes.position;
        if (animation3 != null) {
            animation3.setProgress(progress);
        }
        BaseKeyframeAnimation animation4 = keyframes.positionX;
        if (animation4 != null) {
            animation4.setProgress(progress);
        }
        BaseKeyframeAnimation animation5 = keyframes.positionY;
        if (animation5 != null) {
            animation5.setProgress(progress);
        }
        BaseKeyframeAnimation animation6 = keyframes.scaleX;
        if (animation6 != null) {
            animation6.setProgress(progress);
        }
        BaseKeyframeAnimation animation7 = keyframes.scaleY;
        if (animation7 != null) {
            animation7.setProgress(progress);
        }
        BaseKeyframeAnimation animation8 = keyframes.rotation;
        if (animation8 != null) {
            animation8.setProgress(progress);
        }
        BaseKeyframeAnimation animation9 = keyframes.skew;
        if (animation9 != null) {
            animation9.setProgress(progress);
        }
        BaseKeyframeAnimation animation10 = keyframes.skewAngle;
        if (animation10 != null) {
            animation10.setProgress(progress);
        }
        BaseKeyframeAnimation animation11 = keyframes.startOpacity;
        if (animation11 != null) {
            animation11.setProgress(progress);
        }
        BaseKeyframeAnimation animation12 = keyframes.endOpacity;
        if (animation12 != null) {
            animation12.setProgress(progress);
        }
        // Only mask path animations are set here; mask opacity animations were added to
        // `animations` in the constructor and are set in the final loop.
        MaskManager maskManager = this.masks;
        if (maskManager != null) {
            for (int i4 = 0; i4 < maskManager.maskAnimations.size(); i4++) {
                ((BaseKeyframeAnimation) maskManager.maskAnimations.get(i4)).setProgress(progress);
            }
            TraceSection traceSection2 = TraceHolder.traceSection;
        }
        BaseKeyframeAnimation timeRemap = this.timeRemapping;
        if (timeRemap != null) {
            timeRemap.setProgress(progress);
        }
        BaseLayer matteLayer = this.matteLayer;
        if (matteLayer != null) {
            matteLayer.setProgress(progress);
        }
        for (int i5 = 0; i5 < this.animations.size(); i5++) {
            ((BaseKeyframeAnimation) this.animations.get(i5)).setProgress(progress);
        }
        TraceSection traceSection3 = TraceHolder.traceSection;
    }

    /**
     * Allocates all scratch paints, rects and matrices up front so `draw` does not create objects
     * per frame, apart from the lazily built parent chain and fallback paint.
     */
    public BaseLayer(DrawableCallback lottieDrawable, LayerModel layerModel) {
        XfermodePaint clearPaint = new XfermodePaint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.clearPaint = clearPaint;
        this.bounds = new RectF();
        this.canvasBounds = new RectF();
        this.maskBounds = new RectF();
        this.matteBounds = new RectF();
        this.pathBounds = new RectF();
        this.boundsMatrix = new Matrix();
        this.lottieDrawable = lottieDrawable;
        this.layerModel = layerModel;
        List maskModels = layerModel.maskModels;
        // An inverted matte erases content where the matte draws (DST_OUT); any other matte keeps
        // content only where the matte draws (DST_IN).
        if (layerModel.matteType == ColorFilterType.INVERT) {
            this.matteCompositePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }
        else {
            this.matteCompositePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
        TransformSpec transformSpec = layerModel.transformModel;
        // Throws `NullPointerException` here if the layer model has no transform model.
        transformSpec.getClass();
        TransformKeyframes transformKeyframes = new TransformKeyframes(transformSpec);
        this.transform = transformKeyframes;
        // The layer listens to its transform, so any transform change reaches `perform` and
        // invalidates the drawable.
        transformKeyframes.addListener(this);
        if (maskModels != null && !maskModels.isEmpty()) {
            MaskManager maskManager = new MaskManager(maskModels);
            this.masks = maskManager;
            Iterator it = maskManager.maskAnimations.iterator();
            while (it.hasNext()) {
                ((BaseKeyframeAnimation) it.next()).addUpdateListener(this);
            }
            Iterator it2 = this.masks.opacityAnimations.iterator();
            while (it2.hasNext()) {
                BaseKeyframeAnimation animation = (BaseKeyframeAnimation) it2.next();
                // Opacity animations are both stepped through `animations` and listened to.
                addAnimation(animation);
                animation.addUpdateListener(this);
            }
        }
        LayerModel layerModel2 = this.layerModel;
        if (!layerModel2.timeRemapKeyframes.isEmpty()) {
            List timeRemapKeyframes = layerModel2.timeRemapKeyframes;
            this.timeRemapping = new FloatAnimation(timeRemapKeyframes);
            this.timeRemapping.autoStart = true;
            this.timeRemapping.addUpdateListener(new ValueCallback2(this, 3));
            // The initial visibility comes from the current remap value: exactly 1.0 shows the
            // layer, and any other value hides it until the value changes.
            boolean visible = ((Float) this.timeRemapping.getValue()).floatValue() == 1.0f;
            if (visible != this.isVisible) {
                this.isVisible = visible;
                this.lottieDrawable.invalidateSelf();
            }
            addAnimation(this.timeRemapping);
            // Returning here skips the default visible-true branch below.
            return;
        }
        if (true != this.isVisible) {
            this.isVisible = true;
            this.lottieDrawable.invalidateSelf();
        }
    }

    @Override
    public final void perform() {
        this.lottieDrawable.invalidateSelf();
    }

    @Override
    public final void setContents(List contentsBefore, List contentsAfter) {
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        this.bounds.set(0.0f, 0.0f, 0.0f, 0.0f);
        buildParentChain();
        Matrix matrix = this.boundsMatrix;
        matrix.set(parentMatrix);
        if (applyParents) {
            List list = this.parentChain;
            if (list != null) {
                // The chain is stored nearest parent first, so walking it backwards preConcats
                // from the farthest ancestor inward.
                for (int i4 = list.size() - 1; i4 >= 0; i4--) {
                    BaseLayer layer = (BaseLayer) this.parentChain.get(i4);
                    matrix.preConcat(layer.transform.getMatrix());
                }
            }
            else {
                BaseLayer layer2 = this.parentLayer;
                if (layer2 != null) {
                    matrix.preConcat(layer2.transform.getMatrix());
                }
            }
        }
        TransformKeyframes transform2 = this.transform;
        matrix.preConcat(transform2.getMatrix());
    }

    @Override
    public final void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha, CanvasCallback canvasCallback) {
        TraceSection traceSection = TraceHolder.traceSection;
        if (this.isVisible) {
            LayerModel layerModel = this.layerModel;
            boolean hidden = layerModel.hidden;
            BlendMode blendMode = layerModel.blendMode;
            if (!hidden) {
                buildParentChain();
                Matrix matrix = this.transformMatrix;
                matrix.reset();
                matrix.set(parentMatrix);
                // `matrix` becomes parentMatrix × ancestors here; the own transform is added
                // later, at different points on the fast and slow paths.
                for (int i5 = this.parentChain.size() - 1; i5 >= 0; i5--) {
                    BaseLayer layer = (BaseLayer) this.parentChain.get(i5);
                    matrix.preConcat(layer.transform.getMatrix());
                }
                TraceSection traceSection2 = TraceHolder.traceSection;
                TransformKeyframes transform2 = this.transform;
                BaseKeyframeAnimation baseKeyframeAnimation = transform2.opacity;
                Integer num = baseKeyframeAnimation == null ? null : (Integer) baseKeyframeAnimation.getValue();
                int intValue = num == null ? 100 : num;
                // Combines parent alpha with opacity in percent: parentAlpha 255 and opacity 50
                // give 127.5, truncated to 127. Without an opacity animation, 100 is used and the
                // parent alpha passes through.
                int layerAlpha = (int) (parentAlpha / 255.0f * intValue / 100.0f * 255.0f);
                // Fast path: with no matte, no masks and normal blending there is no offscreen
                // layer, so content is drawn straight onto the canvas.
                if (this.matteLayer == null && !hasMasks() && blendMode == BlendMode.NORMAL) {
                    matrix.preConcat(transform2.getMatrix());
                    drawLayer(canvas, matrix, layerAlpha, canvasCallback);
                    countDraw();
                    return;
                }
                RectF bounds = this.bounds;
                // Called before the own transform is preConcat'ed, with `applyParents` false,
                // because `matrix` already holds the parents.
                getBounds(bounds, matrix, false);
                // Only a non-inverted matte limits the visible area; an inverted one reveals
                // content outside the matte, so the bounds stay unclipped. A disjoint matte
                // empties the bounds, which skips drawing further down.
                if (this.matteLayer != null && layerModel.matteType != ColorFilterType.INVERT) {
                    RectF matteBounds = this.matteBounds;
                    matteBounds.set(0.0f, 0.0f, 0.0f, 0.0f);
                    this.matteLayer.getBounds(matteBounds, parentMatrix, true);
                    if (!bounds.intersect(matteBounds)) {
                        bounds.set(0.0f, 0.0f, 0.0f, 0.0f);
                    }
                }
                matrix.preConcat(transform2.getMatrix());
                RectF maskBounds = this.maskBounds;
                maskBounds.set(0.0f, 0.0f, 0.0f, 0.0f);
                boolean hasMasks = hasMasks();
                MaskManager maskManager = this.masks;
                Path maskPath = this.maskPath;
                // Masks that can reveal area outside their path leave the bounds unclipped.
                computeMaskBounds:
                {
                    if (hasMasks) {
                        int size = maskManager.maskModels.size();
                        for (int i7 = 0; i7 < size; i7++) {
                            Mask mask = (Mask) maskManager.maskModels.get(i7);
                            Path path = (Path) ((BaseKeyframeAnimation) maskManager.maskAnimations.get(i7)).getValue();
                            if (path != null) {
                                maskPath.set(path);
                                maskPath.transform(matrix);
                                switch (mask.kind) {
                                    case MASK_MODE_NONE:
                                    case MASK_MODE_SUBTRACT:
                                        break computeMaskBounds;
                                    case MASK_MODE_INTERSECT:
                                    case MASK_MODE_ADD:
                                        if (mask.inverted) {
                                            break computeMaskBounds;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                RectF pathBounds = this.pathBounds;
                                maskPath.computeBounds(pathBounds, false);
                                // The first mask sets the bounds and later ones extend them:
                                // (0,0,10,10) and (5,5,20,20) give (0,0,20,20).
                                if (i7 == 0) {
                                    maskBounds.set(pathBounds);
                                }
                                else {
                                    maskBounds.set(Math.min(maskBounds.left, pathBounds.left), Math.min(maskBounds.top, pathBounds.top), Math.max(maskBounds.right, pathBounds.right), Math.max(maskBounds.bottom, pathBounds.bottom));
                                }
                            }
                        }
                        // Reached only if no mask took the early break, so the bounds are clipped
                        // to the union of all additive mask paths.
                        if (!bounds.intersect(maskBounds)) {
                            bounds.set(0.0f, 0.0f, 0.0f, 0.0f);
                        }
                    }
                }
                float width = canvas.getWidth();
                float height = canvas.getHeight();
                RectF canvasBounds = this.canvasBounds;
                canvasBounds.set(0.0f, 0.0f, width, height);
                Matrix canvasMatrix = this.canvasMatrix;
                // The canvas rectangle is mapped through the inverse canvas matrix so it shares a
                // coordinate space with `bounds` before they are intersected.
                canvas.getMatrix(canvasMatrix);
                if (!canvasMatrix.isIdentity()) {
                    canvasMatrix.invert(canvasMatrix);
                    canvasMatrix.mapRect(canvasBounds);
                }
                if (!bounds.intersect(canvasBounds)) {
                    bounds.set(0.0f, 0.0f, 0.0f, 0.0f);
                }
                TraceSection traceSection3 = TraceHolder.traceSection;
                // Anything under one pixel in either direction skips all offscreen work, but the
                // debug border and `countDraw` below still run.
                if (bounds.width() >= 1.0f && bounds.height() >= 1.0f) {
                    XfermodePaint contentPaint = this.contentPaint;
                    // The paint is shared with the mask code, which changes its alpha, so it is
                    // reset to opaque before being used as the layer paint.
                    contentPaint.setAlpha(255);
                    PlatformBlendMode platformBlendMode;
                    switch (blendMode) {
                        case MULTIPLY:
                            // Below API 29 multiply is emulated with MODULATE, which relies on the
                            // white fill drawn further down.
                            platformBlendMode = Build.VERSION.SDK_INT >= 29 ? PlatformBlendMode.MULTIPLY : PlatformBlendMode.MODULATE;
                            break;
                        case SCREEN:
                            platformBlendMode = PlatformBlendMode.SCREEN;
                            break;
                        case OVERLAY:
                            platformBlendMode = PlatformBlendMode.OVERLAY;
                            break;
                        case DARKEN:
                            platformBlendMode = PlatformBlendMode.DARKEN;
                            break;
                        case LIGHTEN:
                            platformBlendMode = PlatformBlendMode.LIGHTEN;
                            break;
                        case ADD:
                            platformBlendMode = PlatformBlendMode.PLUS;
                            break;
                        default:
                            platformBlendMode = null;
                            break;
                    }
                    BlendModeUtils.applyBlendMode(contentPaint, platformBlendMode);
                    // Everything until the matching final `restore` goes into an offscreen layer
                    // of `bounds` size, composited with `contentPaint`'s blend mode.
                    CanvasLayers.saveLayer(canvas, bounds, contentPaint);
                    // Non-multiply layers start cleared; multiply below API 29 instead starts from
                    // opaque white (-1), which leaves the content unchanged when modulated.
                    if (blendMode != BlendMode.MULTIPLY) {
                        clearCanvas(canvas);
                    }
                    else if (Build.VERSION.SDK_INT < 29) {
                        if (this.fallbackPaint == null) {
                            XfermodePaint xfermodePaint = new XfermodePaint();
                            this.fallbackPaint = xfermodePaint;
                            xfermodePaint.setColor(-1);
                        }
                        canvas.drawRect(bounds.left - 1.0f, bounds.top - 1.0f, bounds.right + 1.0f, bounds.bottom + 1.0f, this.fallbackPaint);
                    }
                    drawLayer(canvas, matrix, layerAlpha, canvasCallback);
                    // The mask layer uses DST_IN, so on restore only what the mask loop leaves
                    // opaque survives from the content underneath.
                    if (hasMasks()) {
                        XfermodePaint maskPaint = this.maskPaint;
                        canvas.saveLayer(bounds, maskPaint);
                        // Below API 28 the new layer is explicitly cleared before masks are drawn
                        // into it.
                        if (Build.VERSION.SDK_INT < 28) {
                            clearCanvas(canvas);
                        }
                        for (int i10 = 0; i10 < maskManager.maskModels.size(); i10++) {
                            Mask mask2 = (Mask) maskManager.maskModels.get(i10);
                            BaseKeyframeAnimation maskPathAnimation = (BaseKeyframeAnimation) maskManager.maskAnimations.get(i10);
                            BaseKeyframeAnimation maskOpacityAnimation = (BaseKeyframeAnimation) maskManager.opacityAnimations.get(i10);
                            boolean inverted = mask2.inverted;
                            XfermodePaint subtractPaint = this.maskSubtractPaint;
                            switch (mask2.kind) {
                                case MASK_MODE_NONE:
                                    // A NONE mask fills the whole bounds only when every mask is
                                    // NONE, letting the content pass unmasked; mixed with other
                                    // modes it contributes nothing.
                                    if (!maskManager.maskAnimations.isEmpty()) {
                                        boolean allNone = true;
                                        for (int i12 = 0; i12 < maskManager.maskModels.size(); i12++) {
                                            if (((Mask) maskManager.maskModels.get(i12)).kind != MaskModelMode.MASK_MODE_NONE) {
                                                allNone = false;
                                            }
                                        }
                                        if (allNone) {
                                            contentPaint.setAlpha(255);
                                            canvas.drawRect(bounds, contentPaint);
                                        }
                                    }
                                    break;
                                case MASK_MODE_SUBTRACT:
                                    // A subtract as the first mask starts from a fully opaque
                                    // rectangle so there is coverage to cut away.
                                    if (i10 == 0) {
                                        contentPaint.setColor(Color.BLACK);
                                        contentPaint.setAlpha(255);
                                        canvas.drawRect(bounds, contentPaint);
                                    }
                                    if (inverted) {
                                        CanvasLayers.saveLayer(canvas, bounds, subtractPaint);
                                        canvas.drawRect(bounds, contentPaint);
                                        // Mask opacity runs 0–100 and is scaled to 0–255 with
                                        // 2.55: 40 gives 102.
                                        subtractPaint.setAlpha((int) (((Integer) maskOpacityAnimation.getValue()).intValue() * 2.55f));
                                        maskPath.set((Path) maskPathAnimation.getValue());
                                        maskPath.transform(matrix);
                                        canvas.drawPath(maskPath, subtractPaint);
                                        canvas.restore();
                                    }
                                    else {
                                        maskPath.set((Path) maskPathAnimation.getValue());
                                        maskPath.transform(matrix);
                                        canvas.drawPath(maskPath, subtractPaint);
                                    }
                                    break;
                                case MASK_MODE_INTERSECT:
                                    // Inverted intersect: a DST_IN sublayer is filled and the path
                                    // erased from it, so only area outside the path survives the
                                    // intersection.
                                    if (inverted) {
                                        CanvasLayers.saveLayer(canvas, bounds, maskPaint);
                                        canvas.drawRect(bounds, contentPaint);
                                        subtractPaint.setAlpha((int) (((Integer) maskOpacityAnimation.getValue()).intValue() * 2.55f));
                                        maskPath.set((Path) maskPathAnimation.getValue());
                                        maskPath.transform(matrix);
                                        canvas.drawPath(maskPath, subtractPaint);
                                        canvas.restore();
                                    }
                                    else {
                                        // Non-inverted intersect keeps existing mask coverage only
                                        // where the path is drawn.
                                        CanvasLayers.saveLayer(canvas, bounds, maskPaint);
                                        maskPath.set((Path) maskPathAnimation.getValue());
                                        maskPath.transform(matrix);
                                        contentPaint.setAlpha((int) (((Integer) maskOpacityAnimation.getValue()).intValue() * 2.55f));
                                        canvas.drawPath(maskPath, contentPaint);
                                        canvas.restore();
                                    }
                                    break;
                                case MASK_MODE_ADD:
                                    // Inverted add fills a sublayer and erases the path, adding
                                    // coverage everywhere outside the path.
                                    if (inverted) {
                                        CanvasLayers.saveLayer(canvas, bounds, contentPaint);
                                        canvas.drawRect(bounds, contentPaint);
                                        maskPath.set((Path) maskPathAnimation.getValue());
                                        maskPath.transform(matrix);
                                        subtractPaint.setAlpha((int) (((Integer) maskOpacityAnimation.getValue()).intValue() * 2.55f));
                                        canvas.drawPath(maskPath, subtractPaint);
                                        canvas.restore();
                                    }
                                    else {
                                        // Non-inverted add draws the path straight into the mask
                                        // layer, extending coverage.
                                        maskPath.set((Path) maskPathAnimation.getValue());
                                        maskPath.transform(matrix);
                                        contentPaint.setAlpha((int) (((Integer) maskOpacityAnimation.getValue()).intValue() * 2.55f));
                                        canvas.drawPath(maskPath, contentPaint);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        TraceSection traceSection4 = TraceHolder.traceSection;
                        // Closes the mask layer, applying it to the content through DST_IN.
                        canvas.restore();
                    }
                    if (this.matteLayer != null) {
                        canvas.saveLayer(bounds, this.matteCompositePaint);
                        clearCanvas(canvas);
                        // The matte is drawn with the parent matrix and parent alpha, not this
                        // layer's opacity, inside a layer whose mode was fixed by the matte type.
                        this.matteLayer.draw(canvas, parentMatrix, parentAlpha, null);
                        canvas.restore();
                    }
                    // Closes the outer offscreen layer opened at the start, compositing the masked
                    // result onto the canvas with the chosen blend mode.
                    canvas.restore();
                }
                // The border is a 4-pixel stroke followed by a translucent fill over the same
                // bounds; paint style and colour are reset each time because the paint is shared.
                if (this.debugBorderEnabled) {
                    Paint debugPaint = this.debugPaint;
                    if (debugPaint != null) {
                        debugPaint.setStyle(Paint.Style.STROKE);
                        this.debugPaint.setColor(-251901);
                        this.debugPaint.setStrokeWidth(4.0f);
                        canvas.drawRect(bounds, this.debugPaint);
                        this.debugPaint.setStyle(Paint.Style.FILL);
                        this.debugPaint.setColor(1357638635);
                        canvas.drawRect(bounds, this.debugPaint);
                    }
                }
                // Counts even when the bounds came out empty.
                countDraw();
            }
        }
    }

    /**
     * The cached list runs from the nearest parent to the root; a layer without a parent gets a
     * shared empty list. A cycle in `parentLayer` links would make the loop endless.
     */
    public final void buildParentChain() {
        if (this.parentChain != null) {
            return;
        }
        if (this.parentLayer == null) {
            this.parentChain = Collections.emptyList();
            return;
        }
        this.parentChain = new ArrayList();
        for (BaseLayer layer = this.parentLayer; layer != null; layer = layer.parentLayer) {
            this.parentChain.add(layer);
        }
    }

    public final void clearCanvas(Canvas canvas) {
        TraceSection traceSection = TraceHolder.traceSection;
        RectF rectF = this.bounds;
        // Clears `bounds` grown by one unit on each side, so `bounds` must already hold the final
        // layer rectangle when this is called.
        canvas.drawRect(rectF.left - 1.0f, rectF.top - 1.0f, rectF.right + 1.0f, rectF.bottom + 1.0f, this.clearPaint);
    }

    public BlurEffect getBlurEffect() {
        return this.layerModel.blurEffect;
    }

    public final boolean hasMasks() {
        MaskManager maskManager = this.masks;
        return maskManager != null && !maskManager.maskAnimations.isEmpty();
    }

    /**
     * Does nothing unless the performance tracker is enabled; draws are counted per layer name.
     */
    public final void countDraw() {
        PerfTracker perfTracker = this.lottieDrawable.host.perfTracker;
        String layerName = this.layerModel.layerName;
        HashMap map = perfTracker.counts;
        if (perfTracker.enabled) {
            DrawCount drawCount = (DrawCount) map.get(layerName);
            if (drawCount == null) {
                drawCount = new DrawCount();
                map.put(layerName, drawCount);
            }
            int count = drawCount.count + 1;
            drawCount.count = count;
            // A counter that reaches `Integer.MAX_VALUE` is halved to 1073741823, so it never
            // wraps to a negative value.
            if (count == Integer.MAX_VALUE) {
                drawCount.count = count / 2;
            }
            // Only the layer named "__container" checks the snapshot list, calling
            // `Preconditions.markRecompute` when it holds at least one entry.
            if (layerName.equals("__container")) {
                SnapshotList snapshotList = perfTracker.snapshotList;
                snapshotList.getClass();
                SnapshotIterator snapshotIterator = new SnapshotIterator(snapshotList);
                if (snapshotIterator.hasNext()) {
                    snapshotIterator.next().getClass();
                    Preconditions.markRecompute();
                }
            }
        }
    }

    public final void removeAnimation(BaseKeyframeAnimation baseKeyframeAnimation) {
        this.animations.remove(baseKeyframeAnimation);
    }

    /**
     * The debug paint is created on first enable and kept after disabling.
     */
    public void setDebugEnabled(boolean enabled) {
        if (enabled && this.debugPaint == null) {
            this.debugPaint = new XfermodePaint();
        }
        this.debugBorderEnabled = enabled;
    }

    /**
     * Hook for layers with children; the base layer has none, so nothing is added.
     */
    public void resolveChildKeyPath(KeyPathElement keyPath, int depth, ArrayList accumulator, KeyPathElement currentPartialKeyPath) {
    }

    @Override
    public final void writeCompound(KeyPathElement keyPath, int depth, ArrayList accumulator, KeyPathElement currentPartialKeyPath) {
        BaseLayer baseLayer2 = this.matteLayer;
        LayerModel layerModel = this.layerModel;
        if (baseLayer2 != null) {
            String str = baseLayer2.layerModel.layerName;
            KeyPathElement keyPathElement2 = new KeyPathElement(currentPartialKeyPath);
            keyPathElement2.keys.add(str);
            if (keyPath.matches(depth, this.matteLayer.layerModel.layerName)) {
                KeyPathElement keyPathElement3 = new KeyPathElement(keyPathElement2);
                keyPathElement3.resolvedElement = this.matteLayer;
                accumulator.add(keyPathElement3);
            }
            if (keyPath.fullyResolvesTo(depth, this.matteLayer.layerModel.layerName) && keyPath.partialMatches(depth, layerModel.layerName)) {
                int childDepth = keyPath.incrementDepthBy(depth, this.matteLayer.layerModel.layerName) + depth;
                this.matteLayer.resolveChildKeyPath(keyPath, childDepth, accumulator, keyPathElement2);
            }
        }
        String str2 = layerModel.layerName;
        if (keyPath.fullyResolvesTo(depth, str2)) {
            // The "__container" name is not added to the partial path or matched itself, but
            // children are still searched below it.
            if (!"__container".equals(str2)) {
                KeyPathElement keyPathElement4 = new KeyPathElement(currentPartialKeyPath);
                keyPathElement4.keys.add(str2);
                if (keyPath.matches(depth, str2)) {
                    KeyPathElement keyPathElement5 = new KeyPathElement(keyPathElement4);
                    keyPathElement5.resolvedElement = this;
                    accumulator.add(keyPathElement5);
                }
                currentPartialKeyPath = keyPathElement4;
            }
            if (keyPath.partialMatches(depth, str2)) {
                // The depth advances by however much this layer's name consumed, so children match
                // against the rest of the key path.
                resolveChildKeyPath(keyPath, keyPath.incrementDepthBy(depth, str2) + depth, accumulator, currentPartialKeyPath);
            }
        }
    }

    @Override
    public void writeField(Bounds bounds, Object value) {
        // Values written through this layer go to its transform keyframes.
        this.transform.writeField(bounds, value);
    }

    public final void addAnimation(BaseKeyframeAnimation baseKeyframeAnimation) {
        // Null animations are ignored, so callers can pass an optional animation without checking
        // it first.
        if (baseKeyframeAnimation == null) {
            return;
        }
        this.animations.add(baseKeyframeAnimation);
    }
}
