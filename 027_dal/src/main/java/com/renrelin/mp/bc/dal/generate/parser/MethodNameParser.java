/*
 * Splits a method name, already stripped of its prefix, at the first "By" that is not part of
 * "OrderBy". The text before it becomes Columns and the text after it becomes a Predicate built
 * with the shared SqlEscape. For example, "NameByAgeOrderByName" gives columns "Name" and
 * predicate "AgeOrderByName".
 */
package com.renrelin.mp.bc.dal.generate.parser;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.dal.util.SqlEscape;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class MethodNameParser {

    private static final String BY_PATTERN = "(?<!Order)By";

    private static final String REPLICA_STR = "#";

    @Autowired
    private SqlEscape sqlEscape;

    public void setSqlEscape(SqlEscape sqlEscape) {
        this.sqlEscape = sqlEscape;
    }

    public ParserResult parse(String methodRemovePrefix) {

        Pattern pattern = Pattern.compile(BY_PATTERN);
        Matcher matcher = pattern.matcher(methodRemovePrefix);
        // The lookbehind skips "OrderBy", so a name like "OrderByName" has no match and is
        // rejected here.
        if (!matcher.find()) {
            throw new BaseException("00000001", "方法定义错误，必须有By关键字");
        }
        String methodReplaceStr = methodRemovePrefix.replaceFirst(BY_PATTERN, REPLICA_STR);
        // String.split drops trailing empty strings, so "NameBy" leaves one element and hits the
        // next error, while "ByAge" gives an empty head and "Age".
        String[] split = methodReplaceStr.split(REPLICA_STR);
        if (split.length < 2) {
            throw new BaseException("00000001", "方法定义错误，By关键字后必须有条件");
        }

        // An empty head, as in "ByAge", gives null Columns, which callers of getColumns must
        // handle.
        if (StringUtils.hasText(split[0])) {
            return new ParserResult(new Predicate(split[1], sqlEscape), new Columns(split[0]));
        } else {
            return new ParserResult(new Predicate(split[1], sqlEscape), null);
        }
    }

}
