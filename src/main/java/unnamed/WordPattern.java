package unnamed;

import java.util.regex.Pattern;

public abstract class WordPattern {
    // Captures the leading run of word characters
    public static final Pattern PATTERN = Pattern.compile("(\\w+).*");
}
