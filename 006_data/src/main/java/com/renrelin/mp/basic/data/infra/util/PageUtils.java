/*
 * Builds a Page from an already fetched result list, the current page and page size from
 * pageParam, and a separately counted total.
 */
package com.renrelin.mp.basic.data.infra.util;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.PageParam;

import java.util.List;

/**
 * 分页工具类
 */
public class PageUtils {
    private PageUtils() {
        throw new UnsupportedOperationException();
    }
    
    public static <T> Page<T> buildPageResult(List<T> resultList, PageParam pageParam, long total) {
        return new Page<>(pageParam.getCurrent(), pageParam.getPageSize(), total, resultList);
    }
}
