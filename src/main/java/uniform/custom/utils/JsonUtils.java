/*
 * Turns JSON text into an object of the given class through fastjson; both methods make the
 * identical call, so either may be used.
 */
package uniform.custom.utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON to objects, with fastjson.
 */
public class JsonUtils {

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
