package pro.raltania.mochipets.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.PowerParticleOption;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.hurtingprojectile.DragonFireball;
import net.minecraft.world.phys.Vec3;

import pro.raltania.mochipets.MochiConfig;
import pro.raltania.mochipets.registry.ModSounds;

/**
 * Helpers for the DRAGON form: eligibility, growth, flight stamina, fire breath,
 * air/ground transitions, rider input and air follow. All state lives on
 * {@link MochiEntity}; this class only works through its surface.
 */
public final class MochiDragon {

    private MochiDragon() {
    }

    /** Base model scale of the dragon form. */
    public static final float BASE_SCALE = 0.85f;

    /** Height of the back (saddle) above the ground, before scaling. */
    public static final float BACK_HEIGHT = 1.625f;

    /** Owner distance beyond which the dragon follows by air. */
    private static final double FLY_FROM = 14.0;
    private static final double ARRIVE = 4.0;

    private static final double FOLLOW_SPEED = 0.55;
    private static final double FOLLOW_ACCEL = 0.075;
    private static final double CRUISE_LIFT = 3.0;

    /** Air speed multiplier while sprinting. */
    private static final float SPRINT_BOOST = 1.7f;

    /** Bank angle cap in degrees. */
    public static final float MAX_ROLL = 24f;

    // Stamina.
    /** Stamina consumed per tick while flying ridden. */
    public static final int DRAIN_RIDDEN = 1;
    /** Stamina consumed per tick while sprinting in flight. */
    public static final int DRAIN_SPRINT = 3;
    /** Stamina recovered per tick on the ground. */
    public static final int REGEN_GROUND = 2;
    /** In flight without sprinting, sprint regenerates by one every this many ticks. */
    public static final int SPRINT_REGEN_AIR_EVERY = 3;
    /** Stamina percentage at which a tired dragon counts as rested. */
    public static final int RESTED_PCT = 25;
    /** Stamina percentage at which the owner is warned. */
    public static final int LOW_PCT = 25;
    public static final int FEED_PCT = 30;
    /** Vertical input while tired: a slow descent. */
    public static final double TIRED_SINK = -0.3;

    /** Fire breath cooldown in ticks (10 s). */
    public static final int FIRE_COOLDOWN = 200;
    /** Fire breath cost, in percent of max stamina. */
    public static final int FIRE_COST_PCT = 10;
    /** Mouth offset from the entity origin, before scaling. */
    private static final double MOUTH_FWD = 2.81;
    private static final double MOUTH_UP = 1.44;
    public static final float PICK_RADIUS = 1.7f;

    /** Per-tick blend speeds of the animation layers. */
    public static final float GROUND_BLEND_UP = 0.14f;
    public static final float GROUND_BLEND_DOWN = 0.08f;
    public static final float WALK_BLEND_UP = 0.16f;
    public static final float WALK_BLEND_DOWN = 0.09f;
    public static final float SIT_BLEND_UP = 0.045f;
    public static final float SIT_BLEND_DOWN = 0.06f;
    /** Pitch cap in degrees. */
    public static final float MAX_PITCH = 38f;
    /** Share of the roll applied to the seat position. */
    public static final float SEAT_ROLL_SHARE = 1f;
    /** Yaw delta (degrees) up to which turning passes through unchanged. */
    public static final float TURN_SOFT = 6f;

    /** Extra scale gained at full growth. */
    public static final float SCALE_GROWTH = 0.25f;
    /** How far the rider sits below the back. */
    public static final float SEAT_SINK = 0.3f;
    /** Forward offset of the seat. */
    public static final float SEAT_FORWARD = 0.19f;

    /** Vertical velocity damping while hovering. */
    private static final double HOVER_DAMP = 0.45;

    /** Configured dragon level, clamped to 1..30. */
    public static int dragonLevel() {
        // The config value is clamped, so 0 becomes 1 and 50 becomes 30. Growth only starts above
        // level 15.
        return Math.max(1, Math.min(30, MochiConfig.get().dragonLevel));
    }

    // ── Release conditions ──

    /** Tame adult with the dragon mode active. */
    public static boolean allowed(MochiEntity m) {
        return m.isTame() && !m.isBaby() && MochiModes.active(m, MochiModes.DRAGON);
    }

