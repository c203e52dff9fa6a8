package app.util;

public class StringUtils {

    /**
     * Drops leading and trailing white space, line breaks and Unicode blanks (such as the
     * no-break space) that String.trim keeps. Null gives "".
     */
    public static String trimBlank(String text) {
        if (text == null) {
            return "";
        }
        int start = 0;
        int end = text.length();
        while (start < end && isBlank(text.charAt(start))) {
            start++;
        }
        while (end > start && isBlank(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(start, end);
    }

    private static boolean isBlank(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
