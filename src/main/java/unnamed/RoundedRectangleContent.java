/*
 * Draws an animated rounded rectangle as a Path and caches it until the position, size or corner
 * radius animation changes. The constructor adds the three animations to the layer and listens to
 * each one, so perform clears the cache and invalidates the drawable. setContents collects
 * simultaneous trim paths into pathCache and takes a corner radius from a ShapeContentLink.
 * getPath rebuilds the outline lazily from the current values.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public final class RoundedRectangleContent implements Action, ProtoBindingConfig, PathShape {
  public final String name;
  public final boolean hidden;
  public final DrawableCallback lottieDrawable;

  public final BaseKeyframeAnimation positionAnimation;
  public final BaseKeyframeAnimation sizeAnimation;
  public final FloatAnimation cornerRadius;

  /**
   * This radius animation comes from a ShapeContentLink in setContents. It is used only when the
   * rectangle's own radius is zero.
   */
  public BaseKeyframeAnimation cornerRadiusAnimation = null;

  public final Path path = new Path();
  public final RectF rectF = new RectF();
  public final MultiHolder pathCache =
      new MultiHolder(10);
  /**
   * False makes getPath rebuild. perform clears it, and getPath sets it after every rebuild,
   * hidden ones included.
   */
  public boolean pathValid;

  public RoundedRectangleContent(
      DrawableCallback lottieDrawable, BaseLayer layer, RepeaterSpec roundedRectangle) {
    name = (String) roundedRectangle.name;
    hidden = roundedRectangle.hidden;
    this.lottieDrawable = lottieDrawable;
    positionAnimation = roundedRectangle.position.createAnimation();
    sizeAnimation = ((AnimatableValue) roundedRectangle.size).createAnimation();
    cornerRadius = roundedRectangle.cornerRadius.createAnimation();

    layer.addAnimation(positionAnimation);
    layer.addAnimation(sizeAnimation);
    layer.addAnimation(cornerRadius);

    positionAnimation.addListener(this);
    sizeAnimation.addListener(this);
    cornerRadius.addListener(this);
  }

  @Override
  public void perform() {
    pathValid = false;
    lottieDrawable.invalidateSelf();
  }

  @Override
  public void setContents(List contentsBefore, List contentsAfter) {
    for (int i = 0; i < ((ArrayList) contentsBefore).size(); i++) {
      Content content = (Content) ((ArrayList) contentsBefore).get(i);
      if (content instanceof TrimPathContent
          && ((TrimPathContent) content).type == TrimPathType.SIMULTANEOUSLY) {
        TrimPathContent trimPath = (TrimPathContent) content;
        ((ArrayList) pathCache.contents).add(trimPath);
        // Listening to the trim path means its changes also invalidate the cached path through
        // perform.
        trimPath.addListener(this);
      } else if (content instanceof ShapeContentLink) {
        ShapeContentLink roundedCorners = (ShapeContentLink) content;
        cornerRadiusAnimation = roundedCorners.radiusAnimation;
      }
    }
  }

  @Override
  public void addValueCallback(Bounds property, Object callback) {
    // The second argument selects the animation and the first is installed on it; any other key is
    // ignored.
    if (callback == LottieProperty.SIZE) {
      sizeAnimation.setValueCallback(property);
    } else if (callback == LottieProperty.POSITION) {
      positionAnimation.setValueCallback(property);
    } else if (callback == LottieProperty.CORNER_RADIUS) {
      cornerRadius.setValueCallback(property);
    }
  }

  @Override
  public void resolveKeyPath(
      KeyPathElement keyPath,
      int depth,
      ArrayList accumulator,
      KeyPathElement currentPartialKeyPath) {
    GeometryUtils.addNamedChild(keyPath, depth, accumulator, currentPartialKeyPath, this);
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public Path getPath() {
    if (pathValid) {
      return path;
    }
    path.reset();
    if (hidden) {
      pathValid = true;
      return path;
    }
    PointF size = (PointF) sizeAnimation.getValue();
    float halfWidth = size.x / 2f;
    float halfHeight = size.y / 2f;
    float radius = cornerRadius == null ? 0f : cornerRadius.getFloatValue();

    if (radius == 0f && cornerRadiusAnimation != null) {
      radius =
          Math.min(
              ((Float) cornerRadiusAnimation.getValue()).floatValue(), Math.min(halfWidth, halfHeight));
    }

    // Clamping keeps opposite arcs from overlapping. For example, size 100 by 60 gives halves 50
    // and 30, so a radius of 40 becomes 30 and the short sides become semicircles.
    float maxRadius = Math.min(halfWidth, halfHeight);

    if (radius > maxRadius) {
      radius = maxRadius;
    }

    PointF position = (PointF) positionAnimation.getValue();
    // The outline starts on the right edge just below the top-right arc and runs clockwise on
    // screen: down the right side, along the bottom, up the left side, then across the top.
    path.moveTo(position.x + halfWidth, position.y - halfHeight + radius);
    path.lineTo(position.x + halfWidth, position.y + halfHeight - radius);
    // A zero radius skips every arc, leaving a plain rectangle.
    if (radius > 0) {
      // Each arc lies in a square of side 2 * radius that touches two edges. Sweeps of 90 degrees
      // starting at 0, 90, 180 and 270 draw the bottom-right, bottom-left, top-left and top-right
      // corners in turn.
      rectF.set(
          position.x + halfWidth - 2 * radius,
          position.y + halfHeight - 2 * radius,
          position.x + halfWidth,
          position.y + halfHeight);
      path.arcTo(rectF, 0, 90f, false);
    }
    path.lineTo(position.x - halfWidth + radius, position.y + halfHeight);
    if (radius > 0) {
      rectF.set(
          position.x - halfWidth,
          position.y + halfHeight - 2 * radius,
          position.x - halfWidth + 2 * radius,
          position.y + halfHeight);
      path.arcTo(rectF, 90f, 90f, false);
    }
    path.lineTo(position.x - halfWidth, position.y - halfHeight + radius);
    if (radius > 0) {
      rectF.set(
          position.x - halfWidth,
          position.y - halfHeight,
          position.x - halfWidth + 2 * radius,
          position.y - halfHeight + 2 * radius);
      path.arcTo(rectF, 180f, 90f, false);
    }
    path.lineTo(position.x + halfWidth - radius, position.y - halfHeight);
    if (radius > 0) {
      rectF.set(
          position.x + halfWidth - 2 * radius,
          position.y - halfHeight,
          position.x + halfWidth,
          position.y - halfHeight + 2 * radius);
      path.arcTo(rectF, 270f, 90f, false);
    }
    path.close();

    // pathCache receives the path only after it is closed, so it works on the whole outline.
    pathCache.applyPathMatrices(path);
    pathValid = true;
    return path;
  }
}
