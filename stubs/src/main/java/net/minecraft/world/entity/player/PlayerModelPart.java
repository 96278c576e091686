// Stand-in for the host: a toggleable part of a player's skin model.
package net.minecraft.world.entity.player;

public enum PlayerModelPart {
    RIGHT_SLEEVE
}
