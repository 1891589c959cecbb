package com.renrelin.mp.bc.commom.code.api.dto.req;

import com.renrelin.mp.bc.common.api.ext.ExtFilter;

/**
 * 通用查询的过滤条件: 字段、字段类型、操作类型(Filter.Operation)及查询的值, 与扩展字段的过滤对象结构相同
 */
public class Filter extends ExtFilter {
}
