/*
 * Adds nothing to BaseNodeConfigDto, so a manual node carries only the inherited settings.
 */
package com.renrelin.mp.flow.api.project.dto;

public class ManualNodeConfigDto extends BaseNodeConfigDto {
}
