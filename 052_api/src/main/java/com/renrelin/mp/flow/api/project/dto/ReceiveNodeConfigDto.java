package com.renrelin.mp.flow.api.project.dto;

/**
 * 信号节点配置
 *
 */
public class ReceiveNodeConfigDto extends BaseNodeConfigDto {

}
