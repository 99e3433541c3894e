// Plain stand-in for Minecraft's ChatFormatting.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY, BLUE, GREEN, AQUA, DARK_RED, RED, YELLOW, WHITE, GRAY
}
