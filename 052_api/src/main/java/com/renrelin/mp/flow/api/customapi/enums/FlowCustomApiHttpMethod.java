/*
 * Four HTTP verbs a custom API call may use; GET is not among them.
 */
package com.renrelin.mp.flow.api.customapi.enums;

/**
 * 请求方式
 */
public enum FlowCustomApiHttpMethod {
  POST,
  PUT,
  PATCH,
  DELETE
}
