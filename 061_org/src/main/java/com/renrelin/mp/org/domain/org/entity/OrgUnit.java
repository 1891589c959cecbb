/*
 * Models one node of a tenant's organization tree and converts it to and from create, modify, sync
 * and import DTOs and view objects. Each unit stores its direct parent plus its whole ancestor
 * chain as bar-delimited strings of ids and names. The constructors and updateParent build that
 * chain from the parent unit's chain. When an ancestor moves or is renamed, parentChangeParent and
 * parentChangeName rewrite it by substring replacement. Function types are held twice, as a list
 * and as JSON text, and their two setters keep them in step; root units are created with
 * systemDefault true, which modifyByDto refuses to change.
 */
package com.renrelin.mp.org.domain.org.entity;

import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.annotation.query.IgnoreField;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.OrgErrorCode;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;
import com.renrelin.mp.org.api.organization.OrgUnitType;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeDto;
import com.renrelin.mp.org.api.organization.dto.OrgBusinessUnitCreateDto;
import com.renrelin.mp.org.api.organization.dto.OrgBusinessUnitModifyDto;
import com.renrelin.mp.org.api.organization.dto.OrgRootUnitCreateDto;
import com.renrelin.mp.org.api.organization.dto.OrgRootUnitModifyDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitImportDto;
import com.renrelin.mp.org.api.organization.dto.VirtualUnitCreateDto;
import com.renrelin.mp.org.api.organization.dto.VirtualUnitModifyDto;
import com.renrelin.mp.org.api.organization.vo.FunctionOrgTreeVo;
import com.renrelin.mp.org.api.organization.vo.OrgUnitSimpleVo;
import com.renrelin.mp.org.api.organization.vo.OrgUnitVo;
import com.renrelin.mp.org.domain.external.BaseExternalEntity;
import com.renrelin.mp.org.infra.sync.org.OrgUnitSyncDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

/**
 * 组织实体.
 */
@Table(name = "org_org_unit")
@LogicDelete
public class OrgUnit extends BaseExternalEntity {

    /**
     * 上级ID.
     */
    private Long parentId;
    
    /**
     * 上级名称.
     */
    private String parentName;
    
    /**
     * 所有上级ID，包含parentId.
     */
    private String allParentId;
    
    /**
     * 所有上级名称，包含parentName.
     */
    private String allParentName;
    
    
    /**
     * 排序值.
     */
    private Integer sortNo;
    
    /**
     * 类型.
     */
    private OrgUnitType type;
    
    
    /**
     * 职能类型.
     */
    private String functionTypes;
    
    /**
     * 职能类型，多个.
     */
    @IgnoreField
    private List<String> functionTypeList;
    
    /**
     * 编码.
     */
    private String code;
    
    /**
     * 名称.
     */
    private String name;
    
    /**
     * 所属机构ID.
     */
    private Long rootId;

    /**
     * 实体属性.
     */
    private String entityProperty;

    /**
     * 实体属性名称.
     */
    private String entityPropertyName;

    /**
     * 所属公司id.
     */
    private Long companyId;

    /**
     * 所属公司code.
     */
    private String companyCode;

    /**
     * 管理员.
     */
    private String adminName;

    /**
     * 地址.
     */
    private String address;

    /**
     * 电话.
     */
    private String phone;

    /**
     * 状态.
     */
    private BasicStatus status;

    /**
     * 备注.
     */
    private String mark;
    
    /**
     * 是否为系统默认组织（true:是, false:否）.
     */
    private Boolean systemDefault;

    /**
     * Used by the static factories below, which then fill the fields through setters.
     */
    public OrgUnit() {}

