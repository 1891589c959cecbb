/*
 * Holds the extension-field criteria for a paged query of flow instances or tasks, on top of the
 * paging and ordering it inherits. There are five Long, ten String and five Date slots, and each
 * has an exact value and an In list. String slots add a Like value, date slots add Ge and Le
 * values, and one more list holds array-contains conditions. Every getter overrides a supertype
 * method, so other code reads the criteria through that contract, while the setters belong to this
 * class. The object only stores values and runs no logic, so any meaning given to them lies with
 * the code that reads them.
 */
package com.renrelin.mp.flow.api.instance.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;

import java.util.Date;
import java.util.List;

/**
 * 分页查询流程实例/任务时的扩展字段条件. 分页与排序(orderField, orderDirection, orderList)来自OrderPageParam.
 */
public class FlowInstanceExtPageDto extends OrderPageParam implements FlowInstanceExtQuerySupportDto {

    /**
     * Long slots have only two forms, an exact value and an In list, with no Like or range
     * companion. Every field starts as null until its setter runs.
     */
    private Long extLongField1;
    private Long extLongField2;
    private Long extLongField3;
    private Long extLongField4;
    private Long extLongField5;

    /**
     * Ten string slots. Each has a Like companion that holds a separate value. The two are
     * independent, so a caller may set either, both or neither, and this class never derives one
     * from the other.
     */
    private String extStringField1;
    /**
     * The Like value is stored exactly as given, and this class adds no wildcard or pattern
     * characters. For example, setExtStringField1Like("ab") makes the getter return "ab".
     */
    private String extStringField1Like;

    private String extStringField2;
    private String extStringField2Like;

    private String extStringField3;
    private String extStringField3Like;

    private String extStringField4;
    private String extStringField4Like;

    private String extStringField5;
    private String extStringField5Like;

    private String extStringField6;
    private String extStringField6Like;

    private String extStringField7;
    private String extStringField7Like;

    private String extStringField8;
    private String extStringField8Like;

    private String extStringField9;
    private String extStringField9Like;

    private String extStringField10;
    /**
     * The string slots run from 1 to 10 with no gaps, and each number has three fields: the exact
     * value, the Like value and the In list.
     */
    private String extStringField10Like;

    /**
     * Five date slots. Each has Ge and Le companions that hold separate bounds. Nothing here
     * checks that Ge is not after Le, or that the exact value falls between them. Inconsistent
     * bounds are stored as given.
     */
    private Date extDateField1;
    /**
     * A Date is mutable and the setters keep the caller's object. If a caller sets extDateField1Ge
     * and then calls setTime on the same Date, getExtDateField1Ge returns the changed time.
     */
    private Date extDateField1Ge;
    /**
     * Ge and Le are separate nullable fields. Setting only one of them leaves the other null, and
     * this class does not fill a missing bound.
     */
    private Date extDateField1Le;

    private Date extDateField2;
    private Date extDateField2Ge;
    private Date extDateField2Le;

    private Date extDateField3;
    private Date extDateField3Ge;
    private Date extDateField3Le;

    private Date extDateField4;
    private Date extDateField4Ge;
    private Date extDateField4Le;

    private Date extDateField5;
    private Date extDateField5Ge;
    /**
     * Each of the five date slots has four fields: the exact value, Ge, Le and an In list. That
     * makes twenty Date criteria in all.
     */
    private Date extDateField5Le;

    /**
     * List criteria for every slot. A null list and an empty list are different values, and
     * nothing in this class turns one into the other. The setters keep the caller's list rather
     * than a copy, so later changes made by the caller show through the getters.
     */
    private List<Long> extLongField1In;
    /**
     * The Long In lists may contain duplicates or null elements. For example, a list of 1, 1 and
     * null is stored and returned exactly as passed.
     */
    private List<Long> extLongField2In;
    private List<Long> extLongField3In;
    private List<Long> extLongField4In;
    private List<Long> extLongField5In;

