/*
 * Spring tests for a background import run by SampleAsyncImportHandler. After logging in, each
 * test clears the cached result, starts the import on an in-memory sheet and polls the handler's
 * result list until it finds a finished entry started after the test began. One test checks the
 * row counts and messages of a normal run and that the lock is free afterwards; the other holds
 * the lock first and expects a refused, zero-row result.
 */
package com.renrelin.mp.bc.poitest;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.renrelin.mp.bc.cache.CacheService;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.poi.importer.ImportResult;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * Background import: its progress and result are kept in Redis per user and handler; one import per
 * handler at a time.
 */
@SpringBootTest(classes = PoiTestConfig.class)
class AsyncImportTest {

    /**
     * Its leading 11 matches the second id passed to login in setUp.
     */
    private static final String RESULT_KEY = "11:c.r.m.b.p.SampleAsyncImportHandler";

    @Autowired
    private SampleAsyncImportHandler handler;
    @Autowired
    private CacheService cacheService;

    private Date start;

    @BeforeEach
    void setUp() {
        PoiTestSupport.login(7L, 11L, "alice");
        // Removes any result left by an earlier test, so only this run's entry can be published
        // under the key.
        cacheService.evict("ImportResult", RESULT_KEY);
        // Taken after the eviction; awaitResult ignores entries whose invokeTime is earlier than
        // this.
        start = new Date();
    }

    @AfterEach
    void tearDown() {
        ServiceContext.removeContext();
    }

    @Test
    void theResultOfABackgroundImportIsPublishedInRedis() {
        handler.asyncImportExcel(new ByteArrayInputStream(fruitSheet()));

        ImportResult result = awaitResult();
        assertThat(result.getSuccess()).isTrue();
        assertThat(result.getTotalRowCount()).isEqualTo(3);
        assertThat(result.getSuccessRowCount()).isEqualTo(2);
        assertThat(result.getFailRowCount()).isEqualTo(1);
        // The second data row, 梨 with no code, is the failure; row numbers here leave out the
        // header.
        assertThat(result.getFailRowNums()).containsExactly(2);
        assertThat(result.getFailRowMsgs()).containsExactly("编码为空");
        assertThat(cacheService.get("ImportResult", RESULT_KEY, String.class, PosType.REMOTE)).contains(result.getUid());
        // The import lock was given back.
        assertThat(handler.tryLock()).isTrue();
        handler.unLock();
    }

    @Test
    void aSecondImportWhileOneRunsIsRefused() {
        assertThat(handler.tryLock()).isTrue();
        // The lock is released in finally, so a failed assertion does not leave the next test
        // refused.
        try {
            handler.asyncImportExcel(new ByteArrayInputStream(fruitSheet()));

            ImportResult result = awaitResult();
            assertThat(result.getSuccess()).isFalse();
            assertThat(result.getFailMsg()).isEqualTo("当前有在运行的导入任务，请稍后重试");
            assertThat(result.getTotalRowCount()).isZero();
        } finally {
            handler.unLock();
        }
    }

    private ImportResult awaitResult() {
        await().atMost(Duration.ofSeconds(20)).until(() -> {
            List<ImportResult> results = handler.getResultCache();
            return !results.isEmpty() && Boolean.TRUE.equals(results.get(0).getFinishFlag())
                    && !results.get(0).getInvokeTime().before(start);
        });
        return handler.getResultCache().get(0);
    }

    private static byte[] fruitSheet() {
        return PoiTestSupport.sheet(Arrays.asList("名称", "编码"), Arrays.asList(
                Arrays.<Object>asList("苹果", "A1"),
                Arrays.<Object>asList("梨", null),
                Arrays.<Object>asList("桃", "C3")));
    }
}
