/*
 * Queries DateSerialCode rows: generic queries come from the inherited base class using a bean
 * built from the request DTO, plus a lookup by name. CodeRuleQueryService.fillRule calls its
 * queryByCode for DATE_SERIAL elements.
 */
package com.renrelin.mp.bbc.code.maker.domain.service.query;

import com.renrelin.mp.bbc.code.maker.api.dto.req.DateSerialCodeQueryReqDto;
import com.renrelin.mp.bbc.code.maker.domain.entity.DateSerialCode;
import com.renrelin.mp.bbc.code.maker.domain.repository.DateSerialCodeRepository;
import com.renrelin.mp.bbc.code.maker.domain.repository.query.DateSerialCodeQueryBean;
import com.renrelin.mp.bc.commom.code.domain.service.CommonQueryBeanQueryService;
import com.renrelin.mp.bc.common.utils.BeanUtils;

/**
 * 日期流水编码 - QueryService
 */
public class DateSerialCodeQueryService extends
  CommonQueryBeanQueryService<DateSerialCode, DateSerialCodeQueryBean, DateSerialCodeQueryReqDto, Long> {

    private final DateSerialCodeRepository dateSerialCodeRepository;

    public DateSerialCodeQueryService(DateSerialCodeRepository dateSerialCodeRepository) {
        // The base class is handed the same repository, so inherited queries and queryByName read
        // through one repository.
        super(dateSerialCodeRepository);
        this.dateSerialCodeRepository = dateSerialCodeRepository;
    }

    @Override
    public DateSerialCodeQueryBean getCommonQueryBean(DateSerialCodeQueryReqDto dateSerialCodeQueryReqDto) {
        // Turns the request DTO into a DateSerialCodeQueryBean by copying matching properties onto
        // a new instance.
        return BeanUtils.copyProperties(new DateSerialCodeQueryBean(), dateSerialCodeQueryReqDto);
    }

    /**
     * 根据名称检索实体
     *
     * @param name 名称
     * @return 实体
     */
    public DateSerialCode queryByName(String name) {
        // Delegates directly to findByName; no null or empty-name check happens here.
        return this.dateSerialCodeRepository.findByName(name);
    }
}
