/*
 * Holds optional filter values for a flow-instance query over its extension columns: five long,
 * ten string and five date columns, plus key/value rows in the fc_flow_instance_ext_array table.
 * Each field carries an @Alias naming an "ext."-qualified column and, except for the plain fields,
 * an annotation choosing the comparison the data layer builds. The extArrayFieldContains field
 * instead carries a MyBatis fragment that adds EXISTS subqueries tied to the outer row aliased
 * "i". Subclasses or same-package code fill the fields through initByExtDto from a support DTO.
 * They call handleExtFieldsOrderFragment to point "ext" sort fields at the same joined table.
 */
package com.renrelin.mp.flow.domain.instance.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.GreaterThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.bc.dal.annotation.query.LessThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.SubQuery;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceExtArrayContainsDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceExtQuerySupportDto;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * The suppression silences the Alibaba rule that POJOs must override toString. The class defines
 * none, so logging an instance prints only the class name and identity hash from Object.toString,
 * not the filter values.
 */
@SuppressWarnings("AlibabaPojoMustOverrideToString")
public class FlowInstanceExtQuery {


    // ext_long_field

    /**
     * 扩展长整型字段1
     */
    @Alias(name= "ext.ext_long_field1")
    private Long extLongField1;

    /**
     * 扩展长整型字段2
     */
    @Alias(name= "ext.ext_long_field2")
    private Long extLongField2;

    /**
     * 扩展长整型字段3
     */
    @Alias(name= "ext.ext_long_field3")
    private Long extLongField3;

    /**
     * 扩展长整型字段4
     */
    @Alias(name= "ext.ext_long_field4")
    private Long extLongField4;

    /**
     * 扩展长整型字段5
     */
    @Alias(name= "ext.ext_long_field5")
    private Long extLongField5;


    // ext_string_field

    /**
     * 扩展字符串(描述性)字段1
     */
    @Alias(name = "ext.ext_string_field1")
    private String extStringField1;

    /**
     * 扩展字符串(描述性)字段1，模糊匹配
     */
    @Contains
    @Alias(name = "ext.ext_string_field1")
    private String extStringField1Like;

    /**
     * 扩展字符串(描述性)字段2
     */
    @Alias(name = "ext.ext_string_field2")
    private String extStringField2;

    /**
     * 扩展字符串(描述性)字段2，模糊匹配
     */
    @Contains
    @Alias(name = "ext.ext_string_field2")
    private String extStringField2Like;

    /**
     * 扩展字符串(描述性)字段3
     */
    @Alias(name = "ext.ext_string_field3")
    private String extStringField3;

    /**
     * 扩展字符串(描述性)字段3，模糊匹配
     */
    @Contains
    @Alias(name = "ext.ext_string_field3")
    private String extStringField3Like;

    /**
     * 扩展字符串(描述性)字段4
     */
    @Alias(name = "ext.ext_string_field4")
    private String extStringField4;

    /**
     * 扩展字符串(描述性)字段4，模糊匹配
     */
    @Contains
    @Alias(name = "ext.ext_string_field4")
    private String extStringField4Like;

    /**
     * 扩展字符串(描述性)字段5
     */
    @Alias(name = "ext.ext_string_field5")
    private String extStringField5;

    /**
     * 扩展字符串(描述性)字段5，模糊匹配
     */
    @Contains
    @Alias(name = "ext.ext_string_field5")
    private String extStringField5Like;

    /**
     * 扩展字符串(描述性)字段6
     */
    @Alias(name = "ext.ext_string_field6")
    private String extStringField6;

    /**
     * 扩展字符串(描述性)字段6，模糊匹配
     */
    @Contains
    @Alias(name = "ext.ext_string_field6")
    private String extStringField6Like;

    /**
     * 扩展字符串(描述性)字段7
     */
    @Alias(name = "ext.ext_string_field7")
    private String extStringField7;

    /**
     * 扩展字符串(描述性)字段7，模糊匹配
     */
    @Contains
    @Alias(name = "ext.ext_string_field7")
    private String extStringField7Like;

    /**
     * 扩展字符串(描述性)字段8
     */
    @Alias(name = "ext.ext_string_field8")
    private String extStringField8;

