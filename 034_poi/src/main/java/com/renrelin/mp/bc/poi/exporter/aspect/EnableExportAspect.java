package com.renrelin.mp.bc.poi.exporter.aspect;

import com.renrelin.mp.bc.common.api.ExportParam;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.bc.poi.exporter.annotation.EnableExport;
import com.renrelin.mp.bc.poi.exporter.converter.DataExportConverter;

import io.swagger.v3.oas.annotations.media.Schema;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.temporal.Temporal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.ResolvableType;
import org.springframework.util.ReflectionUtils;

/**
 * 处理 @EnableExport：参数中的 ExportParam 带导出文件名（exportName）时，把方法查询到的数据
 * （ResponseResult / Page / 集合中的对象）按字段转成行，交给 EnableExport.dataExporter 写出，方法返回 null；
 * 不带导出文件名时照常执行
 */
@Aspect
public class EnableExportAspect implements ApplicationContextAware {

    private ApplicationContext applicationContext;

    @Around("@annotation(enableExport)")
    public Object around(ProceedingJoinPoint joinPoint, EnableExport enableExport) throws Throwable {
        ExportParam exportParam = findExportParam(joinPoint.getArgs());
        if (null == exportParam || StringUtils.isBlank(exportParam.getExportName())) {
            return joinPoint.proceed();
        }
        Object result = joinPoint.proceed();
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        Class<?> rowClass = resolveRowClass(ResolvableType.forMethodReturnType(method));
        List<Field> fields = exportFields(rowClass);

        List<String> header = new ArrayList<>(fields.size());
        for (Field field : fields) {
            Schema schema = field.getAnnotation(Schema.class);
            header.add(null != schema && StringUtils.isNotBlank(schema.title()) ? schema.title() : field.getName());
        }
        List<DataExportConverter> converters = new ArrayList<>();
        for (Class<? extends DataExportConverter> converterClass : enableExport.converters()) {
            converters.add(getOrCreate(converterClass));
        }
        List<List<Object>> data = new ArrayList<>();
        for (Object row : ResponseResult.rowsOf(result)) {
            List<Object> line = new ArrayList<>(fields.size());
            for (Field field : fields) {
                line.add(convert(field.getName(), ReflectionUtils.getField(field, row), row, exportParam, converters));
            }
            data.add(line);
        }
        getOrCreate(enableExport.dataExporter()).exportData(header, data, exportParam, enableExport);
        return null;
    }

    private ExportParam findExportParam(Object[] args) {
        for (Object arg : args) {
            if (arg instanceof ExportParam) {
                return (ExportParam) arg;
            }
        }
        return null;
    }

    /**
     * ResponseResult&lt;Page&lt;XxxVo&gt;&gt; → XxxVo
     */
    private Class<?> resolveRowClass(ResolvableType type) {
        ResolvableType current = type;
        while (current.hasGenerics() && (ResponseResult.class.equals(current.resolve())
                || Page.class.equals(current.resolve()) || Collection.class.isAssignableFrom(current.resolve(Object.class)))) {
            current = current.getGeneric(0);
        }
        return current.resolve(Object.class);
    }

    /**
     * 非静态字段，父类字段在前
     */
    private List<Field> exportFields(Class<?> rowClass) {
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = rowClass; null != c && !Object.class.equals(c); c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    ReflectionUtils.makeAccessible(field);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * 第一个匹配的转换器转换；未匹配时，Excel 不能直接写的类型（枚举、集合、对象等）写为文本
     */
    @SuppressWarnings("unchecked")
    private Object convert(String fieldName, Object value, Object source, ExportParam exportParam, List<DataExportConverter> converters) {
        if (null == value) {
            return null;
        }
        for (DataExportConverter converter : converters) {
            if (converter.matchDataType(value)) {
                return converter.convert(fieldName, value, source, exportParam);
            }
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Date || value instanceof Temporal) {
            return value;
        }
        return value instanceof Enum ? ((Enum<?>) value).name() : String.valueOf(value);
    }

    private <T> T getOrCreate(Class<T> type) {
        if (applicationContext.getBeanNamesForType(type).length > 0) {
            return applicationContext.getBean(type);
        }
        return BeanUtils.instantiateClass(type);
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
