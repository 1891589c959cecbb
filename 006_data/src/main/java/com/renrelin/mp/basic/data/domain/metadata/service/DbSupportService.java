/*
 * Publishes entity metadata as tables in a centre's own MySQL or PostgreSQL database, and reads
 * that database's tables and columns back as metadata. startReleaseJob picks a new-entity release
 * or an update release. Both go through doRelease, which restores saved progress from the entity's
 * releasingInfo JSON, opens a Hikari pool from the centre's settings, picks a DDL generator and
 * runs a fixed list of steps; a step is skipped when its position in the list is below the saved
 * step. A failing step records WaitHandleItems in the shared ReleasingInfo and throws
 * BaseException, and doRelease then saves that info with an error flag so the next release resumes
 * at the failed step. Column changes that the dialect cannot apply in place go through a temporary
 * column that the user fills, which a later release swaps in.
 */
package com.renrelin.mp.basic.data.domain.metadata.service;

import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.symmetric.AES;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.center.DataSourceType;
import com.renrelin.mp.basic.data.api.metadata.DefaultValueType;
import com.renrelin.mp.basic.data.api.metadata.FieldDefineType;
import com.renrelin.mp.basic.data.api.metadata.StructType;
import com.renrelin.mp.basic.data.api.metadata.TableInfo;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityFieldDto;
import com.renrelin.mp.basic.data.domain.center.entity.Center;
import com.renrelin.mp.basic.data.domain.center.service.CenterService;
import com.renrelin.mp.basic.data.domain.metadata.entity.Entity;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityField;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelate;
import com.renrelin.mp.basic.data.infra.config.BasicDataContextProperties;
import com.renrelin.mp.basic.data.infra.support.ddl.ColumnInfo;
import com.renrelin.mp.basic.data.infra.support.ddl.CreateTableDdlBuilder;
import com.renrelin.mp.basic.data.infra.support.ddl.DdlGenerator;
import com.renrelin.mp.basic.data.infra.support.ddl.mysql.MysqlDdlGenerator;
import com.renrelin.mp.basic.data.infra.support.ddl.pgsql.PgsqlDdlGenerator;
import com.renrelin.mp.bc.common.api.enums.DataType;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.entity.common.constants.EntityConstant;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 数据库支持服务
 */
public class DbSupportService {

    /**
     * Step names stored as ReleasingInfo.step and looked up in NEW_RELEASE_STEPS or
     * UPDATE_RELEASE_STEPS to find where a failed release resumes. STEP_INIT is what a fresh
     * ReleasingInfo starts with, at index 0 of both lists.
     */
    private static final String STEP_INIT = "init";
    private static final String NEW_RELEASE_STEP_CREATE_MAIN_TABLE = "createMainTable";
    private static final String NEW_RELEASE_STEP_CREATE_RELATE_TABLE = "createRelateTable";
    private static final String NEW_RELEASE_STEP_CHECK_IMPORT_LOG_TABLE = "checkImportLogTable";
    private static final String RELEASE_STEP_CHECK_DATA_LOG_TABLE = "checkDataLogTable";
    private static final String RELEASE_STEP_CHECK_CATEGORY_PROPERTY_VALUE_TABLE = "checkCategoryPropertyValueTable";
    private static final String RELEASE_STEP_CHECK_BOM_TABLE = "checkBomTable";

    private static final String UPDATE_RELEASE_STEP_MODIFY_TABLE_COMMENT = "modifyTableComment";
    private static final String UPDATE_RELEASE_STEP_MODIFY_COLUMNS = "modifyColumns";
    private static final String UPDATE_RELEASE_STEP_MODIFY_RELATE = "modifyRelates";

    /**
     * Order of a new-entity release. Each step method compares oldStep with a fixed number equal
     * to its position here, from createMainTable at 1 to checkBomTable at 6, so entries must not
     * be reordered without changing those numbers. Example: a saved step checkImportLogTable gives
     * oldStep 3, so the main-table and relate-table steps return at once and the run restarts at
     * the import log check.
     */
    private static final List<String> NEW_RELEASE_STEPS = Arrays.asList(
            STEP_INIT,
            NEW_RELEASE_STEP_CREATE_MAIN_TABLE,
            NEW_RELEASE_STEP_CREATE_RELATE_TABLE,
            NEW_RELEASE_STEP_CHECK_IMPORT_LOG_TABLE,
            RELEASE_STEP_CHECK_DATA_LOG_TABLE,
            RELEASE_STEP_CHECK_CATEGORY_PROPERTY_VALUE_TABLE,
            RELEASE_STEP_CHECK_BOM_TABLE
    );

    /**
     * Order of an update release, numbered the same way: modifyTableComment 1, modifyColumns 2,
     * modifyRelates 3. The three shared table checks sit at 4, 5 and 6, the same positions they
     * hold in NEW_RELEASE_STEPS, so one method for each check serves both lists.
     */
    private static final List<String> UPDATE_RELEASE_STEPS = Arrays.asList(
            STEP_INIT,
            UPDATE_RELEASE_STEP_MODIFY_TABLE_COMMENT,
            UPDATE_RELEASE_STEP_MODIFY_COLUMNS,
            UPDATE_RELEASE_STEP_MODIFY_RELATE,
            RELEASE_STEP_CHECK_DATA_LOG_TABLE,
            RELEASE_STEP_CHECK_CATEGORY_PROPERTY_VALUE_TABLE,
            RELEASE_STEP_CHECK_BOM_TABLE
    );

    /**
     * Codes of the WaitHandleItem entries shown to the user. Codes below 100 come from connecting
     * to the datasource and from creating tables, and are also used by the shared steps of an
     * update.
     */
    private static final Integer WAIT_HANDLE_CODE_CONN_DS_FAIL = 1;
    private static final Integer WAIT_HANDLE_CODE_CREATE_MAIN_TABLE_FAIL = 2;
    private static final Integer WAIT_HANDLE_CODE_NOT_EXISTS_MAIN_RELATE_FIELD = 3;
    private static final Integer WAIT_HANDLE_CODE_NOT_EXISTS_SUB_RELATE_FIELD = 4;
    private static final Integer WAIT_HANDLE_CODE_CREATE_RELATE_TABLE_FAIL = 5;
    private static final Integer WAIT_HANDLE_CODE_CREATE_IMPORT_LOG_TABLE_FAIL = 6;
    private static final Integer WAIT_HANDLE_CODE_CREATE_DATA_LOG_TABLE_FAIL = 7;
    private static final Integer WAIT_HANDLE_CODE_CREATE_CATEGORY_PROPERTY_VALUE_TABLE_FAIL = 8;
    private static final Integer WAIT_HANDLE_CODE_CREATE_BOM_TABLE_FAIL = 9;

    /**
     * Codes in the 100s come from the comment and column changes of an update release.
     */
    private static final Integer WAIT_HANDLE_CODE_MODIFY_TABLE_COMMENT_FAIL = 101;
    private static final Integer WAIT_HANDLE_CODE_ADD_COLUMN_FAIL = 102;
    private static final Integer WAIT_HANDLE_CODE_NEED_HANDLE_FIELD = 103;
    private static final Integer WAIT_HANDLE_CODE_ADD_TEMP_FIELD_FAIL = 104;
    private static final Integer WAIT_HANDLE_CODE_MODIFY_FIELD_FAIL = 105;
    private static final Integer WAIT_HANDLE_CODE_CHANGE_DELETE_NULLABLE_FAIL = 105;
    /**
     * Per-field progress values kept in ReleasingInfo.fieldHandleStatus, keyed by field code. 9
     * means the column needs no more work. 1 means a temporary column was added and is waiting for
     * the user's data move before it is swapped in.
     */
    private static final Integer FIELD_HANDLE_STATUS_FIN = 9;
    private static final Integer FIELD_HANDLE_STATUS_WAIT_HANDLE = 1;

    /**
     * Appended to the entity name to form the comments of a versioned entity's edit and history
     * tables, both when they are created and when an update renames the entity.
     */
    private static final String EDIT_TABLE_NAME_SUFFIX = "最新数据表";
    private static final String HIS_TABLE_NAME_SUFFIX = "历史数据表";


    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Collaborators. centerService resolves the centre that owns an entity. entitySupportService
     * stores table names, column names and release state. basicDataContextProperties supplies the
     * default metadata fields, the id field code and the key that decrypts datasource passwords.
     */
    private final CenterService centerService;

    private final EntitySupportService entitySupportService;

    private final BasicDataContextProperties basicDataContextProperties;

    public DbSupportService(CenterService centerService, EntitySupportService entitySupportService, BasicDataContextProperties basicDataContextProperties) {
        this.centerService = centerService;
        this.entitySupportService = entitySupportService;
        this.basicDataContextProperties = basicDataContextProperties;
    }

    /**
     * Entry point of a release. A null lastVersionInfo selects the steps that create tables from
     * scratch; otherwise the released name and fields in lastVersionInfo are compared with the
     * current ones. The centre found through the entity's centreId decides the database, the
     * credentials and the DDL dialect.
     */
    public void startReleaseJob(EntitySupportService.EntityFullInfo entityFullInfo, EntitySupportService.ReleasedEntityFullInfo lastVersionInfo) {
        Entity entity = entityFullInfo.getEntity();
        Center center = centerService.getCenter(entity.getCenterId());

        if (lastVersionInfo == null) {
            // 新建实体的发布
            releaseNewEntity(entityFullInfo, center);
        } else {
            // 更新实体的发布
            releaseUpdateEntity(entityFullInfo, lastVersionInfo, center);
        }
    }

