package com.velrorio.pay.model;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/** A request's parameters: each Model*.Request declares them as public String fields. */
public abstract class ModelRequest {

    /** The fields by name, those left null out; the map can take more (CommonBaseActivity adds "_version"). */
    public Map<String, String> toMap() {
        // LinkedHashMap keeps the fields in the order getFields returned them.
        Map<String, String> params = new LinkedHashMap<>();
        // getFields returns only public fields, inherited ones included, so a private or protected
        // field is never sent.
        for (Field field : getClass().getFields()) {
            try {
                Object value = field.get(this);
                // A non-String field would be sent as its toString text.
                if (value != null) params.put(field.getName(), value.toString());
            } catch (IllegalAccessException e) {
                // Wrapped unchecked, so toMap declares no checked exception.
                throw new IllegalStateException(e);
            }
        }
        return params;
    }
}
