/*
 * Language a configured script is written in: JavaScript or Groovy.
 */
package com.renrelin.mp.flow.api.project.enums;

import io.swagger.v3.oas.annotations.media.Schema;

public enum ScriptType {
    @Schema(title = "Javascript")
    JS,
    @Schema(title = "Groovy")
    GROOVY,
    ;
}
