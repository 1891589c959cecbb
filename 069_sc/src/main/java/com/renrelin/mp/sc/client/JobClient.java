package com.renrelin.mp.sc.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.sc.api.xxl.dto.XxlJobInfo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 定时任务feign接口
 */
@FeignClient(contextId = "jobClient", name = "${sc-feign.server-name:sc-server}", path = "/api/job")
public interface JobClient {

    /**
     * 获取job信息
     * @param id
     * @return
     */
    @GetMapping("/get")
    ResponseResult<XxlJobInfo> get(@RequestParam(name = "id") int id);

    /**
     * 创建job
     * @param appName
     * @param cron
     * @param description
     * @param executorHandler
     * @param executorParam
     * @return
     */
    @Deprecated
    @RequestMapping("/create")
    ResponseResult<String> create(@RequestParam(name = "appName") String appName,
                          @RequestParam(name = "cron") String cron,
                          @RequestParam(name = "description")String description,
                          @RequestParam(name = "executorHandler")String executorHandler,
                          @RequestParam(name = "executorParam")String executorParam);

    /**
     * 新增
     * @param jobInfo
     * @return
     */
    @PostMapping("/add")
    ResponseResult<String> add(@RequestBody XxlJobInfo jobInfo);

    /**
     * 更新
     * @param jobInfo
     * @return
     */
    @PostMapping("/update")
    ResponseResult update(@RequestBody XxlJobInfo jobInfo);

    /**
     * 删除
     * @param id
     * @return
     */
    @PostMapping("/remove")
    ResponseResult remove(@RequestParam(name = "id") int id);

    /**
     * 停止任务
     * @param id
     * @return
     */
    @PostMapping("/stop")
    ResponseResult pause(@RequestParam(name = "id") int id);

    /**
     * 启动任务
     * @param id
     * @return
     */
    @PostMapping("/start")
    ResponseResult start(@RequestParam(name = "id") int id);

    /**
     * 查询分页定时任务信息
     * @param start
     * @param length : limit
     * @param jobGroup
     * @param triggerStatus
     * @param jobDesc : description
     * @param executorHandler : executorHandler
     * @param author
     * @return
     */
    @PostMapping("/list")
    ResponseResult<Page<XxlJobInfo>> pageList(@RequestParam(name = "start", required = false, defaultValue = "0") int start,
                        @RequestParam(name = "length", required = false, defaultValue = "10") int length,
                        @RequestParam(name = "jobGroup") int jobGroup,
                        @RequestParam(name = "triggerStatus") int triggerStatus,
                        @RequestParam(name = "jobDesc") String jobDesc,
                        @RequestParam(name = "executorHandler") String executorHandler,
                        @RequestParam(name = "author") String author);

    /**
     * job 触发
     * @param id
     * @param executorParam
     * @param addressList
     */
    @PostMapping("/trigger")
    void triggerJob(@RequestParam(name = "id") int id,
                              @RequestParam(name = "executorParam") String executorParam,
                              @RequestParam(name = "addressList") String addressList);

    /**
     * 计算下一次开始时间
     *
     * @param cron
     * @return
     */
    @GetMapping("/nextTriggerTime/{cron}")
    ResponseResult<List<String>> nextTriggerTime(@PathVariable("cron") String cron);
}