    /**
     * The String In lists keep the case and whitespace of their elements. " a" and "a" stay
     * distinct entries, because nothing here trims or normalises them.
     */
    private List<String> extStringField1In;
    private List<String> extStringField2In;
    private List<String> extStringField3In;
    private List<String> extStringField4In;
    private List<String> extStringField5In;
    private List<String> extStringField6In;
    private List<String> extStringField7In;
    private List<String> extStringField8In;
    private List<String> extStringField9In;
    /**
     * This is the tenth String In list. There are twenty In lists in total: five Long, ten String
     * and five Date.
     */
    private List<String> extStringField10In;

    /**
     * Both the Date In lists and the Dates inside them are shared with the caller. Changing either
     * the list or one of its Date elements after the setter runs shows up in the getter's result.
     */
    private List<Date> extDateField1In;
    private List<Date> extDateField2In;
    private List<Date> extDateField3In;
    private List<Date> extDateField4In;
    /**
     * Reading an element of an In list and unboxing or dereferencing it without a null check can
     * throw NullPointerException, because null elements are allowed.
     */
    private List<Date> extDateField5In;

    /**
     * Elements are FlowInstanceExtArrayContainsDto rather than plain values. The same
     * reference-keeping rule as the In lists applies.
     */
    private List<FlowInstanceExtArrayContainsDto> extArrayFieldContains;

    @Override
    public Long getExtLongField1() {
        return extLongField1;
    }

    /**
     * Setters in this class assign directly, with no trimming, null checks or copying, so values
     * are stored exactly as given.
     */
    public void setExtLongField1(Long extLongField1) {
        this.extLongField1 = extLongField1;
    }

    @Override
    public Long getExtLongField2() {
        return extLongField2;
    }

    /**
     * Calling a setter with null clears that slot. Afterwards the slot reads the same as one that
     * was never set, because every field starts as null.
     */
    public void setExtLongField2(Long extLongField2) {
        this.extLongField2 = extLongField2;
    }

    @Override
    public Long getExtLongField3() {
        return extLongField3;
    }

    public void setExtLongField3(Long extLongField3) {
        this.extLongField3 = extLongField3;
    }

    @Override
    public Long getExtLongField4() {
        return extLongField4;
    }

    public void setExtLongField4(Long extLongField4) {
        this.extLongField4 = extLongField4;
    }

    @Override
    public Long getExtLongField5() {
        return extLongField5;
    }

    public void setExtLongField5(Long extLongField5) {
        this.extLongField5 = extLongField5;
    }

    @Override
    public String getExtStringField1() {
        return extStringField1;
    }

    public void setExtStringField1(String extStringField1) {
        this.extStringField1 = extStringField1;
    }

    @Override
    public String getExtStringField1Like() {
        // Returns the Like value on its own. When only extStringField1 was set, this getter still
        // returns null, because no value is copied between the two fields.
        return extStringField1Like;
    }

    public void setExtStringField1Like(String extStringField1Like) {
        this.extStringField1Like = extStringField1Like;
    }

    @Override
    public String getExtStringField2() {
        return extStringField2;
    }

    public void setExtStringField2(String extStringField2) {
        this.extStringField2 = extStringField2;
    }

    @Override
    public String getExtStringField2Like() {
        return extStringField2Like;
    }

    public void setExtStringField2Like(String extStringField2Like) {
        this.extStringField2Like = extStringField2Like;
    }

    @Override
    public String getExtStringField3() {
        return extStringField3;
    }

    public void setExtStringField3(String extStringField3) {
        this.extStringField3 = extStringField3;
    }

    @Override
    public String getExtStringField3Like() {
        return extStringField3Like;
    }

    public void setExtStringField3Like(String extStringField3Like) {
        this.extStringField3Like = extStringField3Like;
    }

    @Override
    public String getExtStringField4() {
        return extStringField4;
    }

