package com.renrelin.mp.bbc.i18n.domain.service;

import com.renrelin.mp.bbc.i18n.api.dto.BusinessI18nQueryDto;
import com.renrelin.mp.bbc.i18n.domain.entity.BusinessI18n;
import com.renrelin.mp.bbc.i18n.infra.repository.jdbc.JdbcBusinessI18nRepository;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.CollectionUtils;

/**
 * 描述：业务数据多语言查询，返回各语言的值，由调用方按请求语言挑选
 **/
public class BusinessI18nQueryService {

    private final JdbcBusinessI18nRepository businessI18nRepository;

    public BusinessI18nQueryService(JdbcBusinessI18nRepository businessI18nRepository) {
        this.businessI18nRepository = businessI18nRepository;
    }

    /**
     * 按表名、字段名、业务id查询，为空的条件不参与过滤
     */
    public List<BusinessI18n> query(BusinessI18nQueryDto queryDto) {
        return businessI18nRepository.query(queryDto);
    }

    /**
     * 查询某表若干行数据若干字段的多语言值，没有业务id时返回空列表
     */
    public List<BusinessI18n> findByTableNameAndColumnNameInAndBusinessIdIn(String tableName, List<String> columnNames, List<Long> businessIds) {
        if (CollectionUtils.isEmpty(businessIds)) {
            return new ArrayList<>();
        }
        BusinessI18nQueryDto queryDto = new BusinessI18nQueryDto();
        queryDto.setTableNames(List.of(tableName));
        queryDto.setColumnNames(columnNames);
        queryDto.setBusinessIds(businessIds);
        return businessI18nRepository.query(queryDto);
    }
}
