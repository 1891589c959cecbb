/*
 * Paged query request that adds a zero-based page index, a page size and a filter list to the
 * ordering parameters it inherits, and derives a row offset from the first two.
 */
package com.renrelin.mp.bc.commom.code.api.dto.req;

import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;

import java.util.List;

public class CommonQueryReqDto extends OrderPageParam implements CommonQuery  {

    /**
     * 当前页, 从0开始
     */
    @Schema(title = "当前页, 从0开始")
    @Min(value = 0, message = "当前页必须大于等于0")
    private int current = 0;
    /**
     * 每页条目数, 必须大于0
     */
    @Schema(title = "每页条目数, 必须大于0")
    @Min(value = 1, message = "分页中每页条目数不能小于1")
    @Max(value = 500, message = "分页中每页条目数不能大于500")
    private int pageSize = 10;
    /**
     * 过滤条件
     */
    @Schema(title = "过滤条件")
    private List<Filter> filters;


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


    /**
     * Hidden from the generated schema because it is derived, not sent: offset is current times
     * pageSize, so page 2 with 10 rows per page starts at row 20.
     */
    @Hidden
    public int getOffset() {
        return current*pageSize;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
    }
}
