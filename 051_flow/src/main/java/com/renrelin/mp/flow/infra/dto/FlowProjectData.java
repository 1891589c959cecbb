/*
 * Carries flow categories, models, projects and condition matrices as lists, together with four
 * lookup maps, in one mutable holder with Lombok accessors.
 */
package com.renrelin.mp.flow.infra.dto;

import com.renrelin.mp.flow.api.condition.vo.ConditionMatrixVo;
import com.renrelin.mp.flow.domain.category.entity.FlowCategory;
import com.renrelin.mp.flow.domain.model.entity.FlowModel;
import com.renrelin.mp.flow.domain.project.entity.FlowProject;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * 流程项目数据
 */
@Getter
@Setter
public class FlowProjectData {

    /**
     * 流程分类
     */
    private List<FlowCategory> categories;

    /**
     * 流程模型
     */
    private List<FlowModel> models;

    /**
     * 流程项目
     */
    private List<FlowProject> projects;

    /**
     * 条件变量矩阵
     */
    private List<ConditionMatrixVo> conditionMatrices;

    /**
     * The four maps below map Long keys to user login names, role codes, org unit codes and duty
     * codes respectively.
     */
    private Map<Long, String> userLoginNameMap;

    private Map<Long, String> roleCodeMap;

    private Map<Long, String> orgUnitCodeMap;

    private Map<Long, String> dutyCodeMap;

}
