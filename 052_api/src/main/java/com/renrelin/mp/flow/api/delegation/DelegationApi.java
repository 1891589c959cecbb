/*
 * Service contract for delegation rules, which hand one user's work to another user: create,
 * modify, delete, paged query, single read, and enable or disable. Each request object carries
 * @Valid, so when method validation is active its field constraints are checked before the method
 * body runs.
 */
package com.renrelin.mp.flow.api.delegation;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.flow.api.delegation.dto.DelegationRuleCreateDto;
import com.renrelin.mp.flow.api.delegation.dto.DelegationRuleModifyDto;
import com.renrelin.mp.flow.api.delegation.dto.DelegationRulePageDto;
import com.renrelin.mp.flow.api.delegation.vo.DelegationRuleInfoVo;
import com.renrelin.mp.flow.api.delegation.vo.DelegationRuleListVo;

import jakarta.validation.Valid;

public interface DelegationApi {

  /**
   * Returns a long for the created rule. Every id parameter is a primitive long, so an id can
   * never be null.
   */
  long createDelegationRule(@Valid DelegationRuleCreateDto delegationRuleCreateDto);

  void modifyDelegationRule(@Valid DelegationRuleModifyDto delegationRuleModifyDto);

  void deleteDelegationRule(long id);

  Page<DelegationRuleListVo> queryDelegationRule(@Valid DelegationRulePageDto dto);

  DelegationRuleInfoVo getDelegationRule(long id);

  void enableDelegationRule(long id);

  void disableDelegationRule(long id);
}
