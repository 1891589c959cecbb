package com.renrelin.mp.bbc.integration.api.distribute.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * @description: 异步同步规则
 **/
@Schema(title = "异步同步规则")
public class TriggerRule {
}
