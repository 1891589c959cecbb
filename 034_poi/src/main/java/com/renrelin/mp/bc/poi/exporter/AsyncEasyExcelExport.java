/*
 * Builds spreadsheet exports with EasyExcel from state set through setters: data rows, header
 * names, sheet name, optional template, freeze panes, column widths, converters and extra write
 * handlers. appendExport turns that state into a configured writer, chooses the file type from the
 * template's or export name's extension, and returns an ExcelDataAppender that writes rows sheet
 * by sheet until finish is called. export, exportWeb and exportWebAndUpload each write the stored
 * data list through that path, to a stream, to an HTTP response with download headers, or first to
 * memory for upload and then again to the response.
 */
package com.renrelin.mp.bc.poi.exporter;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.converters.Converter;
import com.alibaba.excel.support.ExcelTypeEnum;
import com.alibaba.excel.write.builder.ExcelWriterBuilder;
import com.alibaba.excel.write.handler.WriteHandler;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.renrelin.mp.bc.poi.Constants;
import com.renrelin.mp.bc.poi.FreezePaneModel;
import com.renrelin.mp.bc.poi.exporter.exception.ExcelExportException;
import com.renrelin.mp.bc.poi.exporter.handler.CustomColumnWidthHandler;
import com.renrelin.mp.bc.poi.exporter.handler.FreezeSheetHandler;
import com.renrelin.mp.file.api.filemanager.FileMangerApi;
import com.renrelin.mp.file.api.filemanager.dto.MockMultipartFile;
import com.renrelin.mp.file.api.filemanager.dto.UploadDto;

import jakarta.servlet.http.HttpServletResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;

public class AsyncEasyExcelExport {

    private static final Logger log = LoggerFactory.getLogger(AsyncEasyExcelExport.class);

    /**
     * When non-null, a FreezeSheetHandler built from it is registered on every writer.
     */
    private FreezePaneModel freezePaneModel;

    /**
     * When set, rows are written onto the template's first sheet, its filename extension picks the
     * format, and sheetName and headerRowNames are ignored.
     */
    private Resource template;

    private int headerRowNum = 1;

    private String sheetName;

    /**
     * Each name becomes one column with a single header cell, e.g. {"Id","Name"} gives a one-row
     * header of two columns.
     */
    private String[] headerRowNames;

    /**
     * Rows written by the export methods; each inner list holds one row's cell values in column
     * order.
     */
    private List<List<Object>> data;

    private int defaultColumnWidth = 18;

    /**
     * Used as the download file name and the upload display name, and its extension picks the
     * format when no template is set.
     */
    private String exportName = "export.xlsx";

    private Map<Integer, Integer> customColumnWidths;

    private List<Converter<?>> converters;

    private List<WriteHandler> customWriteHandlers;

    /**
     * Only exportWebAndUpload uses this, so it must be set before that method is called.
     */
    private FileMangerApi fileMangerApi;

    public FileMangerApi getFileMangerApi() {
        return fileMangerApi;
    }

    public void setFileMangerApi(FileMangerApi fileMangerApi) {
        this.fileMangerApi = fileMangerApi;
    }

    /**
     * web文件下载
     */
    public void exportWeb(HttpServletResponse response) throws ExcelExportException {
        // finish completes the workbook; without it the response would not receive a complete
        // file.
        appendExportWeb(response)
                .appendList(data)
                .finish();
    }

    /**
     * 1、web文件下载
     * 2、上传文件服务器
     */
    public void exportWebAndUpload(HttpServletResponse response) throws ExcelExportException {
        // 上传文件服务器
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The workbook is first built in memory so its bytes can be handed to the upload.
        this.appendExport(out)
                .appendList(data)
                .finish();
        try {
            UploadDto uploadDto = new UploadDto();
            uploadDto.setBusinessType("export");
            uploadDto.setDisplayName(exportName);
            // Wraps the buffered bytes as a multipart file named exportName, tagged with business
            // type "export".
            fileMangerApi.upload(new MockMultipartFile(exportName, exportName,
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                    new ByteArrayInputStream(out.toByteArray())), uploadDto);
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            // An upload failure is logged and rethrown unchecked, so the browser download below is
            // never attempted.
            throw new RuntimeException("fileManger upload操作异常");
        }
        // 文件页面下载
        appendExportWeb(response)
                .appendList(data)
                .finish();
    }

