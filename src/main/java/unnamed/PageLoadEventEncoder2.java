/*
 * Writes the four fields of a PageLoadData into an EncoderContext, each under a named descriptor
 * that carries a numeric tag from 1 to 4 with default priority.
 */
package unnamed;

import java.io.IOException;

/** Encodes the fields of a {@link PageLoadData}. */
public final class PageLoadEventEncoder2 implements ObjectEncoder {
  public static final PageLoadEventEncoder2 INSTANCE = new PageLoadEventEncoder2();
  /**
   * Each descriptor pairs a field name with an unmodifiable property map keyed by
   * TaggedField.class; durationMs gets tag 1, errorCode 2, options 3 and pageCount 4.
   */
  public static final FieldDescriptor durationMs =
      new FieldDescriptor(
          "durationMs",
          PropertyMaps.unmodifiable(
              PropertyMaps.newMap(TaggedField.class, new TaggedFieldValue(1, TagPriority.DEFAULT))));
  public static final FieldDescriptor errorCode =
      new FieldDescriptor(
          "errorCode",
          PropertyMaps.unmodifiable(
              PropertyMaps.newMap(TaggedField.class, new TaggedFieldValue(2, TagPriority.DEFAULT))));
  public static final FieldDescriptor options =
      new FieldDescriptor(
          "options",
          PropertyMaps.unmodifiable(
              PropertyMaps.newMap(TaggedField.class, new TaggedFieldValue(3, TagPriority.DEFAULT))));
  public static final FieldDescriptor pageCount =
      new FieldDescriptor(
          "pageCount",
          PropertyMaps.unmodifiable(
              PropertyMaps.newMap(TaggedField.class, new TaggedFieldValue(4, TagPriority.DEFAULT))));

  @Override
  public final void encode(Object data, Object contextObj)
      throws IOException {
    // Either cast throws ClassCastException on the wrong type; the fields are then added in tag
    // order.
    PageLoadData pageLoadData = (PageLoadData) data;
    EncoderContext ctx = (EncoderContext) contextObj;
    ctx.add(durationMs, pageLoadData.durationMs);
    ctx.add(errorCode, pageLoadData.errorCode);
    ctx.add(options, pageLoadData.options);
    ctx.add(pageCount, pageLoadData.pageCount);
  }
}
