// Stand-in for the host: one side's world, holding block states, block entities, entities, the day time and the sounds played, with an optional client copy that server block updates reach.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class Level implements LevelAccessor {
    public record PlayedSound(Identifier sound, double x, double y, double z) {
    }

    public final List<PlayedSound> playedSounds = new ArrayList<>();

    private final boolean clientSide;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final HolderLookup.Provider registries = HolderLookup.Provider.create();
    private long dayTime;
    private Level clientCopy;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public void setClientCopy(Level clientCopy) {
        if (clientSide || (clientCopy != null && !clientCopy.isClientSide())) {
            throw new IllegalArgumentException("a server level pairs with a client level");
        }
        this.clientCopy = clientCopy;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = states.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * Unlike the game, the UPDATE_NEIGHBORS bit is ignored: no neighbour shape updates or
     * placement and removal hooks run, and only UPDATE_CLIENTS has an effect, copying the change
     * into the paired client level.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) {
            return false;
        }
        if (state.getBlock() == Blocks.AIR) {
            states.remove(pos);
        } else {
            states.put(pos, state);
        }
        BlockEntity existing = blockEntities.get(pos);
        boolean keepEntity = existing != null && old.getBlock() == state.getBlock() && state.getBlock() instanceof EntityBlock;
        if (keepEntity) {
            existing.setBlockState(state);
        } else {
            blockEntities.remove(pos);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.newBlockEntity(pos, state);
                if (created != null) {
                    created.setLevel(this);
                    blockEntities.put(pos, created);
                }
            }
        }
        if ((flags & Block.UPDATE_CLIENTS) != 0) {
            sendBlockUpdated(pos, old, state, flags);
        }
        return true;
    }

    /**
     * In the game the server level hands block changes to its chunk source, which later sends
     * packets; here the client copy is written at once, and its block entity loads getUpdateTag
     * rather than getUpdatePacket.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (clientSide || clientCopy == null) {
            return;
        }
        BlockState current = getBlockState(pos);
        if (!clientCopy.getBlockState(pos).equals(current)) {
            clientCopy.setBlock(pos, current, flags);
        }
        BlockEntity serverEntity = getBlockEntity(pos);
        BlockEntity clientEntity = clientCopy.getBlockEntity(pos);
        if (serverEntity != null && clientEntity != null) {
            clientEntity.loadWithComponents(serverEntity.getUpdateTag(registryAccess()), clientCopy.registryAccess());
        }
    }

    public void tickBlockEntities() {
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
            if (blockEntities.get(blockEntity.getBlockPos()) == blockEntity) {
                tickBlockEntity(blockEntity);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        BlockState state = getBlockState(pos);
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntityTicker<T> ticker = entityBlock.getTicker(this, state, (BlockEntityType<T>) blockEntity.getType());
            if (ticker != null) {
                ticker.tick(this, pos, state, (T) blockEntity);
            }
        }
    }

    /**
     * The game's server level sends this to nearby players other than the given one; here each
     * call is recorded at the block's centre, whatever the side, player, volume or pitch.
     */
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(new PlayedSound(sound.location(), pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5));
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        if (clientSide) {
            playedSounds.add(new PlayedSound(sound.location(), x, y, z));
        }
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
        if (clientCopy != null) {
            clientCopy.setDayTime(dayTime);
        }
    }

    public long getOverworldClockTime() {
        return dayTime;
    }

    public boolean addFreshEntity(Entity entity) {
        Level previous = entity.level();
        if (previous != null && previous != this) {
            previous.entities.remove(entity);
        }
        entity.setLevel(this);
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
        return true;
    }

    public Entity getEntity(int id) {
        for (Entity entity : entities) {
            if (entity.getId() == id) {
                return entity;
            }
        }
        return null;
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }
}
