package com.renrelin.mp.bc.commom.code.api.dto.req;

/**
 *
 * @description: api模块创建接口参数接口类型
 **/
public interface CommonCreate {
}
