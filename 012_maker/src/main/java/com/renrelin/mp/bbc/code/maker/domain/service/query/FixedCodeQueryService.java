/*
 * Queries FixedCode rows: the inherited base class handles generic queries from a
 * FixedCodeQueryBean, and one extra method finds a row by name. CodeRuleQueryService.fillRule
 * calls its queryByCode when a rule's type is FIXED.
 */
package com.renrelin.mp.bbc.code.maker.domain.service.query;

import com.renrelin.mp.bbc.code.maker.api.dto.req.FixedCodeQueryReqDto;
import com.renrelin.mp.bbc.code.maker.domain.entity.FixedCode;
import com.renrelin.mp.bbc.code.maker.domain.repository.FixedCodeRepository;
import com.renrelin.mp.bbc.code.maker.domain.repository.query.FixedCodeQueryBean;
import com.renrelin.mp.bc.commom.code.domain.service.CommonQueryBeanQueryService;
import com.renrelin.mp.bc.common.utils.BeanUtils;

/**
 * 固定编码 - QueryService
 */
public class FixedCodeQueryService extends
  CommonQueryBeanQueryService<FixedCode, FixedCodeQueryBean, FixedCodeQueryReqDto, Long> {

    private final FixedCodeRepository fixedCodeRepository;

    public FixedCodeQueryService(FixedCodeRepository fixedCodeRepository) {
        super(fixedCodeRepository);
        this.fixedCodeRepository = fixedCodeRepository;
    }

    @Override
    public FixedCodeQueryBean getCommonQueryBean(FixedCodeQueryReqDto fixedCodeQueryReqDto) {
        // Makes the query bean for inherited queries by copying matching request DTO properties
        // onto a new FixedCodeQueryBean.
        return BeanUtils.copyProperties(new FixedCodeQueryBean(), fixedCodeQueryReqDto);
    }

    /**
     * 根据名称检索实体
     *
     * @param name 名称
     * @return 实体
     */
    public FixedCode queryByName(String name) {
        // Passes the name unchanged to the repository; results for an absent name depend on
        // findByName.
        return this.fixedCodeRepository.findByName(name);
    }

}
