/*
 * Stores code rules in Redis as one hash per entity. The key comes from
 * CodeRuleCacheKey.getCodeRuleKey(entityCode), each hash field is an entity field code, and each
 * value is the rule written as JSON with fastjson. The template is fetched in
 * setApplicationContext, so the other methods work only after the context has called it.
 */
package com.renrelin.mp.bbc.code.maker.api.infra.redis;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bbc.code.maker.api.constant.CodeRuleCacheKey;
import com.renrelin.mp.bbc.code.maker.api.constant.repository.CodeMakerRuleRepository;
import com.renrelin.mp.bbc.code.maker.api.dto.CodeRuleDto;

import java.util.Collections;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.util.CollectionUtils;

public class RedisCodeMakerRuleRepository implements CodeMakerRuleRepository, ApplicationContextAware {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Set only by setApplicationContext and null until then.
     */
    private RedisTemplate<String, String> template;

    /**
     * 保存编码规则操作能力
     *
     * @param rule 编码规则
     */
    @Override
    public void saveCodeRule(CodeRuleDto rule) {
        // A put replaces any rule already stored for the same entity and field code.
        template.opsForHash().put(CodeRuleCacheKey.getCodeRuleKey(rule.getEntityCode()),
                rule.getEntityFieldCode(), JSON.toJSONString(rule));
    }

    @Override
    public CodeRuleDto findCodeRule(String entityCode, String entityFieldCode) {
        String rules = (String) template.opsForHash().get(CodeRuleCacheKey.getCodeRuleKey(entityCode), entityFieldCode);
        // A missing field and a blank stored string both give null, not an exception.
        if (StringUtils.isBlank(rules)) {
            return null;
        }
        return JSON.parseObject(rules, CodeRuleDto.class);
    }

    @Override
    public Map<String, CodeRuleDto> ruleEntry(String entityCode) {
        logger.info("从redis中加载实体:[{}]编码规则", entityCode);
        HashOperations<String, String, String> opsForHash = template.opsForHash();
        Map<String, String> entries = opsForHash.entries(CodeRuleCacheKey.getCodeRuleKey(entityCode));
        // An absent key reads as an empty hash, and the shared immutable empty map is returned.
        if (CollectionUtils.isEmpty(entries)) {
            return Collections.emptyMap();
        }
        // Each stored JSON value is parsed into a CodeRuleDto and keyed by its field code in a new
        // map.
        return entries.keySet().stream().collect(Collectors.toMap(Function.identity(), fieldCode -> JSON.parseObject(entries.get(fieldCode), CodeRuleDto.class)));
    }

    @Override
    public void deleteRules(String entityCode, String... entityFieldCode) {
        // Removes only the named fields from the entity's hash; rules for other fields stay.
        template.opsForHash().delete(CodeRuleCacheKey.getCodeRuleKey(entityCode), entityFieldCode);
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // The lookup is by type, so the context must hold a single StringRedisTemplate or a
        // primary one; its string serializers match the JSON strings written above.
        template = (RedisTemplate<String, String>) applicationContext.getBean(StringRedisTemplate.class);
    }
}