    /**
     * 扩展字符串(描述性)字段8，模糊匹配
     */
    @Contains
    @Alias(name = "ext.ext_string_field8")
    private String extStringField8Like;

    /**
     * 扩展字符串(描述性)字段9
     */
    @Alias(name = "ext.ext_string_field9")
    private String extStringField9;

    /**
     * 扩展字符串(描述性)字段9，模糊匹配
     */
    @Contains
    @Alias(name = "ext.ext_string_field9")
    private String extStringField9Like;

    /**
     * 扩展字符串(描述性)字段10
     */
    @Alias(name = "ext.ext_string_field10")
    private String extStringField10;

    /**
     * 扩展字符串(描述性)字段10，模糊匹配
     */
    @Contains
    @Alias(name = "ext.ext_string_field10")
    private String extStringField10Like;

    // ext_date_field

    /**
     * 扩展日期字段1
     */
    @Alias(name= "ext.ext_date_field1")
    private Date extDateField1;

    /**
     * 扩展日期字段1 大于等于
     */
    @GreaterThanEqual
    @Alias(name= "ext.ext_date_field1")
    private Date extDateField1Ge;

    /**
     * 扩展日期字段1 小于等于
     */
    @LessThanEqual
    @Alias(name= "ext.ext_date_field1")
    private Date extDateField1Le;

    /**
     * 扩展日期字段2
     */
    @Alias(name= "ext.ext_date_field2")
    private Date extDateField2;

    /**
     * 扩展日期字段2 大于等于
     */
    @GreaterThanEqual
    @Alias(name= "ext.ext_date_field2")
    private Date extDateField2Ge;

    /**
     * 扩展日期字段2 小于等于
     */
    @LessThanEqual
    @Alias(name= "ext.ext_date_field2")
    private Date extDateField2Le;

    /**
     * 扩展日期字段3
     */
    @Alias(name= "ext.ext_date_field3")
    private Date extDateField3;

    /**
     * 扩展日期字段3 大于等于
     */
    @GreaterThanEqual
    @Alias(name= "ext.ext_date_field3")
    private Date extDateField3Ge;

    /**
     * 扩展日期字段3 小于等于
     */
    @LessThanEqual
    @Alias(name= "ext.ext_date_field3")
    private Date extDateField3Le;

    /**
     * 扩展日期字段4
     */
    @Alias(name= "ext.ext_date_field4")
    private Date extDateField4;

    /**
     * 扩展日期字段4 大于等于
     */
    @GreaterThanEqual
    @Alias(name= "ext.ext_date_field4")
    private Date extDateField4Ge;

    /**
     * 扩展日期字段4 小于等于
     */
    @LessThanEqual
    @Alias(name= "ext.ext_date_field4")
    private Date extDateField4Le;

    /**
     * 扩展日期字段5
     */
    @Alias(name= "ext.ext_date_field5")
    private Date extDateField5;

    /**
     * 扩展日期字段5 大于等于
     */
    @GreaterThanEqual
    @Alias(name= "ext.ext_date_field5")
    private Date extDateField5Ge;

    /**
     * 扩展日期字段5 小于等于
     */
    @LessThanEqual
    @Alias(name= "ext.ext_date_field5")
    private Date extDateField5Le;

    // in
    /**
     * 扩展长整型字段1
     */
    @In
    @Alias(name= "ext.ext_long_field1")
    private Collection<Long> extLongField1In;

    /**
     * 扩展长整型字段2
     */
    @In
    @Alias(name= "ext.ext_long_field2")
    private Collection<Long> extLongField2In;

    /**
     * 扩展长整型字段3
     */
    @In
    @Alias(name= "ext.ext_long_field3")
    private Collection<Long> extLongField3In;

    /**
     * 扩展长整型字段4
     */
    @In
    @Alias(name= "ext.ext_long_field4")
    private Collection<Long> extLongField4In;

    /**
     * 扩展长整型字段5
     */
    @In
    @Alias(name= "ext.ext_long_field5")
    private Collection<Long> extLongField5In;

    // ext_string_field

