/*
 * Spring tests for synchronous import through SampleImportService. A sheet is built in memory and
 * importData returns the log id once the import has run; the test then checks the log's status and
 * counts, which rows the service saved, and the result file fetched from the in-memory file
 * service. A mix of good and bad rows gives PART_SUCCESS, and a sheet with no good row gives
 * FAILED.
 */
package com.renrelin.mp.bc.poitest;

import static org.assertj.core.api.Assertions.assertThat;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.poi.importer.ImportStatus;
import com.renrelin.mp.bc.poi.importer.domain.ImportLog;
import com.renrelin.mp.bc.poi.importer.dto.ImportLogPageQueryReqDto;
import com.renrelin.mp.file.api.filemanager.dto.MockMultipartFile;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Import through AbstractImportApplicationService: rows checked, counts and status in bc_import_log,
 * bad rows reported in the result file written into the result template.
 */
@SpringBootTest(classes = PoiTestConfig.class)
class ExcelImportTest {

    @Autowired
    private SampleImportService importService;
    @Autowired
    private MemoryFileMangerApi files;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @BeforeEach
    void setUp() {
        jdbcTemplate.update("delete from bc_import_log");
        // saved collects the rows the service stored; clearing it keeps rows from earlier tests
        // out of the check.
        importService.saved.clear();
        PoiTestSupport.login(7L, 11L, "alice");
    }

    @AfterEach
    void tearDown() {
        ServiceContext.removeContext();
    }

    @Test
    void importChecksEachRowAndReportsBadRowsInTheResultFile() throws Exception {
        // Row 2 lacks a name and row 3 has "x" as its quantity, so only A1 and D4 pass.
        byte[] input = PoiTestSupport.sheet(Arrays.asList("名称", "编码", "数量"), Arrays.asList(
                Arrays.<Object>asList("苹果", "A1", 3),
                Arrays.<Object>asList(null, "B2", 5),
                Arrays.<Object>asList("梨", "C3", "x"),
                Arrays.<Object>asList("桃", "D4", 1)));

        long id = importService.importData(new MockMultipartFile("file", "fruit.xlsx",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", new ByteArrayInputStream(input)));

        // Read straight away with no polling, because importData finishes the import before
        // returning.
        ImportLog log = importService.getLog(id);
        assertThat(log.getImportStatus()).isEqualTo(ImportStatus.PART_SUCCESS);
        assertThat(log.getTotalNum()).isEqualTo(4);
        assertThat(log.getImportNum()).isEqualTo(2);
        assertThat(log.getFailedNum()).isEqualTo(2);
        assertThat(importService.saved).extracting(SampleImportDto::getCode).containsExactly("A1", "D4");

        List<Map<Integer, String>> result = PoiTestSupport.read(files.content(log.getResultFileUrl()));
        // The result file repeats the input header and adds 错误信息 as a fourth column.
        assertThat(result.get(0).values()).containsExactly("名称", "编码", "数量", "错误信息");
        // All four data rows come back, good ones included, so the result has the header plus 4
        // rows.
        assertThat(result).hasSize(5);
        // A good row leaves the error column empty.
        assertThat(result.get(1).get(3)).isNullOrEmpty();
        assertThat(result.get(2).get(1)).isEqualTo("B2");
        assertThat(result.get(2).get(3)).isEqualTo("[名称]不能为空值;");
        // Messages end in a semicolon; the empty-name message wraps its header in brackets, the
        // number message does not.
        assertThat(result.get(3).get(3)).isEqualTo("数量不是数字;");

        ImportLogPageQueryReqDto query = new ImportLogPageQueryReqDto();
        query.setImportStatus(ImportStatus.PART_SUCCESS);
        assertThat(importService.pageQueryImportLogs(query).getDatas()).extracting(ImportLog::getId).containsExactly(id);
    }

    @Test
    void anImportWithoutOneGoodRowFails() throws Exception {
        // One row missing its code means no row succeeds, so the whole import is FAILED rather
        // than PART_SUCCESS.
        byte[] input = PoiTestSupport.sheet(Arrays.asList("名称", "编码", "数量"), Arrays.asList(
                Arrays.<Object>asList("苹果", null, 3)));

        long id = importService.importData(new MockMultipartFile("file", "fruit.xlsx",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", new ByteArrayInputStream(input)));

        ImportLog log = importService.getLog(id);
        assertThat(log.getImportStatus()).isEqualTo(ImportStatus.FAILED);
        assertThat(log.getFailedNum()).isEqualTo(1);
        assertThat(PoiTestSupport.read(files.content(log.getResultFileUrl())).get(1).get(3)).isEqualTo("[编码]不能为空值;");
    }
}