    /**
     * Builds a tree node for a function-type view; the caller supplies the function type, and the
     * child list starts empty and mutable so callers can attach child nodes to it.
     */
    public FunctionOrgTreeVo toFunctionOrgTreeVo(String functionType) {
        FunctionOrgTreeVo functionOrgTreeVo = new FunctionOrgTreeVo();
        functionOrgTreeVo.setUnitId(this.getId());
        functionOrgTreeVo.setSortNo(this.getSortNo());
        functionOrgTreeVo.setName(this.getName());
        functionOrgTreeVo.setStatus(this.getStatus());
        functionOrgTreeVo.setCode(this.getCode());
        functionOrgTreeVo.setType(this.getType());
        functionOrgTreeVo.setFunctionType(functionType);
        functionOrgTreeVo.setChild(new ArrayList<>());
        functionOrgTreeVo.setExternalSourceType(this.getExternalSourceType());
        return functionOrgTreeVo;
    }

    /**
     * 根据DTO更新虚拟组织属性，不更改父组织、{@link OrgUnitType}、组织职能这3个字段
     *
     * @param dto 属性DTO
     */
    public void modifyVirtualUnitByDto(VirtualUnitModifyDto dto) {
        // Unlike modifyByDto, this copies companyId and companyCode from the DTO and runs no
        // systemDefault or parent check.
        this.setSortNo(dto.getSortNo());
        this.setCode(dto.getCode());
        this.setName(dto.getName());
        this.setEntityProperty(dto.getEntityProperty());
        this.setEntityPropertyName(dto.getEntityPropertyName());
        this.setCompanyId(dto.getCompanyId());
        this.setCompanyCode(dto.getCompanyCode());
        this.setAdminName(dto.getAdminName());
        this.setAddress(dto.getAddress());
        this.setPhone(dto.getPhone());
        this.setStatus(dto.getStatus());
        this.setMark(dto.getMark());
    }

    /**
     * 根据DTO更新对象属性.
     *
     * @param parentUnit 新父组织实体
     * @param dto        属性DTO
     */
    public void modifyByDto(OrgUnit parentUnit, OrgBusinessUnitModifyDto dto) {
        // Both guards run before any field is written, so a rejected call leaves this unit
        // unchanged.
        if (Boolean.TRUE.equals(this.getSystemDefault())) {
            // 系统默认组织无法更改，抛出异常
            throw new BaseI18nException(OrgErrorCode.SYSTEM_DATA_MODIFY_ERROR);
        }
        this.checkParent(parentUnit);
        this.setParentId(dto.getParentId());
        this.setParentName(dto.getParentName());
        // The chain is the parent's chain plus the parent id and a closing bar: a parent with
        // chain "|1|" and id 5 gives "|1|5|". It uses the DTO's parentId, so it expects that id to
        // match parentUnit. Chains of units below this one are not touched here.
        this.setAllParentId(parentUnit.getAllParentId() + dto.getParentId() + "|");
        this.setAllParentName(parentUnit.getAllParentName() + dto.getParentName() + "|");

        this.setSortNo(dto.getSortNo());
        // Replaces both function type fields with the DTO's codes; an empty list leaves
        // functionTypes null.
        this.setFunctionTypeList(dto.getFunctionTypes().stream().map(FunctionTypeDto::getCode).collect(Collectors.toList()));
        this.setCode(dto.getCode());
        this.setName(dto.getName());
        this.setRootId(dto.getRootId());
        this.setEntityProperty(dto.getEntityProperty());
        this.setEntityPropertyName(dto.getEntityPropertyName());
        // On every business update the company link is cleared to 0 and an empty code, whatever
        // the DTO holds.
        this.setCompanyId(0L);
        this.setCompanyCode("");
        this.setAdminName(dto.getAdminName());
        this.setAddress(dto.getAddress());
        this.setPhone(dto.getPhone());
        this.setStatus(dto.getStatus());
        this.setMark(dto.getMark());
    }

    /**
     * A null parent passes. Moving a unit under itself or under one of its descendants would make
     * a cycle: with this id 5 and a proposed parent chain "|1|5|7|", the search for "|5|" matches
     * and PARENT_ERROR is thrown. The bars on both sides stop id 5 matching inside 15 or 52.
     */
    private void checkParent(OrgUnit parentUnit) {
        if (null != parentUnit) {
            if (ObjectUtils.nullSafeEquals(parentUnit.getId(), this.getId())
                    || parentUnit.getAllParentId().contains("|" + this.getId() + "|")) {
                // 新的父组织就是自身或者新的父组织的父组织含自身，那么抛出异常
                throw new BaseI18nException(OrgErrorCode.PARENT_ERROR);
            }
        }
    }

