/*
 * Declares the translation API for system error codes, prompts and permission terms, with a
 * default method that loads translations into a shared Redis hash. That method fetches the records
 * for the given domains, groups them by code, and writes one hash field per code and language
 * pair. RedisSystemInfoI18nRepository later reads these fields back.
 */
package com.renrelin.mp.bbc.i18n.api;

import com.renrelin.mp.bbc.i18n.api.dto.req.SystemInfoI18nCreateReqDto;
import com.renrelin.mp.bbc.i18n.api.dto.req.SystemInfoI18nQueryReqDto;
import com.renrelin.mp.bbc.i18n.api.dto.resp.SystemInfoI18nRespDto;
import com.renrelin.mp.bbc.i18n.infra.repository.redis.RedisSystemInfoI18nRepository;
import com.renrelin.mp.bc.common.api.Page;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * 描述：系统异常码、系统提示信息、权限操作码、权限操作名称等公共专有名词数据国际化翻译Api
 **/
public interface ISystemInfoI18nApi {

    void batchCreate(List<SystemInfoI18nCreateReqDto> reqDtoList);

    Page<SystemInfoI18nRespDto> page(SystemInfoI18nQueryReqDto queryReqDto);

    List<SystemInfoI18nRespDto> listByDomains(List<String> domains);

    List<SystemInfoI18nRespDto> detail(String id);

    String getSystemInfoValue(String key);

    /**
     * Does nothing when no records come back. Otherwise it calls putAll once per code, and each
     * field is named code plus lang: code "10050001" with lang "en" becomes field "10050001en".
     */
    default void initSystemI18n2Local(StringRedisTemplate stringRedisTemplate,List<String> domains) {
        List<SystemInfoI18nRespDto> systemInfoI18nList = listByDomains(domains);
        if (!systemInfoI18nList.isEmpty()) {
            Map<String, List<SystemInfoI18nRespDto>> systemInfoI18nMap = systemInfoI18nList
                    .stream().collect(Collectors.groupingBy(SystemInfoI18nRespDto::getCode));
            systemInfoI18nMap.forEach((key, list) -> {
                // Collectors.toMap throws IllegalStateException if one code has two records with
                // the same lang.
                Map<String, String> langValueMap = list.stream()
                        .collect(Collectors.toMap(SystemInfoI18nRespDto::getLang, SystemInfoI18nRespDto::getValue));
                Map<String, String> cacheMap = new HashMap<>(128);
                langValueMap.forEach((lang, value) -> cacheMap.put(key + lang, value));
                stringRedisTemplate.opsForHash().putAll(RedisSystemInfoI18nRepository.CACHE_KEY, cacheMap);
            });
        }
    }

}
