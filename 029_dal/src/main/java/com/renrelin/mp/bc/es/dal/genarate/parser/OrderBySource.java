/*
 * Turns sort instructions into Elasticsearch SortOptions. The input is either the method-name text
 * after OrderBy or the OrderByField fields of a query bean. Both constructors append Orders to one
 * list in encounter order. toSortOptions keeps that order and ignores orderNum. EMPTY is a shared
 * instance with no orders.
 */
package com.renrelin.mp.bc.es.dal.genarate.parser;

import co.elastic.clients.elasticsearch._types.FieldSort;
import co.elastic.clients.elasticsearch._types.SortOptions;
import co.elastic.clients.elasticsearch._types.SortOrder;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.utils.Strings;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.es.dal.model.OrderField;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 排序条件的dsl语句
 *
 */
public class OrderBySource {
    public static final OrderBySource EMPTY = new OrderBySource("");
    /**
     * Splits between a trailing Asc or Desc and the next uppercase letter, so NameAscAgeDesc gives
     * NameAsc and AgeDesc. A block with no direction is not separated from the next, so
     * NameAgeDesc stays one block, with property NameAge.
     */
    private static final String BLOCK_SPLIT = "(?<=Asc|Desc)(?=\\p{Lu})";
    /**
     * Group 1 lazily takes the property and group 2 an optional trailing direction. For example,
     * AgeDesc gives Age and Desc, while Age gives Age and null.
     */
    private static final Pattern DIRECTION_SPLIT = Pattern.compile("(.+?)(Asc|Desc)?$");
    private static final String INVALID_ORDER_SYNTAX = "Invalid order syntax for part %s!";
    private static final Set<String> DIRECTION_KEYWORDS = new HashSet<String>(Arrays.asList("Asc", "Desc"));
    private static final Logger log = LoggerFactory.getLogger(OrderBySource.class);

    private final List<Order> orders = new ArrayList<>();

    public OrderBySource(String clause) {
        if (!StringUtils.hasText(clause)) {
            return;
        }
        for (String part : clause.split(BLOCK_SPLIT)) {
            Matcher matcher = DIRECTION_SPLIT.matcher(part);
            // Group 1 needs at least one character, so only an empty block fails to match.
            if (!matcher.find()) {
                throw new IllegalArgumentException(String.format(INVALID_ORDER_SYNTAX, part));
            }

            String propertyString = matcher.group(1);
            String directionString = matcher.group(2);

            // A block that is only Asc or Desc matches with the keyword as its property and no
            // direction, so it is rejected here.
            if (DIRECTION_KEYWORDS.contains(propertyString) && directionString == null) {
                throw new IllegalArgumentException(String.format(INVALID_ORDER_SYNTAX, part));
            }

            // When no direction was written, directionString is null. If Direction.fromString
            // yields null, Order falls back to ASC.
            orders.add(createOrder(Strings.underscoreName(propertyString), Direction.fromString(directionString)));
        }
    }


    /**
     * Only fields with OrderByField contribute, in the order the list gives them.
     */
    public OrderBySource(Object queryBean, List<Field> fields) {
        for (Field field : fields) {
            OrderByField orderByField = field.getAnnotation(OrderByField.class);
            if (orderByField != null) {
                handleOrderByField(field, queryBean, orderByField);
            }
        }
    }

    private void handleOrderByField(Field field, Object queryBean, OrderByField orderByField) {
        Object fieldObjectInstance;
        try {
            // Lets private fields be read. Any reflection failure is logged and rethrown as
            // BaseException naming the field.
            field.setAccessible(true);
            fieldObjectInstance = field.get(queryBean);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw new BaseException("00000001", String.format("get order field value error： '%s' .", field.getName()));
        }
        int order = orderByField.order();
        // A null value adds nothing. An OrderField value supplies its own name and direction. A
        // String value is the direction, with the underscored Java field name as the key. A
        // Collection adds each OrderField element, and other elements and value types are ignored.
        if (fieldObjectInstance != null) {
            if (fieldObjectInstance instanceof OrderField) {
                handleOrderField(order, fieldObjectInstance);
            } else if (fieldObjectInstance instanceof String) {
                Direction direction = Direction.fromString(fieldObjectInstance.toString());
                orders.add(new Order(direction, Strings.underscoreName(field.getName()), order));
            } else if (fieldObjectInstance instanceof Collection<?>) {
                Collection<?> orderFragments = (Collection<?>) fieldObjectInstance;
                for (Object eachFieldObject : orderFragments) {
                    if (eachFieldObject instanceof OrderField) {
                        handleOrderField(order, eachFieldObject);
                    }
                }
            }
        }
    }

    private void handleOrderField(int order, Object fieldObjectInstance) {
        OrderField orderField = (OrderField) fieldObjectInstance;
        // The OrderField name is used as given, with no underscore conversion.
        Direction direction = Direction.fromString(orderField.getDirection());
        orders.add(new Order(direction, orderField.getFieldName(), order));
    }


    /**
     * Creates a new {@link Order} instance from the given source.
     *
     * @param propertySource can be {@literal null}.
     * @param direction      can be {@literal null}, will be defaulted to {@link Order#DEFAULT_DIRECTION}.
     */
    private Order createOrder(String propertySource, Direction direction) {
        return new Order(direction, propertySource);
    }

    public List<SortOptions> toSortOptions() {
        if (CollectionUtils.isEmpty(orders)) {
            return Collections.emptyList();
        }
        // Any direction other than ASC maps to descending, and list position alone decides sort
        // priority.
        return orders.stream().map(
                order -> SortOptions.of(sortOptionsBuilder -> sortOptionsBuilder.field(
                        FieldSort.of(fieldSortBuilder ->
                                fieldSortBuilder.field(order.getProperty()).order(order.getDirection() == Direction.ASC ? SortOrder.Asc : SortOrder.Desc))
                ))
        ).collect(Collectors.toList());
    }
}
