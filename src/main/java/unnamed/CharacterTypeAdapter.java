/*
 * Gson adapter that reads a one-character JSON string as a Character and writes a Character back
 * as such a string; JSON null maps to null both ways.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;

public class CharacterTypeAdapter extends TypeAdapter {

  @Override
  public final Object read(JsonReader in) {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }

    String str = in.nextString();
    // Strings such as "" or "ab" fail here, with the reader's path in the message.
    if (str.length() != 1) {
      throw new JsonSyntaxException(DataEncoders.message("Expecting character, got: ", str, "; at ").append(in.getPath()).toString());
    }

    return str.charAt(0);
  }

  @Override
  public final void write(JsonWriter out, Object value) throws IOException {
    Character character = (Character) value;
    out.value(character == null ? null : String.valueOf(character));
  }
}
