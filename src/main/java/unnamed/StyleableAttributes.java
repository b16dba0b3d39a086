/*
 * Holds thirteen fixed int arrays of attribute identifiers, all filled once by the class
 * initializer. The class is abstract and has only static members, so it cannot be instantiated
 * directly.
 */
package unnamed;

public abstract class StyleableAttributes {
  public static final int[] ATTRS_1;
  public static final int[] ATTRS_2;
  public static final int[] ATTRS_3;
  public static final int[] ATTRS_4;
  public static final int[] ATTRS_5;
  public static final int[] ATTRS_6;
  public static final int[] ATTRS_7;
  public static final int[] ATTRS_8;
  public static final int[] ATTRS_9;
  public static final int[] ATTRS_10;
  public static final int[] ATTRS_11;
  public static final int[] ATTRS_12;
  public static final int[] ATTRS_13;

  static {
    // The arrays are final fields, so they cannot be reassigned, but their elements can still be
    // written.
    ATTRS_1 = new int[]{16843534, 2130969841};
    ATTRS_2 = new int[]{16843247, 16843248, 16843249, 2130969062, 2130969999, 2130970000};
    // Four of the arrays (3, 7, 12 and 13) are empty, so any index into them throws
    // ArrayIndexOutOfBoundsException.
    ATTRS_3 = new int[]{};
    ATTRS_4 = new int[]{2130970237};
    ATTRS_5 = new int[]{16842930, 16843256, 2130969126, 2130969127, 2130970237};
    ATTRS_6 = new int[]{
      16842930, 16843256, 2130969126, 2130969127
    };
    ATTRS_7 = new int[]{};
    ATTRS_8 = new int[]{
      16842994, 16843049, 16843050, 2130968628
    };
    ATTRS_9 = new int[]{16843239, 2130969332, 2130969722};
    ATTRS_10 = new int[]{16843039, 16843040, 2130969620, 2130969627};
    ATTRS_11 = new int[]{16842994, 16843062, 2130968620, 2130969634, 2130969837, 2130969883, 2130970233};
    ATTRS_12 = new int[]{};
    ATTRS_13 = new int[]{};


  }
}
