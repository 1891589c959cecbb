/*
 * Two-state switch that marks a custom API as enabled or disabled.
 */
package com.renrelin.mp.flow.api.customapi.enums;

public enum FlowCustomApiStatus {
  ENABLED,
  DISABLED
}
