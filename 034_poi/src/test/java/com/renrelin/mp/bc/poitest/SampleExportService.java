/*
 * Filters a fixed three-row fruit table by a name prefix and writes the matches as a one-sheet
 * xlsx. It then uploads the file through the file service and records the stored file's URL, its
 * id and the row count on the export log. A query of FAIL throws before any file is written, which
 * leaves the log untouched.
 */
package com.renrelin.mp.bc.poitest;

import com.renrelin.mp.bc.poi.exporter.EasyExcelExportBuilder;
import com.renrelin.mp.bc.poi.exporter.domain.ExportLog;
import com.renrelin.mp.bc.poi.exporter.repository.ExportLogRepository;
import com.renrelin.mp.bc.poi.exporter.service.AbstractExportApplicationService;
import com.renrelin.mp.file.api.filemanager.FileMangerApi;
import com.renrelin.mp.file.api.filemanager.dto.MockMultipartFile;
import com.renrelin.mp.file.api.filemanager.dto.UploadDto;
import com.renrelin.mp.file.api.filemanager.vo.FileMetadataVo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;

/**
 * A caller's export: the rows of its query go into an xlsx that is stored through the file service.
 */
public class SampleExportService extends AbstractExportApplicationService<String> {

    /**
     * Column titles in the same order as the cells of every ROWS entry: name, quantity, creation
     * time.
     */
    static final String[] HEADERS = {"名称", "数量", "创建时间"};
    static final List<List<Object>> ROWS = List.of(
            Arrays.<Object>asList("苹果", 3, Timestamp.valueOf("2026-01-02 03:04:05")),
            Arrays.<Object>asList("梨", 7, Timestamp.valueOf("2026-02-03 04:05:06")),
            Arrays.<Object>asList("桃", 1, Timestamp.valueOf("2026-03-04 05:06:07")));

    private final FileMangerApi fileMangerApi;

    public SampleExportService(ExportLogRepository exportLogRepository, Executor executor, FileMangerApi fileMangerApi) {
        super(exportLogRepository, executor, fileMangerApi);
        this.fileMangerApi = fileMangerApi;
    }

    /**
     * The query is a name prefix; "FAIL" makes the query itself fail.
     */
    @Override
    public void exportExcel(ExportLog log, String prefix) {
        // Checked first, so a failing query uploads nothing.
        if ("FAIL".equals(prefix)) {
            throw new IllegalStateException("query failed");
        }
        // An empty prefix keeps all three rows. A prefix that matches no name gives zero rows, so
        // the file holds only the header and the total is 0. A null prefix makes startsWith throw
        // NullPointerException.
        List<List<Object>> rows = ROWS.stream().filter(r -> ((String) r.get(0)).startsWith(prefix)).collect(Collectors.toList());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        EasyExcelExportBuilder.anEasyExcelExport()
                .withSheetName("水果")
                .withHeaderRowNames(HEADERS)
                .withDataList(rows)
                .withExportName(getExportResultFileName())
                .build()
                .export(out);
        UploadDto uploadDto = new UploadDto();
        // The business type tags the upload, and MemoryFileMangerApi copies it onto the metadata
        // it returns.
        uploadDto.setBusinessType(getBusinessType());
        uploadDto.setDisplayName(getExportResultFileName());
        try {
            // One file name serves as the export name, the display name, the multipart name and
            // the original file name; the catch handles the IOException that the multipart
            // constructor declares.
            FileMetadataVo vo = fileMangerApi.upload(new MockMultipartFile(getExportResultFileName(), getExportResultFileName(),
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", new ByteArrayInputStream(out.toByteArray())), uploadDto);
            log.setResultFileUrl(vo.getAccessUrl());
            log.setFileMetadataId(vo.getId());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Counts the filtered rows, not the full table.
        log.setTotalNum(rows.size());
    }

    @Override
    protected String getExportResultFileName() {
        return "水果导出.xlsx";
    }

    @Override
    protected String getEntityCode() {
        return "test_fruit";
    }

    @Override
    protected String getBusinessType() {
        return "export-test-fruit";
    }
}
