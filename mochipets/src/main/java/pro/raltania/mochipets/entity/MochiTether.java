package pro.raltania.mochipets.entity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.Vec3;

import pro.raltania.mochipets.MochiConfig;

/**
 * The tether between a pet and her owner, checked once a second on the server:
 * <ul>
 *   <li>crossDimensionFollow: free-following pets come along when the owner changes dimension;</li>
 *   <li>smartFollow: when the owner jumps far at once (teleport, pearl), free-following pets
 *       catch up beside her at once; off = plain follow (walk, fly, or teleport when very far);</li>
 *   <li>lostWarning: the owner hears once when a pet is left far behind or in another
 *       dimension (pets parked at home or on guard are there on purpose).</li>
 * </ul>
 * Also the level/server accessors for items and commands, kept here so only one place
 * follows the game's API.
 */
public final class MochiTether {
    /**
     * 20 server ticks, so the tether runs once a second; JUMP is measured over this span, not per
     * tick.
     */
    private static final int PERIOD = 20;
    /** Owner moved this far within one period: a jump, not a walk. */
    private static final double JUMP = 16.0;
    /** After a jump, pets farther than this are brought. */
    private static final double CATCH_UP = 16.0;
    /** Beyond this (or in another dimension) a pet counts as left behind. */
    private static final double LOST_RANGE = 96.0;

    /** Where each online owner was at the last check. */
    private record Seen(ResourceKey<Level> dim, Vec3 pos) {}
    /**
     * Keyed by player UUID and trimmed to online players at each check, so an owner who logs back
     * in starts with no earlier position and cannot trigger a jump.
     */
    private static final Map<UUID, Seen> LAST = new HashMap<>();
    /** Pets already reported lost, until they are near again. */
    private static final Set<UUID> WARNED = new HashSet<>();

    private MochiTether() {}

    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(MochiTether::tick);
    }

    /**
     * Put the pet beside her owner, across dimensions if needed, and let her follow (parks
     * released). False if she could not be placed.
     */
    public static boolean bring(MochiEntity m, ServerPlayer owner) {
        if (!m.isAlive() || !owner.isAlive()) return false;
        ServerLevel to = levelOf(owner);
        if (m.level() != to) {
            // Cross to the owner's feet, then step aside like any teleport to the owner.
            if (!m.teleportTo(to, owner.getX(), owner.getY(), owner.getZ(), Set.of(),
                    m.getYRot(), m.getXRot(), false)) return false;
            // The game may hand over a fresh entity in the new level.
            if (!(to.getEntity(m.getUUID()) instanceof MochiEntity moved)) return false;
            // She already stands at the owner's feet, so a failed step aside still counts as
            // placed.
            MochiSafety.teleportNearOwner(moved, owner);
            moved.releaseParks();
            return true;
        }
        if (!MochiSafety.teleportNearOwner(m, owner)) return false;
        m.releaseParks();
        return true;
    }

    public static ServerLevel levelOf(ServerPlayer p) {
        return p.level();
    }

    /** The player's server, or null. */
    public static MinecraftServer serverOf(ServerPlayer p) {
        return levelOf(p).getServer();
    }

    /** "the_nether" → "The Nether". */
    public static Component dimensionName(ServerLevel level) {
        StringBuilder sb = new StringBuilder();
        // Only the path is used, so two namespaces with the same path get the same name. Empty
        // pieces from doubled or edge underscores are skipped, so the name has no stray spaces.
        for (String part : level.dimension().identifier().getPath().split("_")) {
            if (part.isEmpty()) continue;
            sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1)).append(' ');
        }
        return Component.literal(sb.toString().trim());
    }

    private static void tick(MinecraftServer server) {
        if (server.getTickCount() % PERIOD != 0) return;
        MochiConfig cfg = MochiConfig.get();
        Set<UUID> online = new HashSet<>();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            online.add(p.getUUID());
            // Recorded before the dead/spectator skip, so the owner's position stays current;
            // otherwise a respawn or leaving spectator would later look like a jump.
            Seen was = LAST.put(p.getUUID(), new Seen(p.level().dimension(), p.position()));
            // No earlier entry means this is the owner's first check, so there is nothing to
            // compare against yet.
            if (was == null || !p.isAlive() || p.isSpectator()) continue;
            if (!was.dim().equals(p.level().dimension())) {
                // Null if that dimension is not a level on this server; then no one is brought.
                ServerLevel from = server.getLevel(was.dim());
                if (cfg.crossDimensionFollow && from != null) {
                    for (MochiEntity m : followers(from, p)) bring(m, p);
                }
            } else if (cfg.smartFollow && was.pos().distanceToSqr(p.position()) > JUMP * JUMP) {
                for (MochiEntity m : followers(levelOf(p), p)) {
                    // Perched pets already ride on the owner and never need catching up.
                    if (!m.isPerched() && m.distanceToSqr(p) > CATCH_UP * CATCH_UP) bring(m, p);
                }
            }
        }
        // Owners who left are forgotten, so the map never outgrows the player list.
        LAST.keySet().retainAll(online);
        if (cfg.lostWarning) lostCheck(server);
    }

    /** The owner's free-following pets in a level. */
    private static List<MochiEntity> followers(ServerLevel level, ServerPlayer owner) {
        // A copy, because bring moves pets out of this level while the list is walked.
        return List.copyOf(level.getEntities(EntityTypeTest.forClass(MochiEntity.class),
                m -> m.isAlive() && owner.getUUID().equals(m.ownerUuid()) && m.followsOwnerAnywhere()));
    }

    private static void lostCheck(MinecraftServer server) {
        for (ServerLevel lvl : server.getAllLevels()) {
            for (MochiEntity m : lvl.getEntities(EntityTypeTest.forClass(MochiEntity.class),
                    e -> e.isAlive() && e.isTame() && e.ownerUuid() != null)) {
                ServerPlayer owner = server.getPlayerList().getPlayer(m.ownerUuid());
                if (owner == null) continue;
                // Another dimension counts as far whatever the distance; 96 blocks is 9216
                // squared.
                boolean far = owner.level() != lvl || m.distanceToSqr(owner) > LOST_RANGE * LOST_RANGE;
                // Clearing the mark when she is near, wandering or guarding lets the next
                // departure warn again.
                if (!far || m.isWandering() || m.isGuarding()) {
                    WARNED.remove(m.getUUID());
                } else if (WARNED.add(m.getUUID())) {
                    BlockPos b = m.blockPosition();
                    owner.sendSystemMessage(Component.translatable("mochipets.msg.lost",
                            m.getName(), dimensionName(lvl), b.getX(), b.getY(), b.getZ()));
                }
            }
        }
    }
}
