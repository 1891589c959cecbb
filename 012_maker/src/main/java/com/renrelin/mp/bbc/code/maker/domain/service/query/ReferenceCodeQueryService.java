/*
 * Queries ReferenceCode rows: generic queries run in the inherited base class from a bean built
 * out of the request DTO, and one lookup works by name. CodeRuleQueryService.fillRule calls its
 * queryByCode for REFERENCE elements.
 */
package com.renrelin.mp.bbc.code.maker.domain.service.query;

import com.renrelin.mp.bbc.code.maker.api.dto.req.ReferenceCodeQueryReqDto;
import com.renrelin.mp.bbc.code.maker.domain.entity.ReferenceCode;
import com.renrelin.mp.bbc.code.maker.domain.repository.ReferenceCodeRepository;
import com.renrelin.mp.bbc.code.maker.domain.repository.query.ReferenceCodeQueryBean;
import com.renrelin.mp.bc.commom.code.domain.service.CommonQueryBeanQueryService;
import com.renrelin.mp.bc.common.utils.BeanUtils;

/**
 * 关联编码 - QueryService
 */
public class ReferenceCodeQueryService extends
  CommonQueryBeanQueryService<ReferenceCode, ReferenceCodeQueryBean, ReferenceCodeQueryReqDto, Long> {

    private final ReferenceCodeRepository referenceCodeRepository;

    public ReferenceCodeQueryService(ReferenceCodeRepository referenceCodeRepository) {
        // The base class shares this repository, so inherited lookups and queryByName go through
        // the same one.
        super(referenceCodeRepository);
        this.referenceCodeRepository = referenceCodeRepository;
    }

    @Override
    public ReferenceCodeQueryBean getCommonQueryBean(ReferenceCodeQueryReqDto referenceCodeQueryReqDto) {
        // Converts the request DTO into a ReferenceCodeQueryBean by copying matching properties
        // onto a new instance.
        return BeanUtils.copyProperties(new ReferenceCodeQueryBean(), referenceCodeQueryReqDto);
    }

    /**
     * 根据名称检索实体
     *
     * @param name 名称
     * @return 实体
     */
    public ReferenceCode queryByName(String name) {
        // A direct pass-through to findByName, with no validation of the name.
        return this.referenceCodeRepository.findByName(name);
    }
}
