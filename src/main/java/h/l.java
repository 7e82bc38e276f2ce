/*
 * Immutable, serializable pair of two values that may be null. Both a and c return the first
 * value, and both b and d return the second. Equality and hashing use both values.
 */
package h;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class l<A, B> implements Serializable
{
    private final A c;
    private final B o;

    public l(A first, B second)
    {
        this.c = first;
        this.o = second;
    }

    public final A a()
    {
        return this.c;
    }

    public final B b()
    {
        return this.o;
    }

    public final A c()
    {
        return this.c;
    }

    public final B d()
    {
        return this.o;
    }

    @Override
    public boolean equals(Object other)
    {
        if(this == other)
            return true;

        if(!(other instanceof l))
            return false;

        l pair = (l) other;
        if(!Intrinsics.areEqual(this.c, pair.c) || !Intrinsics.areEqual(this.o, pair.o))
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        A first = this.c;
        // The hash is 31 times the hash of the first value plus the hash of the second, with null
        // counting as 0; hashes 2 and 5 give 67.
        int hashCode = (first == null ? 0 : first.hashCode()) * 31;
        B second = this.o;

        return hashCode + (second != null ? second.hashCode() : 0);
    }

    @Override
    public String toString()
    {
        return "(" + this.c + ", " + this.o + ')';
    }
}
