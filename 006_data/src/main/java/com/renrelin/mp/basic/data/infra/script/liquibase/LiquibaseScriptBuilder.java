/*
 * Builds a Liquibase XML changelog from an entity version difference tree. generate takes the
 * first root CREATE and the first root UPDATE entry and indexes releases and fields by entity
 * code. It then writes one changeSet per new table, followed by one changeSet per updated table,
 * into a DOM document and serializes it to an indented UTF-8 string. Each change element comes
 * from a small builder that looks up the affected field in the current or previous field list and
 * names tables and columns by their real name, falling back to the code. Any failure, including
 * validation errors from LiquibaseHelper, is rethrown as BaseI18nException.
 */
package com.renrelin.mp.basic.data.infra.script.liquibase;

import com.renrelin.mp.basic.data.api.metadata.DbScriptType;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityVersionDifferenceDto;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityField;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelease;
import com.renrelin.mp.basic.data.infra.script.DbScriptBuilder;
import com.renrelin.mp.bc.common.api.enums.DataType;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.io.StringWriter;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 封装liquibase文件生成逻辑
 */
public class LiquibaseScriptBuilder implements DbScriptBuilder {

    /**
     * A field whose code is exactly id becomes the primary key column of a created table, whatever
     * its allowEmpty value.
     */
    private static final String DEFAULT_ID_FIELD_CODE = "id";

    /**
     * Supplies the id of each changeSet, with one nextId call per changeSet built.
     */
    private final IdWorker idWorker;

    public LiquibaseScriptBuilder(IdWorker idWorker) {
        this.idWorker = idWorker;
    }

    @Override
    public DbScriptType supportType() {
        return DbScriptType.LIQUIBASE;
    }

    /**
     * These are the attribute names of Liquibase change elements, shared by the builders below.
     */
    private static final String TABLE_NAME_KEY = "tableName";
    private static final String REMARKS_KEY = "remarks";
    private static final String COLUMN_NAME_KEY = "columnName";
    private static final String COLUMN_DATA_TYPE_KEY = "columnDataType";

    @Override
    public String generate(List<EntityVersionDifferenceDto> diff, List<EntityRelease> currentReleaseList, List<EntityField> currentFieldList, List<EntityRelease> preReleaseList, List<EntityField> preFieldList) {

        // Only the first root-level CREATE entry and the first root-level UPDATE entry are read.
        // Either may be null, and the generate steps treat null as nothing to do.
        final EntityVersionDifferenceDto createDiff = diff.stream().filter(dto -> dto.getNodeType().equals(EntityVersionDifferenceDto.NodeType.ROOT) && dto.getOptionType().equals(EntityVersionDifferenceDto.OptionType.CREATE)).findFirst().orElse(null);

        final EntityVersionDifferenceDto updateDiff = diff.stream().filter(dto -> dto.getNodeType().equals(EntityVersionDifferenceDto.NodeType.ROOT) && dto.getOptionType().equals(EntityVersionDifferenceDto.OptionType.UPDATE)).findFirst().orElse(null);
        /**
         * 元数据map融合
         * key:entity code, value: {@link EntityRelease}
         */
        final Map<String, EntityRelease> currentReleaseMap = currentReleaseList.stream().collect(Collectors.toMap(EntityRelease::getCode, r -> r));
        // Collectors.toMap throws IllegalStateException when two releases share a code, so each
        // list may hold only one release per entity code. The groupingBy calls below keep all
        // fields of an entity in list order, and an entity with no fields gets no key.
        final Map<String, EntityRelease> preReleaseMap = preReleaseList.stream().collect(Collectors.toMap(EntityRelease::getCode, r -> r));
        /**
         * 属性map融合
         * key:entity code, value: {@link EntityField}
         */
        final Map<String, List<EntityField>> currentFieldMap = currentFieldList.stream().collect(Collectors.groupingBy(EntityField::getEntityCode));
        final Map<String, List<EntityField>> preFieldMap = preFieldList.stream().collect(Collectors.groupingBy(EntityField::getEntityCode));

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        try {
            DocumentBuilder db = factory.newDocumentBuilder();
            // 创建一个空白的DOM文档
            Document document = db.newDocument();
            //xml版本
            document.setXmlVersion("1.1");

            // All changeSets hang under this single root. Because generateCreate runs before
            // generateUpdate, new tables come first in the file, ahead of column changes.
            final Element databaseChangeLog = buildDatabaseChangeLog(document);

            document.appendChild(databaseChangeLog);

            /**
             * 生成新增表内容
             */
            generateCreate(createDiff, currentReleaseMap, currentFieldMap, document, databaseChangeLog);
            /**
             * 生成表更新内容
             */
            generateUpdate(updateDiff, currentReleaseMap, currentFieldMap, preFieldMap, document, databaseChangeLog);
            //输出xml内容
            DOMSource domSource = new DOMSource(document);
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            TransformerFactory tf = TransformerFactory.newInstance();
            //配置安全问题
            tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            // The empty strings forbid the transformer from fetching any external DTD or
            // stylesheet while it writes the document.
            tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");

            Transformer transformer = tf.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");//字符编码
            // The indent-amount output property is read by the JDK's built-in transformer, and
            // together with INDENT it nests each element level four spaces deeper.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");//缩进

            transformer.transform(domSource, result);

            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the steps above, such as a missing field or an invalid default value,
            // ends here and is rethrown wrapping its cause, so no partial script is returned.
            throw new BaseI18nException(e);
        }
    }

