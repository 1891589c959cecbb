/*
 * Test controller that returns a fixed page of two fruits from a POST endpoint marked
 * @EnableExport, which EnableExportTest calls with and without an export name.
 */
package com.renrelin.mp.bc.poitest;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.bc.poi.exporter.annotation.EnableExport;
import com.renrelin.mp.bc.poi.exporter.converter.DateTypeDataExportConverter;

import io.swagger.v3.oas.annotations.media.Schema;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * A caller's page query marked for export.
 */
@RestController
public class FruitController {

    @PostMapping("/api/fruit/page")
    @EnableExport(converters = DateTypeDataExportConverter.class)
    public ResponseResult<Page<FruitVo>> page(@RequestBody PageParam pageParam) {
        // The second fruit's null date checks that an empty cell is written.
        List<FruitVo> fruits = List.of(new FruitVo("苹果", Status.ON, Timestamp.valueOf("2026-01-02 03:04:05")),
                new FruitVo("梨", Status.OFF, null));
        // Paging is not applied: both fruits come back with total 2, whatever current and pageSize
        // say.
        return ResponseResult.successResult(new Page<>(pageParam.getCurrent(), pageParam.getPageSize(), fruits.size(), fruits));
    }

    public enum Status { ON, OFF }

    public static class FruitVo {
        @Schema(title = "名称")
        private String name;
        @Schema(title = "状态")
        private Status status;
        private Date createdTime;

        public FruitVo(String name, Status status, Date createdTime) {
            this.name = name;
            this.status = status;
            this.createdTime = createdTime;
        }

        public String getName() {
            return name;
        }

        public Status getStatus() {
            return status;
        }

        public Date getCreatedTime() {
            return createdTime;
        }
    }
}
