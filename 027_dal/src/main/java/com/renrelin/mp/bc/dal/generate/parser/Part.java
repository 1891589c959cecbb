/*
 * Turns one query condition into a SQL fragment. The condition comes either from a method-name
 * segment such as "AgeGreaterThan", where the keyword suffix picks the operator, or from a
 * reflected field, where the annotations pick the operator and the column alias. Both constructors
 * settle a Type, a parameter property and an escaped column name. toSqlFrame then passes all three
 * to Type.toSqlFrame, which fills the operator's format string with the column and a #{...}
 * placeholder.
 */
package com.renrelin.mp.bc.dal.generate.parser;

import com.renrelin.mp.bc.common.utils.Strings;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.util.SqlEscape;

import java.beans.Introspector;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Part implements SqlFrame {

    private Type type;

    private String property;

    private String dbFieldName;

    /**
     * Example: "AgeGreaterThan" resolves to GREATER_THAN, the suffix is stripped to "age", and the
     * column is the escaped underscoreName("age"). A segment with no known suffix becomes
     * SIMPLE_PROPERTY and keeps its whole decapitalized name.
     */
    public Part(String source, SqlEscape sqlEscape) {
        this.type = Type.fromProperty(source);
        this.property = this.type.extractProperty(source);
        this.dbFieldName = sqlEscape.escapeColName(Strings.underscoreName(property));
    }

    public Part(Field field, boolean isNeedEntityPrefix, String entityPrefix, SqlEscape sqlEscape) {
        property = field.getName();
        Annotation[] annotations = field.getAnnotations();
        for (Annotation anno : annotations) {
            if (anno instanceof Alias) {
                if (StringUtils.isNotBlank(aliasValue((Alias) anno))) {
                    dbFieldName = aliasValue((Alias) anno);
                }
            }
            // Any annotation whose simple name equals a Type keyword, ignoring case, sets the
            // operator; if several match, the last one returned by getAnnotations wins.
            Type annoType = Type.fromAnnotation(anno);
            if (annoType != null) {
                type = annoType;
            }
        }

        if (StringUtils.isEmpty(dbFieldName)) {
            dbFieldName = Strings.underscoreName(property);
        }

        if (isNeedEntityPrefix) {
            property = entityPrefix + "." + property;
        }
        // Fields without an operator annotation compare by equality.
        if (type == null) {
            type = Type.SIMPLE_PROPERTY;
        }
        dbFieldName = sqlEscape.escapeColName(dbFieldName);
    }

    /**
     * Prefers name() and falls back to value(); if both are blank, the caller ignores the alias.
     */
    private String aliasValue(Alias alias) {
        if (StringUtils.isNotBlank(alias.name())) {
            return alias.name();
        }
        return alias.value();
    }

    /**
     * Each constant carries a plain format, an optional XML-escaped variant used inside script
     * content (where a raw < or > would break the markup), the number of bound arguments, and the
     * keywords that select it.
     */
    public enum Type {
        BETWEEN(" %s between %s and %s ", 2, "Between"),
        IS_NOT_NULL(" %s is not null ", 0, "IsNotNull", "NotNull"),
        IS_NULL(" %s is null ", 0, "IsNull", "Null"),
        LESS_THAN(" %s &lt; %s ", false, " %s < %s ", "LessThan"),
        LESS_THAN_EQUAL(" %s &lt;= %s ", false, " %s <= %s ", "LessThanEqual"),
        GREATER_THAN(" %s &gt; %s ", false, " %s > %s ", "GreaterThan"),
        GREATER_THAN_EQUAL(" %s &gt;= %s ", false, " %s >= %s ", "GreaterThanEqual"),
        BEFORE(" %s &lt; %s ", false, " %s < %s ", "Before"),
        AFTER(" %s &gt; %s ", false, " %s > %s ", "After"),
        NOT_LIKE(" %s not like %s ", "NotLike"),
        LIKE(" %s like %s ", "Like"),
        /**
         * In String.format, %% yields a literal percent, so this renders as " name like
         * CONCAT(#{name},'%')".
         */
        STARTING_WITH(" %s like CONCAT(%s,&apos;%%&apos;) ", false, " %s like CONCAT(%s,'%%')", "StartingWith", "StartsWith"),
        ENDING_WITH(" %s like CONCAT(&apos;%%&apos;,%s) ", false, " %s like CONCAT('%%',%s)", "EndingWith", "EndsWith"),
        NOT_CONTAINING(" %s not like CONCAT(CONCAT( &apos;%%&apos;, %s),  &apos;%%&apos;)", false, " %s not like CONCAT(CONCAT('%%', %s), '%%')", "NotContains"),
        CONTAINING(" %s like CONCAT(CONCAT( &apos;%%&apos;, %s),  &apos;%%&apos;)", false, " %s like CONCAT(CONCAT('%%', %s), '%%')", "Containing", "Contains"),
        /**
         * IN and NOT_IN are the only constants built with hasScript true, because they bind a
         * collection through a <foreach> tag.
         */
        NOT_IN(true, "  %s not in <foreach item='item' index='index' collection='%s' open='(' separator=',' close=')'>#{item}</foreach> ", "NotIn"),
        IN(true, "  %s in <foreach item='item' index='index' collection='%s' open='(' separator=',' close=')'>#{item}</foreach> ", "In"),
        TRUE(" %s = true ", 0, "True"),
        FALSE(" %s = false ", 0, "False"),
        NEGATING_SIMPLE_PROPERTY(" %s != %s ", "Not"),
        SIMPLE_PROPERTY(" %s = %s ", "Equals");

        /**
         * This search order puts each negated form first (IS_NOT_NULL, NOT_LIKE, NOT_CONTAINING,
         * NOT_IN). For example, "NameIsNotNull" also ends with "Null" and would otherwise resolve
         * to IS_NULL.
         */
        private static final List<Type> ALL = Arrays.asList(IS_NOT_NULL, IS_NULL, BETWEEN, LESS_THAN, LESS_THAN_EQUAL, GREATER_THAN, GREATER_THAN_EQUAL, BEFORE, AFTER,
                NOT_LIKE, LIKE, STARTING_WITH, ENDING_WITH,NOT_CONTAINING, CONTAINING, NOT_IN, IN, TRUE, FALSE, NEGATING_SIMPLE_PROPERTY, SIMPLE_PROPERTY);
        private final List<String> keywords;
        private final int numberOfArguments;
        private final String opeFormat;
        private final boolean hasScript;
        private final String scriptOpFormat;


        Type(String scriptOpFormat, boolean hasScript, String opeFormat, int numberOfArguments, String... keywords) {
            this.scriptOpFormat = scriptOpFormat;
            this.opeFormat = opeFormat;
            this.numberOfArguments = numberOfArguments;
            this.keywords = Arrays.asList(keywords);
            this.hasScript = hasScript;
        }

        /**
         * These shorter overloads default the script format to empty, so opeFormat is used in
         * every context. They also default hasScript to false and the argument count to 1 where
         * their parameters omit it.
         */
        Type(String opeFormat, int numberOfArguments, String... keywords) {
            this("", false, opeFormat, numberOfArguments, keywords);
        }

        Type(String scriptOpFormat, boolean hasScript, String opeFormat, String... keywords) {
            this(scriptOpFormat, hasScript, opeFormat, 1, keywords);
        }

        Type(String opeFormat, String... keywords) {
            this("", false, opeFormat, 1, keywords);
        }

        Type(boolean hasScript, String opeFormat, String... keywords) {
            this("", hasScript, opeFormat, 1, keywords);
        }

        /**
         * Matches a case-sensitive suffix of the raw segment, so "UserIdIn" resolves to IN. It
         * never returns null.
         */
        static public Type fromProperty(String rawProperty) {
            for (Type type : ALL) {
                if (type.supports(rawProperty)) {
                    return type;
                }
            }
            return SIMPLE_PROPERTY;
        }

        /**
         * Returns null on no match, so the field constructor keeps any type set by an earlier
         * annotation.
         */
        static public Type fromAnnotation(Annotation annotation) {
            String annotationName = annotation.annotationType().getSimpleName();
            for (Type type : ALL) {
                if (type.hasKeyWord(annotationName)) {
                    return type;
                }
            }
            return null;
        }

        private boolean hasKeyWord(String sqlKeyWord) {
            for (String keyword : keywords) {
                if (sqlKeyWord.equalsIgnoreCase(keyword)) {
                    return true;
                }
            }
            return false;
        }

        private boolean supports(String property) {
            for (String keyword : keywords) {
                if (property.endsWith(keyword)) {
                    return true;
                }
            }
            return false;
        }


        /**
         * Strips the first of this type's keywords that ends the decapitalized segment, so keyword
         * order matters: "ageIsNotNull" loses "IsNotNull" before "NotNull" is tried, leaving "age"
         * rather than "ageIs".
         */
        public String extractProperty(String part) {
            String candidate = Introspector.decapitalize(part);
            for (String keyword : keywords) {
                if (candidate.endsWith(keyword)) {
                    return candidate.substring(0, candidate.length() - keyword.length());
                }
            }
            return candidate;
        }

        /**
         * Uses the escaped format only for script content and only when one exists, then fills it
         * by argument count. Example for BETWEEN with column age: " age between #{ageStart} and
         * #{ageEnd} ".
         */
        public String toSqlFrame(String dbFieldName, String property, boolean scriptContent) {
            String opeFormatter = opeFormat;

            if (scriptContent && StringUtils.isNotEmpty(this.scriptOpFormat)) {
                opeFormatter = this.scriptOpFormat;
            }
            if (numberOfArguments == 0) {
                return String.format(opeFormatter, dbFieldName);
            }
            // Single-argument operators other than IN and NOT_IN wrap the property as #{...}. IN
            // and NOT_IN fall through to the next branch and pass the property bare as the foreach
            // collection name.
            if (numberOfArguments == 1 && !this.name().equalsIgnoreCase(IN.name()) && !this.name().equalsIgnoreCase(NOT_IN.name())) {
                return String.format(opeFormatter, dbFieldName, "#{" + property + "}");
            }
            if (numberOfArguments == 1) {
                return String.format(opeFormatter, dbFieldName, property);
            }
            if (numberOfArguments == 2) {
                return String.format(opeFormatter, dbFieldName, "#{" + property + "Start}", "#{" + property + "End}");
            }
            // Every declared constant has 0, 1 or 2 arguments, so this branch is not reached by
            // them.
            return null;
        }

        public boolean isHasScript() {
            return hasScript;
        }

    }

    @Override
    public String toSqlFrame(boolean scriptContent) {
        return type.toSqlFrame(dbFieldName, property, scriptContent);
    }

    @Override
    public boolean hasScript() {
        return type.isHasScript();
    }
}
