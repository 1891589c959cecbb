/*
 * Describes one directed edge of a task graph, from the task with preTaskCode to the task with
 * postTaskCode, each identified by a Long code. It has no @Table mapping and no base entity, so it
 * carries no id beyond its code.
 */
package com.renrelin.mp.basic.data.domain.metadata.entity;


/**
 * 有向图的边：从起点任务到终点任务
 */
public class DagEdge {

    /**
     * 边编码
     */
    private Long code;

    /**
     * 起点任务编码
     */
    private Long preTaskCode;

    /**
     * 终点任务编码
     */
    private Long postTaskCode;

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public Long getPreTaskCode() {
        return preTaskCode;
    }

    public void setPreTaskCode(Long preTaskCode) {
        this.preTaskCode = preTaskCode;
    }

    public Long getPostTaskCode() {
        return postTaskCode;
    }

    public void setPostTaskCode(Long postTaskCode) {
        this.postTaskCode = postTaskCode;
    }


}
