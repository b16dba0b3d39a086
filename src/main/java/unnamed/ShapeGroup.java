/*
 * Named, hideable list of shapes that builds a ContentGroup as its drawing content.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ShapeGroup implements ContentModel {
  public final String name;
  public final List shapes;
  public final boolean hidden;

  public ShapeGroup(String name, List shapes, boolean hidden) {
    this.name = name;
    this.shapes = shapes;
    this.hidden = hidden;
  }

  @Override
  public final Content createContent(DrawableCallback lottieDrawable, GifStickerLoader baseLayer, BaseLayer compositionLayer) {
    // Arguments are reordered: compositionLayer goes second and baseLayer last, after this group.
    return new ContentGroup(lottieDrawable, compositionLayer, this, baseLayer);
  }

  @Override
  public final String toString() {
    // An empty list prints as Shapes: [].
    return "ShapeGroup{name='" + this.name + "' Shapes: " + Arrays.toString(this.shapes.toArray()) + '}';
  }
}
