/*
 * Lets ARouter turn route object parameters to and from JSON with fastjson; ARouter finds this
 * service through its /service/json path.
 */
package cn.com.alvobex.meiyu.base.route;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * ARouter 对象参数（withObject / 自动注入）的 JSON 序列化，基于 fastjson。
 */
@Route(path = "/service/json")
public class JsonServiceImpl implements SerializationService {

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return JSON.parseObject(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return JSON.toJSONString(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        // The Type overload keeps generic arguments, such as a List of beans, which a plain Class
        // cannot carry.
        return JSON.parseObject(input, clazz);
    }

    /**
     * Needs no setup, because the static JSON methods are called directly.
     */
    @Override
    public void init(Context context) {
    }
}
