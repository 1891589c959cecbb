/*
 * Filter for a paged query of delegation rules, extending OrderPageParam with optional criteria on
 * owner, delegate, start and end times, and project. None of the fields declared here carries a
 * validation annotation, so every criterion may be left null. The AE and BE fields pair up into
 * ranges on startTime and on endTime.
 */
package com.renrelin.mp.flow.api.delegation.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

public class DelegationRulePageDto extends OrderPageParam {

  @Schema(title = "原办人ID, 精确搜索")
  private Long ownerUserId;

  @Schema(title = "原办人姓名, 模糊搜索")
  private String ownerUserName;

  @Schema(title = "代理人ID, 精确搜索")
  private Long delegationUserId;

  @Schema(title = "代理人姓名, 模糊搜索")
  private String delegationUserName;

  /**
   * Following the titles, with startTimeAE at day 1 and startTimeBE at day 10, a rule starting on
   * day 1 or on day 10 matches, while one starting on day 11 does not. Setting only one bound
   * leaves the range open on the other side.
   */
  @Schema(title = "开始时间大于等于")
  private Date startTimeAE;

  @Schema(title = "开始时间小于等于")
  private Date startTimeBE;

  /**
   * The end-time pair works the same way on endTime, and it can be combined with the start-time
   * pair.
   */
  @Schema(title = "结束时间大于等于")
  private Date endTimeAE;

  @Schema(title = "结束时间小于等于")
  private Date endTimeBE;

  @Schema(title = "方案首版本ID, 精确搜索")
  private Long projectFirstVersionId;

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

  public Date getStartTimeAE() {
    return startTimeAE;
  }

  public void setStartTimeAE(Date startTimeAE) {
    this.startTimeAE = startTimeAE;
  }

  public Date getStartTimeBE() {
    return startTimeBE;
  }

  public void setStartTimeBE(Date startTimeBE) {
    this.startTimeBE = startTimeBE;
  }

  public Date getEndTimeAE() {
    return endTimeAE;
  }

  public void setEndTimeAE(Date endTimeAE) {
    this.endTimeAE = endTimeAE;
  }

  public Date getEndTimeBE() {
    return endTimeBE;
  }

  public void setEndTimeBE(Date endTimeBE) {
    this.endTimeBE = endTimeBE;
  }

  public Long getProjectFirstVersionId() {
    return projectFirstVersionId;
  }

  public void setProjectFirstVersionId(Long projectFirstVersionId) {
    this.projectFirstVersionId = projectFirstVersionId;
  }
}