    /**
     * 扩展字符串(描述性)字段1
     */
    @In
    @Alias(name = "ext.ext_string_field1")
    private Collection<String> extStringField1In;


    /**
     * 扩展字符串(描述性)字段2
     */
    @In
    @Alias(name = "ext.ext_string_field2")
    private Collection<String> extStringField2In;

    /**
     * 扩展字符串(描述性)字段3
     */
    @In
    @Alias(name = "ext.ext_string_field3")
    private Collection<String> extStringField3In;

    /**
     * 扩展字符串(描述性)字段4
     */
    @In
    @Alias(name = "ext.ext_string_field4")
    private Collection<String> extStringField4In;

    /**
     * 扩展字符串(描述性)字段5
     */
    @In
    @Alias(name = "ext.ext_string_field5")
    private Collection<String> extStringField5In;

    /**
     * 扩展字符串(描述性)字段6
     */
    @In
    @Alias(name = "ext.ext_string_field6")
    private Collection<String> extStringField6In;

    /**
     * 扩展字符串(描述性)字段7
     */
    @In
    @Alias(name = "ext.ext_string_field7")
    private Collection<String> extStringField7In;

    /**
     * 扩展字符串(描述性)字段8
     */
    @In
    @Alias(name = "ext.ext_string_field8")
    private Collection<String> extStringField8In;

    /**
     * 扩展字符串(描述性)字段9
     */
    @In
    @Alias(name = "ext.ext_string_field9")
    private Collection<String> extStringField9In;

    /**
     * 扩展字符串(描述性)字段10
     */
    @In
    @Alias(name = "ext.ext_string_field10")
    private Collection<String> extStringField10In;

    /**
     * 扩展日期字段1
     */
    @In
    @Alias(name = "ext.ext_date_field1")
    private Collection<Date> extDateField1In;

    /**
     * 扩展日期字段2
     */
    @In
    @Alias(name = "ext.ext_date_field2")
    private Collection<Date> extDateField2In;

    /**
     * 扩展日期字段3
     */
    @In
    @Alias(name = "ext.ext_date_field3")
    private Collection<Date> extDateField3In;
    /**
     * 扩展日期字段4
     */
    @In
    @Alias(name = "ext.ext_date_field4")
    private Collection<Date> extDateField4In;

    /**
     * 扩展日期字段5
     */
    @In
    @Alias(name = "ext.ext_date_field5")
    private Collection<Date> extDateField5In;

    /**
     * 扩展字符串集合字段in查询
     */
    @SubQuery("<foreach collection=\"extArrayFieldContains\" separator=\" and \" item=\"item\">exists("
            + "select 1 from fc_flow_instance_ext_array a "
            + "where a.flow_instance_id=i.id and a.field_key=#{item.key} and a.field_value in "
            + "<foreach collection=\"item.values\" open=\"(\" close=\")\" separator=\",\" item=\"value\">"
            + "#{value}"
            + "</foreach>"
            + ")</foreach>")
    private List<FlowInstanceExtArrayContainsDto> extArrayFieldContains;

    public Long getExtLongField1() {
        return extLongField1;
    }

    /**
     * A plain assignment with no checks, so passing null clears an earlier value. Every setter in
     * this class follows the same pattern.
     */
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

    public String getExtStringField1Like() {
        return extStringField1Like;
    }

    public void setExtStringField1Like(String extStringField1Like) {
        this.extStringField1Like = extStringField1Like;
    }

    public String getExtStringField2() {
        return extStringField2;
    }

    public void setExtStringField2(String extStringField2) {
        this.extStringField2 = extStringField2;
    }

    public String getExtStringField2Like() {
        return extStringField2Like;
    }

    public void setExtStringField2Like(String extStringField2Like) {
        this.extStringField2Like = extStringField2Like;
    }

    public String getExtStringField3() {
        return extStringField3;
    }

    public void setExtStringField3(String extStringField3) {
        this.extStringField3 = extStringField3;
    }

    public String getExtStringField3Like() {
        return extStringField3Like;
    }

    public void setExtStringField3Like(String extStringField3Like) {
        this.extStringField3Like = extStringField3Like;
    }

    public String getExtStringField4() {
        return extStringField4;
    }

