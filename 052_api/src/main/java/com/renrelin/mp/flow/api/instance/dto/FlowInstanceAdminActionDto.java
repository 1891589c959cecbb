/*
 * Same action payload, also marked with FlowAdminActionDto; it adds no fields.
 */
package com.renrelin.mp.flow.api.instance.dto;

import com.renrelin.mp.flow.api.common.dto.FlowAdminActionDto;

public class FlowInstanceAdminActionDto extends FlowInstanceActionDto implements FlowAdminActionDto {

}
