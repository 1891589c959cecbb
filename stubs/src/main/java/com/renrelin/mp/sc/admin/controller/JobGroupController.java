/*
 * Stand-in for the XXL-JOB admin's executor (job group) controller, which is not part of this code.
 * It serves no route of its own: the schedule centre's JobGroupController (068) calls it. Executors
 * are kept in the schedule centre's table xxl_job_group (067 sc-liquibase-master.xml).
 */
package com.renrelin.mp.sc.admin.controller;

import com.renrelin.mp.sc.api.xxl.dto.XxlJobGroup;
import com.xxl.job.core.biz.model.ReturnT;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * 执行器管理
 */
@Component
public class JobGroupController {

    private static final BeanPropertyRowMapper<XxlJobGroup> ROW_MAPPER = new BeanPropertyRowMapper<>(XxlJobGroup.class);

    private static final String FILTER = " WHERE (:appname IS NULL OR :appname = '' OR appname LIKE CONCAT('%', :appname, '%'))"
            + " AND (:title IS NULL OR :title = '' OR title LIKE CONCAT('%', :title, '%'))";

    private final NamedParameterJdbcTemplate jdbc;

    public JobGroupController(NamedParameterJdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    /**
     * 分页查询执行器，返回 recordsTotal、recordsFiltered、data
     */
    public Map<String, Object> pageList(HttpServletRequest request, int start, int length, String appname, String title) {
        MapSqlParameterSource params = new MapSqlParameterSource("appname", appname).addValue("title", title);
        int count = jdbc.queryForObject("SELECT COUNT(1) FROM xxl_job_group" + FILTER, params, Integer.class);
        List<XxlJobGroup> list = jdbc.query("SELECT * FROM xxl_job_group" + FILTER
                        + " ORDER BY appname, title, id LIMIT :offset, :pagesize",
                params.addValue("offset", start).addValue("pagesize", length), ROW_MAPPER);
        Map<String, Object> result = new HashMap<>();
        result.put("recordsTotal", count);
        result.put("recordsFiltered", count);
        result.put("data", list);
        return result;
    }

    public ReturnT<String> save(XxlJobGroup xxlJobGroup) {
        ReturnT<String> invalid = validate(xxlJobGroup);
        if (invalid != null) {
            return invalid;
        }
        xxlJobGroup.setUpdateTime(new Date());
        jdbc.update("INSERT INTO xxl_job_group (appname, title, address_type, address_list, update_time)"
                + " VALUES (:appname, :title, :addressType, :addressList, :updateTime)",
                new BeanPropertySqlParameterSource(xxlJobGroup));
        return ReturnT.SUCCESS;
    }

    public ReturnT<String> update(XxlJobGroup xxlJobGroup) {
        ReturnT<String> invalid = validate(xxlJobGroup);
        if (invalid != null) {
            return invalid;
        }
        xxlJobGroup.setUpdateTime(new Date());
        int rows = jdbc.update("UPDATE xxl_job_group SET appname = :appname, title = :title,"
                + " address_type = :addressType, address_list = :addressList, update_time = :updateTime WHERE id = :id",
                new BeanPropertySqlParameterSource(xxlJobGroup));
        return rows > 0 ? ReturnT.SUCCESS : new ReturnT<>(ReturnT.FAIL_CODE, "执行器不存在");
    }

    /**
     * 删除执行器；仍有任务使用时拒绝
     */
    public ReturnT<String> remove(int id) {
        // XXL-JOB admin also refuses to delete the last remaining executor. This stub checks only
        // whether jobs still use it.
        MapSqlParameterSource params = new MapSqlParameterSource("id", id);
        Integer jobs = jdbc.queryForObject("SELECT COUNT(1) FROM xxl_job_info WHERE job_group = :id", params, Integer.class);
        if (jobs != null && jobs > 0) {
            return new ReturnT<>(ReturnT.FAIL_CODE, "拒绝删除，该执行器使用中");
        }
        jdbc.update("DELETE FROM xxl_job_group WHERE id = :id", params);
        return ReturnT.SUCCESS;
    }

    public ReturnT<XxlJobGroup> loadById(int id) {
        List<XxlJobGroup> rows = jdbc.query("SELECT * FROM xxl_job_group WHERE id = :id",
                new MapSqlParameterSource("id", id), ROW_MAPPER);
        return rows.isEmpty() ? new ReturnT<>(ReturnT.FAIL_CODE, null) : new ReturnT<>(rows.get(0));
    }

    /**
     * XXL-JOB admin also requires an AppName of 4 to 64 characters. Here any non-blank AppName
     * passes.
     */
    private static ReturnT<String> validate(XxlJobGroup group) {
        if (group.getAppname() == null || group.getAppname().trim().isEmpty()) {
            return new ReturnT<>(ReturnT.FAIL_CODE, "请输入AppName");
        }
        if (group.getTitle() == null || group.getTitle().trim().isEmpty()) {
            return new ReturnT<>(ReturnT.FAIL_CODE, "请输入名称");
        }
        // 1 = 手动录入：必须给出机器地址
        if (group.getAddressType() != 0 && (group.getAddressList() == null || group.getAddressList().trim().isEmpty())) {
            return new ReturnT<>(ReturnT.FAIL_CODE, "手动录入注册方式，机器地址不可为空");
        }
        return null;
    }
}
