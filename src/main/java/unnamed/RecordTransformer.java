package unnamed;

/**
 * Transforms a record.
 */
public interface RecordTransformer {

    /**
     * Returns the transformed form of the given record.
     */
    DataRecord transform(DataRecord record);

}
