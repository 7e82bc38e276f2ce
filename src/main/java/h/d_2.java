/*
 * Three-part version number that packs major, minor and patch into one int, so that ordering,
 * equality and hashing all work on that single packed value. The constructor rejects any component
 * outside 0..255, and toString rebuilds the dotted form from the separate parts.
 */
package h;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public final class d_2 implements Comparable<d_2>
{
    public static final d_2 r;
    static
    {
        r = e_2.a();
    }

    private final int q;
    private final int c;
    private final int o;
    private final int p;

    public d_2(int major, int minor, int patch)
    {
        this.c = major;
        this.o = minor;
        this.p = patch;
        this.q = d(major, minor, patch);
    }

    // Packs the three components, each 0..255, into one comparable int
    private final int d(int major, int minor, int patch)
    {
        if((new IntRange(0, 255).contains(major) && new IntRange(0, 255).contains(minor) && new IntRange(0, 255).contains(patch)))
            return (major << 16) + (minor << 8) + patch;

        throw new IllegalArgumentException(("Version components are out of range: " + major + '.' + minor + '.' + patch).toString());
    }

    @Override
    public int compareTo(d_2 other)
    {
        Intrinsics.checkNotNullParameter(other, "other");
        // Packed values lie within 0..16777215, so the difference cannot overflow, and callers
        // should rely only on its sign.
        return this.q - other.q;
    }

    @Override
    public boolean equals(Object other)
    {
        boolean equal = true;
        if(this == other)
            return true;

        d_2 version = other instanceof d_2 ? (d_2) other : null;

        if(version != null)
        {
            if(this.q != version.q)
                equal = false;

            return equal;
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        return this.q;
    }

    @Override
    public String toString()
    {
        return this.c + "." + this.o + "." + this.p;
    }
}
