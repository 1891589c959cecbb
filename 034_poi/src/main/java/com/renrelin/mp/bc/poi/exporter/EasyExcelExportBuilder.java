/*
 * Collects export settings through chained with* calls. build copies them into a new
 * EasyExcelExport, and asyncBuild copies them into an AsyncEasyExcelExport that also receives a
 * FileMangerApi. The column-width map, converter list and handler list are created once per
 * builder and handed to EasyExcelExport by reference, so exports built from one builder share
 * them. Both build methods append a TimestampStringConverter before handing over the converters.
 * Instances come only from anEasyExcelExport, because the constructor is private.
 */
package com.renrelin.mp.bc.poi.exporter;

import com.alibaba.excel.converters.Converter;
import com.alibaba.excel.write.handler.WriteHandler;
import com.renrelin.mp.bc.poi.FreezePaneModel;
import com.renrelin.mp.bc.poi.exporter.converter.TimestampStringConverter;
import com.renrelin.mp.file.api.filemanager.FileMangerApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.io.Resource;

/**
 * 使用EasyExcelFactory导出Excel的类，打印类使用方法
 * <pre class="code">
 * public class Main {
 *
 *     public static void main(String[] args) {
 *         String[] hearders = {"id", "name", "gender", "age"};
 *         EasyExcelExport easyExcelExport = EasyExcelExportBuilder.anEasyExcelExport()
 *                 // 设置表名
 *                 .withSheetName("testxxx")
 *                 // 设置表头内容, 可以为null
 *                 .withHeaderRowNames(hearders)
 *                 // 表头行号（从0开始），可以小于实际"表头行号值"，值需要小于实际"表头行号值"
 *                 .withHeaderRowNum(1)
 *                 // 模板文件， 可为null
 *                 .withTemplate(new ByteArrayResource(new byte[0]))
 *                 // 默认表格列宽
 *                 .withDefaultColumnWidth(18)
 *                 // 导出文件名
 *                 .withExportName("导出.xlsx")
 *                 // 数据内容, 可为null
 *                 .withDataList(Arrays.asList(Arrays.<Object>asList(1, "tester", true, 18)))
 *                 .build();
 *         easyExcelExport.export(new FileOutputStream(new File("output.xlsx")));
 *     }
 *
 * }
 * </pre>
 *
 */
public final class EasyExcelExportBuilder {
    /**
     * 冻结行列参数
     */
    private FreezePaneModel freezePaneModel;
    /**
     * 表头行号（从0开始） 默认值 1
     */
    private int headerRowNum = 1;
    /**
     * 表名， 默认值 null
     */
    private String sheetName;
    /**
     * 表头内容， 默认值null
     */
    private String[] headerRowNames;
    /**
     * 数据内容列表， 默认值空列表
     */
    private List<List<Object>> dataList = new ArrayList<>();
    /**
     * 默认列宽, 默认值 18
     */
    private int defaultColumnWidth = 18;

    /**
     * 导出名称
     */
    private String exportName;

    /**
     * 模板文件， 默认值null
     */
    private Resource template;

    /**
     * 自定义列表宽度
     */
    private final Map<Integer, Integer> customColumnWidths = new HashMap<>();

    /**
     * Grows on every withConverters call and on every build or asyncBuild, and keeps duplicates.
     */
    private final List<Converter<?>> converters = new ArrayList<>();

    /**
     * appendExport registers these in insertion order, after the freeze handler and the
     * column-width handler.
     */
    private final List<WriteHandler> customWriteHandlers = new ArrayList<>();
    /**
     * 实体列表，可以不是原始的的List<List<Object>>
     */
    private List<?> entityList;

    private EasyExcelExportBuilder() {
    }

    public static EasyExcelExportBuilder anEasyExcelExport() {
        return new EasyExcelExportBuilder();
    }

    /**
     * Holds the entity rows for exportByEntity. Only build passes them on; asyncBuild does not.
     */
    public <T> EasyExcelExportBuilder withEntityList(List<T> dataList) {
        this.entityList = dataList;
        return this;
    }

    /**
     * A repeated column index replaces the earlier width.
     */
    public EasyExcelExportBuilder withCustomColumnWidth(int columnIndex, int width) {
        this.customColumnWidths.put(columnIndex, width);
        return this;
    }

    public EasyExcelExportBuilder withFreezePaneModel(FreezePaneModel freezePaneModel) {
        this.freezePaneModel = freezePaneModel;
        return this;
    }

