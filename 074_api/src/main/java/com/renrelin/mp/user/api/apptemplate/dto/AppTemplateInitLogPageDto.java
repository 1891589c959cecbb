/*
 * Paging and ordering query for template initialization logs. It adds to OrderPageParam an
 * optional fuzzy filter on the distributing user's name and optional bounds on the distribution
 * time.
 */
package com.renrelin.mp.user.api.apptemplate.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

public class AppTemplateInitLogPageDto extends OrderPageParam {

    @Schema(title = "分发人名称, 模糊搜索")
    private String createdUserName;

    /**
     * The three time bounds are independent and all optional: Ge is an inclusive lower bound, Le
     * an inclusive upper bound, Lt an exclusive upper bound, and no annotation ties them together
     * or requires a lower bound to precede an upper one.
     */
    @Schema(title = "分发时间, 大于等于")
    private Date createdTimeGe;

    @Schema(title = "分发时间, 小于等于")
    private Date createdTimeLe;

    @Schema(title = "分发时间, 小于")
    private Date createdTimeLt;

    public String getCreatedUserName() {
        return createdUserName;
    }

    public void setCreatedUserName(String createdUserName) {
        this.createdUserName = createdUserName;
    }

    public Date getCreatedTimeGe() {
        return createdTimeGe;
    }

    public void setCreatedTimeGe(Date createdTimeGe) {
        this.createdTimeGe = createdTimeGe;
    }

    public Date getCreatedTimeLe() {
        return createdTimeLe;
    }

    public void setCreatedTimeLe(Date createdTimeLe) {
        this.createdTimeLe = createdTimeLe;
    }

    public Date getCreatedTimeLt() {
        return createdTimeLt;
    }

    public void setCreatedTimeLt(Date createdTimeLt) {
        this.createdTimeLt = createdTimeLt;
    }
}
