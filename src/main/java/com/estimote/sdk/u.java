/*
 * Static holder that exposes a Context, three strings and three flags through the getters a() to
 * g(). The getters only read the static fields and set nothing.
 */
package com.estimote.sdk;

import android.content.Context;

public final class u {
    private static Context a;
    private static String b;
    private static String c;
    private static String d;
    private static boolean e;
    private static boolean f;
    private static boolean g;

    public static boolean a() {
        return e;
    }

    public static boolean b() {
        return f;
    }

    public static boolean c() {
        return g;
    }

    public static Context d() {
        return a;
    }

    public static String e() {
        return b;
    }

    public static String f() {
        return c;
    }

    public static String g() {
        return d;
    }
}
