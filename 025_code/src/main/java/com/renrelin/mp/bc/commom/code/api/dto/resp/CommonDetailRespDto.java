package com.renrelin.mp.bc.commom.code.api.dto.resp;

/**
 *
 * @description: 通用详情返回参数
 **/
public class CommonDetailRespDto implements CommonDetail {
}
