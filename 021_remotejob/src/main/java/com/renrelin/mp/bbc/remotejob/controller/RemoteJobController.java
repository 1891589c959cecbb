/*
 * Exposes one POST endpoint at /api/remoteJob/handle, which binds the request body to a
 * RemoteJobHandleDto, hands it to RemoteJobService and wraps the per-instance result in a success
 * ResponseResult.
 */
package com.renrelin.mp.bbc.remotejob.controller;

import com.renrelin.mp.bbc.remotejob.dto.RemoteJobHandleDto;
import com.renrelin.mp.bbc.remotejob.service.RemoteJobService;
import com.renrelin.mp.bbc.remotejob.vo.RemoteJobInstanceResultVo;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 远程任务处理 接口
 *
 */
@RestController
@RequestMapping("/api/remoteJob")
@Tag(name = "remoteJob")
public class RemoteJobController {

    /**
     * Set once through the constructor; Spring supplies it because RemoteJobConfig imports this
     * controller.
     */
    private final RemoteJobService remoteJobService;

    public RemoteJobController(RemoteJobService remoteJobService) {
        this.remoteJobService = remoteJobService;
    }

    @PostMapping("/handle")
    @Operation(summary = "处理任务")
    public ResponseResult<RemoteJobInstanceResultVo> handle(@RequestBody RemoteJobHandleDto dto) {
        // Exceptions from the service are not caught here, so they propagate out of the method
        // instead of becoming a success result.
        return ResponseResult.successResult(remoteJobService.handle(dto));
    }


}
