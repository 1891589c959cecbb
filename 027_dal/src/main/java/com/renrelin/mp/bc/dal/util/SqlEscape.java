package com.renrelin.mp.bc.dal.util;

import com.renrelin.mp.bc.dal.config.DALProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 按数据库方言转义列名.
 */
@Component
public class SqlEscape {

    /**
     * 表名与列名的分隔符.
     */
    private static final String COMMA = ".";

    /**
     * DAL配置.
     */
    @Autowired
    private DALProperties dalProperties;

    /**
     * Set dal properties .
     *
     * @param dalProperties DAL配置
     */
    public void setDalProperties(DALProperties dalProperties) {
        this.dalProperties = dalProperties;
    }

    /**
     * Get config .
     *
     * @return dalProperties DAL配置
     */
    public DALProperties getDalProperties() {
        return this.dalProperties;
    }

    /**
     * Escape col name .
     *
     * @param colName 列名
     * @return String 转义后列名
     */
    public String escapeColName(String colName) {
        return escapeColName(colName, false);
    }

    /**
     * 转义列名, 已转义的列名原样返回.
     * @param colName   colName
     * @param ignoreCaseConvert  ignoreCaseConvert
     * @return   String
     */
    public String escapeColName(String colName, boolean ignoreCaseConvert) {
        // A fully escaped name is returned as is, without case conversion.
        if (isEscaped(colName)) {
            return colName;
        }

        if (colName.contains(COMMA)) {
            String[] split = colName.split("\\.");
            StringBuilder prefix = new StringBuilder();
            // Each schema or table part is quoted only when it has non-identifier characters and is never
            // case-converted. Under MySQL with colCaseType 1, "t.name" gives t.`NAME`.
            for (int i = 0; i < split.length - 1; i++) {
                String tableName = split[i];
                if (!isEscaped(tableName) && !isPlainName(tableName)) {
                    tableName = escapeColNameInter(tableName, true);
                }
                prefix.append(tableName).append(COMMA);
            }
            String last = split[split.length - 1];
            String name = isEscaped(last) ? last : escapeColNameInter(last, ignoreCaseConvert);
            return prefix + name;
        } else {
            return escapeColNameInter(colName, ignoreCaseConvert);
        }
    }

    /**
     * 是否为按当前方言完整转义的名称.
     * @param name   name
     * @return boolean
     */
    private boolean isEscaped(String name) {
        String start = startEscapeChar();
        String end = endEscapeChar();
        // The length check stops a lone quote character, such as "`", from counting as both start
        // and end.
        if (name.length() < 2 || !name.startsWith(start) || !name.endsWith(end)) {
            return false;
        }
        String inner = name.substring(1, name.length() - 1);
        // Doubled closing characters are escapes, and a lone one inside means separate
        // identifiers. Under MySQL, `a`.`b` is not treated as escaped.
        return !inner.replace(end + end, "").contains(end);
    }

    /**
     * 是否为仅由标识符字符组成的名称.
     * @param name   name
     * @return boolean
     */
    private boolean isPlainName(String name) {
        if (name.isEmpty()) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            // isJavaIdentifierPart accepts letters, digits, '_' and '$', including non-ASCII
            // letters.
            if (!Character.isJavaIdentifierPart(name.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 当前方言的结束转义字符.
     * @return String
     */
    private String endEscapeChar() {
        // The dialect order must match startEscapeChar and escapeColNameInter.
        if (dalProperties.currentDialectIsSqlServer()) {
            return "]";
        }
        if (dalProperties.currentDialectIsMysql()) {
            return "`";
        }
        // 其他方言
        return "\"";
    }

    /**
     * 当前方言的起始转义字符.
     * @return String
     */
    private String startEscapeChar() {
        if (dalProperties.currentDialectIsSqlServer()) {
            return "[";
        }
        if (dalProperties.currentDialectIsMysql()) {
            return "`";
        }
        // 其他方言
        return "\"";
    }

    /**
     * 按配置转换大小写并按方言加上转义字符.
     * @param colName   colName
     * @param ignoreCaseConvert ignoreCaseConvert
     * @return  String
     */
    private String escapeColNameInter(String colName, boolean ignoreCaseConvert) {
        // 是否需要转换大小写
        if (!ignoreCaseConvert) {
            // 1 means upper case, 2 lower case, and any other value keeps the name unchanged.
            switch (dalProperties.getColCaseType()) {
                case 1:
                    colName = colName.toUpperCase();
                    break;
                case 2:
                    colName = colName.toLowerCase();
                    break;
                default:
                    break;
            }
        }

        if (dalProperties.currentDialectIsSqlServer()) {
            // The closing bracket is doubled inside the name, so a]b becomes [a]]b].
            return "[" + colName.replace("]", "]]") + "]";
        }
        if (dalProperties.currentDialectIsMysql()) {
            return "`" + colName.replace("`", "``") + "`";
        }
        // Only H2 leaves plain names unquoted; H2 names with other characters are still
        // double-quoted.
        if (dalProperties.currentDialectIsH2() && isPlainName(colName)) {
            return colName;
        }
        // 其他方言
        return "\"" + colName.replace("\"", "\"\"") + "\"";
    }
}
