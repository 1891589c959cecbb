/*
 * Fills the inherited resource store at construction with classpath images for captchas. It adds
 * three template sets, each made of active, fixed and matrix images, plus four resource images.
 */
package com.renrelin.mp.ca.infra.config;

import cloud.tianai.captcha.resource.common.model.dto.Resource;
import cloud.tianai.captcha.resource.impl.DefaultResourceStore;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class CaSliderResourceStore extends DefaultResourceStore {
    /**
     * The resource type tag passed with every path below, marking each one as a classpath
     * location.
     */
    private static final String TYPE_CLASSPATH = "classpath";
    public CaSliderResourceStore() {
        // Each template map holds the same three keys, with paths that differ only in the folder
        // number 1, 2 or 3.
        Map<String, Resource> template1 = new HashMap<>(4);
        template1.put("active.png", new Resource(TYPE_CLASSPATH, "META-INF/cut-image/template".concat("/1/active.png")));
        template1.put("fixed.png", new Resource(TYPE_CLASSPATH, "META-INF/cut-image/template".concat("/1/fixed.png")));
        template1.put("matrix.png", new Resource(TYPE_CLASSPATH, "META-INF/cut-image/template".concat("/1/matrix.png")));

        Map<String, Resource> template2 = new HashMap<>(4);
        template2.put("active.png", new Resource(TYPE_CLASSPATH, "META-INF/cut-image/template".concat("/2/active.png")));
        template2.put("fixed.png", new Resource(TYPE_CLASSPATH, "META-INF/cut-image/template".concat("/2/fixed.png")));
        template2.put("matrix.png", new Resource(TYPE_CLASSPATH, "META-INF/cut-image/template".concat("/2/matrix.png")));

        Map<String, Resource> template3 = new HashMap<>(4);
        template3.put("active.png", new Resource(TYPE_CLASSPATH, "META-INF/cut-image/template".concat("/3/active.png")));
        template3.put("fixed.png", new Resource(TYPE_CLASSPATH, "META-INF/cut-image/template".concat("/3/fixed.png")));
        template3.put("matrix.png", new Resource(TYPE_CLASSPATH, "META-INF/cut-image/template".concat("/3/matrix.png")));

        // Templates 1 and 2 both go under SLIDER and template 3 under ROTATE, so SLIDER has two
        // template sets to draw from and ROTATE has one.
        addTemplate("SLIDER", template1);
        addTemplate("SLIDER", template2);
        addTemplate("ROTATE", template3);

        // All four images are added under SLIDER only; this constructor adds none for ROTATE.
        addResource("SLIDER", new Resource(TYPE_CLASSPATH, "slider_images/a.png"));
        addResource("SLIDER", new Resource(TYPE_CLASSPATH, "slider_images/b.png"));
        addResource("SLIDER", new Resource(TYPE_CLASSPATH, "slider_images/c.png"));
        addResource("SLIDER", new Resource(TYPE_CLASSPATH, "slider_images/d.png"));
    }
}
