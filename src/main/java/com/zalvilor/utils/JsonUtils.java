/*
 * Both methods share one static ObjectMapper, so a setting changed on it reaches every caller.
 * jsonToPojo returns null both for a failed read and for the JSON text null, while
 * objectToJson(null) gives the text "null".
 */
package com.zalvilor.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON工具：对象与JSON字符串互转，未知属性忽略；出错时返回null。
 */
public class JsonUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static String objectToJson(Object data) {
        try {
            return MAPPER.writeValueAsString(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T jsonToPojo(String jsonData, Class<T> beanType) {
        try {
            return MAPPER.readValue(jsonData, beanType);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
