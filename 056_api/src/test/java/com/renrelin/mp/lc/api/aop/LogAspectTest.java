/*
 * Runs the two log aspects against a real database through Spring AOP and checks the log records
 * they pass to LogApi. The context comes from Config: a Hikari data source, a JdbcTemplate, the
 * Service bean whose annotated methods are intercepted, and RecordingLogApi, which keeps every
 * record in a list instead of persisting it. The static JUnitUtils flag is forced off before any
 * test and reset afterwards. Each test starts with the row absent and the record list empty, so
 * the assertions count only the records produced by calls inside that test.
 */
package com.renrelin.mp.lc.api.aop;

import com.renrelin.mp.bc.auditlog.annotation.EnableAuditLog;
import com.renrelin.mp.bc.auditlog.annotation.EnableLoginLog;
import com.renrelin.mp.bc.auditlog.aop.LoginLogChecker;
import com.renrelin.mp.bc.auditlog.autoconfigure.LogLocalAutoConfiguration;
import com.renrelin.mp.bc.auditlog.enums.LogTypeEnum;
import com.renrelin.mp.bc.common.utils.JUnitUtils;
import com.renrelin.mp.lc.api.autoconfigure.LogAspectAutoConfiguration;
import com.renrelin.mp.lc.api.log.LogApi;
import com.renrelin.mp.lc.api.log.dto.req.LogChangeDetailReqDto;
import com.renrelin.mp.lc.api.log.dto.req.LogReqDto;
import com.zaxxer.hikari.HikariDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.aspectj.lang.ProceedingJoinPoint;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.aop.AopAutoConfiguration;
import org.springframework.boot.autoconfigure.context.PropertyPlaceholderAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.ReflectionTestUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The log aspects around annotated methods, with the audit data-source proxy on MariaDB
 * (localhost:3306, database mp, user mp/mp). LogApi records what it receives.
 */
@SpringBootTest(classes = LogAspectTest.Config.class, properties = "audit.paths=com.renrelin.mp.lc.api.aop")
class LogAspectTest {

    /**
     * Fixed primary key shared by both Service calls in the audit test; the update finds the row
     * only because it uses the same id the insert wrote.
     */
    private static final long ID = 4242L;

    @Autowired
    private Service service;

    @Autowired
    private RecordingLogApi logApi;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @BeforeAll
    static void notUnderTest() {
        // The aspects and the proxy skip their work under JUnit; this run checks that work.
        ReflectionTestUtils.setField(JUnitUtils.class, "isRunningTest", false);
    }

    @AfterAll
    static void underTestAgain() {
        // Puts null back into the static field that notUnderTest forced to false; because the
        // field is static, the forced value would otherwise stay in place for other test classes
        // run in the same JVM.
        ReflectionTestUtils.setField(JUnitUtils.class, "isRunningTest", null);
    }

    @BeforeEach
    void table() {
        // Creates the table only when it is missing; its columns are the ones AuditTestItem marks
        // for auditing, plus the id key.
        jdbcTemplate.execute("CREATE TABLE IF NOT EXISTS audit_test_item (id BIGINT PRIMARY KEY, name VARCHAR(64), status INT)");
        // Removing the row makes the INSERT in create repeatable across runs, since a leftover row
        // with this id would break the primary key.
        jdbcTemplate.update("DELETE FROM audit_test_item WHERE id = ?", ID);
        // Records left from an earlier test would break the size checks below.
        logApi.saved.clear();
    }

    @Test
    void auditLogCarriesCapturedInsertAndUpdate() {
        // The content pattern is expected to come out with n1 in place of {name}, as asserted
        // below.
        service.create(ID, "n1");
        assertEquals(1, logApi.saved.size());
        LogReqDto insert = logApi.saved.get(0);
        assertEquals("INSERT", insert.getType());
        assertEquals("INSERT", insert.getSqlType());
        assertEquals("audit_test_item", insert.getTableName());
        assertEquals(String.valueOf(ID), insert.getEntityId());
        assertEquals("新增n1", insert.getContent());
        // For an insert every audited column appears as a change detail with its new value as a
        // string, so the integer status 1 is compared as "1".
        assertEquals(Map.of("name", "n1", "status", "1"), newValues(insert));

        // Clearing here makes the following size check count only the update's record.
        logApi.saved.clear();
        service.rename(ID, "n2");
        assertEquals(1, logApi.saved.size());
        LogReqDto update = logApi.saved.get(0);
        assertEquals("UPDATE", update.getSqlType());
        // Only the changed column is a change detail.
        assertEquals(1, update.getLogChangeDetailReqDtos().size());
        LogChangeDetailReqDto detail = update.getLogChangeDetailReqDtos().get(0);
        assertEquals("name", detail.getKeyName());
        assertEquals("n1", detail.getOldValue());
        assertEquals("n2", detail.getNewValue());
    }

