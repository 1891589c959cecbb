/*
 * Writes tabular data to Excel or CSV through EasyExcel, either as raw rows (List<List<Object>>)
 * or as entity objects, to any OutputStream or to an HTTP response as a download. Settings live in
 * fields filled by setters, usually from EasyExcelExportBuilder. appendExport turns them into an
 * ExcelWriter with handlers, converters, file type and a first WriteSheet, and hands these to an
 * ExcelDataAppender. Callers then append one or more lists to sheets and must call finish; the
 * export* methods do this in one chain. With a template, the template's first sheet is filled, and
 * entity rows are mapped to its last header row by reflection.
 */
package com.renrelin.mp.bc.poi.exporter;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.annotation.ExcelIgnoreUnannotated;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.converters.Converter;
import com.alibaba.excel.support.ExcelTypeEnum;
import com.alibaba.excel.write.builder.ExcelWriterBuilder;
import com.alibaba.excel.write.handler.WriteHandler;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.renrelin.mp.bc.poi.FreezePaneModel;
import com.renrelin.mp.bc.poi.exporter.exception.ExcelExportException;
import com.renrelin.mp.bc.poi.exporter.handler.CustomColumnWidthHandler;
import com.renrelin.mp.bc.poi.exporter.handler.FreezeSheetHandler;

import jakarta.servlet.http.HttpServletResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;

/**
 * 使用EasyExcelFactory导出Excel的类，打印类使用方法
 *
 * @see {@link EasyExcelExportBuilder}
 */
public class EasyExcelExport {
	
	private static final Logger log = LoggerFactory.getLogger(EasyExcelExport.class);
	/**
	 * 冻结行列参数
	 */
	private FreezePaneModel freezePaneModel;
	/**
	 * 模板文件， 默认值null
	 */
	private Resource template;
	/**
	 * 表头行号（从0开始） 默认值1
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
	 * 数据内容列表， 默认值null
	 */
	private List<List<Object>> data;
	/**
	 * 默认列宽, 默认值 18
	 */
	private int defaultColumnWidth = 18;

	/**
	 * 导出名称
	 */
	private String exportName = "export.xlsx";

	/**
	 * 自定义列表宽度
	 */
	private Map<Integer, Integer> customColumnWidths;

	private List<Converter<?>> converters;

	private List<WriteHandler> customWriteHandlers;
	/**
	 * 实体列表，可以不是原始的的List<List<Object>>
	 */
	private List<?> entityList;
	
	/**
	 * Decides how appendExport builds its writer. Only exportWebByEntity and exportByEntity set it
	 * to ENTITY, and no shown code sets it back, so later exports on the same instance stay in
	 * entity mode.
	 */
	private ExportMode exportMode = ExportMode.NORMAL;
	
	/**
	 * When writing entities without a template, the head comes from this class's annotations.
	 * exportWebByEntity sets it, and exportByEntity infers it.
	 */
	private Class<?> entityClass; // 仅用于entity mode导出

	public enum ExportMode {
	    NORMAL,    // 原始List<List<Object>>模式
	    ENTITY     // 实体类模式
	}
	
	public EasyExcelExport() {
	}

	/**
	 * Writes the raw rows in data to sheet 0 of the response and finishes the workbook in one
	 * chain.
	 */
	public void exportWeb(HttpServletResponse response) throws ExcelExportException {
		this.appendExportWeb(response).appendList(this.data).finish();
	}
	
	/**
	 * Mode and class must be set before appendExportWeb, because appendExport reads them when it
	 * chooses the writer. The rows themselves come from entityList.
	 */
	public <T> void exportWebByEntity(HttpServletResponse response, Class<T> entityClass) throws ExcelExportException {
		this.exportMode = ExportMode.ENTITY;
		this.entityClass = entityClass;
		this.appendExportWeb(response).appendListByEntity(this.entityList).finish();
	}

