/*
 * One generated reference code together with the id of the target entity it belongs to;
 * generators, the factory and the endpoint all return lists of it.
 */
package com.renrelin.mp.bbc.code.maker.generate;

public class ReferenceCodeValue {

    /**
     * 目标实体主键id
     */
    private String targetEntityRelateId;

    /**
     * 目标引用编码值
     */
    private Object targetReferenceCode;

    public ReferenceCodeValue() {
    }

    public String getTargetEntityRelateId() {
        return targetEntityRelateId;
    }

    public void setTargetEntityRelateId(String targetEntityRelateId) {
        this.targetEntityRelateId = targetEntityRelateId;
    }

    /**
     * Typed as Object, so the concrete type is set by the generator and may change after a JSON
     * round trip.
     */
    public Object getTargetReferenceCode() {
        return targetReferenceCode;
    }

    public void setTargetReferenceCode(Object targetReferenceCode) {
        this.targetReferenceCode = targetReferenceCode;
    }
}
