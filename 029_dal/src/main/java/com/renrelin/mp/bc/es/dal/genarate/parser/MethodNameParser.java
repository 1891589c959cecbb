/*
 * Takes a method name with its prefix already removed, requires a By keyword, and parses
 * everything after that By as a Predicate.
 */
package com.renrelin.mp.bc.es.dal.genarate.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 方法名解析
 *
 */
public class MethodNameParser {

    private static final String BY_PATTERN = "(?<!Order)By";

    public ParserResult parse(String methodRemovePrefix) {
        Pattern pattern = Pattern.compile(BY_PATTERN);
        Matcher matcher = pattern.matcher(methodRemovePrefix);

        if (!matcher.find()) {
            throw new UnsupportedOperationException("方法定义错误，必须有By关键字");
        }

        // The lookbehind skips the By of OrderBy, and the limit of 2 splits only at the first By.
        // For example, ByNameOrderByAgeDesc gives split[1] = NameOrderByAgeDesc.
        String[] split = pattern.split(methodRemovePrefix, 2);

        return new ParserResult(new Predicate(split[1]));
    }
}
