// Plain stand-in for Catnip's Couple.
package net.createmod.catnip.data;

import java.util.Iterator;
import java.util.List;

public record Couple<T>(T first, T second) implements Iterable<T> {
    @Override
    public Iterator<T> iterator() {
        return List.of(first, second).iterator();
    }
}