    public void setExtStringField4(String extStringField4) {
        this.extStringField4 = extStringField4;
    }

    @Override
    public String getExtStringField4Like() {
        return extStringField4Like;
    }

    public void setExtStringField4Like(String extStringField4Like) {
        this.extStringField4Like = extStringField4Like;
    }

    @Override
    public String getExtStringField5() {
        return extStringField5;
    }

    public void setExtStringField5(String extStringField5) {
        this.extStringField5 = extStringField5;
    }

    @Override
    public String getExtStringField5Like() {
        return extStringField5Like;
    }

    public void setExtStringField5Like(String extStringField5Like) {
        this.extStringField5Like = extStringField5Like;
    }

    @Override
    public String getExtStringField6() {
        // Returns null until setExtStringField6 is called, and afterwards returns the last value
        // set. Later calls overwrite earlier ones without merging them.
        return extStringField6;
    }

    public void setExtStringField6(String extStringField6) {
        this.extStringField6 = extStringField6;
    }

    @Override
    public String getExtStringField6Like() {
        return extStringField6Like;
    }

    public void setExtStringField6Like(String extStringField6Like) {
        this.extStringField6Like = extStringField6Like;
    }

    @Override
    public String getExtStringField7() {
        return extStringField7;
    }

    public void setExtStringField7(String extStringField7) {
        this.extStringField7 = extStringField7;
    }

    @Override
    public String getExtStringField7Like() {
        return extStringField7Like;
    }

    public void setExtStringField7Like(String extStringField7Like) {
        this.extStringField7Like = extStringField7Like;
    }

    @Override
    public String getExtStringField8() {
        return extStringField8;
    }

    public void setExtStringField8(String extStringField8) {
        this.extStringField8 = extStringField8;
    }

    @Override
    public String getExtStringField8Like() {
        return extStringField8Like;
    }

    public void setExtStringField8Like(String extStringField8Like) {
        this.extStringField8Like = extStringField8Like;
    }

    @Override
    public String getExtStringField9() {
        return extStringField9;
    }

    public void setExtStringField9(String extStringField9) {
        this.extStringField9 = extStringField9;
    }

    @Override
    public String getExtStringField9Like() {
        return extStringField9Like;
    }

    public void setExtStringField9Like(String extStringField9Like) {
        this.extStringField9Like = extStringField9Like;
    }

    @Override
    public String getExtStringField10() {
        return extStringField10;
    }

    public void setExtStringField10(String extStringField10) {
        this.extStringField10 = extStringField10;
    }

    @Override
    public String getExtStringField10Like() {
        return extStringField10Like;
    }

    public void setExtStringField10Like(String extStringField10Like) {
        // Setting the Like value of slot 10 leaves extStringField10 and extStringField10In
        // unchanged. The three fields of one slot are never linked.
        this.extStringField10Like = extStringField10Like;
    }

    @Override
    public Date getExtDateField1() {
        return extDateField1;
    }

    public void setExtDateField1(Date extDateField1) {
        this.extDateField1 = extDateField1;
    }

    @Override
    public Date getExtDateField1Ge() {
        // Returns the stored Date object itself, not a copy. A caller that mutates the returned
        // Date also changes the value this object holds.
        return extDateField1Ge;
    }

    public void setExtDateField1Ge(Date extDateField1Ge) {
        this.extDateField1Ge = extDateField1Ge;
    }

    @Override
    public Date getExtDateField1Le() {
        // The Le getter returns whatever was set, even when it is earlier than Ge. For example, Ge
        // set to the 10th and Le set to the 1st are both returned as stored.
        return extDateField1Le;
    }

    public void setExtDateField1Le(Date extDateField1Le) {
        this.extDateField1Le = extDateField1Le;
    }

    @Override
    public Date getExtDateField2() {
        return extDateField2;
    }

