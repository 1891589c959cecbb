/*
 * Editable content of a delegation rule without its id: the same fields and constraints as
 * DelegationRuleCreateDto, declared again in a separate class. DelegationRuleModifyDto extends it
 * to add the id, and its fromDelegationRuleModifyBaseDto copies each field listed here one by one.
 * A new field must also be added to that copy, or it is dropped without any error. The constraints
 * apply only when the object is validated, for example through @Valid on
 * DelegationApi.modifyDelegationRule, which also covers these inherited fields.
 */
package com.renrelin.mp.flow.api.delegation.dto;

import com.renrelin.mp.flow.api.common.dto.IdNameDto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.Date;
import java.util.List;

public class DelegationRuleModifyBaseDto {

  @NotNull
  @Schema(title = "原办人ID")
  private Long ownerUserId;

  @NotEmpty
  @Schema(title = "原办人姓名")
  private String ownerUserName;

  @NotNull
  @Schema(title = "代理人ID")
  private Long delegationUserId;

  @NotEmpty
  @Schema(title = "代理人姓名")
  private String delegationUserName;

  /**
   * Both ends of the time window are optional and are not checked against each other.
   */
  @Schema(title = "开始时间")
  private Date startTime;

  @Schema(title = "结束时间")
  private Date endTime;

  @Size(max = 100)
  @Schema(title = "描述")
  private String description;

  @Size(max = 40)
  @Schema(title = "失效通知模板编码")
  private String invalidNoticeCode;

  @Schema(title = "是否代理所有流程(包括后续新增流程方案)")
  private Boolean delegateAll;

  /**
   * Stored by reference, with no limit on its size and no rule requiring it when delegateAll is
   * false.
   */
  @Schema(title = "指定代理流程方案")
  private List<IdNameDto> projects;

  public Long getOwnerUserId() {
    return ownerUserId;
  }

  public void setOwnerUserId(Long ownerUserId) {
    this.ownerUserId = ownerUserId;
  }

  public String getOwnerUserName() {
    return ownerUserName;
  }

  public void setOwnerUserName(String ownerUserName) {
    this.ownerUserName = ownerUserName;
  }

  public Long getDelegationUserId() {
    return delegationUserId;
  }

  public void setDelegationUserId(Long delegationUserId) {
    this.delegationUserId = delegationUserId;
  }

  public String getDelegationUserName() {
    return delegationUserName;
  }

  public void setDelegationUserName(String delegationUserName) {
    this.delegationUserName = delegationUserName;
  }

  public Date getStartTime() {
    return startTime;
  }

  public void setStartTime(Date startTime) {
    this.startTime = startTime;
  }

  public Date getEndTime() {
    return endTime;
  }

  public void setEndTime(Date endTime) {
    this.endTime = endTime;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getInvalidNoticeCode() {
    return invalidNoticeCode;
  }

  public void setInvalidNoticeCode(String invalidNoticeCode) {
    this.invalidNoticeCode = invalidNoticeCode;
  }

  public Boolean getDelegateAll() {
    return delegateAll;
  }

  public void setDelegateAll(Boolean delegateAll) {
    this.delegateAll = delegateAll;
  }

  public List<IdNameDto> getProjects() {
    return projects;
  }

  public void setProjects(List<IdNameDto> projects) {
    this.projects = projects;
  }
}
