/*
 * Builds an OpenAPI document model that comes with seven API-key security schemes, each read from
 * a request header of the same name, plus one global security requirement that lists all seven.
 * API documentation built from this model therefore shows those headers as inputs for its
 * operations. All setup happens in the constructor, so a plain new instance is ready to use or
 * extend.
 */
package com.renrelin.mp.bc.common.doc;

import io.swagger.v3.oas.models.Components;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.security.SecurityRequirement;
import io.swagger.v3.oas.models.security.SecurityScheme;

/**
 * @Package com.renrelin.mp.bc.common.doc
 */
public class DefaultOpenAPI extends OpenAPI {

    /**
     * The scheme keys given to addSecuritySchemes must match the names passed to addList exactly,
     * or the requirement points at a scheme that does not exist.
     */
    public DefaultOpenAPI() {
        // The components are registered first so that the security item added afterwards refers to
        // schemes already defined on this model.
        super.components(new Components()
                .addSecuritySchemes("token",
                        new SecurityScheme()
                                .type(SecurityScheme.Type.APIKEY)
                                .in(SecurityScheme.In.HEADER)
                                .name("token")
                )
                .addSecuritySchemes("App-Instance-Id",
                        new SecurityScheme()
                                .type(SecurityScheme.Type.APIKEY)
                                .in(SecurityScheme.In.HEADER)
                                .name("App-Instance-Id")
                )
                .addSecuritySchemes("req.userId",
                        new SecurityScheme()
                                .type(SecurityScheme.Type.APIKEY)
                                .in(SecurityScheme.In.HEADER)
                                .name("req.userId")
                )
                .addSecuritySchemes("req.tenantId",
                        new SecurityScheme()
                                .type(SecurityScheme.Type.APIKEY)
                                .in(SecurityScheme.In.HEADER)
                                .name("req.tenantId")
                )
                .addSecuritySchemes("req.businessZoneId",
                        new SecurityScheme()
                                .type(SecurityScheme.Type.APIKEY)
                                .in(SecurityScheme.In.HEADER)
                                .name("req.businessZoneId")
                )
                .addSecuritySchemes("mp-tag",
                        new SecurityScheme()
                                .type(SecurityScheme.Type.APIKEY)
                                .in(SecurityScheme.In.HEADER)
                                .name("mp-tag")
                )
                .addSecuritySchemes("req.appInstanceId",
                        new SecurityScheme()
                                .type(SecurityScheme.Type.APIKEY)
                                .in(SecurityScheme.In.HEADER)
                                .name("req.appInstanceId")
                ))
                .addSecurityItem(new SecurityRequirement()
                        .addList("token")
                        .addList("App-Instance-Id")
                        .addList("req.userId")
                        .addList("req.tenantId")
                        .addList("req.appInstanceId")
                        .addList("req.businessZoneId")
                        .addList("mp-tag")
                );
    }
}
