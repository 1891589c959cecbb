/*
 * Names the two naming strategies and supplies static helpers that turn table and column names
 * into Java names. The helpers convert underscores to camel case, remove prefixes and suffixes
 * ignoring case, and capitalize the first letter.
 */
package com.renrelin.mp.bbc.code.generator.config.rules;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 从数据库表名、字段名到类名、属性名的命名策略
 */
public enum NamingStrategy {
    /**
     * 不做转换，原样输出
     */
    NO_CHANGE,
    /**
     * 下划线转驼峰，如 user_name -> userName
     */
    UNDERLINE_TO_CAMEL;

    /**
     * 下划线转驼峰（首字母小写）。不含下划线且全大写的名称按小写处理。
     */
    public static String underlineToCamel(String name) {
        if (StringUtils.isBlank(name)) {
            return "";
        }
        if (!name.contains("_")) {
            // e.g. STATUS -> status, userName stays userName, and UserName -> userName.
            return name.equals(name.toUpperCase()) ? name.toLowerCase() : StringUtils.uncapitalize(name);
        }
        StringBuilder result = new StringBuilder();
        // Empty parts from leading, doubled or trailing underscores are skipped. The first kept
        // part is lowercased, and each later part keeps only its first letter upper case, e.g.
        // _USER__NAME gives userName.
        for (String part : name.split("_")) {
            if (part.isEmpty()) {
                continue;
            }
            if (result.length() == 0) {
                result.append(part.toLowerCase());
            } else {
                result.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1).toLowerCase());
            }
        }
        return result.toString();
    }

    /**
     * 去掉第一个匹配的前缀（不区分大小写）
     */
    public static String removePrefix(String name, Set<String> prefix) {
        if (StringUtils.isBlank(name)) {
            return "";
        }
        // When several prefixes match, the set's iteration order decides which one wins, e.g. t_
        // and t_sys_ on t_sys_user. The matched length is cut off, and the rest of the name keeps
        // its own case.
        return prefix.stream().filter(p -> StringUtils.isNotEmpty(p) && StringUtils.startsWithIgnoreCase(name, p))
                .findFirst().map(p -> name.substring(p.length())).orElse(name);
    }

    /**
     * 去掉第一个匹配的后缀（不区分大小写）
     */
    public static String removeSuffix(String name, Set<String> suffix) {
        if (StringUtils.isBlank(name)) {
            return "";
        }
        // The same rules apply as for removePrefix: the first matching non-empty suffix in set
        // order is cut off, e.g. user_tbl with suffix _TBL gives user.
        return suffix.stream().filter(s -> StringUtils.isNotEmpty(s) && StringUtils.endsWithIgnoreCase(name, s))
                .findFirst().map(s -> name.substring(0, name.length() - s.length())).orElse(name);
    }

    /**
     * 首字母大写
     */
    public static String capitalFirst(String name) {
        return StringUtils.capitalize(name);
    }
}