    public ExcelDataAppender appendExportWeb(HttpServletResponse response) throws ExcelExportException {
        try {
            // endsWith("xls") is false for "report.xlsx", whose last three chars are "lsx", so
            // only true .xls names get the legacy type.
            if (getExportName().endsWith(Constants.XLS)) {
                response.setContentType("application/vnd.ms-excel");
            } else {
                response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            }
            response.setCharacterEncoding("utf-8");
            // URLEncoder turns spaces into "+", which browsers would keep literally, so "my
            // report.xlsx" becomes "my%20report.xlsx"; non-ASCII names are percent-encoded as
            // UTF-8.
            String fileName = URLEncoder.encode(getExportName(), StandardCharsets.UTF_8).replace("+", "%20");
            // Lets cross-origin browser scripts read Content-Disposition and so the file name.
            response.setHeader("Access-Control-Expose-Headers", "Content-Disposition");
            response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
            return appendExport(response.getOutputStream());
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw new ExcelExportException("export excel error!");
        }
    }

    public ExcelDataAppender appendExport(OutputStream os) throws ExcelExportException {
        // Handlers are registered in this order: freeze panes, column widths, then caller
        // converters and handlers.
        ExcelWriterBuilder writerBuilder = EasyExcelFactory.write(os);
        if (null != freezePaneModel) {
            writerBuilder.registerWriteHandler(new FreezeSheetHandler(freezePaneModel));
        }
        if (null != customColumnWidths && customColumnWidths.size() > 0) {
            writerBuilder.registerWriteHandler(new CustomColumnWidthHandler(customColumnWidths));
        }
        if (CollectionUtils.isNotEmpty(converters)) {
            converters.forEach(writerBuilder::registerConverter);
        }
        if (CollectionUtils.isNotEmpty(customWriteHandlers)) {
            customWriteHandlers.forEach(writerBuilder::registerWriteHandler);
        }
        WriteSheet writeSheet;
        final String ext;
        if (getTemplate() != null) {
            // e.g. "tpl.xls" yields "xls"; a name without a dot yields an empty string, leaving
            // the type unset below.
            ext = StringUtils.substringAfterLast(getTemplate().getFilename(), ".");
            try {
                byte[] templateBytes;
                try (InputStream is = getTemplate().getInputStream()) {
                    // The template is read fully and its stream closed at once, so the writer
                    // works from an in-memory copy.
                    templateBytes = is.readAllBytes();
                }
                writerBuilder.withTemplate(new ByteArrayInputStream(templateBytes));
                writeSheet = EasyExcelFactory.writerSheet(0).build();
            } catch (IOException e) {
                log.error(e.getMessage(), e);
                throw new ExcelExportException("get export template error!");
            }
        } else {
            ext = StringUtils.substringAfterLast(getExportName(), ".");
            // A named sheet is used when given, otherwise sheet index 0.
            if (StringUtils.isNotEmpty(getSheetName())) {
                writeSheet = EasyExcelFactory.writerSheet(getSheetName()).build();
            } else {
                writeSheet = EasyExcelFactory.writerSheet(0).build();
            }
            if (getHeaderRowNames() != null && getHeaderRowNames().length > 0) {
                List<List<String>> headList = new ArrayList<>();
                for (String headerRowName : getHeaderRowNames()) {
                    // One single-entry list per column gives a one-row header.
                    headList.add(Collections.singletonList(headerRowName));
                }
                writeSheet.setHead(headList);
            }
        }
        // 文件格式
        if ("xls".equalsIgnoreCase(ext)) {
            writerBuilder.excelType(ExcelTypeEnum.XLS);
        } else if ("xlsx".equalsIgnoreCase(ext)) {
            writerBuilder.excelType(ExcelTypeEnum.XLSX);
        } else if ("csv".equalsIgnoreCase(ext)) {
            writerBuilder.excelType(ExcelTypeEnum.CSV);
        }
        // autoCloseStream(false) keeps finish from closing the caller's stream, so the caller
        // still owns it.
        ExcelWriter excelWriter = writerBuilder.autoCloseStream(false).build();
        return new ExcelDataAppender(excelWriter, writeSheet);
    }


    /**
     * Writes data to sheet 0 of the given stream and finishes; the stream stays open.
     */
    public void export(OutputStream os) throws ExcelExportException {
        appendExport(os).appendList(data).finish();
    }

    public Resource getTemplate() {
        return template;
    }

    public void setTemplate(Resource template) {
        this.template = template;
    }