    /** Whether the entity should currently be in dragon form. */
    static boolean wants(MochiEntity m) {
        return allowed(m) && !m.isPerched() && m.isAlive();
    }

    public static boolean isDragon(MochiEntity m) {
        return m.isDragonForm();
    }

    public static boolean isRidden(MochiEntity m) {
        return m.isDragonForm() && m.getControllingPassenger() instanceof Player;
    }

    /** Flight speed scaled by growth: 0.055 → 0.10. */
    public static float speedFor(int level) {
        // For example, level 20 gives growth 1/3 and about 0.07. Level 15 or below stays at 0.055.
        return 0.055f + 0.045f * growth(level);
    }

    public static float sprintBoost() {
        return SPRINT_BOOST;
    }

    /** Ground speed from the movement speed attribute, clamped to 0.16..0.22. */
    public static float groundSpeed(double movementSpeed) {
        // For example, an attribute of 0.3 gives 0.195. An attribute of 0.2 gives 0.13, which is
        // raised to the 0.16 floor.
        return (float) Mth.clamp(movementSpeed * 0.65, 0.16, 0.22);
    }

    /** Flight physics apply while jump is held, or while airborne with flight latched. */
    public static boolean usesFlightPhysics(boolean onGround, boolean jump, boolean flightLatched) {
        // Jump alone turns flight on even on the ground, which is how take-off happens. Once
        // airborne, the latch keeps flight on without jump.
        return jump || (!onGround && flightLatched);
    }

    /** Air follow only while already flying and the owner is neither too near nor too far. */
    public static boolean canAirFollow(boolean onGround, boolean flightLatched, double ownerDistance) {
        // Air follow runs only between 14 and 96 blocks. Within 14 blocks ground navigation is
        // left to work.
        return !onGround && flightLatched && ownerDistance > FLY_FROM && ownerDistance <= 96.0;
    }

    /** Linear step of a blend weight towards 1 or 0. */
    public static float blendStep(float current, boolean want, float upSpeed, float downSpeed) {
        float target = want ? 1f : 0f;
        float speed = want ? upSpeed : downSpeed;
        if (current < target) {
            // The step clamps at the target, so 0.95 plus 0.14 gives 1.0, not 1.09.
            return Math.min(target, current + speed);
        }
        if (current > target) {
            return Math.max(target, current - speed);
        }
        return target;
    }

    /** Defends on foot only when not ridden and on the ground. */
    public static boolean canGroundDefend(boolean ridden, boolean onGround) {
        return !ridden && onGround;
    }

    static boolean canGroundDefend(MochiEntity m) {
        return canGroundDefend(m.isVehicle(), m.onGround());
    }

    /** Target roll from strafe speed and turning, capped at ±{@link #MAX_ROLL}. */
    public static float rollTarget(double lateralSpeed, float yawDelta) {
        double byStrafe = lateralSpeed * 34.0;
        // Turning banks against the sign of the yaw delta. For example, a delta of 30 gives a turn
        // rate of 9.6 and a roll of −10.56. A strafe of 0.2 adds 6.8.
        double byTurn = -turnRate(yawDelta) * 1.1;
        return (float) Mth.clamp(byStrafe + byTurn, -MAX_ROLL, MAX_ROLL);
    }

    /** Target pitch from vertical against horizontal speed, capped at ±{@link #MAX_PITCH}. */
    public static float pitchTarget(double vertical, double horizontal) {
        // The 0.08 floor stops a near hover from producing huge slopes from small vertical speeds.
        double ref = Math.max(horizontal, 0.08);
        double slope = Mth.clamp(-vertical / ref, -1.6, 1.6);
        // The largest slope of 1.6 gives about 58 degrees. Scaled by 0.85 that is about 49, which
        // the 38 degree cap then limits.
        return (float) Mth.clamp(Math.toDegrees(Math.atan(slope)) * 0.85, -MAX_PITCH, MAX_PITCH);
    }

