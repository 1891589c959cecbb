/*
 * Splits the collection argument of a GenericMapper batchInsert or batchUpdate call into chunks of
 * the configured batch size and runs the mapper method once per chunk. The batch size is read from
 * DALProperties on every call.
 */
package com.renrelin.mp.bc.dal;

import com.renrelin.mp.bc.dal.config.DALProperties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.ListUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 批量插入的数据大小，进行定长切割
 *
 */
@Aspect
public class DbBatchOperatorAspect {
    private final DALProperties dbProperties;

    public DbBatchOperatorAspect(DALProperties dbProperties) {
        this.dbProperties = dbProperties;
    }


    /**
     * 定义AOP方法的切入点，此处是指GenericMapper接口
     * 切入点为 ：batchInsert、batchUpdate 方法
     */
    @Pointcut("execution(* com.renrelin.mp.bc.dal.GenericMapper.batchInsert(..))"
            + "|| execution(* com.renrelin.mp.bc.dal.GenericMapper.batchUpdate(..))")
    public void pointCut() {
    }

    /**
     * 环绕AOP,用于批量插入和批量更新
     * steps: 1.获取方法参数 2.判断参数格式
     * 3.如果该方法只有一个参数，并且参数格式为Collection。通过ListUtils按batchSize对参数集合分割
     * 4.处理之后修改参数，并请求。
     *
     * @param point Spring ProceedingJoinPoint
     * @return Object
     * @throws Throwable 异常
     */
    @Around("pointCut()")
    public Object around(ProceedingJoinPoint point) throws Throwable {
        // 获取方法参数
        Object[] args = point.getArgs();
        // Calls with no arguments, more than one argument or a non-collection argument run once
        // with their original arguments.
        if (null == args || args.length != 1 || (!(args[0] instanceof Collection))) {
            return point.proceed();
        }
        Collection<?> param = (Collection<?>) args[0];
        if (!param.isEmpty()) {
            int batchSize = dbProperties.getBatchSize();
            // The collection is copied into a list because partition needs one. With 1200 entities
            // and a batch size of 500, the mapper runs three times, with 500, 500 and 200 items. A
            // size below 1 makes partition throw IllegalArgumentException.
            List<? extends List<?>> partition = ListUtils.partition(new ArrayList<>(param), batchSize);
            for (List<?> list : partition) {
                Object[] partitionArgs =  new Object[] {list};
                point.proceed(partitionArgs);
            }
        }
        // An empty collection never reaches the mapper. The advised methods are void, so null is
        // returned after splitting.
        return null;
    }
}
