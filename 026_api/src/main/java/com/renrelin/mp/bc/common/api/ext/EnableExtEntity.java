package com.renrelin.mp.bc.common.api.ext;

import java.util.Map;

/**
 * description: 支持扩展字段的ENTITY实现的接口
 *
 */
public interface EnableExtEntity {

    /**
     * 设置扩展字段值
     */
    void setExtMap(Map<String, Object> extMap);

    /**
     * 获取扩展字段值
     */
    Map<String, Object> getExtMap();

}