    /** Seat position relative to the entity, rotated by roll, pitch and yaw. */
    public static Vec3 seatOffset(double height, double forward, float rollDeg, float pitchDeg, float yawDeg) {
        // With a share of 1 the seat follows the full bank. Lower values would tilt the rider less
        // than the body.
        double roll = Math.toRadians(rollDeg * SEAT_ROLL_SHARE);
        double pitch = Math.toRadians(pitchDeg);
        double yaw = Math.toRadians(yawDeg);

        // Roll tilts the height vector sideways.
        double lx = height * Math.sin(roll);
        double ly = height * Math.cos(roll);

        // Pitch rotates height and forward in the vertical plane.
        double y = ly * Math.cos(pitch) - forward * Math.sin(pitch);
        double z = ly * Math.sin(pitch) + forward * Math.cos(pitch);

        // Yaw rotates around the vertical axis.
        double sin = Math.sin(yaw);
        double cos = Math.cos(yaw);
        // This is the standard yaw rotation. With no roll, a forward offset lands at (−z·sin yaw,
        // z·cos yaw), the usual Minecraft facing vector.
        return new Vec3(lx * cos - z * sin, y, lx * sin + z * cos);
    }

    /** Yaw delta with small turns kept and larger ones softened. */
    public static float turnRate(float yawDelta) {
        // Deltas beyond ±90 degrees are treated as ±90.
        float d = Mth.clamp(yawDelta, -90f, 90f);
        float sign = Math.signum(d);
        float a = Math.abs(d);
        if (a <= TURN_SOFT) {
            return d;
        }
        // For example, 30 degrees becomes 6 + 24 × 0.15 = 9.6, and the maximum of 90 becomes 18.6.
        return sign * (TURN_SOFT + (a - TURN_SOFT) * 0.15f);
    }

    public static double seatHeight(float scale) {
        return BACK_HEIGHT * scale;
    }

    public static double riderHeight(float scale) {
        return (BACK_HEIGHT - SEAT_SINK) * scale;
    }

    public static float scaleFor(int level) {
        return BASE_SCALE + SCALE_GROWTH * growth(level);
    }

    /** 0 up to level 15, rising to 1 at level 30. */
    public static float growth(int level) {
        // For example, level 20 gives 5/15 ≈ 0.33, and level 10 gives 0.
        return Mth.clamp((level - 15) / 15.0f, 0f, 1f);
    }

    /** Maximum flight stamina, scaled by growth. */
    public static int maxFlight(int level) {
        // The range is 2400 at growth 0 to 6000 at full growth. Level 20 gives 2400 + 1200 = 3600.
        return 2400 + Math.round(3600 * growth(level));
    }

    /** Maximum sprint reserve, scaled by growth. */
    public static int maxSprint(int level) {
        // The range is 240 to 600. At 1 per sprinting tick, that is 12 to 30 seconds of boost.
        return 240 + Math.round(360 * growth(level));
    }

    /** Fire breath needs no cooldown, no tiredness and at least 10% stamina. */
    public static boolean canBreathe(int cooldown, boolean tired, int stamina, int max) {
        // The integer division truncates. A max of 2400 needs 240, which is exactly the fire cost,
        // so one breath can reach 0.
        return cooldown <= 0 && !tired && stamina >= max * 10 / 100;
    }

    /** Rounded percentage, clamped to 0..100. */
    public static int pct(int value, int max) {
        // For example, 1199 of 2400 is 49.96, which rounds to 50. A max of 0 or less gives 0
        // instead of dividing by zero.
        return max <= 0 ? 0 : Mth.clamp((int) Math.round(value * 100.0 / max), 0, 100);
    }

    /** Stamina spent per tick; negative means regeneration on the ground. */
    public static int flightDelta(boolean ridden, boolean sprinting, boolean airborne) {
        if (!airborne) {
            return -REGEN_GROUND;
        }
        return sprinting ? DRAIN_SPRINT : (ridden ? DRAIN_RIDDEN : DRAIN_RIDDEN);
    }

    public static boolean recovered(int stamina, int max) {
        return pct(stamina, max) >= RESTED_PCT;
    }

    // ── Riding ──

    public static float pickRadius(float scale) {
        return Mth.clamp(2.0f * scale, 1.4f, 2.8f);
    }

