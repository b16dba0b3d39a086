/*
 * Turns a version string into a ParsedVersion from four regex groups. It returns null for null or
 * blank input, for a failed match, or when any of the first three groups is missing.
 */
package unnamed;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class VersionParser {

    public static ParsedVersion parse(String version) {
        Pattern pattern = Pattern.compile("");
        if (version != null && !Strings.isBlank(version)) {
            Matcher matcher = pattern.matcher(version);
            if (matcher.matches()) {
                Integer major = null;
                if (matcher.group(1) != null) {
                    // Integer.parseInt throws NumberFormatException when a group's digits exceed
                    // int range, and nothing here catches it.
                    major = Integer.parseInt(matcher.group(1));
                }
                if (major == null) {
                    return null;
                }
                Integer minor = null;
                if (matcher.group(2) != null) {
                    minor = Integer.parseInt(matcher.group(2));
                }
                if (minor == null) {
                    return null;
                }
                Integer patch = null;
                if (matcher.group(3) != null) {
                    patch = Integer.parseInt(matcher.group(3));
                }
                if (patch == null) {
                    return null;
                }
                // The optional fourth group becomes the suffix; a missing one is replaced, so
                // ParsedVersion never receives null.
                String str = matcher.group(4);
                if (str == null) {
                    str = "";
                }
                return new ParsedVersion(Objects.requireNonNull(str), major.intValue(), minor.intValue(), patch.intValue());
            }
        }
        return null;
    }
}
