package com.renrelin.mp.bc.poi.exporter.aspect;

import com.renrelin.mp.bc.common.api.ExportParam;
import com.renrelin.mp.bc.poi.exporter.EasyExcelExportBuilder;
import com.renrelin.mp.bc.poi.exporter.annotation.EnableExport;

import jakarta.servlet.http.HttpServletResponse;

import java.util.List;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 默认导出：表头和数据写成一个 sheet 的 xlsx，作为当前请求的响应下载
 */
public class DefaultDataExporter implements DataExporter {

    @Override
    public void exportData(List<String> header, List<List<Object>> data, ExportParam exportParam, EnableExport enableExport) {
        // Without a current servlet request there is no response to write to.
        ServletRequestAttributes sra = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        if (null != sra) {
            HttpServletResponse response = sra.getResponse();
            EasyExcelExportBuilder.anEasyExcelExport()
                    .withExportName(exportParam.getExportName() + ".xlsx")
                    .withHeaderRowNames(header.toArray(new String[0]))
                    .withDataList(data)
                    .build()
                    .exportWeb(response);
        }
    }
}
