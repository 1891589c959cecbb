/*
 * Writes exported rows as an xlsx file straight into the current HTTP response. When the export
 * annotation names an entity code, it adds a second sheet holding the extension fields' enum
 * dictionary, built by ExtImportHelper. The ApplicationContext injected by Spring is only used to
 * fetch that helper at export time.
 */
package com.renrelin.mp.bbc.ext.exporter;

import com.alibaba.excel.write.metadata.WriteSheet;
import com.renrelin.mp.bbc.ext.importer.ExtImportHelper;
import com.renrelin.mp.bc.common.api.ExportParam;
import com.renrelin.mp.bc.poi.exporter.EasyExcelExport;
import com.renrelin.mp.bc.poi.exporter.EasyExcelExportBuilder;
import com.renrelin.mp.bc.poi.exporter.annotation.EnableExport;
import com.renrelin.mp.bc.poi.exporter.aspect.DataExporter;

import java.util.List;

import jakarta.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 导出时增加扩展字段枚举字典数据sheet
 */
public class ExtDataExporter implements DataExporter, ApplicationContextAware {

    /**
     * Set by Spring through setApplicationContext; exportData needs it only when an entity code is
     * present.
     */
    private ApplicationContext applicationContext;

    @SuppressWarnings("unchecked")
    @Override
    public void exportData(List<String> header, List<List<Object>> data, ExportParam exportParam, EnableExport enableExport) {
        // Outside a servlet request thread there are no request attributes; then nothing is
        // written and no error is raised.
        ServletRequestAttributes sra = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        if (null != sra) {
            HttpServletResponse response = sra.getResponse();
            // The file is named after the export name plus ".xlsx", and the header list becomes
            // the first row of the data sheet.
            EasyExcelExport.ExcelDataAppender excelDataAppender = EasyExcelExportBuilder.anEasyExcelExport()
                    .withExportName(exportParam.getExportName() + ".xlsx")
                    .withHeaderRowNames(header.toArray(new String[0]))
                    .build()
                    .appendExportWeb(response);
            try {
                excelDataAppender.appendList(data);
                // A blank entity code means the file holds only the data sheet.
                if (StringUtils.isNotBlank(enableExport.entityCode())) {
                    // Fetched on each call rather than injected. getBean throws if no
                    // ExtImportHelper bean exists; ExtEntityConfiguration registers both beans
                    // together.
                    ExtImportHelper extImportHelper = applicationContext.getBean(ExtImportHelper.class);
                    Pair<WriteSheet, List<List<Object>>> enumDictSheetPair = extImportHelper.generateEnumDictWriteSheetAndData(enableExport.entityCode());
                    // A null pair means the entity has nothing to list, so no dictionary sheet is
                    // added.
                    if (null != enumDictSheetPair) {
                        excelDataAppender.appendList(enumDictSheetPair.getLeft(), enumDictSheetPair.getRight());
                    }
                }
            } finally {
                // This runs last, after the data rows and the optional dictionary sheet have been
                // appended, and also when appending fails.
                excelDataAppender.finish();
            }
        }
    }

    public ExtDataExporter() {
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
