/*
 * Wraps one shared Jackson ObjectMapper for converting between JSON strings and Java objects,
 * including parameterized collection types built by getCollectionType. Every read method first
 * turns off FAIL_ON_UNKNOWN_PROPERTIES on that mapper, so JSON fields with no matching class
 * property are skipped. The deserialize and serialize methods log failures and return null.
 * readValue and writeValueAsString throw instead.
 */
package com.prilaren.utils;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonUtil {
    /**
     * Shared by every method and every thread. Because each read reconfigures it, the
     * unknown-property setting stays off once any read has run, even for later direct use of the
     * mapper.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    /**
     * json字符串反序列化为对象
     */
    public static <T> T deserialize(String jsonStr, Class<T> cl) {
        // 解决json 中多属性 在 类中不存在而报错的问题
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Remains null if parsing throws, so a null return means either bad JSON or the JSON
        // literal null.
        T t = null;
        try {
            t = OBJECT_MAPPER.readValue(jsonStr, cl);
        } catch (Exception e) {
            Log.e(" json反序列化错误", e.toString());
        }
        return t;
    }

    /**
     * json字符串反序列化为对象
     */
    public static <T> T deserialize(String jsonStr, Class<?> collectionClass, Class<?>... elementClasses) {
        // 解决json 中多属性 在 类中不存在而报错的问题
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Built outside the try, so an error while constructing the type reaches the caller
        // instead of being logged. For example, (List.class, User.class) reads a List<User>.
        JavaType javaType = getCollectionType(collectionClass, elementClasses);
        T t = null;
        try {
            t = OBJECT_MAPPER.readValue(jsonStr, javaType);
        } catch (Exception e) {
            Log.e(" json反序列化错误", e.toString());
        }
        return t;
    }

    /**
     * 构造泛型集合类型
     */
    public static JavaType getCollectionType(Class<?> collectionClass, Class<?>... elementClasses) {
        // The element classes fill the collection's type parameters in order. For example,
        // (Map.class, String.class, Integer.class) yields Map<String, Integer>.
        return OBJECT_MAPPER.getTypeFactory().constructParametricType(collectionClass, elementClasses);
    }

    /**
     * 读取json字符串
     */
    public static <T> T readValue(String jsonStr, Class<T> cl) throws IOException {
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Parse errors propagate as IOException, unlike deserialize, which logs them and returns
        // null.
        return OBJECT_MAPPER.readValue(jsonStr, cl);
    }

    /**
     * json 字符串读取
     */
    public static <T> T readValue(String jsonStr, TypeReference<T> typeReference) throws IOException {
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // A TypeReference keeps full generic information, such as new
        // TypeReference<List<User>>(){}, without a separate collection type.
        return OBJECT_MAPPER.readValue(jsonStr, typeReference);
    }

    /**
     * json 字符串读取
     */
    public static <T> T readValue(String jsonStr, Class<?> collectionClass, Class<?>... elementClasses) throws IOException {
        // 解决json 中多属性 在 类中不存在而报错的问题
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        JavaType javaType = getCollectionType(collectionClass, elementClasses);
        return OBJECT_MAPPER.readValue(jsonStr, javaType);
    }

    /**
     * 序列化
     */
    public static String serialize(Object object) {
        // Only JsonProcessingException is caught, logged and turned into null. A null object
        // serializes to the string "null", not to a null result.
        try {
            return OBJECT_MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            Log.e(" json序列化错误", e.toString());
            return null;
        }
    }

    /**
     * 序列化
     *
     * @param o Object
     * @return String
     * @throws JsonProcessingException exception
     */
    public static String writeValueAsString(Object o) throws JsonProcessingException {
        // The throwing counterpart of serialize, for callers that need the failure reason.
        return OBJECT_MAPPER.writeValueAsString(o);
    }
}
