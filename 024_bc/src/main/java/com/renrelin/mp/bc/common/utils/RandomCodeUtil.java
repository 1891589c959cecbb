/*
 * Builds random codes of a requested length from one of seven character pools chosen by a TYPE_*
 * constant. generateTextCode picks the pool with a switch, then draws each character on its own
 * from one shared SecureRandom, so characters may repeat within a code.
 */
package com.renrelin.mp.bc.common.utils;

import java.security.SecureRandom;

/**
 * 随机码工具类
 *
 */
public class RandomCodeUtil {

    /**
     * 纯数字
     */
    public static final int TYPE_NUM_ONLY = 0;
    /**
     * 纯字母(大小写)
     */
    public static final int TYPE_LETTER_ONLY = 1;
    /**
     * 数字和大小写字母
     */
    public static final int TYPE_ALL_MIXED = 2;
    /**
     * 数字和大写字母
     */
    public static final int TYPE_NUM_UPPER = 3;
    /**
     * 数字和小写字母
     */
    public static final int TYPE_NUM_LOWER = 4;
    /**
     * 纯大写字母
     */
    public static final int TYPE_UPPER_ONLY = 5;
    /**
     * 纯小写字母
     */
    public static final int TYPE_LOWER_ONLY = 6;

    private static final String NUMS = "0123456789";
    private static final String UPPERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String LOWERS = "abcdefghijklmnopqrstuvwxyz";

    /**
     * Every call draws from this one SecureRandom; each draw picks a uniform index into the chosen
     * pool.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The class is only a holder of static members; creating an instance, even by reflection,
     * throws.
     */
    private RandomCodeUtil() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 生成随机码
     *
     * @param type   类型, 见 TYPE_* 常量
     * @param length 长度
     * @return 随机码
     */
    public static String generateTextCode(int type, int length) {
        String chars;
        // Pools are joined from the constant strings; for example, TYPE_NUM_UPPER gives 10 digits
        // plus 26 upper-case letters, 36 characters in all.
        switch (type) {
            case TYPE_NUM_ONLY:
                chars = NUMS;
                break;
            case TYPE_LETTER_ONLY:
                chars = UPPERS + LOWERS;
                break;
            case TYPE_ALL_MIXED:
                chars = NUMS + UPPERS + LOWERS;
                break;
            case TYPE_NUM_UPPER:
                chars = NUMS + UPPERS;
                break;
            case TYPE_NUM_LOWER:
                chars = NUMS + LOWERS;
                break;
            case TYPE_UPPER_ONLY:
                chars = UPPERS;
                break;
            case TYPE_LOWER_ONLY:
                chars = LOWERS;
                break;
            default:
                // Any type outside 0 to 6 fails here, before any character is drawn.
                throw new IllegalArgumentException("Unknown random code type: " + type);
        }
        // A length of zero skips the loop and yields an empty string; a negative length makes this
        // constructor throw NegativeArraySizeException.
        StringBuilder code = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(n) returns 0 to n-1, so with TYPE_NUM_ONLY and length 4 each of the four
            // positions holds one of the 10 digits, giving something like 0371.
            code.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return code.toString();
    }
}
