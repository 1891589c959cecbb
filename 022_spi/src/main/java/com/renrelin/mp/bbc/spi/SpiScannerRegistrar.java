/*
 * Scans the packages named in the EnableSPI annotation on the importing configuration class for
 * types marked @SPIPoint or @SPIImpl. For each type it registers one definition bean that records
 * the type and its annotation values. Spring calls the Aware setters before
 * registerBeanDefinitions, which scans and then sends each candidate to handleSpiPoint or
 * handleSpiImpl. Both handlers check the type's shape, build a bean name from its simple name, and
 * register only while that name is still free.
 */
package com.renrelin.mp.bbc.spi;

import com.renrelin.mp.bbc.spi.annotation.SPIImpl;
import com.renrelin.mp.bbc.spi.annotation.SPIPoint;
import com.renrelin.mp.bbc.spi.bean.SpiImplDefinition;
import com.renrelin.mp.bbc.spi.bean.SpiPointDefinition;

import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;

import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.EnvironmentAware;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.annotation.AnnotationAttributes;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.util.Assert;
import org.springframework.util.ClassUtils;

public class SpiScannerRegistrar implements ImportBeanDefinitionRegistrar, ResourceLoaderAware, EnvironmentAware {

    /**
     * Handed to the scanner so it reads classpath resources through the same loader as the
     * application context.
     */
    private ResourceLoader resourceLoader;

    /**
     * Given to the scanner, which uses it to resolve placeholders in each base package string.
     */
    private Environment environment;

    @Override
    public void setResourceLoader(ResourceLoader resourceLoader) {
        this.resourceLoader = resourceLoader;
    }

    @Override
    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    @Override
    public void registerBeanDefinitions(AnnotationMetadata importingClassMetadata, BeanDefinitionRegistry registry) {

        // getAnnotationAttributes returns null when the importing class lacks EnableSPI, so
        // fromMap yields null and nothing is registered.
        AnnotationAttributes annotationAttrs = AnnotationAttributes.fromMap(importingClassMetadata.getAnnotationAttributes(EnableSPI.class.getName()));
        if (null == annotationAttrs) {
            return;
        }
        // With an empty array the scan loop never runs and no definitions are registered.
        String[] basePackages = annotationAttrs.getStringArray("basePackages");

        // 扫描所有SPI标记的Bean
        LinkedHashSet<BeanDefinition> candidateComponents = new LinkedHashSet<>();
        ClassPathScanningCandidateComponentProvider scanner = getScanner();
        scanner.setResourceLoader(resourceLoader);
        // Default filters are off in getScanner, so these two filters alone decide the matches; a
        // class matches if it carries either annotation.
        scanner.addIncludeFilter(new AnnotationTypeFilter(SPIPoint.class));
        scanner.addIncludeFilter(new AnnotationTypeFilter(SPIImpl.class));
        // Overlapping packages such as a.b and a.b.c can return the same class twice, and the
        // registry check in each handler stops a second registration.
        for (String basePackage : basePackages) {
            candidateComponents.addAll(scanner.findCandidateComponents(basePackage));
        }

        // 处理SPI标记
        for (BeanDefinition candidateComponent : candidateComponents) {
            // Scanned definitions carry annotation metadata, and any other kind is ignored.
            if (candidateComponent instanceof AnnotatedBeanDefinition) {
                AnnotatedBeanDefinition beanDefinition = (AnnotatedBeanDefinition) candidateComponent;
                AnnotationMetadata annotationMetadata = beanDefinition.getMetadata();
                // A class carrying both annotations is handled only as a point; a null class
                // loader makes ClassUtils use its default loader.
                if (annotationMetadata.hasAnnotation(SPIPoint.class.getCanonicalName())) {
                    handleSpiPoint(ClassUtils.resolveClassName(annotationMetadata.getClassName(), null), registry);
                } else if (annotationMetadata.hasAnnotation(SPIImpl.class.getCanonicalName())) {
                    handleSpiImpl(ClassUtils.resolveClassName(annotationMetadata.getClassName(), null), registry);
                }
            }
        }
    }

