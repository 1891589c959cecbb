/*
 * Stand-in for the XXL-JOB admin's job-log controller, which is not part of this code. It serves no
 * route of its own: the schedule centre's JobLogController (068) calls it. Logs are kept in the
 * schedule centre's table xxl_job_log (067 sc-liquibase-master.xml); no executor is asked for its
 * log file or told to kill a run, so the detail is the recorded messages and a kill only marks the log.
 */
package com.renrelin.mp.sc.admin.controller;

import com.renrelin.mp.sc.admin.dao.XxlJobInfoDao;
import com.renrelin.mp.sc.api.xxl.dto.XxlJobInfo;
import com.renrelin.mp.sc.api.xxl.dto.XxlJobLog;
import com.xxl.job.core.biz.model.LogResult;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.util.DateUtil;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * 调度日志
 */
@Component
public class JobLogController {

    private static final BeanPropertyRowMapper<XxlJobLog> ROW_MAPPER = new BeanPropertyRowMapper<>(XxlJobLog.class);

    /** 日志状态：1-成功，2-失败，3-进行中 */
    private static final String FILTER = " WHERE (:jobGroup <= 0 OR job_group = :jobGroup)"
            + " AND (:jobId <= 0 OR job_id = :jobId)"
            + " AND (:triggerTimeStart IS NULL OR trigger_time >= :triggerTimeStart)"
            + " AND (:triggerTimeEnd IS NULL OR trigger_time <= :triggerTimeEnd)"
            + " AND (:logStatus <> 1 OR handle_code = 200)"
            + " AND (:logStatus <> 2 OR trigger_code NOT IN (0, 200) OR handle_code NOT IN (0, 200))"
            + " AND (:logStatus <> 3 OR (trigger_code = 200 AND handle_code = 0))";

    private final NamedParameterJdbcTemplate jdbc;
    private final XxlJobInfoDao jobInfoDao;

    public JobLogController(NamedParameterJdbcTemplate jdbc, XxlJobInfoDao jobInfoDao) {
        this.jdbc = jdbc;
        this.jobInfoDao = jobInfoDao;
    }

    public ReturnT<List<XxlJobInfo>> getJobsByGroup(int jobGroup) {
        return new ReturnT<>(jobInfoDao.getJobsByGroup(jobGroup));
    }

    /**
     * 分页查询调度日志，返回 recordsTotal、recordsFiltered、data
     *
     * @param filterTime 调度时间范围，格式 "yyyy-MM-dd HH:mm:ss - yyyy-MM-dd HH:mm:ss"
     */
    public Map<String, Object> pageList(HttpServletRequest request, int start, int length, int jobGroup, int jobId,
                                        int logStatus, String filterTime) {
        Date triggerTimeStart = null;
        Date triggerTimeEnd = null;
        if (filterTime != null && !filterTime.trim().isEmpty()) {
            String[] temp = filterTime.split(" - ");
            if (temp.length == 2) {
                triggerTimeStart = DateUtil.parseDateTime(temp[0]);
                triggerTimeEnd = DateUtil.parseDateTime(temp[1]);
            }
        }
        MapSqlParameterSource params = new MapSqlParameterSource("jobGroup", jobGroup).addValue("jobId", jobId)
                .addValue("logStatus", logStatus).addValue("triggerTimeStart", triggerTimeStart)
                .addValue("triggerTimeEnd", triggerTimeEnd);
        // The request argument goes unused. XXL-JOB admin uses it to check the logged-in user's
        // permission on jobGroup before listing.
        int count = jdbc.queryForObject("SELECT COUNT(1) FROM xxl_job_log" + FILTER, params, Integer.class);
        List<XxlJobLog> list = jdbc.query("SELECT * FROM xxl_job_log" + FILTER
                        + " ORDER BY trigger_time DESC, id DESC LIMIT :offset, :pagesize",
                params.addValue("offset", start).addValue("pagesize", length), ROW_MAPPER);
        Map<String, Object> result = new HashMap<>();
        result.put("recordsTotal", count);
        result.put("recordsFiltered", count);
        result.put("data", list);
        return result;
    }

