/*
 * Converts a condition matrix record to and from the flow API's create DTO and view objects. New
 * records come from fromConditionMatrixCreateDto. It copies the editable fields through
 * updateByConditionMatrixCreateDto, then sets status ENABLED and alreadyUse false. The list view
 * and the detail view are filled by the same private initConditionMatrixListVo, so both carry the
 * same fields. fromConditionMatrixVo rebuilds an entity from a view object but takes its status
 * from that object.
 */
package com.renrelin.mp.flow.domain.condition.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixCreateDto;
import com.renrelin.mp.flow.api.condition.enums.ConditionMatrixStatus;
import com.renrelin.mp.flow.api.condition.enums.RuleComplexType;
import com.renrelin.mp.flow.api.condition.vo.ConditionMatrixListVo;
import com.renrelin.mp.flow.api.condition.vo.ConditionMatrixVo;

@Table(name = "fc_condition_matrix")
public class ConditionMatrix extends BusinessEntityWithAppInstance {
    private String matrixCode;
    private String matrixName;
    private RuleComplexType complexType;
    private String description;
    private ConditionMatrixStatus status;
    //是否已被流程使用
    private Boolean alreadyUse;

    public String getMatrixCode() {
        return matrixCode;
    }

    public void setMatrixCode(String matrixCode) {
        this.matrixCode = matrixCode;
    }

    public String getMatrixName() {
        return matrixName;
    }

    public void setMatrixName(String matrixName) {
        this.matrixName = matrixName;
    }

    public RuleComplexType getComplexType() {
        return complexType;
    }

    public void setComplexType(RuleComplexType complexType) {
        this.complexType = complexType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public ConditionMatrixStatus getStatus() {
        return status;
    }

    public void setStatus(ConditionMatrixStatus status) {
        this.status = status;
    }

    public Boolean getAlreadyUse() {
        return alreadyUse;
    }

    public void setAlreadyUse(Boolean alreadyUse) {
        this.alreadyUse = alreadyUse;
    }

    /**
     * Copies only code, name, description and complexity type. Id, status and alreadyUse are left
     * as they are, so calling it on a loaded entity edits it without re-enabling it or resetting
     * its usage flag.
     */
    public void updateByConditionMatrixCreateDto(ConditionMatrixCreateDto dto){
        setMatrixCode(dto.getMatrixCode());
        setMatrixName(dto.getMatrixName());
        setDescription(dto.getDescription());
        setComplexType(dto.getComplexType());
    }

    public ConditionMatrixListVo toConditionMatrixListVo() {
        ConditionMatrixListVo vo = new ConditionMatrixListVo();
        initConditionMatrixListVo(vo);
        return vo;
    }

    /**
     * Shared filler for both view types; ConditionMatrixVo is accepted here, so it is a
     * ConditionMatrixListVo subtype. Id and last-modified audit data come from the base entity.
     * alreadyUse is not copied to either view.
     */
    private void initConditionMatrixListVo(ConditionMatrixListVo vo) {
        vo.setId(getId());
        vo.setMatrixCode(getMatrixCode());
        vo.setMatrixName(getMatrixName());
        vo.setDescription(getDescription());
        vo.setComplexType(getComplexType());
        vo.setStatus(getStatus());
        vo.setLastModifiedTime(getLastModifiedTime());
        vo.setLastModifiedUserName(getLastModifiedUserName());
    }

    /**
     * The detail view gets exactly the list fields; anything extra that ConditionMatrixVo declares
     * is left unset by this entity.
     */
    public ConditionMatrixVo toConditionMatrixVo() {
        ConditionMatrixVo vo = new ConditionMatrixVo();
        initConditionMatrixListVo(vo);
        return vo;
    }

    /**
     * Always starts enabled and unused, whatever the DTO holds; id and audit fields stay unset
     * here.
     */
    public static ConditionMatrix fromConditionMatrixCreateDto(ConditionMatrixCreateDto dto) {
        ConditionMatrix conditionMatrix = new ConditionMatrix();
        conditionMatrix.updateByConditionMatrixCreateDto(dto);
        conditionMatrix.setStatus(ConditionMatrixStatus.ENABLED);
        conditionMatrix.setAlreadyUse(false);
        return conditionMatrix;
    }

    /**
     * Unlike the create path, status is taken from the view object as given, even null. Id and
     * audit fields are not copied, and alreadyUse is reset to false.
     */
    public static ConditionMatrix fromConditionMatrixVo(ConditionMatrixVo vo) {
        ConditionMatrix conditionMatrix = new ConditionMatrix();
        conditionMatrix.setMatrixCode(vo.getMatrixCode());
        conditionMatrix.setMatrixName(vo.getMatrixName());
        conditionMatrix.setDescription(vo.getDescription());
        conditionMatrix.setComplexType(vo.getComplexType());
        conditionMatrix.setStatus(vo.getStatus());
        conditionMatrix.setAlreadyUse(false);
        return conditionMatrix;
    }
}