    /** Vertical input: jump climbs, moving follows the look pitch, idle sinks slowly. */
    public static double climbInput(boolean jump, float pitchDeg, float forward) {
        if (jump) {
            return 1.0;
        }
        if (Math.abs(forward) > 0.01f) {
            // A negative pitch means looking up, so the rider climbs while looking up and moving.
            // Moving backwards also follows the look, because the absolute forward value is used.
            double byLook = -Math.sin(Math.toRadians(pitchDeg)) * Math.abs(forward);
            return Mth.clamp(byLook, -1.0, 1.0);
        }
        // With no input the dragon sinks gently rather than holding altitude.
        return -0.25;
    }

    static float airSpeed(MochiEntity m) {
        float base = speedFor(m.mochiLevel());
        return boosting(m) ? base * SPRINT_BOOST : base;
    }

    // Sprinting is blocked while winded: `dragonWinded` latches when the sprint
    // reserve hits zero and clears once it is back to at least half.
    static boolean boosting(MochiEntity m) {
        return m.getControllingPassenger() instanceof Player p
                && p.isSprinting() && !m.isDragonWinded();
    }

    /** Rider input as (strafe, vertical, forward). */
    static Vec3 riddenInput(MochiEntity m, Player rider) {
        float forward = rider.zza;
        boolean jump = jumpHeld(rider);
        if (!usesFlightPhysics(m.onGround(), jump, m.isNoGravity())) {
            // Backing up on the ground runs at a quarter of the forward input.
            if (forward < 0f) forward *= 0.25f;
            return new Vec3(rider.xxa * 0.5f, 0, forward);
        }
        float strafe = rider.xxa * 0.6f;
        // In the air, backing up runs at 0.4 of the forward input.
        if (forward < 0f) forward *= 0.4f;
        // Tired: weak steering and a forced slow descent.
        if (m.isDragonTired()) {
            return new Vec3(strafe * 0.35, TIRED_SINK, forward * 0.35);
        }
        return new Vec3(strafe, climbInput(jump, rider.getXRot(), forward), forward);
    }

    static boolean usesFlightPhysics(MochiEntity m, Player rider) {
        return usesFlightPhysics(m.onGround(), jumpHeld(rider), m.isNoGravity());
    }

    /** Damps vertical motion while neither jump nor sneak is held. */
    static void hover(MochiEntity m, Player rider) {
        if (jumpHeld(rider) || rider.isShiftKeyDown()) return;
        Vec3 v = m.getDeltaMovement();
        if (Math.abs(v.y) < 0.001) return;
        m.setDeltaMovement(v.x, v.y * HOVER_DAMP, v.z);
    }

    // On the server, jump comes from the last client input.
    private static boolean jumpHeld(Player rider) {
        // isJumping covers the local side. On the server, the jump key is only known from the
        // client input packet.
        if (rider.isJumping()) return true;
        return rider instanceof ServerPlayer sp
                && sp.getLastClientInput().jump();
    }

    /** Aligns the dragon with the rider and handles take-off and landing. */
    static void steer(MochiEntity m, Player rider) {
        boolean flying = usesFlightPhysics(m, rider);
        boolean wasFlying = m.isNoGravity();
        m.setYRot(rider.getYRot());
        // In flight the nose follows half of the rider's pitch. On the ground it stays level.
        m.setXRot(flying ? rider.getXRot() * 0.5f : 0f);
        float yRot = m.getYRot();
        m.yHeadRot = yRot;
        m.yBodyRot = yRot;
        // yRotO is also set, so the renderer does not interpolate a turn from the old yaw.
        m.yRotO = yRot;
        m.resetFallDistance();
        m.setNoGravity(flying);
        // Take-off/landing animations on the server when flight toggles.
        if (!m.level().isClientSide() && flying != wasFlying) {
            m.triggerAnim("main", flying ? "dragon_takeoff" : "dragon_land");
            m.triggerAnim("wings", flying ? "wings_takeoff" : "wings_land");
        }
        // Momentum is only cut on the tick flight switches off. Otherwise a hard dive would carry
        // into the landing.
        if (!flying && wasFlying) settleFlightMomentum(m);
        // Occasional wing flap sound while flying.
        if (flying && !m.level().isClientSide() && m.tickCount % 45 == 0) {
            m.level().playSound(null, m.getX(), m.getY(), m.getZ(),
                    SoundEvents.ENDER_DRAGON_FLAP, m.getSoundSource(), 0.5f, 1.6f);
        }
        // Light trail while moving through the air.
        if (flying && m.level() instanceof ServerLevel sl
                && m.tickCount % 4 == 0 && m.getDeltaMovement().lengthSqr() > 0.02) {
            sl.sendParticles(ParticleTypes.PORTAL, m.getX(), m.getY() + 0.6, m.getZ(),
                    2, 0.35, 0.25, 0.35, 0.02);
        }
    }