    @Test
    void loginLogIsSavedUnlessTheCheckerDeclines() {
        // SuccessChecker sees the returned true and allows the record.
        service.login(true);
        assertEquals(1, logApi.saved.size());
        assertEquals("LOGIN", logApi.saved.get(0).getType());
        assertEquals("登录系统", logApi.saved.get(0).getContent());

        // The checker sees false and declines; the list is not cleared between the two calls, so a
        // count still at 1 shows that no second record was added.
        service.login(false);
        assertEquals(1, logApi.saved.size());
    }

    /**
     * Maps column name to new value from the change details; Collectors.toMap throws if two
     * details share a column name or a new value is null, so such a case fails the test.
     */
    private static Map<String, String> newValues(LogReqDto dto) {
        assertTrue(dto.getLogChangeDetailReqDtos() != null);
        return dto.getLogChangeDetailReqDtos().stream()
                .collect(Collectors.toMap(LogChangeDetailReqDto::getKeyName, LogChangeDetailReqDto::getNewValue));
    }

    public static class Service {
        private final JdbcTemplate jdbcTemplate;

        public Service(JdbcTemplate jdbcTemplate) {
            this.jdbcTemplate = jdbcTemplate;
        }

        @EnableAuditLog(type = LogTypeEnum.INSERT, content = "新增{name}")
        public void create(long id, String name) {
            jdbcTemplate.update("INSERT INTO audit_test_item (id, name, status) VALUES (?, ?, ?)", id, name, 1);
        }

        @EnableAuditLog(type = LogTypeEnum.UPDATE, content = "修改")
        public void rename(long id, String name) {
            // status is written again with its current value 1, so the update writes two columns
            // but only name actually changes.
            jdbcTemplate.update("UPDATE audit_test_item SET name = ?, status = 1 WHERE id = ?", name, id);
        }

        @EnableLoginLog(content = "登录系统", loginLogChecker = SuccessChecker.class)
        public boolean login(boolean success) {
            return success;
        }
    }

    /**
     * Referenced by class from the login annotation; needLog receives the intercepted method's
     * return value.
     */
    public static class SuccessChecker implements LoginLogChecker {
        @Override
        public boolean needLog(ProceedingJoinPoint joinPoint, Object result) {
            // Boolean.TRUE.equals returns false for null or a non-Boolean result, so only a
            // returned true produces a log.
            return Boolean.TRUE.equals(result);
        }
    }

    /**
     * Both save paths append to the same list, so the tests count records whichever path the
     * aspects use.
     */
    static class RecordingLogApi implements LogApi {
        final List<LogReqDto> saved = new ArrayList<>();

        @Override
        public void save(LogReqDto logReqDto) {
            saved.add(logReqDto);
        }

        @Override
        public void batchSave(List<LogReqDto> logReqDtos) {
            saved.addAll(logReqDtos);
        }
    }

    /**
     * Only the listed auto-configurations are imported, so the context has AOP, the two log
     * configurations and placeholder resolution and nothing else from Spring Boot's defaults.
     */
    @Configuration
    @ImportAutoConfiguration({PropertyPlaceholderAutoConfiguration.class, AopAutoConfiguration.class, LogLocalAutoConfiguration.class, LogAspectAutoConfiguration.class})
    static class Config {
        @Bean
        DataSource dataSource() {
            HikariDataSource dataSource = new HikariDataSource();
            dataSource.setJdbcUrl("jdbc:mariadb://localhost:3306/mp");
            dataSource.setUsername("mp");
            dataSource.setPassword("mp");
            return dataSource;
        }

        @Bean
        JdbcTemplate jdbcTemplate(DataSource dataSource) {
            return new JdbcTemplate(dataSource);
        }

        // Declared as a bean so that calls through the injected reference pass through the
        // aspects; a Service created with new would not be intercepted.
        @Bean
        Service service(JdbcTemplate jdbcTemplate) {
            return new Service(jdbcTemplate);
        }

        @Bean
        RecordingLogApi logApi() {
            return new RecordingLogApi();
        }
    }
}
