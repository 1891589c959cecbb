/*
 * Turns a mapper interface method into a MethodParserResult by reflection. parse scans the
 * parameters for a PageParam and for the first parameter whose type, resolved against the mapper
 * class, carries the Predicate annotation. That type's fields, its Join annotation and the
 * parameter name feed the result. When isSearch is set, findBeanColumn picks the result bean from
 * the generic return type, or else from the mapper's entity class. parseForDynamicQuery skips the
 * predicate scan and only reports paging and columns.
 */
package com.renrelin.mp.bc.dal.generate.parser;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.dal.annotation.Join;
import com.renrelin.mp.bc.dal.annotation.ResultBeanAlias;
import com.renrelin.mp.bc.dal.annotation.query.IgnoreField;
import com.renrelin.mp.bc.dal.util.EntityUtils;
import com.renrelin.mp.bc.dal.util.SqlEscape;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.MethodParameter;
import org.springframework.stereotype.Component;

@Component
public class MethodParser {

    @Autowired
    private SqlEscape sqlEscape;

    public void setSqlEscape(SqlEscape sqlEscape) {
        this.sqlEscape = sqlEscape;
    }

    /**
     * Defaults isSearch to true, so the result carries resolved columns.
     */
    public MethodParserResult parse(Method method, Class<?> mapper) {
        return parse(method, mapper, true);
    }

    public MethodParserResult parse(Method method, Class<?> mapper, boolean isSearch) {

        Parameter[] params = method.getParameters();

        boolean hasPageParam = false;
        com.renrelin.mp.bc.dal.annotation.Predicate predicate = null;
        Join join = null;
        List<Field> fields = null;
        String entityName = "";
        //是否有分页参数
        for (Parameter param : params) {
            if (param.getType().equals(PageParam.class)) {
                hasPageParam = true;
                break;
            }
        }
        Parameter[] parameters = method.getParameters();
        for (int i = 0; i < parameters.length; i++) {
            Parameter parameter = parameters[i];
            // withContainingClass resolves a parameter type declared generically in a base mapper
            // to the concrete type bound by this mapper.
            MethodParameter methodParameter = new MethodParameter(method, i, i + 1);
            Class<?> aClass = methodParameter.withContainingClass(mapper).getParameterType();
            // predicate is overwritten for each parameter, so it is non-null after the loop only
            // if some parameter type has the annotation; the loop stops at the first one.
            predicate = aClass.getAnnotation(com.renrelin.mp.bc.dal.annotation.Predicate.class);
            if (predicate == null) {
                continue;
            }
            // For a dynamic predicate, fields stays null and no Predicate object is built later.
            if (!predicate.dynamic()) {
                fields = EntityUtils.getEntityNotStaticFields(aClass);
            }
            // The name is the compiled parameter name (for example arg0 unless parameter names are
            // kept), and it is passed on only when paging is present.
            entityName = parameter.getName();
            join = aClass.getAnnotation(Join.class);
            break;
        }

        if (predicate == null) {
            String errorMessage = String.format("方法: %s 必须有一个使用 Predicate 注解标记", method.getName());
            throw new BaseException("00000002", errorMessage);
        }

        BeanColumn column = null;
        if (isSearch) {
            column = this.findBeanColumn(method, mapper);
        }
        MethodParserResult methodParserResult;

        if (predicate.dynamic()) {
            methodParserResult = new MethodParserResult(null, column, predicate, hasPageParam);
        } else {
            //忽略的字段
            if (null != fields) {
                // Fields marked IgnoreField are removed before the Predicate sees them, matching
                // what BeanColumn does for result columns.
                fields = fields.stream().filter((field) -> null == field.getAnnotation(IgnoreField.class)).collect(Collectors.toList());
            }
            methodParserResult = new MethodParserResult(new Predicate(fields, hasPageParam, hasPageParam ? entityName : "", sqlEscape), column, predicate, hasPageParam);
        }
        methodParserResult.setJoin(join);
        return methodParserResult;
    }


    private BeanColumn findBeanColumn(Method method, Class<?> mapper) {

        Class<?> returnType;

        try {
            //优先使用返回值类型
            ParameterizedType type = (ParameterizedType) method.getGenericReturnType();
            returnType = (Class<?>)type.getActualTypeArguments()[0];
        }catch (Exception e){
            //返回值不是List或Page等可解析类型
            //就使用默认的Entity类型
            returnType = EntityUtils.getEntityClass(mapper);
        }

        // Reached when the fallback entity lookup also yields nothing.
        if (returnType == null) {
            String errorMessage = String.format("方法: %s 找不到返回的类型", method.getName());
            throw new BaseException("00000002", errorMessage);
        }


        //是否有定制别名
        ResultBeanAlias resultBeanAlias = method.getAnnotation(ResultBeanAlias.class);
        // The annotation value becomes the baseAlias, prefixing every column that has no Alias of
        // its own.
        if (resultBeanAlias != null) {
            return new BeanColumn(resultBeanAlias.value(), returnType);
        }
        return new BeanColumn(returnType);
    }


    public MethodParserResult parseForDynamicQuery(Method method, Class<?> mapper) {
        //是否有分页参数
        boolean hasPageParam = false;
        for (Parameter param : method.getParameters()) {
            if (param.getType().equals(PageParam.class)) {
                hasPageParam = true;
                break;
            }
        }
        // No predicate or annotation is resolved here; only the paging flag and result columns are
        // filled.
        return new MethodParserResult(null, findBeanColumn(method, mapper), null, hasPageParam);
    }
}
