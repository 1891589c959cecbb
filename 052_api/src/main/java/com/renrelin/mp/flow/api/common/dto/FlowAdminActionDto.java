/*
 * Declares an empty interface with no methods, usable only as a marker type.
 */
package com.renrelin.mp.flow.api.common.dto;

public interface FlowAdminActionDto {
}
