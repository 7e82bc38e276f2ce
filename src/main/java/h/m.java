/*
 * Represents an outcome as a plain Object: a successful value is stored as itself, and a failure
 * is a b that wraps its throwable. The static helpers test this form: c reports failure, d reports
 * success, and b returns the throwable or null. n builds and unwraps such values.
 */
package h;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class m<T> implements Serializable
{
    public static final a c = new a(null);

    // Wraps the throwable of a failed outcome
    public static final class b implements Serializable
    {
        public final Throwable c;

        public b(Throwable exception)
        {
            Intrinsics.checkNotNullParameter(exception, "exception");
            this.c = exception;
        }

        @Override
        public boolean equals(Object other)
        {
            // Two failures are equal when their throwables are equal.
            return (other instanceof b) && Intrinsics.areEqual(this.c, ((b) other).c);
        }

        @Override
        public int hashCode()
        {
            return this.c.hashCode();
        }

        @Override
        public String toString()
        {
            return "Failure(" + this.c + ')';
        }
    }

    public static final class a {
        private a() {
        }

        public a(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Boxing returns the value unchanged, so a value that is itself a b is read as a failure.
     */
    public static <T> Object a(Object value)
    {
        return value;
    }

    public static final Throwable b(Object value)
    {
        return value instanceof b ? ((b) value).c : null;
    }

    public static final boolean c(Object value)
    {
        return value instanceof b;
    }

    public static final boolean d(Object value)
    {
        return !(value instanceof b);
    }
}
