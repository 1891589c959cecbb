/*
 * Converts between JAXB-annotated objects and XML, building a new JAXBContext for the class on
 * every call. It wraps JAXBException in unchecked exceptions: IllegalStateException when writing
 * and IllegalArgumentException when reading.
 */
package com.renrelin.mp.user.util;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.InputStream;
import java.io.StringWriter;

/**
 * JAXB 的 xml 与对象互转
 */
public final class XmlUtil {

    private XmlUtil() {
    }

    /**
     * 对象转为格式化的 xml 文本
     */
    public static String beanToXml(Object bean) {
        try {
            // The context is built from the runtime class, so a null bean fails here with
            // NullPointerException.
            Marshaller marshaller = JAXBContext.newInstance(bean.getClass()).createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            // Output goes to a StringWriter as characters, so this property only sets the encoding
            // named in the XML declaration.
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            StringWriter writer = new StringWriter();
            marshaller.marshal(bean, writer);
            return writer.toString();
        } catch (JAXBException e) {
            throw new IllegalStateException("对象转换为xml失败", e);
        }
    }

    /**
     * xml 转为对象
     */
    public static <T> T xmlToBean(InputStream inputStream, Class<T> clazz) {
        try {
            // clazz.cast throws ClassCastException when the document's root unmarshals to some
            // other type.
            return clazz.cast(JAXBContext.newInstance(clazz).createUnmarshaller().unmarshal(inputStream));
        } catch (JAXBException e) {
            throw new IllegalArgumentException("xml解析失败", e);
        }
    }
}
