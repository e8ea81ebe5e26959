// Stand-in for Forge's LazyOptional: a supplied value, or none.
package net.minecraftforge.common.util;

import java.util.function.Supplier;

@SuppressWarnings("unchecked")
public class LazyOptional<T> {
    private static final LazyOptional<Object> EMPTY = new LazyOptional<>(null);
    private final Supplier<T> supplier;

    private LazyOptional(Supplier<T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) { return new LazyOptional<>(supplier); }
    public static <T> LazyOptional<T> empty() { return EMPTY.cast(); }
    public boolean isPresent() { return supplier != null; }
    /**
     * Calls the supplier on each read; Forge's LazyOptional resolves it once and caches the
     * result.
     */
    public T orElse(T other) { return supplier == null ? other : supplier.get(); }
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }
}