    /**
     * Assert rejects interfaces and abstract classes by throwing IllegalArgumentException.
     */
    private void handleSpiImpl(Class<?> spiImplClass, BeanDefinitionRegistry registry) {
        // 校验SPI标记
        Assert.isTrue(!spiImplClass.isInterface() && !Modifier.isAbstract(spiImplClass.getModifiers()), "@SPIImpl not allow specified on interface or abstract");
        String beanName = getSpiImplDefinitionBeanName(spiImplClass);

        // 创建SpiImplDefinition
        if (!registry.containsBeanDefinition(beanName)) {
            BeanDefinitionBuilder beanDefinitionBuilder = BeanDefinitionBuilder.genericBeanDefinition(SpiImplDefinition.class);
            // getInterfaces lists only interfaces declared directly on this class, so one
            // inherited from a superclass does not count, and implementing zero or two interfaces
            // fails.
            Class<?>[] interfaces = spiImplClass.getInterfaces();
            if (interfaces.length != 1) {
                throw new IllegalArgumentException(spiImplClass + " must implement one interface");
            }
            Class<?> interfaceType = interfaces[0];
            if (null == interfaceType.getAnnotation(SPIPoint.class)) {
                throw new IllegalArgumentException(interfaceType + " must annotated with @SPIPoint");
            }
            // Argument order must match the SpiImplDefinition constructor: bean name, class,
            // interface, annotation.
            beanDefinitionBuilder.addConstructorArgValue(beanName);
            beanDefinitionBuilder.addConstructorArgValue(spiImplClass);
            beanDefinitionBuilder.addConstructorArgValue(interfaceType);
            beanDefinitionBuilder.addConstructorArgValue(spiImplClass.getAnnotation(SPIImpl.class));
            registry.registerBeanDefinition(beanName, beanDefinitionBuilder.getBeanDefinition());
        }
    }

    /**
     * Points must be interfaces, the reverse of the rule for implementations.
     */
    private void handleSpiPoint(Class<?> spiPointClass, BeanDefinitionRegistry registry) {
        // 校验SPI标记
        Assert.isTrue(spiPointClass.isInterface(), "@SPIPoint can only be specified on interface");
        String beanName = getSpiPointDefinitionBeanName(spiPointClass);

        // 创建SpiPointDefinition
        if (!registry.containsBeanDefinition(beanName)) {
            BeanDefinitionBuilder beanDefinitionBuilder = BeanDefinitionBuilder.genericBeanDefinition(SpiPointDefinition.class);
            if (null == spiPointClass.getAnnotation(SPIPoint.class)) {
                throw new IllegalArgumentException(spiPointClass + " must annotated with @SPIPoint");
            }
            // Order matches the SpiPointDefinition constructor: bean name, interface, annotation.
            beanDefinitionBuilder.addConstructorArgValue(beanName);
            beanDefinitionBuilder.addConstructorArgValue(spiPointClass);
            beanDefinitionBuilder.addConstructorArgValue(spiPointClass.getAnnotation(SPIPoint.class));
            registry.registerBeanDefinition(beanName, beanDefinitionBuilder.getBeanDefinition());
        }
    }

    /**
     * Only the simple name is used, so a.Foo and b.Foo both map to sPIImpl_def_Foo and only the
     * first one processed is registered.
     */
    private String getSpiImplDefinitionBeanName(Class<?> spiImplClass) {
        return "sPIImpl_def_" + spiImplClass.getSimpleName();
    }

    private String getSpiPointDefinitionBeanName(Class<?> spiPointClass) {
        return "sPIPoint_def_" + spiPointClass.getSimpleName();
    }

    private ClassPathScanningCandidateComponentProvider getScanner() {
        // Passing false turns off the default @Component filter.
        return new ClassPathScanningCandidateComponentProvider(false, environment) {
            @Override
            protected boolean isCandidateComponent(AnnotatedBeanDefinition beanDefinition) {
                boolean isCandidate = false;
                if (beanDefinition.getMetadata().isIndependent() && !beanDefinition.getMetadata().isAnnotation()) {
                    isCandidate = true;
                }
                return isCandidate;
            }
        };
    }
}
