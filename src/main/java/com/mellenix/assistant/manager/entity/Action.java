/*
 * Describes a serializable message as a type string plus a string-keyed parameter map. Callers
 * fill it with put and read values back through typed getters. A getter falls back to null, 0 or
 * false when the key is missing or the stored value has another type.
 */
package com.mellenix.assistant.manager.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 描述对象的典型类；
 * <p/>
 * 只要有模糊对象通信都可以通过该类的实例进行描述
 */
public class Action implements Serializable {
    // 方法类型；根据类型来匹配、并调用不同的方法
    public String type;
    /**
     * The map is created with the object and is never reassigned in the shown code.
     */
    private HashMap<String, Object> params = new HashMap<String, Object>();

    // 添加参数；统一放入hashmap中
    public void put(String key, Object val) {
        params.put(key, val);
    }

    // 通过key获取对应的值；如果key不存在则返回NULL
    public Object get(String key) {
        return params != null && params.containsKey(key) ? params.get(key)
                : null;
    }

    // 通过key获取对应的String值
    public String getString(String key) {
        Object val = get(key);
        try {
            // A value of another type throws ClassCastException, which is caught below, so
            // getString returns null instead of failing.
            return val != null ? (String) val : null;
        } catch (Exception e) {
        }

        return null;
    }

    // 通过key获取对应的int值
    public int getInteger(String key) {
        Object val = get(key);
        try {
            // A stored Integer is unboxed; for example, a stored Long 5L fails the cast and yields
            // 0.
            return val != null ? (Integer) val : 0;
        } catch (Exception e) {
        }

        return 0;
    }

    // 通过key获取对应的Boolean值
    public boolean getBoolean(String key) {
        Object val = get(key);
        try {
            return val != null ? (Boolean) val : false;
        } catch (Exception e) {
        }

        return false;
    }

    // 删除对应key的对象信息
    public void remove(String key) {
        if (params != null && params.containsKey(key))
            params.remove(key);
    }
}