    public void setExtStringField4(String extStringField4) {
        this.extStringField4 = extStringField4;
    }

    public String getExtStringField4Like() {
        return extStringField4Like;
    }

    public void setExtStringField4Like(String extStringField4Like) {
        this.extStringField4Like = extStringField4Like;
    }

    public String getExtStringField5() {
        return extStringField5;
    }

    public void setExtStringField5(String extStringField5) {
        this.extStringField5 = extStringField5;
    }

    public String getExtStringField5Like() {
        return extStringField5Like;
    }

    public void setExtStringField5Like(String extStringField5Like) {
        this.extStringField5Like = extStringField5Like;
    }

    public String getExtStringField6() {
        return extStringField6;
    }

    public void setExtStringField6(String extStringField6) {
        this.extStringField6 = extStringField6;
    }

    public String getExtStringField6Like() {
        return extStringField6Like;
    }

    public void setExtStringField6Like(String extStringField6Like) {
        this.extStringField6Like = extStringField6Like;
    }

    public String getExtStringField7() {
        return extStringField7;
    }

    public void setExtStringField7(String extStringField7) {
        this.extStringField7 = extStringField7;
    }

    public String getExtStringField7Like() {
        return extStringField7Like;
    }

    public void setExtStringField7Like(String extStringField7Like) {
        this.extStringField7Like = extStringField7Like;
    }

    public String getExtStringField8() {
        return extStringField8;
    }

    public void setExtStringField8(String extStringField8) {
        this.extStringField8 = extStringField8;
    }

    public String getExtStringField8Like() {
        return extStringField8Like;
    }

    public void setExtStringField8Like(String extStringField8Like) {
        this.extStringField8Like = extStringField8Like;
    }

    public String getExtStringField9() {
        return extStringField9;
    }

    public void setExtStringField9(String extStringField9) {
        this.extStringField9 = extStringField9;
    }

    public String getExtStringField9Like() {
        return extStringField9Like;
    }

    public void setExtStringField9Like(String extStringField9Like) {
        this.extStringField9Like = extStringField9Like;
    }

    public String getExtStringField10() {
        return extStringField10;
    }

    public void setExtStringField10(String extStringField10) {
        this.extStringField10 = extStringField10;
    }

    public String getExtStringField10Like() {
        return extStringField10Like;
    }

    public void setExtStringField10Like(String extStringField10Like) {
        this.extStringField10Like = extStringField10Like;
    }

    public Date getExtDateField1() {
        return extDateField1;
    }

    public void setExtDateField1(Date extDateField1) {
        this.extDateField1 = extDateField1;
    }

    /**
     * Works together with extDateField1Le on the same column. Setting both gives a lower and an
     * upper bound on ext_date_field1; setting only one leaves the other side open.
     */
    public Date getExtDateField1Ge() {
        return extDateField1Ge;
    }

    public void setExtDateField1Ge(Date extDateField1Ge) {
        this.extDateField1Ge = extDateField1Ge;
    }

    /**
     * The upper-bound partner of extDateField1Ge. The Date is passed on unchanged, so any
     * time-of-day part it carries is part of the bound.
     */
    public Date getExtDateField1Le() {
        return extDateField1Le;
    }

    public void setExtDateField1Le(Date extDateField1Le) {
        this.extDateField1Le = extDateField1Le;
    }

    public Date getExtDateField2() {
        return extDateField2;
    }

    public void setExtDateField2(Date extDateField2) {
        this.extDateField2 = extDateField2;
    }

    public Date getExtDateField2Ge() {
        return extDateField2Ge;
    }

    public void setExtDateField2Ge(Date extDateField2Ge) {
        this.extDateField2Ge = extDateField2Ge;
    }

    public Date getExtDateField2Le() {
        return extDateField2Le;
    }

    public void setExtDateField2Le(Date extDateField2Le) {
        this.extDateField2Le = extDateField2Le;
    }

    public Date getExtDateField3() {
        return extDateField3;
    }

    public void setExtDateField3(Date extDateField3) {
        this.extDateField3 = extDateField3;
    }

    public Date getExtDateField3Ge() {
        return extDateField3Ge;
    }

