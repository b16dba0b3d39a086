/*
 * Annotation giving a field its numeric tag and integer encoding, DEFAULT unless set.
 */
package unnamed;

public @interface ProtoField {
    int tag();

    FieldIntEncoding intEncoding() default FieldIntEncoding.DEFAULT;
}
