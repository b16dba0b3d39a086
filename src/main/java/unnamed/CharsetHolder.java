/*
 * One shared UTF-8 Charset constant, looked up once when the class loads.
 */
package unnamed;

import java.nio.charset.Charset;

public abstract class CharsetHolder {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
}
