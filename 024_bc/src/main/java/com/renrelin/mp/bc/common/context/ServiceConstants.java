package com.renrelin.mp.bc.common.context;

/**
 * 服务上下文常量, 由 {@link ServiceContext} 实现.
 *
 */
public interface ServiceConstants {
}
