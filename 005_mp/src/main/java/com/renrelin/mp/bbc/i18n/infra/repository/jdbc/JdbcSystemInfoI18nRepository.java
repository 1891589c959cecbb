/*
 * Reads and writes bbc_system_info_i18n, where each row is a translation keyed by domain, code and
 * language. save replaces a key by delete-then-insert. page filters and counts, then fetches one
 * page, and the two list methods return translations by domain or for one code. Every read aliases
 * i18n_value to value so that the shared bean row mapper fills the DTO's value property.
 */
package com.renrelin.mp.bbc.i18n.infra.repository.jdbc;

import com.renrelin.mp.bbc.i18n.api.dto.req.SystemInfoI18nCreateReqDto;
import com.renrelin.mp.bbc.i18n.api.dto.req.SystemInfoI18nQueryReqDto;
import com.renrelin.mp.bbc.i18n.api.dto.resp.SystemInfoI18nRespDto;
import com.renrelin.mp.bc.common.api.Page;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.util.CollectionUtils;

/**
 * 描述：系统异常码、系统提示信息、权限操作码、权限操作名称等公共专有名词数据国际化翻译表 bbc_system_info_i18n 的读写
 **/
public class JdbcSystemInfoI18nRepository {

    /**
     * WHERE 1 = 1 lets the filters in page and the list methods be appended as AND clauses.
     */
    private static final String COLUMNS = "SELECT domain, code, lang, i18n_value AS value FROM bbc_system_info_i18n WHERE 1 = 1";

    /**
     * Shared by every read; it sets DTO properties by matching them to result column names and
     * aliases.
     */
    private static final RowMapper<SystemInfoI18nRespDto> ROW_MAPPER = BeanPropertyRowMapper.newInstance(SystemInfoI18nRespDto.class);

    private final NamedParameterJdbcTemplate jdbcTemplate;

    public JdbcSystemInfoI18nRepository(NamedParameterJdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * 同一领域、编码、语言只保留一条，已有的被新值替换
     */
    public void save(SystemInfoI18nCreateReqDto reqDto) {
        // One parameter source serves both statements; the DELETE just ignores value.
        MapSqlParameterSource params = new MapSqlParameterSource("domain", reqDto.getDomain())
                .addValue("code", reqDto.getCode()).addValue("lang", reqDto.getLang()).addValue("value", reqDto.getValue());
        // Deleting first means saving the same domain, code and language twice leaves one row:
        // saving Saved then Changed keeps only Changed. Unless the caller wraps both statements in
        // a transaction, a failed insert leaves the key with no row.
        jdbcTemplate.update("DELETE FROM bbc_system_info_i18n WHERE domain = :domain AND code = :code AND lang = :lang", params);
        jdbcTemplate.update("INSERT INTO bbc_system_info_i18n (domain, code, lang, i18n_value) VALUES (:domain, :code, :lang, :value)", params);
    }

    /**
     * 为空的条件不参与过滤；编码与翻译值按包含匹配
     */
    public Page<SystemInfoI18nRespDto> page(SystemInfoI18nQueryReqDto queryReqDto) {
        // The same where text and parameters drive both the count and the page query, so the total
        // matches the filtered rows.
        StringBuilder where = new StringBuilder();
        MapSqlParameterSource params = new MapSqlParameterSource();
        if (StringUtils.isNotBlank(queryReqDto.getDomain())) {
            where.append(" AND domain = :domain");
            params.addValue("domain", queryReqDto.getDomain());
        }
        if (StringUtils.isNotBlank(queryReqDto.getLang())) {
            where.append(" AND lang = :lang");
            params.addValue("lang", queryReqDto.getLang());
        }
        if (StringUtils.isNotBlank(queryReqDto.getCode())) {
            where.append(" AND code LIKE :code");
            // Wrapped in % on both sides for a contains match, for example ERR matches A_ERR_01.
            params.addValue("code", "%" + queryReqDto.getCode() + "%");
        }
        if (StringUtils.isNotBlank(queryReqDto.getValue())) {
            where.append(" AND i18n_value LIKE :value");
            params.addValue("value", "%" + queryReqDto.getValue() + "%");
        }
        // Counted before limit and offset are added, so they affect only the page query; a null
        // count becomes 0 below.
        Long total = jdbcTemplate.queryForObject("SELECT COUNT(1) FROM bbc_system_info_i18n WHERE 1 = 1" + where, params, Long.class);
        params.addValue("limit", queryReqDto.getPageSize()).addValue("offset", queryReqDto.getOffset());
        // Ordering by code then lang gives a fixed order across calls, so consecutive pages line
        // up wherever code and lang differ.
        List<SystemInfoI18nRespDto> datas = jdbcTemplate.query(COLUMNS + where + " ORDER BY code, lang LIMIT :limit OFFSET :offset", params, ROW_MAPPER);
        return new Page<>(queryReqDto.getCurrent(), queryReqDto.getPageSize(), total == null ? 0 : total, datas);
    }

    /**
     * 领域为空时返回全部翻译
     */
    public List<SystemInfoI18nRespDto> listByDomains(List<String> domains) {
        // A null list is handled like an empty one and returns every row, which also avoids an
        // empty IN list.
        if (CollectionUtils.isEmpty(domains)) {
            return jdbcTemplate.query(COLUMNS, ROW_MAPPER);
        }
        return jdbcTemplate.query(COLUMNS + " AND domain IN (:domains)", new MapSqlParameterSource("domains", domains), ROW_MAPPER);
    }

    /**
     * 一个编码在各语言下的翻译
     */
    public List<SystemInfoI18nRespDto> listByCode(String code) {
        // Matches the code exactly in every domain, ordered by language.
        return jdbcTemplate.query(COLUMNS + " AND code = :code ORDER BY lang", new MapSqlParameterSource("code", code), ROW_MAPPER);
    }
}
