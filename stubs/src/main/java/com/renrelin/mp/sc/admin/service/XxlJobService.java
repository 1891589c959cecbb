/*
 * Stand-in for the XXL-JOB admin's job service, which is not part of this code. Jobs are kept in the
 * schedule centre's tables (067 sc-liquibase-master.xml); starting a job computes its next fire time,
 * and a plain loop checks every second for started jobs whose next fire time has passed and triggers
 * each once (JobTriggerPoolHelper), computing its next fire time from now.
 */
package com.renrelin.mp.sc.admin.service;

import com.renrelin.mp.sc.admin.core.cron.CronExpression;
import com.renrelin.mp.sc.admin.core.thread.JobTriggerPoolHelper;
import com.renrelin.mp.sc.admin.core.trigger.TriggerTypeEnum;
import com.renrelin.mp.sc.admin.core.util.I18nUtil;
import com.renrelin.mp.sc.admin.dao.XxlJobInfoDao;
import com.renrelin.mp.sc.api.xxl.dto.XxlJobInfo;
import com.xxl.job.core.biz.model.ReturnT;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 任务管理
 */
@Service
public class XxlJobService implements SmartInitializingSingleton, DisposableBean {

    private static final Logger LOGGER = LoggerFactory.getLogger(XxlJobService.class);

    /** 调度类型：CRON */
    private static final String SCHEDULE_CRON = "CRON";

    /** 调度类型：固定速度，配置为秒数 */
    private static final String SCHEDULE_FIX_RATE = "FIX_RATE";

    private final XxlJobInfoDao jobInfoDao;
    private final NamedParameterJdbcTemplate jdbc;
    private ScheduledExecutorService scheduler;

    public XxlJobService(XxlJobInfoDao jobInfoDao, NamedParameterJdbcTemplate jdbc) {
        this.jobInfoDao = jobInfoDao;
        this.jdbc = jdbc;
    }

