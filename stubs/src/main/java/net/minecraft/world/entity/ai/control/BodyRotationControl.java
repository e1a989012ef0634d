// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.BodyRotationControl: keeps body and head turned together.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;

public class BodyRotationControl {
    private static final float MAX_HEAD_TURN = 75.0F;
    private final Mob mob;

    public BodyRotationControl(Mob mob) { this.mob = mob; }

    /** Moving: the body faces the way it walks and the head stays within 75 degrees of it; still: the body follows the head. */
    public void clientTick() {
        double dx = mob.getX() - mob.xo, dz = mob.getZ() - mob.zo;
        if (dx * dx + dz * dz > 2.5E-7) {
            mob.yBodyRot = mob.getYRot();
            mob.yHeadRot = mob.yBodyRot + Mth.clamp(Mth.wrapDegrees(mob.yHeadRot - mob.yBodyRot), -MAX_HEAD_TURN, MAX_HEAD_TURN);
        } else {
            float off = Mth.wrapDegrees(mob.yHeadRot - mob.yBodyRot);
            if (Math.abs(off) > MAX_HEAD_TURN) mob.yBodyRot = mob.yHeadRot - Math.copySign(MAX_HEAD_TURN, off);
        }
    }
}
