/*
 * HTTP methods an HTTP action may use. GET is not among them.
 */
package com.renrelin.mp.flow.api.project.enums;

public enum HttpActionHttpMethod {
    POST,
    PUT,
    PATCH,
    DELETE,
    ;
}
