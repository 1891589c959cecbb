/*
 * Describes one @Bean method of a generated configuration class. It holds the method name, the
 * declared return type, and the simple class name actually instantiated. The last two can differ
 * when the bean is exposed through a supertype.
 */
package com.renrelin.mp.bbc.code.generator.config;

/**
 * 配置类中一个 Bean 方法的描述：方法名、声明的返回类型与实际创建的类型。
 * 模板按它输出 {@code @Bean} 方法，方法参数由与之对应的 名称-类型 映射给出。
 */
public class ContextConf {

    /**
     * Bean 方法名
     */
    private String methodName;

    /**
     * 方法声明的返回类型（简单类名）
     */
    private String returnType;

    /**
     * 方法中实际 new 出的类型（简单类名）
     */
    private String actualReturnType;

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getReturnType() {
        return returnType;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    /**
     * Names the class that is actually constructed, while returnType may name a supertype of it.
     */
    public String getActualReturnType() {
        return actualReturnType;
    }

    public void setActualReturnType(String actualReturnType) {
        this.actualReturnType = actualReturnType;
    }
}
