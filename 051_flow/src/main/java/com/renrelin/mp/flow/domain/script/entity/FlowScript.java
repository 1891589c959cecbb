/*
 * Holds a flow script's code, name, description, type and content as a persisted entity with
 * application-instance data. It is built from a create DTO and later updated from a modify DTO,
 * which carries no code, so the code set at creation stays unchanged. For output it fills a list
 * view object with id, code, name and description. A detail view object gets those same fields
 * through one shared helper, plus the type and content.
 */
package com.renrelin.mp.flow.domain.script.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.flow.api.project.enums.ScriptType;
import com.renrelin.mp.flow.api.script.dto.FlowScriptCreateDto;
import com.renrelin.mp.flow.api.script.dto.FlowScriptModifyBaseDto;
import com.renrelin.mp.flow.api.script.vo.FlowScriptInfoVo;
import com.renrelin.mp.flow.api.script.vo.FlowScriptListVo;

/**
 * 流程脚本
 *
 */
@Table(name = "fc_flow_script")
public class FlowScript extends BusinessEntityWithAppInstance {
    /**
     * 自定义编码，一旦确定不可更改
     */
    private String codeName;

    /**
     * 脚本名称
     */
    private String name;

    /**
     * 脚本描述
     */
    private String description;

    /**
     * 脚本类型
     */
    private ScriptType scriptType;

    /**
     * 脚本内容
     */
    private String scriptContent;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ScriptType getScriptType() {
        return scriptType;
    }

    public void setScriptType(ScriptType scriptType) {
        this.scriptType = scriptType;
    }

    public String getScriptContent() {
        return scriptContent;
    }

    public void setScriptContent(String scriptContent) {
        this.scriptContent = scriptContent;
    }

    /**
     * Copies all five script fields from the DTO; the id and inherited fields are left at whatever
     * the new instance holds.
     */
    public static FlowScript fromFlowScriptCreateDto(FlowScriptCreateDto dto) {
        FlowScript flowScript = new FlowScript();
        flowScript.setCodeName(dto.getCodeName());
        flowScript.setName(dto.getName());
        flowScript.setDescription(dto.getDescription());
        flowScript.setScriptType(dto.getScriptType());
        flowScript.setScriptContent(dto.getScriptContent());
        return flowScript;
    }

    /**
     * Overwrites name, type, content and description with the DTO values, including nulls, and
     * never touches codeName.
     */
    public void update(FlowScriptModifyBaseDto dto) {
        setName(dto.getName());
        setScriptType(dto.getScriptType());
        setScriptContent(dto.getScriptContent());
        setDescription(dto.getDescription());
    }

    public FlowScriptListVo toFlowScriptListVo() {
        FlowScriptListVo vo = new FlowScriptListVo();
        initFlowScriptListVo(vo);
        return vo;
    }

    /**
     * The detail object is passed to the list-field helper, so it gets the same four fields and
     * only adds type and content here.
     */
    public FlowScriptInfoVo toFlowScriptInfoVo() {
        FlowScriptInfoVo vo = new FlowScriptInfoVo();
        initFlowScriptListVo(vo);
        vo.setScriptType(getScriptType());
        vo.setScriptContent(getScriptContent());
        return vo;
    }

    /**
     * Shared by both converters, so a field added to the list view object needs to be set only
     * here.
     */
    private void initFlowScriptListVo(FlowScriptListVo vo) {
        vo.setId(getId());
        vo.setCodeName(getCodeName());
        vo.setName(getName());
        vo.setDescription(getDescription());
    }
}
