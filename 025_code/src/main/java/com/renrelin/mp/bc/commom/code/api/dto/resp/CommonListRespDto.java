package com.renrelin.mp.bc.commom.code.api.dto.resp;

/**
 *
 * @description: 通用列表返回参数
 **/
public class CommonListRespDto implements CommonList {
}