    /**
     * 生成更新脚本
     *      <p>1. 注释更新</p>
     *      <p>2. 新增field</p>
     *      <p>3. 修改field</p>
     *      <p>4. 删除field</p>
     * @param updateDiff
     * @param currentReleaseMap
     * @param currentFieldMap
     * @param preFieldMap
     * @param document
     * @param databaseChangeLog
     */
    private void generateUpdate(EntityVersionDifferenceDto updateDiff, Map<String, EntityRelease> currentReleaseMap, Map<String, List<EntityField>> currentFieldMap, Map<String, List<EntityField>> preFieldMap, Document document, Element databaseChangeLog) {

        // A missing root UPDATE entry, or one without children, produces no changeSet at all.
        if (null == updateDiff || CollectionUtils.isEmpty(updateDiff.getSub())) {
            return;
        }

        for (EntityVersionDifferenceDto updateTableDiff : updateDiff.getSub()) {

            final String entityCode = updateTableDiff.getCode();

            // Each updated entity gets exactly one changeSet, which holds all of its table and
            // column changes in the order they are appended below.
            final Element changeSet = buildChangeSet(document);
            /**
             * 表名称改变, 修改表注释
             */
            if (!CollectionUtils.isEmpty(updateTableDiff.getDiffMsg()) && updateTableDiff.getDiffMsg().contains(TABLE_REMARK_NAME)) {

                // The entity must have a current release; the entity's current name becomes the
                // table remarks.
                changeSet.appendChild(buildSetTableRemarks(document, currentReleaseMap.get(entityCode)));
            }

            if (!CollectionUtils.isEmpty(updateTableDiff.getSub())) {

                for (EntityVersionDifferenceDto fieldDiff : updateTableDiff.getSub()) {

                    final EntityVersionDifferenceDto.OptionType optionType = fieldDiff.getOptionType();

                    // Every field builder below takes the owning entity's current release, so
                    // table names always come from the current version.
                    final EntityRelease release = currentReleaseMap.get(entityCode);

                    switch (optionType) {
                        case CREATE:
                            // An added field exists only in the current version, so it is looked
                            // up in the current field list.
                            changeSet.appendChild(buildAddColumn(document, fieldDiff, release, currentFieldMap.get(entityCode)));
                            break;

                        case DELETE:
                            // A deleted field exists only in the previous version, so its column
                            // name is resolved from the previous field list.
                            changeSet.appendChild(buildDropColumn(document, fieldDiff, release, preFieldMap.get(entityCode)));
                            break;

                        default:
                            // A changed field's elements are appended in a fixed order: rename
                            // first, then remarks, not-null and default value. The later elements
                            // address the column by its current name, which exists only once the
                            // rename has run.
                            final Set<String> diffField = fieldDiff.getDiffMsg();

                            /**
                             * 处理字段更名, 类型更改
                             */
                            if (isAlterColumn(diffField)) {
                                /**
                                 * 类型、长度或列名调整时, 重命名字段
                                 */
                                changeSet.appendChild(
                                        buildRenameColumn(document, release, fieldDiff, currentFieldMap.get(entityCode), preFieldMap.get(entityCode))
                                );
                            }

                            if (!CollectionUtils.isEmpty(diffField) && diffField.contains(FIELD_REMARK_NAME)) {
                                /**
                                 * 如果注释有变化则修改注释
                                 */
                                changeSet.appendChild(
                                        buildSetColumnRemarks(document, release, fieldDiff, currentFieldMap.get(entityCode))
                                );
                            }

                            if (!CollectionUtils.isEmpty(diffField) && diffField.contains(FIELD_ALLOW_EMPTY_NAME)) {

                                // buildNotNullConstraint appends to the changeSet itself because
                                // it can add two elements.
                                buildNotNullConstraint(changeSet, document, release, fieldDiff, currentFieldMap.get(entityCode));
                            }

                            if (!CollectionUtils.isEmpty(diffField) && diffField.contains(FIELD_DEFAULT_VALUE_NAME)) {

                                // Depending on the new value, the column default is either dropped
                                // or set; see buildDefaultValue.
                                changeSet.appendChild(buildDefaultValue(document, release, fieldDiff, currentFieldMap.get(entityCode)));
                            }

                            break;
                    }
                }
            }

            databaseChangeLog.appendChild(changeSet);
        }
    }

