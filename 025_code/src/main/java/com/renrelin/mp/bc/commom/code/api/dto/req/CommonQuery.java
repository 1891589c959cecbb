package com.renrelin.mp.bc.commom.code.api.dto.req;

/**
 *
 * @description: api模块查询接口类型接口
 **/
public interface CommonQuery {
}
