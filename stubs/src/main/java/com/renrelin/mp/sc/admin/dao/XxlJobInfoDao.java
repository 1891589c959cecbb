/*
 * Stand-in for the XXL-JOB admin's job-info DAO, which is not part of this code. It keeps the jobs in
 * the schedule centre's table xxl_job_info (067 sc-liquibase-master.xml).
 */
package com.renrelin.mp.sc.admin.dao;

import com.renrelin.mp.sc.api.xxl.dto.XxlJobInfo;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

/**
 * 任务信息表 xxl_job_info
 */
@Repository
public class XxlJobInfoDao {

    private static final BeanPropertyRowMapper<XxlJobInfo> ROW_MAPPER = new BeanPropertyRowMapper<>(XxlJobInfo.class);

    private static final String FILTER = " WHERE (:jobGroup <= 0 OR job_group = :jobGroup)"
            + " AND (:triggerStatus < 0 OR trigger_status = :triggerStatus)"
            + " AND (:jobDesc IS NULL OR :jobDesc = '' OR job_desc LIKE CONCAT('%', :jobDesc, '%'))"
            + " AND (:executorHandler IS NULL OR :executorHandler = '' OR executor_handler LIKE CONCAT('%', :executorHandler, '%'))"
            + " AND (:author IS NULL OR :author = '' OR author LIKE CONCAT('%', :author, '%'))";

    private final NamedParameterJdbcTemplate jdbc;

    public XxlJobInfoDao(NamedParameterJdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    public XxlJobInfo loadById(int id) {
        List<XxlJobInfo> rows = jdbc.query("SELECT * FROM xxl_job_info WHERE id = :id",
                new MapSqlParameterSource("id", id), ROW_MAPPER);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<XxlJobInfo> pageList(int offset, int pagesize, int jobGroup, int triggerStatus, String jobDesc,
                                     String executorHandler, String author) {
        MapSqlParameterSource params = filter(jobGroup, triggerStatus, jobDesc, executorHandler, author)
                .addValue("offset", offset).addValue("pagesize", pagesize);
        return jdbc.query("SELECT * FROM xxl_job_info" + FILTER + " ORDER BY id DESC LIMIT :offset, :pagesize",
                params, ROW_MAPPER);
    }

    public int pageListCount(int jobGroup, int triggerStatus, String jobDesc, String executorHandler, String author) {
        return jdbc.queryForObject("SELECT COUNT(1) FROM xxl_job_info" + FILTER,
                filter(jobGroup, triggerStatus, jobDesc, executorHandler, author), Integer.class);
    }

    public List<XxlJobInfo> getJobsByGroup(int jobGroup) {
        return jdbc.query("SELECT * FROM xxl_job_info WHERE job_group = :jobGroup ORDER BY id",
                new MapSqlParameterSource("jobGroup", jobGroup), ROW_MAPPER);
    }

    /**
     * 运行中且下次调度时间不晚于给定时间的任务
     */
    public List<XxlJobInfo> scheduleJobQuery(long maxNextTime) {
        // Takes no page size and returns every due job, unlike XXL-JOB's admin, whose query also
        // limits the rows it reads per round.
        return jdbc.query("SELECT * FROM xxl_job_info WHERE trigger_status = 1 AND trigger_next_time <= :maxNextTime"
                + " ORDER BY id", new MapSqlParameterSource("maxNextTime", maxNextTime), ROW_MAPPER);
    }

    public int findAllCount() {
        return jdbc.queryForObject("SELECT COUNT(1) FROM xxl_job_info", new MapSqlParameterSource(), Integer.class);
    }

    /**
     * 新增任务，回填主键
     */
    public int save(XxlJobInfo info) {
        KeyHolder keyHolder = new GeneratedKeyHolder();
        jdbc.update("INSERT INTO xxl_job_info (job_group, job_desc, add_time, update_time, author, alarm_email,"
                        + " schedule_type, schedule_conf, misfire_strategy, executor_route_strategy, executor_handler,"
                        + " executor_param, executor_block_strategy, executor_timeout, executor_fail_retry_count,"
                        + " glue_type, glue_source, glue_remark, glue_updatetime, child_job_id, trigger_status,"
                        + " trigger_last_time, trigger_next_time) VALUES (:jobGroup, :jobDesc, :addTime, :updateTime,"
                        + " :author, :alarmEmail, :scheduleType, :scheduleConf, :misfireStrategy,"
                        + " :executorRouteStrategy, :executorHandler, :executorParam, :executorBlockStrategy,"
                        + " :executorTimeout, :executorFailRetryCount, :glueType, :glueSource, :glueRemark,"
                        + " :glueUpdatetime, :childJobId, :triggerStatus, :triggerLastTime, :triggerNextTime)",
                new BeanPropertySqlParameterSource(info), keyHolder, new String[] {"id"});
        info.setId(keyHolder.getKey().intValue());
        // Returns the new key, whereas the MyBatis insert in XXL-JOB's admin returns the affected
        // row count and only fills the key into the object; XxlJobService.add relies on the key
        // being returned.
        return info.getId();
    }

    public int update(XxlJobInfo info) {
        return jdbc.update("UPDATE xxl_job_info SET job_group = :jobGroup, job_desc = :jobDesc,"
                        + " update_time = :updateTime, author = :author, alarm_email = :alarmEmail,"
                        + " schedule_type = :scheduleType, schedule_conf = :scheduleConf,"
                        + " misfire_strategy = :misfireStrategy, executor_route_strategy = :executorRouteStrategy,"
                        + " executor_handler = :executorHandler, executor_param = :executorParam,"
                        + " executor_block_strategy = :executorBlockStrategy, executor_timeout = :executorTimeout,"
                        + " executor_fail_retry_count = :executorFailRetryCount, glue_type = :glueType,"
                        + " glue_source = :glueSource, glue_remark = :glueRemark, glue_updatetime = :glueUpdatetime,"
                        + " child_job_id = :childJobId, trigger_status = :triggerStatus,"
                        + " trigger_last_time = :triggerLastTime, trigger_next_time = :triggerNextTime WHERE id = :id",
                new BeanPropertySqlParameterSource(info));
    }

    public int delete(int id) {
        return jdbc.update("DELETE FROM xxl_job_info WHERE id = :id", new MapSqlParameterSource("id", id));
    }

    private static MapSqlParameterSource filter(int jobGroup, int triggerStatus, String jobDesc,
                                                String executorHandler, String author) {
        return new MapSqlParameterSource("jobGroup", jobGroup).addValue("triggerStatus", triggerStatus)
                .addValue("jobDesc", jobDesc).addValue("executorHandler", executorHandler).addValue("author", author);
    }
}
