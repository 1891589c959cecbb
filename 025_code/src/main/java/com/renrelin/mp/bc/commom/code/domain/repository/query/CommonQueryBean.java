package com.renrelin.mp.bc.commom.code.domain.repository.query;

/**
 * 通用查询的bean
 *
 */
public class CommonQueryBean {

}
