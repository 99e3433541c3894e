// Plain stand-in for Minecraft's DataComponents: item data kinds, known by their class.
package net.minecraft.core.component;

import net.minecraft.world.item.component.DyedItemColor;

public final class DataComponents {
    public static final Class<DyedItemColor> DYED_COLOR = DyedItemColor.class;
}
