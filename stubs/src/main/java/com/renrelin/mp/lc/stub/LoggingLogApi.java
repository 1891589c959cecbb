/*
 * Stand-in for the log centre server (the service behind LogApi), which is not part of this code.
 * It receives the log records and writes them to the program's log instead of storing them.
 */
package com.renrelin.mp.lc.stub;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.lc.api.log.LogApi;
import com.renrelin.mp.lc.api.log.dto.req.LogReqDto;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes each received log record to the program's log as JSON.
 */
public class LoggingLogApi implements LogApi {

    private static final Logger LOGGER = LoggerFactory.getLogger(LoggingLogApi.class);

    @Override
    public void save(LogReqDto logReqDto) {
        LOGGER.info("log centre stand-in received log: {}", JSON.toJSONString(logReqDto));
    }

    @Override
    public void batchSave(List<LogReqDto> logReqDtos) {
        logReqDtos.forEach(this::save);
    }
}
