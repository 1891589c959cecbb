/*
 * Describes one sort key: a property name, a direction that falls back to ASC when null, and an
 * orderNum rank.
 */
package com.renrelin.mp.bc.es.dal.genarate.parser;

/**
 * order by中的一个排序字段
 *
 */
public class Order {
    public static final Direction DEFAULT_DIRECTION = Direction.ASC;

    /**
     * 排序方向
     */
    private final Direction direction;

    /**
     * 排序的字段名
     */
    private final String property;

    /**
     * 排序顺序
     */
    private int orderNum = 0;

    /**
     * Orders built from a method name use this constructor, so their orderNum is 0. Query-bean
     * orders take the OrderByField order value instead.
     */
    public Order(Direction direction, String property) {
        this(direction, property, 0);
    }

    public Order(Direction direction, String property, int orderNum) {
        this.direction = direction == null ? DEFAULT_DIRECTION : direction;
        this.property = property;
        this.orderNum = orderNum;
    }

    public Direction getDirection() {
        return direction;
    }

    public String getProperty() {
        return property;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }
}