    public void setExtDateField2(Date extDateField2) {
        // Exact date values are stored at full Date precision, including time of day. Two Dates on
        // the same calendar day but at different times stay different values.
        this.extDateField2 = extDateField2;
    }

    @Override
    public Date getExtDateField2Ge() {
        return extDateField2Ge;
    }

    public void setExtDateField2Ge(Date extDateField2Ge) {
        this.extDateField2Ge = extDateField2Ge;
    }

    @Override
    public Date getExtDateField2Le() {
        return extDateField2Le;
    }

    public void setExtDateField2Le(Date extDateField2Le) {
        this.extDateField2Le = extDateField2Le;
    }

    @Override
    public Date getExtDateField3() {
        return extDateField3;
    }

    public void setExtDateField3(Date extDateField3) {
        this.extDateField3 = extDateField3;
    }

    @Override
    public Date getExtDateField3Ge() {
        return extDateField3Ge;
    }

    public void setExtDateField3Ge(Date extDateField3Ge) {
        this.extDateField3Ge = extDateField3Ge;
    }

    @Override
    public Date getExtDateField3Le() {
        return extDateField3Le;
    }

    public void setExtDateField3Le(Date extDateField3Le) {
        this.extDateField3Le = extDateField3Le;
    }

    @Override
    public Date getExtDateField4() {
        return extDateField4;
    }

    public void setExtDateField4(Date extDateField4) {
        this.extDateField4 = extDateField4;
    }

    @Override
    public Date getExtDateField4Ge() {
        return extDateField4Ge;
    }

    public void setExtDateField4Ge(Date extDateField4Ge) {
        this.extDateField4Ge = extDateField4Ge;
    }

    @Override
    public Date getExtDateField4Le() {
        return extDateField4Le;
    }

    public void setExtDateField4Le(Date extDateField4Le) {
        this.extDateField4Le = extDateField4Le;
    }

    @Override
    public Date getExtDateField5() {
        return extDateField5;
    }

    public void setExtDateField5(Date extDateField5) {
        this.extDateField5 = extDateField5;
    }

    @Override
    public Date getExtDateField5Ge() {
        return extDateField5Ge;
    }

    public void setExtDateField5Ge(Date extDateField5Ge) {
        this.extDateField5Ge = extDateField5Ge;
    }

    @Override
    public Date getExtDateField5Le() {
        return extDateField5Le;
    }

    public void setExtDateField5Le(Date extDateField5Le) {
        // This is the last date bound. All fifteen non-list Date fields of the five slots follow
        // the same rule of storing the caller's reference.
        this.extDateField5Le = extDateField5Le;
    }

    @Override
    public List<Long> getExtLongField1In() {
        // Returns the list reference that was set, or null if none was set. Any caller can add to
        // or clear the returned list, and that changes this object's criteria.
        return extLongField1In;
    }

    public void setExtLongField1In(List<Long> extLongField1In) {
        this.extLongField1In = extLongField1In;
    }

    @Override
    public List<Long> getExtLongField2In() {
        return extLongField2In;
    }

    public void setExtLongField2In(List<Long> extLongField2In) {
        this.extLongField2In = extLongField2In;
    }

    @Override
    public List<Long> getExtLongField3In() {
        return extLongField3In;
    }

    public void setExtLongField3In(List<Long> extLongField3In) {
        this.extLongField3In = extLongField3In;
    }

    @Override
    public List<Long> getExtLongField4In() {
        return extLongField4In;
    }

    public void setExtLongField4In(List<Long> extLongField4In) {
        this.extLongField4In = extLongField4In;
    }

    @Override
    public List<Long> getExtLongField5In() {
        return extLongField5In;
    }

    public void setExtLongField5In(List<Long> extLongField5In) {
        this.extLongField5In = extLongField5In;
    }

    @Override
    public List<String> getExtStringField1In() {
        // An empty String In list is returned as empty and is not turned into null. Callers that
        // treat empty and null differently get exactly what was set.
        return extStringField1In;
    }