    public void modifyBySyncDto(OrgUnitSyncDto dto) {
        // BeanUtils copies each same-named property the DTO can read and this entity can write;
        // the explicit setFunctionTypeList afterwards sets both function type fields from the
        // DTO's codes.
        BeanUtils.copyProperties(dto, this);
        this.setFunctionTypeList(dto.getFunctionTypes().stream().map(FunctionTypeDto::getCode).collect(Collectors.toList()));
    }

    public static OrgUnit fromOrgUnitSyncDto(long id, Long tenantId, OrgUnitSyncDto dto) {
        OrgUnit orgUnit = new OrgUnit();
        BeanUtils.copyProperties(dto, orgUnit);
        // Type, id and tenant are set after the bulk copy, so they win over any same-named values
        // copied from the DTO.
        orgUnit.setType(OrgUnitType.BUSINESS);
        orgUnit.setFunctionTypeList(dto.getFunctionTypes().stream().map(FunctionTypeDto::getCode).collect(Collectors.toList()));
        orgUnit.setId(id);
        orgUnit.setTenantId(tenantId);
        return orgUnit;
    }

    /**
     * 根据DTO构造对象.
     *
     * @param tenantId   租户ID
     * @param parentUnit 父组织
     * @param dto        创建DTO
     */
    public OrgUnit(Long tenantId, OrgUnit parentUnit, OrgBusinessUnitCreateDto dto) {
        // parentUnit must be non-null, since its chains are read directly. Company fields start
        // cleared, as in modifyByDto.
        this.setType(OrgUnitType.BUSINESS);
        this.setParentId(dto.getParentId());
        this.setParentName(dto.getParentName());
        this.setAllParentId(parentUnit.getAllParentId() + dto.getParentId() + "|");
        this.setAllParentName(parentUnit.getAllParentName() + dto.getParentName() + "|");
        this.setTenantId(tenantId);
        this.setSortNo(dto.getSortNo());
        this.setFunctionTypeList(dto.getFunctionTypes().stream().map(FunctionTypeDto::getCode).collect(Collectors.toList()));
        this.setCode(dto.getCode());
        this.setName(dto.getName());
        this.setRootId(dto.getRootId());
        this.setEntityProperty(dto.getEntityProperty());
        this.setEntityPropertyName(dto.getEntityPropertyName());
        this.setCompanyId(0L);
        this.setCompanyCode("");
        this.setAdminName(dto.getAdminName());
        this.setAddress(dto.getAddress());
        this.setPhone(dto.getPhone());
        this.setStatus(dto.getStatus());
        this.setMark(dto.getMark());
    }

    /**
     * 根节点创建根组织.
     *
     * @param tenantId 租户ID
     * @param dto      创建DTO
     */
    public OrgUnit(Long id, Long tenantId, OrgRootUnitCreateDto dto) {
        // A root is its own rootId and has parent 0 with an empty name. Its chains are a single
        // bar, so its child gets "|" + id + "|". No function types are set.
        this.setId(id);
        this.setType(OrgUnitType.ROOT);
        this.setParentId(0L);
        this.setParentName("");
        this.setAllParentId("|");
        this.setAllParentName("|");

        this.setTenantId(tenantId);
        this.setSortNo(dto.getSortNo());
        this.setCode(dto.getCode());
        this.setName(dto.getName());
        this.setRootId(id);
        this.setEntityProperty("");
        this.setEntityPropertyName("");
        this.setCompanyId(0L);
        this.setCompanyCode("");
        this.setAdminName("");
        this.setAddress("");
        this.setPhone("");
        this.setStatus(dto.getStatus());
        this.setMark(dto.getMark());
        // Marks the root as system data, for which modifyByDto throws SYSTEM_DATA_MODIFY_ERROR.
        this.setSystemDefault(true);
    }