	public ExcelDataAppender appendExportWeb(HttpServletResponse response) throws ExcelExportException {
		try {
			// The suffix test is case-sensitive: "a.xls" gets the legacy Excel type, and every
			// other name gets the spreadsheetml type.
			if (this.getExportName().endsWith("xls")) {
				response.setContentType("application/vnd.ms-excel");
			} else {
				response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
			}
			response.setCharacterEncoding("utf-8");
			// URLEncoder encodes spaces as '+', which a header value keeps literally, so they are
			// turned into %20; for example, "my report.xlsx" becomes "my%20report.xlsx".
			String fileName = URLEncoder.encode(this.getExportName(), StandardCharsets.UTF_8).replace("+", "%20");
			// Lets browser script on another origin read Content-Disposition to get the file name.
			response.setHeader("Access-Control-Expose-Headers", "Content-Disposition");
			response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
			return this.appendExport(response.getOutputStream());
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new ExcelExportException("export excel error!");
		}
	}

	public ExcelDataAppender appendExport(OutputStream os) throws ExcelExportException {
		ExcelWriterBuilder writerBuilder;
		// The entity class drives the head only when there is no template. With a template, the
		// head comes from the file, and appendListByEntity converts entity rows to lists.
		if (ExportMode.ENTITY.equals(exportMode) && entityClass!= null && this.getTemplate() == null) {
	        writerBuilder = EasyExcelFactory.write(os, entityClass);
	    } else {
	        writerBuilder = EasyExcelFactory.write(os);
	    }
		if (null != this.freezePaneModel) {
			writerBuilder.registerWriteHandler(new FreezeSheetHandler(this.freezePaneModel));
		}
		if (null != this.customColumnWidths && this.customColumnWidths.size() > 0) {
			writerBuilder.registerWriteHandler(new CustomColumnWidthHandler(this.customColumnWidths));
		}
		if (CollectionUtils.isNotEmpty(this.converters)) {
			this.converters.forEach(writerBuilder::registerConverter);
		}
		if (CollectionUtils.isNotEmpty(customWriteHandlers)) {
			this.customWriteHandlers.forEach(writerBuilder::registerWriteHandler);
		}
		String ext;
		WriteSheet writeSheet;
		// With a template, output goes into its first sheet, and the file type follows the
		// template's extension. sheetName and headerRowNames are not used on this path.
		if (this.getTemplate() != null) {
			ext = StringUtils.substringAfterLast(this.getTemplate().getFilename(), ".");
			try {
				byte[] templateBytes;
				// The template is read fully into memory so its stream can be closed here.
				// appendListByEntity later calls template.getInputStream() again to read headers,
				// so the Resource must allow its stream to be opened more than once.
				try (InputStream is = this.getTemplate().getInputStream()) {
					templateBytes = is.readAllBytes();
				}
				writerBuilder.withTemplate(new ByteArrayInputStream(templateBytes));
				writeSheet = EasyExcelFactory.writerSheet(0).build();
			} catch (IOException e) {
				log.error(e.getMessage(), e);
				throw new ExcelExportException("get export template error!");
			}
		} else {
			ext = StringUtils.substringAfterLast(this.getExportName(), ".");
			// Without a sheet name, the sheet is addressed by index 0.
			if (!StringUtils.isEmpty(this.getSheetName())) {
				writeSheet = EasyExcelFactory.writerSheet(this.getSheetName()).build();
			} else {
				writeSheet = EasyExcelFactory.writerSheet(0).build();
			}
			// Each name becomes a one-element column head, which gives a single header row; for
			// example, {"id","name"} becomes [["id"],["name"]].
			if (this.getHeaderRowNames() != null && this.getHeaderRowNames().length > 0) {
				List<List<String>> headList = new ArrayList<>();
				for (String headerRowName : this.getHeaderRowNames()) {
					headList.add(Collections.singletonList(headerRowName));
				}
				writeSheet.setHead(headList);
			}
		}
		// Matching ignores case, so "REPORT.XLS" gives XLS. A name with no extension, or with a
		// different one, sets no type here.
		if ("xls".equalsIgnoreCase(ext)) {
			writerBuilder.excelType(ExcelTypeEnum.XLS);
		} else if ("xlsx".equalsIgnoreCase(ext)) {
			writerBuilder.excelType(ExcelTypeEnum.XLSX);
		} else if ("csv".equalsIgnoreCase(ext)) {
			writerBuilder.excelType(ExcelTypeEnum.CSV);
		}
		// Turning off autoCloseStream leaves the OutputStream open after finish, so whoever owns
		// the stream (the caller or the servlet container) closes it.
		ExcelWriter excelWriter = writerBuilder
				.autoCloseStream(Boolean.FALSE)
				.build();
		// The appender gets the template so that entity rows can be mapped to the template's
		// headers.
		return new ExcelDataAppender(excelWriter, writeSheet, getTemplate());
	}

