/*
 * Queries SerialCode rows: inherited generic queries use a SerialCodeQueryBean built from the
 * request DTO, and one extra method finds a row by name. CodeRuleQueryService.fillRule calls its
 * queryByCode for SERIAL elements.
 */
package com.renrelin.mp.bbc.code.maker.domain.service.query;

import com.renrelin.mp.bbc.code.maker.api.dto.req.SerialCodeQueryReqDto;
import com.renrelin.mp.bbc.code.maker.domain.entity.SerialCode;
import com.renrelin.mp.bbc.code.maker.domain.repository.SerialCodeRepository;
import com.renrelin.mp.bbc.code.maker.domain.repository.query.SerialCodeQueryBean;
import com.renrelin.mp.bc.commom.code.domain.service.CommonQueryBeanQueryService;
import com.renrelin.mp.bc.common.utils.BeanUtils;

/**
 * 流水编码 - QueryService
 */
public class SerialCodeQueryService extends
  CommonQueryBeanQueryService<SerialCode, SerialCodeQueryBean, SerialCodeQueryReqDto, Long> {

    private final SerialCodeRepository serialCodeRepository;

    public SerialCodeQueryService(SerialCodeRepository serialCodeRepository) {
        super(serialCodeRepository);
        this.serialCodeRepository = serialCodeRepository;
    }

    @Override
    public SerialCodeQueryBean getCommonQueryBean(SerialCodeQueryReqDto serialCodeQueryReqDto) {
        // Creates the query bean for inherited queries by copying matching properties from the
        // request DTO onto a new SerialCodeQueryBean.
        return BeanUtils.copyProperties(new SerialCodeQueryBean(), serialCodeQueryReqDto);
    }

    /**
     * 根据名称检索实体
     *
     * @param name 名称
     * @return 实体
     */
    public SerialCode queryByName(String name) {
        // Hands the name to the repository unchanged; what a missing name yields depends on
        // findByName.
        return this.serialCodeRepository.findByName(name);
    }
}
