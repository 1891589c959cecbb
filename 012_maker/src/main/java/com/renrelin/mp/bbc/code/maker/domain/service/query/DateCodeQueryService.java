/*
 * Queries DateCode rows: the inherited base class runs generic queries from a DateCodeQueryBean,
 * and one extra lookup finds a row by name. CodeRuleQueryService.fillRule calls its queryByCode
 * for DATE elements.
 */
package com.renrelin.mp.bbc.code.maker.domain.service.query;

import com.renrelin.mp.bbc.code.maker.api.dto.req.DateCodeQueryReqDto;
import com.renrelin.mp.bbc.code.maker.domain.entity.DateCode;
import com.renrelin.mp.bbc.code.maker.domain.repository.DateCodeRepository;
import com.renrelin.mp.bbc.code.maker.domain.repository.query.DateCodeQueryBean;
import com.renrelin.mp.bc.commom.code.domain.service.CommonQueryBeanQueryService;
import com.renrelin.mp.bc.common.utils.BeanUtils;

public class DateCodeQueryService extends
  CommonQueryBeanQueryService<DateCode, DateCodeQueryBean, DateCodeQueryReqDto, Long> {

    private final DateCodeRepository dateCodeRepository;

    public DateCodeQueryService(DateCodeRepository dateCodeRepository) {
        super(dateCodeRepository);
        this.dateCodeRepository = dateCodeRepository;
    }

    @Override
    public DateCodeQueryBean getCommonQueryBean(DateCodeQueryReqDto dateCodeQueryReqDto) {
        // Builds the query bean by copying matching properties from the request DTO onto a new
        // DateCodeQueryBean.
        return BeanUtils.copyProperties(new DateCodeQueryBean(), dateCodeQueryReqDto);
    }

    /**
     * 根据名称检索实体
     *
     * @param name 名称
     * @return 实体
     */
    public DateCode queryByName(String name) {
        // Delegates straight to the repository; what comes back for a missing or repeated name is
        // up to findByName.
        return this.dateCodeRepository.findByName(name);
    }
}