    /**
     * 修改缺省值
     * @param document
     * @param release
     * @param fieldDiff
     * @param entityFields
     * @return
     */
    private Element buildDefaultValue(Document document, EntityRelease release, EntityVersionDifferenceDto fieldDiff, List<EntityField> entityFields) {

        // Throws IllegalArgumentException when the field is missing from the current field list,
        // and that list must be non-null.
        final EntityField field = getEntityField(release.getCode(), fieldDiff.getCode(), entityFields);

        /**
         * 非String类型的空字符串默认值视为没有默认值
         */
        if ("".equals(field.getDefaultValue()) && !DataType.String.equals(field.getDataType())) {

            // This writes null into the caller's EntityField object. A Long field with an empty
            // default therefore ends in dropDefaultValue, while a String field keeps the empty
            // string as its default.
            field.setDefaultValue(null);
        }

        /**
         * 默认值为null时, 移除默认值
         */
        if (null == field.getDefaultValue()) {

            final Element dropDefaultValue = document.createElement("dropDefaultValue");
            dropDefaultValue.setAttribute(TABLE_NAME_KEY, getTableName(release));
            dropDefaultValue.setAttribute(COLUMN_NAME_KEY, getColumnName(field));

            return dropDefaultValue;
        }

        // A non-null default such as 5 on a Long field yields addDefaultValue with columnDataType
        // from LiquibaseHelper and defaultValueNumeric set to 5. An unparsable default throws
        // here.
        final Element addDefaultValue = document.createElement("addDefaultValue");
        addDefaultValue.setAttribute(TABLE_NAME_KEY, getTableName(release));
        addDefaultValue.setAttribute(COLUMN_NAME_KEY, getColumnName(field));
        addDefaultValue.setAttribute(COLUMN_DATA_TYPE_KEY, LiquibaseHelper.getColumnType(field));
        addDefaultValue.setAttribute(LiquibaseHelper.getDefaultValueKeyAndValidate(field), field.getDefaultValue());

        return addDefaultValue;
    }

    /**
     * 列类型更改
     * @param diffField
     * @return
     */
    private boolean isAlterColumn(Set<String> diffField) {

        if (CollectionUtils.isEmpty(diffField)) {

            return false;
        }

        // Returns true when the data length, data type or real column name changed. A null or
        // empty set returns false. All three cases are handled by one renameColumn element that
        // also carries the current column type.
        return diffField.contains(FIELD_DATA_LENGTH_NAME)
                || diffField.contains(FIELD_DATATYPE_NAME)
                || diffField.contains(FIELD_REAL_COL_NAME);

    }

