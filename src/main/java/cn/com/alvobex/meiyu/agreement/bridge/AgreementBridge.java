/*
 * Dispatches bridge calls by name: handlers maps a call name to a HandlerMethod whose target is a
 * public static method of this class taking a name, a callback flag, a parameter, a token, a JSON
 * object and an AgreementView. handle resolves that method reflectively on first use, caches it
 * through a SoftReference and invokes it with the same six arguments. dispatchMethod holds handle
 * itself so callers can invoke it reflectively.
 */
package cn.com.alvobex.meiyu.agreement.bridge;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import cn.com.alvobex.meiyu.agreement.panel.AgreementView;

import service.web.system.bridge.HandlerMethod;

public  class AgreementBridge{
    /**
     * The name given to each HandlerMethod is the static method looked up; the null second
     * argument means not yet resolved.
     */
    private static final Map<String,HandlerMethod> handlers = new HashMap<String,HandlerMethod >(){{
         put("agree",new HandlerMethod("agree",null));
    }};

    /**
     * Left null when the lookup in the static block throws.
     */
    public static final Method dispatchMethod;

    static {
        Method method=null;
        try {
            method = ((AgreementBridge.class).getMethod("handle",
                    String.class, boolean.class, String.class, String.class,
                    JSONObject.class, AgreementView.class));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        dispatchMethod = method;
    }

    // Looked up by name "handle" via reflection; resolves and invokes the registered handler
    public static String handle(String methodName, boolean isCallback, String parameter, String token,
                                        JSONObject params, AgreementView target) throws Exception{
        // An unregistered name returns null without any reflection.
        HandlerMethod handlerMethod=handlers.get(methodName);
        Method method;
        if(handlerMethod!=null){
            // Resolves again both on first use and after the garbage collector has cleared the
            // soft reference.
            if(handlerMethod.method==null||handlerMethod.method.get()==null){
                method=(((AgreementBridge.class).getMethod(handlerMethod.name,
                        String.class, boolean.class, String.class, String.class,
                        JSONObject.class, AgreementView.class)));
                handlerMethod.method=new SoftReference<>(method);
            }
            // Invoked with a null receiver, so the target must be static; its result is cast to
            // String and returned.
            return (String)handlerMethod.method.get().invoke(null,methodName, isCallback, parameter, token, params,target);
        }

        return null;
    }
}
