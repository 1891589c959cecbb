/*
 * Holds the generator's JDBC connection settings and works out the database type from the URL. A
 * DataSourceConfig is created only through its Builder, either from a URL with credentials or from
 * an existing DataSource. getConn opens a connection lazily and keeps it for reuse. Without a
 * DataSource it goes through DriverManager, merging custom properties, credentials and
 * type-specific driver flags. getDbType drives both those flags and getDefaultSchema.
 */
package com.renrelin.mp.bbc.code.generator.config;

import com.baomidou.mybatisplus.annotation.DbType;
import com.renrelin.mp.bbc.code.generator.query.AbstractQuery;
import com.renrelin.mp.bbc.code.generator.query.DataBaseQuery;
import com.renrelin.mp.bbc.code.generator.query.IEntityQuery;
import com.renrelin.mp.bbc.code.generator.type.ITypeConvertHandler;
import com.renrelin.mp.bc.common.api.exception.BaseException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataSourceConfig {
    protected final Logger logger = LoggerFactory.getLogger(DataSourceConfig.class);
    /**
     * Insertion order matters. getDbType returns the first key found in the URL, so a URL
     * containing several keywords maps to the earliest entry.
     */
    private static final Map<String, DbType> DB_KEYWORD_MAP = new LinkedHashMap<>();

    private DataSourceConfig() {
    }

    static {
        DB_KEYWORD_MAP.put(":mysql:", DbType.MYSQL);
        DB_KEYWORD_MAP.put(":cobar:", DbType.MYSQL);
        DB_KEYWORD_MAP.put(":oracle:", DbType.ORACLE);
        DB_KEYWORD_MAP.put(":postgresql:", DbType.POSTGRE_SQL);
        DB_KEYWORD_MAP.put(":sqlserver:", DbType.SQL_SERVER);
        DB_KEYWORD_MAP.put(":db2:", DbType.DB2);
        DB_KEYWORD_MAP.put(":mariadb:", DbType.MARIADB);
        DB_KEYWORD_MAP.put(":sqlite:", DbType.SQLITE);
        DB_KEYWORD_MAP.put(":h2:", DbType.H2);
        DB_KEYWORD_MAP.put(":kingbase:", DbType.KINGBASE_ES);
        // ":kingbase:" does not match "jdbc:kingbase8:" because the colon must follow the name
        // directly, hence this separate key.
        DB_KEYWORD_MAP.put(":kingbase8:", DbType.KINGBASE_ES);
        DB_KEYWORD_MAP.put(":dm:", DbType.DM);
        DB_KEYWORD_MAP.put(":zenith:", DbType.GAUSS);
        DB_KEYWORD_MAP.put(":oscar:", DbType.OSCAR);
        DB_KEYWORD_MAP.put(":firebird:", DbType.FIREBIRD);
        DB_KEYWORD_MAP.put(":xugu:", DbType.XU_GU);
        DB_KEYWORD_MAP.put(":clickhouse:", DbType.CLICK_HOUSE);
        DB_KEYWORD_MAP.put(":sybase:", DbType.SYBASE);
    }

    /**
     * 获取数据库类型
     *
     * @return {@link DbType}
     */
    @NotNull
    public DbType getDbType() {
        return getDbType(url.toLowerCase());
    }

    /**
     * 根据链接获取数据库类型
     *
     * @param str 数据库链接
     * @return {@link DbType}
     */
    @NotNull
    private DbType getDbType(@NotNull String str) {
        for (Map.Entry<String, DbType> entry : DB_KEYWORD_MAP.entrySet()) {
            if (str.contains(entry.getKey())) {
                return entry.getValue();
            }
        }
        return DbType.OTHER;
    }

    /**
     * 获取连接
     *
     * @return 连接对象 {@link Connection}
     */
    @NotNull
    public Connection getConn() {
        try {
            // A cached connection is reused while it is open. Once it is closed, a new one is
            // obtained and replaces it.
            if (null != connection && !connection.isClosed()) {
                return connection;
            }
            synchronized (this) {
                // With a DataSource, the stored credentials and custom connection properties are
                // not applied here.
                if (null != dataSource) {
                    connection = dataSource.getConnection();
                } else {
                    Properties properties = new Properties();
                    // Custom properties are copied first, so a non-null "user" or "password"
                    // overwrites any entry with the same key.
                    connectionProperties.forEach(properties::setProperty);
                    if (null != username) {
                        properties.put("user", username);
                    }
                    if (null != password) {
                        properties.put("password", password);
                    }
                    // processProperties runs last, so its type-specific flags override custom
                    // properties that use the same keys.
                    processProperties(properties);
                    this.connection = DriverManager.getConnection(url, properties);
                }
            }
        } catch (SQLException e) {
            // An SQLException from either path, or from isClosed, is wrapped in the unchecked
            // BaseException.
            throw new BaseException(e);
        }
        return this.connection;
    }

    private void processProperties(Properties properties) {
        // isAssignableFrom is true when the configured class is DataBaseQuery itself or one of its
        // supertypes. The default setting therefore gets the flags, while a DataBaseQuery subclass
        // or an unrelated query class gets none.
        if (databaseQueryClass.isAssignableFrom(DataBaseQuery.class)) {
            // Only MySQL and Oracle receive extra properties. MariaDB and every other type,
            // including OTHER, fall through unchanged.
            switch (getDbType()) {
                case MYSQL:
                    properties.put("remarks", "true");
                    properties.put("useInformationSchema", "true");
                    break;
                case ORACLE:
                    properties.put("remarks", "true");
                    properties.put("remarksReporting", "true");
                    break;
                case POSTGRE_SQL:
                case OTHER:
                default:
                    break;
            }
        }
    }

    /**
     * 获取数据库类型默认 schema
     *
     * @return schema
     */
    @Nullable
    protected String getDefaultSchema() {
        DbType dbType = getDbType();
        String schema = null;
        // Types not listed here, such as MySQL, get null, meaning no default schema.
        if (DbType.POSTGRE_SQL == dbType) {
            schema = "public";
        } else if (DbType.KINGBASE_ES == dbType) {
            schema = "PUBLIC";
        } else if (DbType.DB2 == dbType) {
            schema = "current schema";
        } else if (DbType.ORACLE == dbType) {
            // Oracle uses the user name in upper case, so user "app" yields schema "APP". This
            // branch needs a non-null username.
            schema = username.toUpperCase();
        }
        return schema;
    }

    /**
     * 获取数据库配置的 schema
     *
     * @return schema
     */
    @Nullable
    public String getSchemaName() {
        return schemaName;
    }

    @Nullable
    public IKeyWordsHandler getKeyWordsHandler() {
        return keyWordsHandler;
    }

    @NotNull
    public String getUrl() {
        return url;
    }

    @Nullable
    public String getUsername() {
        return username;
    }

    @Nullable
    public String getPassword() {
        return password;
    }

    @NotNull
    public Class<? extends IEntityQuery> getDatabaseQueryClass() {
        return databaseQueryClass;
    }

    @Nullable
    public ITypeConvertHandler getTypeConvertHandler() {
        return typeConvertHandler;
    }

    /**
     * 数据库 schema name
     */
    private String schemaName;
    /**
     * 关键字处理
     */
    private IKeyWordsHandler keyWordsHandler;
    private String url;
    private String username;
    private String password;
    private DataSource dataSource;
    private Connection connection;
    /**
     * Extra driver properties added through addConnectionProperty. They are used only on the
     * DriverManager path.
     */
    private final Map<String, String> connectionProperties = new HashMap<>(16);
    /**
     * 数据库表信息查询类
     */
    private Class<? extends AbstractQuery> databaseQueryClass = DataBaseQuery.class;
    /**
     * Stays null unless it is set through the builder.
     */
    private ITypeConvertHandler typeConvertHandler;

    /**
     * Mutates a single DataSourceConfig in place. build returns that same instance, so later
     * builder calls still change a config that was already handed out.
     */
    public static class Builder implements IConfigBuilder<DataSourceConfig> {
        private final DataSourceConfig dataSourceConfig;

        private Builder() {
            dataSourceConfig = new DataSourceConfig();
        }

        /**
         * A blank or null URL is rejected at construction. Credentials may be null and are then
         * left out of the connection properties.
         */
        public Builder(@NotNull String url, String username, String password) {
            this();
            if (StringUtils.isBlank(url)) {
                throw new BaseException("00000001", "无法创建文件，请正确输入 url 配置信息！");
            }
            this.dataSourceConfig.url = url;
            this.dataSourceConfig.username = username;
            this.dataSourceConfig.password = password;
        }

        /**
         * Opens a connection immediately to read the URL, schema and user name from its metadata.
         * It keeps that connection as the cached one, so the first getConn reuses it while it is
         * open. An SQLException is rethrown as BaseException.
         */
        public Builder(@NotNull DataSource dataSource) {
            this();
            dataSourceConfig.dataSource = dataSource;
            try {
                Connection conn = dataSource.getConnection();
                dataSourceConfig.url = conn.getMetaData().getURL();
                getSchema(conn);
                dataSourceConfig.connection = conn;
                dataSourceConfig.username = conn.getMetaData().getUserName();
            } catch (SQLException e) {
                throw new BaseException("构建数据库配置对象失败!", e);
            }
        }

        private void getSchema(Connection conn) {
            try {
                // Any Exception from getSchema leaves schemaName null instead of failing
                // construction.
                dataSourceConfig.schemaName = conn.getSchema();
            } catch (Exception ignored) {
            }
        }

        /**
         * 设置数据库 schema name
         *
         * @param schemaName scheme 名称
         * @return this
         */
        public Builder schema(@NotNull String schemaName) {
            // Overwrites any schema read from a DataSource connection, since the constructor
            // always runs first.
            dataSourceConfig.schemaName = schemaName;
            return this;
        }

        /**
         * 关键词处理器
         *
         * @param keyWordsHandler 关键词处理器
         * @return this
         */
        public Builder keyWordsHandler(@NotNull IKeyWordsHandler keyWordsHandler) {
            dataSourceConfig.keyWordsHandler = keyWordsHandler;
            return this;
        }

        /**
         * 数据库查询接口实现，默认 DataBaseQuery
         *
         * @param databaseQueryClass 接口实现处理类
         * @return this
         */
        public Builder databaseQueryClass(@NotNull Class<? extends AbstractQuery> databaseQueryClass) {
            dataSourceConfig.databaseQueryClass = databaseQueryClass;
            return this;
        }

        /**
         * 字段类型转换器
         *
         * @param typeConvertHandler 字段类型转换
         * @return this
         */
        public Builder typeConvertHandler(@NotNull ITypeConvertHandler typeConvertHandler) {
            dataSourceConfig.typeConvertHandler = typeConvertHandler;
            return this;
        }

        /**
         * connection properties
         *
         * @param key   key
         * @param value value
         * @return this
         */
        public Builder addConnectionProperty(@NotNull String key, @NotNull String value) {
            // Adding the same key twice keeps the last value.
            dataSourceConfig.connectionProperties.put(key, value);
            return this;
        }

        /**
         * 构建数据源配置方法
         *
         * @return 数据源配置
         */
        @Override
        public DataSourceConfig build() {
            return this.dataSourceConfig;
        }
    }
}
