/*
 * Builds SQL for bbc_business_i18n through NamedParameterJdbcTemplate. query appends one AND
 * clause per supplied filter to a base SELECT. replace deletes one row's translations for the
 * given columns, then inserts the new ones. Result rows map onto BusinessI18n by matching column
 * names to property names.
 */
package com.renrelin.mp.bbc.i18n.infra.repository.jdbc;

import com.renrelin.mp.bbc.i18n.api.dto.BusinessI18nQueryDto;
import com.renrelin.mp.bbc.i18n.domain.entity.BusinessI18n;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.util.CollectionUtils;

/**
 * 描述：业务数据多语言表 bbc_business_i18n 的读写
 **/
public class JdbcBusinessI18nRepository {

    /**
     * WHERE 1 = 1 lets each optional filter be appended as " AND ..." without checking whether it
     * is the first.
     */
    private static final String SELECT = "SELECT id, table_name, column_name, business_id, lang, column_value FROM bbc_business_i18n WHERE 1 = 1";

    private final NamedParameterJdbcTemplate jdbcTemplate;

    public JdbcBusinessI18nRepository(NamedParameterJdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * 为空的条件(含语言)不参与过滤
     */
    public List<BusinessI18n> query(BusinessI18nQueryDto queryDto, String lang) {
        StringBuilder sql = new StringBuilder(SELECT);
        MapSqlParameterSource params = new MapSqlParameterSource();
        // The language filter is skipped only on null, while the list filters below are skipped
        // when null or empty.
        if (lang != null) {
            sql.append(" AND lang = :lang");
            params.addValue("lang", lang);
        }
        // The template expands a list into one placeholder per element, for example two table
        // names become IN (?, ?).
        if (!CollectionUtils.isEmpty(queryDto.getTableNames())) {
            sql.append(" AND table_name IN (:tableNames)");
            params.addValue("tableNames", queryDto.getTableNames());
        }
        if (!CollectionUtils.isEmpty(queryDto.getColumnNames())) {
            sql.append(" AND column_name IN (:columnNames)");
            params.addValue("columnNames", queryDto.getColumnNames());
        }
        if (!CollectionUtils.isEmpty(queryDto.getBusinessIds())) {
            sql.append(" AND business_id IN (:businessIds)");
            params.addValue("businessIds", queryDto.getBusinessIds());
        }
        // With no filters at all, every row in the table is returned.
        return jdbcTemplate.query(sql.toString(), params, BeanPropertyRowMapper.newInstance(BusinessI18n.class));
    }

    /**
     * 用给定的多语言值替换某行数据某些字段原有的多语言值
     */
    public void replace(String tableName, Long businessId, List<String> columnNames, List<BusinessI18n> businessI18ns) {
        // Delete then insert, so repeating a call with the same values leaves one row per column
        // and language instead of duplicates. columnNames must be non-empty for the IN list. No
        // transaction is opened here, so the two steps are atomic only within a caller's
        // transaction.
        jdbcTemplate.update("DELETE FROM bbc_business_i18n WHERE table_name = :tableName AND business_id = :businessId AND column_name IN (:columnNames)",
                new MapSqlParameterSource("tableName", tableName).addValue("businessId", businessId).addValue("columnNames", columnNames));
        // One INSERT per row; the database assigns id, and each entity's own table name and
        // business id fields are ignored in favour of the arguments.
        businessI18ns.forEach(businessI18n -> jdbcTemplate.update(
                "INSERT INTO bbc_business_i18n (table_name, column_name, business_id, lang, column_value) VALUES (:tableName, :columnName, :businessId, :lang, :columnValue)",
                new MapSqlParameterSource("tableName", tableName).addValue("columnName", businessI18n.getColumnName())
                        .addValue("businessId", businessId).addValue("lang", businessI18n.getLang())
                        .addValue("columnValue", businessI18n.getColumnValue())));
    }
}