	public void export(OutputStream os) throws ExcelExportException {
		this.appendExport(os).appendList(this.data).finish();
	}
	
	public void exportByEntity(OutputStream os) throws ExcelExportException {
		this.exportMode = ExportMode.ENTITY;
		// Infers the entity class from the first element when none was set. An empty list or a
		// null first element leaves it null, and then appendExport builds a writer without a
		// class.
		if (this.entityClass == null && CollectionUtils.isNotEmpty(this.entityList) && this.entityList.get(0) != null) {
			this.entityClass = this.entityList.get(0).getClass();
		}
		this.appendExport(os).appendListByEntity(this.entityList).finish();
	}
	
	public Resource getTemplate() {
		return this.template;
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

	public List<?> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<?> entityList) {
		this.entityList = entityList;
	}
	
	/**
	 * Writes lists into sheets of one ExcelWriter. Sheets are looked up in writeSheetMap, which
	 * holds only the first WriteSheet, under key "0".
	 */
	public static class ExcelDataAppender {
		private final ExcelWriter excelWriter;
		private final Map<String, WriteSheet> writeSheetMap = new HashMap<>();
		private final Resource template;

		public ExcelDataAppender(ExcelWriter excelWriter, WriteSheet writeSheet, Resource template) {
			this.excelWriter = excelWriter;
			this.template = template;
			// Index lookups and name lookups share this map, so appendList("0", ...) also reaches
			// this first sheet.
			this.writeSheetMap.put(String.valueOf(0), writeSheet);
		}

		/**
		 * Must be called after the last append so the workbook is written out. The output stream
		 * stays open because appendExport turned off auto-close.
		 */
		public void finish() {
			excelWriter.finish();
		}

		public ExcelDataAppender appendList(List<List<Object>> data) {
			return this.appendList(0, data);
		}

		public <T> ExcelDataAppender appendListByEntity(List<T> data) {
			return this.appendListByEntity(0, data);
		}
		
		// 从模板获得表头（取最后一行作为表头）
        private static List<String> getTemplateHeaders(InputStream inputstream) {
            // headRowNumber(0) makes every row of the first sheet a data row, and the last row
            // read is taken as the header. Its values come back in the map's iteration order, and
            // a sheet with no rows gives an empty list.
            List<Map<Integer, String>> allRows = EasyExcelFactory
                    .read(inputstream)
                    .headRowNumber(0)
                    .sheet()
                    .doReadSync();
            if(!allRows.isEmpty()) {
            	return new ArrayList<>(allRows.get(allRows.size() - 1).values());
            }
            return Collections.emptyList();
        }
		
		private Object getFieldValueByAnnotation(Object obj, int index, String header) throws IllegalAccessException {
	        Class<?> currentClass = obj.getClass();
	        boolean ignoreFlag =  obj.getClass().isAnnotationPresent(ExcelIgnoreUnannotated.class);
	        while (currentClass != null) {
	            Field[] fields = currentClass.getDeclaredFields();
	            for (Field field : fields) {
	                if (field.isAnnotationPresent(ExcelProperty.class)) {
	                	ExcelProperty excelProperty = field.getAnnotation(ExcelProperty.class);
	                	if((header == null || header.isEmpty()) && excelProperty.index() == index) {
	                		field.setAccessible(true);
		            		return field.get(obj);
	                	} else {
	                		if (excelProperty.index() == index ||
		                			Arrays.asList(excelProperty.value()).contains(header) ||
		                			field.getName().equals(header)) {
		                		field.setAccessible(true);
		                		return field.get(obj);
		                	}
	                	}
	                } else if (!ignoreFlag && field.getName().equals(header)){
	                	field.setAccessible(true);
	            		return field.get(obj);
	                }
	            }
	            currentClass = currentClass.getSuperclass();
	        }
	        return null;
	    }
		
