/*
 * Lists five color filter kinds plus an UNKNOWN constant.
 */
package unnamed;

public enum ColorFilterType {
  NONE,
  ADD,
  INVERT,
  LUMA,
  LUMA_INVERTED,
  UNKNOWN
}
