/*
 * Collects Order entries and renders them as an ORDER BY clause. The package-private constructor
 * parses the text after "OrderBy" in a method name. The public one reads OrderBy and OrderByField
 * annotations on a query bean's fields, taking OrderByField values from the bean at runtime.
 * toSqlFrame sorts the entries by their order number and joins each Order's frame with commas.
 * EMPTY has no entries and renders as an empty string.
 */
package com.renrelin.mp.bc.dal.generate.parser;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.utils.Strings;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.OrderBy;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.AnnotationUtils;

public class OrderBySource implements SqlFrame {

    public static final String ORDER_BY_STR = " ORDER BY ";

    public static final OrderBySource EMPTY = new OrderBySource("");

    /**
     * Splits right after an Asc or Desc that is followed by an uppercase letter. For example,
     * "NameAscAgeDesc" becomes "NameAsc" and "AgeDesc", while "NameAge" stays one part.
     */
    private static final String BLOCK_SPLIT = "(?<=Asc|Desc)(?=\\p{Lu})";

    /**
     * A reluctant property group is followed by an optional direction at the end. "NameDesc" gives
     * "Name" and "Desc"; "Name" gives "Name" and null.
     */
    private static final Pattern DIRECTION_SPLIT = Pattern.compile("(.+?)(Asc|Desc)?$");

    private static final String INVALID_ORDER_SYNTAX = "Invalid order syntax for part %s!";

    private static final Set<String> DIRECTION_KEYWORDS = new HashSet<>(Arrays.asList("Asc", "Desc"));

    private static final Logger log = LoggerFactory.getLogger(OrderBySource.class);

    private final List<Order> orders = new ArrayList<>();

    OrderBySource(String clause) {
        if (StringUtils.isBlank(clause)) {
            return;
        }

        for (String part : clause.split(BLOCK_SPLIT)) {
            Matcher matcher = DIRECTION_SPLIT.matcher(part);
            if (!matcher.find()) {
                throw new IllegalArgumentException(String.format(INVALID_ORDER_SYNTAX, part));
            }

            String propertyString = matcher.group(1);
            String directionString = matcher.group(2);

            // A bare "Desc" or "Asc" part matches with the whole word as the property and no
            // direction, so it is rejected here.
            if (DIRECTION_KEYWORDS.contains(propertyString) && directionString == null) {
                throw new IllegalArgumentException(String.format(INVALID_ORDER_SYNTAX, part));
            }
            orders.add(createOrder(Strings.underscoreName(propertyString), Order.Direction.fromString(directionString)));
        }
    }

    public OrderBySource(List<Field> fields, boolean isMergeStage, Object queryBean) {

        int order = 0;
        for (Field field : fields) {
            // OrderBy gives a fixed direction from asc(), a sort position from order(), and a
            // column taken from a non-blank Alias name or else the underscored field name. A field
            // carrying both annotations adds two entries.
            OrderBy orderBy = field.getAnnotation(OrderBy.class);
            if (orderBy != null) {
                Order.Direction direction;
                if (orderBy.asc()) {
                    direction = Order.Direction.ASC;
                } else {
                    direction = Order.Direction.DESC;
                }
                order = orderBy.order();
                Alias alias = AnnotationUtils.getAnnotation(field, Alias.class);
                if (alias != null && StringUtils.isNotBlank(alias.name())) {
                    this.orders.add(new Order(direction, alias.name(), order));
                } else {
                    orders.add(new Order(direction, Strings.underscoreName(field.getName()), order));
                }
            }

            OrderByField orderByField = field.getAnnotation(OrderByField.class);
            if (orderByField != null) {
                this.handleOrderByField(field, queryBean, orderByField);
            }
        }
    }

    /**
     * Reads the field value reflectively and logs failures before rethrowing them as
     * BaseException. An OrderFragment supplies its own column and direction. A String names the
     * direction for this field's own column. A List contributes each OrderFragment element and
     * skips the others. A null value or any other type adds nothing. Every entry shares
     * orderByField.order().
     */
    private void handleOrderByField(Field field, Object queryBean, OrderByField orderByField) {
        Object fieldObject = null;
        try {
            field.setAccessible(true);
            fieldObject = field.get(queryBean);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw new BaseException("00000001", String.format("不能获取排序字段： '%s' 的值.", field.getName()));
        }
        int order = orderByField.order();
        if (fieldObject != null) {
            if (fieldObject instanceof OrderFragment) {
                handleOrderFragment(order, fieldObject);
            } else if (fieldObject instanceof String) {
                Order.Direction direction = Order.Direction.fromString(fieldObject.toString());
                this.orders.add(new Order(direction, Strings.underscoreName(field.getName()), order));
            } else if (fieldObject instanceof List<?>) {
                List<?> orderFragments = (List<?>) fieldObject;
                for (Object eachFieldObject : orderFragments) {
                    if (eachFieldObject instanceof OrderFragment) {
                        handleOrderFragment(order, eachFieldObject);
                    }
                }
            }
        }
    }

    private void handleOrderFragment(int order, Object fieldObject) {
        OrderFragment orderFragment = (OrderFragment) fieldObject;
        Order.Direction direction = Order.Direction.fromString(orderFragment.getDirection());
        this.orders.add(new Order(direction, orderFragment.getFieldName(), order));
    }

    private Order createOrder(String propertySource, Order.Direction direction) {
        return new Order(direction, propertySource);
    }

    @Override
    public String toSqlFrame(boolean scriptContent) {
        if (orders.isEmpty()) {
            return "";
        }
        // The sort happens in place and is stable, so equal order numbers keep insertion order.
        // Entries numbered 2 then 1 render as " ORDER BY " followed by the frame of 1, a comma,
        // then the frame of 2.
        orders.sort(Comparator.comparingInt(Order::getOrder));
        return ORDER_BY_STR + String.join(",", orders.stream().map(order -> order.toSqlFrame(scriptContent)).toArray(String[]::new)) + " ";
    }

    @Override
    public boolean hasScript() {
        return false;
    }
}
