/*
 * Extends the generic CommonService for FixedCode rows with a single operation that marks a fixed
 * code as used, found by its code value.
 */
package com.renrelin.mp.bbc.code.maker.domain.service;

import com.renrelin.mp.bbc.code.maker.domain.entity.FixedCode;
import com.renrelin.mp.bbc.code.maker.domain.repository.FixedCodeRepository;
import com.renrelin.mp.bc.commom.code.domain.service.CommonService;

/**
 * 固定编码服务
 */
public class FixedCodeService extends CommonService<FixedCode, Long> {

    private final FixedCodeRepository fixedCodeRepository;

    public FixedCodeService(FixedCodeRepository fixedCodeRepository) {
        super(fixedCodeRepository);
        this.fixedCodeRepository = fixedCodeRepository;
    }

    /**
     * 更新占用状态
     *
     * @param code 编码
     */
    public void updateIsUsed(String code) {
        // 根据编码查询
        FixedCode fixedCode = this.fixedCodeRepository.findByCode(code);
        // 更新占用状态为1
        fixedCode.setIsUsed(1);
        // Saves the loaded row back by id with isUsed now 1; should findByCode return null,
        // setIsUsed throws NullPointerException before any write.
        this.fixedCodeRepository.updateById(fixedCode, fixedCode.getId());
    }
}
