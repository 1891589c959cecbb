/*
 * Detail view of a delegation rule: it extends the list view with a delegate-all flag, the chosen
 * projects as id and name pairs, and a description. The setters store the given references as they
 * are and check nothing.
 */
package com.renrelin.mp.flow.api.delegation.vo;

import com.renrelin.mp.flow.api.common.vo.IdNameVo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 代理规则信息Vo
 */
public class DelegationRuleInfoVo extends DelegationRuleListVo {

    /**
     * This is a Boolean object, so it may be null as well as true or false, and the class does not
     * tie it to the projects list.
     */
    @Schema(title = "是否代理所有流程")
    private Boolean delegateAll;

    @Schema(title = "指定代理流程方案")
    private List<IdNameVo> projects;

    @Schema(title = "描述")
    private String description;


    public Boolean getDelegateAll() {
        return delegateAll;
    }

    public void setDelegateAll(Boolean delegateAll) {
        this.delegateAll = delegateAll;
    }

    public List<IdNameVo> getProjects() {
        return projects;
    }

    public void setProjects(List<IdNameVo> projects) {
        this.projects = projects;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