    /**
     * 更新上级组织.
     *
     * @param parentUnit 父组织
     */
    public void updateParent(OrgUnit parentUnit) {
        // A null parent turns this unit into the root of its own tree: rootId becomes its own id
        // and both chains reset to "|".
        if (null == parentUnit) {
            this.setRootId(this.getId());
            this.setType(OrgUnitType.ROOT);
            this.setParentId(0L);
            this.setParentName("");
            this.setAllParentId("|");
            this.setAllParentName("|");
            // 根组织不拥有职能类型，所以this.functionTypes为empty
            this.setFunctionTypes("");
        } else {
            // With a parent, the root id, parent id, name and chains are taken from the parent
            // unit itself rather than from a DTO; type and function types are left as they were.
            // Example: parent 5 named Sales with chains "|1|" and "|Head|" gives "|1|5|" and
            // "|Head|Sales|".
            this.setRootId(parentUnit.getRootId());
            this.setParentId(parentUnit.getId());
            this.setParentName(parentUnit.getName());
            this.setAllParentId(parentUnit.getAllParentId() + parentUnit.getId() + "|");
            this.setAllParentName(parentUnit.getAllParentName() + parentUnit.getName() + "|");
        }
    }

    /**
     * 根据DTO构造对象.
     *
     * @param tenantId   租户ID
     * @param parentUnit 父组织
     * @param dto        创建DTO
     */
    public OrgUnit(Long tenantId, OrgUnit parentUnit, VirtualUnitCreateDto dto) {
        // A virtual unit holds exactly one function type. Its chain comes from the DTO's parent id
        // and name, built the same way as in the business constructor.
        this.setType(OrgUnitType.VIRTUAL);
        this.setParentId(dto.getParentUnitId());
        this.setParentName(dto.getParentUnitName());
        this.setAllParentId(parentUnit.getAllParentId() + dto.getParentUnitId() + "|");
        this.setAllParentName(parentUnit.getAllParentName() + dto.getParentUnitName() + "|");

        this.setTenantId(tenantId);
        this.setSortNo(dto.getSortNo());
        this.setFunctionTypeList(Collections.singletonList(dto.getFunctionType().getCode()));
        this.setCode(dto.getCode());
        this.setName(dto.getName());
        this.setRootId(dto.getRootId());
        this.setEntityProperty(dto.getEntityProperty());
        this.setEntityPropertyName(dto.getEntityPropertyName());
        this.setCompanyId(0L);
        this.setCompanyCode("");
        this.setAdminName(dto.getAdminName());
        this.setAddress(dto.getAddress());
        this.setPhone(dto.getPhone());
        this.setStatus(dto.getStatus());
        this.setMark(dto.getMark());
    }

    /**
     * 转简单VO.
     */
    public OrgUnitSimpleVo toSimpleVo() {
        OrgUnitSimpleVo vo = new OrgUnitSimpleVo();
        vo.setId(this.getId());
        vo.setCode(this.getCode());
        vo.setName(this.getName());
        vo.setStatus(this.getStatus());
        vo.setType(this.getType());
        return vo;
    }


    /**
     * 转VO.
     */
    public OrgUnitVo toVo() {
        // Function types are not filled here; the overload taking a dictionary map adds them on
        // top of this result.
        OrgUnitVo orgUnitVo = new OrgUnitVo();
        orgUnitVo.setId(this.getId());
        orgUnitVo.setMark(this.getMark());
        orgUnitVo.setParentId(this.getParentId());
        orgUnitVo.setAllParentId(this.getAllParentId());
        orgUnitVo.setParentName(this.getParentName());
        orgUnitVo.setSortNo(this.getSortNo());
        orgUnitVo.setCode(this.getCode());
        orgUnitVo.setName(this.getName());
        orgUnitVo.setRootId(this.getRootId());
        orgUnitVo.setEntityProperty(this.getEntityProperty());
        orgUnitVo.setEntityPropertyName(this.getEntityPropertyName());
        orgUnitVo.setAdminName(this.getAdminName());
        orgUnitVo.setAddress(this.getAddress());
        orgUnitVo.setPhone(this.getPhone());
        orgUnitVo.setStatus(this.getStatus());
        orgUnitVo.setType(this.getType());
        orgUnitVo.setCreatedTime(this.getCreatedTime());
        setExternalInfo(orgUnitVo);
        return orgUnitVo;
    }


