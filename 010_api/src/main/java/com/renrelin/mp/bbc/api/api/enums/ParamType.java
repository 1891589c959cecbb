/*
 * Lists the parameter types of an api schema, each serialized by Jackson as its lowercase name.
 */
package com.renrelin.mp.bbc.api.api.enums;

import com.fasterxml.jackson.annotation.JsonValue;

public enum ParamType {
	/**
	 * * 参数类型
	 */
	/**
	 * * object
	 */
	OBJECT("object"),
	/**
	 * * array
	 */
	ARRAY("array"),
	/**
	 * * integer
	 */
	INTEGER("integer"),
	/**
	 * * long
	 */
	LONG("long"),
	/**
	 * * string
	 */
	STRING("string"),
	/**
	 * * boolean
	 */
	BOOLEAN("boolean"),
	;

	private final String type;

	ParamType(String type) {
		this.type = type;
	}

	/**
	 * Jackson writes the constant as this string, e.g. LONG as "long".
	 */
	@JsonValue
	public String getType() {
		return type;
	}
}