    public void setExtDateField3Ge(Date extDateField3Ge) {
        this.extDateField3Ge = extDateField3Ge;
    }

    public Date getExtDateField3Le() {
        return extDateField3Le;
    }

    public void setExtDateField3Le(Date extDateField3Le) {
        this.extDateField3Le = extDateField3Le;
    }

    public Date getExtDateField4() {
        return extDateField4;
    }

    public void setExtDateField4(Date extDateField4) {
        this.extDateField4 = extDateField4;
    }

    public Date getExtDateField4Ge() {
        return extDateField4Ge;
    }

    public void setExtDateField4Ge(Date extDateField4Ge) {
        this.extDateField4Ge = extDateField4Ge;
    }

    public Date getExtDateField4Le() {
        return extDateField4Le;
    }

    public void setExtDateField4Le(Date extDateField4Le) {
        this.extDateField4Le = extDateField4Le;
    }

    public Date getExtDateField5() {
        return extDateField5;
    }

    public void setExtDateField5(Date extDateField5) {
        this.extDateField5 = extDateField5;
    }

    public Date getExtDateField5Ge() {
        return extDateField5Ge;
    }

    public void setExtDateField5Ge(Date extDateField5Ge) {
        this.extDateField5Ge = extDateField5Ge;
    }

    public Date getExtDateField5Le() {
        return extDateField5Le;
    }

    public void setExtDateField5Le(Date extDateField5Le) {
        this.extDateField5Le = extDateField5Le;
    }

    public Collection<Long> getExtLongField1In() {
        return extLongField1In;
    }

    public void setExtLongField1In(Collection<Long> extLongField1In) {
        this.extLongField1In = extLongField1In;
    }

    public Collection<Long> getExtLongField2In() {
        return extLongField2In;
    }

    public void setExtLongField2In(Collection<Long> extLongField2In) {
        this.extLongField2In = extLongField2In;
    }

    public Collection<Long> getExtLongField3In() {
        return extLongField3In;
    }

    public void setExtLongField3In(Collection<Long> extLongField3In) {
        this.extLongField3In = extLongField3In;
    }

    public Collection<Long> getExtLongField4In() {
        return extLongField4In;
    }

    public void setExtLongField4In(Collection<Long> extLongField4In) {
        this.extLongField4In = extLongField4In;
    }

    public Collection<Long> getExtLongField5In() {
        return extLongField5In;
    }

    public void setExtLongField5In(Collection<Long> extLongField5In) {
        this.extLongField5In = extLongField5In;
    }

    public Collection<String> getExtStringField1In() {
        return extStringField1In;
    }

    public void setExtStringField1In(Collection<String> extStringField1In) {
        this.extStringField1In = extStringField1In;
    }

    public Collection<String> getExtStringField2In() {
        return extStringField2In;
    }

    public void setExtStringField2In(Collection<String> extStringField2In) {
        this.extStringField2In = extStringField2In;
    }

    public Collection<String> getExtStringField3In() {
        return extStringField3In;
    }

    public void setExtStringField3In(Collection<String> extStringField3In) {
        this.extStringField3In = extStringField3In;
    }

    public Collection<String> getExtStringField4In() {
        return extStringField4In;
    }

    public void setExtStringField4In(Collection<String> extStringField4In) {
        this.extStringField4In = extStringField4In;
    }

    public Collection<String> getExtStringField5In() {
        return extStringField5In;
    }

    public void setExtStringField5In(Collection<String> extStringField5In) {
        this.extStringField5In = extStringField5In;
    }

    public Collection<String> getExtStringField6In() {
        return extStringField6In;
    }

    public void setExtStringField6In(Collection<String> extStringField6In) {
        this.extStringField6In = extStringField6In;
    }

    public Collection<String> getExtStringField7In() {
        return extStringField7In;
    }

    public void setExtStringField7In(Collection<String> extStringField7In) {
        this.extStringField7In = extStringField7In;
    }

    public Collection<String> getExtStringField8In() {
        return extStringField8In;
    }

    public void setExtStringField8In(Collection<String> extStringField8In) {
        this.extStringField8In = extStringField8In;
    }

    public Collection<String> getExtStringField9In() {
        return extStringField9In;
    }

