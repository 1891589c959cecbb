/*
 * Extends the generic CommonService for DateSerialCode rows, handing it the same repository. It
 * adds one operation that flags a date serial code as used after finding it by code.
 */
package com.renrelin.mp.bbc.code.maker.domain.service;

import com.renrelin.mp.bbc.code.maker.domain.entity.DateSerialCode;
import com.renrelin.mp.bbc.code.maker.domain.repository.DateSerialCodeRepository;
import com.renrelin.mp.bc.commom.code.domain.service.CommonService;

/**
 * 日期流水编码服务
 */
public class DateSerialCodeService extends CommonService<DateSerialCode, Long> {

    private final DateSerialCodeRepository dateSerialCodeRepository;

    public DateSerialCodeService(DateSerialCodeRepository dateSerialCodeRepository) {
        super(dateSerialCodeRepository);
        this.dateSerialCodeRepository = dateSerialCodeRepository;
    }

    /**
     * 更新占用状态
     *
     * @param code 编码
     */
    public void updateIsUsed(String code) {
        // 根据编码查询
        DateSerialCode dateSerialCode = this.dateSerialCodeRepository.findByCode(code);
        // 更新占用状态为1
        dateSerialCode.setIsUsed(1);
        // The update is keyed on the loaded row's id and carries isUsed = 1 with the row's other
        // values. A code that findByCode cannot match yields null, so setIsUsed fails with
        // NullPointerException.
        this.dateSerialCodeRepository.updateById(dateSerialCode, dateSerialCode.getId());
    }
}
