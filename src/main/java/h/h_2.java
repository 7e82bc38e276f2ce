/*
 * Builds an o with mask 2, so the lock is null and the instance locks on itself.
 */
package h;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

class h_2
{
    public static <T> f_2<T> a(Function0<? extends T> initializer)
    {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        return new o<>(initializer, null, 2, null);
    }
}
