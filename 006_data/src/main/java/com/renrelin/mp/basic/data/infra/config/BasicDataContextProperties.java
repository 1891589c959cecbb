/*
 * Binds configuration under the prefix mp.basic-data into one settings object for the basic-data
 * module. The bundled properties file is read as UTF-8 so non-ASCII values survive. Collections
 * start empty and idFieldCode starts as id, so unset properties yield empty lists, sets and maps
 * rather than null. The key, URL and resource fields stay null until configured. Setters replace
 * whole collections, which lets Spring's binder assign them, and also means a null passed in makes
 * the matching getter return null.
 */
package com.renrelin.mp.basic.data.infra.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.renrelin.mp.basic.data.api.form.dto.req.FormPageGenForEntityDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityFieldDto;
import com.renrelin.mp.bbc.api.api.dto.ApiBundleCreateForEntityCreateDto;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.PropertySource;

/**
 * 基础数据中心配置，默认值见 config/basic-data.properties
 */
@ConfigurationProperties(prefix = "mp.basic-data")
@PropertySource(value = {"classpath:config/basic-data.properties"}, encoding = "UTF-8")
public class BasicDataContextProperties {

    /**
     * 数据中心数据源密码的 AES 密钥（16/24/32 字节）
     */
    private String centerEncryptKey;

    /**
     * 主键字段编码
     */
    private String idFieldCode = "id";

    /**
     * 实体默认字段（创建实体、建表时加入）
     */
    private List<EntityFieldDto> defaultMetadataFields = new ArrayList<>();

    /**
     * 关联表不需要的默认字段编码
     */
    private Set<String> notRelateTableFields = new HashSet<>();

    /**
     * 默认流程配置，每项为 "事件编码,事件名称,无版本实体是否可用"
     */
    private List<String> defaultEntityFlowConfigs = new ArrayList<>();

    /**
     * 页面绑定接口 -> 接口名称（逗号分隔，可含 {entityCode}）
     */
    private Map<FormPageGenForEntityDto.BindApi, String> entityApiMap = new HashMap<>();

    /**
     * 为实体生成的接口
     */
    private List<ApiBundleCreateForEntityCreateDto.ApiInfo> entityApis = new ArrayList<>();

    /**
     * 服务注册名 -> 接口访问地址前缀
     */
    private Map<String, String> apiAccessUrlPrefix = new HashMap<>();

    /**
     * 各服务刷新元数据缓存的地址
     */
    private String metadataToolCacheUrl;

    /**
     * 各服务函数提供者状态变更的地址前缀
     */
    private String functionProviderStatusChangeUrlPrefix;

    /**
     * 动态表单上级资源编码
     */
    private String dynamicFormResourceCode;

    /**
     * 动态表单上级资源名称
     */
    private String dynamicFormResourceName;

    // AES accepts only 16-, 24- or 32-byte keys, so a key of any other length fails once it is
    // used for encryption or decryption; the value is null when not configured.
    public String getCenterEncryptKey() {
        return centerEncryptKey;
    }

    public void setCenterEncryptKey(String centerEncryptKey) {
        this.centerEncryptKey = centerEncryptKey;
    }

    public String getIdFieldCode() {
        return idFieldCode;
    }

    // Defaults to id when the property is absent; any configured value replaces it.
    public void setIdFieldCode(String idFieldCode) {
        this.idFieldCode = idFieldCode;
    }

    public List<EntityFieldDto> getDefaultMetadataFields() {
        return defaultMetadataFields;
    }

    // A configured list replaces the empty default outright rather than adding to it.
    public void setDefaultMetadataFields(List<EntityFieldDto> defaultMetadataFields) {
        this.defaultMetadataFields = defaultMetadataFields;
    }

    public Set<String> getNotRelateTableFields() {
        return notRelateTableFields;
    }

    // A set, so duplicate codes in configuration collapse to one entry.
    public void setNotRelateTableFields(Set<String> notRelateTableFields) {
        this.notRelateTableFields = notRelateTableFields;
    }

    // Each entry is one string that readers must split themselves; nothing here checks that it has
    // three parts.
    public List<String> getDefaultEntityFlowConfigs() {
        return defaultEntityFlowConfigs;
    }

    public void setDefaultEntityFlowConfigs(List<String> defaultEntityFlowConfigs) {
        this.defaultEntityFlowConfigs = defaultEntityFlowConfigs;
    }

    // Keys are BindApi enum constants, which Spring's binder converts from property keys by name;
    // a key matching no constant cannot be bound.
    public Map<FormPageGenForEntityDto.BindApi, String> getEntityApiMap() {
        return entityApiMap;
    }

    public void setEntityApiMap(Map<FormPageGenForEntityDto.BindApi, String> entityApiMap) {
        this.entityApiMap = entityApiMap;
    }

    public List<ApiBundleCreateForEntityCreateDto.ApiInfo> getEntityApis() {
        return entityApis;
    }

    public void setEntityApis(List<ApiBundleCreateForEntityCreateDto.ApiInfo> entityApis) {
        this.entityApis = entityApis;
    }

    // Keyed by service registration name; a service with no entry yields null from get, so callers
    // must handle a missing prefix.
    public Map<String, String> getApiAccessUrlPrefix() {
        return apiAccessUrlPrefix;
    }

    public void setApiAccessUrlPrefix(Map<String, String> apiAccessUrlPrefix) {
        this.apiAccessUrlPrefix = apiAccessUrlPrefix;
    }

    public String getMetadataToolCacheUrl() {
        return metadataToolCacheUrl;
    }

    // Null until configured; nothing here supplies a fallback address.
    public void setMetadataToolCacheUrl(String metadataToolCacheUrl) {
        this.metadataToolCacheUrl = metadataToolCacheUrl;
    }

    public String getFunctionProviderStatusChangeUrlPrefix() {
        return functionProviderStatusChangeUrlPrefix;
    }

    // Only a prefix; callers append their own remainder to build the full address.
    public void setFunctionProviderStatusChangeUrlPrefix(String functionProviderStatusChangeUrlPrefix) {
        this.functionProviderStatusChangeUrlPrefix = functionProviderStatusChangeUrlPrefix;
    }

    public String getDynamicFormResourceCode() {
        return dynamicFormResourceCode;
    }

    // Null until configured, as is the matching resource name.
    public void setDynamicFormResourceCode(String dynamicFormResourceCode) {
        this.dynamicFormResourceCode = dynamicFormResourceCode;
    }

    public String getDynamicFormResourceName() {
        return dynamicFormResourceName;
    }

    public void setDynamicFormResourceName(String dynamicFormResourceName) {
        this.dynamicFormResourceName = dynamicFormResourceName;
    }
}
