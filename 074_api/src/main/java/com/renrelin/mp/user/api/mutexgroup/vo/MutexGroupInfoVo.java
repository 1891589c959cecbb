/*
 * Describes one mutex rule as returned by MutexGroupApi.getMutexGroup, and inside a Page by
 * queryMutexGroup. It holds the rule's id, code and name, its MutexLevel and MutexGroupStatus, the
 * mutex items as id-name pairs, and the owning application instance by ID and name. Every field is
 * a boxed value or a reference with plain accessors, so any of them may be null until it is set.
 */
package com.renrelin.mp.user.api.mutexgroup.vo;

import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.mutexgroup.enums.MutexGroupStatus;
import com.renrelin.mp.user.api.mutexgroup.enums.MutexLevel;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class MutexGroupInfoVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "编号")
    private String codeName;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "互斥级别")
    private MutexLevel mutexLevel;

    /**
     * The status appears only in this output. The create and modify inputs carry no status, and
     * MutexGroupApi exposes enable and disable calls instead.
     */
    @Schema(title = "状态")
    private MutexGroupStatus status;

    /**
     * The members come back as IdNameVo pairs rather than the bare ID list the create input takes.
     * The setter keeps the given list reference.
     */
    @Schema(title = "互斥项")
    private List<IdNameVo> items;

    @Schema(title = "应用实例ID")
    private Long appInstanceId;

    /**
     * Display name paired with appInstanceId.
     */
    @Schema(title = "应用实例名称")
    private String appInstanceName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MutexLevel getMutexLevel() {
        return mutexLevel;
    }

    public void setMutexLevel(MutexLevel mutexLevel) {
        this.mutexLevel = mutexLevel;
    }

    public MutexGroupStatus getStatus() {
        return status;
    }

    public void setStatus(MutexGroupStatus status) {
        this.status = status;
    }

    public List<IdNameVo> getItems() {
        return items;
    }

    public void setItems(List<IdNameVo> items) {
        this.items = items;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public String getAppInstanceName() {
        return appInstanceName;
    }

    public void setAppInstanceName(String appInstanceName) {
        this.appInstanceName = appInstanceName;
    }
}
