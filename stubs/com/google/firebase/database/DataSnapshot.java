package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.List;

/** Stand-in for the realtime database client: one node of a query's result. */
public class DataSnapshot {
    private final JSONObject value;
    private final List<DataSnapshot> children;

    DataSnapshot(JSONObject value, List<DataSnapshot> children) {
        this.value = value;
        this.children = children;
    }

    public Iterable<DataSnapshot> getChildren() {
        return children;
    }

    /** Makes the object with its no-arg constructor and calls setX for each field x it has. */
    public <T> T getValue(Class<T> valueType) {
        try {
            T object = valueType.getConstructor().newInstance();
            for (Method method : valueType.getMethods()) {
                String name = method.getName();
                if (name.length() > 3 && name.startsWith("set") && method.getParameterTypes().length == 1) {
                    String field = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                    if (value.has(field)) {
                        method.invoke(object, value.opt(field));
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot convert to " + valueType.getName(), e);
        }
    }
}
