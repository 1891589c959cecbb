package com.renrelin.mp.lc.api.log;

import com.renrelin.mp.lc.api.log.dto.req.LogReqDto;

import java.util.List;

/**
 * 日志中心接口：保存审计日志、登录日志等操作日志
 */
public interface LogApi {

    /**
     * 保存一条日志
     *
     * @param logReqDto 日志
     */
    void save(LogReqDto logReqDto);

    /**
     * 批量保存日志
     *
     * @param logReqDtos 日志列表
     */
    void batchSave(List<LogReqDto> logReqDtos);
}
