/*
 * Produces reference code values for a generate request, either locally or by forwarding the
 * request to another service. build forwards it over a Feign client when the DTO names a
 * referenced service other than this application's spring.application.name. Otherwise build asks
 * the injected generators in list order and uses the first one that supports the request. Feign
 * clients are built from the application context and cached by service name, so
 * setApplicationContext must run before the first remote call.
 */
package com.renrelin.mp.bbc.code.maker.generate;

import com.renrelin.mp.bbc.code.maker.api.constant.CodeErrorCode;
import com.renrelin.mp.bbc.code.maker.api.dto.ReferenceCodeDto;
import com.renrelin.mp.bbc.code.maker.api.dto.ReferenceCodeGenerateDto;
import com.renrelin.mp.bc.common.api.exception.BaseException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.openfeign.FeignClientBuilder;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ReferenceCodeFactory implements ApplicationContextAware {

    /**
     * Empty when the property is missing; in that case any non-blank referenced service name
     * counts as remote.
     */
    @Value("${spring.application.name:}")
    private String serviceName;

    private final List<ReferenceCodeGenerator> generators;
    private FeignClientBuilder feignClientBuilder;

    /**
     * Remote clients keyed by service name, one entry for each distinct service reached.
     */
    private final Map<String, ReferenceCodeGenerateFeignClient> cacheMap = new ConcurrentHashMap<>(16);

    public ReferenceCodeFactory(List<ReferenceCodeGenerator> generators) {
        this.generators = generators;
    }

    public List<ReferenceCodeValue> build(ReferenceCodeGenerateDto generateDto) {
        ReferenceCodeDto referenceCodeDto = generateDto.getReferenceCodeDto();

        // 如果设置了生成编码第三方调用则进行第三方调用
        if (StringUtils.isNotBlank(referenceCodeDto.getReferencedServiceName()) && !StringUtils.equals(serviceName, referenceCodeDto.getReferencedServiceName())) {
            ReferenceCodeGenerateFeignClient feignClient = getClient(referenceCodeDto.getReferencedServiceName());
            // Only the data part of the remote result is returned; the wrapper is dropped here.
            return feignClient.generate(generateDto).getData();
        }

        // The first generator whose supported() returns true wins; order() is not consulted here.
        ReferenceCodeGenerator referenceCodeGenerator = generators.stream().filter(generator -> generator.supported(generateDto)).findFirst().orElse(null);
        if (null == referenceCodeGenerator) {
            // When no generator supports the request, an error carrying the reference code is
            // raised rather than an empty list returned.
            throw new BaseException(CodeErrorCode.REFERENCE_CODE_GENERATOR_NOT_FOUND, referenceCodeDto.getCode());
        }
        return referenceCodeGenerator.generate(generateDto);
    }


    public ReferenceCodeGenerateFeignClient getClient(String serviceName) {
        // Blank names are rejected before the cache is touched.
        if (StringUtils.isBlank(serviceName)) {
            throw new IllegalArgumentException("serviceName must not blank");
        }
        if (cacheMap.containsKey(serviceName)) {
            return cacheMap.get(serviceName);
        }
        ReferenceCodeGenerateFeignClient feignClient = buildClient(serviceName);
        cacheMap.put(serviceName, feignClient);
        return feignClient;
    }

    private ReferenceCodeGenerateFeignClient buildClient(String serviceName) {
        // The client targets the named service at the same base path this module's controller
        // serves, so the remote side must expose that controller.
        return feignClientBuilder.forType(ReferenceCodeGenerateFeignClient.class, serviceName)
                .path(ReferenceCodeGenerateFeignClient.URL_PATH)
                .build();
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // The builder is made once from the context, and buildClient depends on it.
        this.feignClientBuilder = new FeignClientBuilder(applicationContext);
    }
}
