/*
 * Static helpers for 2D geometry and numbers: adding points, clamping, a floor-style modulo,
 * linear interpolation, and rebuilding an Android Path from PathData segments.
 * buildPathFromSegments writes the current pen position into the static scratchPoint between loop
 * iterations, so that field is shared by every caller. addNamedChild appends a new NamePath to a
 * result list when an element matches a registry name.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

public abstract class GeometryUtils {
  /**
   * Shared across all callers; buildPathFromSegments overwrites it on each call.
   */
  public static final PointF scratchPoint = new PointF();

  public static PointF addPoints(PointF pointF, PointF pointF2) {
    return new PointF(pointF.x + pointF2.x, pointF.y + pointF2.y);
  }

  public static float clamp(float input, float min, float max) {
    return Math.max(min, Math.min(max, input));
  }

  public static int clampByte(int input) {
    return Math.max(0, Math.min(255, input));
  }

  /**
   * Truncates both floats to ints, then takes a modulo that follows the sign of the divisor: for
   * x=-7 and y=3 the quotient -2 is stepped down to -3 because the signs differ and the division
   * is inexact, giving 2. A divisor that truncates to 0 throws ArithmeticException.
   */
  public static int floorMod(float x, float y) {
    int truncated_x = (int) x;
    int truncated_y = (int) y;
    int truncated_div = truncated_x / truncated_y;
    boolean signs_match = (truncated_x ^ truncated_y) >= 0;
    boolean is_exact = truncated_x % truncated_y == 0;
    return truncated_x - truncated_y * (!signs_match && !is_exact ? truncated_div - 1 : truncated_div);
  }

  public static void buildPathFromSegments(PathData pathData, Path outPath) {
    outPath.reset();
    PointF pointF = pathData.start;
    outPath.moveTo(pointF.x, pointF.y);
    scratchPoint.set(pointF.x, pointF.y);
    for (int i = 0; i < pathData.segments.size(); i++) {
      PathSegment pathSegment = (PathSegment) pathData.segments.get(i);
      PointF pointF2 = pathSegment.controlPoint1;
      PointF pointF3 = pathSegment.controlPoint2;
      PointF pointF4 = pathSegment.endPoint;
      // A segment whose control points sit on its ends is a straight line.
      if (pointF2.equals(scratchPoint) && pointF3.equals(pointF4)) {
        outPath.lineTo(pointF4.x, pointF4.y);
      } else {
        outPath.cubicTo(pointF2.x, pointF2.y, pointF3.x, pointF3.y, pointF4.x, pointF4.y);
      }
      // The pen moves to the segment end so the next segment's straight-line test compares against
      // its own start point.
      scratchPoint.set(pointF4.x, pointF4.y);
    }
    if (pathData.closed) {
      outPath.close();
    }
  }

  public static float lerp(float a, float b, float t) {
    return MathUtils.lerp(b, a, t, a);
  }

  public static void addNamedChild(NamePath element, int depth, ArrayList result, NamePath parent, ProtoBindingConfig registry) {
    // When the element does not match the registry name at this depth, nothing is added.
    if (element.matches(depth, registry.getName())) {
        String name = registry.getName();
        // The new path is built from the parent plus the name, then wrapped in one more NamePath
        // that carries the registry as its field.
        NamePath newKeypath = new NamePath(parent);
        newKeypath.keys.add(name);
        NamePath entry = new NamePath(newKeypath);
        entry.field = registry;
        result.add(entry);
    }
  }
}