    /**
     * The tables of the centre's database, read over the datasource a release uses. tableType is a
     * JDBC table type (TABLE, VIEW); without one, tables and views.
     */
    public List<TableInfo> listCenterTables(Center center, String tableType) {
        // A blank tableType asks for both tables and views; otherwise only the given JDBC type is
        // listed, e.g. TABLE.
        String[] types = StringUtils.isBlank(tableType) ? new String[]{"TABLE", "VIEW"} : new String[]{tableType};
        return readCenterDatabase(center, connection -> {
            // the MySQL driver leaves table comments out of REMARKS unless told to read information_schema
            // (where a view's comment is the word VIEW)
            Map<String, String> comments = new HashMap<>(16);
            // The comment map is filled only for MySQL, and only for base tables of the current
            // database. Views, and every table on PostgreSQL, fall back to the driver's REMARKS
            // below.
            if (DataSourceType.MYSQL.equals(center.getDsType())) {
                try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery("select table_name,"
                        + " table_comment from information_schema.tables where table_schema = database() and table_type = 'BASE TABLE'")) {
                    while (rs.next()) {
                        comments.put(rs.getString(1), rs.getString(2));
                    }
                }
            }
            List<TableInfo> tables = new ArrayList<>();
            // The catalog is the connection's current database, the schema is left open and %
            // matches every name, so every table of the requested types is returned.
            try (ResultSet rs = connection.getMetaData().getTables(connection.getCatalog(), null, "%", types)) {
                while (rs.next()) {
                    TableInfo table = new TableInfo();
                    table.setTableName(rs.getString("TABLE_NAME"));
                    // getOrDefault keeps an information_schema entry even when its comment is
                    // empty; only tables missing from the map use REMARKS.
                    table.setTableComment(comments.getOrDefault(table.getTableName(), rs.getString("REMARKS")));
                    tables.add(table);
                }
            }
            return tables;
        });
    }

    /**
     * The columns of a table of the centre's database as entity fields, in column order: the
     * column is the real column, its name in camel case the code, its comment (else its name) the
     * name. Columns of the configured default fields are system fields.
     */
    public List<EntityFieldDto> loadTableFields(Center center, String tableName) {
        // Codes of the configured default metadata fields. A column whose camel-case code matches
        // one of them becomes a SYSTEM field; e.g. created_time becomes code createdTime and is a
        // system field if createdTime is configured.
        Set<String> systemCodes = basicDataContextProperties.getDefaultMetadataFields().stream()
                .map(EntityFieldDto::getCode).collect(Collectors.toSet());
        return readCenterDatabase(center, connection -> {
            List<EntityFieldDto> fields = new ArrayList<>();
            // The table name goes in as a pattern and % selects every column, so the rows arrive
            // in the order that JDBC column metadata defines.
            try (ResultSet rs = connection.getMetaData().getColumns(connection.getCatalog(), null, tableName, "%")) {
                while (rs.next()) {
                    // the table name is a pattern, in which _ stands for any character
                    if (!tableName.equals(rs.getString("TABLE_NAME"))) {
                        continue;
                    }
                    EntityFieldDto field = new EntityFieldDto();
                    field.setRealColName(rs.getString("COLUMN_NAME"));
                    // Hutool turns underscores into camel case, e.g. order_no becomes orderNo; the
                    // real column name keeps its database spelling.
                    field.setCode(CharSequenceUtil.toCamelCase(field.getRealColName()));
                    field.setName(StringUtils.defaultIfBlank(rs.getString("REMARKS"), field.getRealColName()));
                    field.setDataType(toDataType(rs.getInt("DATA_TYPE")));
                    // Length is read only for strings and decimals, and scale only for decimals. A
                    // VARCHAR(64) gives length 64 and no scale, a DECIMAL(20,8) gives 20 and 8,
                    // and an INTEGER leaves both unset.
                    if (DataType.String == field.getDataType() || DataType.BigDecimal == field.getDataType()) {
                        field.setDataLength(rs.getInt("COLUMN_SIZE"));
                        field.setDataScale(DataType.BigDecimal == field.getDataType() ? rs.getInt("DECIMAL_DIGITS") : null);
                    }
                    // Only columnNoNulls counts as required, so a driver reporting
                    // columnNullableUnknown leaves the field allowed to be empty.
                    field.setAllowEmpty(DatabaseMetaData.columnNoNulls != rs.getInt("NULLABLE"));
                    field.setFieldDefineType(systemCodes.contains(field.getCode()) ? FieldDefineType.SYSTEM : FieldDefineType.NORMAL);
                    fields.add(field);
                }
            }
            return fields;
        });
    }

    /**
     * Maps a java.sql.Types code to the platform DataType. Every time type becomes Date, and long
     * character and lob types become Text. Any code not listed, such as VARCHAR, CHAR or BLOB,
     * falls to String.
     */
    private static DataType toDataType(int sqlType) {
        return switch (sqlType) {
            case Types.BIGINT -> DataType.Long;
            case Types.INTEGER -> DataType.Integer;
            case Types.SMALLINT, Types.TINYINT -> DataType.Short;
            case Types.BIT, Types.BOOLEAN -> DataType.Boolean;
            case Types.DECIMAL, Types.NUMERIC -> DataType.BigDecimal;
            case Types.DOUBLE -> DataType.Double;
            case Types.FLOAT, Types.REAL -> DataType.Float;
            case Types.DATE, Types.TIME, Types.TIMESTAMP, Types.TIMESTAMP_WITH_TIMEZONE -> DataType.Date;
            case Types.LONGVARCHAR, Types.LONGNVARCHAR, Types.CLOB, Types.NCLOB -> DataType.Text;
            default -> DataType.String;
        };
    }

    /**
     * Works on the centre's database over its own pool, closed afterwards; a failure to connect or
     * read is LOAD_TABLE_INFO_FAILED.
     */
    private <T> T readCenterDatabase(Center center, ConnectionCallback<T> action) {
        // A new pool is built for each call, and try-with-resources closes it whether the callback
        // returns or throws. JdbcTemplate turns a SQLException into an unchecked
        // DataAccessException, so connection errors and read errors both reach the catch. There
        // they are logged and replaced by LOAD_TABLE_INFO_FAILED.
        try (HikariDataSource dataSource = (HikariDataSource) buildDataSource(center)) {
            return new JdbcTemplate(dataSource).execute(action);
        } catch (RuntimeException e) {
            logger.error(e.getMessage(), e);
            throw new BaseI18nException(BasicDataApiResultCode.LOAD_TABLE_INFO_FAILED);
        }
    }

    /**
     * Common driver of both release kinds. A fresh ReleasingInfo starts at step init, index 0. A
     * saved one restores its step, wait items and field statuses, and the index of its step in the
     * given list becomes oldStep. A step name missing from the list gives indexOf -1, so every
     * step runs again.
     */
    private void doRelease(EntitySupportService.EntityFullInfo entityFullInfo, Center center, List<String> steps, ReleaseHandler releaseHandler) {
        Entity entity = entityFullInfo.getEntity();

        ReleasingInfo releasingInfo = new ReleasingInfo();
        int oldStep = 0;
        // 已有发布进度
        if (StringUtils.isNotBlank(entity.getReleasingInfo())) {
            // 发布信息
            releasingInfo = JSON.parseObject(entity.getReleasingInfo(), ReleasingInfo.class);
            oldStep = steps.indexOf(releasingInfo.getStep());
        }

        DataSource dataSource;
        JdbcTemplate jdbcTemplate;
        DdlGenerator ddlGenerator;
        // The pool, template and dialect are set up before any step runs. Hikari starts the pool
        // in its constructor, so an unreachable database fails here, as does a datasource type
        // that getDdlGenerator rejects; either way the release ends without changing the saved
        // step.
        try {
            dataSource = buildDataSource(center);
            jdbcTemplate = new JdbcTemplate(dataSource);
            ddlGenerator = getDdlGenerator(center.getDsType());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // 数据源连接失败，请检查对应中心的数据源配置信息
            List<WaitHandleItem> waitHandleItems = releasingInfo.getWaitHandleItems();
            // Replaces a connection item left at the head by an earlier attempt rather than adding
            // a second one, and puts the newest at index 0. The saved step stays unchanged, so the
            // next release resumes where the last one stopped.
            if (!waitHandleItems.isEmpty() && WAIT_HANDLE_CODE_CONN_DS_FAIL.equals(waitHandleItems.get(0).getCode())) {
                waitHandleItems.remove(0);
            }
            waitHandleItems.add(0, new WaitHandleItem(WAIT_HANDLE_CODE_CONN_DS_FAIL, String.format("连接到数据源出错, 错误信息:[%s], 请检查对应中心的数据源配置信息", e.getMessage())));
            updateEntityReleasingInfo(entity, releasingInfo);
            return;
        }

        try {
            // The handler runs the step methods in order. A failing step has already written its
            // WaitHandleItem and thrown BaseException, which skips the later steps and the release
            // mark.
            releaseHandler.handle(dataSource, jdbcTemplate, ddlGenerator, releasingInfo, oldStep);

            // 已执行完成所有发布步骤
            markEntityReleased(entity);
        } catch (Exception e) {
            // BaseException 表示错误已记录到发布信息中，无需再打印
            if (!(e instanceof BaseException)) {
                logger.error(e.getMessage(), e);
            }
            // Saving here records the failed step and the items to handle, together with the error
            // flag, so a new startReleaseJob can resume. After an unexpected exception, whatever
            // the steps had written into releasingInfo before it was thrown is saved.
            updateEntityReleasingInfo(entity, releasingInfo);
        }
        // The pool is closed after success and after a handled failure alike; HikariDataSource
        // implements Closeable.
        if (dataSource instanceof Closeable) {
            try {
                ((Closeable)dataSource).close();
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Runs the new-entity steps in NEW_RELEASE_STEPS order. Each step method returns at once when
     * oldStep lies past it, so the same lambda serves first runs and resumed ones.
     */
    private void releaseNewEntity(EntitySupportService.EntityFullInfo entityFullInfo, Center center) {
        doRelease(entityFullInfo, center, NEW_RELEASE_STEPS, (dataSource, jdbcTemplate, ddlGenerator, releasingInfo, oldStep) -> {
            // 创建实体主表
            stepCreateMainTable(entityFullInfo, center, jdbcTemplate, ddlGenerator, releasingInfo, oldStep);

            // 创建实体关联表
            stepCreateRelateTable(entityFullInfo, center, jdbcTemplate, ddlGenerator, releasingInfo, oldStep);

            // 判断导入记录表是否存在，如果不存在，需要创建新的
            stepCheckImportLogTable(center, jdbcTemplate, ddlGenerator, releasingInfo, oldStep);

            // 判断实体数据变动记录表是否存在，如果不存在，需要创建新的
            stepCheckDataLogTable(entityFullInfo, center, jdbcTemplate, ddlGenerator, releasingInfo, oldStep);

            // 判断分类属性值表是否存在，如果不存在，则创建
            stepCheckCategoryPropertyValueTable(entityFullInfo, center, jdbcTemplate, ddlGenerator, releasingInfo, oldStep);

            // 判断组合清单表是否已创建，如果没创建，则创建
            stepCheckBomTable(entityFullInfo, center, jdbcTemplate, ddlGenerator, releasingInfo, oldStep);
        });
    }

    /**
     * Runs the update steps. lastVersionInfo supplies the released entity name and fields that the
     * comment step and the column step compare against.
     */
    private void releaseUpdateEntity(EntitySupportService.EntityFullInfo entityFullInfo, EntitySupportService.ReleasedEntityFullInfo lastVersionInfo, Center center) {
        doRelease(entityFullInfo, center, UPDATE_RELEASE_STEPS, (dataSource, jdbcTemplate, ddlGenerator, releasingInfo, oldStep) -> {
            // 修改表注释
            stepModifyTableComment(entityFullInfo, lastVersionInfo, jdbcTemplate, ddlGenerator, releasingInfo, oldStep);

            // 处理字段变动
            stepModifyColumns(entityFullInfo, lastVersionInfo, center, jdbcTemplate, ddlGenerator, releasingInfo, oldStep);

            // 处理新增关联关系
            stepModifyRelates(entityFullInfo, center, jdbcTemplate, ddlGenerator, releasingInfo, oldStep);

            // 判断 数据变动记录表 是否存在，如果不存在，需要创建新的
            stepCheckDataLogTable(entityFullInfo, center, jdbcTemplate, ddlGenerator, releasingInfo, oldStep);

            // 判断分类属性值表是否存在，如果不存在，则创建
            stepCheckCategoryPropertyValueTable(entityFullInfo, center, jdbcTemplate, ddlGenerator, releasingInfo, oldStep);

            // 判断组合清单表是否已创建，如果没创建，则创建
            stepCheckBomTable(entityFullInfo, center, jdbcTemplate, ddlGenerator, releasingInfo, oldStep);
        });
    }

    /**
     * Step 1 of an update. It acts only when the current name differs from the released name. It
     * rewrites the main table's comment, and the edit and history comments with their suffixes
     * where those table names are non-blank. A non-versioned entity has those names set empty at
     * creation, so only its main table is touched.
     */
    private void stepModifyTableComment(EntitySupportService.EntityFullInfo entityFullInfo, EntitySupportService.ReleasedEntityFullInfo lastVersionInfo, JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator, ReleasingInfo releasingInfo, int oldStep) {
        if (oldStep > 1) {
            return;
        }
        // clearToStep empties the wait items and field statuses. That happens only when the saved
        // step is at or before this one, so statuses saved by a later modifyColumns failure are
        // not lost here.
        releasingInfo.clearToStep(UPDATE_RELEASE_STEP_MODIFY_TABLE_COMMENT);

        Entity entity = entityFullInfo.getEntity();
        if (!entity.getName().equals(lastVersionInfo.getEntityRelease().getName())) {
            try {
                String sql = ddlGenerator.modifyTableComment(entity.getRealTableName(), entity.getName());
                logger.info("Modify entity[{}] comment, execute sql: {}", entity.getId(), sql);
                jdbcTemplate.execute(sql);

                if (StringUtils.isNotBlank(entity.getVersionEditTableName())) {
                    sql = ddlGenerator.modifyTableComment(entity.getVersionEditTableName(), entity.getName() + EDIT_TABLE_NAME_SUFFIX);
                    logger.info("Modify entity[{}] edit table comment, execute sql: {}", entity.getId(), sql);
                    jdbcTemplate.execute(sql);
                }

                if (StringUtils.isNotBlank(entity.getVersionHisTableName())) {
                    sql = ddlGenerator.modifyTableComment(entity.getVersionHisTableName(), entity.getName() + HIS_TABLE_NAME_SUFFIX);
                    logger.info("Modify entity[{}] history table comment, execute sql: {}", entity.getId(), sql);
                    jdbcTemplate.execute(sql);
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                // 修改表注释时出现异常, 异常信息
                releasingInfo.getWaitHandleItems().add(new WaitHandleItem(WAIT_HANDLE_CODE_MODIFY_TABLE_COMMENT_FAIL, String.format("修改表注释时出现异常, 异常信息: %s", e.getMessage())));
                // The first failing statement stops the step, and statements already executed stay
                // applied. A rerun executes them all again, as long as the name still differs from
                // the released one.
                throw new BaseException(BasicDataApiResultCode.LOGGED_RELEASING_ERROR);
            }
        }
    }

    /**
     * Step 2 of an update, resumable field by field. Unlike the other steps, it sets the step and
     * clears only the wait items. fieldHandleStatus is kept from the saved info, so fields
     * finished in an earlier attempt are skipped and fields waiting on a temporary column are
     * swapped in. Column operations record their failures and the loop goes on; the step throws
     * only at the end.
     */
    private void stepModifyColumns(EntitySupportService.EntityFullInfo entityFullInfo, EntitySupportService.ReleasedEntityFullInfo lastVersionInfo, Center center, JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator, ReleasingInfo releasingInfo, int oldStep) {
        if (oldStep > 2) {
            return;
        }
        Map<String, Integer> fieldHandleStatus = releasingInfo.getFieldHandleStatus();
        releasingInfo.setStep(UPDATE_RELEASE_STEP_MODIFY_COLUMNS);
        releasingInfo.getWaitHandleItems().clear();

        List<EntityField> newFields = entityFullInfo.getTableFields();

        // Released fields keyed by code. Each current field removes its match, so what is left
        // afterwards is the dropped fields plus any skipped as already finished. Two released
        // fields with the same code make toMap throw IllegalStateException, which doRelease logs
        // and saves.
        Map<String, EntityField> oldFieldsMap = lastVersionInfo.getTableFields().stream().collect(Collectors.toMap(EntityField::getCode, f -> f));
        for (EntityField newField : newFields) {
            // A field finished earlier is not removed from oldFieldsMap; handleFieldDeleted skips
            // it through the same status check.
            if (FIELD_HANDLE_STATUS_FIN.equals(fieldHandleStatus.get(newField.getCode()))) {
                continue;
            }

            // Status 1 means an earlier attempt added a temporary column and asked the user to
            // move the data, so this run renames columns instead of comparing definitions again.
            boolean waitHandle = FIELD_HANDLE_STATUS_WAIT_HANDLE.equals(fieldHandleStatus.get(newField.getCode()));
            if (waitHandle) {
                finishFieldWaitHandle(center, jdbcTemplate, ddlGenerator, releasingInfo, oldFieldsMap, entityFullInfo.getEntity(), newField);
            } else {
                handleFieldChange(center, jdbcTemplate, ddlGenerator, releasingInfo, oldFieldsMap, entityFullInfo.getEntity(), newField);
            }
        }

        // Leftover entries are either dropped fields or current fields skipped as finished;
        // handleFieldDeleted tells them apart by status.
        if (!oldFieldsMap.isEmpty()) {
            handleFieldDeleted(jdbcTemplate, ddlGenerator, releasingInfo, fieldHandleStatus, oldFieldsMap, entityFullInfo.getEntity());
        }

        // Any item from adding, changing, swapping or relaxing a column keeps the step at
        // modifyColumns. The next release then resumes here with the statuses recorded so far.
        if (!releasingInfo.getWaitHandleItems().isEmpty()) {
            throw new BaseException(BasicDataApiResultCode.LOGGED_RELEASING_ERROR);
        }
    }

    /**
     * Step 3 of an update. It builds tables only for relations that have none yet, the same work
     * stepCreateRelateTable does for a new entity.
     */
    private void stepModifyRelates(EntitySupportService.EntityFullInfo entityFullInfo, Center center, JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator, ReleasingInfo releasingInfo, int oldStep) {
        if (oldStep > 3) {
            return;
        }
        handleRelates(entityFullInfo, center, jdbcTemplate, ddlGenerator, releasingInfo, UPDATE_RELEASE_STEP_MODIFY_RELATE);
    }

    /**
     * Shared by both release kinds, each under its own step name. A relation that already has a
     * table name is skipped, and createVersionRelateTable saves the name right after building, so
     * a retry skips relations already done. The first failure records code 5 with the relation's
     * table name and throws out of forEach, leaving the remaining relations for the next attempt.
     */
    private void handleRelates(EntitySupportService.EntityFullInfo entityFullInfo, Center center, JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator, ReleasingInfo releasingInfo, String step) {
        releasingInfo.clearToStep(step);
        entityFullInfo.getRelates().stream().filter(relate -> StringUtils.isBlank(relate.getRelateTableName())).forEach(relate -> {
            {
                try {
                    createVersionRelateTable(center, jdbcTemplate, ddlGenerator, relate);
                } catch (Exception e) {
                    // Error handle for single relate creation..
                    logger.error(e.getMessage(), e);

                    // 创建关联关系[${relate.code}]对应关联表时出现异常, 异常信息: e.getMessage
                    releasingInfo.getWaitHandleItems().add(new WaitHandleItem(WAIT_HANDLE_CODE_CREATE_RELATE_TABLE_FAIL,
                            String.format("创建关联关系[%s]对应关联表时出现异常, 异常信息: %s", EntityConstant.getRelateTableName(relate.getRelateCode()), e.getMessage())));

                    throw new BaseException(BasicDataApiResultCode.LOGGED_RELEASING_ERROR);
                }
            }
        });
    }

    /**
     * Builds the link table of a versioned relation. It holds the default metadata fields not
     * excluded for relation tables, then a main side and a relate side, each with the entity id,
     * its start version id and its real start, start and end versions, plus a draft flag. All of
     * these are non-null and default to 0. The name is then stored on the in-memory relation and
     * through updateRelate.
     */
    private void createVersionRelateTable(Center center, JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator, EntityRelate relate) {
        // The dialect derives the final name from the relate code's table name, given the centre's
        // database and the template.
        String relateTableName = ddlGenerator.generateTableName(center.getDsDatabase(), EntityConstant.getRelateTableName(relate.getRelateCode()), jdbcTemplate);
        CreateTableDdlBuilder relateTable = ddlGenerator.createTable().tableName(relateTableName);

        // 添加默认元数据字段
        Set<String> notRelateTableFields = basicDataContextProperties.getNotRelateTableFields();
        basicDataContextProperties.getDefaultMetadataFields()
                .stream().filter(dto -> !notRelateTableFields.contains(dto.getCode()))
                .map(dto -> convertFieldDtoToColumnInfo(ddlGenerator, dto))
                .forEach(relateTable::addColumn);

        relateTable.addColumn(buildLongColumn("main_id", relate.getMainEntityName() + " ID"))
                .addColumn(buildLongColumn("main_start_id", "主实体开始版本ID"))
                .addColumn(buildIntegerColumn("main_real_start_ver", "主实体实际开始关联版本"))
                .addColumn(buildIntegerColumn("main_start_ver", "主实体开始关联版本"))
                .addColumn(buildIntegerColumn("main_end_ver", "主实体结束关联版本"))
                .addColumn(buildLongColumn("relate_id", relate.getRelateEntityName() + " ID"))
                .addColumn(buildLongColumn("relate_start_id", "关联实体开始版本ID"))
                .addColumn(buildIntegerColumn("relate_real_start_ver", "关联实体实际开始关联版本"))
                .addColumn(buildIntegerColumn("relate_start_ver", "关联实体开始关联版本"))
                .addColumn(buildIntegerColumn("relate_end_ver", "关联实体结束关联版本"))
                .addColumn(buildIntegerColumn("draft_flag", "是否草稿标识"));

        Collection<String> sqlList = relateTable.buildSql();
        for (String sql : sqlList) {
            logger.info("创建版本化关系[{}]的关联关系表, 执行SQL: {}", relateTableName, sql);
            jdbcTemplate.execute(sql);
        }

        // Index names are IDX_ plus 24 random characters, 28 in all, so each call gets a fresh
        // name. The two indexes lead with main_id or relate_id, followed by draft_flag and the end
        // and real start versions of that side.
        String sql = ddlGenerator.createIndex("IDX_" + RandomUtil.randomString(24), relateTableName, "main_id", "draft_flag", "main_end_ver", "main_real_start_ver");
        jdbcTemplate.execute(sql);

        sql = ddlGenerator.createIndex("IDX_" + RandomUtil.randomString(24), relateTableName, "relate_id", "draft_flag", "relate_end_ver", "relate_real_start_ver");
        jdbcTemplate.execute(sql);

        // The in-memory relation gets the name as well as storage, so later code in this run sees
        // it without reloading.
        relate.setRelateTableName(relateTableName);
        EntityRelate updateRelate = new EntityRelate();
        updateRelate.setId(relate.getId());
        updateRelate.setRelateTableName(relateTableName);
        entitySupportService.updateRelate(updateRelate);
    }

    /**
     * Builds a link table for a non-versioned many-to-many relation, named from the relate code,
     * with columns main_entity and relate_entity and one index on each. The column names are set
     * on the relation before the columns are built, and saved with the table name afterwards. A
     * missing id field on either side records code 3 or 4 and throws BaseException before any SQL
     * runs.
     */
    @Deprecated
    private void createNoVersionRelateTable(EntitySupportService.EntityFullInfo entityFullInfo, Center center, JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator, ReleasingInfo releasingInfo, EntityRelate relate) {
        // 多对多无版本化实体的关联关系表，表名使用relateCode
        String relateTableName = ddlGenerator.generateTableName(center.getDsDatabase(), relate.getRelateCode(), jdbcTemplate);
        CreateTableDdlBuilder relateTable = ddlGenerator.createTable().tableName(relateTableName);

        relate.setMainColName("main_entity");
        relate.setRelateColName("relate_entity");

        appendNoVersionRelateTableColumns(ddlGenerator, relateTable, relate, entityFullInfo, releasingInfo);

        Collection<String> sqlList = relateTable.buildSql();
        for (String sql : sqlList) {
            logger.info("创建多对多关系[{}]的关联关系表, 执行SQL: {}", relate.getRelateCode(), sql);
            jdbcTemplate.execute(sql);
        }

        String sql = ddlGenerator.createIndex("IDX_" + RandomUtil.randomString(24), relateTableName, relate.getMainColName());
        jdbcTemplate.execute(sql);
        sql = ddlGenerator.createIndex("IDX_" + RandomUtil.randomString(24), relateTableName, relate.getRelateColName());
        jdbcTemplate.execute(sql);

        relate.setRelateTableName(relateTableName);
        EntityRelate updateRelate = new EntityRelate();
        updateRelate.setId(relate.getId());
        updateRelate.setRelateTableName(relateTableName);
        updateRelate.setMainColName(relate.getMainColName());
        updateRelate.setRelateColName(relate.getRelateColName());
        entitySupportService.updateRelate(updateRelate);
    }

    /**
     * Adds the same default metadata columns as the versioned link table, then the two reference
     * columns. Each reference column copies type, length and scale from the referenced id field,
     * is non-null and has no default.
     */
    private void appendNoVersionRelateTableColumns(DdlGenerator ddlGenerator, CreateTableDdlBuilder relateTable, EntityRelate relate, EntitySupportService.EntityFullInfo entityFullInfo, ReleasingInfo releasingInfo) {
        // 添加默认元数据字段
        Set<String> notRelateTableFields = basicDataContextProperties.getNotRelateTableFields();
        basicDataContextProperties.getDefaultMetadataFields()
                .stream().filter(dto -> !notRelateTableFields.contains(dto.getCode()))
                .map(dto -> convertFieldDtoToColumnInfo(ddlGenerator, dto))
                .forEach(relateTable::addColumn);

        {
            // The main entity's id field is looked up among its own fields by the literal code id,
            // not by the configured id field code.
            Optional<EntityField> first = entityFullInfo.getFields().stream().filter(field -> field.getCode().equals("id")).findFirst();
            if (first.isEmpty()) {
                // 找不到关联关系${relate.code}使用的主实体ID字段, 请补充字段定义或删除关系
                releasingInfo.getWaitHandleItems().add(new WaitHandleItem(WAIT_HANDLE_CODE_NOT_EXISTS_MAIN_RELATE_FIELD, String.format("找不到关联关系[%s]使用的主实体ID字段, 请补充字段定义或删除关系", relate.getRelateCode())));
                throw new BaseException(BasicDataApiResultCode.LOGGED_RELEASING_ERROR);
            }

            EntityField mainEntityField = first.get();

            ColumnInfo mainEntityColumn = new ColumnInfo();
            mainEntityColumn.setName(relate.getMainColName());
            mainEntityColumn.setPrimaryKey(false);
            mainEntityColumn.setNullable(false);
            mainEntityColumn.setDataType(mainEntityField.getDataType());
            mainEntityColumn.setLength(mainEntityField.getDataLength());
            mainEntityColumn.setScale(mainEntityField.getDataScale());
            mainEntityColumn.setRemark(relate.getMainEntityName() + " ID");
            relateTable.addColumn(mainEntityColumn);
        }

        {
            // The related entity's id field is fetched by its entity code, its version and the
            // main entity's tenant; null means it is not defined.
            EntityField relateField = entitySupportService.getEntityField(relate.getRelateEntityCode(), relate.getRelateEntityVersion(), "id", entityFullInfo.getEntity().getTenantId());
            if (relateField == null) {
                // 找不到关联关系${relate.code}使用的从实体ID字段, 请补充字段定义或删除关系
                releasingInfo.getWaitHandleItems().add(new WaitHandleItem(WAIT_HANDLE_CODE_NOT_EXISTS_SUB_RELATE_FIELD, String.format("找不到关联关系[%s]使用的从实体ID字段, 请补充字段定义或删除关系", relate.getRelateCode())));
                throw new BaseException(BasicDataApiResultCode.LOGGED_RELEASING_ERROR);
            }

            ColumnInfo relateEntityColumn = new ColumnInfo();
            relateEntityColumn.setName(relate.getRelateColName());
            relateEntityColumn.setPrimaryKey(false);
            relateEntityColumn.setNullable(false);
            relateEntityColumn.setDataType(relateField.getDataType());
            relateEntityColumn.setLength(relateField.getDataLength());
            relateEntityColumn.setScale(relateField.getDataScale());
            relateEntityColumn.setRemark(relate.getRelateEntityName() + " ID");
            relateTable.addColumn(relateEntityColumn);
        }
    }

    /**
     * Columns of dropped fields are kept. A non-null one is made nullable on the main table and,
     * for versioned entities, on the edit and history tables, so rows that no longer set it can
     * still be stored. Success marks the old code finished, so later attempts skip it. A failure
     * only adds an item, which still holds the step through the final check in stepModifyColumns.
     */
    private void handleFieldDeleted(JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator, ReleasingInfo releasingInfo, Map<String, Integer> fieldHandleStatus, Map<String, EntityField> oldFieldsMap, Entity entity) {
        for (EntityField field : oldFieldsMap.values()) {
            if (Boolean.FALSE.equals(field.getAllowEmpty()) && !FIELD_HANDLE_STATUS_FIN.equals(fieldHandleStatus.get(field.getCode()))) {
                // 如果已经处理了，则不需要再处理

                // 如果旧字段的控制了非空-更改为可空
                try {
                    // The flag is changed on the released field object itself. toColumnInfo then
                    // reads it and emits a nullable definition with the old column name, type and
                    // length.
                    field.setAllowEmpty(true);
                    doModifyColumn(jdbcTemplate, ddlGenerator, releasingInfo, entity, field);
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    // 将删除字段[${field.code}]的列调整为可空时出现错误, 异常信息: ${e.getMessage}
                    // 不要报错, 让步骤继续即可
                    releasingInfo.getWaitHandleItems().add(new WaitHandleItem(WAIT_HANDLE_CODE_CHANGE_DELETE_NULLABLE_FAIL, String.format("将删除字段[%s]的列调整为可空时出现错误, 异常信息: %s", field.getCode(), e.getMessage())));
                }
            }
        }

        // 删除列不处理
    }

    /**
     * Applies the field's full definition from toColumnInfo to the main table and, for versioned
     * entities, to the edit and history tables, running every statement the dialect returns. The
     * field is marked finished only after all tables succeed. If one fails partway, earlier tables
     * keep the change and a retry applies the same definition again.
     */
    private void doModifyColumn(JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator, ReleasingInfo releasingInfo, Entity entity, EntityField field) {
        // 修改列
        ColumnInfo columnInfo = toColumnInfo(field);
        Collection<String> sqlList = ddlGenerator.modifyTableColumn(entity.getRealTableName(), columnInfo);
        for (String sql : sqlList) {
            jdbcTemplate.execute(sql);
        }
        if (Boolean.TRUE.equals(entity.getSupportVersion())) {
            sqlList = ddlGenerator.modifyTableColumn(entity.getVersionEditTableName(), columnInfo);
            for (String sql : sqlList) {
                jdbcTemplate.execute(sql);
            }

            sqlList = ddlGenerator.modifyTableColumn(entity.getVersionHisTableName(), columnInfo);
            for (String sql : sqlList) {
                jdbcTemplate.execute(sql);
            }
        }

        releasingInfo.getFieldHandleStatus().put(field.getCode(), FIELD_HANDLE_STATUS_FIN);
    }

    private void handleFieldChange(Center center, JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator, ReleasingInfo releasingInfo, Map<String, EntityField> oldFieldsMap, Entity entity, EntityField newField) {
        // 新增、修改、删除
        EntityField oldField = oldFieldsMap.remove(newField.getCode());
        if (oldField == null) {
            // 新增列
            addNewColumn(center, jdbcTemplate, ddlGenerator, releasingInfo, entity, newField);
        } else {
            {
                // 修改
                checkAndModifyColumn(center, jdbcTemplate, ddlGenerator, releasingInfo, entity, newField, oldField);
            }
        }
    }

    /**
     * Second half of a change that needed a new column. The released column, still holding the old
     * data, is renamed to a fresh temporary name and made nullable. Then the temporary column
     * added earlier, into which the user was asked to move the data, takes the original name.
     * Example: with old column amount and temporary column T, amount becomes a new temporary name
     * T2 and T becomes amount. A failure only records an item and leaves status 1 for the next
     * try.
     */
    private void finishFieldWaitHandle(Center center, JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator, ReleasingInfo releasingInfo, Map<String, EntityField> oldFieldsMap, Entity entity, EntityField newField) {
        try {
            // 执行最后的字段名称切换，把旧字段重命名为了临时字段，开始正式把临时字段命为旧字段
            EntityField oldField = oldFieldsMap.remove(newField.getCode());

            String realColName = oldField.getRealColName();
            String tableName = entity.getRealTableName();
            // The temporary name is generated against the main table in the centre's database, and
            // renameColumn then uses the same name on the edit and history tables.
            String tempColName = ddlGenerator.generateTempColName(realColName, center.getDsDatabase(), tableName, jdbcTemplate);
            oldField.setRealColName(tempColName);
            // 清空非空策略
            oldField.setAllowEmpty(true);
            // This rename must come first, because the new column takes over a name that is still
            // occupied until the old column moves out.
            renameColumn(jdbcTemplate, ddlGenerator, oldField, realColName, entity);

            tempColName = newField.getRealColName();
            newField.setRealColName(realColName);

            renameColumn(jdbcTemplate, ddlGenerator, newField, tempColName, entity);

            // Both new names are stored before the field is marked finished, so the stored
            // metadata matches the swapped columns.
            EntityField updateOldField = new EntityField();
            updateOldField.setRealColName(oldField.getRealColName());
            updateOldField.setId(oldField.getId());
            entitySupportService.updateField(updateOldField);

            EntityField updateNewField = new EntityField();
            updateNewField.setRealColName(newField.getRealColName());
            updateNewField.setId(newField.getId());
            entitySupportService.updateField(updateNewField);

            releasingInfo.getFieldHandleStatus().put(newField.getCode(), FIELD_HANDLE_STATUS_FIN);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);

            // 将字段[${newField.code}]的临时列与正式列交换时出现错误, 异常信息: ${e.getMessage}
            releasingInfo.getWaitHandleItems().add(new WaitHandleItem(WAIT_HANDLE_CODE_ADD_TEMP_FIELD_FAIL, String.format("将字段[%s]的临时列与正式列交换时出现错误, 异常信息: %s", newField.getCode(), e.getMessage())));
        }
    }

    /**
     * Renames oldColName to the field's current realColName on the main table and, for versioned
     * entities, on the edit and history tables. The dialect receives the full column definition
     * from toColumnInfo along with the old name.
     */
    private void renameColumn(JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator, EntityField field, String oldColName, Entity entity) {
        ColumnInfo oldColumnInfo = toColumnInfo(field);
        String sql = ddlGenerator.renameTableColumn(entity.getRealTableName(), oldColName, oldColumnInfo);
        jdbcTemplate.execute(sql);

        if (Boolean.TRUE.equals(entity.getSupportVersion())) {
            sql = ddlGenerator.renameTableColumn(entity.getVersionEditTableName(), oldColName, oldColumnInfo);
            jdbcTemplate.execute(sql);

            sql = ddlGenerator.renameTableColumn(entity.getVersionHisTableName(), oldColName, oldColumnInfo);
            jdbcTemplate.execute(sql);
        }
    }

    /**
     * An unchanged field is just marked finished. Otherwise the dialect compares the two
     * definitions and decides whether the existing column can be altered or a new column is
     * needed. In the second case, moving the data is left to the user.
     */
    private void checkAndModifyColumn(Center center, JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator, ReleasingInfo releasingInfo, Entity entity, EntityField newField, EntityField oldField) {
        if (checkFieldNotChange(newField, oldField)) {
            // 字段未变更
            releasingInfo.getFieldHandleStatus().put(newField.getCode(), FIELD_HANDLE_STATUS_FIN);
        } else {
            // 直接转换类型不支持的，需要增加新的临时字段处理

            boolean needNewColumn = ddlGenerator.needNewColumn(newField, oldField);

            if (needNewColumn) {
                // 需要增加临时字段
                addTempColumn(center, jdbcTemplate, ddlGenerator, releasingInfo, entity, newField, oldField);
            } else {
                // 直接修改列
                modifyColumn(jdbcTemplate, ddlGenerator, releasingInfo, entity, newField);
            }
        }
    }

    /**
     * Compares the six attributes that feed the column definition or its remark: nullability,
     * name, data type, default value, length and scale. Objects.equals treats two nulls as equal,
     * so a length unset in both versions counts as unchanged.
     */
    private boolean checkFieldNotChange(EntityField newField, EntityField oldField) {
        return Objects.equals(newField.getAllowEmpty(), oldField.getAllowEmpty()) &&
                Objects.equals(newField.getName(), oldField.getName()) &&
                Objects.equals(newField.getDataType(), oldField.getDataType()) &&
                Objects.equals(newField.getDefaultValue(), oldField.getDefaultValue()) &&
                Objects.equals(newField.getDataLength(), oldField.getDataLength()) &&
                Objects.equals(newField.getDataScale(), oldField.getDataScale());
    }

    /**
     * First half of a change the dialect cannot apply in place. A column with a generated
     * temporary name and the new definition is added to every table of the entity and stored as
     * the field's real column; the old column is left untouched. Code 103 names the tables and
     * both columns for the user, and status 1 makes the next release call finishFieldWaitHandle
     * for this field.
     */
    private void addTempColumn(Center center, JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator, ReleasingInfo releasingInfo, Entity entity, EntityField newField, EntityField oldField) {
        try {
            // 需要创建一个新的字段处理：
            String tempColName = ddlGenerator.generateTempColName(newField.getRealColName(), center.getDsDatabase(), entity.getRealTableName(), jdbcTemplate);
            newField.setRealColName(tempColName);

            ColumnInfo columnInfo = toColumnInfo(newField);
            // 临时字段统一增加字段可空，等待客户处理后，再更改属性
            if (!columnInfo.isNullable()) {
                columnInfo.setNullable(true);
            }
            addTableColumn(jdbcTemplate, ddlGenerator, entity, columnInfo);

            EntityField updateField = new EntityField();
            updateField.setId(newField.getId());
            updateField.setRealColName(newField.getRealColName());
            entitySupportService.updateField(updateField);

            // The user message lists the main table alone, or all three tables for a versioned
            // entity.
            String tableNames = !Boolean.TRUE.equals(entity.getSupportVersion()) ? entity.getRealTableName() : (entity.getRealTableName() + ", " + entity.getVersionEditTableName() + "," + entity.getVersionHisTableName());

            // 字段[${newField.code}]因变动需要手动处理旧数据, 请将[${源表名}]表的旧列[${oldField.realColName}]的值处理后放到新列[${newField.realColName}]
            releasingInfo.getWaitHandleItems().add(new WaitHandleItem(WAIT_HANDLE_CODE_NEED_HANDLE_FIELD, String.format("字段[%s]因变动需要手动处理旧数据, 请将[%s]表的旧列[%s]的值处理后放到新列[%s]", newField.getCode(), tableNames, oldField.getRealColName(), newField.getRealColName())));
            releasingInfo.getFieldHandleStatus().put(newField.getCode(), FIELD_HANDLE_STATUS_WAIT_HANDLE);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);

            // 为字段[${newField.code}]增加临时列时出现异常, 异常信息: ${e.getMessage}
            releasingInfo.getWaitHandleItems().add(new WaitHandleItem(WAIT_HANDLE_CODE_ADD_TEMP_FIELD_FAIL, String.format("为字段[%s]增加临时列时出现异常, 异常信息: %s", newField.getCode(), e.getMessage())));
        }
    }

    /**
     * Wraps doModifyColumn so that a failure becomes a code 105 item instead of ending the loop
     * over fields.
     */
    private void modifyColumn(JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator, ReleasingInfo releasingInfo, Entity entity, EntityField newField) {
        try {
            doModifyColumn(jdbcTemplate, ddlGenerator, releasingInfo, entity, newField);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // 修改字段[${newField.code}]时出现异常, 异常信息: ${e.getMessage}
            releasingInfo.getWaitHandleItems().add(new WaitHandleItem(WAIT_HANDLE_CODE_MODIFY_FIELD_FAIL, String.format("修改字段[%s]时出现异常, 异常信息: %s", newField.getCode(), e.getMessage())));
        }
    }

    /**
     * Adds a column for a field the released version lacked. The name is generated from the field
     * code against the existing table, set on the field so toColumnInfo uses it, and stored.
     * Success marks the field finished; a failure records code 102 and the loop moves to the next
     * field.
     */
    private void addNewColumn(Center center, JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator, ReleasingInfo releasingInfo, Entity entity, EntityField newField) {
        try {
            String colName = ddlGenerator.generateColName(newField.getCode(), center.getDsDatabase(), entity.getRealTableName(), jdbcTemplate);
            newField.setRealColName(colName);

            addTableColumn(jdbcTemplate, ddlGenerator, entity, toColumnInfo(newField));
            EntityField updateField = new EntityField();
            updateField.setId(newField.getId());
            updateField.setRealColName(colName);
            entitySupportService.updateField(updateField);

            releasingInfo.getFieldHandleStatus().put(newField.getCode(), FIELD_HANDLE_STATUS_FIN);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // 增加字段[${newField.code}]时出现异常, 异常信息: ${e.getMessage}
            releasingInfo.getWaitHandleItems().add(new WaitHandleItem(WAIT_HANDLE_CODE_ADD_COLUMN_FAIL, String.format("增加字段[%s]时出现异常, 异常信息: %s", newField.getCode(), e.getMessage())));
        }
    }

    /**
     * Adds the same definition to the main table and, for versioned entities, to the edit and
     * history tables, one statement each. A failure on a later table leaves the earlier ones
     * altered.
     */
    private void addTableColumn(JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator, Entity entity, ColumnInfo columnInfo) {
        String sql = ddlGenerator.addTableColumn(entity.getRealTableName(), columnInfo);
        jdbcTemplate.execute(sql);
        if (Boolean.TRUE.equals(entity.getSupportVersion())) {
            sql = ddlGenerator.addTableColumn(entity.getVersionEditTableName(), columnInfo);
            jdbcTemplate.execute(sql);
            sql = ddlGenerator.addTableColumn(entity.getVersionHisTableName(), columnInfo);
            jdbcTemplate.execute(sql);
        }
    }

    /**
     * Step 1 of a new release. Building the tables assigns each table field its real column name
     * as a side effect. The table names and those column names are saved only after all tables and
     * indexes exist. On failure nothing is saved for this step, code 2 is recorded and
     * BaseException ends the run.
     */
    private void stepCreateMainTable(EntitySupportService.EntityFullInfo entityFullInfo, Center center, JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator, ReleasingInfo releasingInfo, int oldStep) {
        Entity entity = entityFullInfo.getEntity();

        if (oldStep > 1) {
            return;
        }
        // 开始发布流程
        releasingInfo.clearToStep(NEW_RELEASE_STEP_CREATE_MAIN_TABLE);

        Entity updateEntity;
        try {
            if (Boolean.TRUE.equals(entityFullInfo.getEntity().getSupportVersion())) {
                updateEntity = stepCreateVersionTable(entityFullInfo, center, jdbcTemplate, ddlGenerator);
            } else {
                updateEntity = stepCreateNoVersionTable(entityFullInfo, center, jdbcTemplate, ddlGenerator);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // 创建实体表时出现异常, 异常信息: ${e.getMessage}
            releasingInfo.getWaitHandleItems().add(new WaitHandleItem(WAIT_HANDLE_CODE_CREATE_MAIN_TABLE_FAIL, String.format("创建实体表时出现异常, 异常信息: %s", e.getMessage())));
            throw new BaseException(BasicDataApiResultCode.LOGGED_RELEASING_ERROR);
        }
        entitySupportService.updateEntity(updateEntity);
        // The in-memory entity gets the names too, because later steps read them; e.g.
        // stepCheckBomTable derives its table name from getRealTableName.
        entity.setRealTableName(updateEntity.getRealTableName());
        entity.setVersionEditTableName(updateEntity.getVersionEditTableName());
        entity.setVersionHisTableName(updateEntity.getVersionHisTableName());
        entityFullInfo.getTableFields().forEach(field -> {
            EntityField updateField = new EntityField();
            updateField.setId(field.getId());
            updateField.setRealColName(field.getRealColName());
            entitySupportService.updateField(updateField);
        });
    }

    /**
     * Creates the main, edit and history tables of a versioned entity, named from the entity code,
     * from code plus _edit and from code plus _his. All three get the table fields, the
     * logical-delete and tree columns when configured, and version_no. The edit table adds
     * modify_flag and last_editor_id; the history table adds real_id, current_flag and, for trees,
     * tree_parent_vid. The tables are created one after another with their indexes, so a failure
     * leaves those already built in the database.
     */
    private Entity stepCreateVersionTable(EntitySupportService.EntityFullInfo entityFullInfo, Center center, JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator) {
        Entity entity = entityFullInfo.getEntity();
        Entity updateEntity = new Entity();
        updateEntity.setId(entity.getId());

        CreateTableDdlBuilder table = ddlGenerator.createTable();
        CreateTableDdlBuilder editTable = ddlGenerator.createTable();
        CreateTableDdlBuilder hisTable = ddlGenerator.createTable();

        // One ColumnInfo per field is shared by all three builders, so the field columns are
        // defined identically in every table. The realColName set here is what stepCreateMainTable
        // later stores.
        entityFullInfo.getTableFields().stream()
                .map(field -> {
                    field.setRealColName(ddlGenerator.generateColName(field.getCode()));
                    return field;
                })
                .map(this::toColumnInfo)
                .forEach(column -> {
                    table.addColumn(column);
                    editTable.addColumn(column);
                    hisTable.addColumn(column);
                });

        // Logical delete adds a non-null boolean deleted, default 0, which createSimpleIndex then
        // indexes.
        if (Boolean.TRUE.equals(entity.getLogicDelete())) {
            table.addColumn(buildLogicDeleteColumn());
            editTable.addColumn(buildLogicDeleteColumn());
            hisTable.addColumn(buildLogicDeleteColumn());
        }

        // Tree entities get a parent id and left and right numbers in every table; only the
        // history table also stores the parent's history id.
        if (StructType.TREE.equals(entity.getStructType())) {
            addTreeColumns(table);
            addTreeColumns(editTable);
            addTreeColumns(hisTable);
            hisTable.addColumn(buildLongColumn("tree_parent_vid", "父节点历史ID"));
        }

        String tableName = createTableName(entity, center, jdbcTemplate, ddlGenerator);
        String editTableName = createEditTableName(entity, center, jdbcTemplate, ddlGenerator);

        String hisTableName = createHisTableName(entity, center, jdbcTemplate, ddlGenerator);

        table.tableName(tableName)
                .remark(entity.getName())
                .addColumn(buildVersionNoColumn());

        editTable.tableName(editTableName)
                .remark(entity.getName() + EDIT_TABLE_NAME_SUFFIX)
                .addColumn(buildVersionNoColumn())
                .addColumn(buildIntegerColumn("modify_flag", "是否修改标识"))
                .addColumn(buildLongColumn("last_editor_id", "最后编辑人ID"));

        hisTable.tableName(hisTableName)
                .remark(entity.getName() + HIS_TABLE_NAME_SUFFIX)
                .addColumn(buildVersionNoColumn())
                .addColumn(buildLongColumn("real_id", "实际数据ID"))
                .addColumn(buildBooleanColumn("current_flag", "是否当前版本标识"));


        Collection<String> sqlList = table.buildSql();
        for (String sql : sqlList) {
            logger.info("创建实体当前版本表[{}], 执行SQL: {}", entity.getId(), sql);
            jdbcTemplate.execute(sql);
        }

        // The main and edit tables get the status and tree indexes. The history table gets indexes
        // on real_id with version_no and on current_flag with real_id instead.
        createSimpleIndex(entity, tableName, jdbcTemplate, ddlGenerator);

        sqlList = editTable.buildSql();
        for (String sql : sqlList) {
            logger.info("创建实体编辑版本表[{}], 执行SQL: {}", entity.getId(), sql);
            jdbcTemplate.execute(sql);
        }
        createSimpleIndex(entity, editTableName, jdbcTemplate, ddlGenerator);

        String indexSql = ddlGenerator.createIndex("IDX_" + RandomUtil.randomString(24), editTableName, "modify_flag");
        jdbcTemplate.execute(indexSql);

        sqlList = hisTable.buildSql();
        for (String sql : sqlList) {
            logger.info("创建实体历史版本表[{}], 执行SQL: {}", entity.getId(), sql);
            jdbcTemplate.execute(sql);
        }
        indexSql = ddlGenerator.createIndex("IDX_" + RandomUtil.randomString(24), hisTableName, "real_id", "version_no");
        jdbcTemplate.execute(indexSql);
        indexSql = ddlGenerator.createIndex("IDX_" + RandomUtil.randomString(24), hisTableName, "current_flag", "real_id");
        jdbcTemplate.execute(indexSql);

        updateEntity.setRealTableName(tableName);
        updateEntity.setVersionEditTableName(editTableName);
        updateEntity.setVersionHisTableName(hisTableName);
        return updateEntity;
    }

    /**
     * Creates the single table of a non-versioned entity with the same field, logical-delete and
     * tree columns as a versioned main table, but without version_no. The edit and history names
     * are stored empty, so later steps that check for a non-blank name leave them alone.
     */
    private Entity stepCreateNoVersionTable(EntitySupportService.EntityFullInfo entityFullInfo, Center center, JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator) {
        Entity entity = entityFullInfo.getEntity();
        Entity updateEntity = new Entity();
        updateEntity.setId(entity.getId());

        CreateTableDdlBuilder table = ddlGenerator.createTable();

        entityFullInfo.getTableFields().stream()
                .map(field -> {
                    field.setRealColName(ddlGenerator.generateColName(field.getCode()));
                    return field;
                })
                .map(this::toColumnInfo)
                .forEach(table::addColumn);

        if (Boolean.TRUE.equals(entity.getLogicDelete())) {
            table.addColumn(buildLogicDeleteColumn());
        }

        if (StructType.TREE.equals(entity.getStructType())) {
            addTreeColumns(table);
        }

        String tableName = createTableName(entity, center, jdbcTemplate, ddlGenerator);

        table.tableName(tableName)
                .remark(entity.getName());

        Collection<String> sqlList = table.buildSql();
        for (String sql : sqlList) {
            logger.info("创建实体表[{}], 执行SQL: {}", entity.getId(), sql);
            jdbcTemplate.execute(sql);
        }
        createSimpleIndex(entity, tableName, jdbcTemplate, ddlGenerator);

        updateEntity.setRealTableName(tableName);
        updateEntity.setVersionHisTableName("");
        updateEntity.setVersionEditTableName("");

        return updateEntity;
    }

    /**
     * Index set for main and edit tables, each index under a random IDX_ name. With logical
     * delete: (data_status, deleted), (deleted) and, for trees, (tree_left_no, tree_right_no,
     * deleted). Without it: (data_status) and, for trees, (tree_left_no, tree_right_no).
     */
    private void createSimpleIndex(Entity entity, String tableName, JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator) {
        String sql;
        if (Boolean.TRUE.equals(entity.getLogicDelete())) {
            sql = ddlGenerator.createIndex("IDX_" + RandomUtil.randomString(24), tableName, "data_status", "deleted");
            jdbcTemplate.execute(sql);

            sql = ddlGenerator.createIndex("IDX_" + RandomUtil.randomString(24), tableName, "deleted");
            jdbcTemplate.execute(sql);

            if (StructType.TREE.equals(entity.getStructType())) {
                sql = ddlGenerator.createIndex("IDX_" + RandomUtil.randomString(24), tableName, "tree_left_no", "tree_right_no", "deleted");
                jdbcTemplate.execute(sql);
            }
        } else {
            sql = ddlGenerator.createIndex("IDX_" + RandomUtil.randomString(24), tableName, "data_status");
            jdbcTemplate.execute(sql);

            if (StructType.TREE.equals(entity.getStructType())) {
                sql = ddlGenerator.createIndex("IDX_" + RandomUtil.randomString(24), tableName, "tree_left_no", "tree_right_no");
                jdbcTemplate.execute(sql);
            }
        }
    }

    /**
     * Three non-null numeric columns, default 0, that every tree table carries; the versioned path
     * calls this once per builder.
     */
    private void addTreeColumns(CreateTableDdlBuilder table) {
        table.addColumn(buildLongColumn("tree_parent_id", "父节点ID"))
                .addColumn(buildIntegerColumn("tree_left_no", "节点左序号"))
                .addColumn(buildIntegerColumn("tree_right_no", "节点右序号"));
    }

    private ColumnInfo buildVersionNoColumn() {
        return buildIntegerColumn("version_no", "版本号");
    }

    private ColumnInfo buildLogicDeleteColumn() {
        return buildBooleanColumn("deleted", "逻辑删除标识");
    }

    private ColumnInfo buildIntegerColumn(String name, String remark) {
        return buildDefaultZeroNoNullNumColumn(DataType.Integer, name, remark);
    }

    private ColumnInfo buildBooleanColumn(String name, String remark) {
        return buildDefaultZeroNoNullNumColumn(DataType.Boolean, name, remark);
    }

    private ColumnInfo buildLongColumn(String name, String remark) {
        return buildDefaultZeroNoNullNumColumn(DataType.Long, name, remark);
    }

    /**
     * Common shape of the system numeric and flag columns: non-null, default "0", length and scale
     * 0, not a primary key. Boolean flags such as deleted or current_flag get the default 0 as
     * well.
     */
    private ColumnInfo buildDefaultZeroNoNullNumColumn(DataType dataType, String name, String remark) {
        ColumnInfo columnInfo = new ColumnInfo();
        columnInfo.setName(name);
        columnInfo.setScale(0);
        columnInfo.setLength(0);
        columnInfo.setNullable(false);
        columnInfo.setDefaultValue("0");
        columnInfo.setDataType(dataType);
        columnInfo.setRemark(remark);
        columnInfo.setPrimaryKey(false);
        return columnInfo;
    }

    /**
     * Non-null string column with an empty default, used for the text columns of the shared log
     * and value tables, e.g. entity_code with length 40.
     */
    private ColumnInfo buildDefaultEmptyNoNullStringColumn(String name, int length, String remark) {
        return buildNoNullStringColumn(name, length, "", remark);
    }

    /**
     * Non-null string column with an explicit default, such as import_status with length 20 and
     * default IMPORTING.
     */
    private ColumnInfo buildNoNullStringColumn(String name, int length, String defaultValue, String remark) {
        ColumnInfo columnInfo = new ColumnInfo();
        columnInfo.setName(name);
        columnInfo.setScale(0);
        columnInfo.setLength(length);
        columnInfo.setNullable(false);
        columnInfo.setDefaultValue(defaultValue);
        columnInfo.setDataType(DataType.String);
        columnInfo.setRemark(remark);
        columnInfo.setPrimaryKey(false);
        return columnInfo;
    }

    /**
     * Nullable column with no default and no length, used for the finish_time date and for Text
     * columns such as change_details.
     */
    private ColumnInfo buildNullableColumn(DataType dataType, String name, String remark) {
        ColumnInfo columnInfo = new ColumnInfo();
        columnInfo.setName(name);
        columnInfo.setScale(0);
        columnInfo.setLength(0);
        columnInfo.setNullable(true);
        columnInfo.setDefaultValue(null);
        columnInfo.setDataType(dataType);
        columnInfo.setRemark(remark);
        columnInfo.setPrimaryKey(false);
        return columnInfo;
    }

    /**
     * Nullable decimal with no default. decimal_value uses length 20 and scale 8, which leaves 12
     * digits before the decimal point.
     */
    private ColumnInfo buildDecimalColumn(String name, int length, int scale, String remark) {
        ColumnInfo columnInfo = new ColumnInfo();
        columnInfo.setName(name);
        columnInfo.setScale(scale);
        columnInfo.setLength(length);
        columnInfo.setNullable(true);
        columnInfo.setDefaultValue(null);
        columnInfo.setDataType(DataType.BigDecimal);
        columnInfo.setRemark(remark);
        columnInfo.setPrimaryKey(false);
        return columnInfo;
    }

    /**
     * Step 2 of a new release. It hands its own step name to handleRelates, so a failure here
     * resumes at this step.
     */
    private void stepCreateRelateTable(EntitySupportService.EntityFullInfo entityFullInfo, Center center, JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator, ReleasingInfo releasingInfo, int oldStep) {
        if (oldStep > 2) {
            return;
        }
        handleRelates(entityFullInfo, center, jdbcTemplate, ddlGenerator, releasingInfo, NEW_RELEASE_STEP_CREATE_RELATE_TABLE);
    }

    /**
     * Step 3, new releases only. entity_import_log is one table per centre database shared by all
     * entities, so it is created only when missing. It holds the default metadata fields, counters
     * defaulting to 0 and import_status defaulting to IMPORTING. Its three indexes have fixed
     * names and are built only right after the table. Any failure records code 6 and throws.
     */
    private void stepCheckImportLogTable(Center center, JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator, ReleasingInfo releasingInfo, int oldStep) {
        if (oldStep > 3) {
            return;
        }

        try {
            releasingInfo.clearToStep(NEW_RELEASE_STEP_CHECK_IMPORT_LOG_TABLE);
            if (ddlGenerator.checkTableNotExists(center.getDsDatabase(), "entity_import_log", jdbcTemplate)) {
                CreateTableDdlBuilder tableDdlBuilder = ddlGenerator.createTable().tableName("entity_import_log").remark("导入日志");

                // 添加默认元数据字段
                Set<String> notRelateTableFields = basicDataContextProperties.getNotRelateTableFields();
                basicDataContextProperties.getDefaultMetadataFields()
                        .stream().filter(dto -> !notRelateTableFields.contains(dto.getCode()))
                        .map(dto -> convertFieldDtoToColumnInfo(ddlGenerator, dto))
                        .forEach(tableDdlBuilder::addColumn);

                tableDdlBuilder.addColumn(buildDefaultEmptyNoNullStringColumn("entity_code", 40, "实体编码"))
                        .addColumn(buildDefaultEmptyNoNullStringColumn("flow_project_code", 64, "流程方案编码"))
                        .addColumn(buildNoNullStringColumn("import_status", 20, "IMPORTING", "导入处理状态"))
                        .addColumn(buildIntegerColumn("total_num", "导入文件总条目数"))
                        .addColumn(buildIntegerColumn("import_num", "导入条目数"))
                        .addColumn(buildIntegerColumn("failed_num", "失败条目数"))
                        .addColumn(buildNullableColumn(DataType.Date, "finish_time", "处理完成时间"))
                        .addColumn(buildDefaultEmptyNoNullStringColumn("source_file_name", 255, "上传的原始文件名"))
                        .addColumn(buildDefaultEmptyNoNullStringColumn("result_file_url", 1000, "结果文件下载链接"))
                ;

                Collection<String> sqlList = tableDdlBuilder.buildSql();
                for (String sql : sqlList) {
                    logger.info("创建导入记录表, 执行SQL: {}", sql);
                    jdbcTemplate.execute(sql);
                }

                String sql = ddlGenerator.createIndex("IMPORT_LOG_ENTITY", "entity_import_log", "entity_code", "created_time");
                jdbcTemplate.execute(sql);
                sql = ddlGenerator.createIndex("IMPORT_LOG_STATUS", "entity_import_log", "import_status", "created_time");
                jdbcTemplate.execute(sql);
                sql = ddlGenerator.createIndex("IMPORT_LOG_CREATED_TIME", "entity_import_log", "created_time");
                jdbcTemplate.execute(sql);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // 创建导入记录表时出现异常, 异常信息
            releasingInfo.getWaitHandleItems().add(new WaitHandleItem(WAIT_HANDLE_CODE_CREATE_IMPORT_LOG_TABLE_FAIL, String.format("创建导入记录表时出现异常, 异常信息: %s", e.getMessage())));
            throw new BaseException(BasicDataApiResultCode.LOGGED_RELEASING_ERROR);
        }
    }

    /**
     * Step 4 of both kinds. The step is recorded before the logChange check, so an entity that
     * does not log changes still moves past it. The shared entity_data_log table is created once
     * per database with the default metadata fields, request-context columns and a Text
     * change_details column. It gets one index on entity_code, entity_id and created_time, and a
     * failure records code 7.
     */
    private void stepCheckDataLogTable(EntitySupportService.EntityFullInfo entityFullInfo, Center center, JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator, ReleasingInfo releasingInfo, int oldStep) {
        if (oldStep > 4) {
            return;
        }

        try {
            releasingInfo.clearToStep(RELEASE_STEP_CHECK_DATA_LOG_TABLE);
            if (!Boolean.TRUE.equals(entityFullInfo.getEntity().getLogChange())) {
                return;
            }

            if (ddlGenerator.checkTableNotExists(center.getDsDatabase(), "entity_data_log", jdbcTemplate)) {
                CreateTableDdlBuilder tableDdlBuilder = ddlGenerator.createTable().tableName("entity_data_log").remark("数据变动日志");
                // 添加默认元数据字段
                Set<String> notRelateTableFields = basicDataContextProperties.getNotRelateTableFields();
                basicDataContextProperties.getDefaultMetadataFields()
                        .stream().filter(dto -> !notRelateTableFields.contains(dto.getCode()))
                        .map(dto -> convertFieldDtoToColumnInfo(ddlGenerator, dto))
                        .forEach(tableDdlBuilder::addColumn);

                tableDdlBuilder.addColumn(buildDefaultEmptyNoNullStringColumn("entity_code", 40, "实体编码"))
                        .addColumn(buildLongColumn("entity_id", "实体ID"))
                        .addColumn(buildDefaultEmptyNoNullStringColumn("action_type", 40, "动作类型"))
                        .addColumn(buildDefaultEmptyNoNullStringColumn("action_desc", 200, "动作描述"))
                        .addColumn(buildIntegerColumn("entity_change_type", "实体变动类型"))
                        .addColumn(buildDefaultEmptyNoNullStringColumn("trace_id", 64, "动作标识号"))
                        .addColumn(buildDefaultEmptyNoNullStringColumn("request_ip", 64, "IP"))
                        .addColumn(buildDefaultEmptyNoNullStringColumn("device_id", 64, "设备id"))
                        .addColumn(buildDefaultEmptyNoNullStringColumn("front_view", 500, "前端操作页面"))
                        .addColumn(buildDefaultEmptyNoNullStringColumn("front_route", 500, "前端路由"))
                        .addColumn(buildDefaultEmptyNoNullStringColumn("back_url", 500, "后端url"))
                        .addColumn(buildNullableColumn(DataType.Text, "change_details", "变更明细"))
                ;

                Collection<String> sqlList = tableDdlBuilder.buildSql();
                for (String sql : sqlList) {
                    logger.info("创建数据变动记录表, 执行SQL: {}", sql);
                    jdbcTemplate.execute(sql);
                }

                String sql = ddlGenerator.createIndex("DATA_LOG_ENTITY", "entity_data_log", "entity_code", "entity_id", "created_time");
                jdbcTemplate.execute(sql);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // 创建数据变动记录表时出现异常, 异常信息
            releasingInfo.getWaitHandleItems().add(new WaitHandleItem(WAIT_HANDLE_CODE_CREATE_DATA_LOG_TABLE_FAIL, String.format("创建数据变动记录表时出现异常, 异常信息: %s", e.getMessage())));
            throw new BaseException(BasicDataApiResultCode.LOGGED_RELEASING_ERROR);
        }
    }

    /**
     * Step 5 of both kinds, needed only when some field of the entity has a category code. A null
     * field list, or no such field, returns after recording the step. The shared
     * entity_category_property_value table keeps one row per property value, with one column per
     * value kind: string, int, long, decimal(20,8) and Text. A failure records code 8.
     */
    private void stepCheckCategoryPropertyValueTable(EntitySupportService.EntityFullInfo entityFullInfo, Center center, JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator, ReleasingInfo releasingInfo, int oldStep) {
        if (oldStep > 5) {
            return;
        }

        try {
            releasingInfo.clearToStep(RELEASE_STEP_CHECK_CATEGORY_PROPERTY_VALUE_TABLE);
            if (null == entityFullInfo.getFields()) {
                return;
            }

            EntityField categoryField = entityFullInfo.getFields().stream().filter(f -> StringUtils.isNotBlank(f.getCategoryCode())).findFirst().orElse(null);
            if (null == categoryField) {
                return;
            }

            if (ddlGenerator.checkTableNotExists(center.getDsDatabase(), "entity_category_property_value", jdbcTemplate)) {
                CreateTableDdlBuilder tableDdlBuilder = ddlGenerator.createTable().tableName("entity_category_property_value").remark("分类属性值表");

                // 添加默认元数据字段
                Set<String> notRelateTableFields = basicDataContextProperties.getNotRelateTableFields();
                basicDataContextProperties.getDefaultMetadataFields()
                        .stream().filter(dto -> !notRelateTableFields.contains(dto.getCode()))
                        .map(dto -> convertFieldDtoToColumnInfo(ddlGenerator, dto))
                        .forEach(tableDdlBuilder::addColumn);

                tableDdlBuilder.addColumn(buildLongColumn("source_id", "所属实例数据ID"))
                        .addColumn(buildDefaultEmptyNoNullStringColumn("source_status", 10, "实例数据状态"))
                        .addColumn(buildDefaultEmptyNoNullStringColumn("source_version", 20, "实例数据版本"))

                        .addColumn(buildLongColumn("category_id", "所属分类ID"))
                        .addColumn(buildDefaultEmptyNoNullStringColumn("category_name", 20, "所属分类名称"))
                        .addColumn(buildDefaultEmptyNoNullStringColumn("category_code", 20, "所属分类编码"))
                        .addColumn(buildDefaultEmptyNoNullStringColumn("entity_code", 40, "实体编码"))

                        .addColumn(buildLongColumn("property_id", "属性Id"))
                        .addColumn(buildDefaultEmptyNoNullStringColumn("property_name", 20, "属性名称"))
                        .addColumn(buildDefaultEmptyNoNullStringColumn("property_code", 40, "属性编码"))
                        .addColumn(buildDefaultEmptyNoNullStringColumn("data_type", 20, "数据类型"))

                        .addColumn(buildDefaultEmptyNoNullStringColumn("string_value", 1000, "属性值"))
                        .addColumn(buildIntegerColumn("int_value", "属性值(int类型)"))
                        .addColumn(buildLongColumn("long_value", "属性值(long类型)"))
                        .addColumn(buildDecimalColumn("decimal_value", 20, 8, "属性值(decimal类型)"))
                        .addColumn(buildNullableColumn(DataType.Text, "text_value", "属性值"));

                Collection<String> sqlList = tableDdlBuilder.buildSql();
                for (String sql : sqlList) {
                    logger.info("创建分类属性值表, 执行SQL: {}", sql);
                    jdbcTemplate.execute(sql);
                }

                String sql = ddlGenerator.createIndex("IDX_ECPV_COMBINE_QUERY", "entity_category_property_value", "source_id", "entity_code", "source_status");
                jdbcTemplate.execute(sql);
            }

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // 创建分类属性值表时出现异常, 异常信息
            releasingInfo.getWaitHandleItems().add(new WaitHandleItem(WAIT_HANDLE_CODE_CREATE_CATEGORY_PROPERTY_VALUE_TABLE_FAIL, String.format("创建分类属性值表时出现异常, 异常信息: %s", e.getMessage())));
            throw new BaseException(BasicDataApiResultCode.LOGGED_RELEASING_ERROR);
        }
    }

    /**
     * Step 6 of both kinds, for BOM entities only. The table name comes from the entity's real
     * table name, so each BOM entity gets its own list table, and the index names are built from
     * that table name. A row holds one item of a BOM instance: a main-item flag, the item's entity
     * code, version and id, a sort number and Text custom content. A failure records code 9.
     */
    private void stepCheckBomTable(EntitySupportService.EntityFullInfo entityFullInfo, Center center, JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator, ReleasingInfo releasingInfo, int oldStep) {
        if (oldStep > 6) {
            return;
        }

        try {
            Entity entity = entityFullInfo.getEntity();
            releasingInfo.clearToStep(RELEASE_STEP_CHECK_BOM_TABLE);

            if (!StructType.BOM.equals(entity.getStructType())) {
                return;
            }

            String targetTableName = EntityConstant.getBomTableName(entity.getRealTableName());

            // A table already present, e.g. from an earlier release of this entity, is left as it
            // is.
            if (ddlGenerator.checkTableNotExists(center.getDsDatabase(), targetTableName, jdbcTemplate)) {
                CreateTableDdlBuilder tableDdlBuilder = ddlGenerator.createTable().tableName(targetTableName).remark(entity.getName() + "组合清单表");

                // 添加默认元数据字段
                Set<String> notRelateTableFields = basicDataContextProperties.getNotRelateTableFields();
                basicDataContextProperties.getDefaultMetadataFields()
                        .stream().filter(dto -> !notRelateTableFields.contains(dto.getCode()))
                        .map(dto -> convertFieldDtoToColumnInfo(ddlGenerator, dto))
                        .forEach(tableDdlBuilder::addColumn);

                tableDdlBuilder.addColumn(buildLongColumn("bom_data_id", "BOM实例ID"))
                        .addColumn(buildDefaultEmptyNoNullStringColumn("bom_status", 10, "BOM实例状态"))
                        .addColumn(buildBooleanColumn("item_main_flag", "主体（母件）标识"))
                        .addColumn(buildDefaultEmptyNoNullStringColumn("item_entity_code", 40, "组合项实体编码"))
                        .addColumn(buildDefaultEmptyNoNullStringColumn("item_version", 10, "组合项实例版本"))
                        .addColumn(buildLongColumn("item_data_id", "组合项实例ID"))
                        .addColumn(buildIntegerColumn("sort_no", "排序号"))
                        .addColumn(buildNullableColumn(DataType.Text, "item_custom_content", "组合项自定义字段内容"));

                Collection<String> sqlList = tableDdlBuilder.buildSql();
                for (String sql : sqlList) {
                    logger.info("创建组合清单表, 执行SQL: {}", sql);
                    jdbcTemplate.execute(sql);
                }

                String sql = ddlGenerator.createIndex("IDX_" + targetTableName + "_DATA_QUERY", targetTableName, "bom_data_id", "bom_status");
                jdbcTemplate.execute(sql);
                sql = ddlGenerator.createIndex("IDX_" + targetTableName + "_ITEM_DATA_QUERY", targetTableName, "item_data_id", "item_entity_code");
                jdbcTemplate.execute(sql);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // 创建组合清单表时出现异常, 异常信息
            releasingInfo.getWaitHandleItems().add(new WaitHandleItem(WAIT_HANDLE_CODE_CREATE_BOM_TABLE_FAIL, String.format("创建组合清单表时出现异常, 异常信息: %s", e.getMessage())));
            throw new BaseException(BasicDataApiResultCode.LOGGED_RELEASING_ERROR);
        }
    }

    /**
     * Saves the progress as JSON with the releasing-error flag through a partial Entity carrying
     * only the id and these two values. The same values are then set on the in-memory entity, so a
     * caller holding it sees what was stored.
     */
    private void updateEntityReleasingInfo(Entity entity, ReleasingInfo releasingInfo) {
        Entity updateEntity = new Entity();
        updateEntity.setId(entity.getId());
        updateEntity.setReleasingInfo(JSON.toJSONString(releasingInfo));
        updateEntity.setReleaseFlag(Entity.RELEASE_FLAG_RELEASING_ERROR);
        entitySupportService.updateEntity(updateEntity);
        // 用于异常时，写入异常状态以及进度的更新
        entity.setReleaseFlag(updateEntity.getReleaseFlag());
        entity.setReleasingInfo(updateEntity.getReleasingInfo());
    }

    /**
     * Final success: the released flag and an empty releasingInfo, so a later release of this
     * entity starts again from a fresh ReleasingInfo at init.
     */
    private void markEntityReleased(Entity entity) {
        Entity updateEntity = new Entity();
        updateEntity.setId(entity.getId());
        updateEntity.setReleaseFlag(Entity.RELEASE_FLAG_RELEASED);
        updateEntity.setReleasingInfo("");
        entitySupportService.updateEntity(updateEntity);
        entity.setReleaseFlag(updateEntity.getReleaseFlag());
        entity.setReleasingInfo(updateEntity.getReleasingInfo());
    }

    /**
     * Column for a configured default metadata field, named by the dialect from the field code.
     * The field whose code equals the configured id code becomes the primary key. A default is set
     * only for CONSTANT default types; other types leave the column without one.
     */
    private ColumnInfo convertFieldDtoToColumnInfo(DdlGenerator ddlGenerator, EntityFieldDto dto) {
        ColumnInfo columnInfo = new ColumnInfo();
        columnInfo.setName(ddlGenerator.generateColName(dto.getCode()));
        columnInfo.setDataType(dto.getDataType());
        columnInfo.setLength(dto.getDataLength());
        columnInfo.setScale(dto.getDataScale());
        columnInfo.setNullable(dto.getAllowEmpty());
        columnInfo.setPrimaryKey(dto.getCode().equals(basicDataContextProperties.getIdFieldCode()));
        columnInfo.setRemark(dto.getName());
        if (DefaultValueType.CONSTANT == dto.getDefaultValueType()) {
            columnInfo.setDefaultValue(dto.getDefaultValue());
        }
        return columnInfo;
    }

    /**
     * The three table names come from the entity code, plus _edit and _his for the version tables,
     * each passed to the dialect with the centre's database and the template.
     */
    private String createTableName(Entity entity, Center center, JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator) {
        return ddlGenerator.generateTableName(center.getDsDatabase(), entity.getCode(), jdbcTemplate);
    }

    private String createEditTableName(Entity entity, Center center, JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator) {
        return ddlGenerator.generateTableName(center.getDsDatabase(), entity.getCode() + "_edit", jdbcTemplate);
    }

    private String createHisTableName(Entity entity, Center center, JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator) {
        return ddlGenerator.generateTableName(center.getDsDatabase(), entity.getCode() + "_his", jdbcTemplate);
    }

    /**
     * A new Hikari pool on every call, with the centre's user, decrypted password and URL; callers
     * must close it. The HikariDataSource constructor starts the pool, so connection problems can
     * already surface here.
     */
    private DataSource buildDataSource(Center center) {
        HikariConfig hikariConfig = new HikariConfig();
        hikariConfig.setUsername(center.getDsUsername());
        hikariConfig.setPassword(decryptPassword(center));
        hikariConfig.setJdbcUrl(buildJdbcUrl(center));
        return new HikariDataSource(hikariConfig);
    }

    /**
     * The plain password of the centre's datasource.
     */
    public String decryptPassword(Center center) {
        // The AES key is the configured centre key as UTF-8 bytes, so that key must encode to 16,
        // 24 or 32 bytes. Hutool's decryptStr decodes the stored ciphertext and returns the plain
        // text.
        AES aes = SecureUtil.aes(basicDataContextProperties.getCenterEncryptKey().getBytes(StandardCharsets.UTF_8));
        return aes.decryptStr(center.getDsPassword());
    }

    /**
     * The JDBC url of the centre's database (MySQL or PostgreSQL), null for another type.
     */
    public String buildJdbcUrl(Center center) {
        if (DataSourceType.MYSQL.equals(center.getDsType())) {
            StringBuilder url = new StringBuilder();
            url.append("jdbc:mysql://").append(center.getDsHost()).append(":").append(center.getDsPort()).append("/").append(center.getDsDatabase());
            if (StringUtils.isNotBlank(center.getDsUrlParams())) {
                url.append("?").append(center.getDsUrlParams());
            }
            return url.toString();
        } else if (DataSourceType.PGSQL.equals(center.getDsType())) {
            StringBuilder url = new StringBuilder();
            url.append("jdbc:postgresql://").append(center.getDsHost()).append(":").append(center.getDsPort()).append("/").append(center.getDsDatabase());
            if (StringUtils.isNotBlank(center.getDsUrlParams())) {
                url.append("?").append(center.getDsUrlParams());
            }
            return url.toString();
        }
        return null;
    }

    /**
     * A new dialect object for each release. Any type other than MySQL or PostgreSQL raises
     * UNKNOWN_DS_TYPE, which doRelease records as a connection item.
     */
    private DdlGenerator getDdlGenerator(DataSourceType dataSourceType) {
        if (DataSourceType.MYSQL.equals(dataSourceType)) {
            return new MysqlDdlGenerator();
        } else if (DataSourceType.PGSQL.equals(dataSourceType)) {
            return new PgsqlDdlGenerator();
        } else {
            throw new BaseI18nException(BasicDataApiResultCode.UNKNOWN_DS_TYPE);
        }
    }

    /**
     * Column definition for an entity field under its current realColName, so callers set that
     * name first, as renameColumn and the temporary-column paths do. Primary key, nullability,
     * remark and the CONSTANT-only default follow the same rules as convertFieldDtoToColumnInfo.
     */
    private ColumnInfo toColumnInfo(EntityField entityField) {
        ColumnInfo columnInfo = new ColumnInfo();
        columnInfo.setName(entityField.getRealColName());
        columnInfo.setDataType(entityField.getDataType());
        columnInfo.setLength(entityField.getDataLength());
        columnInfo.setScale(entityField.getDataScale());
        columnInfo.setPrimaryKey(entityField.getCode().equals(basicDataContextProperties.getIdFieldCode()));
        columnInfo.setNullable(entityField.getAllowEmpty());
        columnInfo.setRemark(entityField.getName());
        if (DefaultValueType.CONSTANT == entityField.getDefaultValueType()) {
            columnInfo.setDefaultValue(entityField.getDefaultValue());
        }
        return columnInfo;
    }


    /**
     * Body of a release, run by doRelease with the open pool, template, dialect, shared progress
     * and the index to resume from. A BaseException from it means the failure is already in
     * releasingInfo.
     */
    public interface ReleaseHandler {
        void handle(DataSource dataSource, JdbcTemplate jdbcTemplate, DdlGenerator ddlGenerator, ReleasingInfo releasingInfo, int oldStep);
    }

    /**
     * Release progress, serialized as JSON into the entity between attempts: the step being run,
     * the items for the user and per-field status codes. One instance is shared by all steps of a
     * run and changed in place.
     */
    public static class ReleasingInfo {
        private String step;
        private List<WaitHandleItem> waitHandleItems = new ArrayList<>();
        private Map<String, Integer> fieldHandleStatus = new HashMap<>(16);

        /**
         * A new instance starts at init, index 0 in both step lists, so no step is skipped.
         */
        public ReleasingInfo() {
            this.step = STEP_INIT;
        }

        /**
         * Entering a step resets the message list and the field statuses, so items from an earlier
         * failed attempt disappear once the release retries that step or moves past it.
         */
        public void clearToStep(String step) {
            this.step = step;
            this.waitHandleItems.clear();
            this.fieldHandleStatus.clear();
        }

        public String getStep() {
            return step;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public List<WaitHandleItem> getWaitHandleItems() {
            return waitHandleItems;
        }

        public void setWaitHandleItems(List<WaitHandleItem> waitHandleItems) {
            this.waitHandleItems = waitHandleItems;
        }

        public Map<String, Integer> getFieldHandleStatus() {
            return fieldHandleStatus;
        }

        public void setFieldHandleStatus(Map<String, Integer> fieldHandleStatus) {
            this.fieldHandleStatus = fieldHandleStatus;
        }


    }

    /**
     * One message for the user, with its code from the WAIT_HANDLE_CODE constants. The no-argument
     * constructor and the setters let the JSON parser rebuild the list when progress is restored.
     */
    public static class WaitHandleItem {
        private Integer code;
        private String msg;

        public WaitHandleItem() {
        }

        public WaitHandleItem(Integer code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public Integer getCode() {
            return code;
        }

        public void setCode(Integer code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
