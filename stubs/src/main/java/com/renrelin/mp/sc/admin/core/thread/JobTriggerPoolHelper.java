/*
 * Stand-in for the XXL-JOB admin's trigger pool, which is not part of this code. A trigger records a
 * log entry for the job in the schedule centre's table xxl_job_log (067 sc-liquibase-master.xml) and
 * asks the first executor address of the job's group to run the job's handler with its parameters,
 * in the calling thread; the answer is the log's trigger result, and the executor's callback
 * (JobApiController) its handle result.
 */
package com.renrelin.mp.sc.admin.core.thread;

import com.renrelin.mp.sc.admin.core.trigger.TriggerTypeEnum;
import com.renrelin.mp.sc.admin.dao.XxlJobInfoDao;
import com.renrelin.mp.sc.api.xxl.dto.XxlJobInfo;
import com.xxl.job.core.biz.client.ExecutorBizClient;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.biz.model.TriggerParam;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Component;

/**
 * 任务触发
 */
@Component
public class JobTriggerPoolHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(JobTriggerPoolHelper.class);

    private static JobTriggerPoolHelper helper;

    private final XxlJobInfoDao jobInfoDao;
    private final NamedParameterJdbcTemplate jdbc;

    public JobTriggerPoolHelper(XxlJobInfoDao jobInfoDao, NamedParameterJdbcTemplate jdbc) {
        this.jobInfoDao = jobInfoDao;
        this.jdbc = jdbc;
        helper = this;
    }

    /**
     * 触发任务
     *
     * @param jobId                 任务ID
     * @param triggerType           触发类型
     * @param failRetryCount        失败重试次数，小于 0 时取任务的配置
     * @param executorShardingParam 分片参数
     * @param executorParam         任务参数，null 时取任务的配置
     * @param addressList           执行器地址，空时取执行器的地址
     */
    public static void trigger(int jobId, TriggerTypeEnum triggerType, int failRetryCount,
                               String executorShardingParam, String executorParam, String addressList) {
        // Unlike XXL-JOB's admin, which hands a trigger to a thread pool and returns at once, this
        // stub runs it in the calling thread, so the caller waits for the executor's answer.
        helper.record(jobId, triggerType, failRetryCount, executorShardingParam, executorParam, addressList);
    }

    private void record(int jobId, TriggerTypeEnum triggerType, int failRetryCount, String executorShardingParam,
                        String executorParam, String addressList) {
        XxlJobInfo jobInfo = jobInfoDao.loadById(jobId);
        if (jobInfo == null) {
            LOGGER.warn("trigger fail, jobId invalid, jobId={}", jobId);
            return;
        }
        if (addressList == null || addressList.trim().isEmpty()) {
            List<String> groupAddresses = jdbc.queryForList("SELECT address_list FROM xxl_job_group WHERE id = :id",
                    new MapSqlParameterSource("id", jobInfo.getJobGroup()), String.class);
            addressList = groupAddresses.isEmpty() ? null : groupAddresses.get(0);
        }
        // Only the first address is used: the job's route strategy and sharding broadcast, which
        // XXL-JOB's admin applies, are ignored here, and a failed trigger is never retried, so the
        // retry count only lands in the log row.
        String address = addressList == null || addressList.trim().isEmpty() ? null : addressList.split(",")[0].trim();
        String param = executorParam != null ? executorParam : jobInfo.getExecutorParam();
        Date triggerTime = new Date();
        KeyHolder keyHolder = new GeneratedKeyHolder();
        jdbc.update("INSERT INTO xxl_job_log (job_group, job_id, executor_address, executor_handler, executor_param,"
                        + " executor_sharding_param, executor_fail_retry_count, trigger_time, trigger_code, trigger_msg,"
                        + " handle_code, alarm_status) VALUES (:jobGroup, :jobId, :executorAddress, :executorHandler,"
                        + " :executorParam, :executorShardingParam, :failRetryCount, :triggerTime, 0, NULL, 0, 0)",
                new MapSqlParameterSource("jobGroup", jobInfo.getJobGroup())
                        .addValue("jobId", jobId)
                        .addValue("executorAddress", address)
                        .addValue("executorHandler", jobInfo.getExecutorHandler())
                        .addValue("executorParam", param)
                        .addValue("executorShardingParam", executorShardingParam)
                        .addValue("failRetryCount", failRetryCount >= 0 ? failRetryCount : jobInfo.getExecutorFailRetryCount())
                        .addValue("triggerTime", triggerTime), keyHolder, new String[] {"id"});
        long logId = keyHolder.getKey().longValue();

        ReturnT<String> result;
        if (address == null) {
            result = new ReturnT<>(ReturnT.FAIL_CODE, "执行器地址为空");
        } else {
            TriggerParam triggerParam = new TriggerParam();
            triggerParam.setJobId(jobId);
            triggerParam.setExecutorHandler(jobInfo.getExecutorHandler());
            triggerParam.setExecutorParams(param);
            triggerParam.setExecutorBlockStrategy(jobInfo.getExecutorBlockStrategy());
            triggerParam.setExecutorTimeout(jobInfo.getExecutorTimeout());
            triggerParam.setLogId(logId);
            triggerParam.setLogDateTime(triggerTime.getTime());
            triggerParam.setGlueType(jobInfo.getGlueType());
            triggerParam.setGlueSource(jobInfo.getGlueSource());
            triggerParam.setGlueUpdatetime(jobInfo.getGlueUpdatetime() == null ? 0 : jobInfo.getGlueUpdatetime().getTime());
            triggerParam.setBroadcastTotal(1);
            // The access token is passed as null, where XXL-JOB's admin passes its configured
            // token.
            result = new ExecutorBizClient(address, null).run(triggerParam);
        }
        jdbc.update("UPDATE xxl_job_log SET trigger_code = :triggerCode, trigger_msg = :triggerMsg WHERE id = :id",
                new MapSqlParameterSource("id", logId).addValue("triggerCode", result.getCode())
                        .addValue("triggerMsg", "任务触发类型：" + triggerType.getTitle() + "；执行器地址：" + address
                                + "；触发调度：" + (result.getCode() == ReturnT.SUCCESS_CODE ? "成功" : "失败 " + result.getMsg())));
    }
}
