/*
 * At startup, scans class files under each configured package path for classes carrying
 * AuditLogTable, turns their AuditLogColumn fields into column metadata and publishes one entry
 * per table name in AuditLogContext.AUDIT_TABLE_META_MAP. Column names are case-folded according
 * to spring.dal.colCaseType. A class also marked with the LogicDelete annotation gets an extra
 * deleted column. Spring injects the ResourceLoader through the Aware callback before the
 * PostConstruct init runs. Tables that end up with no columns are left out.
 */
package com.renrelin.mp.bc.auditlog.autoconfigure;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.auditlog.annotation.AuditLogColumn;
import com.renrelin.mp.bc.auditlog.annotation.AuditLogTable;
import com.renrelin.mp.bc.auditlog.dto.AuditColumnMeta;
import com.renrelin.mp.bc.auditlog.dto.AuditTableMeta;
import com.renrelin.mp.bc.auditlog.util.AuditLogContext;

import io.seata.common.util.CollectionUtils;

import jakarta.annotation.PostConstruct;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternUtils;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.core.type.ClassMetadata;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;

@Configuration
@EnableConfigurationProperties(AuditConf.class)
public class ScanAuditColumnAutoConfiguration implements ResourceLoaderAware {
	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Set through setResourceLoader; init uses it for both the pattern resolver and the metadata
	 * reader factory.
	 */
	private ResourceLoader resourceLoader;

	/**
	 * Compared against annotation names taken from class-file metadata; a match adds a deleted
	 * column.
	 */
	private String logicDeleteClass = "com.renrelin.mp.bc.dal.annotation.LogicDelete";

	@Autowired
	private AuditConf auditConf;
	/**
	 * 0 keeps column names as written, 1 upper-cases them and 2 lower-cases them; any other value
	 * behaves like 0.
	 */
	@Value("${spring.dal.colCaseType:0}")
	private int colCaseType;

	@Override
	public void setResourceLoader(ResourceLoader resourceLoader) {
		this.resourceLoader = resourceLoader;
	}

	@PostConstruct
	public void init() {

		// With no configured paths nothing is scanned and the shared map is left untouched.
		if (CollectionUtils.isNotEmpty(auditConf.getPaths())) {
			ResourcePatternResolver resolver = ResourcePatternUtils.getResourcePatternResolver(resourceLoader);
			// Caches class-file readers per resource, so a class reached again is parsed only
			// once.
			CachingMetadataReaderFactory factory = new CachingMetadataReaderFactory(resourceLoader);
			List<AuditTableMeta> tables = new ArrayList<>();

			for (String path : auditConf.getPaths()) {
				//将包路径中的 . 换成 /
				path = path.replaceAll("\\.", "\\/");
				// The try covers the whole loop, so an I/O or class-loading failure stops the
				// remaining classes of this path only, not other paths.
				Resource[] resources = new Resource[0];

				try {
					//加载资源
					resources = resolver.getResources("classpath*:" + path + "/*.class");
					for (Resource r : resources) {
						//读取class文件的元数据信息
						MetadataReader metadataReader = ((MetadataReaderFactory) factory).getMetadataReader(r);
						//获取该类的注解信息
						AnnotationMetadata annotationMetadata = metadataReader.getAnnotationMetadata();
						// Filtering on metadata before Class.forName keeps classes without the
						// table annotation from being loaded.
						if (annotationMetadata.hasAnnotation(AuditLogTable.class.getName())) {
							ClassMetadata classMetadata = metadataReader.getClassMetadata();
							// Class.forName also initializes the class; a ClassNotFoundException
							// lands in the catch below.
							Class<?> entityClass = Class.forName(classMetadata.getClassName());
							// Includes fields from superclasses, so an annotated base class
							// contributes its columns too.
							List<Field> fieldsList = FieldUtils.getAllFieldsList(entityClass);

							AuditLogTable auditLogTable = entityClass.getAnnotation(AuditLogTable.class);

							// Fields without AuditLogColumn map to null and the filter drops them,
							// so the list keeps only annotated fields, in field-list order.
							List<AuditColumnMeta> auditColumnMetas = fieldsList.stream().map(field -> {

								AuditLogColumn auditLogColumn = field.getAnnotation(AuditLogColumn.class);

								AuditColumnMeta auditColumnMeta = null;

								if (null != auditLogColumn) {
									String name = auditLogColumn.name();

									// For a name of user_id, value 1 yields USER_ID and value 2
									// keeps user_id.
									switch (colCaseType) {
										case 1:
											name = name.toUpperCase();
											break;
										case 2:
											name = name.toLowerCase();
											break;
										default:
											break;
									}

									auditColumnMeta = new AuditColumnMeta(name,
											auditLogColumn.comment(),
											auditLogColumn.enumClass());

									auditColumnMeta.setGroupKey(auditLogColumn.groupKey());

									auditColumnMeta.setBusinessId(auditLogColumn.businessId());
									auditColumnMeta.setBusinessObject(auditLogColumn.businessObject());
									auditColumnMeta.setIgnore(auditLogColumn.ignore());
									auditColumnMeta.setDesc(auditLogColumn.isDesc());
								}

								return auditColumnMeta;
							}).filter(Objects::nonNull).collect(Collectors.toList());

							// Appended after the annotated columns under the fixed name deleted,
							// without colCaseType folding.
							if (annotationMetadata.hasAnnotation(logicDeleteClass)) {
								AuditColumnMeta deleteColumnMeta = new AuditColumnMeta("deleted", "删除标志");
								auditColumnMetas.add(deleteColumnMeta);
							}

							// A class with no annotated fields and no logic-delete marker produces
							// no table entry.
							if (CollectionUtils.isNotEmpty(auditColumnMetas)) {
								String auditColumnMetaInfos = JSON.toJSONString(auditColumnMetas);
								logger.info("扫描日志组件审计表, operateLogTable={}, auditColumnMetas={}", classMetadata.getClassName(), auditColumnMetaInfos);
								// The table name and comment come from AuditLogTable as written,
								// without the case folding applied to columns.
								AuditTableMeta auditTableMeta = new AuditTableMeta(auditLogTable.name(),
										auditLogTable.comment(), auditLogTable.merge());
								auditTableMeta.setRelate(auditLogTable.relateFlag());
								auditTableMeta.setColumns(auditColumnMetas);

								tables.add(auditTableMeta);
							}
						}

					}
				} catch (IOException | ClassNotFoundException e) {
					// Logged and swallowed, so startup continues; tables gathered before the
					// failure are kept.
					logger.error("扫描日志组件初始化异常", e);
				}
			}

			// Collectors.toMap throws IllegalStateException when two scanned classes declare the
			// same table name, which fails init; such entries are not merged.
			Map<String, AuditTableMeta> auditTableMetaMap = tables.stream().collect(Collectors.toMap(AuditTableMeta::getName, Function.identity()));

			// putAll adds or replaces entries by table name and keeps existing entries stored
			// under other names.
			AuditLogContext.AUDIT_TABLE_META_MAP.putAll(auditTableMetaMap);
		}
	}
}
