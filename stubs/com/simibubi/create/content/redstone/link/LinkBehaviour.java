// Plain stand-in for Create's LinkBehaviour.
package com.simibubi.create.content.redstone.link;

import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler.Frequency;
import net.createmod.catnip.data.Couple;

/**
 * These are fixed record values, unlike Create, where they follow the link's current settings.
 */
public record LinkBehaviour(Couple<Frequency> getNetworkKey, boolean isListening, int getTransmittedStrength) {
    public static final Class<LinkBehaviour> TYPE = LinkBehaviour.class;
}