    /**
     * 切换allowEmpty属性
     * @param changeSet
     * @param document
     * @param release
     * @param fieldDiff
     * @param entityFields
     */
    private void buildNotNullConstraint(Element changeSet, Document document, EntityRelease release, EntityVersionDifferenceDto fieldDiff, List<EntityField> entityFields) {

        final EntityField field = getEntityField(release.getCode(), fieldDiff.getCode(), entityFields);

        final Element element;
        /**
         * allowEmpty改true或为空, 删除非空
         */
        if (!Boolean.FALSE.equals(field.getAllowEmpty())) {

            // A null allowEmpty counts as allowing empty values, which matches buildColumn: that
            // method adds a not-null constraint only when allowEmpty is FALSE.
            element = document.createElement("dropNotNullConstraint");

            // The element is appended before its attributes are set. DOM nodes are live, so the
            // attributes set below still reach the output. A setColumnRemarks element follows,
            // writing the column remarks again after the constraint is dropped.
            changeSet.appendChild(element);
            /**
             * 删除非空后重新设置一次列注释
             */
            changeSet.appendChild(buildSetColumnRemarks(document, release, fieldDiff, entityFields));
        } else {
            /**
             * allowEmpty改false, 新增非空
             */
            element = document.createElement("addNotNullConstraint");

            changeSet.appendChild(element);
        }

        // Both branches share these attributes. columnDataType comes from LiquibaseHelper and can
        // throw for an invalid length or scale.
        element.setAttribute(TABLE_NAME_KEY, getTableName(release));
        element.setAttribute(COLUMN_NAME_KEY, getColumnName(field));
        element.setAttribute(COLUMN_DATA_TYPE_KEY, LiquibaseHelper.getColumnType(field));
    }

    /**
     * Emits renameColumn from the previous field's column name to the current one, with the
     * current type and the field name as remarks. Both field lists must contain the field, or
     * IllegalArgumentException is thrown.
     */
    private Element buildRenameColumn(Document document, EntityRelease release, EntityVersionDifferenceDto fieldDiff, List<EntityField> entityFields, List<EntityField> preEntityFields) {

        final EntityField field = getEntityField(release.getCode(), fieldDiff.getCode(), entityFields);

        final EntityField oldField = getEntityField(release.getCode(), fieldDiff.getCode(), preEntityFields);

        final Element renameColumn = document.createElement("renameColumn");

        renameColumn.setAttribute(TABLE_NAME_KEY, getTableName(release));
        renameColumn.setAttribute("oldColumnName", getColumnName(oldField));
        renameColumn.setAttribute("newColumnName", getColumnName(field));
        renameColumn.setAttribute(COLUMN_DATA_TYPE_KEY, LiquibaseHelper.getColumnType(field));
        renameColumn.setAttribute(REMARKS_KEY, field.getName());

        return renameColumn;
    }

    /**
     * 从list中获取field
     * @param entityCode
     * @param fieldCode
     * @param entityFields
     * @return
     */
    private EntityField getEntityField(String entityCode, String fieldCode, List<EntityField> entityFields) {

        // Matches on both the field code and the owning entity code and keeps the first hit. A
        // null list throws NullPointerException, which happens when the field map has no entry for
        // the entity.
        final EntityField field = entityFields.stream()
                .filter(f -> f.getCode().equals(fieldCode) && f.getEntityCode().equals(entityCode))
                .findFirst().orElse(null);

        if (null == field) {

            throw new IllegalArgumentException("missing field:[" + fieldCode + "]");
        }

        return field;
    }

    /**
     * 删除字段
     * @param document
     * @param fieldDiff
     * @param release
     * @param entityFields
     * @return
     */
    private Element buildDropColumn(Document document, EntityVersionDifferenceDto fieldDiff, EntityRelease release, List<EntityField> entityFields) {

        final Element dropColumn = document.createElement("dropColumn");

        dropColumn.setAttribute(TABLE_NAME_KEY, getTableName(release));

        // Only the table and column name are written, since nothing else is needed to drop the
        // column.
        final EntityField field = getEntityField(release.getCode(), fieldDiff.getCode(), entityFields);

        dropColumn.setAttribute(COLUMN_NAME_KEY, getColumnName(field));

        return dropColumn;
    }

    /**
     * 新增字段
     * @param document
     * @param fieldDiff
     * @param release
     * @param entityFields
     * @return
     */
    private Element buildAddColumn(Document document, EntityVersionDifferenceDto fieldDiff, EntityRelease release, List<EntityField> entityFields) {

        final Element addColumn = document.createElement("addColumn");

        addColumn.setAttribute(TABLE_NAME_KEY, getTableName(release));

        final EntityField field = getEntityField(release.getCode(), fieldDiff.getCode(), entityFields);

        // The nested column element carries type, remarks, default and constraints exactly as it
        // would for a new table.
        addColumn.appendChild(buildColumn(document, field));

        return addColumn;
    }

