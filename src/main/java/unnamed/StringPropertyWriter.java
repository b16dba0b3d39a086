/*
 * Writes a string value to its target, opening the target first if it isn't already open.
 */
package unnamed;

public final class StringPropertyWriter extends AbstractValueWriter {
    public final void write(String value) {
        if(!this.target.isOpen()) {
            this.open();
        }

        ValueWriter.writeTo(value, ((ValueWriter)this.target));
    }

    public StringPropertyWriter(WriterConfig config) {
        super(config);
    }
}
