package a.b.k;

/**
 * Stand-in for the language runtime's string and null-check helpers. The trailing int of the
 * string helpers is a mask of defaulted arguments and changes nothing here.
 */
public final class r {

    /** Tells whether s starts with prefix. */
    public static boolean a(String s, String prefix, boolean ignoreCase, int mask) {
        return s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    /** Returns s with every old replaced by replacement. */
    public static String a(String s, String old, String replacement, boolean ignoreCase, int mask) {
        if (!ignoreCase) {
            return s.replace(old, replacement);
        }
        return s.replaceAll("(?i)" + java.util.regex.Pattern.quote(old), java.util.regex.Matcher.quoteReplacement(replacement));
    }

    /** Throws NullPointerException when value is null. */
    public static void a(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /** Throws NullPointerException with message when value is null. */
    public static void b(Object value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
    }
}
