/*
 * Splits comma-separated text into a list of strings.
 */
package com.renrelin.mp.flow.flowable.beans;

import com.renrelin.mp.flow.api.function.annotation.Function;
import com.renrelin.mp.flow.api.function.annotation.FunctionBean;

import java.util.List;

/**
 * 工具类帮助
 */
@FunctionBean(name = "工具类函数")
public class UtilHelperBean {

    @Function(description = "将逗号分隔的字符串转为列表", example = "utilHelper.splitCommaString('1,2,3')")
    public List<String> splitCommaString(String source) {

        // Trailing empty parts are dropped, so "1,2," gives ["1", "2"], and the returned list is
        // immutable.
        return List.of(source.split(","));
    }
}
