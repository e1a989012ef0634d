package pro.raltania.mochipets.entity;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Which of her pets a player means by a key press: the one she looks at, else the nearest.
 * Reads only shared entity state, so the client (info key) and the server (actions) agree.
 */
public final class MochiTargeting {
    /** Cosine of the widest angle between the gaze and a pet that still counts as looked at (~18°). */
    private static final double AIM_COS = 0.95;

    private MochiTargeting() {}

    /** The most centred pet within the gaze cone, else the nearest; empty for no candidates. */
    public static Optional<MochiEntity> choose(List<MochiEntity> candidates, Player player) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        MochiEntity aimed = null, nearest = null;
        double bestCos = AIM_COS, bestSq = Double.MAX_VALUE;
        for (MochiEntity m : candidates) {
            Vec3 to = new Vec3(m.getX() - eye.x, m.getY() + m.getBbHeight() * 0.5 - eye.y, m.getZ() - eye.z);
            double len = to.length();
            double cos = len < 1.0e-4 ? 1.0 : look.dot(to) / len;
            if (cos > bestCos) { bestCos = cos; aimed = m; }
            double sq = m.distanceToSqr(player);
            if (sq < bestSq) { bestSq = sq; nearest = m; }
        }
        return Optional.ofNullable(aimed != null ? aimed : nearest);
    }
}
