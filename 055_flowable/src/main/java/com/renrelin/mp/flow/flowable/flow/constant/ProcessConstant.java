/*
 * Variable keys for multi-instance counters, sequential and list assignees, the process starter
 * and the submit node id.
 */
package com.renrelin.mp.flow.flowable.flow.constant;

public interface ProcessConstant {
    /**
     * These first keys reuse Flowable's built-in multi-instance variable names.
     */
    String NR_OF_INSTANCES = "nrOfInstances";
    String NR_OF_ACTIVE_INSTANCES = "nrOfActiveInstances";
    String LOOP_COUNTER = "loopCounter";
    String SEQUENTIAL_ASSIGNEE = "sequentialAssignee";
    String MULTI_INSTANCE_ASSIGNEES = "multiInstanceAssignees";
    String NR_OF_COMPLETED_INSTANCES = "nrOfCompletedInstances";
    String NR_OF_APPROVE_INSTANCES = "nrOfApproveInstances";
    String NR_OF_REJECT_INSTANCES = "nrOfRollbackInstances";
    String NR_OF_WAIVER_INSTANCES = "nrOfWaiverInstances";
    String PROCESS_STARTER_ID = "PROCESS_STARTER_ID";
    String SUBMIT_NODE_DEFINITION_ID = "SUBMIT_NODE";
}
