/*
 * Carries a fixed set of generic extension slots for a flow instance: five Long, ten String and
 * five Date values plus a map from a key to a list of strings. Every slot is an independent
 * nullable property with a plain getter and setter and no validation or default, so an unset slot
 * stays null. FlowInstanceExtModifyDto extends it to send these values together with the instance
 * they belong to.
 */
package com.renrelin.mp.flow.api.instance.dto;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class FlowInstanceExtDto {

    /**
     * Numbered slots carry no meaning of their own here; what each number stands for is agreed
     * outside this class, so renumbering or retyping a slot changes what callers read from it.
     */
    private Long extLongField1;

    private Long extLongField2;

    private Long extLongField3;

    private Long extLongField4;

    private Long extLongField5;

    /**
     * Ten String slots, twice as many as the Long and Date groups, numbered the same way starting
     * at 1.
     */
    private String extStringField1;

    private String extStringField2;

    private String extStringField3;

    private String extStringField4;

    private String extStringField5;

    private String extStringField6;

    private String extStringField7;

    private String extStringField8;

    private String extStringField9;

    private String extStringField10;

    /**
     * Date slots hold java.util.Date, a mutable type; the getters and setters pass the same object
     * through, so one Date shared between instances changes in both when altered.
     */
    private Date extDateField1;

    private Date extDateField2;

    private Date extDateField3;

    private Date extDateField4;

    private Date extDateField5;

    /**
     * Holds multi-valued extension data keyed by name; the map and its lists are stored and
     * returned by reference, with no copy, so a caller editing a returned list edits this object.
     * A null map and an empty map are both kept as given.
     */
    private Map<String, List<String>> extArrayFields;

    public Long getExtLongField1() {
        return extLongField1;
    }

    public void setExtLongField1(Long extLongField1) {
        this.extLongField1 = extLongField1;
    }

    public Long getExtLongField2() {
        return extLongField2;
    }

    public void setExtLongField2(Long extLongField2) {
        this.extLongField2 = extLongField2;
    }

    public Long getExtLongField3() {
        return extLongField3;
    }

    public void setExtLongField3(Long extLongField3) {
        this.extLongField3 = extLongField3;
    }

    public Long getExtLongField4() {
        return extLongField4;
    }

    public void setExtLongField4(Long extLongField4) {
        this.extLongField4 = extLongField4;
    }

    public Long getExtLongField5() {
        return extLongField5;
    }

    public void setExtLongField5(Long extLongField5) {
        this.extLongField5 = extLongField5;
    }

    public String getExtStringField1() {
        return extStringField1;
    }

    public void setExtStringField1(String extStringField1) {
        this.extStringField1 = extStringField1;
    }

    public String getExtStringField2() {
        return extStringField2;
    }

    public void setExtStringField2(String extStringField2) {
        this.extStringField2 = extStringField2;
    }

    public String getExtStringField3() {
        return extStringField3;
    }

    public void setExtStringField3(String extStringField3) {
        this.extStringField3 = extStringField3;
    }

    public String getExtStringField4() {
        return extStringField4;
    }

    public void setExtStringField4(String extStringField4) {
        this.extStringField4 = extStringField4;
    }

    public String getExtStringField5() {
        return extStringField5;
    }

    public void setExtStringField5(String extStringField5) {
        this.extStringField5 = extStringField5;
    }

    public String getExtStringField6() {
        return extStringField6;
    }

    public void setExtStringField6(String extStringField6) {
        this.extStringField6 = extStringField6;
    }

    public String getExtStringField7() {
        return extStringField7;
    }

    public void setExtStringField7(String extStringField7) {
        this.extStringField7 = extStringField7;
    }

    public String getExtStringField8() {
        return extStringField8;
    }

    public void setExtStringField8(String extStringField8) {
        this.extStringField8 = extStringField8;
    }

    public String getExtStringField9() {
        return extStringField9;
    }

    public void setExtStringField9(String extStringField9) {
        this.extStringField9 = extStringField9;
    }

    public String getExtStringField10() {
        return extStringField10;
    }

    public void setExtStringField10(String extStringField10) {
        this.extStringField10 = extStringField10;
    }

    public Date getExtDateField1() {
        return extDateField1;
    }

    public void setExtDateField1(Date extDateField1) {
        this.extDateField1 = extDateField1;
    }

    public Date getExtDateField2() {
        return extDateField2;
    }

    public void setExtDateField2(Date extDateField2) {
        this.extDateField2 = extDateField2;
    }

    public Date getExtDateField3() {
        return extDateField3;
    }

    public void setExtDateField3(Date extDateField3) {
        this.extDateField3 = extDateField3;
    }

    public Date getExtDateField4() {
        return extDateField4;
    }

    public void setExtDateField4(Date extDateField4) {
        this.extDateField4 = extDateField4;
    }

    public Date getExtDateField5() {
        return extDateField5;
    }

    public void setExtDateField5(Date extDateField5) {
        this.extDateField5 = extDateField5;
    }

    /**
     * Returns the live map, not a snapshot, so changes made through it persist in this object.
     */
    public Map<String, List<String>> getExtArrayFields() {
        return extArrayFields;
    }

    /**
     * Replaces the whole map; there is no merge with entries already held, so setting a partial
     * map drops the other keys.
     */
    public void setExtArrayFields(Map<String, List<String>> extArrayFields) {
        this.extArrayFields = extArrayFields;
    }
}
