/*
 * Extends the generic CommonService for DateCode rows with one operation that marks a date code as
 * used, looked up by its code value.
 */
package com.renrelin.mp.bbc.code.maker.domain.service;

import com.renrelin.mp.bbc.code.maker.domain.entity.DateCode;
import com.renrelin.mp.bbc.code.maker.domain.repository.DateCodeRepository;
import com.renrelin.mp.bc.commom.code.domain.service.CommonService;

/**
 * 日期编码服务
 */
public class DateCodeService extends CommonService<DateCode, Long> {

    private final DateCodeRepository dateCodeRepository;

    public DateCodeService(DateCodeRepository dateCodeRepository) {
        super(dateCodeRepository);
        this.dateCodeRepository = dateCodeRepository;
    }

    /**
     * 更新占用状态
     *
     * @param code 编码
     */
    public void updateIsUsed(String code) {
        // 根据编码查询
        DateCode dateCode = this.dateCodeRepository.findByCode(code);
        // 更新占用状态为1
        dateCode.setIsUsed(1);
        // The whole loaded entity is written back by its id with isUsed set to 1; if findByCode
        // returns null, the setIsUsed call above throws NullPointerException.
        this.dateCodeRepository.updateById(dateCode, dateCode.getId());
    }
}
