/*
 * Supplies the Flowable engine with custom behaviors for user tasks and for parallel and
 * sequential multi-instance activities. Each behavior receives the project config cache repository
 * and the data helper service, and user tasks also get the delegation rule service. Every other
 * activity type keeps the behavior built by the inherited default factory.
 */
package com.renrelin.mp.flow.flowable.flow.behavior.factory;

import com.renrelin.mp.flow.domain.delegation.service.DelegationRuleService;
import com.renrelin.mp.flow.domain.project.repository.FlowProjectConfigCacheRepository;
import com.renrelin.mp.flow.flowable.flow.behavior.CustomParallelMultiInstanceBehavior;
import com.renrelin.mp.flow.flowable.flow.behavior.CustomSequentialMultiInstanceBehavior;
import com.renrelin.mp.flow.flowable.flow.behavior.CustomUserTaskActivityBehavior;
import com.renrelin.mp.flow.infra.service.FlowDataHelperService;

import org.flowable.bpmn.model.Activity;
import org.flowable.bpmn.model.UserTask;
import org.flowable.engine.impl.bpmn.behavior.AbstractBpmnActivityBehavior;
import org.flowable.engine.impl.bpmn.behavior.ParallelMultiInstanceBehavior;
import org.flowable.engine.impl.bpmn.behavior.SequentialMultiInstanceBehavior;
import org.flowable.engine.impl.bpmn.behavior.UserTaskActivityBehavior;
import org.flowable.engine.impl.bpmn.helper.DefaultClassDelegateFactory;
import org.flowable.engine.impl.bpmn.parser.factory.DefaultActivityBehaviorFactory;

public class CustomActivityBehaviorFactory extends DefaultActivityBehaviorFactory {

    private final FlowProjectConfigCacheRepository flowProjectConfigCacheRepository;
    private final DelegationRuleService delegationRuleService;
    private final FlowDataHelperService flowDataHelperService;

    /**
     * The three services are held only so they can be passed into each behavior this factory
     * creates. The superclass gets a plain DefaultClassDelegateFactory for class-based delegates.
     */
    public CustomActivityBehaviorFactory(FlowProjectConfigCacheRepository flowProjectConfigCacheRepository, DelegationRuleService delegationRuleService, FlowDataHelperService flowDataHelperService) {
        super(new DefaultClassDelegateFactory());
        this.flowProjectConfigCacheRepository = flowProjectConfigCacheRepository;
        this.delegationRuleService = delegationRuleService;
        this.flowDataHelperService = flowDataHelperService;
    }

    /**
     * Called for parallel multi-instance nodes. The inner behavior, already built for the wrapped
     * activity, is passed through unchanged.
     */
    @Override
    public ParallelMultiInstanceBehavior createParallelMultiInstanceBehavior(Activity activity, AbstractBpmnActivityBehavior innerActivityBehavior) {
        return new CustomParallelMultiInstanceBehavior(activity, innerActivityBehavior, flowProjectConfigCacheRepository, flowDataHelperService);
    }

    /**
     * Same as the parallel case but for sequential multi-instance nodes, with the same two
     * services and no delegation rule service.
     */
    @Override
    public SequentialMultiInstanceBehavior createSequentialMultiInstanceBehavior(Activity activity, AbstractBpmnActivityBehavior innerActivityBehavior) {
        return new CustomSequentialMultiInstanceBehavior(activity, innerActivityBehavior, flowProjectConfigCacheRepository, flowDataHelperService);
    }

    /**
     * Unlike the multi-instance wrappers, the user task behavior also receives the delegation rule
     * service.
     */
    @Override
    public UserTaskActivityBehavior createUserTaskActivityBehavior(UserTask userTask) {
        return new CustomUserTaskActivityBehavior(flowProjectConfigCacheRepository, delegationRuleService, flowDataHelperService, userTask);
    }
}
