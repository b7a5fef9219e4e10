package service.web.system.bridge;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;

/** A bridge action: its method name and the reflected Method, looked up on first use. */
public class HandlerMethod {

    public String name;

    public SoftReference<Method> method;

    public HandlerMethod(String name, SoftReference<Method> method) {
        this.name = name;
        this.method = method;
    }
}
