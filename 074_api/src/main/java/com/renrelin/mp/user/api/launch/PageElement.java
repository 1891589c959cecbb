/*
 * A page element adds no fields of its own and takes all its JAXB-mapped fields from BaseResource.
 */
package com.renrelin.mp.user.api.launch;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class PageElement extends BaseResource {

}
