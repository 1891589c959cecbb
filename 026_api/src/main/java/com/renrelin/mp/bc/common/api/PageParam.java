/*
 * Base paging input with a zero-based page index and a page size, both checked by @Min. getOffset
 * turns them into the index of the page's first row.
 */
package com.renrelin.mp.bc.common.api;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Min;

public class PageParam extends ExportParam {

    @Schema(title = "当前页, 从0开始")
    @Min(value = 0, message = "当前页必须大于等于0")
    private int current = 0;

    @Schema(title = "每页条目数, 必须大于0")
    @Min(value = 1, message = "分页中每页条目数不能小于1")
    private int pageSize = 10;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Hidden
    public int getOffset() {
        // Example: current 2 and pageSize 10 give 20. The product is an int, so values whose
        // product passes Integer.MAX_VALUE wrap around.
        return this.current * this.pageSize;
    }

}
