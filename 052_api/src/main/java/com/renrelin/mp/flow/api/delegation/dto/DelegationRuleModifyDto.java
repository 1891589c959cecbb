/*
 * Complete modify request: the base fields plus the id of the rule to change. The factory method
 * joins an id supplied on its own with a base body that has no id field.
 */
package com.renrelin.mp.flow.api.delegation.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class DelegationRuleModifyDto extends DelegationRuleModifyBaseDto {

  @NotNull
  @Schema(title = "ID")
  private Long id;

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public static DelegationRuleModifyDto fromDelegationRuleModifyBaseDto(long id, DelegationRuleModifyBaseDto baseDto) {
    DelegationRuleModifyDto delegationRuleModifyDto = new DelegationRuleModifyDto();
    delegationRuleModifyDto.setId(id);
    delegationRuleModifyDto.setOwnerUserId(baseDto.getOwnerUserId());
    delegationRuleModifyDto.setOwnerUserName(baseDto.getOwnerUserName());
    delegationRuleModifyDto.setDelegationUserId(baseDto.getDelegationUserId());
    delegationRuleModifyDto.setDelegationUserName(baseDto.getDelegationUserName());
    delegationRuleModifyDto.setStartTime(baseDto.getStartTime());
    delegationRuleModifyDto.setEndTime(baseDto.getEndTime());
    delegationRuleModifyDto.setDelegateAll(baseDto.getDelegateAll());
    delegationRuleModifyDto.setProjects(baseDto.getProjects());
    delegationRuleModifyDto.setDescription(baseDto.getDescription());
    delegationRuleModifyDto.setInvalidNoticeCode(baseDto.getInvalidNoticeCode());
    return delegationRuleModifyDto;
  }

}
