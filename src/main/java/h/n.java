/*
 * Creates failure outcomes as m.b wrappers, and in b rethrows a wrapped throwable while any other
 * value passes through.
 */
package h;

import kotlin.jvm.internal.Intrinsics;

public final class n
{
    public static final Object a(Throwable exception)
    {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new m.b(exception);
    }

    public static final void b(Object value)
    {
        try
        {
            if(value instanceof m.b)
                throw ((m.b) value).c;
        } catch(Throwable thrown)
        {
            // Passing the throwable through rethrow lets a checked throwable from the wrapper
            // propagate even though b declares no exceptions.
            throw rethrow(thrown);
        }
    }

    // Throws the given throwable unchecked, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
    {
        throw (T) throwable;
    }
}