		/**
		 * With a template, each object becomes a row with one cell per template header, in header
		 * order. Without one, the objects are written as they are, with the head given by the
		 * class passed to the writer.
		 */
		public <T> ExcelDataAppender appendListByEntity(int sheetNum, List<T> data) {
			WriteSheet writeSheet = this.writeSheetMap.get(String.valueOf(sheetNum));
			// Sheets other than 0 are built on demand with sheet 0's head. They are not stored in
			// the map, so each call builds a fresh WriteSheet.
			if (null == writeSheet) {
				writeSheet = this.createWriteSheetByDefault(sheetNum);
			}
			// 根据模版表头组装数据
			if(template != null) {
				// Headers are read from the template again on every call, once per appended list.
				try {
					// 组装数据
					List<String> headers = getTemplateHeaders(template.getInputStream());
					List<List<Object>> result = new ArrayList<>();
					for (Object obj : data) {
						List<Object> row = new ArrayList<>();
						// Each row has exactly headers.size() cells, and fields that match no
						// header are left out.
						for (int i = 0; i < headers.size(); i++) {
							final Object value = getFieldValueByAnnotation(obj, i, headers.get(i));
							row.add(value);
						}
						result.add(row);
					}
					this.excelWriter.write(result, writeSheet);
				} catch (IOException | IllegalAccessException e) {
					log.error(e.getMessage(), e);
					throw new ExcelExportException("get export template error!");
				}
			} else {
				this.excelWriter.write(data, writeSheet);
			}
			return this;
		}
		
		public ExcelDataAppender appendList(int sheetNum, List<List<Object>> data) {
			WriteSheet writeSheet = this.writeSheetMap.get(String.valueOf(sheetNum));
			if (null == writeSheet) {
				writeSheet = this.createWriteSheetByDefault(sheetNum);
			}
			this.excelWriter.write(data, writeSheet);
			return this;
		}

		/**
		 * Writes to the caller's WriteSheet without looking it up or storing it.
		 */
		public ExcelDataAppender appendList(WriteSheet writeSheet, List<List<Object>> data) {
			this.excelWriter.write(data, writeSheet);
			return this;
		}

		/**
		 * A missing name creates a sheet with no head, unlike the index overload, which copies
		 * sheet 0's head.
		 */
		public ExcelDataAppender appendList(String sheetName, List<List<Object>> data) {
			WriteSheet writeSheet = this.writeSheetMap.get(sheetName);
			if (null == writeSheet) {
				writeSheet = this.createWriteSheetByDefault(sheetName);
			}
			this.excelWriter.write(data, writeSheet);
			return this;
		}

		/**
		 * Writes the objects as they are, with no template mapping, even when a template was
		 * given.
		 */
		public <T> ExcelDataAppender appendListByEntity(WriteSheet writeSheet, List<T> data) {
			this.excelWriter.write(data, writeSheet);
			return this;
		}
		
		public <T> ExcelDataAppender appendListByEntity(String sheetName, List<T> data) {
			WriteSheet writeSheet = this.writeSheetMap.get(sheetName);
			if (null == writeSheet) {
				writeSheet = this.createWriteSheetByDefault(sheetName);
			}
			this.excelWriter.write(data, writeSheet);
			return this;
		}

		/**
		 * Copies sheet 0's head, so an extra sheet added by index gets the same column titles. If
		 * sheet 0 has no head, the new sheet has none either.
		 */
		private WriteSheet createWriteSheetByDefault(int sheetNum) {
			WriteSheet defaultWriteSheet = this.writeSheetMap.get(String.valueOf(0));
			WriteSheet writeSheet = EasyExcelFactory.writerSheet(sheetNum).build();
			writeSheet.setHead(defaultWriteSheet.getHead());
			return writeSheet;
		}

		private WriteSheet createWriteSheetByDefault(String sheetName) {
			return EasyExcelFactory.writerSheet(sheetName).build();
		}
		
	}
}
