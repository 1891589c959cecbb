/*
 * Holds an extend form's content as one value: the form code and version say which extend form the
 * values belong to, and the fields map holds each field's value under its field code. The JSON
 * handler stores the whole object in one column.
 */
package com.renrelin.mp.common.ext.model;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

@Schema(title = "扩展内容")
public class ExtendContent {

    @Schema(title = "扩展表单编码")
    private String extendFormCode;

    @Schema(title = "扩展表单版本")
    private String extendFormVersion;

    /**
     * Keys are field codes. The setter keeps the given map reference, so later changes to that map
     * show through this object.
     */
    @Schema(title = "扩展字段，key是字段编码")
    private Map<String, ExtendField> fields;

    public String getExtendFormCode() {
        return extendFormCode;
    }

    public void setExtendFormCode(String extendFormCode) {
        this.extendFormCode = extendFormCode;
    }

    public String getExtendFormVersion() {
        return extendFormVersion;
    }

    public void setExtendFormVersion(String extendFormVersion) {
        this.extendFormVersion = extendFormVersion;
    }

    public Map<String, ExtendField> getFields() {
        return fields;
    }

    public void setFields(Map<String, ExtendField> fields) {
        this.fields = fields;
    }
}
