/*
 * Converts objects to and from JSON objects, with per-field work delegated to the FieldBinding
 * entries held in a FieldsInfo. read builds an instance through createInstance and walks the
 * object's members. It passes each known name to readField, skips unknown ones, and returns
 * whatever postProcess makes of the filled instance. write emits every serialized binding inside
 * one object. Subclasses supply the three abstract hooks. Reads and writes share adapterFields.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

// Adapter that reads and writes an object through its bound fields.
public abstract class ReflectiveTypeAdapter extends TypeAdapterBase {

    /**
     * Supplies both the name-keyed map that read consults and the ordered list that write walks.
     */
    public final FieldsInfo adapterFields;

    public ReflectiveTypeAdapter(FieldsInfo adapterFields) {
        this.adapterFields = adapterFields;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object read(JsonInput reader)
            throws MalformedJsonException, MalformedURLException, UnknownHostException {
        // A JSON null is consumed and yields null, without calling createInstance or postProcess.
        if (reader.peek() == JsonTokenKind.NULL) {
            reader.nextNull();
            return null;
        }

        Object instance = createInstance();
        Map<String, FieldBinding> fields = adapterFields.deserializedFields;
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Lookup is by the member name exactly as read; a name that repeats in the input
                // reaches readField again for the same binding.
                FieldBinding field = fields.get(name);
                if (field == null) {
                    // The unknown member's value is skipped whole, so the reader stays aligned on
                    // the next name.
                    reader.skipValue();
                    continue;
                }
                readField(instance, reader, field);
            }
        } catch (IllegalStateException e) {
            // Reader state errors surface as Gson's JsonSyntaxException, with the original as
            // cause.
            throw new JsonSyntaxException(e);
        } catch (IllegalAccessException e) {
            AccessHelper accessor = ReflectionSupport.HELPER;
            ErrorReporter.fail(
                    "Unexpected IllegalAccessException occurred (Gson 2.14.0"
                            + "). Certain ReflectionAccessFilter features require Java >= 9 to work correctly."
                            + " If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                    e);
            // If ErrorReporter.fail returns, read yields null and endObject is not reached.
            return null;
        }
        reader.endObject();
        // endObject runs only after every member has been consumed, and the result is
        // postProcess's return value, not necessarily the same instance.
        return postProcess(instance);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void write(JsonOutput out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        out.beginObject();
        try {
            // Fields are written in list order, each binding writing its own name and value from
            // value.
            for (FieldBinding field : (List<FieldBinding>) adapterFields.serializedFields) {
                field.write(out, value);
            }
        } catch (IllegalAccessException e) {
            AccessHelper accessor = ReflectionSupport.HELPER;
            ErrorReporter.fail(
                    "Unexpected IllegalAccessException occurred (Gson 2.14.0"
                            + "). Certain ReflectionAccessFilter features require Java >= 9 to work correctly."
                            + " If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                    e);
            return;
        }
        out.endObject();
    }

    public abstract Object createInstance();

    /**
     * Receives the instance after all members are read; its return value becomes read's result.
     */
    public abstract Object postProcess(Object instance);

    public abstract void readField(Object instance, JsonInput reader, FieldBinding field)
            throws MalformedJsonException, IllegalAccessException, MalformedURLException, UnknownHostException;
}
