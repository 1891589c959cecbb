package com.renrelin.mp.bc.poi.exporter.aspect;

import com.renrelin.mp.bc.common.api.ExportParam;
import com.renrelin.mp.bc.poi.exporter.annotation.EnableExport;

import java.util.List;

/**
 * 导出数据写出器：把 @EnableExport 方法查询到的数据写到导出文件
 */
public interface DataExporter {

    /**
     * 写出导出数据
     *
     * @param header       表头
     * @param data         数据行，已经过 EnableExport.converters 转换
     * @param exportParam  导出参数
     * @param enableExport 方法上的导出注解
     */
    void exportData(List<String> header, List<List<Object>> data, ExportParam exportParam, EnableExport enableExport);
}