    /**
     * 日志详情：调度与执行时记录的信息
     */
    public ReturnT<LogResult> logDetailCat(String executorAddress, long triggerTime, long logId, int fromLineNum) {
        // executorAddress and triggerTime go unused. Where XXL-JOB admin reads the executor's log
        // file from fromLineNum, this always answers ended, with toLineNum equal to fromLineNum.
        XxlJobLog log = load(logId);
        if (log == null) {
            return new ReturnT<>(ReturnT.FAIL_CODE, "日志ID非法");
        }
        String content = log.getTriggerMsg() + (log.getHandleMsg() != null ? "\n" + log.getHandleMsg() : "");
        return new ReturnT<>(new LogResult(fromLineNum, fromLineNum, content, true));
    }

    /**
     * 终止任务：调度成功的日志标记为人为终止
     */
    public ReturnT<String> logKill(int id) {
        XxlJobLog log = load(id);
        if (log == null || jobInfoDao.loadById(log.getJobId()) == null) {
            return new ReturnT<>(ReturnT.FAIL_CODE, "日志ID非法");
        }
        if (log.getTriggerCode() != ReturnT.SUCCESS_CODE) {
            return new ReturnT<>(ReturnT.FAIL_CODE, "调度失败，无法终止日志");
        }
        jdbc.update("UPDATE xxl_job_log SET handle_time = :handleTime, handle_code = :handleCode,"
                        + " handle_msg = :handleMsg WHERE id = :id",
                new MapSqlParameterSource("id", id).addValue("handleTime", new Date())
                        .addValue("handleCode", ReturnT.FAIL_CODE).addValue("handleMsg", "人为操作，主动终止"));
        return new ReturnT<>(ReturnT.SUCCESS_CODE, "人为操作，主动终止");
    }

    /**
     * 清理日志
     *
     * @param type 1-一个月之前，2-三个月之前，3-六个月之前，4-一年之前，5-仅保留最近一千条，
     *             6-一万条，7-三万条，8-十万条，9-全部
     */
    public ReturnT<String> clearLog(int jobGroup, int jobId, int type) {
        Date clearBeforeTime = null;
        int clearBeforeNum = 0;
        switch (type) {
            case 1: clearBeforeTime = DateUtil.addMonths(new Date(), -1); break;
            case 2: clearBeforeTime = DateUtil.addMonths(new Date(), -3); break;
            case 3: clearBeforeTime = DateUtil.addMonths(new Date(), -6); break;
            case 4: clearBeforeTime = DateUtil.addYears(new Date(), -1); break;
            case 5: clearBeforeNum = 1000; break;
            case 6: clearBeforeNum = 10000; break;
            case 7: clearBeforeNum = 30000; break;
            case 8: clearBeforeNum = 100000; break;
            case 9: break;
            default: return new ReturnT<>(ReturnT.FAIL_CODE, "清理类型参数异常");
        }
        String where = " WHERE (:jobGroup <= 0 OR job_group = :jobGroup) AND (:jobId <= 0 OR job_id = :jobId)";
        MapSqlParameterSource params = new MapSqlParameterSource("jobGroup", jobGroup).addValue("jobId", jobId)
                .addValue("clearBeforeTime", clearBeforeTime);
        if (clearBeforeNum > 0) {
            // 保留最近的 clearBeforeNum 条：删除第 clearBeforeNum+1 新及更早的日志
            List<Long> ids = jdbc.queryForList("SELECT id FROM xxl_job_log" + where
                    + " ORDER BY id DESC LIMIT :keep, 1", params.addValue("keep", clearBeforeNum), Long.class);
            if (ids.isEmpty()) {
                return ReturnT.SUCCESS;
            }
            where += " AND id <= :lastId";
            params.addValue("lastId", ids.get(0));
        }
        jdbc.update("DELETE FROM xxl_job_log" + where
                + " AND (:clearBeforeTime IS NULL OR trigger_time <= :clearBeforeTime)", params);
        return ReturnT.SUCCESS;
    }

    private XxlJobLog load(long id) {
        List<XxlJobLog> rows = jdbc.query("SELECT * FROM xxl_job_log WHERE id = :id",
                new MapSqlParameterSource("id", id), ROW_MAPPER);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
