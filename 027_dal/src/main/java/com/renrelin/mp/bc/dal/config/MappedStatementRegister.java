/*
 * On each ContextRefreshedEvent, walks every mapper interface registered in the MyBatis
 * configuration of the injected SqlSession. It keeps those that extend GenericMapper, are not
 * GenericMapper itself and lack IgnoreRepository. For each public method that has a generator in
 * SqlGeneratorFactory and only dal-supported annotations, it generates a SqlCommand.
 * MappedStatementBuilder then registers that command under the id "mapperName.methodName".
 * hasEnhanceMapper remembers every mapper already visited, so later refresh events skip it.
 */
package com.renrelin.mp.bc.dal.config;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.MappedStatementBuilder;
import com.renrelin.mp.bc.dal.SqlCommand;
import com.renrelin.mp.bc.dal.annotation.DalSupportAnnotation;
import com.renrelin.mp.bc.dal.annotation.IgnoreRepository;
import com.renrelin.mp.bc.dal.generate.SqlGeneratorFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.lang3.ClassUtils;
import org.apache.ibatis.builder.MapperBuilderAssistant;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.stereotype.Component;

@Component
public class MappedStatementRegister implements ApplicationListener<ContextRefreshedEvent> {
    private static final Logger logger = LoggerFactory.getLogger(MappedStatementRegister.class);
    @Autowired
    private SqlSession sqlSession;
    @Autowired
    private SqlGeneratorFactory sqlGeneratorFactory;
    /**
     * Used as a concurrent set, with each value equal to its key.
     */
    private final ConcurrentMap<Object, Object> hasEnhanceMapper = new ConcurrentHashMap<>();

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        Configuration configuration = sqlSession.getConfiguration();
        // Iterates over a copy of the registry's mapper set rather than the live collection.
        ArrayList<Class<?>> mappers = new ArrayList<>(configuration.getMapperRegistry().getMappers());
        for (Class<?> mapper : mappers) {
            if (isNeedEnhanceMapper(mapper)) {
                // getMethods includes methods inherited from superinterfaces, so GenericMapper's
                // methods are generated for each concrete mapper.
                for (Method method : mapper.getMethods()) {
                    buildStatementIfNeed(method, configuration, mapper);
                }
            }
        }

        logger.info(" MappedStatementRegister init ");
    }

    private boolean isNeedEnhanceMapper(Class<?> mapper) {
        // putIfAbsent runs first, so a mapper is marked as seen even when it fails the later
        // checks. It is never considered again.
        return hasEnhanceMapper.putIfAbsent(mapper, mapper) == null &&
                ClassUtils.isAssignable(mapper, GenericMapper.class) && !mapper.equals(GenericMapper.class)
                && mapper.getAnnotation(IgnoreRepository.class) == null;
    }

    private void buildStatementIfNeed(Method method, Configuration configuration, Class<?> mapper) {
        if (noMybatisAnnotations(method) && isNeedBuild(method)) {
            build(method, mapper, configuration);
        }
    }

    /**
     * mybatis注解和dal注解冲突，需要忽略
     */
    private boolean noMybatisAnnotations(Method method) {
        Annotation[] annotations = method.getDeclaredAnnotations();
        // allMatch is true for an empty array, so a method with no annotations qualifies. Any
        // annotation not tagged with DalSupportAnnotation, such as a MyBatis @Select or
        // IgnoreMethod, excludes the method.
        return Arrays.stream(annotations).allMatch(annotation ->
                AnnotationUtils.isAnnotationDeclaredLocally(DalSupportAnnotation.class, annotation.annotationType()));
    }

    private boolean isNeedBuild(Method method) {
        // A null from find means no generator handles this method. build repeats the same lookup.
        return sqlGeneratorFactory.find(method) != null;
    }

    private void build(Method method, Class<?> mapper, Configuration configuration) {
        SqlCommand sqlCommand = sqlGeneratorFactory.find(method).generate(method, mapper);
        // A null command from the generator registers nothing.
        if (sqlCommand != null) {
            // For example, method findById on com.x.UserMapper gets the id
            // "com.x.UserMapper.findById".
            String mappedStatementId = mapper.getName() + "." + method.getName();
            buildMappedStatement(mapper, method, configuration, sqlCommand, mappedStatementId, mapper.getName());
        }
    }

    private void buildMappedStatement(Class<?> mapper, Method method, Configuration configuration, SqlCommand sqlCommand, String mappedStatementId, String nameSpace) {
        // Creates a fresh assistant for each method and sets its namespace to the mapper's fully
        // qualified name.
        MapperBuilderAssistant assistant = new MapperBuilderAssistant(configuration, method.getName().replace('.', '/') + ".java (best guess)");
        assistant.setCurrentNamespace(nameSpace);
        MappedStatementBuilder builder = new MappedStatementBuilder(configuration, mapper, assistant);
        builder.buildStatement(mapper, method, configuration, mappedStatementId, sqlCommand);
    }
}
