/*
 * Engine command that returns the bean map of the process engine configuration found in the
 * running command context, or an empty map when no configuration is available.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import java.util.Collections;
import java.util.Map;

import org.flowable.common.engine.impl.interceptor.Command;
import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.flowable.engine.impl.util.CommandContextUtil;

/**
 * 获取当前的Bean清单
 *
 */
public class GetBeansCmd implements Command<Map<Object, Object>> {

    @Override
    public Map<Object, Object> execute(CommandContext commandContext) {
        ProcessEngineConfigurationImpl processEngineConfiguration = CommandContextUtil.getProcessEngineConfiguration(commandContext);
        if (null != processEngineConfiguration) {
            return processEngineConfiguration.getBeans();
        } else {
            // Collections.emptyMap is immutable, so callers must not write into the result in this
            // case.
            return Collections.emptyMap();
        }
    }
}
