/*
 * Checks that CenterApplication returns the tree bound from configuration. An
 * ApplicationContextRunner registers CenterTreeProperties with configuration-properties binding,
 * and each run starts a fresh context. The test builds CenterApplication by hand from the bound
 * bean rather than taking it from the context.
 */
package com.renrelin.mp.bbc.code.maker.application;

import static org.assertj.core.api.Assertions.assertThat;

import com.renrelin.mp.bbc.code.maker.api.dto.req.CenterTree;
import com.renrelin.mp.bbc.code.maker.infra.config.CenterTreeProperties;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.context.ConfigurationPropertiesAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

/**
 * The center tree for the code rule screens comes from code-rule-center-tree.nodes, children included.
 */
class CenterApplicationTest {

    /**
     * Binding the properties class needs ConfigurationPropertiesAutoConfiguration. The runner is
     * immutable, so withPropertyValues below returns a new runner and leaves this one with no
     * properties.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(ConfigurationPropertiesAutoConfiguration.class))
            .withUserConfiguration(CenterTreeProperties.class);

    @Test
    void servesTheConfiguredTree() {
        runner.withPropertyValues(
                "code-rule-center-tree.nodes[0].code=uc", "code-rule-center-tree.nodes[0].name=User centre",
                "code-rule-center-tree.nodes[0].children[0].code=org", "code-rule-center-tree.nodes[0].children[0].name=Organisation",
                "code-rule-center-tree.nodes[1].code=bdc", "code-rule-center-tree.nodes[1].name=Basic data")
                .run(context -> {
                    List<CenterTree> tree = new CenterApplication(context.getBean(CenterTreeProperties.class)).getCenterTree();
                    // The indexed keys nodes[0] and nodes[1] keep their order in the bound list:
                    // uc first, then bdc.
                    assertThat(tree).extracting(CenterTree::getCode).containsExactly("uc", "bdc");
                    // The nested key nodes[0].children[0] binds into the child list of the first
                    // node, giving one child named Organisation.
                    assertThat(tree.get(0).getChildren()).extracting(CenterTree::getName).containsExactly("Organisation");
                });
        // Runs the unchanged runner with no properties; the getter then yields null, not an empty
        // list.
        runner.run(context -> assertThat(new CenterApplication(context.getBean(CenterTreeProperties.class)).getCenterTree()).isNull());
    }
}