    private static void staminaTick(MochiEntity m) {
        int max = maxFlight(m.mochiLevel());
        int maxS = maxSprint(m.mochiLevel());
        // A negative value means never initialised, so a fresh dragon starts full.
        if (m.dragonStamina < 0) m.dragonStamina = max;
        if (m.dragonSprint < 0) m.dragonSprint = maxS;
        if (m.dragonFireCd > 0) m.dragonFireCd--;
        boolean ridden = m.isVehicle();
        boolean airborne = !m.onGround();
        boolean flying = airborne && m.isNoGravity();
        boolean sprinting = boosting(m) && flying;

        // Sprint reserve: drains while sprinting, refills fast on the ground and slowly in flight.
        if (sprinting) {
            // For example, at level 15 the reserve of 240 lasts 240 sprinting ticks, then winded
            // latches.
            m.dragonSprint = Math.max(0, m.dragonSprint - 1);
            if (m.dragonSprint == 0) m.dragonWinded = true;
        } else if (!flying) {
            m.dragonSprint = Math.min(maxS, m.dragonSprint + 2);
        } else if (m.tickCount % SPRINT_REGEN_AIR_EVERY == 0) {
            m.dragonSprint = Math.min(maxS, m.dragonSprint + 1);
        }
        // Winded clears at half the reserve, 120 at level 15. That takes 60 ticks on the ground,
        // or 360 in flight at 1 per 3 ticks.
        if (m.dragonWinded && m.dragonSprint >= maxS / 2) {
            m.dragonWinded = false;
        }

        // Flight stamina: spent in flight (every other tick when unridden), regenerated on the ground.
        int delta;
        if (!flying) {
            delta = -REGEN_GROUND;
        } else if (ridden) {
            delta = flightDelta(true, sprinting, true);
        } else {
            // Unridden flight costs 1 every other tick, half the ridden rate.
            delta = m.tickCount % 2 == 0 ? 1 : 0;
        }
        // A negative delta regenerates stamina. The clamp keeps it within 0..max.
        m.dragonStamina = Mth.clamp(m.dragonStamina - delta, 0, max);
        int p = pct(m.dragonStamina, max);

        // The order matters: running out takes priority, so the low warning is never sent in the
        // same tick as the tired notice.
        if (!m.dragonTired && m.dragonStamina <= 0) {
            m.dragonTired = true;
            m.dragonLowWarned = false;
            m.tellOwnerBar("mochipets.act.dragon_tired");
            m.playSound(ModSounds.MOCHI_SAD, 0.9f, 0.85f);
        } else if (!m.dragonTired && p <= LOW_PCT && !m.dragonLowWarned) {
            m.dragonLowWarned = true;
            m.tellOwnerBar("mochipets.act.dragon_low", p);
            m.playSound(ModSounds.MOCHI_WARN, 0.7f, 0.8f);
        } else if (p > LOW_PCT + 15) {
            // Re-arm the low warning once stamina is well above the threshold.
            m.dragonLowWarned = false;
        }

        // Recovery needs 25%, which is 600 of 2400. From 0 at 2 per tick on the ground, that takes
        // 300 ticks.
        if (m.dragonTired && recovered(m.dragonStamina, max)) {
            m.dragonTired = false;
            m.dragonLowWarned = p <= LOW_PCT; // rested at the low mark: no low warning until re-armed
            releaseAutomaticRest(m);
            m.tellOwnerBar("mochipets.act.dragon_rested");
            m.playSound(ModSounds.MOCHI_CELEBRATE, 0.8f, 1.2f);
        }
        // Tired on the ground: throw off the rider and rest.
        if (m.dragonTired && !airborne && m.isVehicle()) {
            m.ejectPassengers();
            if (m.level() instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.POOF, m.getX(), m.getY() + 0.4, m.getZ(),
                        12, 0.4, 0.2, 0.4, 0.02);
            }
            // Guard and wander orders are left alone.
            if (!m.isGuarding() && !m.isWandering()) {
                m.dragonResting = true;
                m.setOrderedToSit(true);
                m.setInSittingPose(true);
                m.getNavigation().stop();
            }
        }

