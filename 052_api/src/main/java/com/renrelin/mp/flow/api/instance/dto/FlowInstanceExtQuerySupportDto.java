/*
 * Declares a read-only view of query criteria held in numbered extension slots. It has getters
 * only, with no setters and no sort fields, so code given this type can read filter values but
 * cannot set them through it. FlowInstanceExtQueryDto implements every method.
 */
package com.renrelin.mp.flow.api.instance.dto;

import java.util.Date;
import java.util.List;

/**
 * Declares 61 getters: five Long slots, ten String slots with Like variants, five Date slots with
 * Ge and Le variants, In lists for all twenty slots, and one array-contains list.
 */
public interface FlowInstanceExtQuerySupportDto {

    /**
     * Every getter here may return null, since the interface imposes no non-null rule on any of
     * them.
     */
    Long getExtLongField1();

    Long getExtLongField2();

    Long getExtLongField3();

    Long getExtLongField4();

    Long getExtLongField5();

    String getExtStringField1();

    String getExtStringField1Like();

    String getExtStringField2();

    String getExtStringField2Like();

    String getExtStringField3();

    String getExtStringField3Like();

    String getExtStringField4();

    String getExtStringField4Like();

    String getExtStringField5();

    String getExtStringField5Like();

    String getExtStringField6();

    String getExtStringField6Like();

    String getExtStringField7();

    String getExtStringField7Like();

    String getExtStringField8();

    String getExtStringField8Like();

    String getExtStringField9();

    String getExtStringField9Like();

    String getExtStringField10();

    String getExtStringField10Like();

    Date getExtDateField1();

    Date getExtDateField1Ge();

    Date getExtDateField1Le();

    Date getExtDateField2();

    Date getExtDateField2Ge();

    Date getExtDateField2Le();

    Date getExtDateField3();

    Date getExtDateField3Ge();

    Date getExtDateField3Le();

    Date getExtDateField4();

    Date getExtDateField4Ge();

    Date getExtDateField4Le();

    Date getExtDateField5();

    Date getExtDateField5Ge();

    Date getExtDateField5Le();

    List<Long> getExtLongField1In();

    List<Long> getExtLongField2In();

    List<Long> getExtLongField3In();

    List<Long> getExtLongField4In();

    List<Long> getExtLongField5In();

    List<String> getExtStringField1In();

    List<String> getExtStringField2In();

    List<String> getExtStringField3In();

    List<String> getExtStringField4In();

    List<String> getExtStringField5In();

    List<String> getExtStringField6In();

    List<String> getExtStringField7In();

    List<String> getExtStringField8In();

    List<String> getExtStringField9In();

    List<String> getExtStringField10In();

    List<Date> getExtDateField1In();

    List<Date> getExtDateField2In();

    List<Date> getExtDateField3In();

    List<Date> getExtDateField4In();

    List<Date> getExtDateField5In();

    /**
     * This is the only member not tied to a numbered slot; it returns
     * FlowInstanceExtArrayContainsDto entries.
     */
    List<FlowInstanceExtArrayContainsDto> getExtArrayFieldContains();

}
