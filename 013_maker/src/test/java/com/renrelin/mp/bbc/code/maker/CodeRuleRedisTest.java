/*
 * Integration tests for the rule repository against Redis. Rules are saved as ordered lists of
 * JSON codes, one per entity and field; they are read back per field or for a whole entity and
 * deleted by field. The Redis hash for the test entity is deleted before and after every test, so
 * stored rules never carry over between tests. The helpers build rules from fixed and serial code
 * DTOs, turning each into a JSONObject, the form in which a rule holds its codes.
 */
package com.renrelin.mp.bbc.code.maker;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrelin.mp.bbc.code.maker.api.constant.CodeRuleCacheKey;
import com.renrelin.mp.bbc.code.maker.api.constant.repository.CodeMakerRuleRepository;
import com.renrelin.mp.bbc.code.maker.api.dto.CodeRuleDto;
import com.renrelin.mp.bbc.code.maker.api.dto.FixedCodeDto;
import com.renrelin.mp.bbc.code.maker.api.dto.SerialCodeDto;
import com.renrelin.mp.bbc.code.maker.api.enums.CodeType;
import com.renrelin.mp.bbc.code.maker.api.enums.IncrTiming;
import com.renrelin.mp.bbc.code.maker.api.enums.ResetTimeUnit;
import com.renrelin.mp.bbc.code.maker.api.enums.TimeUnit;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * Code rules kept in Redis (one hash per entity code) as the code-maker client reads them, and the
 * reset period of a serial code taken from a stored rule.
 */
class CodeRuleRedisTest extends CodeMakerContextTest {

    /**
     * Entity code shared by every rule here. It also selects the Redis key that is wiped around
     * each test.
     */
    private static final String ENTITY = "code-test-order";

    @Autowired
    private CodeMakerRuleRepository ruleRepository;
    @Autowired
    private StringRedisTemplate redis;

    /**
     * Runs both before and after each test, removing the whole hash at the key CodeRuleCacheKey
     * builds for ENTITY.
     */
    @BeforeEach
    @AfterEach
    void clean() {
        redis.delete(CodeRuleCacheKey.getCodeRuleKey(ENTITY));
    }

    @Test
    void storesReadsAndDeletesRulesPerEntityField() {
        ruleRepository.saveCodeRule(rule("orderNo", fixed("PO"), serial(ResetTimeUnit.DAY, 1)));
        ruleRepository.saveCodeRule(rule("batchNo", fixed("B")));

        Map<String, CodeRuleDto> rules = ruleRepository.ruleEntry(ENTITY);
        // Two saves for different fields of one entity leave two entries, keyed by field code.
        assertThat(rules).containsOnlyKeys("orderNo", "batchNo");
        // Codes keep the order they were given to rule(): the fixed code first, then the serial
        // one. Each codeType reads back as the enum name.
        assertThat(rules.get("orderNo").getCodes()).extracting(c -> c.getString("codeType"))
                .containsExactly("FIXED", "SERIAL");
        // Checks the raw layout: the key is mp:code:rule: plus the entity code, with one hash
        // field per saved rule.
        assertThat(redis.opsForHash().keys("mp:code:rule:" + ENTITY)).hasSize(2);

        // Deleting one field leaves the other field's rule intact. An entity with nothing stored
        // reads as an empty map rather than null.
        ruleRepository.deleteRules(ENTITY, "orderNo");
        assertThat(ruleRepository.findCodeRule(ENTITY, "orderNo")).isNull();
        assertThat(ruleRepository.findCodeRule(ENTITY, "batchNo").getCodes().get(0).getString("value")).isEqualTo("B");
        assertThat(ruleRepository.ruleEntry("code-test-none")).isEmpty();
    }

    @Test
    void serialCodeOfStoredRuleResetsAtThePeriodEnd() {
        // The rule resets every 2 days.
        ruleRepository.saveCodeRule(rule("orderNo", serial(ResetTimeUnit.DAY, 2)));

        JSONObject stored = ruleRepository.findCodeRule(ENTITY, "orderNo").getCodes().get(0);
        SerialCodeDto serial = stored.toJavaObject(SerialCodeDto.class);
        // The reset count and unit used here come from the JSON-restored DTO, so this also checks
        // that both survive the storage round trip.
        Date expireAt = serial.expireAt(serial.getResetTimeNums(), serial.getResetTimeUnit());

        assertThat(serial.getCodeType()).isEqualTo(CodeType.SERIAL);
        // With unit DAY and count 2, the period ends at local midnight two days ahead. A rule
        // stored today expires at the start of the day after tomorrow in the system time zone.
        assertThat(expireAt).isEqualTo(Date.from(LocalDate.now().plusDays(2).atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    private static CodeRuleDto rule(String field, Object... codes) {
        CodeRuleDto rule = new CodeRuleDto();
        rule.setEntityCode(ENTITY);
        rule.setEntityFieldCode(field);
        // Each code DTO is serialised and parsed back into a JSONObject, the form CodeRuleDto
        // keeps its codes in. List.of rejects a null code.
        rule.setCodes(List.of(codes).stream().map(c -> JSON.parseObject(JSON.toJSONString(c))).toList());
        return rule;
    }

    private static FixedCodeDto fixed(String value) {
        FixedCodeDto fixed = new FixedCodeDto();
        fixed.setCode("fixed-" + value);
        fixed.setName("fixed " + value);
        fixed.setValue(value);
        return fixed;
    }

    /**
     * Serial code of length 4 that starts at 1, steps by 1 and uses increment timing SAVE. Only
     * the reset unit and the reset count vary between tests.
     */
    private static SerialCodeDto serial(ResetTimeUnit unit, int every) {
        SerialCodeDto serial = new SerialCodeDto();
        serial.setCode("serial-4");
        serial.setName("serial of 4");
        serial.setLength(4);
        serial.setIncrement(1);
        serial.setInitial(1);
        serial.setIncrTiming(IncrTiming.SAVE);
        serial.setTimeNums(1);
        serial.setTimeUnit(TimeUnit.TIME);
        serial.setResetTimeUnit(unit);
        serial.setResetTimeNums(every);
        return serial;
    }
}