        // Rider HUD, refreshed every 10 ticks.
        if (m.dragonHudCd > 0) m.dragonHudCd--;
        // The cooldown is decremented before the check, so the HUD refreshes every 10 ticks while
        // ridden.
        if (ridden && m.dragonHudCd == 0) {
            m.dragonHudCd = 10;
            if (m.dragonTired) {
                m.tellOwnerBar("mochipets.hud.dragon_tired", p);
            } else {
                int sp = pct(m.dragonSprint, maxS);
                m.tellOwnerBar("mochipets.hud.dragon_stamina",
                        gauge(p), p, gauge(sp), sp);
            }
        }
        m.syncDragonFuel();
    }

    /** Ten-character bar for a percentage, rounded to the nearest tenth. */
    public static String gauge(int percent) {
        // The value rounds to the nearest tenth. For example, 44 gives 4 bars and 45 gives 5, and
        // values outside 0..100 are clamped.
        int filled = Mth.clamp((percent + 5) / 10, 0, 10);
        StringBuilder sb = new StringBuilder(10);
        for (int i = 0; i < 10; i++) sb.append(i < filled ? '|' : '.');
        return sb.toString();
    }

    /** Shoots a dragon fireball where the rider looks; true if it was fired. */
    static boolean breathe(MochiEntity m, ServerPlayer rider) {
        if (!(m.level() instanceof ServerLevel sl)) {
            return false;
        }
        int max = maxFlight(m.mochiLevel());
        if (!canBreathe(m.dragonFireCd, m.dragonTired, m.dragonStamina, max)) {
            return false;
        }
        float scale = scaleFor(m.mochiLevel()) * m.sizeFactor();
        Vec3 look = rider.getLookAngle().normalize();
        // Only the look's x and z move the mouth forward, and its height stays fixed. Looking
        // steeply up or down therefore pulls the mouth back towards the body.
        Vec3 mouth = m.position().add(look.x * MOUTH_FWD * scale, MOUTH_UP * scale, look.z * MOUTH_FWD * scale);
        DragonFireball ball = new DragonFireball(sl, m, look.scale(1.0));
        ball.setPos(mouth.x, mouth.y, mouth.z);
        sl.addFreshEntity(ball);
        sl.sendParticles(ParticleTypes.FLAME, mouth.x, mouth.y, mouth.z,
                25, 0.15, 0.15, 0.15, 0.06);
        // Breath plume spreading out from the mouth.
        for (int i = 1; i <= 6; i++) {
            Vec3 pp = mouth.add(look.scale(i * 0.5));
            sl.sendParticles(PowerParticleOption.create(ParticleTypes.DRAGON_BREATH, 0.2f),
                    pp.x, pp.y, pp.z, 4, 0.1 * i, 0.1 * i, 0.1 * i, 0.01);
        }
        sl.playSound(null, m.getX(), m.getY(), m.getZ(), SoundEvents.ENDER_DRAGON_SHOOT,
                m.getSoundSource(), 1.2f, 1.4f);
        m.triggerAnim("main", "dragon_roar");
        m.dragonFireCd = FIRE_COOLDOWN;
        // The cost is 10% of max, 240 at level 15, and it never goes below 0.
        m.dragonStamina = Math.max(0, m.dragonStamina - max * FIRE_COST_PCT / 100);
        m.syncDragonFuel();
        return true;
    }

    // ── Form management ──

    static void tick(MochiEntity m) {
        boolean want = wants(m);
        // Transforming or landing runs only when the wanted state differs from the current form,
        // not on every tick.
        if (want != m.isDragonForm()) {
            if (want) {
                transform(m);
            } else {
                land(m);
            }
        }
        if (!m.isDragonForm()) {
            // Outside dragon form stamina still regenerates on the ground.
            if (m.dragonStamina >= 0 && m.onGround()) {
                int cap = maxFlight(m.mochiLevel());
                if (m.dragonStamina < cap) {
                    m.dragonStamina = Math.min(cap, m.dragonStamina + REGEN_GROUND);
                    if (m.dragonTired && recovered(m.dragonStamina, cap)) {
                        m.dragonTired = false;
                        releaseAutomaticRest(m);
                    }
                    if (m.tickCount % 20 == 0) m.syncDragonFuel();
                }
            }
            return;
        }
        staminaTick(m);
        // While ridden, the rider steers, and air follow below is skipped.
        if (m.isVehicle()) {
            m.resetFallDistance();
            return;
        }
        boolean wasAirControlled = m.isNoGravity();
        if (m.isOrderedToSit() || m.isGuarding() || m.isWandering() || m.dragonTired) {
            finishAirFollow(m, wasAirControlled);
            return;
        }
        if (!(m.getOwner() instanceof LivingEntity owner) || !owner.isAlive()
                || owner.level() != m.level()) {
            finishAirFollow(m, wasAirControlled);
            return;
        }
        double dist = Math.sqrt(m.distanceToSqr(owner));
        if (!canAirFollow(m.onGround(), wasAirControlled, dist)) {
            finishAirFollow(m, wasAirControlled);
            return;
        }
        // Cruise a little above the owner, rising with distance.
        double lift = CRUISE_LIFT * Math.min(1.0, (dist - ARRIVE) / 12.0);
        Vec3 to = new Vec3(owner.getX() - m.getX(),
                owner.getY() + lift - m.getY(),
                owner.getZ() - m.getZ());
        Vec3 dir = to.normalize();
        // With a decay of 0.87 and an acceleration of 0.075, the uncapped speed would level off
        // near 0.58, so the 0.55 cap is what limits it.
        Vec3 v = m.getDeltaMovement().scale(0.87).add(dir.scale(FOLLOW_ACCEL));
        if (v.lengthSqr() > FOLLOW_SPEED * FOLLOW_SPEED) {
            v = v.normalize().scale(FOLLOW_SPEED);
        }
        m.setNoGravity(true);
        m.setDeltaMovement(v);
        if (m.tickCount % 3 == 0) {
            m.syncVelocity = true; // smooth following on the client.
        }
        m.resetFallDistance();
        faceAlong(m, dir);
    }

    static void releaseAutomaticRest(MochiEntity m) {
        if (!m.dragonResting) return;
        m.dragonResting = false;
        if (m.isOrderedToSit()) {
            m.setOrderedToSit(false);
            m.setInSittingPose(false);
            m.getNavigation().stop();
        }
    }

    /** Clears the automatic rest flag, syncing only if it was set. */
    public static void cancelAutomaticRest(MochiEntity m) {
        // The flag is read before clearing, so a sync is sent only when something changed.
        boolean vardi = m.dragonResting;
        m.dragonResting = false;
        if (vardi) m.syncDragonFuel();
    }

    /** Cycles the ground pose: stand → sit → lie down → stand. */
    static void cycleGroundPose(MochiEntity m) {
        // Resting here is the lying-down pose, so leaving it stands the dragon up.
        if (m.dragonResting) {
            m.dragonResting = false;
            m.setOrderedToSit(false);
            m.setInSittingPose(false);
            m.syncDragonFuel();
            m.getNavigation().stop();
            m.tellOwnerBar("mochipets.act.dragon_stand");
        } else if (m.isOrderedToSit()) {
            m.dragonResting = true;
            m.syncDragonFuel();
            m.getNavigation().stop();
            m.tellOwnerBar("mochipets.act.dragon_lie");
        } else {
            m.orderSit(true);
            m.tellOwnerBar("mochipets.act.dragon_sit_cmd");
        }
    }

    private static void finishAirFollow(MochiEntity m, boolean wasAirControlled) {
        m.setNoGravity(false);
        if (wasAirControlled) settleFlightMomentum(m);
    }

    /** Drops most horizontal speed and any upward speed when leaving flight. */
    private static void settleFlightMomentum(MochiEntity m) {
        Vec3 v = m.getDeltaMovement();
        // This keeps 18% of horizontal speed, drops any upward speed, and keeps 35% of a fall.
        m.setDeltaMovement(v.x * 0.18, Math.min(0.0, v.y) * 0.35, v.z * 0.18);
        m.setXRot(0f);
        m.syncVelocity = true;
    }

    static void afterDismount(MochiEntity m) {
        m.setNoGravity(false);
        settleFlightMomentum(m);
        m.getNavigation().stop();
        // Path back to the owner only on the server, and only when no order, retreat or target
        // takes priority.
        if (m.level().isClientSide() || m.isOrderedToSit() || m.isGuarding() || m.isWandering()
                || m.isRetreating() || m.getTarget() != null) {
            return;
        }
        // The dragon walks back only if the owner is more than 3 blocks away.
        if (m.getOwner() instanceof LivingEntity owner && owner.isAlive()
                && owner.level() == m.level() && m.distanceToSqr(owner) > 9.0) {
            m.getNavigation().moveTo(owner, 1.25);
        }
    }

    private static void transform(MochiEntity m) {
        // Rest is cleared first, so a lying pose does not carry into the new form.
        cancelAutomaticRest(m);
        m.setDragonForm(true);
        m.setPerched(false);
        m.setInSittingPose(false);
        m.setOrderedToSit(false);
        m.setTarget(null);
        m.getNavigation().stop();
        // The job cache is cleared, so any job picked before the form change is looked up again.
        m.jobCacheUntil = 0;
        m.jobCache = null;
        if (m.level() instanceof ServerLevel sl) {
            sl.sendParticles(PowerParticleOption.create(ParticleTypes.DRAGON_BREATH, 0.3f),
                    m.getX(), m.getY() + 0.5, m.getZ(), 40, 0.6, 0.6, 0.6, 0.03);
            sl.sendParticles(ParticleTypes.PORTAL, m.getX(), m.getY() + 0.5, m.getZ(),
                    30, 0.5, 0.8, 0.5, 0.4);
        }
        // Stamina is set on first use only. Existing stamina keeps its value across form changes.
        if (m.dragonStamina < 0) m.dragonStamina = maxFlight(m.mochiLevel());
        if (m.dragonSprint < 0) m.dragonSprint = maxSprint(m.mochiLevel());
        m.syncDragonFuel();
        m.playSound(ModSounds.MOCHI_TRANSFORM, 0.9f, 0.7f);
        m.level().playSound(null, m.getX(), m.getY(), m.getZ(), SoundEvents.ENDER_DRAGON_GROWL,
                m.getSoundSource(), 0.6f, 1.6f);
        m.fireCriterion("dragon");
    }

    private static void land(MochiEntity m) {
        // Riders are ejected before leaving the form, so nobody stays seated on the small form.
        m.ejectPassengers();
        m.setDragonForm(false);
        m.settleAfterForm();
        if (m.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.PORTAL, m.getX(), m.getY() + 0.4, m.getZ(), 24, 0.4, 0.4, 0.4, 0.3);
        }
        m.playSound(ModSounds.MOCHI_TRANSFORM, 0.8f, 1.1f);
    }

    /** Gives a passenger dismounting in mid-air slow falling (unless flying in creative). */
    static void softDismount(MochiEntity m, Entity passenger) {
        if (m.level().isClientSide() || !(passenger instanceof LivingEntity le)) {
            return;
        }
        if (le.onGround() || le.isInWater()) {
            return;
        }
        if (le instanceof Player p && p.getAbilities().flying) {
            return;
        }
        // This gives 140 ticks (7 seconds) of slow falling, enough to land from most flight
        // heights.
        le.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 140, 0));
    }

    /** Turns body, head and pitch towards the direction of motion. */
    private static void faceAlong(MochiEntity m, Vec3 dir) {
        if (dir.lengthSqr() < 1.0e-6) return;
        Vec3 d = dir.normalize();
        float yaw = (float) (Mth.atan2(d.z, d.x) * (180.0 / Math.PI)) - 90f;
        float pitch = (float) -(Mth.atan2(d.y, d.horizontalDistance()) * (180.0 / Math.PI));
        m.yBodyRot = Mth.approachDegrees(m.yBodyRot, yaw, 16f);
        m.setYRot(m.yBodyRot);
        m.yHeadRot = m.yBodyRot;
        m.setXRot(Mth.approachDegrees(m.getXRot(), pitch, 16f));
    }
}
