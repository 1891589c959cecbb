/*
 * Holds one page of query results: the page index, page size, total row count, derived page count
 * and the rows themselves. Both argument constructors compute totalPage by ceiling division. The
 * setters change each field on its own, so changing total later does not update totalPage.
 */
package com.renrelin.mp.bc.common.api;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

public class Page<T> {

    @Schema(title = "当前页, 从0开始")
    private int current = 0;

    @Schema(title = "总页数")
    private long totalPage = 0;

    @Schema(title = "总条目数")
    private long total = 0;

    @Schema(title = "单页条目数")
    private int pageSize = 0;

    @Schema(title = "当前页数据")
    private List<T> datas = new ArrayList<>();


    public Page() {

    }

    public Page(int current, int pageSize, long total, List<T> datas) {
        // The zero check is needed because (0 - 1) / pageSize + 1 truncates to 0 + 1 = 1, which
        // would report one page for an empty result.
        if (total == 0) {
            this.totalPage = 0;
        } else {
            // Ceiling division in integers: total 25 with pageSize 10 gives 24 / 10 + 1 = 3. A
            // pageSize of 0 with a nonzero total throws ArithmeticException.
            this.totalPage = (total - 1L) / pageSize + 1L;
        }
        this.total = total;

        this.current = current;
        this.pageSize = pageSize;
        this.datas = datas;


    }


    public Page(int current, int pageSize, List<T> datas) {
        // The total comes from the list size, so this form suits a list holding every row; 7 items
        // with pageSize 5 give 2 pages. A null list counts as 0 and is stored as null.
        total = (datas == null) ? 0 : datas.size();
        if (total == 0) {
            this.totalPage = 0;
        } else {
            this.totalPage = (total - 1L) / pageSize + 1L;
        }

        this.current = current;
        this.pageSize = pageSize;
        this.datas = datas;


    }


    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public long getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(long totalPage) {
        this.totalPage = totalPage;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }
}
