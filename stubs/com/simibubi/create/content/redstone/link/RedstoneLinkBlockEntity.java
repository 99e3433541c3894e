// Plain stand-in for Create's RedstoneLinkBlockEntity.
package com.simibubi.create.content.redstone.link;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class RedstoneLinkBlockEntity extends BlockEntity {
    private final LinkBehaviour link;

    public RedstoneLinkBlockEntity(BlockPos pos, LinkBehaviour link) {
        super(pos);
        this.link = link;
    }

    /**
     * Any type but LinkBehaviour throws ClassCastException here, where Create returns null.
     */
    public <T> T getBehaviour(Class<T> type) {
        return type.cast(link);
    }
}
