/*
 * Three child-directed treatment states with integer codes read through getValue: -1 unspecified,
 * 0 false, 1 true.
 */
package unnamed;

public enum TagForChildDirectedTreatment {
    TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED(-1),
    TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE(0),
    TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE(1);

    private final int value;

    private TagForChildDirectedTreatment(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
