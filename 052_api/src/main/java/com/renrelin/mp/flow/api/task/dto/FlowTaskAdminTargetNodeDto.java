package com.renrelin.mp.flow.api.task.dto;

import com.renrelin.mp.flow.api.common.dto.FlowAdminActionDto;

// 管理员
public class FlowTaskAdminTargetNodeDto extends FlowTaskTargetNodeDto implements FlowAdminActionDto {
}
