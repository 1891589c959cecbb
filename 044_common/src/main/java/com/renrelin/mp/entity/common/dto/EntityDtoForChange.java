/*
 * Holds the metadata a change-log step needs for one entity: table identity, a code-to-field map,
 * column sets grouped by role, and the relations sorted by how they are logged. Each collection
 * starts out empty and mutable, so callers can add to it through the getters straight away. The
 * setters replace these collections as given, null included.
 */
package com.renrelin.mp.entity.common.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Only the default initial values differ from a plain holder. Nothing here fills or checks the
 * collections, so their contents depend entirely on the caller.
 */
public class EntityDtoForChange {

    /**
     * Tenant the entity belongs to. It is not defaulted, so it stays null until set.
     */
    private Long tenantId;

    /**
     * 领域名称
     */
    private String domainName;

    /**
     * 领域code
     */
    private String domainCode;

    /**
     * 实体名称
     */
    private String name;

    /**
     * 实体code
     */
    private String code;

    /**
     * 实体表名称
     */
    private String realTableName;

    /**
     * 是否逻辑删除
     */
    private Boolean logicDelete = false;

    /**
     * 是否支持版本控制
     */
    private Boolean supportVersion = false;

    /**
     * 实体字段信息 code->FieldDtoForChange
     */
    private Map<String, FieldDtoForChange> fieldMap = new HashMap<>(16);

    /**
     * 主表变更字段
     */
    private Set<String> changeCols = new HashSet<>();

    /**
     * 名称字段集合
     */
    private Set<String> nameCols = new HashSet<>();

    /**
     * 日志描述字段集合
     */
    private Set<String> detailCols = new HashSet<>();

    /**
     * 需要自己处理的关联关系
     */
    private Map<String,EntityRelateDto> selfHandleRelateMap = new HashMap<>(16);

    /**
     * 被关联的日志关联关系
     */
    private List<EntityRelateDto> logDetailRelates = new ArrayList<>();

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getDomainCode() {
        return domainCode;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRealTableName() {
        return realTableName;
    }

    public void setRealTableName(String realTableName) {
        this.realTableName = realTableName;
    }

    public Boolean getLogicDelete() {
        return logicDelete;
    }

    public void setLogicDelete(Boolean logicDelete) {
        this.logicDelete = logicDelete;
    }

    public Boolean getSupportVersion() {
        return supportVersion;
    }

    public void setSupportVersion(Boolean supportVersion) {
        this.supportVersion = supportVersion;
    }

    public Map<String, FieldDtoForChange> getFieldMap() {
        return fieldMap;
    }

    /**
     * Replaces the default map. Keys are expected to be field codes, following the field's own
     * comment.
     */
    public void setFieldMap(Map<String, FieldDtoForChange> fieldMap) {
        this.fieldMap = fieldMap;
    }

    public Set<String> getChangeCols() {
        return changeCols;
    }

    /**
     * Passing null here makes later getChangeCols().add calls throw, unlike the default empty set.
     */
    public void setChangeCols(Set<String> changeCols) {
        this.changeCols = changeCols;
    }

    public Set<String> getNameCols() {
        return nameCols;
    }

    public void setNameCols(Set<String> nameCols) {
        this.nameCols = nameCols;
    }

    public Set<String> getDetailCols() {
        return detailCols;
    }

    public void setDetailCols(Set<String> detailCols) {
        this.detailCols = detailCols;
    }

    public Map<String, EntityRelateDto> getSelfHandleRelateMap() {
        return selfHandleRelateMap;
    }

    public void setSelfHandleRelateMap(Map<String, EntityRelateDto> selfHandleRelateMap) {
        this.selfHandleRelateMap = selfHandleRelateMap;
    }

    public List<EntityRelateDto> getLogDetailRelates() {
        return logDetailRelates;
    }

    public void setLogDetailRelates(List<EntityRelateDto> logDetailRelates) {
        this.logDetailRelates = logDetailRelates;
    }
}
