/*
 * Builds the catalogue of script functions and global variables that the flow engine exposes, by
 * reflection over the beans returned by FlowEngineService and over the annotated fields of
 * FlowInfoVariables. The first call to loadRegisteredFunctions fills all three caches under the
 * object's lock, and getFunctionVo calls it before reading the variable list. Each engine bean key
 * is registered once. Its public methods, except those marked ignore and those declared by Object,
 * become FlowFunctionDto entries grouped under the bean's display name, each with a call string
 * built from the engine key, method name and typed parameters.
 */
package com.renrelin.mp.flow.application.service;

import com.renrelin.mp.flow.api.function.FlowFunctionApi;
import com.renrelin.mp.flow.api.function.annotation.FlowVariable;
import com.renrelin.mp.flow.api.function.annotation.Function;
import com.renrelin.mp.flow.api.function.annotation.FunctionBean;
import com.renrelin.mp.flow.api.function.annotation.FunctionParam;
import com.renrelin.mp.flow.api.function.dto.FlowFunctionDto;
import com.renrelin.mp.flow.api.function.dto.FlowFunctionParamDto;
import com.renrelin.mp.flow.api.function.vo.FlowFunctionVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInfoVariables;
import com.renrelin.mp.flow.infra.service.FlowEngineService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.ReflectionUtils;

/**
 * 流程引擎函数应用服务
 */
public class FlowFunctionApplicationService implements FlowFunctionApi {

    /**
     * Function lists keyed by display name; LinkedHashMap keeps first-registration order, and
     * beans that resolve to the same display name share one list.
     */
    private final Map<String, List<FlowFunctionDto>> cachedRegisteredFunctions = new LinkedHashMap<>();

    private final List<FlowFunctionParamDto> cachedGlobalVariables = new ArrayList<>();

    /**
     * Engine keys already registered; a key is added only after all of its methods are recorded,
     * and skipped beans are never added.
     */
    private final Set<String> cachedRegisteredFunctionKeys = new HashSet<>();

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private final FlowEngineService flowEngineService;

    /**
     * Read and written only inside the synchronized loadRegisteredFunctions, and set only after
     * both initialisers return without throwing.
     */
    private boolean isInitialized = false;

    public FlowFunctionApplicationService(FlowEngineService flowEngineService) {
        this.flowEngineService = flowEngineService;
    }

    @Override
    public synchronized Map<String, List<FlowFunctionDto>> loadRegisteredFunctions() {
        if (!isInitialized) {
            this.initFunction();
            this.initGlobalVariables();
            isInitialized = true;
        }

        // Only the outer map is copied, so callers cannot add or remove groups, but the lists
        // inside it are the cached ones.
        return new LinkedHashMap<>(cachedRegisteredFunctions);
    }

    // 静态方式初始化
    private void initGlobalVariables() {
        // Classes whose @FlowVariable fields are published as global variables; another source is
        // added by listing its class here.
        List<Class<?>> flowableConstantClasses = List.of(
                FlowInfoVariables.class
        );
        for (Class<?> clazz : flowableConstantClasses) {
            // getAllFields also returns inherited fields; only the annotation is read, never the
            // field's value, and the type shown comes from the annotation's type attribute, not
            // the field's declared type.
            Field[] allFields = FieldUtils.getAllFields(clazz);
            for (Field field : allFields) {
                FlowVariable flowVariable = AnnotationUtils.findAnnotation(field, FlowVariable.class);
                if (flowVariable != null) {
                    cachedGlobalVariables.add(new FlowFunctionParamDto(flowVariable.key(), flowVariable.type().getSimpleName(), flowVariable.description()));
                }
            }
        }
    }

    @Override
    public FlowFunctionVo getFunctionVo() {
        FlowFunctionVo flowFunctionVo = new FlowFunctionVo();
        // Called first so the lazy initialisation has filled cachedGlobalVariables before it is
        // copied.
        Map<String, List<FlowFunctionDto>> functions = this.loadRegisteredFunctions();
        flowFunctionVo.setFunctionMap(functions);
        flowFunctionVo.setGlobalVariables(new ArrayList<>(cachedGlobalVariables));
        return flowFunctionVo;
    }

