/*
 * Builds the WHERE and ORDER BY tail of a generated query, either from a method-name predicate or
 * from the reflected fields of a query object. Conditions go into two lists: andNodes, joined with
 * " and ", and nodes (OR groups), joined with " or " after them. Order fields feed an
 * OrderBySource. toSqlFrame renders the where clause, the optional logic-delete filter and the
 * order clause in that order. hasScript reports whether any child fragment carries XML tags.
 */
package com.renrelin.mp.bc.dal.generate.parser;

import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Or;
import com.renrelin.mp.bc.dal.annotation.OrderBy;
import com.renrelin.mp.bc.dal.annotation.query.IgnoreField;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.annotation.query.SubQuery;
import com.renrelin.mp.bc.dal.generate.DeletedValue;
import com.renrelin.mp.bc.dal.util.SqlEscape;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class Predicate implements SqlFrame {

    private static final String ORDER_BY = "OrderBy";
    private static final String AND = " and ";
    private final List<OrPart> nodes;
    private final OrderBySource orderBySource;

    /**
     * Only the field-based constructors fill this list; the method-name constructor places every
     * condition in nodes.
     */
    private final List<SqlFrame> andNodes = new ArrayList<>();


    /**
     * Example: "NameAndAgeOrderByIdDesc" splits into "NameAndAge" and "IdDesc". A second OrderBy
     * yields three parts and is rejected. With no OrderBy there is one part, and the order clause
     * stays empty.
     */
    public Predicate(String predicate, SqlEscape sqlEscape) {
        String[] parts = StringUtils.splitByWholeSeparatorPreserveAllTokens(predicate, ORDER_BY);
        if (parts.length > 2) {
            throw new IllegalArgumentException("OrderBy must not be used more than once in a method name!");
        }
        OrPartParser orPartParser = new OrPartParser(parts[0], sqlEscape);
        this.nodes = orPartParser.parse();
        this.orderBySource = parts.length == 2 ? new OrderBySource(parts[1]) : OrderBySource.EMPTY;
    }

    /**
     * A null field list yields no conditions and no ordering.
     */
    public Predicate(List<Field> fields, boolean isNeedEntity, String entityPrefix, SqlEscape sqlEscape) {
        this.nodes = new ArrayList<>();
        List<Field> orderFields = new ArrayList<>();
        if (fields != null) {
            orderFields = handlerFields(fields, isNeedEntity, entityPrefix, sqlEscape);
        }

        if (!orderFields.isEmpty()) {
            this.orderBySource = new OrderBySource(orderFields, false, null);
        } else {
            this.orderBySource = OrderBySource.EMPTY;
        }
    }

    /**
     * 处理字段，返回排序字段
     */
    private List<Field> handlerFields(List<Field> fields, boolean isNeedEntity, String entityPrefix, SqlEscape sqlEscape) {
        // Annotations are checked in priority order. @IgnoreField drops the field; @OrderBy sends
        // it only to the order list; @Or makes a separate OR group; @SubQuery makes a raw subquery
        // condition; anything else becomes a Part ANDed with the rest. A field with both @Or and
        // @SubQuery becomes an OR group wrapping the subquery.
        List<Field> orderFields = new ArrayList<>();
        for (Field field : fields) {
            IgnoreField ignoreField = field.getAnnotation(IgnoreField.class);
            if (ignoreField != null) {
                continue;
            }

            OrderBy orderBy = field.getAnnotation(OrderBy.class);
            if (orderBy != null) {
                orderFields.add(field);
                continue;
            }

            Or or = field.getAnnotation(Or.class);
            if (or != null) {
                nodes.add(new OrPart(field, isNeedEntity, entityPrefix, sqlEscape));
                continue;
            }

            SubQuery subQuery = field.getAnnotation(SubQuery.class);
            if (subQuery != null) {
                andNodes.add(new SubQueryPart(field, isNeedEntity, entityPrefix));
                continue;
            }

            andNodes.add(new Part(field, isNeedEntity, entityPrefix, sqlEscape));
        }
        return orderFields;
    }

    public Predicate(List<Field> fields, boolean isNeedEntity, String entityPrefix, List<Field> orderFields, boolean isMergeStage, final Object queryBean, SqlEscape sqlEscape) {
        this.nodes = new ArrayList<>();
        for (Field field : fields) {
            boolean isIgnore = field.getAnnotation(IgnoreField.class) != null;
            if (isIgnore) {
                continue;
            }
            boolean isOrderBy = field.getAnnotation(OrderByField.class) != null;
            if (isOrderBy) {
                continue;
            }
            Or or = field.getAnnotation(Or.class);
            if (or != null) {
                nodes.add(new OrPart(field, isNeedEntity, entityPrefix, sqlEscape));
                continue;
            }

            SubQuery subQuery = field.getAnnotation(SubQuery.class);
            if (subQuery != null) {
                andNodes.add(new SubQueryPart(field, isNeedEntity, entityPrefix));
                continue;
            }

            andNodes.add(new Part(field, isNeedEntity, entityPrefix, sqlEscape));
        }
        if (!orderFields.isEmpty()) {
            this.orderBySource = new OrderBySource(orderFields, isMergeStage, queryBean);
        } else {
            this.orderBySource = OrderBySource.EMPTY;
        }
    }

    @Override
    public String toSqlFrame(boolean scriptContent) {
        return this.toSqlFrame(scriptContent, null);
    }

    /**
     * Example: conditions "a or b" with a logic-delete field render as " where (a or b) and
     * field=<not-deleted value>". The parentheses keep the delete filter on every OR branch. With
     * no conditions, the filter opens its own where.
     */
    public String toSqlFrame(boolean scriptContent, LogicDelete logicDelete) {
        StringBuilder stringBuilder = new StringBuilder();
        String whereSql = whereFrame(scriptContent);
        boolean hasWhere = false;
        if (StringUtils.isNoneBlank(whereSql)) {
            stringBuilder.append(" where ").append(logicDelete != null ? "(" + whereSql + ")" : whereSql);
            hasWhere = true;
        }

        addLogicDeleteFrameIfNeed(stringBuilder, logicDelete, hasWhere);
        stringBuilder.append(orderBySource.toSqlFrame(scriptContent));
        return stringBuilder.toString();
    }

    private void addLogicDeleteFrameIfNeed(StringBuilder stringBuilder, LogicDelete logicDelete, boolean hasWhere) {
        if (logicDelete == null) {
            return;
        }
        if (hasWhere) {
            stringBuilder.append(AND);
        } else {
            stringBuilder.append(" where ");
        }

        stringBuilder.append(logicDelete.fieldName()).append("=").append(DeletedValue.NOT_DELETED.getDeleteValue());
    }

    /**
     * AND conditions come first, then OR groups. Because SQL binds and tighter than or, andNodes
     * [a, b] with nodes [c] read as (a and b) or c.
     */
    private String whereFrame(boolean scriptContent) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!andNodes.isEmpty()) {
            stringBuilder.append(String.join(AND, andNodes.stream().map(node -> node.toSqlFrame(scriptContent)).toArray(String[]::new)));
        }
        if (!nodes.isEmpty()) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(" or ");
            }
            stringBuilder.append(String.join(" or ", nodes.stream().map(node -> node.toSqlFrame(scriptContent)).toArray(String[]::new)));
        }
        return stringBuilder.toString();
    }

    @Override
    public boolean hasScript() {
        for (SqlFrame part : andNodes) {
            if (part.hasScript()) {
                return true;
            }
        }
        for (OrPart orPart : nodes) {
            if (orPart.hasScript()) {
                return true;
            }
        }
        return false;
    }

    /**
     * One OR branch. The method-name form ANDs several Parts, while the field form holds a single
     * Part or SubQueryPart.
     */
    public static class OrPart implements SqlFrame {
        private final List<SqlFrame> children;

        OrPart(String source, SqlEscape sqlEscape) {
            // Splits on the whole token "And" and drops blank pieces. For example,
            // "NameAndAgeGreaterThan" gives Parts for "Name" and "AgeGreaterThan".
            String[] split = StringUtils.splitByWholeSeparator(source, "And");
            children = Arrays.stream(split).filter(org.springframework.util.StringUtils::hasText).map(text -> new Part(text, sqlEscape)).collect(Collectors.toList());
        }

        OrPart(Field field, boolean isNeedEntityPrefix, String entityPrefix, SqlEscape sqlEscape) {
            children = new ArrayList<>();
            SubQuery subQuery = field.getAnnotation(SubQuery.class);
            if (subQuery != null) {
                children.add(new SubQueryPart(field, isNeedEntityPrefix, entityPrefix));
            } else {
                children.add(new Part(field, isNeedEntityPrefix, entityPrefix, sqlEscape));
            }
        }


        @Override
        public String toSqlFrame(boolean scriptContent) {
            // Empty groups render as empty text, and a single child is returned without joining.
            if (children.isEmpty()) {
                return "";
            }
            if (children.size() == 1) {
                return children.get(0).toSqlFrame(scriptContent);
            }
            return String.join(AND, children.stream().map(child -> child.toSqlFrame(scriptContent)).toArray(String[]::new));
        }

        @Override
        public boolean hasScript() {
            for (SqlFrame part : children) {
                if (part.hasScript()) {
                    return true;
                }
            }
            return false;
        }
    }
}