    public void setExtStringField1In(List<String> extStringField1In) {
        this.extStringField1In = extStringField1In;
    }

    @Override
    public List<String> getExtStringField2In() {
        return extStringField2In;
    }

    public void setExtStringField2In(List<String> extStringField2In) {
        this.extStringField2In = extStringField2In;
    }

    @Override
    public List<String> getExtStringField3In() {
        return extStringField3In;
    }

    public void setExtStringField3In(List<String> extStringField3In) {
        this.extStringField3In = extStringField3In;
    }

    @Override
    public List<String> getExtStringField4In() {
        return extStringField4In;
    }

    public void setExtStringField4In(List<String> extStringField4In) {
        this.extStringField4In = extStringField4In;
    }

    @Override
    public List<String> getExtStringField5In() {
        return extStringField5In;
    }

    public void setExtStringField5In(List<String> extStringField5In) {
        this.extStringField5In = extStringField5In;
    }

    @Override
    public List<String> getExtStringField6In() {
        return extStringField6In;
    }

    public void setExtStringField6In(List<String> extStringField6In) {
        this.extStringField6In = extStringField6In;
    }

    @Override
    public List<String> getExtStringField7In() {
        return extStringField7In;
    }

    public void setExtStringField7In(List<String> extStringField7In) {
        this.extStringField7In = extStringField7In;
    }

    @Override
    public List<String> getExtStringField8In() {
        return extStringField8In;
    }

    public void setExtStringField8In(List<String> extStringField8In) {
        this.extStringField8In = extStringField8In;
    }

    @Override
    public List<String> getExtStringField9In() {
        return extStringField9In;
    }

    public void setExtStringField9In(List<String> extStringField9In) {
        this.extStringField9In = extStringField9In;
    }

    @Override
    public List<String> getExtStringField10In() {
        return extStringField10In;
    }

    public void setExtStringField10In(List<String> extStringField10In) {
        this.extStringField10In = extStringField10In;
    }

    @Override
    public List<Date> getExtDateField1In() {
        // Returns the shared Date list, or null when unset. Neither the list nor its Dates are
        // copied on the way out.
        return extDateField1In;
    }

    public void setExtDateField1In(List<Date> extDateField1In) {
        this.extDateField1In = extDateField1In;
    }

    @Override
    public List<Date> getExtDateField2In() {
        return extDateField2In;
    }

    public void setExtDateField2In(List<Date> extDateField2In) {
        this.extDateField2In = extDateField2In;
    }

    @Override
    public List<Date> getExtDateField3In() {
        return extDateField3In;
    }

    public void setExtDateField3In(List<Date> extDateField3In) {
        this.extDateField3In = extDateField3In;
    }

    @Override
    public List<Date> getExtDateField4In() {
        return extDateField4In;
    }

    public void setExtDateField4In(List<Date> extDateField4In) {
        this.extDateField4In = extDateField4In;
    }

    @Override
    public List<Date> getExtDateField5In() {
        return extDateField5In;
    }

    public void setExtDateField5In(List<Date> extDateField5In) {
        // The last In setter. Like every other setter here, it stores the reference it is given
        // and accepts null.
        this.extDateField5In = extDateField5In;
    }

    @Override
    public List<FlowInstanceExtArrayContainsDto> getExtArrayFieldContains() {
        // Each element is a key plus its own values list. A list holding two elements with the
        // same key is kept as two separate entries, and nothing here merges them.
        return extArrayFieldContains;
    }

    public void setExtArrayFieldContains(List<FlowInstanceExtArrayContainsDto> extArrayFieldContains) {
        // Only the outer list is stored by reference. The FlowInstanceExtArrayContainsDto elements
        // and their values lists are also shared with the caller, so later edits to them show
        // through this getter.
        this.extArrayFieldContains = extArrayFieldContains;
    }

}
