// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.LookControl: turns the mob's head toward a point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    protected float yMaxRotSpeed, xMaxRotAngle;
    protected int lookAtCooldown;
    protected double wantedX, wantedY, wantedZ;

    public LookControl(Mob mob) { this.mob = mob; }

    public void setLookAt(Entity e, float yMaxRotSpeed, float xMaxRotAngle) {
        setLookAt(e.getX(), e.getEyeY(), e.getZ(), yMaxRotSpeed, xMaxRotAngle);
    }
    public void setLookAt(double x, double y, double z) { setLookAt(x, y, z, 10.0F, mob.getMaxHeadXRot()); }
    public void setLookAt(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        wantedX = x; wantedY = y; wantedZ = z;
        this.yMaxRotSpeed = yMaxRotSpeed;
        this.xMaxRotAngle = xMaxRotAngle;
        lookAtCooldown = 2;
    }

    /**
     * Unlike Minecraft's LookControl, this never clamps the head to the mob's maximum head yaw
     * from the body while it is navigating.
     */
    public void tick() {
        if (lookAtCooldown > 0) {
            lookAtCooldown--;
            double dx = wantedX - mob.getX(), dy = wantedY - mob.getEyeY(), dz = wantedZ - mob.getZ();
            float yaw = (float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
            float pitch = (float) (-(Mth.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * (180.0 / Math.PI)));
            mob.yHeadRot = Mth.approachDegrees(mob.yHeadRot, yaw, yMaxRotSpeed);
            mob.setXRot(Mth.approachDegrees(mob.getXRot(), pitch, xMaxRotAngle));
        } else {
            mob.setXRot(0.0F);
            mob.yHeadRot = Mth.approachDegrees(mob.yHeadRot, mob.yBodyRot, 10.0F);
        }
    }
}
