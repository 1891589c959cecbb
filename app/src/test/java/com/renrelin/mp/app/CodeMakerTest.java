/*
 * Integration tests that drive the code maker's APIs inside the started application, against its
 * real database and Redis. signIn and signOut both call clean, which deletes the rows of entity
 * m12-order, every segment whose code starts with "m12-", and the Redis rule hash and
 * serial-position key. Each test builds its request DTOs with the static helpers at the bottom of
 * the file and then checks the API results together with the raw rows and Redis entries. Segments
 * must exist before rules name them by code, and rules are created before they are enabled.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrelin.mp.bbc.code.maker.EntityPullTask;
import com.renrelin.mp.bbc.code.maker.api.CodeRuleApi;
import com.renrelin.mp.bbc.code.maker.api.DateCodeApi;
import com.renrelin.mp.bbc.code.maker.api.DateSerialCodeApi;
import com.renrelin.mp.bbc.code.maker.api.FixedCodeApi;
import com.renrelin.mp.bbc.code.maker.api.ReferenceCodeApi;
import com.renrelin.mp.bbc.code.maker.api.SerialCodeApi;
import com.renrelin.mp.bbc.code.maker.api.constant.CodeErrorCode;
import com.renrelin.mp.bbc.code.maker.api.constant.repository.CodeMakerRuleRepository;
import com.renrelin.mp.bbc.code.maker.api.dto.CodeRuleDto;
import com.renrelin.mp.bbc.code.maker.api.dto.EntityFieldMetaDto;
import com.renrelin.mp.bbc.code.maker.api.dto.EntityMetaDto;
import com.renrelin.mp.bbc.code.maker.api.dto.SerialCodeDto;
import com.renrelin.mp.bbc.code.maker.api.dto.SerialCodePositionDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.CodeRuleCreateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.CodeRuleQueryReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.DateCodeCreateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.DateSerialCodeCreateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.DateSerialCodeQueryReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.DateSerialCodeUpdateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.FixedCodeCreateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.ReferenceCodeCreateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.SerialCodeCreateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.CodeRuleListRespDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.DateSerialCodeDetailRespDto;
import com.renrelin.mp.bbc.code.maker.api.enums.CodeType;
import com.renrelin.mp.bbc.code.maker.api.enums.IncrTiming;
import com.renrelin.mp.bbc.code.maker.api.enums.TimeUnit;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bbc.code.maker.domain.service.CodeRuleService;
import com.renrelin.mp.bbc.code.maker.domain.service.ReferenceCodeService;
import com.renrelin.mp.bbc.code.maker.domain.service.query.CodeRuleQueryService;
import com.renrelin.mp.bbc.code.maker.feign.CodeMakerEntityDataFeignClient;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Code maker (012) called as a library in the started program: code rules of an entity field
 * cached in Redis once enabled, code segment definitions with unique code and name, serial
 * positions kept in Redis, the clean-up of rules whose entity field left the released metadata.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class CodeMakerTest {

    /**
     * Entity code used in every rule and in the Redis rule hash key "mp:code:rule:" + ENTITY,
     * which clean deletes.
     */
    private static final String ENTITY = "m12-order";
    /**
     * Redis string key whose value holds a serial position; clean deletes it so the first update
     * in serialPositionsOnlyMoveForward starts from no stored position and counts as one change.
     */
    private static final String POSITION_KEY = "mp:code:serial:m12-order:orderNo:test";

    @Autowired
    private CodeRuleApi codeRuleApi;
    @Autowired
    private FixedCodeApi fixedCodeApi;
    @Autowired
    private DateCodeApi dateCodeApi;
    @Autowired
    private SerialCodeApi serialCodeApi;
    @Autowired
    private ReferenceCodeApi referenceCodeApi;
    @Autowired
    private DateSerialCodeApi dateSerialCodeApi;
    @Autowired
    private CodeRuleQueryService codeRuleQueryService;
    @Autowired
    private CodeRuleService codeRuleService;
    @Autowired
    private ReferenceCodeService referenceCodeService;
    @Autowired
    private CodeMakerRuleRepository codeMakerRuleRepository;
    @Autowired
    private StringRedisTemplate redis;
    @Autowired
    private JdbcTemplate jdbc;

    @BeforeEach
    void signIn() {
        // Cleaning before each test as well removes rows left by an aborted run, which would
        // otherwise make the create calls fail with CODE_ALREADY_EXISTED.
        clean();
        // Tenant 1 matters: the fake client in the pull-task test answers only for tenant 1, and
        // that test sets the same tenant again before its assertions.
        ServiceContext.getContext().set("req.tenantId", "1");
        ServiceContext.getContext().set("req.userId", "1");
        ServiceContext.getContext().set("req.userName", "admin");
    }

    @AfterEach
    void signOut() {
        clean();
        // Dropping the context stops one test's tenant and user from carrying into the next.
        ServiceContext.removeContext();
    }

    private void clean() {
        jdbc.update("delete from bbc_code_rule where entity_code = ?", ENTITY);
        jdbc.update("delete from bbc_code_entity where entity_code = ?", ENTITY);
        // The table names come from this fixed list; the "m12-%" pattern covers every segment code
        // these tests create.
        for (String table : List.of("bbc_fixed_code", "bbc_date_code", "bbc_serial_code", "bbc_reference_code", "bbc_date_serial_code")) {
            jdbc.update("delete from " + table + " where code like ?", "m12-%");
        }
        redis.delete(List.of("mp:code:rule:" + ENTITY, POSITION_KEY));
    }

    @Test
    void enabledRulesOfAFieldAreCachedInRedis() {
        // Segments are created first because the rules below refer to them only by code.
        FixedCodeCreateReqDto fixed = named(new FixedCodeCreateReqDto(), "m12-fixed");
        fixed.setValue("PO");
        fixedCodeApi.create(fixed);
        DateCodeCreateReqDto date = named(new DateCodeCreateReqDto(), "m12-date");
        date.setPattern("yyyyMMdd");
        dateCodeApi.create(date);
        serialCodeApi.create(serial(named(new SerialCodeCreateReqDto(), "m12-serial")));
        ReferenceCodeCreateReqDto reference = named(new ReferenceCodeCreateReqDto(), "m12-ref");
        reference.setEntityCode(ENTITY);
        reference.setTargetFieldCode("customerNo");
        referenceCodeApi.create(reference);

        List<CodeRuleCreateReqDto> rules = List.of(rule(CodeType.FIXED, "m12-fixed", 1), rule(CodeType.DATE, "m12-date", 2),
                rule(CodeType.SERIAL, "m12-serial", 3), rule(CodeType.REFERENCE, "m12-ref", 4));
        codeRuleApi.createCodeRules(ENTITY, "orderNo", rules);
        // Rules that are created but not yet enabled are not returned by queryByEntityCode.
        assertThat(codeRuleApi.queryByEntityCode(ENTITY)).isEmpty();

        codeRuleApi.enableCodeRules(ENTITY, "orderNo");

        // Enabling writes one JSON value per entity field into the hash, keyed by the field code.
        String cached = (String) redis.opsForHash().get("mp:code:rule:" + ENTITY, "orderNo");
        CodeRuleDto rule = JSON.parseObject(cached, CodeRuleDto.class);
        assertThat(rule.getEntityFieldCode()).isEqualTo("orderNo");
        assertThat(rule.getCodes()).extracting(code -> code.getString("codeType"))
                .containsExactlyInAnyOrder("FIXED", "DATE", "SERIAL", "REFERENCE");
        // Each cached segment is a JSONObject that carries its own fields, so the fixed segment's
        // value "PO" can be read from the cached JSON.
        JSONObject fixedCode = rule.getCodes().stream().filter(code -> "FIXED".equals(code.getString("codeType"))).findFirst().orElseThrow();
        assertThat(fixedCode.getString("value")).isEqualTo("PO");
        assertThat(codeRuleApi.queryByEntityCode(ENTITY)).containsOnlyKeys("orderNo");
        // After enabling, the serial segment the rule uses is marked with is_used = 1.
        assertThat(jdbc.queryForObject("select is_used from bbc_serial_code where code = ?", Integer.class, "m12-serial")).isEqualTo(1);

        CodeRuleQueryReqDto query = new CodeRuleQueryReqDto();
        query.setEntityCode(ENTITY);
        // The names come from named(), which gives each segment the name "<code> name".
        assertThat(codeRuleApi.queryByPage(query).getDatas()).extracting(CodeRuleListRespDto::getCodeName)
                .containsExactlyInAnyOrder("m12-fixed name", "m12-date name", "m12-serial name", "m12-ref name");

        // Enabled rules can no longer be replaced.
        assertThatThrownBy(() -> codeRuleApi.createCodeRules(ENTITY, "orderNo", rules)).isInstanceOf(BaseException.class);
    }

    @Test
    void codeSegmentsKeepCodeAndNameUnique() {
        // The returned id is reused below for update, queryById and delete.
        Long id = dateSerialCodeApi.create(dateSerial("m12-ds", "m12 date serial"));

        // A duplicate code is checked even when the name is new, and it fails with the code-exists
        // error code.
        assertThatThrownBy(() -> dateSerialCodeApi.create(dateSerial("m12-ds", "m12 other")))
                .extracting(e -> ((BaseException) e).getCode()).isEqualTo(CodeErrorCode.CODE_ALREADY_EXISTED.getCode());
        // A new code with a name that is already taken fails with the name-exists error code.
        assertThatThrownBy(() -> dateSerialCodeApi.create(dateSerial("m12-ds2", "m12 date serial")))
                .extracting(e -> ((BaseException) e).getCode()).isEqualTo(CodeErrorCode.NAME_ALREADY_EXISTED.getCode());

        // The update keeps the row's own code "m12-ds"; the test expects this not to count as a
        // clash with itself.
        DateSerialCodeUpdateReqDto update = serial(new DateSerialCodeUpdateReqDto());
        update.setId(id);
        update.setCode("m12-ds");
        update.setName("m12 renamed");
        update.setPattern("yyMM");
        dateSerialCodeApi.update(update);

        DateSerialCodeDetailRespDto detail = dateSerialCodeApi.queryById(id);
        assertThat(detail.getName()).isEqualTo("m12 renamed");
        assertThat(detail.getPattern()).isEqualTo("yyMM");
        // The length is still the 4 set by serial().
        assertThat(detail.getLength()).isEqualTo(4);
        DateSerialCodeQueryReqDto query = new DateSerialCodeQueryReqDto();
        query.setCode("m12-ds");
        assertThat(dateSerialCodeApi.queryByPage(query).getDatas()).extracting(d -> d.getName()).containsExactly("m12 renamed");

        dateSerialCodeApi.delete(id);
        // After delete, queryById returns null rather than throwing.
        assertThat(dateSerialCodeApi.queryById(id)).isNull();
    }

    @Test
    void serialPositionsOnlyMoveForward() {
        // 100 is written while no position is stored, so one update is counted.
        assertThat(serialCodeApi.updateSerialCodePositions(List.of(position(100))).getUpdateCount()).isEqualTo(1);
        assertThat(serialCodeApi.getAllSerialCodePositions()).filteredOn(p -> POSITION_KEY.equals(p.getKey()))
                .extracting(SerialCodePositionDto::getPosition).containsExactly(100L);

        // 90 is below the stored 100 and is refused, so the count is zero and the stored value
        // stays 100.
        assertThat(serialCodeApi.updateSerialCodePositions(List.of(position(90))).getUpdateCount()).isZero();
        // Moving from 100 to 150 is accepted and reported in the form "key[<key>] from [100] to
        // [150]".
        assertThat(serialCodeApi.updateSerialCodePositions(List.of(position(150))).getDetails())
                .containsExactly("key[" + POSITION_KEY + "] from [100] to [150]");
        // The position is kept in Redis as a decimal string.
        assertThat(redis.opsForValue().get(POSITION_KEY)).isEqualTo("150");
    }

    @Test
    void pullTaskDropsRulesOfRemovedFieldsAndOfFieldsReferringToThem() {
        FixedCodeCreateReqDto fixed = named(new FixedCodeCreateReqDto(), "m12-fixed");
        fixed.setValue("PO");
        fixedCodeApi.create(fixed);
        ReferenceCodeCreateReqDto reference = named(new ReferenceCodeCreateReqDto(), "m12-ref");
        reference.setEntityCode(ENTITY);
        reference.setTargetFieldCode("customerNo");
        referenceCodeApi.create(reference);
        // All three fields get the fixed segment, and batchNo also gets m12-ref, whose target
        // field is customerNo.
        for (String field : List.of("orderNo", "customerNo", "batchNo")) {
            List<CodeRuleCreateReqDto> rules = "batchNo".equals(field)
                    ? List.of(rule(CodeType.FIXED, "m12-fixed", 1), rule(CodeType.REFERENCE, "m12-ref", 2))
                    : List.of(rule(CodeType.FIXED, "m12-fixed", 1));
            // rule() always sets orderNo as the field, so each rule is pointed at the current
            // field here.
            rules.forEach(rule -> rule.setEntityFieldCode(field));
            codeRuleApi.createCodeRules(ENTITY, field, rules);
            codeRuleApi.enableCodeRules(ENTITY, field);
        }

        // The released entity no longer has customerNo; batchNo refers to it through m12-ref.
        EntityMetaDto released = new EntityMetaDto();
        released.setCode(ENTITY);
        released.setEntityFields(List.of(field("orderNo"), field("batchNo")));
        // The fake client returns the released metadata only for ENTITY and tenant 1 and null
        // otherwise, and the lookup by register name returns an empty list.
        CodeMakerEntityDataFeignClient basicData = new CodeMakerEntityDataFeignClient() {
            @Override
            public ResponseResult<EntityMetaDto> loadReleaseEntityMetadataForTool(String code, Long tenantId) {
                return ResponseResult.successResult(ENTITY.equals(code) && tenantId == 1L ? released : null);
            }

            @Override
            public ResponseResult<List<EntityMetaDto>> loadReleaseEntityMetadataForToolByRegisterName(String registerName) {
                return ResponseResult.successResult(List.of());
            }
        };
        // run as on the task's own thread, with no request tenant: it does each tenant's work in that tenant
        ServiceContext.removeContext();
        // The task is built by hand with the fake client and the application's own services; the
        // assertions that follow rely on its work being done when startPullTask returns.
        new EntityPullTask(basicData, codeRuleQueryService, codeRuleService, referenceCodeService, codeMakerRuleRepository).startPullTask();

        ServiceContext.getContext().set("req.tenantId", "1");
        // orderNo is kept; customerNo is gone from the released fields, and batchNo is dropped
        // because its m12-ref segment targets customerNo.
        assertThat(codeRuleApi.queryByEntityCode(ENTITY)).containsOnlyKeys("orderNo");
        assertThat(redis.opsForHash().keys("mp:code:rule:" + ENTITY)).containsOnly("orderNo");
    }

    /**
     * Field metadata with only its code set, which is all the released entity needs here.
     */
    private static EntityFieldMetaDto field(String code) {
        EntityFieldMetaDto field = new EntityFieldMetaDto();
        field.setCode(code);
        return field;
    }

    /**
     * Sets code and name to "<value>" and "<value> name" on any segment DTO; the page query in the
     * first test expects these names.
     */
    private static <T extends com.renrelin.mp.bbc.code.maker.api.dto.CommonCodeDto> T named(T code, String value) {
        code.setCode(value);
        code.setName(value + " name");
        return code;
    }

    /**
     * Shared serial settings for the create, date-serial create and date-serial update DTOs; the
     * length 4 is what codeSegmentsKeepCodeAndNameUnique reads back.
     */
    private static <T extends SerialCodeDto> T serial(T serial) {
        serial.setLength(4);
        serial.setIncrement(1);
        serial.setInitial(1);
        serial.setIncrTiming(IncrTiming.SAVE);
        serial.setTimeNums(1);
        serial.setTimeUnit(TimeUnit.TIME);
        return serial;
    }

    /**
     * Date-serial request with pattern yyyyMM; the update test changes it to yyMM.
     */
    private static DateSerialCodeCreateReqDto dateSerial(String code, String name) {
        DateSerialCodeCreateReqDto dateSerial = serial(new DateSerialCodeCreateReqDto());
        dateSerial.setCode(code);
        dateSerial.setName(name);
        dateSerial.setPattern("yyyyMM");
        return dateSerial;
    }

    /**
     * Rule for field orderNo with entity version "1"; sort gives the segment's place, 1 to 4 in
     * the first test.
     */
    private static CodeRuleCreateReqDto rule(CodeType type, String code, int sort) {
        CodeRuleCreateReqDto rule = new CodeRuleCreateReqDto();
        rule.setEntityCode(ENTITY);
        rule.setEntityFieldCode("orderNo");
        rule.setCodeType(type);
        rule.setCode(code);
        rule.setSort(sort);
        rule.setEntityVersion("1");
        return rule;
    }

    /**
     * Position request for POSITION_KEY with the given value.
     */
    private static SerialCodePositionDto position(long value) {
        SerialCodePositionDto position = new SerialCodePositionDto();
        position.setKey(POSITION_KEY);
        position.setPosition(value);
        return position;
    }
}
