/*
 * Reads translation rows through the JDBC repository in two ways. query narrows the rows to the
 * language of the current request, taken from ServiceContext. The batch lookup passes no language,
 * so it returns rows in every language and the caller filters them. The aspect uses the batch
 * lookup to translate returned entities.
 */
package com.renrelin.mp.bbc.i18n.domain.service;

import com.renrelin.mp.bbc.i18n.api.dto.BusinessI18nQueryDto;
import com.renrelin.mp.bbc.i18n.domain.entity.BusinessI18n;
import com.renrelin.mp.bbc.i18n.infra.repository.jdbc.JdbcBusinessI18nRepository;
import com.renrelin.mp.bc.common.context.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * 描述：业务数据多语言查询: query 返回请求语言的值，findByTableNameAndColumnNameInAndBusinessIdIn 返回各语言的值
 **/
public class BusinessI18nQueryService {

    private final JdbcBusinessI18nRepository businessI18nRepository;

    public BusinessI18nQueryService(JdbcBusinessI18nRepository businessI18nRepository) {
        this.businessI18nRepository = businessI18nRepository;
    }

    /**
     * 按表名、字段名、业务id查询请求语言(req.lang)的值，为空的条件不参与过滤；请求没有语言时没有值
     */
    public List<BusinessI18n> query(BusinessI18nQueryDto queryDto) {
        // A blank language returns a new empty list without touching the database; passing null to
        // the repository instead would remove the language filter.
        String lang = ServiceContext.getContext().getRequestLang();
        return StringUtils.isBlank(lang) ? new ArrayList<>() : businessI18nRepository.query(queryDto, lang);
    }

    /**
     * 查询某表若干行数据若干字段的多语言值，没有业务id时返回空列表
     */
    public List<BusinessI18n> findByTableNameAndColumnNameInAndBusinessIdIn(String tableName, List<String> columnNames, List<Long> businessIds) {
        // Needed because the repository drops an empty id list as a filter, so without this check
        // it would read this table's rows for these columns across all business ids.
        if (CollectionUtils.isEmpty(businessIds)) {
            return new ArrayList<>();
        }
        BusinessI18nQueryDto queryDto = new BusinessI18nQueryDto();
        // List.of rejects a null element, so tableName must not be null.
        queryDto.setTableNames(List.of(tableName));
        queryDto.setColumnNames(columnNames);
        queryDto.setBusinessIds(businessIds);
        // A null language means rows in every language come back.
        return businessI18nRepository.query(queryDto, null);
    }
}
