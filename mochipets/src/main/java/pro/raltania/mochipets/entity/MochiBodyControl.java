package pro.raltania.mochipets.entity;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.control.BodyRotationControl;

/** Keeps the body near the look direction and limits how fast it turns. */
final class MochiBodyControl extends BodyRotationControl {
    private static final float HEAD_LIMIT = 50.0F;
    private static final int PATIENCE = 30;
    private static final float TURN_STEP = 3.0F;
    private static final double MOVING_EPS = 1.0E-4;

    private final MochiEntity mochi;
    private int pinnedTicks;

    MochiBodyControl(MochiEntity mochi) {
        super(mochi);
        this.mochi = mochi;
    }

    @Override
    public void clientTick() {
        if (mochi.isDragonForm()) {
            // While moving, ridden or floating the body follows the yaw directly. Standing
            // still, the head may turn up to the limit; once it has stayed there past the
            // patience window, the body follows at a capped rate per tick.
            double dx = mochi.getX() - mochi.xo;
            double dz = mochi.getZ() - mochi.zo;
            boolean moving = dx * dx + dz * dz > MOVING_EPS;
            if (moving || mochi.isVehicle() || mochi.isNoGravity()) {
                mochi.yBodyRot = mochi.getYRot();
                pinnedTicks = 0;
            } else {
                float off = Mth.wrapDegrees(mochi.yHeadRot - mochi.yBodyRot);
                if (Math.abs(off) < HEAD_LIMIT - 1.0F) {
                    pinnedTicks = 0;
                } else if (++pinnedTicks > PATIENCE) {
                    float need = off - Math.copySign(HEAD_LIMIT, off);
                    mochi.yBodyRot = Mth.wrapDegrees(mochi.yBodyRot + Mth.clamp(need, -TURN_STEP, TURN_STEP));
                }
            }
            float clamped = Mth.clamp(Mth.wrapDegrees(mochi.yHeadRot - mochi.yBodyRot), -HEAD_LIMIT, HEAD_LIMIT);
            mochi.yHeadRot = mochi.yBodyRot + clamped;
        } else {
            super.clientTick();
            pinnedTicks = 0;
        }
    }
}
