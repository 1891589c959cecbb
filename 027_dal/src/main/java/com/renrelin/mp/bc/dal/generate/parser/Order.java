/*
 * An immutable ORDER BY item: property text with a direction, plus an int rank used when several
 * items are sorted. toSqlFrame writes plain text and reports no script part, and
 * Direction.fromString turns free text into a direction.
 */
package com.renrelin.mp.bc.dal.generate.parser;

import java.util.Locale;

/**
 * 排序项: 列名、方向及在多个排序项中的先后(order 小的在前)
 */
public class Order implements SqlFrame {

    private final Direction direction;

    private final String property;

    private final int order;

    public Order(Direction direction, String property) {
        this(direction, property, 0);
    }

    public Order(Direction direction, String property, int order) {
        // A null direction becomes ASC, so toSqlFrame never writes "null".
        this.direction = direction == null ? Direction.ASC : direction;
        this.property = property;
        this.order = order;
    }

    public Direction getDirection() {
        return direction;
    }

    public String getProperty() {
        return property;
    }

    public int getOrder() {
        return order;
    }

    /**
     * The property is written verbatim and scriptContent is ignored: property "a.age" with DESC
     * gives "a.age DESC".
     */
    @Override
    public String toSqlFrame(boolean scriptContent) {
        return property + " " + direction.name();
    }

    @Override
    public boolean hasScript() {
        return false;
    }

    /**
     * 排序方向
     */
    public enum Direction {
        ASC, DESC;

        /**
         * 不区分大小写地解析排序方向; 为空时为 ASC, 其他值抛出 IllegalArgumentException.
         */
        public static Direction fromString(String value) {
            // Null, "" and blank text all yield ASC instead of failing.
            if (value == null || value.trim().isEmpty()) {
                return ASC;
            }
            try {
                // " desc " is trimmed and upper-cased to DESC; the fixed locale keeps the
                // upper-casing the same whatever the JVM default locale is.
                return Direction.valueOf(value.trim().toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                // Any other word, such as "down", fails here, with the original exception kept as
                // cause.
                throw new IllegalArgumentException(String.format(
                        "Invalid value '%s' for orders given; Has to be either 'desc' or 'asc' (case insensitive).", value), e);
            }
        }
    }
}
