package com.renrelin.mp.bbc.integration.api.distribute.dto.resp;

import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonDetail;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * <p>Description: 分发日志详情返回对象，字段同分发日志列表返回对象</p >
 */
@Schema(name = "分发日志详情返回对象")
public class DistributeLogDetailRespDto extends DistributeLogListRespDto implements CommonDetail {
}
