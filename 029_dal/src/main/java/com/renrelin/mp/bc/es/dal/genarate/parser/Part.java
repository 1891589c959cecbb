/*
 * Represents one query condition: the property it reads, the Elasticsearch field name, and a
 * PropertyType. The type sets how many arguments the condition needs and which QueryGenerator
 * builds it. A Part is built from a method-name fragment or from a query-bean field. A field whose
 * declaration or type carries ElasticSearchQueryBean becomes a nested Part that delegates to its
 * own Predicate.
 */
package com.renrelin.mp.bc.es.dal.genarate.parser;

import co.elastic.clients.elasticsearch._types.query_dsl.Query;

import com.renrelin.mp.bc.common.utils.Strings;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.query.Not;
import com.renrelin.mp.bc.es.dal.annotation.query.ElasticSearchQueryBean;
import com.renrelin.mp.bc.es.dal.genarate.QueryGenerator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

public class Part extends QueryGenerator {
    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Not final, because the query-bean constructor assigns it inside the annotation loop and may
     * leave it null until the SIMPLE_PROPERTY fallback.
     */
    private PropertyType type;

    private final String property;

    // 自定义的es字段名
    private final String esFieldName;

    // 原始字段源
    private final Field field;

    /**
     * Set only for nested query-bean fields; null otherwise.
     */
    private final Predicate nestedPredicate;

    // 是否来自查询对象
    private final Boolean isFromQueryBean;

    public Part(String source) {

        // The type is derived from the whole fragment, and that type then extracts the property. A
        // method name carries no alias, so the es field name is always the underscored property.
        this.type = PropertyType.fromProperty(source);
        this.property = this.type.extractProperty(source);
        this.esFieldName = Strings.underscoreName(property);

        this.field = null;
        this.nestedPredicate = null;
        this.isFromQueryBean = false;

    }

    public Part(Object queryBean, Field field) {
        this.field = field;

        // A nested Part has no es field name, and it reads the nested bean at construction to
        // build its inner Predicate.
        if (field.isAnnotationPresent(ElasticSearchQueryBean.class)
                || field.getType().isAnnotationPresent(ElasticSearchQueryBean.class)) {
            this.property = field.getName();
            this.esFieldName = null;

            Object nestedQueryBean = null;
            try {
                nestedQueryBean = FieldUtils.readField(queryBean, field.getName(), true);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                // Any failure while reading the nested bean is logged and rethrown as
                // IllegalArgumentException naming the field.
                throw new IllegalArgumentException("read field : [" + field.getName() + "] error");
            }

            // Passing true gives the inner Predicate no sort or highlight source. Not on the field
            // then selects NESTED_NOT, and its absence selects NESTED_AND.
            this.nestedPredicate = new Predicate(nestedQueryBean, field.getType(), true);

            this.type = field.isAnnotationPresent(Not.class) ? PropertyType.NESTED_NOT : PropertyType.NESTED_AND;
        } else {
            this.nestedPredicate = null;
            String alias = "";
            Annotation[] fieldAnnotations = field.getAnnotations();
            // Each annotation is offered to fromAnnotation together with the field's Not flag.
            // When several annotations map to a type, the last one in getAnnotations order wins.
            for (Annotation annotation : fieldAnnotations) {
                if (annotation instanceof Alias && StringUtils.isNotBlank(((Alias) annotation).name())) {
                    alias = ((Alias) annotation).name();
                }

                PropertyType propertyType = PropertyType.fromAnnotation(annotation, field.isAnnotationPresent(Not.class));
                if (propertyType != null) {
                    this.type = propertyType;
                }
            }

            // A field with no annotation that maps to a type defaults to SIMPLE_PROPERTY. A
            // non-blank Alias replaces the underscored name.
            if (this.type == null) {
                this.type = PropertyType.SIMPLE_PROPERTY;
            }

            this.property = field.getName();
            this.esFieldName = StringUtils.isNotBlank(alias) ? alias : Strings.underscoreName(property);
        }

        this.isFromQueryBean = true;

    }

    public PropertyType getType() {
        return type;
    }

    public String getProperty() {
        return property;
    }

    public String getEsFieldName() {
        return esFieldName;
    }

    @Override
    public Query generate(Method method, Field conditionFiled, Object[] args, Part part) {
        // This check runs on the incoming args before any bean read. A query-bean Part therefore
        // needs at least the declared count, with the bean at index 0.
        if (args.length < part.getType().getNumberOfArguments()) {
            throw new IllegalArgumentException(
                    "missing parameter from property:" + this.property + ". require args size:" + part.getType().getNumberOfArguments());
        }

        // For a query-bean Part, args becomes the value of the bean field: one element when the
        // type takes arguments, none otherwise.
        if (Boolean.TRUE.equals(isFromQueryBean)) {
            // 当来源QueryBean/Annotation时，需重新获取index为0的queryBean， 重构args
            args = getArgsFormQueryBean(part, args[0]);

        }

        // A nested Part skips the generator lookup and hands args[0], the nested bean value, to
        // its own Predicate.
        if (part.getType() == PropertyType.NESTED_AND || part.getType() == PropertyType.NESTED_NOT) {
            return getNestedQuery(method, args[0]);
        }

        try {
            // A fresh generator is created reflectively on each call, so its class needs a
            // reachable no-argument constructor. Any failure, including one thrown inside the
            // generator's generate, is logged and rethrown as IllegalArgumentException naming the
            // type.
            QueryGenerator queryGenerator = (QueryGenerator) part.getType()
                                                                 .getQueryGeneratorClazz()
                                                                 .getDeclaredConstructor()
                                                                 .newInstance();
            return queryGenerator.generate(method, conditionFiled, args, part);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new IllegalArgumentException(part.getType().name() + " install QueryGenerator error");
        }
    }

    private Query getNestedQuery(Method method, Object nestedQueryBean) {
        return nestedPredicate.generate(method, new Object[] { nestedQueryBean });
    }

    private Object[] getArgsFormQueryBean(Part part, Object queryBean) {
        // Spring Assert throws IllegalArgumentException with these messages when an argument is
        // null.
        Assert.notNull(part, "part not allow null");
        Assert.notNull(queryBean, "queryBean not allow null");

        PropertyType propertyType = part.getType();
        int numberOfArguments = propertyType.getNumberOfArguments();

        List<Object> queryArgs = new ArrayList<>(numberOfArguments);
        if (numberOfArguments > 0) {
            try {
                // At most one value is read, the field named by the property, regardless of access
                // modifiers. A failed read is only logged and leaves the array empty.
                queryArgs.add(FieldUtils.readField(queryBean, part.getProperty(), true));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }

        }

        return queryArgs.toArray(new Object[0]);

    }

    @Override
    public Query generate(Method method, Object[] args) {
        // Passes this Part as both receiver and part, with its source field as conditionFiled;
        // that field is null for method-name Parts.
        return generate(method, field, args, this);
    }
}
