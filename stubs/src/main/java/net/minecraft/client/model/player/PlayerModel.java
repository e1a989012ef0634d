// Stand-in for Minecraft's net.minecraft.client.model.player.PlayerModel: the player's body model (no geometry here).
package net.minecraft.client.model.player;

public class PlayerModel {
}
