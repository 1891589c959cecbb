/*
 * Describes one line of a process model by its own key, the key of its target and its display
 * name.
 */
package com.renrelin.mp.flow.api.model.vo;

public class FlowModelLineVo {

    private String lineKey;

    private String lineTargetKey;

    private String lineName;

    public String getLineKey() {
        return lineKey;
    }

    public void setLineKey(String lineKey) {
        this.lineKey = lineKey;
    }

    public String getLineTargetKey() {
        return lineTargetKey;
    }

    public void setLineTargetKey(String lineTargetKey) {
        this.lineTargetKey = lineTargetKey;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }
}
