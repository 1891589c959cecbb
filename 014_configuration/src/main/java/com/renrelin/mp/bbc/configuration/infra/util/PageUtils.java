/*
 * Builds a page result from one page of items, taking page number and size from the request; the
 * total is passed separately and need not equal the list size.
 */
package com.renrelin.mp.bbc.configuration.infra.util;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.PageParam;

import java.util.List;

public class PageUtils {

    private PageUtils() {
        throw new UnsupportedOperationException();
    }

    public static <T> Page<T> buildPageResult(List<T> resultList, PageParam pageParam, long total) {
        return new Page<>(pageParam.getCurrent(), pageParam.getPageSize(), total, resultList);
    }
}