    public void setExtStringField9In(Collection<String> extStringField9In) {
        this.extStringField9In = extStringField9In;
    }

    public Collection<String> getExtStringField10In() {
        return extStringField10In;
    }

    public void setExtStringField10In(Collection<String> extStringField10In) {
        this.extStringField10In = extStringField10In;
    }

    public Collection<Date> getExtDateField1In() {
        return extDateField1In;
    }

    public void setExtDateField1In(Collection<Date> extDateField1In) {
        this.extDateField1In = extDateField1In;
    }

    public Collection<Date> getExtDateField2In() {
        return extDateField2In;
    }

    public void setExtDateField2In(Collection<Date> extDateField2In) {
        this.extDateField2In = extDateField2In;
    }

    public Collection<Date> getExtDateField3In() {
        return extDateField3In;
    }

    public void setExtDateField3In(Collection<Date> extDateField3In) {
        this.extDateField3In = extDateField3In;
    }

    public Collection<Date> getExtDateField4In() {
        return extDateField4In;
    }

    public void setExtDateField4In(Collection<Date> extDateField4In) {
        this.extDateField4In = extDateField4In;
    }

    public Collection<Date> getExtDateField5In() {
        return extDateField5In;
    }

    public void setExtDateField5In(Collection<Date> extDateField5In) {
        this.extDateField5In = extDateField5In;
    }

    public List<FlowInstanceExtArrayContainsDto> getExtArrayFieldContains() {
        return extArrayFieldContains;
    }

    /**
     * Unlike initByExtDto, this setter applies no filtering. A caller using it directly must
     * supply entries with a usable key and at least one value, because each entry's values become
     * the parenthesised in-list.
     */
    public void setExtArrayFieldContains(List<FlowInstanceExtArrayContainsDto> extArrayFieldContains) {
        this.extArrayFieldContains = extArrayFieldContains;
    }

