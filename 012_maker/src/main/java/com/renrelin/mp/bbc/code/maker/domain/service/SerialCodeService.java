/*
 * Extends the generic CommonService for SerialCode rows with one operation that marks a serial
 * code as used, found by its code value.
 */
package com.renrelin.mp.bbc.code.maker.domain.service;

import com.renrelin.mp.bbc.code.maker.domain.entity.SerialCode;
import com.renrelin.mp.bbc.code.maker.domain.repository.SerialCodeRepository;
import com.renrelin.mp.bc.commom.code.domain.service.CommonService;

/**
 * 流水编码服务
 */
public class SerialCodeService extends CommonService<SerialCode, Long> {

    private final SerialCodeRepository serialCodeRepository;

    public SerialCodeService(SerialCodeRepository serialCodeRepository) {
        super(serialCodeRepository);
        this.serialCodeRepository = serialCodeRepository;
    }

    /**
     * 更新占用状态
     *
     * @param code 编码
     */
    public void updateIsUsed(String code) {
        // 根据编码查询
        SerialCode serialCode = this.serialCodeRepository.findByCode(code);
        // 更新占用状态为1
        serialCode.setIsUsed(1);
        // Writes the loaded row back by id with isUsed set to 1; if findByCode returns null,
        // setIsUsed throws NullPointerException and nothing is written.
        this.serialCodeRepository.updateById(serialCode, serialCode.getId());
    }
}
