/*
 * Companion helpers build maps from pairs: g and k copy pairs into a LinkedHashMap through m and
 * l, which call j and i to put each pair, and empty input returns the map from e(). LinkedHashMap
 * keeps insertion order, and a repeated key overwrites the earlier value.
 */
package h.t

private open class B : A() {
    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <K, V> e(): Map<K, V> = u.c as Map<K, V>

        // Value for the key, resolved through the map's implicit default
        @JvmStatic
        fun <K, V> Map<K, out V>.f(key: K): V = z.a(this, key)

        /**
         * The capacity comes from y.b applied to the pair count.
         */
        @JvmStatic
        fun <K, V> g(vararg pairs: Pair<K, V>): Map<K, V> =
            if (pairs.size > 0) pairs.m(LinkedHashMap<K, V>(y.b(pairs.size))) else e()

        @JvmStatic
        fun <K, V> Map<K, out V>.h(): Map<K, V> {
            // Zero entries give e(), one entry goes through A.d, and larger maps are returned as
            // they are.
            return when (size) {
                0 -> e()
                1 -> A.d(this)
                else -> this
            }
        }

        @JvmStatic
        fun <K, V> MutableMap<in K, in V>.i(pairs: Iterable<Pair<K, V>>) {
            for ((k, v) in pairs) {
                this.put(k, v)
            }
        }

        @JvmStatic
        fun <K, V> MutableMap<in K, in V>.j(pairs: Array<out Pair<K, V>>) {
            for ((k, v) in pairs) {
                this.put(k, v)
            }
        }

        @JvmStatic
        fun <K, V> Iterable<Pair<K, V>>.k(): Map<K, V> {
            if (this is Collection) {
                return when (size) {
                    0 -> e()
                    // A single pair is read directly, by index for a List, and passed to A.c.
                    1 -> A.c(if (this is List) get(0) else iterator().next())
                    else -> l(LinkedHashMap<K, V>(y.b(size)))
                }
            }
            // A plain Iterable has no size, so the map is filled first and then narrowed by h.
            return l(LinkedHashMap<K, V>()).h()
        }

        @JvmStatic
        fun <K, V, M : MutableMap<in K, in V>> Iterable<Pair<K, V>>.l(destination: M): M {
            destination.i(this)
            return destination
        }

        @JvmStatic
        fun <K, V, M : MutableMap<in K, in V>> Array<out Pair<K, V>>.m(destination: M): M {
            destination.j(this)
            return destination
        }
    }
}
