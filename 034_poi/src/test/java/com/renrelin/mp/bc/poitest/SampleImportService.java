/*
 * Turns each row into a SampleImportDto and appends an error message for a missing name, a missing
 * code or a non-numeric quantity. It then keeps the error-free rows in saved and writes every row
 * back, with its messages, for the result file.
 */
package com.renrelin.mp.bc.poitest;

import com.renrelin.mp.bc.poi.importer.ImportResult;
import com.renrelin.mp.bc.poi.importer.model.WrapRow;
import com.renrelin.mp.bc.poi.importer.repository.ImportLogRepository;
import com.renrelin.mp.bc.poi.importer.service.AbstractImportApplicationService;
import com.renrelin.mp.file.api.filemanager.FileMangerApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * A caller's import, run on the calling thread: name, code and quantity per row; name and code are
 * required and the quantity must be a number.
 */
public class SampleImportService extends AbstractImportApplicationService<SampleImportDto> {

    /**
     * Grows across imports; nothing here clears it.
     */
    final List<SampleImportDto> saved = new ArrayList<>();

    public SampleImportService(ImportLogRepository importLogRepository, Executor executor, FileMangerApi fileMangerApi) {
        super(importLogRepository, executor, fileMangerApi);
    }

    @Override
    protected boolean isAsync() {
        return false;
    }

    @Override
    protected SampleImportDto buildImportDto(WrapRow row) {
        SampleImportDto dto = new SampleImportDto();
        dto.setName(row.readString(0));
        dto.setCode(row.readString(1));
        dto.setQuantity(row.readString(2));
        // The LinkedHashMap hands validateNotEmpty the required fields in column order, name
        // before code.
        Map<String, String> required = new LinkedHashMap<>();
        required.put("名称", dto.getName());
        required.put("编码", dto.getCode());
        validateNotEmpty(dto, required);
        // An absent quantity is allowed; a present one must parse as a number, so 3 and 2.5 pass
        // while abc gets the error.
        if (dto.getQuantity() != null && !NumberUtils.isCreatable(dto.getQuantity())) {
            dto.appendErrorMsg("数量不是数字");
        }
        return dto;
    }

    @Override
    protected void doAfterHandleAllRow(ImportResult importResult, List<SampleImportDto> dtoList) {
        // A row with any error message is left out of saved.
        dtoList.stream().filter(d -> d.getErrorMsg().isEmpty()).forEach(saved::add);
    }

    @Override
    protected List<List<Object>> getResultData(List<SampleImportDto> sourceList) {
        List<List<Object>> rows = new ArrayList<>();
        for (SampleImportDto dto : sourceList) {
            // One result row per dto, in source order, holding name, code and quantity, with the
            // error text as the fourth cell.
            rows.add(Arrays.asList(dto.getName(), dto.getCode(), dto.getQuantity(), dto.getErrorMsg()));
        }
        return rows;
    }

    @Override
    protected String getImportResultFileName() {
        return "水果导入结果.xlsx";
    }

    @Override
    protected String getResultTemplateResourceName() {
        return "template/import-result-template.xlsx";
    }

    @Override
    protected String getEntityCode() {
        return "test_fruit";
    }

    @Override
    protected String getBusinessType() {
        return "import-test-fruit";
    }
}