    public int getHeaderRowNum() {
        return headerRowNum;
    }

    public void setHeaderRowNum(int headerRowNum) {
        this.headerRowNum = headerRowNum;
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public String[] getHeaderRowNames() {
        return headerRowNames;
    }

    public void setHeaderRowNames(String[] headerRowNames) {
        this.headerRowNames = headerRowNames;
    }

    public List<List<Object>> getData() {
        return data;
    }

    public void setData(List<List<Object>> data) {
        this.data = data;
    }

    public int getDefaultColumnWidth() {
        return defaultColumnWidth;
    }

    public void setDefaultColumnWidth(int defaultColumnWidth) {
        this.defaultColumnWidth = defaultColumnWidth;
    }

    public String getExportName() {
        return exportName;
    }

    public void setExportName(String exportName) {
        this.exportName = exportName;
    }

    public FreezePaneModel getFreezePaneModel() {
        return freezePaneModel;
    }

    public void setFreezePaneModel(FreezePaneModel freezePaneModel) {
        this.freezePaneModel = freezePaneModel;
    }

    public Map<Integer, Integer> getCustomColumnWidths() {
        return customColumnWidths;
    }

    public void setCustomColumnWidths(Map<Integer, Integer> customColumnWidths) {
        this.customColumnWidths = customColumnWidths;
    }

    public List<Converter<?>> getConverters() {
        return converters;
    }

    public void setConverters(List<Converter<?>> converters) {
        this.converters = converters;
    }

    public List<WriteHandler> getCustomWriteHandlers() {
        return customWriteHandlers;
    }

    public void setCustomWriteHandlers(List<WriteHandler> customWriteHandlers) {
        this.customWriteHandlers = customWriteHandlers;
    }

    /**
     * Wraps one writer and lets rows be appended to several sheets before a single finish. The map
     * holds only the base sheet under key "0"; sheets built on demand are never stored, so each
     * call for an unknown sheet builds a new WriteSheet.
     */
    public static class ExcelDataAppender {

        private final ExcelWriter excelWriter;

        /**
         * Keys are sheet numbers as strings or sheet names sharing one namespace.
         */
        private final Map<String, WriteSheet> writeSheetMap = new HashMap<>();

        public ExcelDataAppender(ExcelWriter excelWriter, WriteSheet writeSheet) {
            this.excelWriter = excelWriter;
            writeSheetMap.put(String.valueOf(0), writeSheet);
        }

        /**
         * Call once after every append; later writes to this writer are not expected.
         */
        public void finish() {
            excelWriter.finish();
        }

        public ExcelDataAppender appendList(List<List<Object>> data) {
            return appendList(0, data);
        }

        public ExcelDataAppender appendList(int sheetNum, List<List<Object>> data) {
            // Only 0 is found; e.g. sheetNum 2 builds a sheet at index 2, copying the base header,
            // on every call.
            WriteSheet writeSheet = writeSheetMap.get(String.valueOf(sheetNum));
            if (null == writeSheet) {
                writeSheet = createWriteSheetByDefault(sheetNum);
            }
            excelWriter.write(data, writeSheet);
            return this;
        }

        public ExcelDataAppender appendList(WriteSheet writeSheet, List<List<Object>> data) {
            // The given sheet is written as is and not remembered.
            excelWriter.write(data, writeSheet);
            return this;
        }

        public ExcelDataAppender appendList(String sheetName, List<List<Object>> data) {
            // Names share the key space with numbers, so the name "0" returns the base sheet.
            WriteSheet writeSheet = writeSheetMap.get(sheetName);
            if (null == writeSheet) {
                // A sheet created by name gets no header.
                writeSheet = createWriteSheetByDefault(sheetName);
            }
            excelWriter.write(data, writeSheet);
            return this;
        }

        private WriteSheet createWriteSheetByDefault(int sheetNum) {
            WriteSheet defaultWriteSheet = writeSheetMap.get(String.valueOf(0));
            WriteSheet writeSheet = EasyExcelFactory.writerSheet(sheetNum).build();
            // Copies the base sheet's header so extra numbered sheets match it; in the template
            // case that header was never set.
            writeSheet.setHead(defaultWriteSheet.getHead());
            return writeSheet;
        }

        private WriteSheet createWriteSheetByDefault(String sheetName) {
            return EasyExcelFactory.writerSheet(sheetName).build();
        }
    }


}
