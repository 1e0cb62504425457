package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.cloud.model.IntValueType;
import com.estimote.sdk.repackaged.b.a.a.a.ab;
import com.estimote.sdk.repackaged.b.a.a.a.ad;
import com.estimote.sdk.repackaged.b.a.a.a.v;
import com.estimote.sdk.repackaged.b.a.a.a.w;

import java.lang.reflect.Type;

/**
 * Writes the int value field and reads back through IntValueType.fromValue. A value with no
 * matching constant depends on what fromValue returns.
 */
public final class IntTypeAdapter
        implements ad, v {
    @Override
    public final w a(Object paramObject) {
        IntValueType intValueType = (IntValueType) paramObject;
        return new ab(Integer.valueOf(intValueType.value));
    }

    @Override
    public final Object a(w paramJsonElement, Type paramType) {
        return IntValueType.fromValue(paramJsonElement.e());
    }
}
