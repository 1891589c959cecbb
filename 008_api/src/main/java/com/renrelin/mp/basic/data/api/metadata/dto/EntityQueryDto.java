/*
 * Gathers optional filters for searching entities, plus the paging and ordering settings inherited
 * from the base parameter type. The filters cover application code and version, center and domain
 * (by id, code or match text), the entity's own name, code or code list, several flags and types,
 * an id set, and who last modified the entity and when. No field is validated, so any may be null.
 * The Boolean flags are wrappers, so each has an unset state besides true and false.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import com.renrelin.mp.basic.data.api.metadata.DataManageType;
import com.renrelin.mp.basic.data.api.metadata.StructType;
import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Collection;
import java.util.Date;
import java.util.List;

@Schema(title = "实体查询参数")
public class EntityQueryDto extends OrderPageParam {

    /**
     * The schema says this is meant to be sent together with applicationVersion. This class sets
     * no constraint linking the two.
     */
    @Schema(title = "应用编码（需要与应用版本号同时查询）")
    private String applicationCode;
    @Schema(title = "应用版本号（需要与应用编码同时查询）")
    private String applicationVersion;

    @Schema(title = "中心id")
    private Long centerId;

    @Schema(title = "中心编码模糊查询条件")
    private String centerCodeLike;

    @Schema(title = "中心名称模糊查询条件")
    private String centerNameLike;

    @Schema(title = "领域id")
    private Long domainId;

    @Schema(title = "领域名称模糊查询条件")
    private String domainNameLike;

    @Schema(title = "领域编码模糊查询条件")
    private String domainCodeLike;

    /**
     * An exact domain code, unlike domainCodeLike, which the schema marks as a fuzzy-match
     * condition.
     */
    @Schema(title = "领域编码")
    private String domainCode;

    @Schema(title = "名称模糊查询条件")
    private String nameLike;

    @Schema(title = "编码模糊查询条件")
    private String codeLike;

    /**
     * A list of exact codes, whereas codeLike holds match text.
     */
    @Schema(title = "编码集合")
    private List<String> codes;

    @Schema(title = "编码允许")
    private Boolean codeEnabled;

    @Schema(title = "开启实体变动记录")
    private Boolean logChange;

    @Schema(title = "数据维护类型")
    private DataManageType dataManageType;

    /**
     * Declared as a Collection, so either a Set or a List of ids can be passed as it is.
     */
    @Schema(title = "主键包含")
    private Collection<Long> idIn;

    @Schema(title = "数据维护类型")
    private StructType structType;

    /**
     * An exact user id, while lastModifiedUserNameLike holds name match text. Both can be sent at
     * once.
     */
    @Schema(title = "修改人Id")
    private Long lastModifiedUserId;

    @Schema(title = "修改人名称模糊查询")
    private String lastModifiedUserNameLike;

    /**
     * Begin and end together bound the last-modified time. Each is set on its own, so one may be
     * null while the other has a value.
     */
    @Schema(title = "修改时间开始")
    private Date lastModifiedTimeBegin;

    @Schema(title = "修改时间结束")
    private Date lastModifiedTimeEnd;

    /**
     * A Boolean wrapper, so null, true and false are three distinct values a caller can send.
     */
    @Schema(title = "仅发过版数据")
    private Boolean onlyHasRelease;


    /**
     * Returns the stored collection itself, so edits made by the caller show through this object.
     */
    public Collection<Long> getIdIn() {
        return idIn;
    }

    public void setIdIn(Collection<Long> idIn) {
        this.idIn = idIn;
    }

    public StructType getStructType() {
        return structType;
    }

    public void setStructType(StructType structType) {
        this.structType = structType;
    }

    public Long getLastModifiedUserId() {
        return lastModifiedUserId;
    }

    public void setLastModifiedUserId(Long lastModifiedUserId) {
        this.lastModifiedUserId = lastModifiedUserId;
    }

    public String getLastModifiedUserNameLike() {
        return lastModifiedUserNameLike;
    }

    public void setLastModifiedUserNameLike(String lastModifiedUserNameLike) {
        this.lastModifiedUserNameLike = lastModifiedUserNameLike;
    }

    public Date getLastModifiedTimeBegin() {
        return lastModifiedTimeBegin;
    }

    public void setLastModifiedTimeBegin(Date lastModifiedTimeBegin) {
        this.lastModifiedTimeBegin = lastModifiedTimeBegin;
    }

    public Date getLastModifiedTimeEnd() {
        return lastModifiedTimeEnd;
    }

    public void setLastModifiedTimeEnd(Date lastModifiedTimeEnd) {
        this.lastModifiedTimeEnd = lastModifiedTimeEnd;
    }

    public DataManageType getDataManageType() {
        return dataManageType;
    }

    public void setDataManageType(DataManageType dataManageType) {
        this.dataManageType = dataManageType;
    }

    public Long getCenterId() {
        return centerId;
    }

    public void setCenterId(Long centerId) {
        this.centerId = centerId;
    }

    public String getCenterCodeLike() {
        return centerCodeLike;
    }

    public void setCenterCodeLike(String centerCodeLike) {
        this.centerCodeLike = centerCodeLike;
    }

    public String getCenterNameLike() {
        return centerNameLike;
    }

    public void setCenterNameLike(String centerNameLike) {
        this.centerNameLike = centerNameLike;
    }

    public Long getDomainId() {
        return domainId;
    }

    public void setDomainId(Long domainId) {
        this.domainId = domainId;
    }

    public String getDomainNameLike() {
        return domainNameLike;
    }

    public void setDomainNameLike(String domainNameLike) {
        this.domainNameLike = domainNameLike;
    }

    public String getDomainCodeLike() {
        return domainCodeLike;
    }

    public void setDomainCodeLike(String domainCodeLike) {
        this.domainCodeLike = domainCodeLike;
    }

    public String getNameLike() {
        return nameLike;
    }

    public void setNameLike(String nameLike) {
        this.nameLike = nameLike;
    }

    public String getCodeLike() {
        return codeLike;
    }

    public void setCodeLike(String codeLike) {
        this.codeLike = codeLike;
    }

    public List<String> getCodes() {
        return codes;
    }

    public void setCodes(List<String> codes) {
        this.codes = codes;
    }

    /**
     * Named get rather than is because the type is the Boolean wrapper. JavaBeans tools map it to
     * the codeEnabled property.
     */
    public Boolean getCodeEnabled() {
        return codeEnabled;
    }

    public void setCodeEnabled(Boolean codeEnabled) {
        this.codeEnabled = codeEnabled;
    }

    public String getDomainCode() {
        return domainCode;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    public Boolean getLogChange() {
        return logChange;
    }

    public void setLogChange(Boolean logChange) {
        this.logChange = logChange;
    }

    public String getApplicationCode() {
        return applicationCode;
    }

    public void setApplicationCode(String applicationCode) {
        this.applicationCode = applicationCode;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public Boolean getOnlyHasRelease() {
        return onlyHasRelease;
    }

    public void setOnlyHasRelease(Boolean onlyHasRelease) {
        this.onlyHasRelease = onlyHasRelease;
    }
}
