/*
 * Error codes for this module, each made of a fixed prefix plus a four-digit sub-code, and a
 * message that may carry a {0} placeholder. Each constant is built through buildCode, which puts
 * BASE_CODE in front, so the sub-code "0001" becomes the full code "10020001".
 */
package com.renrelin.mp.bbc.api.api;

import com.renrelin.mp.bc.common.api.exception.ErrorCode;

public class ApiErrorCode implements ErrorCode
{
  private static final String BASE_CODE = "1002";
  private final String code;
  private final String message;

  /**
   * Private and always throwing, so instances are only made through the two-argument constructor.
   */
  private ApiErrorCode()
  {
    throw new UnsupportedOperationException();
  }

  public ApiErrorCode(String code, String message)
  {
    this.code = code;
    this.message = message;
  }

  public static final ApiErrorCode BASE = buildCode("0000", "系统错误");

  public static final ApiErrorCode EMPTY_VALUE = buildCode("0001", "参数{0}不能为空");
  public static final ApiErrorCode OBJECT_NOT_FOUND = buildCode("0002", "找不到对象:{0}");
  public static final ApiErrorCode MISSING_ACCESS_URL = buildCode("0003","需要配置API的access_url");
  public static final ApiErrorCode MISSING_API_CALL_EXECUTOR = buildCode("0004", "缺少API异步调用线程池配置");


  private static ApiErrorCode buildCode(String subCode, String msg)
  {
    return new ApiErrorCode(BASE_CODE + subCode, msg);
  }

  @Override
  public String getCode()
  {
    return code;
  }

  @Override
  public String getMessage()
  {
    return message;
  }
}
