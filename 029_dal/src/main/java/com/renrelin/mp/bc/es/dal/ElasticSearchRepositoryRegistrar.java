/*
 * Scans the packages taken from @EnableElasticSearchDal for interfaces that carry
 * @ElasticSearchRepository or extend BaseElasticSearchRepository, and registers one lazy, primary
 * bean definition per interface. For each interface it walks the generic super-interfaces to
 * resolve the concrete document and primary-key classes. It then configures an
 * ElasticSearchRepositoryFactoryBean whose getObject supplies the bean. Spring calls the resource
 * loader and environment setters before registerBeanDefinitions, and the scanner built there uses
 * both.
 */
package com.renrelin.mp.bc.es.dal;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.BeanDefinitionHolder;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.BeanDefinitionReaderUtils;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.EnvironmentAware;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.util.Assert;
import org.springframework.util.ClassUtils;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class ElasticSearchRepositoryRegistrar implements ImportBeanDefinitionRegistrar, ResourceLoaderAware, EnvironmentAware {

    private ResourceLoader resourceLoader;

    private Environment environment;

    @Override
    public void registerBeanDefinitions(AnnotationMetadata metadata, BeanDefinitionRegistry registry) {
        // Keeps candidates in the order the packages were scanned.
        LinkedHashSet<BeanDefinition> candidateComponents = new LinkedHashSet<>();
        ClassPathScanningCandidateComponentProvider scanner =  getScanner();
        scanner.setResourceLoader(resourceLoader);
        // Include filters are alternatives, so an interface that only extends the base without the
        // annotation is still found.
        scanner.addIncludeFilter(new AnnotationTypeFilter(ElasticSearchRepository.class));
        scanner.addIncludeFilter(new AssignableTypeFilter(BaseElasticSearchRepository.class));
        // Returns an empty set when the importing class lacks @EnableElasticSearchDal, so nothing
        // is scanned.
        Set<String> basePackages = getBasePackages(metadata);
        for (String basePackage : basePackages) {
            candidateComponents.addAll(scanner.findCandidateComponents(basePackage));
        }
        for (BeanDefinition candidateComponent : candidateComponents) {
            if (candidateComponent instanceof AnnotatedBeanDefinition beanDefinition) {
                // verify annotated class is an interface
                AnnotationMetadata annotationMetadata = beanDefinition.getMetadata();
                // The base interface itself matches the assignable filter and must not get a bean.
                if (BaseElasticSearchRepository.class.getName().equals(annotationMetadata.getClassName())) {
                    continue;
                }
                // A concrete class implementing the base also matches the filters and fails here
                // with IllegalArgumentException, stopping startup.
                Assert.isTrue(annotationMetadata.isInterface(),
                        "@ElasticSearchRepository can only be specified on an interface");

                // Null when the interface only extends the base without the annotation;
                // getBeanName handles that case.
                Map<String, Object> attributes = annotationMetadata
                        .getAnnotationAttributes(ElasticSearchRepository.class.getCanonicalName());

                registerEsRepository(registry, annotationMetadata, attributes);
            }
        }
    }

    private void registerEsRepository(BeanDefinitionRegistry registry, AnnotationMetadata annotationMetadata, Map<String, Object> attributes) {
        String className = annotationMetadata.getClassName();
        Class clazz = ClassUtils.resolveClassName(className, null);
        Pair<Type, Type> actuallyType = getDocumentTypeAndPrimaryKeyType(clazz);
        // An intermediate generic interface such as Mid<T> extends BaseElasticSearchRepository<T,
        // Long> still has an open type variable, so it gets no bean and only its concrete
        // sub-interfaces do.
        if (actuallyType.getLeft() instanceof TypeVariable || actuallyType.getRight() instanceof TypeVariable) {
            return;
        }
        ConfigurableBeanFactory beanFactory = registry instanceof ConfigurableBeanFactory ? (ConfigurableBeanFactory) registry : null;
        Class<?> documentClazz = (Class) actuallyType.getLeft();
        Class<?> primaryKeyClazz = (Class) actuallyType.getRight();
        String beanName = getBeanName(annotationMetadata, attributes);

        // Built directly instead of registered as a bean, so only the values set below reach it.
        ElasticSearchRepositoryFactoryBean factoryBean = new ElasticSearchRepositoryFactoryBean();
        factoryBean.setBeanFactory(beanFactory);
        factoryBean.setBeanName(beanName);
        factoryBean.setDocumentClazz(documentClazz);
        factoryBean.setPrimaryKeyClazz(primaryKeyClazz);
        factoryBean.setType(clazz);

        // The supplier defers getObject until first use, and the bean's type is the repository
        // interface, so injection by that interface type resolves to it.
        BeanDefinitionBuilder  definition = BeanDefinitionBuilder.genericBeanDefinition(clazz, factoryBean::getObject);
        definition.setAutowireMode(AbstractBeanDefinition.AUTOWIRE_BY_TYPE);
        definition.setLazyInit(true);
        // Primary, so this bean wins when another bean of the same interface type exists.
        definition.setPrimary(true);
        AbstractBeanDefinition beanDefinition = definition.getBeanDefinition();
        // Registered under the fully qualified interface name; the annotation's beanName goes only
        // to the factory bean.
        BeanDefinitionHolder holder = new BeanDefinitionHolder(beanDefinition, className);
        BeanDefinitionReaderUtils.registerBeanDefinition(holder, registry);
    }

    /**
     * Null or empty attributes, or an empty beanName, lead to the class-name fallback.
     */
    private String getBeanName(AnnotationMetadata annotationMetadata, Map<String, Object> attributes) {
        String beanName = null;
        if (!CollectionUtils.isEmpty(attributes)) {
            beanName = (String) attributes.get("beanName");
        }
        String className = annotationMetadata.getClassName();
        // Example: com.x.FooRepo with no beanName gives "FooRepo", the part after the last dot.
        return StringUtils.hasLength(beanName) ? beanName : className.substring(className.lastIndexOf(".") + 1);
    }

    /**
     * Resolves the two type arguments of the base by recursion over super-interfaces. Example:
     * FooRepo extends Mid<Foo>, Mid<T> extends BaseElasticSearchRepository<T, Long>; the recursion
     * on Mid returns (T, Long), and T is then mapped through Mid's parameters to Foo, giving (Foo,
     * Long).
     */
    public Pair<Type, Type> getDocumentTypeAndPrimaryKeyType(Class<?> clazz) {
        // Fails fast with UnsupportedOperationException for a type outside the base hierarchy.
        if (!org.apache.commons.lang3.ClassUtils.isAssignable(clazz, BaseElasticSearchRepository.class)) {
            throw new UnsupportedOperationException(clazz + "must can be assigned to com.renrelin.mp.bc.es.dal.BaseElasticSearchRepository");
        }

        // Only direct super-interfaces are examined here, and the first one leading to the base
        // decides the result.
        Type[] types = clazz.getGenericInterfaces();
        for (Type type : types) {
            if (type instanceof  ParameterizedType) {
                ParameterizedType parameterizedType  = (ParameterizedType) type;
                if (parameterizedType.getRawType() == BaseElasticSearchRepository.class) {
                    Type[] actualTypes = parameterizedType.getActualTypeArguments();
                    if (actualTypes.length == 2) {
                        return Pair.of(actualTypes[0], actualTypes[1]);
                    }
                } else if (org.apache.commons.lang3.ClassUtils.isAssignable((Class)parameterizedType.getRawType(), BaseElasticSearchRepository.class)) {
                    Pair<Type, Type> pair = getDocumentTypeAndPrimaryKeyType((Class<?>) parameterizedType.getRawType());

                    Type documentType = pair.getLeft();
                    Type primaryKeyType = pair.getRight();

                    if (documentType instanceof TypeVariable) {
                        documentType = getActualType(documentType, (Class<?>) parameterizedType.getRawType(), parameterizedType.getActualTypeArguments());
                    }
                    if (primaryKeyType instanceof TypeVariable) {
                        primaryKeyType = getActualType(primaryKeyType, (Class<?>) parameterizedType.getRawType(), parameterizedType.getActualTypeArguments());
                    }
                    return Pair.of(documentType, primaryKeyType);
                }
            } else if (org.apache.commons.lang3.ClassUtils.isAssignable((Class) type, BaseElasticSearchRepository.class)){
                return getDocumentTypeAndPrimaryKeyType((Class<?>)type);
            }
        }

        // Reached when no direct super-interface yields a result.
        throw new IllegalArgumentException(clazz + ":getDocumentTypeAndPrimaryKeyType error");
    }

    /**
     * Maps a type variable to the argument at the same position in rawType's declared parameters,
     * compared by identity; for Mid<T> with arguments [Foo], T gives Foo.
     */
    private Type getActualType(Type targetType, Class<?> rawType, Type[] actualTypeArguments) {
        TypeVariable<?>[] typeVariables = rawType.getTypeParameters();
        if (typeVariables.length == actualTypeArguments.length) {
            for (int i = 0 ; i < typeVariables.length; i++) {
                if (typeVariables[i] == targetType) {
                    return actualTypeArguments[i];
                }
            }
        }
        // Thrown when the argument count differs from rawType's parameter count or when the
        // variable is not one of rawType's parameters.
        throw new IllegalArgumentException(rawType + "type not match");
    }


    /**
     * Blank entries are dropped; if none remain, the importing class's own package is used.
     */
    protected Set<String> getBasePackages(AnnotationMetadata importingClassMetadata) {

        Map<String, Object> attributes = importingClassMetadata.getAnnotationAttributes(EnableElasticSearchDal.class.getCanonicalName());

        Set<String> basePackages = new HashSet<>();

        if (null != attributes) {
            for (String pkg : (String[]) attributes.get("basePackages")) {
                if (StringUtils.hasText(pkg)) {
                    basePackages.add(pkg);
                }
            }
            if (basePackages.isEmpty()) {
                // Example: an importing class com.x.app.AppConfig gives the package com.x.app.
                basePackages.add(
                        ClassUtils.getPackageName(importingClassMetadata.getClassName()));
            }
        }

        return basePackages;
    }


    protected ClassPathScanningCandidateComponentProvider getScanner() {
        // Default filters are off, so only the two filters added by the caller select types.
        return new ClassPathScanningCandidateComponentProvider(false, environment) {

            // Overridden because the default check rejects interfaces; this version accepts any
            // top-level or static nested type that is not an annotation.
            @Override
            protected boolean isCandidateComponent(AnnotatedBeanDefinition beanDefinition) {
                boolean isCandidate = false;
                if (beanDefinition.getMetadata().isIndependent()) {
                    if (!beanDefinition.getMetadata().isAnnotation()) {
                        isCandidate = true;
                    }
                }
                return isCandidate;
            }
        };
    }

    @Override
    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    @Override
    public void setResourceLoader(ResourceLoader resourceLoader) {
        this.resourceLoader = resourceLoader;
    }
}
