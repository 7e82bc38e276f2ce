/*
 * Passes a second throwable to h.w.b.a.a together with the first, and skips the call when both are
 * the same object.
 */
package h;

import kotlin.jvm.internal.Intrinsics;

class b
{
    public static void a(Throwable throwable, Throwable exception)
    {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");

        if(throwable != exception)
            h.w.b.a.a(throwable, exception);
    }
}
