/*
 * Reads and writes Number values as JSON. A JSON null becomes Java null and back, any other token
 * is read with readNumber, and numbers are written raw as their String.valueOf text.
 */
package unnamed;

import java.io.IOException;

public class NumberTypeAdapter extends ValueAdapter {
    @Override
    public final Object read(JsonInput reader) {
        if (reader.peek() == JsonTokenKind.NULL) {
            reader.skipNull();
            return null;
        }
        return reader.readNumber();
    }

    @Override
    public final void write(JsonOutput writer, Object obj) throws IOException {
        Number number = (Number) obj;
        if (number == null) {
            writer.writeNull();
            return;
        }
        String valueOf = String.valueOf(number);
        writer.writeRaw(valueOf);
    }
}
