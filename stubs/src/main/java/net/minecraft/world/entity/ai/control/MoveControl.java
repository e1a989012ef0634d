// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.MoveControl: turns the mob and walks it toward a wanted point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * Plain walking: each tick with a wanted point (or a strafe) the mob's horizontal motion is set to
 * speedModifier * MOVEMENT_SPEED blocks per tick toward it, while it stands on ground or swims; the
 * mob's own move then applies that motion. A mob that stops wanting to move halts.
 */
public class MoveControl {
    protected final Mob mob;
    protected double wantedX, wantedZ, speedModifier;
    protected float strafeForwards, strafeRight;
    protected Operation operation = Operation.WAIT;
    private boolean moved;

    public MoveControl(Mob mob) { this.mob = mob; }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x; wantedZ = z; speedModifier = speed;
        operation = Operation.MOVE_TO;
    }

    public void strafe(float forward, float right) {
        operation = Operation.STRAFE;
        strafeForwards = forward;
        strafeRight = right;
        speedModifier = 0.25;
    }

    public void tick() {
        double speed = speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
        Operation op = operation;
        operation = Operation.WAIT;
        // Not while rising (a jump or a knockback keeps its own motion).
        boolean canPush = (mob.onGround() && mob.getDeltaMovement().y <= 0.0) || mob.isInWater() || mob.isInLava();
        if (op == Operation.STRAFE) {
            double f = strafeForwards, r = strafeRight, n = Math.max(1.0, Math.sqrt(f * f + r * r));
            double yaw = mob.getYRot() * Mth.DEG_TO_RAD, sin = Math.sin(yaw), cos = Math.cos(yaw);
            if (canPush) push((r * cos - f * sin) / n * speed, (f * cos + r * sin) / n * speed);
        } else if (op == Operation.MOVE_TO) {
            double dx = wantedX - mob.getX(), dz = wantedZ - mob.getZ(), d = Math.sqrt(dx * dx + dz * dz);
            if (d < 1.0E-4) return;
            float yaw = (float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
            mob.setYRot(Mth.approachDegrees(mob.getYRot(), yaw, 90.0F));
            if (canPush) {
                double step = Math.min(speed, d);
                push(dx / d * step, dz / d * step);
                // A step too high to walk up: jump.
                if (mob.onGround() && mob.horizontalCollision) mob.getJumpControl().jump();
            }
        } else if (moved && canPush) {
            mob.setDeltaMovement(0.0, mob.getDeltaMovement().y, 0.0);
            moved = false;
        }
    }

    private void push(double x, double z) {
        mob.setDeltaMovement(new Vec3(x, mob.getDeltaMovement().y, z));
        moved = true;
    }

    protected enum Operation { WAIT, MOVE_TO, STRAFE }
}
