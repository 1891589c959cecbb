package com.renrelin.mp.bc.commom.code.api.dto.req;

/**
 *
 * @description: api编辑类型
 **/
public interface CommonUpdate {
}
