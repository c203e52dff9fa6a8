package util;

import java.security.SecureRandom;

/**
 * Random strings for ids.
 */
public class RandomUtil {

    private static final String DIGITS = "0123456789";
    private static final String LOWER = "abcdefghijklmnopqrstuvwxyz";
    private static final String UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * length characters drawn from the set named by type: 1 digits, 2 lower-case letters,
     * 3 upper-case letters, 4 letters, 5 digits and lower-case letters, otherwise (e.g. 6) digits
     * and letters of both cases.
     */
    public static String randomString(int length, int type) {
        String chars;
        switch (type) {
            case 1:
                chars = DIGITS;
                break;
            case 2:
                chars = LOWER;
                break;
            case 3:
                chars = UPPER;
                break;
            case 4:
                chars = LOWER + UPPER;
                break;
            case 5:
                chars = DIGITS + LOWER;
                break;
            default:
                chars = DIGITS + LOWER + UPPER;
                break;
        }
        StringBuilder sb = new StringBuilder(Math.max(0, length));
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
