/*
 * Maps the suffix of a query-method property name, or the simple name of a condition annotation,
 * to a constant that carries how many arguments it consumes, a must flag, and the QueryGenerator
 * subclass that builds its Elasticsearch query. fromProperty and fromAnnotation choose the
 * constant, extractProperty strips the matched keyword to leave the field name, and the generator
 * classes switch on the chosen constant. Both lookups walk values() in declaration order and
 * return the first match, so the order of the constants is part of the behaviour.
 */
package com.renrelin.mp.bc.es.dal.genarate.parser;

import com.renrelin.mp.bc.es.dal.genarate.QueryGenerator;
import com.renrelin.mp.bc.es.dal.genarate.query.ExistsQueryGenerator;
import com.renrelin.mp.bc.es.dal.genarate.query.QueryStringQueryGenerator;
import com.renrelin.mp.bc.es.dal.genarate.query.RangeQueryGenerator;
import com.renrelin.mp.bc.es.dal.genarate.query.TermQueryGenerator;
import com.renrelin.mp.bc.es.dal.genarate.query.TermsQueryGenerator;
import com.renrelin.mp.bc.es.dal.genarate.query.WildCardQueryGenerator;

import java.beans.Introspector;
import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.List;

import org.springframework.util.StringUtils;

/**
 * 属性类型及其对应的查询生成类
 */
 public enum PropertyType {

    /**
     * Each negated form sits before its positive form because its keyword ends with the positive
     * keyword: "nameNotLike" also ends with "Like", so LIKE would win if it came first. The same
     * holds for NotIn/In, NotContains/Contains and NotNull/Null.
     */
    BETWEEN(2, RangeQueryGenerator.class, "Between"),
    LESS_THAN(1, RangeQueryGenerator.class,"LessThan"),
    LESS_THAN_EQUAL(1, RangeQueryGenerator.class,"LessThanEqual"),
    GREATER_THAN(1, RangeQueryGenerator.class,"GreaterThan"),
    GREATER_THAN_EQUAL(1, RangeQueryGenerator.class,"GreaterThanEqual"),
    BEFORE(1, RangeQueryGenerator.class,"Before"),
    AFTER(1, RangeQueryGenerator.class,"After"),
    IS_NOT_NULL(0, ExistsQueryGenerator.class, "IsNotNull", "NotNull"),
    IS_NULL(false,0, ExistsQueryGenerator.class, "IsNull", "Null"),
    NOT_LIKE(false, 1, WildCardQueryGenerator.class,"NotLike"),
    LIKE(1, WildCardQueryGenerator.class,"Like"),
    STARTING_WITH(1, WildCardQueryGenerator.class,"StartsWith"),
    ENDING_WITH(1, WildCardQueryGenerator.class,"EndsWith"),
    NOT_CONTAINING(false, 1, WildCardQueryGenerator.class,"NotContains"),
    CONTAINING(1, WildCardQueryGenerator.class,"Contains"),
    NOT_IN(false, 1, TermsQueryGenerator.class,"NotIn"),
    IN(1, TermsQueryGenerator.class,"In"),
    TRUE(0, TermQueryGenerator.class, "True"),
    FALSE(0, TermQueryGenerator.class, "False"),
    NEGATING_SIMPLE_PROPERTY(false, 1, TermQueryGenerator.class, "Not"),
    SIMPLE_PROPERTY(1, TermQueryGenerator.class, "Equals"),
    FULL_TEXT_QUERY(1, QueryStringQueryGenerator.class, "FullTextQuery"),
    /**
     * Shares its keyword with FULL_TEXT_QUERY, so suffix lookup always lands on FULL_TEXT_QUERY;
     * only the isNot argument of fromAnnotation reaches this constant.
     */
    FULL_TEXT_QUERY_NOT(false, 1, QueryStringQueryGenerator.class, "FullTextQuery"),
    /**
     * supports skips blank keywords, so fromProperty never returns these two constants.
     */
    NESTED_AND(1,null,""),
    NESTED_NOT(false, 1, null,"");

    public static final String FULL_TEXT_QUERY_KEYWORD = "FullTextQuery";

    private final List<String> keywords;
    private final int numberOfArguments;
    /**
     * False for IS_NULL and the negated constants; the shown generators build the same query for
     * these as for their positive twins, so the negation is carried only by this flag.
     */
    private final Boolean mustFlag;
    private final Class<? extends QueryGenerator> queryGeneratorClazz;


    PropertyType(int numberOfArguments, Class<? extends QueryGenerator> queryGeneratorClazz, String... keywords) {
        this(true, numberOfArguments, queryGeneratorClazz,keywords);
    }

    PropertyType(boolean mustFlag, int numberOfArguments,  Class<? extends QueryGenerator> queryGeneratorClazz, String... keywords) {
        this.mustFlag = mustFlag;
        this.numberOfArguments = numberOfArguments;
        this.queryGeneratorClazz = queryGeneratorClazz;
        this.keywords = Arrays.asList(keywords);
    }

    /**
     * The suffix match is case-sensitive, and when nothing matches the result falls back to
     * SIMPLE_PROPERTY, so a plain "name" becomes an equality condition.
     */
    public static PropertyType fromProperty(String rawProperty) {

        for (PropertyType candidate : values()) {
            if (candidate.supports(rawProperty)) {
                return candidate;
            }
        }

        return SIMPLE_PROPERTY;
    }

    /**
     * Matches the annotation's simple name without regard to case and returns null, not
     * SIMPLE_PROPERTY, when no keyword matches; isNot is consulted only for FullTextQuery.
     */
    public static PropertyType fromAnnotation(Annotation annotation, boolean isNot) {

        String annotationName = annotation.annotationType().getSimpleName();

        if (FULL_TEXT_QUERY_KEYWORD.equals(annotationName)) {
            return isNot ? PropertyType.FULL_TEXT_QUERY_NOT : PropertyType.FULL_TEXT_QUERY;
        }

        for (PropertyType candidate : values()) {

            if (candidate.hasKeyWord(annotationName)) {
                return candidate;
            }
        }

        return null;
    }

    protected boolean hasKeyWord(String sqlKeyWord) {

        for (String keyword : keywords) {

            if (sqlKeyWord.equalsIgnoreCase(keyword)) {
                return true;
            }
        }

        return false;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public int getNumberOfArguments() {
        return numberOfArguments;
    }

    public Boolean getMustFlag() {
        return mustFlag;
    }

    protected boolean supports(String property) {
        for (String keyword : keywords) {
            if (StringUtils.hasText(keyword) && property.endsWith(keyword)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Decapitalizes, then removes the first keyword of this constant that is a suffix:
     * "AgeIsNotNull" becomes "ageIsNotNull", and IS_NOT_NULL strips "IsNotNull" to give "age". If
     * "NotNull" were listed first the result would be "ageIs". A source that ends with none of the
     * keywords comes back only decapitalized.
     */
    public String extractProperty(String source) {

        String candidate = Introspector.decapitalize(source);

        for (String keyword : keywords) {
            if (candidate.endsWith(keyword)) {
                return candidate.substring(0, candidate.length() - keyword.length());
            }
        }

        return candidate;
    }

    public Class<? extends QueryGenerator> getQueryGeneratorClazz() {
        return queryGeneratorClazz;
    }
}
