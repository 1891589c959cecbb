/*
 * Read-only lookups by id, id list, code and code list, each delegating to the repository supplied
 * by the subclass and skipping the call for empty input.
 */
package com.renrelin.mp.bc.commom.code.domain.service;

import com.renrelin.mp.bc.commom.code.domain.repository.CommonRepository;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * 通用查询方法封装
 *
 */
public abstract class CommonQueryService<Entity, PrimaryKey> {

    private CommonRepository<Entity, PrimaryKey> commonRepository;

    /**
     * Takes a raw CommonRepository, so its type arguments are not checked when it is assigned.
     */
    protected CommonQueryService(CommonRepository commonRepository) {
        this.commonRepository = commonRepository;
    }

    /**
     * 根据id获取
     *
     * @param id 数据id
     * @return
     */
    public Entity queryById(PrimaryKey id) {
        // A null id returns null without a query.
        if (null == id) {
            return null;
        }
        return commonRepository.findOne(id);
    }

    /**
     * 多个id查询
     *
     * @param ids
     * @return
     */
    public List<Entity> listByIds(List<Long> ids) {
        // A null or empty list returns an immutable empty list and skips the query.
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        return commonRepository.findByIdIn(ids);
    }

    /**
     * 根据code查询单个
     *
     * @param code
     * @return
     */
    public Entity queryByCode(String code) {
        // Blank codes, including null and whitespace-only strings, return null without a query.
        if (StringUtils.isBlank(code)) {
            return null;
        }
        return commonRepository.findByCode(code);
    }

    /**
     * 批量查询
     *
     * @param codes
     * @return
     */
    public List<Entity> listByCodes(List<String> codes) {
        // Same empty-list guard as listByIds.
        if (CollectionUtils.isEmpty(codes)) {
            return Collections.emptyList();
        }
        return commonRepository.findByCodeIn(codes);
    }

}
