/*
 * Extends the task action request with an autoCompleteFlag integer, set through the three-argument
 * constructor or the setter.
 */
package com.renrelin.mp.flow.api.task.dto;

import java.util.Map;

public class FlowTaskAutoActionDto extends FlowTaskActionDto {

    private Integer autoCompleteFlag;

    /**
     * Needed because declaring the other constructor removes Java's implicit no-argument one.
     */
    public FlowTaskAutoActionDto() {
    }

    public FlowTaskAutoActionDto(String opinion, Map<String, Object> variables, Integer autoCompleteFlag) {
        super(opinion, variables);
        this.autoCompleteFlag = autoCompleteFlag;
    }

    public Integer getAutoCompleteFlag() {
        return autoCompleteFlag;
    }

    public void setAutoCompleteFlag(Integer autoCompleteFlag) {
        this.autoCompleteFlag = autoCompleteFlag;
    }
}
