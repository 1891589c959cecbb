/*
 * Spring tests for export through SampleExportService. exportData returns a log id at once; the
 * test polls the log until its status leaves EXPORTING, then checks the log fields, the xlsx kept
 * by the in-memory file service and the log page query. A failing run must end FAILED with no
 * result file, and a third test writes a list synchronously through EasyExcelExportBuilder, with
 * headers taken from @ExcelProperty.
 */
package com.renrelin.mp.bc.poitest;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.alibaba.excel.annotation.ExcelProperty;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.poi.exporter.EasyExcelExportBuilder;
import com.renrelin.mp.bc.poi.exporter.ExportStatus;
import com.renrelin.mp.bc.poi.exporter.domain.ExportLog;
import com.renrelin.mp.bc.poi.exporter.dto.ExportLogPageQueryReqDto;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Async export: the log row in bc_export_log follows the export, the file goes to the file service.
 */
@SpringBootTest(classes = PoiTestConfig.class)
class ExcelExportTest {

    @Autowired
    private SampleExportService exportService;
    @Autowired
    private MemoryFileMangerApi files;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @BeforeEach
    void setUp() {
        // Empties the log table so page totals count only this test's exports.
        jdbcTemplate.update("delete from bc_export_log");
        // Tenant 7 and user name alice are the values the log fields are later checked against.
        PoiTestSupport.login(7L, 11L, "alice");
    }

    @AfterEach
    void tearDown() {
        ServiceContext.removeContext();
    }

    @Test
    void exportWritesTheCallersRowsToAnXlsxAndLogsIt() {
        long id = exportService.exportData("");

        ExportLog log = awaitFinished(id);
        assertThat(log.getExportStatus()).isEqualTo(ExportStatus.SUCCESS);
        // processNum reaches 100 once the export ends, whether it succeeded or not.
        assertThat(log.getProcessNum()).isEqualTo(100);
        assertThat(log.getTotalNum()).isEqualTo(3);
        assertThat(log.getFinishTime()).isNotNull();
        assertThat(log.getSourceFileName()).isEqualTo("水果导出.xlsx");
        // The empty-string argument is stored in its JSON form, a quoted empty string.
        assertThat(log.getQueryParams()).isEqualTo("\"\"");
        assertThat(log.getTenantId()).isEqualTo(7L);
        assertThat(log.getCreatedUserName()).isEqualTo("alice");
        assertThat(log.getFileMetadataId()).isNotNull();

        List<Map<Integer, String>> rows = PoiTestSupport.read(files.content(log.getResultFileUrl()));
        // Four rows: the header plus the three fruits.
        assertThat(rows).hasSize(4);
        assertThat(rows.get(0).values()).containsExactly("名称", "数量", "创建时间");
        // Timestamps are written as text by the converter every export gets.
        assertThat(rows.get(1).values()).containsExactly("苹果", "3", "2026-01-02 03:04:05");
        assertThat(rows.get(3).values()).containsExactly("桃", "1", "2026-03-04 05:06:07");

        ExportLogPageQueryReqDto query = new ExportLogPageQueryReqDto();
        query.setEntityCode("test_fruit");
        query.setExportStatus(ExportStatus.SUCCESS);
        Page<ExportLog> page = exportService.pageQueryExportLogs(query);
        assertThat(page.getTotal()).isEqualTo(1);
        assertThat(page.getDatas()).extracting(ExportLog::getId).containsExactly(id);
    }

    @Test
    void aFailingExportIsLoggedAsFailed() {
        // Here the "FAIL" argument leads to a FAILED log with no result file.
        long id = exportService.exportData("FAIL");

        ExportLog log = awaitFinished(id);
        assertThat(log.getExportStatus()).isEqualTo(ExportStatus.FAILED);
        assertThat(log.getProcessNum()).isEqualTo(100);
        assertThat(log.getResultFileUrl()).isNull();

        ExportLogPageQueryReqDto query = new ExportLogPageQueryReqDto();
        query.setExportStatus(ExportStatus.SUCCESS);
        // With the table emptied in setUp, the failed log is the only one, so a SUCCESS filter
        // finds none.
        assertThat(exportService.pageQueryExportLogs(query).getTotal()).isZero();
    }

    @Test
    void exportByEntityWritesTheEntityList() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Synchronous: exportByEntity writes into the given stream, so the bytes can be read back
        // at once.
        EasyExcelExportBuilder.anEasyExcelExport().withExportName("水果.xlsx")
                .withEntityList(List.of(new Fruit("苹果", 3))).build().exportByEntity(out);

        List<Map<Integer, String>> rows = PoiTestSupport.read(out.toByteArray());
        assertThat(rows).hasSize(2);
        assertThat(rows.get(0).values()).containsExactly("名称", "数量");
        assertThat(rows.get(1).values()).containsExactly("苹果", "3");
    }

    public static class Fruit {
        @ExcelProperty("名称")
        private final String name;
        @ExcelProperty("数量")
        private final Integer amount;

        Fruit(String name, Integer amount) {
            this.name = name;
            this.amount = amount;
        }

        public String getName() {
            return name;
        }

        public Integer getAmount() {
            return amount;
        }
    }

    /**
     * Polls for up to 20 seconds; a status still EXPORTING after that fails the test.
     */
    private ExportLog awaitFinished(long id) {
        await().atMost(Duration.ofSeconds(20))
                .until(() -> exportService.getLog(id).getExportStatus() != ExportStatus.EXPORTING);
        return exportService.getLog(id);
    }
}
