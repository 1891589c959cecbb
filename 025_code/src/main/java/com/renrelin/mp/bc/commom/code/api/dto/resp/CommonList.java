package com.renrelin.mp.bc.commom.code.api.dto.resp;

/**
 *
 * @description: list 接口
 **/
public interface CommonList {
}
