/*
 * SQL text for each expression node type, which a visitor joins with the rendered operands. Each
 * constant has a sqlFrame and may also have a prefix or a postfix. Only IN and NOT_IN set a
 * prefix: together with the postfix it wraps a collection name into a MyBatis foreach element. The
 * pattern-matching types set only a postfix that closes a CONCAT around the value. COL and VAL
 * have empty frames.
 */
package com.renrelin.mp.bc.dal.dynamicquery;

public enum ExpressionType {
    /**
     * 逻辑运算  and，or
     */
    AND(" and "),
    OR(" or "),

    /**
     * 比较运算
     */
    EQUAL(" = "),   //等于
    NOT_EQUAL(" != "),
    BETWEEN(" between "),
    IS_NOT_NULL(" is not null "),
    IS_NULL(" is null "),
    LESS_THAN(" < "),
    LESS_THAN_EQUAL(" <= "),
    GREATER_THAN(" > "),
    GREATER_THAN_EQUAL(" >= "),
    NOT_LIKE(" not like "),
    LIKE(" like "),
    /**
     * Built with the two-argument constructor, so the second string is the postfix: with a value v
     * the text reads like CONCAT(v,'%').
     */
    STARTING_WITH("  like CONCAT(",",'%') "),
    ENDING_WITH("   like CONCAT('%',",") "),
    NOT_CONTAINING("  not like CONCAT(CONCAT( '%',","),  '%') "),
    CONTAINING(" like CONCAT(CONCAT( '%',","),  '%') "),
    /**
     * The collection name belongs between prefix and postfix, giving <foreach ...
     * collection='name' ...>#{item}</foreach> and rendering items as (a,b,c).
     */
    NOT_IN(" not in ","<foreach item='item' index='index' collection='","' open='(' separator=',' close=')'>#{item}</foreach> "),
    IN(" in ","<foreach item='item' index='index' collection='","' open='(' separator=',' close=')'>#{item}</foreach> "),

    /**
     * sql逻辑运算
     */
    TRUE("  = true "),
    FALSE(" = false "),
    /**
     * 列表达式
     */
    COL(""),

    /**
     * 值表达式
     */
    VAL("");


    private final String sqlFrame;
    private final String prefix;
    private final String postfix;


    ExpressionType(String sqlFrame, String prefix, String postfix) {
        this.sqlFrame = sqlFrame;
        this.postfix = postfix;
        this.prefix = prefix;
    }

    /**
     * Frame only; both prefix and postfix are null.
     */
    ExpressionType(String sqlFrame){
        this(sqlFrame,null,null);
    }

    /**
     * The second argument is the postfix, not the prefix.
     */
    ExpressionType(String sqlFrame,String postfix){
        this(sqlFrame,null,postfix);
    }

    public String getPrefix() {
        return prefix;
    }

    public String getPostfix() {
        return postfix;
    }

    /**
     * Null means no prefix; only IN and NOT_IN have one.
     */
    public boolean hasPrefix(){
        return prefix != null;
    }

    public boolean hasPostfix(){
        return postfix != null;
    }

    public String getSqlFrame() {
        return sqlFrame;
    }
}
