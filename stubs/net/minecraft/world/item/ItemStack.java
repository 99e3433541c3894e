// Plain stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;
    private final Map<Class<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean isEmpty() {
        return item == null;
    }

    public Item getItem() {
        return item;
    }

    public boolean has(Class<?> type) {
        return components.containsKey(type);
    }

    public <T> T get(Class<T> type) {
        return type.cast(components.get(type));
    }

    public <T> void set(Class<T> type, T value) {
        components.put(type, value);
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item);
        copy.components.putAll(components);
        return copy;
    }

    public Component getHoverName() {
        // Shows the item id here; Minecraft shows the item's display name.
        return Component.literal(item.id().toString());
    }
}
