/*
 * Stores a functional organization in org_org, built from a root OrgUnit and a function type. The
 * constructor copies tenant, function type code and name, root id and the external identifiers. It
 * then calls refreshByRootUnit to derive the root code and name and the combined code and name.
 * toVo exposes the id and the seven own fields as a FunctionOrgVo.
 */
package com.renrelin.mp.org.domain.org.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeDto;
import com.renrelin.mp.org.api.organization.vo.FunctionOrgVo;
import com.renrelin.mp.org.domain.external.BaseExternalEntity;

/**
 * 职能组织: 一个根单元在一种职能类型下的组织视图.
 * 编码为 根单元编码-职能类型编码, 名称为 根单元名称-职能类型名称.
 */
@Table(name = "org_org")
public class Org extends BaseExternalEntity {

    /**
     * 编码.
     */
    private String code;

    /**
     * 名称.
     */
    private String name;

    /**
     * 职能类型编码.
     */
    private String functionType;

    /**
     * 职能类型名称.
     */
    private String functionTypeName;

    /**
     * 根单元ID.
     */
    private Long rootId;

    /**
     * 根单元编码.
     */
    private String rootCode;

    /**
     * 根单元名称.
     */
    private String rootName;

    public Org() {
    }

    /**
     * The external source type, id and app id all come from the root unit, so the organization
     * shares that unit's external identity.
     */
    public Org(OrgUnit rootUnit, FunctionTypeDto functionType) {
        this.setTenantId(rootUnit.getTenantId());
        this.setFunctionType(functionType.getCode());
        this.setFunctionTypeName(functionType.getName());
        this.setRootId(rootUnit.getId());
        this.setExternalSourceType(rootUnit.getExternalSourceType());
        this.setExternalId(rootUnit.getExternalId());
        this.setExternalAppId(rootUnit.getExternalAppId());
        // This must run after the function type fields are set, since refreshByRootUnit reads
        // them; called earlier, code and name would end in "-null".
        this.refreshByRootUnit(rootUnit);
    }

    /**
     * 根单元编码或名称变化后刷新本组织的根单元信息、编码与名称.
     *
     * @param rootUnit 根单元
     */
    public void refreshByRootUnit(OrgUnit rootUnit) {
        this.setRootCode(rootUnit.getCode());
        this.setRootName(rootUnit.getName());
        // For example, root code "HQ" with function type "SALES" gives "HQ-SALES"; a null root
        // code gives "null-SALES", because string concatenation prints null as "null". Names
        // follow the same pattern.
        this.setCode(rootUnit.getCode() + "-" + this.getFunctionType());
        this.setName(rootUnit.getName() + "-" + this.getFunctionTypeName());
    }

    /**
     * Copies the id and the seven own fields; the tenant and external identifiers are not carried
     * into the FunctionOrgVo.
     */
    public FunctionOrgVo toVo() {
        FunctionOrgVo vo = new FunctionOrgVo();
        vo.setId(this.getId());
        vo.setCode(code);
        vo.setName(name);
        vo.setFunctionType(functionType);
        vo.setFunctionTypeName(functionTypeName);
        vo.setRootId(rootId);
        vo.setRootCode(rootCode);
        vo.setRootName(rootName);
        return vo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public String getFunctionTypeName() {
        return functionTypeName;
    }

    public void setFunctionTypeName(String functionTypeName) {
        this.functionTypeName = functionTypeName;
    }

    public Long getRootId() {
        return rootId;
    }

    public void setRootId(Long rootId) {
        this.rootId = rootId;
    }

    public String getRootCode() {
        return rootCode;
    }

    public void setRootCode(String rootCode) {
        this.rootCode = rootCode;
    }

    public String getRootName() {
        return rootName;
    }

    public void setRootName(String rootName) {
        this.rootName = rootName;
    }
}
