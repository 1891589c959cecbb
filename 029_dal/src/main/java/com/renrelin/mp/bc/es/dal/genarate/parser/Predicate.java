/*
 * Forms the root of a parsed query: OrPart groups, plain Parts, and optional sort and highlight
 * sources. From a method name, the text after By is split once on OrderBy and then on Or. From a
 * query bean, the fields EntityUtil returns become Or-annotated OrParts or plain Parts, and
 * OrderByField fields feed the sort source. generate adds every OrPart as a should clause and
 * places each Part through boolQueryBuild into one bool query.
 */
package com.renrelin.mp.bc.es.dal.genarate.parser;

import co.elastic.clients.elasticsearch._types.query_dsl.BoolQuery;
import co.elastic.clients.elasticsearch._types.query_dsl.Query;

import com.renrelin.mp.bc.dal.annotation.Or;
import com.renrelin.mp.bc.dal.annotation.query.IgnoreField;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.es.dal.annotation.query.Highlight;
import com.renrelin.mp.bc.es.dal.genarate.QueryGenerator;
import com.renrelin.mp.bc.es.dal.utils.EntityUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * 分隔排序后，根据By分隔方法名后的一部分将被认为是一个Predicate，将由Predicate进行解析
 * 一个Predicate由多个以Or分隔的{@link OrPart}组成，
 * 或以多个属性的非基本数据类型组成
 */
public class Predicate extends QueryGenerator {
    private final static String ORDER_BY = "OrderBy";

    private final List<OrPart> orPartNodes;
    private final List<Part> andPartNodes;
    private final OrderBySource orderBySource;
    private final HighlightSource highlightSource;
    private final boolean fromMethodName;

    public Predicate(String predicate) {
        String[] parts = StringUtils.splitByWholeSeparator(predicate, ORDER_BY);
        // Three or more pieces mean OrderBy appeared more than once. For example, NameOrderByAge
        // gives Name and Age.
        if (parts.length > 2) {
            throw new IllegalArgumentException("OrderBy must not be used more than once in a method name!");
        }
        OrPartParser orPartParser = new OrPartParser(parts[0]);
        this.orPartNodes = orPartParser.parse();
        // Method-name conditions live only in OrParts. A name without Or still yields one OrPart
        // holding every And-joined Part.
        this.andPartNodes = Collections.emptyList();

        this.orderBySource = parts.length == 2 ? new OrderBySource(parts[1]) : OrderBySource.EMPTY;
        this.highlightSource = null;
        this.fromMethodName = true;
    }

    public Predicate(Object queryBean, Class<?> queryBeanClass, boolean isNested) {
        List<Field> fields = EntityUtil.getEntityNotStaticAndNotNullFields(queryBean, queryBeanClass);

        this.orPartNodes = buildOrPartNodes(queryBean, fields);
        this.andPartNodes = buildAndPartNodes(queryBean, fields);
        this.fromMethodName = false;

        // A nested predicate gets EMPTY sorting and no highlight, and its OrderByField fields are
        // also left out of its Parts.
        if (isNested) {
            this.orderBySource = OrderBySource.EMPTY;
            this.highlightSource = null;
        } else {
            this.orderBySource = buildOrderBySource(queryBean, fields);
            this.highlightSource = buildHighlight(queryBean);
        }
    }

    private HighlightSource buildHighlight(Object queryBean) {
        // Highlight fields are taken from all non-static fields of queryBean.getClass(), not from
        // the list passed to the constructor.
        if (null == queryBean) {
            return null;
        }
        List<Field> fields = EntityUtil.getEntityNotStaticFields(queryBean.getClass())
                .stream().filter(f -> f.isAnnotationPresent(Highlight.class)).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(fields)) {
            HighlightSource source = new HighlightSource();
            source.addHighlights(fields);
            return source;
        }
        // With nothing to highlight the result is null, so getHighlightSource can return null.
        return null;
    }

    private OrderBySource buildOrderBySource(Object queryBean, List<Field> fields) {
        return CollectionUtils.isEmpty(fields) || null == queryBean ? OrderBySource.EMPTY : new OrderBySource(queryBean, fields);
    }

    private List<Part> buildAndPartNodes(Object queryBean, List<Field> fields) {
        if (CollectionUtils.isEmpty(fields)) {
            return Collections.emptyList();
        }

        // IgnoreField, Or and OrderByField fields are excluded here. A Highlight field with none
        // of these annotations still becomes a condition.
        return fields.stream()
                .filter(f -> !f.isAnnotationPresent(IgnoreField.class))
                .filter(f -> !f.isAnnotationPresent(Or.class))
                .filter(f -> !f.isAnnotationPresent(OrderByField.class))
                .map(f -> new Part(queryBean, f))
                .collect(Collectors.toList());
    }

    private List<OrPart> buildOrPartNodes(Object queryBean, List<Field> fields) {
        if (CollectionUtils.isEmpty(fields)) {
            return Collections.emptyList();
        }
        // Each Or-annotated field becomes its own single-Part OrPart, and therefore its own should
        // clause.
        return fields.stream()
                .filter(f -> !f.isAnnotationPresent(IgnoreField.class))
                .filter(f -> f.isAnnotationPresent(Or.class))
                .map(f -> new OrPart(queryBean, f))
                .collect(Collectors.toList());
    }

    public List<OrPart> getOrPartNodes() {
        return orPartNodes;
    }

    public OrderBySource getOrderBySource() {
        return orderBySource;
    }

    public HighlightSource getHighlightSource() {
        return highlightSource;
    }

    @Override
    public Query generate(Method method, Field conditionFiled, Object[] args, Part part) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Query generate(Method method, Object[] args) {
        BoolQuery.Builder boolBuilder = new BoolQuery.Builder();

        if (!CollectionUtils.isEmpty(orPartNodes)) {
            // Method-name parts take the arguments in order, so each OrPart starts after those of
            // the OrParts before it; query-bean parts all read the bean itself (args[0]).
            int argPointer = 0;
            for (OrPart orPart : orPartNodes) {
                // Math.min keeps copyOfRange in bounds once the pointer passes the end, giving an
                // empty array. For example, args [a,b,c] with OrParts needing 2 and 1 gives
                // [a,b,c] and then [c]; OrPart takes only what it needs from the front.
                Object[] orArgs = fromMethodName ? Arrays.copyOfRange(args, Math.min(argPointer, args.length), args.length) : args;
                // In Elasticsearch, should clauses must match at least once only when the bool
                // query has no must or filter clause and sets no minimum_should_match.
                boolBuilder.should(orPart.generate(method, orArgs));
                argPointer += orPart.getChildren().stream().mapToInt(part -> part.getType().getNumberOfArguments()).sum();
            }
        }

        if (!CollectionUtils.isEmpty(andPartNodes)) {
            for (Part andPart : andPartNodes) {
                // Each Part receives the full args; a query-bean Part reads its own field from the
                // bean at args[0].
                Query query = andPart.generate(method, args);

                boolQueryBuild(boolBuilder, query, andPart.getType());
            }
        }

        // With no OrParts and no Parts, this is an empty bool query.
        return boolBuilder.build()._toQuery();
    }
}