    private void initFunction() {
        Map<Object, Object> beans = flowEngineService.getBeans();
        // With no beans the caller still marks the service initialised, so later calls do not look
        // for beans again.
        if (null == beans || beans.isEmpty()) {
            logger.warn("No beans found in FlowEngineService.");
            return;
        }

        // Keys are cast to String, so a non-String key fails with ClassCastException.
        beans.forEach((key, bean) -> this.registerBean((String) key, bean));
    }

    private void registerBean(String key, Object bean) {
        if (cachedRegisteredFunctionKeys.contains(key)) {
            throw new IllegalCallerException("function bean [" + key + "] already exists");
        }

        // Unwraps Spring AOP proxies so annotations and methods are read from the user's class
        // rather than the proxy class.
        Class<?> targetClass = AopUtils.getTargetClass(bean);
        String functionBeanName = this.getFunctionBeanName(targetClass);
        // Blank covers both an ignored @FunctionBean, which yields null, and an empty annotation
        // name; the bean is skipped and its key is not recorded.
        if (StringUtils.isBlank(functionBeanName)) {
            logger.warn("function bean [{}] name is blank or not support", targetClass.getName());
            return;
        }

        List<FlowFunctionDto> functionList = cachedRegisteredFunctions.computeIfAbsent(functionBeanName, k -> new ArrayList<>());
        // Includes private methods and those inherited from superclasses and Object, which the
        // checks below filter out.
        Method[] allDeclaredMethods = ReflectionUtils.getAllDeclaredMethods(targetClass);
        for (Method method : allDeclaredMethods) {
            boolean isPublic = Modifier.isPublic(method.getModifiers());
            Function function = AnnotationUtils.findAnnotation(method, Function.class);
            // Only an explicit ignore hides a public method; unannotated public methods are still
            // listed, with placeholder description and example.
            boolean isIgnore = function != null && function.ignore();
            boolean isDefineByObjectClass = method.getDeclaringClass() == Object.class;

            if (isPublic && !isIgnore && !isDefineByObjectClass) {
                FlowFunctionDto functionDto = new FlowFunctionDto();
                functionDto.setName(method.getName());
                // The call string uses the engine key, not the display name used for grouping.
                functionDto.setScript(key + "." + method.getName());
                if (null != function) {
                    functionDto.setDescription(function.description());
                    functionDto.setExample(function.example());
                } else {
                    functionDto.setDescription("无");
                    functionDto.setExample("无");
                }
                Class<?> returnType = method.getReturnType();
                functionDto.setReturnType(returnType.getSimpleName());

                List<FlowFunctionParamDto> params = new ArrayList<>();
                Parameter[] parameters = method.getParameters();
                for (Parameter parameter : parameters) {
                    FlowFunctionParamDto paramDto = new FlowFunctionParamDto();
                    // Real parameter names require compiling with -parameters; otherwise
                    // reflection reports arg0, arg1 and so on.
                    paramDto.setName(parameter.getName());

                    FunctionParam functionParam = AnnotationUtils.findAnnotation(parameter, FunctionParam.class);
                    if (null != functionParam) {
                        paramDto.setDescription(functionParam.description());
                    }

                    Class<?> type = parameter.getType();
                    paramDto.setType(type.getSimpleName());
                    params.add(paramDto);
                }
                List<Parameter> parameterList = Arrays.asList(parameters);
                // For key dateUtil and format(Date d, String p) the script becomes
                // dateUtil.format(Date d,String p), with no space after the comma; a method with
                // no parameters gives dateUtil.format().
                String paramStr = parameterList.stream().map(p -> p.getType().getSimpleName() + " " + p.getName()).collect(Collectors.joining(","));
                functionDto.setScript(functionDto.getScript() + "(" + paramStr + ")");

                functionDto.setParams(params);
                functionList.add(functionDto);
            }
        }
        cachedRegisteredFunctionKeys.add(key);
    }

    private String getFunctionBeanName(Class<?> clazz) {
        // An unannotated class falls back to its simple class name, while an ignored one yields
        // null so the caller skips it.
        FunctionBean functionBean = AnnotationUtils.findAnnotation(clazz, FunctionBean.class);
        if (null == functionBean) {
            return clazz.getSimpleName();
        } else {
            return functionBean.ignore() ? null : functionBean.name();
        }
    }
}
