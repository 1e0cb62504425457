package com.estimote.sdk.cloud.internal;

import com.estimote.sdk.repackaged.b.a.a.a.aa;
import com.estimote.sdk.repackaged.b.a.a.a.ab;
import com.estimote.sdk.repackaged.b.a.a.a.ad;
import com.estimote.sdk.repackaged.b.a.a.a.v;
import com.estimote.sdk.repackaged.b.a.a.a.w;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateAdapter
        implements ad, v {
    /**
     * One formatter is shared for writing and reading. The quoted T and Z are literal characters
     * in the text, not zone fields.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());

    @Override
    public final w a(Object paramObject) {
        Date date = (Date) paramObject;
        return new ab(dateFormat.format(date));
    }

    @Override
    public final Object a(w paramJsonElement, Type paramType) {
        return parseDate(paramJsonElement);
    }

    /**
     * Text that does not fit the pattern rethrows as aa. Because this method declares no checked
     * exception, aa is unchecked and the ParseException is its cause.
     */
    private static Date parseDate(w paramJsonElement) {
        try {
            return dateFormat.parse(paramJsonElement.b());
        } catch (ParseException localParseException) {
            throw new aa(localParseException);
        }
    }
}
