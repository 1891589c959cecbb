/*
 * Declares the management operations for custom API definitions: create, modify, delete, paged
 * listing and single lookup. The three methods taking a DTO mark it @Valid, so an implementation
 * with method validation enabled rejects arguments that break the DTO's field constraints.
 */
package com.renrelin.mp.flow.api.customapi;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.flow.api.customapi.dto.FlowCustomApiCreateDto;
import com.renrelin.mp.flow.api.customapi.dto.FlowCustomApiModifyDto;
import com.renrelin.mp.flow.api.customapi.dto.FlowCustomApiPageDto;
import com.renrelin.mp.flow.api.customapi.vo.FlowCustomApiInfoVo;
import com.renrelin.mp.flow.api.customapi.vo.FlowCustomApiListVo;

import jakarta.validation.Valid;

/**
 * APIs relating to custom API management.
 */
public interface FlowCustomApiApi {
  long createFlowCustomApi(@Valid FlowCustomApiCreateDto dto);
  void modifyFlowCustomApi(@Valid FlowCustomApiModifyDto dto);
  void deleteFlowCustomApi(long id);
  Page<FlowCustomApiListVo> pageQueryFlowCustomApi(@Valid FlowCustomApiPageDto dto);
  FlowCustomApiInfoVo getFlowCustomApi(long id);
}
