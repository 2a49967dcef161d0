package com.lorriria.game.module_modo_sdk.core;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Calls module methods by class and method name, so the SDK entries need no module at compile
 * time. Lookups use the exact parameter types given. Failures are thrown to the caller.
 */
public class ReflectionInvoker {

    /**
     * Calls a public static method and returns its result (null for void).
     */
    public Object invokeStaticMethod(String className, String methodName, Object[] args, Class[] types) throws Exception {
        Method method = Class.forName(className).getMethod(methodName, types);
        return method.invoke(null, args);
    }

    /**
     * Calls a public instance method on a new instance made with the class's no-argument
     * constructor.
     */
    public Object invokeMethod(String className, String methodName, Object[] args, Class[] types) throws Exception {
        Class<?> clazz = Class.forName(className);
        Object instance = clazz.newInstance();
        Method method = clazz.getMethod(methodName, types);
        return method.invoke(instance, args);
    }

    /**
     * Calls a public static method one of whose parameters is a callback interface of the target
     * module. interfaceName is the simple name of that interface in the target class's package.
     * Each plain Object placeholder in args (typed Object.class in types) is replaced by a proxy
     * of the interface whose calls GlobalCallbackMethodInterceptor(moduleName) turns into handler
     * messages, and its type by the interface.
     */
    public Object invokeContainsInterfaceStaticMethod(String className, String methodName, Object[] args, Class[] types,
                                                      String interfaceName, String moduleName) throws Exception {
        Class<?> clazz = Class.forName(className);
        String packageName = className.substring(0, className.lastIndexOf('.'));
        Class<?> callbackInterface = Class.forName(packageName + "." + interfaceName, true, clazz.getClassLoader());
        Object callback = Proxy.newProxyInstance(callbackInterface.getClassLoader(), new Class[]{callbackInterface},
                new GlobalCallbackMethodInterceptor(moduleName));
        Object[] realArgs = args.clone();
        Class[] realTypes = types.clone();
        for (int i = 0; i < realTypes.length; i++) {
            if (realTypes[i] == Object.class && realArgs[i] != null && realArgs[i].getClass() == Object.class) {
                realArgs[i] = callback;
                realTypes[i] = callbackInterface;
            }
        }
        Method method = clazz.getMethod(methodName, realTypes);
        return method.invoke(null, realArgs);
    }
}
