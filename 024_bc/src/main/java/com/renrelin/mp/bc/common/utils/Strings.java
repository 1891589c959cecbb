/*
 * Converts identifiers between camel case and underscore case. underscoreName lower-cases the
 * first character and puts an underscore before each later upper-case letter unless one is already
 * there; camelName splits on underscores, skips empty pieces and capitalises each piece after the
 * first.
 */
package com.renrelin.mp.bc.common.utils;

/**
 * 驼峰与下划线命名互转工具类
 */
public class Strings {

    private static final char UNDERSCORE = '_';

    private Strings() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 驼峰名转下划线名, 如 userName -> user_name, UserRole -> user_role.
     * 已是下划线风格的名称原样返回(转小写), 如 created_time -> created_time.
     *
     * @param name 驼峰名
     * @return 下划线名, null 时返回 null
     */
    public static String underscoreName(String name) {
        // Null and empty input come back unchanged, so null gives null.
        if (name == null || name.isEmpty()) {
            return name;
        }
        StringBuilder result = new StringBuilder(name.length() + 8);
        result.append(Character.toLowerCase(name.charAt(0)));
        for (int i = 1; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isUpperCase(c)) {
                // An underscore is never doubled: User_Name gives user_name, because when N
                // arrives the last appended character is already '_'. Runs of capitals are split
                // letter by letter, so URL gives u_r_l.
                if (result.charAt(result.length() - 1) != UNDERSCORE) {
                    result.append(UNDERSCORE);
                }
                result.append(Character.toLowerCase(c));
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    /**
     * 下划线名转驼峰名(首字母小写), 如 user_name -> userName;
     * 不含下划线时只把首字母转小写, 如 UserService -> userService.
     *
     * @param name 下划线名
     * @return 驼峰名, null 时返回 null
     */
    public static String camelName(String name) {
        if (name == null || name.isEmpty()) {
            return name;
        }
        // Without underscores only the first character is lowered and the rest kept as is, so
        // UserService gives userService but USER gives uSER.
        if (name.indexOf(UNDERSCORE) < 0) {
            return Character.toLowerCase(name.charAt(0)) + name.substring(1);
        }
        StringBuilder result = new StringBuilder(name.length());
        // split keeps leading and middle empty strings, so _user__name gives "", user, "", name;
        // the empty pieces are skipped, and input made only of underscores returns an empty
        // string.
        for (String part : name.split(String.valueOf(UNDERSCORE))) {
            if (part.isEmpty()) {
                continue;
            }
            // The first non-empty piece is lowered whole; each later one gets an upper-case first
            // letter and a lower-cased rest, so USER_NAME gives user plus Name, that is userName.
            if (result.length() == 0) {
                result.append(part.toLowerCase());
            } else {
                result.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1).toLowerCase());
            }
        }
        return result.toString();
    }
}
