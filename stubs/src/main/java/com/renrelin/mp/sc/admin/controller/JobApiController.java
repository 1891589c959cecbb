/*
 * Stand-in for the XXL-JOB admin's API that executors call (xxl-job-core's AdminBizClient), which is not
 * part of this code: an executor's address is registered on, or removed from, the automatically
 * registered executors (job groups, address type 0) of its appname, and a run's outcome is called back
 * into its job log. The access token is not checked; registrations do not expire.
 */
package com.renrelin.mp.sc.admin.controller;

import com.xxl.job.core.biz.model.HandleCallbackParam;
import com.xxl.job.core.biz.model.RegistryParam;
import com.xxl.job.core.biz.model.ReturnT;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 执行器调用的调度中心接口：注册、摘除、回调
 */
@RestController
@RequestMapping("/api")
public class JobApiController {

    private final NamedParameterJdbcTemplate jdbc;

    public JobApiController(NamedParameterJdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    /**
     * 执行器注册：地址放在最前，触发时先调用最近注册的执行器
     */
    @PostMapping("/registry")
    public ReturnT<String> registry(@RequestBody RegistryParam registryParam) {
        return updateAddresses(registryParam, true);
    }

    /**
     * 执行器摘除
     */
    @PostMapping("/registryRemove")
    public ReturnT<String> registryRemove(@RequestBody RegistryParam registryParam) {
        return updateAddresses(registryParam, false);
    }

    /**
     * 执行结果回调，写入尚未有执行结果的调度日志（已终止的不再改写）
     */
    @PostMapping("/callback")
    public ReturnT<String> callback(@RequestBody List<HandleCallbackParam> callbackParamList) {
        // Like XXL-JOB admin, this records a result only for a log that has none yet. Unlike it,
        // nothing further follows: a successful run does not trigger the job's child jobs.
        for (HandleCallbackParam param : callbackParamList) {
            jdbc.update("UPDATE xxl_job_log SET handle_time = :handleTime, handle_code = :handleCode,"
                            + " handle_msg = :handleMsg WHERE id = :id AND handle_code = 0",
                    new MapSqlParameterSource("id", param.getLogId()).addValue("handleTime", new Date())
                            .addValue("handleCode", param.getExecuteResult().getCode()).addValue("handleMsg", param.getExecuteResult().getMsg()));
        }
        return ReturnT.SUCCESS;
    }

    /**
     * XXL-JOB admin stores each registration as a row of its registry table and lets a monitor
     * rebuild the group's address_list from live rows, dropping silent ones. This stub edits
     * address_list directly.
     */
    private ReturnT<String> updateAddresses(RegistryParam param, boolean add) {
        if (isBlank(param.getRegistryKey()) || isBlank(param.getRegistryValue())) {
            return new ReturnT<>(ReturnT.FAIL_CODE, "Illegal Argument.");
        }
        List<Map<String, Object>> groups = jdbc.queryForList("SELECT id, address_list FROM xxl_job_group"
                + " WHERE appname = :appname AND address_type = 0", new MapSqlParameterSource("appname", param.getRegistryKey()));
        for (Map<String, Object> group : groups) {
            String addressList = (String) group.get("address_list");
            List<String> addresses = new ArrayList<>(isBlank(addressList) ? List.of() : Arrays.asList(addressList.split(",")));
            addresses.remove(param.getRegistryValue());
            if (add) {
                addresses.add(0, param.getRegistryValue());
            }
            jdbc.update("UPDATE xxl_job_group SET address_list = :addressList, update_time = :updateTime WHERE id = :id",
                    new MapSqlParameterSource("id", group.get("id")).addValue("updateTime", new Date())
                            .addValue("addressList", addresses.isEmpty() ? null : String.join(",", addresses)));
        }
        return ReturnT.SUCCESS;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
