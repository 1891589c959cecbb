package com.renrelin.mp.bc.commom.code.api.dto.req;

import com.renrelin.mp.bbc.i18n.api.dto.BaseBusinessI18nDto;

/**
 *
 * @description: 通用基本创建请求参数
 **/
public class CommonCreateReqDto extends BaseBusinessI18nDto implements CommonCreate {
}
