// Plain stand-in for Minecraft's BuiltInRegistries.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final ItemRegistry ITEM = new ItemRegistry();

    public static final class ItemRegistry {
        /**
         * Reads the id stored on the item instead of looking it up in a registry.
         */
        public ResourceLocation getKey(Item item) {
            return item.id();
        }
    }
}
