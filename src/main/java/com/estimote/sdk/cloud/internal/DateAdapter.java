/*
 * Gson adapter between Date and UTC timestamp strings with millisecond precision and a literal
 * trailing Z. One shared SimpleDateFormat serves both directions. SimpleDateFormat keeps mutable
 * state while it works, so every use locks on the formatter.
 */
package com.estimote.sdk.cloud.internal;

import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateAdapter
        implements JsonSerializer, JsonDeserializer {
    /**
     * Locale.US keeps the digits and symbols ASCII whatever the device locale is.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    static {
        // Without this the device's time zone would be used while a literal Z still printed; with
        // it, epoch 0 formats as 1970-01-01T00:00:00.000Z.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public final JsonElement serialize(Object paramObject, Type paramType, com.google.gson.JsonSerializationContext context) {
        Date date = (Date) paramObject;
        // The lock is needed because one formatter is shared by all callers.
        synchronized (dateFormat) {
            return new JsonPrimitive(dateFormat.format(date));
        }
    }

    @Override
    public final Object deserialize(JsonElement paramJsonElement, Type paramType, com.google.gson.JsonDeserializationContext context) {
        return parseDate(paramJsonElement);
    }

    /**
     * Text that does not fit the pattern rethrows as JsonParseException. Because this method declares no checked
     * exception, JsonParseException is unchecked and the ParseException is its cause.
     */
    private static Date parseDate(JsonElement paramJsonElement) {
        try {
            synchronized (dateFormat) {
                // DateFormat.parse reads from the start of the text and need not consume all of
                // it, so trailing characters after a valid timestamp are ignored.
                return dateFormat.parse(paramJsonElement.getAsString());
            }
        } catch (ParseException localParseException) {
            throw new JsonParseException(localParseException);
        }
    }
}