    public EasyExcelExportBuilder withHeaderRowNum(int headerRowNum) {
        this.headerRowNum = headerRowNum;
        return this;
    }

    public EasyExcelExportBuilder withSheetName(String sheetName) {
        this.sheetName = sheetName;
        return this;
    }

    public EasyExcelExportBuilder withHeaderRowNames(String[] headerRowNames) {
        this.headerRowNames = headerRowNames;
        return this;
    }

    public EasyExcelExportBuilder withDataList(List<List<Object>> dataList) {
        this.dataList = dataList;
        return this;
    }

    public EasyExcelExportBuilder withDefaultColumnWidth(int defaultColumnWidth) {
        this.defaultColumnWidth = defaultColumnWidth;
        return this;
    }

    public EasyExcelExportBuilder withExportName(String exportName) {
        this.exportName = exportName;
        return this;
    }

    /**
     * Takes exportName from the template's file name only when no name is set yet, so a
     * withExportName call made afterwards still wins. A null template throws NullPointerException
     * when no name was set.
     */
    public EasyExcelExportBuilder withTemplate(Resource template) {
        this.template = template;
        if (StringUtils.isBlank(this.exportName)) {
            this.exportName = template.getFilename();
        }
        return this;
    }

    /**
     * Adds to the existing list instead of replacing it. A null list throws NullPointerException.
     */
    public EasyExcelExportBuilder withConverters(List<Converter<?>> converters) {
        this.converters.addAll(converters);
        return this;
    }

    /**
     * Null handlers are skipped.
     */
    public EasyExcelExportBuilder withWriteHandler(WriteHandler writeHandler) {
        if (null != writeHandler) {
            this.customWriteHandlers.add(writeHandler);
        }
        return this;
    }

    /**
     * exportName is copied even when it is null, which replaces the export's "export.xlsx"
     * default. appendExportWeb calls endsWith on that name, so web exports need withExportName or
     * withTemplate first.
     */
    public EasyExcelExport build() {
        EasyExcelExport easyExcelExport = new EasyExcelExport();
        easyExcelExport.setTemplate(this.template);
        easyExcelExport.setHeaderRowNum(this.headerRowNum);
        easyExcelExport.setSheetName(this.sheetName);
        easyExcelExport.setHeaderRowNames(this.headerRowNames);
        // dataList starts as an empty list, so export passes an empty list rather than null unless
        // withDataList(null) was called.
        easyExcelExport.setData(this.dataList);
        easyExcelExport.setDefaultColumnWidth(this.defaultColumnWidth);
        easyExcelExport.setExportName(this.exportName);
        easyExcelExport.setFreezePaneModel(this.freezePaneModel);
        easyExcelExport.setCustomColumnWidths(this.customColumnWidths);
        // Runs on every call, so building twice from one builder leaves two
        // TimestampStringConverter entries in the shared list.
        this.withConverters(Collections.singletonList(new TimestampStringConverter()));
        easyExcelExport.setConverters(this.converters);
        easyExcelExport.setCustomWriteHandlers(this.customWriteHandlers);
        easyExcelExport.setEntityList(this.entityList);
        return easyExcelExport;
    }

    /**
     * Copies the same settings as build except entityList, and adds the file manager API.
     */
    public AsyncEasyExcelExport asyncBuild(FileMangerApi fileMangerApi) {
        AsyncEasyExcelExport asyncEasyExcelExport = new AsyncEasyExcelExport();
        asyncEasyExcelExport.setTemplate(this.template);
        asyncEasyExcelExport.setHeaderRowNum(this.headerRowNum);
        asyncEasyExcelExport.setSheetName(this.sheetName);
        asyncEasyExcelExport.setHeaderRowNames(this.headerRowNames);
        asyncEasyExcelExport.setData(this.dataList);
        asyncEasyExcelExport.setDefaultColumnWidth(this.defaultColumnWidth);
        asyncEasyExcelExport.setExportName(this.exportName);
        asyncEasyExcelExport.setFreezePaneModel(this.freezePaneModel);
        asyncEasyExcelExport.setCustomColumnWidths(this.customColumnWidths);
        this.withConverters(Collections.singletonList(new TimestampStringConverter()));
        asyncEasyExcelExport.setConverters(this.converters);
        asyncEasyExcelExport.setCustomWriteHandlers(this.customWriteHandlers);
        asyncEasyExcelExport.setFileMangerApi(fileMangerApi);
        return asyncEasyExcelExport;
    }

}
