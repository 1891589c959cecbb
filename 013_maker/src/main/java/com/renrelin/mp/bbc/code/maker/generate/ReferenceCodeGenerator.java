package com.renrelin.mp.bbc.code.maker.generate;

import com.renrelin.mp.bbc.code.maker.api.dto.ReferenceCodeGenerateDto;

import java.util.List;

/**
 * Implementations registered as beans are gathered into ReferenceCodeFactory.
 */
public interface ReferenceCodeGenerator {

    /**
     * 是否支持将要生成的代号
     * @param generateDto 编码生成必要信息
     * @return true-支持
     */
    Boolean supported(ReferenceCodeGenerateDto generateDto);

    /**
     * 生成动态代号
     * @param generateDto 动态代号生成必要信息
     * @return 生成的动态代号集合
     */
    List<ReferenceCodeValue> generate(ReferenceCodeGenerateDto generateDto);

    default int order() {
        return 0;
    }
}
