/*
 * Creates a lazily computed value by handing the initializer to h_2.a.
 */
package h;

import kotlin.jvm.functions.Function0;

public final class g_2 extends i
{
    public static <T> f_2<T> a(Function0<? extends T> initializer)
    {
        return h_2.a(initializer);
    }
}