    /**
     * 启动调度循环（表已建好之后）
     */
    @Override
    public void afterSingletonsInstantiated() {
        scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "xxl-job-admin-schedule");
            thread.setDaemon(true);
            return thread;
        });
        scheduler.scheduleWithFixedDelay(this::triggerDueJobs, 1, 1, TimeUnit.SECONDS);
    }

    @Override
    public void destroy() {
        scheduler.shutdownNow();
    }

    /**
     * 触发下次调度时间已到的运行中任务；先以条件更新认领本次调度，共用同一库的其他调度中心已认领的跳过
     */
    private void triggerDueJobs() {
        try {
            Date now = new Date();
            // XXL-JOB's admin reads jobs due within the next five seconds, takes a row lock on
            // xxl_job_lock and applies each job's misfire strategy; this loop sees only jobs
            // already due and fires an overdue job once however late it is. The conditional update
            // below is its only guard against another schedule centre.
            for (XxlJobInfo jobInfo : jobInfoDao.scheduleJobQuery(now.getTime())) {
                Date next = nextTime(jobInfo, now);
                int claimed = jdbc.update("UPDATE xxl_job_info SET trigger_status = :status,"
                                + " trigger_last_time = trigger_next_time, trigger_next_time = :next"
                                + " WHERE id = :id AND trigger_status = 1 AND trigger_next_time = :current",
                        new MapSqlParameterSource("id", jobInfo.getId()).addValue("status", next == null ? 0 : 1)
                                .addValue("next", next == null ? 0 : next.getTime())
                                .addValue("current", jobInfo.getTriggerNextTime()));
                if (claimed == 1) {
                    JobTriggerPoolHelper.trigger(jobInfo.getId(), TriggerTypeEnum.CRON, -1, null, null, null);
                }
            }
        } catch (RuntimeException e) {
            LOGGER.warn("xxl-job admin schedule fail: {}", e.getMessage(), e);
        }
    }

    /**
     * 分页查询任务，返回 recordsTotal、recordsFiltered、data
     */
    public Map<String, Object> pageList(int start, int length, int jobGroup, int triggerStatus, String jobDesc,
                                        String executorHandler, String author) {
        List<XxlJobInfo> list = jobInfoDao.pageList(start, length, jobGroup, triggerStatus, jobDesc, executorHandler, author);
        int count = jobInfoDao.pageListCount(jobGroup, triggerStatus, jobDesc, executorHandler, author);
        Map<String, Object> result = new HashMap<>();
        result.put("recordsTotal", count);
        result.put("recordsFiltered", count);
        result.put("data", list);
        return result;
    }

    /**
     * 新增任务，成功时内容为新任务ID
     */
    public ReturnT<String> add(XxlJobInfo jobInfo) {
        // validate checks fewer fields than XXL-JOB's admin, which also rejects unknown route,
        // misfire, block and glue types and bad child job IDs.
        ReturnT<String> invalid = validate(jobInfo);
        if (invalid != null) {
            return invalid;
        }
        Date now = new Date();
        jobInfo.setAddTime(now);
        jobInfo.setUpdateTime(now);
        jobInfo.setGlueUpdatetime(now);
        jobInfo.setTriggerStatus(0);
        jobInfo.setTriggerLastTime(0);
        jobInfo.setTriggerNextTime(0);
        return new ReturnT<>(String.valueOf(jobInfoDao.save(jobInfo)));
    }

    /**
     * 编辑任务；运行中的任务按新的调度配置重算下次调度时间
     */
    public ReturnT<String> update(XxlJobInfo jobInfo) {
        ReturnT<String> invalid = validate(jobInfo);
        if (invalid != null) {
            return invalid;
        }
        XxlJobInfo exists = jobInfoDao.loadById(jobInfo.getId());
        if (exists == null) {
            return new ReturnT<>(ReturnT.FAIL_CODE, "任务ID不存在");
        }
        jobInfo.setAddTime(exists.getAddTime());
        jobInfo.setGlueUpdatetime(exists.getGlueUpdatetime());
        jobInfo.setTriggerStatus(exists.getTriggerStatus());
        jobInfo.setTriggerLastTime(exists.getTriggerLastTime());
        jobInfo.setTriggerNextTime(exists.getTriggerNextTime());
        if (exists.getTriggerStatus() == 1) {
            Date next = nextTime(jobInfo, new Date());
            if (next == null) {
                return new ReturnT<>(ReturnT.FAIL_CODE, "调度类型非法");
            }
            jobInfo.setTriggerNextTime(next.getTime());
        }
        jobInfo.setUpdateTime(new Date());
        jobInfoDao.update(jobInfo);
        return ReturnT.SUCCESS;
    }

    public ReturnT<String> remove(int id) {
        jobInfoDao.delete(id);
        jdbc.update("DELETE FROM xxl_job_log WHERE job_id = :id", new MapSqlParameterSource("id", id));
        return ReturnT.SUCCESS;
    }

    /**
     * 启动任务：按调度配置算出下次调度时间
     */
    public ReturnT<String> start(int id) {
        XxlJobInfo jobInfo = jobInfoDao.loadById(id);
        if (jobInfo == null) {
            return new ReturnT<>(ReturnT.FAIL_CODE, "任务ID不存在");
        }
        // The first fire time is counted from now, while XXL-JOB's admin first adds its
        // five-second pre-read to now.
        Date next = nextTime(jobInfo, new Date());
        if (next == null) {
            return new ReturnT<>(ReturnT.FAIL_CODE, "调度类型非法，无法启动");
        }
        jobInfo.setTriggerStatus(1);
        jobInfo.setTriggerLastTime(0);
        jobInfo.setTriggerNextTime(next.getTime());
        jobInfo.setUpdateTime(new Date());
        jobInfoDao.update(jobInfo);
        return ReturnT.SUCCESS;
    }

    public ReturnT<String> stop(int id) {
        XxlJobInfo jobInfo = jobInfoDao.loadById(id);
        if (jobInfo == null) {
            return new ReturnT<>(ReturnT.FAIL_CODE, "任务ID不存在");
        }
        jobInfo.setTriggerStatus(0);
        jobInfo.setTriggerLastTime(0);
        jobInfo.setTriggerNextTime(0);
        jobInfo.setUpdateTime(new Date());
        jobInfoDao.update(jobInfo);
        return ReturnT.SUCCESS;
    }

    /**
     * 运行报表：任务数、调度次数、成功次数、执行器数
     */
    public Map<String, Object> dashboardInfo() {
        MapSqlParameterSource none = new MapSqlParameterSource();
        Map<String, Object> result = new HashMap<>();
        result.put("jobInfoCount", jobInfoDao.findAllCount());
        result.put("jobLogCount", jdbc.queryForObject("SELECT COUNT(1) FROM xxl_job_log", none, Integer.class));
        result.put("jobLogSuccessCount", jdbc.queryForObject(
                "SELECT COUNT(1) FROM xxl_job_log WHERE handle_code = 200", none, Integer.class));
        // Counts executor groups, where XXL-JOB's admin counts the distinct executor addresses
        // registered across all groups.
        result.put("executorCount", jdbc.queryForObject("SELECT COUNT(1) FROM xxl_job_group", none, Integer.class));
        return result;
    }

    private ReturnT<String> validate(XxlJobInfo jobInfo) {
        Integer groups = jdbc.queryForObject("SELECT COUNT(1) FROM xxl_job_group WHERE id = :id",
                new MapSqlParameterSource("id", jobInfo.getJobGroup()), Integer.class);
        if (groups == null || groups == 0) {
            return new ReturnT<>(ReturnT.FAIL_CODE, "请选择执行器");
        }
        if (jobInfo.getJobDesc() == null || jobInfo.getJobDesc().trim().isEmpty()) {
            return new ReturnT<>(ReturnT.FAIL_CODE, "请输入任务描述");
        }
        if (jobInfo.getAuthor() == null || jobInfo.getAuthor().trim().isEmpty()) {
            return new ReturnT<>(ReturnT.FAIL_CODE, "请输入负责人");
        }
        if (SCHEDULE_CRON.equals(jobInfo.getScheduleType()) || SCHEDULE_FIX_RATE.equals(jobInfo.getScheduleType())) {
            if (nextTime(jobInfo, new Date()) == null) {
                return new ReturnT<>(ReturnT.FAIL_CODE, SCHEDULE_CRON.equals(jobInfo.getScheduleType())
                        ? I18nUtil.getString("jobinfo_field_cron_unvalid") : "固定速度配置非法");
            }
        }
        return null;
    }

    /**
     * 下次调度时间；调度类型不可调度或配置非法时为 null
     */
    private static Date nextTime(XxlJobInfo jobInfo, Date from) {
        try {
            if (SCHEDULE_CRON.equals(jobInfo.getScheduleType())) {
                return new CronExpression(jobInfo.getScheduleConf()).getNextValidTimeAfter(from);
            }
            if (SCHEDULE_FIX_RATE.equals(jobInfo.getScheduleType())) {
                int seconds = Integer.parseInt(jobInfo.getScheduleConf());
                return seconds > 0 ? new Date(from.getTime() + seconds * 1000L) : null;
            }
        } catch (ParseException | NumberFormatException e) {
            return null;
        }
        return null;
    }
}