    /**
     * 生成表注释SQL
     * @param document
     * @param release
     * @return
     */
    private Element buildSetTableRemarks(Document document, EntityRelease release) {

        final Element setTableRemarks = document.createElement("setTableRemarks");

        setTableRemarks.setAttribute(TABLE_NAME_KEY, getTableName(release));

        // The release's entity name becomes the table comment.
        setTableRemarks.setAttribute(REMARKS_KEY, release.getName());

        return setTableRemarks;
    }

    /**
     * 生成字段注释SQL
     * @param document
     * @param release
     * @param fieldDiff
     * @param entityFields
     * @return
     */
    private Element buildSetColumnRemarks(Document document, EntityRelease release, EntityVersionDifferenceDto fieldDiff, List<EntityField> entityFields) {

        final EntityField field = getEntityField(release.getCode(), fieldDiff.getCode(), entityFields);

        final Element setColumnRemarks = document.createElement("setColumnRemarks");

        setColumnRemarks.setAttribute(TABLE_NAME_KEY, getTableName(release));
        setColumnRemarks.setAttribute(COLUMN_NAME_KEY, getColumnName(field));
        // The column type is sent along with the remarks, and the field name is the remark text.
        setColumnRemarks.setAttribute(COLUMN_DATA_TYPE_KEY, LiquibaseHelper.getColumnType(field));
        setColumnRemarks.setAttribute(REMARKS_KEY, field.getName());

        return setColumnRemarks;
    }

    /**
     * 生成新增表SQL
     * @param createDiff
     * @param currentReleaseMap
     * @param currentFieldMap
     * @param document
     * @param databaseChangeLog
     */
    private void generateCreate(EntityVersionDifferenceDto createDiff, Map<String, EntityRelease> currentReleaseMap, Map<String, List<EntityField>> currentFieldMap, Document document, Element databaseChangeLog) {

        // Without a root CREATE entry, or with one that has no children, no table is created.
        if (null == createDiff || CollectionUtils.isEmpty(createDiff.getSub())) {
            /**
             * 没有新增表
             */
            return;
        }

        for (EntityVersionDifferenceDto createTableDiff : createDiff.getSub()) {

            final String entityCode = createTableDiff.getCode();

            // currentFieldMap.get returns null for an entity without fields, and buildCreateTable
            // treats that the same as a missing release.
            final Element createTable = buildCreateTable(document, currentReleaseMap.get(entityCode), currentFieldMap.get(entityCode));

            /**
             * createTable为null则说明没有元数据或可用字段
             */
            if (null != createTable) {

                // A changeSet, and with it one nextId call, is made only for tables that are
                // actually created.
                final Element changeSet = buildChangeSet(document);

                changeSet.appendChild(createTable);

                databaseChangeLog.appendChild(changeSet);
            }
        }
    }

    /**
     * 生成ChangeSet元素
     * @param document
     * @return
     */
    private Element buildChangeSet(Document document) {

        // The requesting user is read from the per-request ServiceContext, and a null or blank
        // name gives the author UNKNOWN.
        final String userName = ServiceContext.getContext().getRequestUserName();

        final Element changeSet = document.createElement("changeSet");
        changeSet.setAttribute("author", StringUtils.isNotBlank(userName) ? userName : "UNKNOWN");
        // The id is the next IdWorker number written as decimal text. It is drawn once per
        // changeSet, not once per element.
        changeSet.setAttribute("id", idWorker.nextId() + "");

        return changeSet;
    }

    /**
     * 生成创建表sql
     * @param document
     * @param currentRelease
     * @param currentFields
     * @return
     */
    private Element buildCreateTable(Document document, EntityRelease currentRelease, List<EntityField> currentFields) {

        // Returns null instead of an element when the release is missing or the entity has no
        // fields.
        if (null == currentRelease || CollectionUtils.isEmpty(currentFields)) {

            return null;
        }

        final Element createTable = document.createElement("createTable");

        // A blank release name leaves out the remarks attribute rather than writing an empty one.
        if (StringUtils.isNotBlank(currentRelease.getName())) {
            createTable.setAttribute(REMARKS_KEY, currentRelease.getName());
        }
        createTable.setAttribute(TABLE_NAME_KEY, getTableName(currentRelease));

        // Columns keep the order of the field list.
        currentFields.forEach(field -> createTable.appendChild(buildColumn(document, field)));

        return createTable;
    }