    /**
     * Copies every ext condition from the DTO onto this query through the setters. It is
     * protected, so it is reached from subclasses or the same package. A null dto throws
     * NullPointerException at the first getter call. Scalar and collection fields are overwritten
     * even when the DTO holds null. extArrayFieldContains is only replaced when filtering leaves
     * at least one entry, so an earlier value survives otherwise.
     */
    protected void initByExtDto(FlowInstanceExtQuerySupportDto dto){
        // The long fields are copied straight across. A null in the DTO becomes null here, which
        // drops any condition set before the call.
        this.setExtLongField1(dto.getExtLongField1());
        this.setExtLongField2(dto.getExtLongField2());
        this.setExtLongField3(dto.getExtLongField3());
        this.setExtLongField4(dto.getExtLongField4());
        this.setExtLongField5(dto.getExtLongField5());
        // Each exact string and its Like variant are copied as a pair. Neither is trimmed or
        // checked for blank, so an empty string is kept as a real value.
        this.setExtStringField1(dto.getExtStringField1());
        this.setExtStringField1Like(dto.getExtStringField1Like());
        this.setExtStringField2(dto.getExtStringField2());
        this.setExtStringField2Like(dto.getExtStringField2Like());
        this.setExtStringField3(dto.getExtStringField3());
        this.setExtStringField3Like(dto.getExtStringField3Like());
        this.setExtStringField4(dto.getExtStringField4());
        this.setExtStringField4Like(dto.getExtStringField4Like());
        this.setExtStringField5(dto.getExtStringField5());
        this.setExtStringField5Like(dto.getExtStringField5Like());
        this.setExtStringField6(dto.getExtStringField6());
        this.setExtStringField6Like(dto.getExtStringField6Like());
        this.setExtStringField7(dto.getExtStringField7());
        this.setExtStringField7Like(dto.getExtStringField7Like());
        this.setExtStringField8(dto.getExtStringField8());
        this.setExtStringField8Like(dto.getExtStringField8Like());
        this.setExtStringField9(dto.getExtStringField9());
        this.setExtStringField9Like(dto.getExtStringField9Like());
        this.setExtStringField10(dto.getExtStringField10());
        this.setExtStringField10Like(dto.getExtStringField10Like());
        // The exact, Ge and Le values for each date column are copied together, so a range split
        // across Ge and Le arrives intact.
        this.setExtDateField1(dto.getExtDateField1());
        this.setExtDateField1Ge(dto.getExtDateField1Ge());
        this.setExtDateField1Le(dto.getExtDateField1Le());
        this.setExtDateField2(dto.getExtDateField2());
        this.setExtDateField2Ge(dto.getExtDateField2Ge());
        this.setExtDateField2Le(dto.getExtDateField2Le());
        this.setExtDateField3(dto.getExtDateField3());
        this.setExtDateField3Ge(dto.getExtDateField3Ge());
        this.setExtDateField3Le(dto.getExtDateField3Le());
        this.setExtDateField4(dto.getExtDateField4());
        this.setExtDateField4Ge(dto.getExtDateField4Ge());
        this.setExtDateField4Le(dto.getExtDateField4Le());
        this.setExtDateField5(dto.getExtDateField5());
        this.setExtDateField5Ge(dto.getExtDateField5Ge());
        this.setExtDateField5Le(dto.getExtDateField5Le());
        // The In collections are handed to the setters as returned by the DTO getters. Empty
        // collections are neither filtered nor turned into null here.
        this.setExtLongField1In(dto.getExtLongField1In());
        this.setExtLongField2In(dto.getExtLongField2In());
        this.setExtLongField3In(dto.getExtLongField3In());
        this.setExtLongField4In(dto.getExtLongField4In());
        this.setExtLongField5In(dto.getExtLongField5In());
        this.setExtStringField1In(dto.getExtStringField1In());
        this.setExtStringField2In(dto.getExtStringField2In());
        this.setExtStringField3In(dto.getExtStringField3In());
        this.setExtStringField4In(dto.getExtStringField4In());
        this.setExtStringField5In(dto.getExtStringField5In());
        this.setExtStringField6In(dto.getExtStringField6In());
        this.setExtStringField7In(dto.getExtStringField7In());
        this.setExtStringField8In(dto.getExtStringField8In());
        this.setExtStringField9In(dto.getExtStringField9In());
        this.setExtStringField10In(dto.getExtStringField10In());
        this.setExtDateField1In(dto.getExtDateField1In());
        this.setExtDateField2In(dto.getExtDateField2In());
        this.setExtDateField3In(dto.getExtDateField3In());
        this.setExtDateField4In(dto.getExtDateField4In());
        this.setExtDateField5In(dto.getExtDateField5In());

        // A null list on the DTO skips the block entirely. In that case the field keeps whatever
        // it held before, and is not reset to null.
        if (dto.getExtArrayFieldContains() != null) {
            // Keeps only entries whose key is not blank (not null, empty or only whitespace) and
            // whose values list is non-null and non-empty. For example, [{key " ", values [a]},
            // {key "k", values []}, {key "k2", values [v]}] keeps only the k2 entry. The list must
            // not hold null entries, because the filter calls getKey on each one.
            List<FlowInstanceExtArrayContainsDto> list = dto.getExtArrayFieldContains().stream()
                    .filter(a -> StringUtils.isNotBlank(a.getKey())
                                    && a.getValues() != null
                                    && !a.getValues().isEmpty())
                    .collect(Collectors.toList());
            // When every entry was filtered out, the field is left unset rather than given an
            // empty list. The array subquery then has no items to render.
            if (!list.isEmpty()) {
                // The stored list is the new one built by Collectors.toList, not the DTO's own
                // list, though it holds the same entry objects.
                this.setExtArrayFieldContains(list);
            }
        }

    }

    protected void handleExtFieldsOrderFragment(OrderFragment orderFragment) {
        // The check is a case-sensitive prefix test on the raw name. Any name beginning with
        // lower-case "ext" is rewritten, and "ExtLongField1" is not. A name already rewritten
        // still starts with "ext", so each fragment should pass through here only once.
        if (null != orderFragment && orderFragment.getFieldName().startsWith("ext")){
            // For example, "ext_long_field1" becomes "ext.ext_long_field1". A second call would
            // turn that into "ext.ext.ext_long_field1".
            orderFragment.setFieldName("ext." + orderFragment.getFieldName());
        }
    }
}
