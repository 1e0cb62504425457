package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.cloud.model.SleepMode;
import com.estimote.sdk.repackaged.b.a.a.a.ab;
import com.estimote.sdk.repackaged.b.a.a.a.ad;
import com.estimote.sdk.repackaged.b.a.a.a.v;
import com.estimote.sdk.repackaged.b.a.a.a.w;

import java.lang.reflect.Type;

public final class SleepModeAdapter
        implements ad, v {
    @Override
    public final w a(Object paramObject) {
        // Every value other than OFF is written as "flip to stop".
        return (SleepMode) paramObject == SleepMode.OFF ? new ab("off") : new ab("flip to stop");
    }

    @Override
    public final Object a(w paramJsonElement, Type paramType) {
        // Matching is case-insensitive. Any other text, including "off", reads as OFF.
        return "flip to stop".equalsIgnoreCase(paramJsonElement.b()) ? SleepMode.FLIP_TO_SLEEP : SleepMode.OFF;
    }
}
