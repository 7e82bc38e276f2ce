/*
 * Computes a value on first request and caches it, using q.a as the marker for a value not yet
 * computed. Once the value is set, getValue reads the volatile field without locking. Otherwise it
 * runs the initializer under the lock, which is the instance itself when no lock is given, and
 * then drops the initializer.
 */
package h;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

final class o<T> implements f_2<T>, Serializable
{
    private Function0<? extends T> c;
    private final Object p;
    private volatile Object o;

    public o(Function0<? extends T> initializer, Object lock)
    {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.c = initializer;
        this.o = q.a;
        this.p = lock == null ? this : lock;
    }

    public boolean a()
    {
        return this.o != q.a;
    }

    @Override
    public T getValue()
    {
        Object obj = this.o;
        if(obj != q.a)
            return (T) obj;

        // Double-checked: compute once under the lock, then drop the initializer
        synchronized(this.p)
        {
            // The field is read again under the lock so that a thread that lost the race uses the
            // value another thread already stored instead of running the initializer a second
            // time.
            obj = this.o;
            if(obj == q.a)
            {
                Function0<? extends T> init = this.c;
                Intrinsics.checkNotNull(init);
                obj = init.invoke();
                this.o = obj;
                this.c = null;
            }
        }

        return (T) obj;
    }

    @Override
    public String toString()
    {
        return a() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    public o(Function0 initializer, Object lock, int mask, DefaultConstructorMarker marker)
    {
        // Mask bit 2 discards the passed lock, so the instance locks on itself.
        this(initializer, (mask & 2) != 0 ? null : lock);
    }
}
