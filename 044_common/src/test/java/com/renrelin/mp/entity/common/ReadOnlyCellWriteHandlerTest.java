/*
 * Writes a two-column sheet with EasyExcel into memory, with ReadOnlyCellWriteHandler marking
 * column index 0 as read-only. It then reopens the bytes with POI to check that column 0 data
 * cells get a 25 percent grey fill and that column 1 does not.
 */
package com.renrelin.mp.entity.common;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.excel.EasyExcelFactory;
import com.renrelin.mp.entity.common.excel.ReadOnlyCellWriteHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Set;

import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;

/**
 * An entity Excel template greys the read-only columns of its data rows; the header row stays as it is.
 */
class ReadOnlyCellWriteHandlerTest {

    @Test
    void greysReadOnlyColumnsBelowTheHeader() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // One head list per column gives a single header row, so the two records land on sheet
        // rows 1 and 2, which are the rows the assertions read.
        EasyExcelFactory.write(out)
                .head(List.of(List.of("code"), List.of("name")))
                .registerWriteHandler(new ReadOnlyCellWriteHandler(Set.of(0)))
                .sheet(0, "data")
                .doWrite(List.of(List.<Object>of("A1", "first"), List.<Object>of("A2", "second")));

        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(out.toByteArray()))) {
            Sheet sheet = workbook.getSheetAt(0);
            short grey = IndexedColors.GREY_25_PERCENT.getIndex();
            assertThat(sheet.getRow(1).getCell(0).getCellStyle().getFillForegroundColor()).isEqualTo(grey);
            assertThat(sheet.getRow(2).getCell(0).getCellStyle().getFillForegroundColor()).isEqualTo(grey);
            // Checking a cell in the other column in the same row shows that the grey is tied to
            // the read-only column index, not to the whole row.
            assertThat(sheet.getRow(1).getCell(1).getCellStyle().getFillForegroundColor()).isNotEqualTo(grey);
            // the header keeps the head style it was written with
            assertThat(sheet.getRow(0).getCell(0).getCellStyle().getIndex())
                    .isEqualTo(sheet.getRow(0).getCell(1).getCellStyle().getIndex())
                    .isNotEqualTo(sheet.getRow(1).getCell(0).getCellStyle().getIndex());
        }
    }
}
