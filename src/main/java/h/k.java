/*
 * Error that carries a message; the mask constructor uses "An operation is not implemented."
 * instead of the passed message when mask bit 1 is set.
 */
package h;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class k extends Error
{
    public k(String message)
    {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
    }

    public k(String message, int mask, DefaultConstructorMarker marker)
    {
        this((mask & 1) != 0 ? "An operation is not implemented." : message);
    }
}