    /**
     * 创建table column元素
     * @param document
     * @param field
     * @return
     */
    private Element buildColumn(Document document, EntityField field) {

        final Element column = document.createElement("column");

        column.setAttribute("name", getColumnName(field));
        column.setAttribute(REMARKS_KEY, field.getName());
        column.setAttribute("type", LiquibaseHelper.getColumnType(field));

        /**
         * 非String类型的空字符串默认值视为没有默认值
         */
        if ("".equals(field.getDefaultValue()) && !DataType.String.equals(field.getDataType())) {

            // This changes the caller's EntityField, following the same rule as buildDefaultValue.
            // A Double with an empty default gets no default attribute, while a String keeps its
            // empty default.
            field.setDefaultValue(null);
        }

        if (null != field.getDefaultValue()) {

            // The attribute key depends on the type; for example, a Boolean default of true is
            // written as defaultValueBoolean. Invalid values throw.
            column.setAttribute(LiquibaseHelper.getDefaultValueKeyAndValidate(field), field.getDefaultValue());
        }

        // The id column gets primaryKey and nullable=false without checking allowEmpty. Other
        // fields get nullable=false only when allowEmpty is FALSE, so a null allowEmpty leaves
        // them nullable.
        if (DEFAULT_ID_FIELD_CODE.equals(field.getCode())) {
            /**
             * 如果是id字段则设置默认主键, 不为空设置
             */
            final Element constraints = document.createElement("constraints");
            constraints.setAttribute("primaryKey", "true");
            constraints.setAttribute("nullable", "false");

            column.appendChild(constraints);
        } else if (Boolean.FALSE.equals(field.getAllowEmpty())) {
            /**
             * allowEmpty如果为false, 则设置非空
             */
            final Element constraints = document.createElement("constraints");
            constraints.setAttribute("nullable", "false");

            column.appendChild(constraints);
        }

        return column;
    }

    /**
     * 创建databaseChangeLog元素及其属性内容
     * @param document
     * @return
     */
    private Element buildDatabaseChangeLog(Document document) {

        // The namespace declarations are plain attributes on an element created without a
        // namespace, and the transformer writes them out as given.
        final Element databaseChangeLog = document.createElement("databaseChangeLog");

        databaseChangeLog.setAttribute("xmlns", "http://www.liquibase.org/xml/ns/dbchangelog");
        databaseChangeLog.setAttribute("xmlns:ext", "http://www.liquibase.org/xml/ns/dbchangelog-ext");
        databaseChangeLog.setAttribute("xmlns:pro", "http://www.liquibase.org/xml/ns/pro");
        databaseChangeLog.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        databaseChangeLog.setAttribute("xsi:schemaLocation",
                "http://www.liquibase.org/xml/ns/dbchangelog-ext http://www.liquibase.org/xml/ns/dbchangelog/dbchangelog-ext.xsd http://www.liquibase.org/xml/ns/pro http://www.liquibase.org/xml/ns/pro/liquibase-pro-4.11.xsd http://www.liquibase.org/xml/ns/dbchangelog http://www.liquibase.org/xml/ns/dbchangelog/dbchangelog-4.11.xsd");

        return databaseChangeLog;
    }

    /**
     * 从元数据中获取表名, 简单封装, 如果真实表名为空则使用code
     * @param entityRelease
     * @return
     */
    private String getTableName(EntityRelease entityRelease) {

        // For example, a release whose realTableName is blank or only spaces and whose code is
        // order uses order as the table name.
        return StringUtils.defaultIfBlank(entityRelease.getRealTableName(), entityRelease.getCode());
    }

    /**
     * 从元数据中获取列名, 简单封装, 如果真实列名为空则使用code
     * @param entityField
     * @return
     */
    private String getColumnName(EntityField entityField) {

        // defaultIfBlank also treats a real column name made only of whitespace as absent, so the
        // field code is used instead.
        return StringUtils.defaultIfBlank(entityField.getRealColName(), entityField.getCode());
    }
}