    /**
     * 转VO.
     */
    public OrgUnitVo toVo(Map<String, String> functionTypeDictMap) {
        OrgUnitVo orgUnitVo = this.toVo();
        // A null or empty list leaves the VO's function types unset. Each code is paired with its
        // display name from the map, and that name is null for a code missing from the map.
        if (!CollectionUtils.isEmpty(this.getFunctionTypeList())) {
            orgUnitVo.setFunctionTypes(this.getFunctionTypeList().stream()
                    .map(typeCode -> new FunctionTypeDto(functionTypeDictMap.get(typeCode), typeCode))
                    .collect(Collectors.toList()));
        }
        return orgUnitVo;
    }
    
    public List<String> getFunctionTypeList() {
        return functionTypeList;
    }

    /**
     * Keeps the JSON column in step with the list: a list of codes is stored as its JSON array
     * text, while null or an empty list stores null.
     */
    public void setFunctionTypeList(List<String> functionTypeList) {
        this.functionTypeList = functionTypeList;
        this.functionTypes = CollectionUtils.isEmpty(functionTypeList) ? null : JsonUtils.toJson(functionTypeList);
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getAllParentId() {
        return allParentId;
    }

    public void setAllParentId(String allParentId) {
        this.allParentId = allParentId;
    }

    public String getAllParentName() {
        return allParentName;
    }

    public void setAllParentName(String allParentName) {
        this.allParentName = allParentName;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    public OrgUnitType getType() {
        return type;
    }

    public void setType(OrgUnitType type) {
        this.type = type;
    }

    public String getFunctionTypes() {
        return functionTypes;
    }

    public void setFunctionTypes(String functionTypes) {
        this.functionTypes = functionTypes;
        // The reverse of setFunctionTypeList: it parses the JSON text into the list, and null or
        // empty text leaves the list null.
        this.functionTypeList = StringUtils.isEmpty(functionTypes) ? null : JsonUtils.toListObject(functionTypes, String.class);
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

    public Long getRootId() {
        return rootId;
    }

    public void setRootId(Long rootId) {
        this.rootId = rootId;
    }

    public String getEntityProperty() {
        return entityProperty;
    }

    public void setEntityProperty(String entityProperty) {
        this.entityProperty = entityProperty;
    }

    public String getEntityPropertyName() {
        return entityPropertyName;
    }

    public void setEntityPropertyName(String entityPropertyName) {
        this.entityPropertyName = entityPropertyName;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public Boolean getSystemDefault() {
        return systemDefault;
    }

    public void setSystemDefault(Boolean systemDefault) {
        this.systemDefault = systemDefault;
    }

    /**
     * 上级组织变更上级组织.
     *
     * @param oneOfParent             上级
     * @param newParentForOneOfParent 新上级
     */
    public void parentChangeParent(OrgUnit oneOfParent, OrgUnit newParentForOneOfParent) {
        // Meant for a unit below oneOfParent after that ancestor moves under
        // newParentForOneOfParent; if either argument is null, nothing changes.
        if (null == oneOfParent || null == newParentForOneOfParent) {
            return;
        }

        String oldAllParentId = oneOfParent.getAllParentId();
        String newAllParentId = newParentForOneOfParent.getAllParentId() + newParentForOneOfParent.getId() + "|";

        String oldAllParentName = oneOfParent.getAllParentName();
        String newAllParentName = newParentForOneOfParent.getAllParentName() + newParentForOneOfParent.getName() + "|";

        // This swaps the ancestor's old chain prefix for the new one. Example: ancestor 5 had
        // chain "|1|" and this unit has "|1|5|8|". Moving 5 under unit 9, whose chain is "|1|",
        // gives the new prefix "|1|9|", so this chain becomes "|1|9|5|8|". Names are rewritten the
        // same way. String.replace changes every occurrence, not only the leading one.
        this.setAllParentId(this.getAllParentId().replace(oldAllParentId, newAllParentId));
        this.setAllParentName(this.getAllParentName().replace(oldAllParentName, newAllParentName));
    }

    /**
     * 上级组织变更名字.
     *
     * @param oneOfParent 上级
     * @param name        新名字
     */
    public void parentChangeName(OrgUnit oneOfParent, String name) {
        // The old segment is built from oneOfParent.getName(), so this must run while the ancestor
        // still carries its old name.
        if (null == oneOfParent) {
            return;
        }

        // Only a direct child also updates its parentName.
        if (oneOfParent.getId().equals(this.getParentId())) {
            this.setParentName(name);
        }

        String oldAllParentName = oneOfParent.getAllParentName() + oneOfParent.getName() + "|";
        String newAllParentName = oneOfParent.getAllParentName() + name + "|";

        // Example: ancestor Sales with chain "|Head|" renamed to Market replaces "|Head|Sales|"
        // with "|Head|Market|" in this unit's name chain.
        this.setAllParentName(this.getAllParentName().replace(oldAllParentName, newAllParentName));
    }

    /**
     * 更新根组织
     *
     * @param dto 根组织DTO
     */
    public void modifyByOrgRootUnitModifyDto(OrgRootUnitModifyDto dto) {
        // Only the name is read from the DTO; sortNo is reassigned its current value.
        this.setName(dto.getName());
        this.setSortNo(this.getSortNo());
    }


    /**
     * 根据导入数据更新组织
     *
     * @param dto 导入数据
     */
    public void updateByOrgUnitImportDto(OrgUnitImportDto dto) {
        // Parent, code, sort number and mark are kept. The function type list is copied, so later
        // changes to the DTO's list do not reach this unit.
        this.setName(dto.getName());
        this.setEntityProperty(dto.getEntityProperty());
        this.setEntityPropertyName(dto.getEntityPropertyName());
        this.setPhone(dto.getPhone());
        this.setAddress(dto.getAddress());
        this.setAdminName(dto.getAdminName());
        this.setStatus(dto.getStatus());
        this.setFunctionTypeList(new ArrayList<>(dto.getFunctionTypeList()));
    }

    public static OrgUnit fromOrgUnitImportDto(int sortNo, long id, Long tenantId, OrgUnit parentUnit, OrgUnitImportDto dto) {
        OrgUnit orgUnit = new OrgUnit();
        orgUnit.setFunctionTypeList(new ArrayList<>(dto.getFunctionTypeList()));
        // updateParent fills parent id, name, rootId and both chains from parentUnit, and the type
        // set after it makes the unit BUSINESS.
        orgUnit.updateParent(parentUnit);
        orgUnit.setSortNo(sortNo);
        orgUnit.setType(OrgUnitType.BUSINESS);
        orgUnit.setCode(dto.getCode());
        orgUnit.setName(dto.getName());
        orgUnit.setRootId(parentUnit.getRootId());
        orgUnit.setEntityProperty(dto.getEntityProperty());
        orgUnit.setEntityPropertyName(dto.getEntityPropertyName());
        orgUnit.setCompanyId(0L);
        orgUnit.setCompanyCode("");

        orgUnit.setAdminName(dto.getAdminName());
        orgUnit.setAddress(dto.getAddress());
        orgUnit.setPhone(dto.getPhone());
        orgUnit.setStatus(dto.getStatus());
        orgUnit.setMark("");
        orgUnit.setSystemDefault(false);

        // Imported units get no external-source link and, as set just above, are not system data.
        orgUnit.setExternalSourceType(ExternalSourceType.NONE);
        orgUnit.setExternalId("");
        orgUnit.setExternalAppId("");

        orgUnit.setTenantId(tenantId);
        // Id and tenant come from the caller and are set last.
        orgUnit.setId(id);
        return orgUnit;
    }
}
