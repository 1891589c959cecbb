/*
 * Extends the generic CommonService for ReferenceCode rows with two operations. One marks a
 * reference code as used after finding it by code. The other lists the reference codes of an
 * entity whose target field code is in a given list.
 */
package com.renrelin.mp.bbc.code.maker.domain.service;

import com.renrelin.mp.bbc.code.maker.domain.entity.ReferenceCode;
import com.renrelin.mp.bbc.code.maker.domain.repository.ReferenceCodeRepository;
import com.renrelin.mp.bc.commom.code.domain.service.CommonService;

import java.util.List;

/**
 * 关联编码服务
 */
public class ReferenceCodeService extends CommonService<ReferenceCode, Long> {

    private final ReferenceCodeRepository referenceCodeRepository;

    public ReferenceCodeService(ReferenceCodeRepository referenceCodeRepository) {
        super(referenceCodeRepository);
        this.referenceCodeRepository = referenceCodeRepository;
    }

    /**
     * 更新占用状态
     *
     * @param code 编码
     */
    public void updateIsUsed(String code) {
        // 根据编码查询
        ReferenceCode referenceCode = this.referenceCodeRepository.findByCode(code);
        // 更新占用状态为1
        referenceCode.setIsUsed(1);
        // Writes the row back by id with isUsed set to 1; a null from findByCode makes setIsUsed
        // throw NullPointerException first.
        this.referenceCodeRepository.updateById(referenceCode, referenceCode.getId());
    }

    /**
     * 查询关联编码集合
     *
     * @param entityCode        表单实体编码
     * @param targetFieldCodes  目标字段编码集合
     * @return                  关联编码集合
     */
    public List<ReferenceCode> queryByTargetFieldCodes(String entityCode, List<String> targetFieldCodes) {
        // The list goes straight to the repository with no empty-list guard, so what an empty or
        // null list returns depends on findByEntityCodeAndTargetFieldCodeIn.
        return this.referenceCodeRepository.findByEntityCodeAndTargetFieldCodeIn(entityCode, targetFieldCodes);
    }
}
