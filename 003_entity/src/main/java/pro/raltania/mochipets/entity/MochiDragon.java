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
 * Dragon form: transformation, riding, flight stamina and fire breath. Takeoff
 * follows rider input rather than an "isFalling" flag.
 */
public final class MochiDragon {

  public static final float BASE_SCALE = 0.42F;
  /** Rider-relative seat point near the wing base, not a camera/world-space offset. */
  public static final float BACK_HEIGHT = 3.25F;

  private MochiDragon() {}

  /** Flight stamina budget by level: 2,400..6,000 ticks (2..5 minutes). */
  public static int maxFlight(int level) {
    return 2400 + Math.round(3600 * growth(level));
  }

  /** Sprint budget by growth: 240..600 ticks used only while boosting airborne. */
  public static int maxSprint(int level) {
    return 240 + Math.round(360 * growth(level));
  }

  /** Breath readiness: off cooldown, not tired, and at least 10% stamina left. */
  public static boolean canBreathe(int cooldown, boolean tired, int stamina, int max) {
    return cooldown <= 0 && !tired && stamina >= max * 10 / 100;
  }

  /** Stable integer percentage: 0 at empty, 100 at full, rounded in between. */
  public static int pct(int value, int max) {
    if (max <= 0) return 0;
    return Mth.clamp((int) Math.round(value * 100.0 / max), 0, 100);
  }

  /**
   * Net stamina spent this tick: grounded regenerates 2, sprinting drains 3,
   * normal flight drains 1.
   */
  public static int flightDelta(boolean ridden, boolean sprinting, boolean airborne) {
    if (!airborne) return -2;
    if (sprinting) return 3;
    return ridden ? 1 : 1;
  }

  /** Threshold for letting a tired dragon try its rest intent again. */
  public static boolean recovered(int stamina, int max) {
    return pct(stamina, max) >= RESTED_PCT;
  }

  /** Hitbox width derived from current body scale, clamped to avoid absurd boxes. */
  public static float pickRadius(float scale) {
    return Mth.clamp(PICK_RADIUS / BASE_SCALE * scale, 1.4F, 2.8F);
  }

  // --- Tunables -------------------------------------------------------------

  public static int dragonLevel() {
    return Math.max(1, Math.min(30, MochiConfig.get().dragonLevel));
  }

  /** May this Mochi become a dragon? Tamed, adult, and with the dragon mode active. */
  public static boolean allowed(MochiEntity m) {
    return m.isTame() && !m.isBaby() && MochiModes.active(m, 12);
  }

  /** Should it be a dragon right now? Allowed, not perched, and alive. */
  static boolean wants(MochiEntity m) {
    return allowed(m) && !m.isPerched() && m.isAlive();
  }

  public static boolean isDragon(MochiEntity m) { return m.isDragonForm(); }
  public static boolean isRidden(MochiEntity m) {
    return m.isDragonForm() && m.getControllingPassenger() instanceof Player;
  }

  /** Airborne-control speed by growth: 0.055..0.10, then sprint boosts by 1.7×. */
  public static float speedFor(int level) {
    return 0.055F + 0.045F * growth(level);
  }

  public static float sprintBoost() { return SPRINT_BOOST; }

  /** Grounded walking speed from the movement attribute, clamped to 0.16..0.22. */
  public static float groundSpeed(double movementSpeed) {
    return (float) Mth.clamp(movementSpeed * 0.65, 0.16, 0.22);
  }

  public static boolean usesFlightPhysics(boolean onGround, boolean jump, boolean flightLatched) {
    return jump || (!onGround && flightLatched);
  }

  public static boolean canAirFollow(boolean onGround, boolean flightLatched, double ownerDistance) {
    return !onGround && flightLatched && ownerDistance > 14.0D && ownerDistance <= 96.0D;
  }

  /** Steps a 0..1 animation/physics blend toward its target at separate up/down rates per tick. */
  public static float blendStep(float current, boolean want, float upSpeed, float downSpeed) {
    final float target = want ? 1.0F : 0.0F;
    final float speed = want ? upSpeed : downSpeed;
    if (current < target) return Math.min(target, current + speed);
    if (current > target) return Math.max(target, current - speed);
    return target;
  }

  /** Small vertical idle breath. */
  public static float breath(float ticks) {
    return Mth.sin(ticks * 0.075F);
  }

  /** Walk cycle fades out by speed 0, so standing does not inherit stale phase. */
  public static float walkAmount(float animationSpeed) {
    return Mth.clamp(animationSpeed * 3.0F, 0.0F, 1.0F);
  }

  /** Walk rhythm (phase * 0.6662), speed-gated. */
  public static float walkStride(float animationPos, float animationSpeed) {
    return Mth.cos(animationPos * 0.6662F) * 0.62F * walkAmount(animationSpeed);
  }

  /** A ridden dragon is a mount, not a sentry: only an unridden dragon on the ground defends. */
  public static boolean canGroundDefend(boolean ridden, boolean onGround) {
    return !ridden && onGround;
  }

  static boolean canGroundDefend(MochiEntity m) {
    return canGroundDefend(m.isVehicle(), m.onGround());
  }

  /**
   * Bank sign convention is explicit: right lateral movement and right yaw turns
   * (negative Minecraft yaw delta) produce positive roll, so the visual wing on
   * the rider's right side dips downward. Normal forward flight stays nearly
   * level; strafing reaches 24°, and yaw turns add lean.
   */
  public static float rollTarget(double lateralSpeed, float yawDelta) {
    final double yawSpeed = turnRate(yawDelta);
    return (float) Mth.clamp(lateralSpeed * 34.0 + (-yawSpeed * 1.1), -MAX_ROLL, MAX_ROLL);
  }

  public static final float TURN_SOFT = 6.0F;

  /** Turn rate, soft above 6°: follows small mouse moves directly, eases into flick turns. */
  public static float turnRate(float yawDelta) {
    final float d = Mth.clamp(yawDelta, -90.0F, 90.0F);
    final float sign = Math.signum(d);
    final float a = Math.abs(d);
    if (a <= TURN_SOFT) return d;
    return sign * (TURN_SOFT + (a - TURN_SOFT) * 0.15F);
  }

  public static final float SCALE_GROWTH = 0.10F;

  public static float scaleFor(int level) { return BASE_SCALE + SCALE_GROWTH * growth(level); }

  /** Seat clearance: BACK_HEIGHT at base scale, proportional when bonded larger. */
  public static double seatHeight(float scale) { return BACK_HEIGHT * scale; }

  public static float growth(int level) { return Mth.clamp((level - 15) / 15.0F, 0.0F, 1.0F); }

  public static final float MAX_ROLL = 24.0F;

  /** Owner distance beyond which an unridden dragon flies after them. */
  private static final double FLY_FROM = 14.0D;
  /** Match the ground comfort range instead of spinning into the owner. */
  private static final double ARRIVE = 4.0D;
  /** Easy to outpace. */
  private static final double FOLLOW_SPEED = 0.55D;
  private static final double FOLLOW_ACCEL = 0.075D;
  /** Height above the owner the follow flight aims for. */
  private static final double CRUISE_LIFT = 3.0D;
  private static final float SPRINT_BOOST = 1.7F;

  // Mouth offset from the model origin, in units of body scale.
  private static final double MOUTH_FWD = 2.9D;
  private static final double MOUTH_UP = 3.1D;
  /** Hitbox radius at base scale. */
  public static final float PICK_RADIUS = 1.7F;

  public static final float GROUND_BLEND_UP = 0.14F;
  public static final float GROUND_BLEND_DOWN = 0.08F;
  public static final float WALK_BLEND_UP = 0.16F;
  public static final float WALK_BLEND_DOWN = 0.09F;
  public static final float SIT_BLEND_UP = 0.045F;
  public static final float SIT_BLEND_DOWN = 0.06F;
  public static final float SEAT_FORWARD = 1.5F;

  public static final int DRAIN_RIDDEN = 1;
  public static final int DRAIN_SPRINT = 3;
  public static final int REGEN_GROUND = 2;
  public static final int SPRINT_REGEN_AIR_EVERY = 3;
  public static final int RESTED_PCT = 25;
  public static final int LOW_PCT = 25;
  public static final int FEED_PCT = 30;
  public static final double TIRED_SINK = -0.3D;
  public static final int FIRE_COOLDOWN = 200;
  public static final int FIRE_COST_PCT = 10;

  /** Climb authority: ascending should feel as intentional as descending. */
  public static double climbInput(boolean jump, float pitchDeg, float forward) {
    if (jump) return 1.0D;
    if (Math.abs(forward) > 0.01F) return Mth.clamp(-Math.sin(Math.toRadians(pitchDeg)) * Math.abs(forward), -1.0D, 1.0D);
    return -0.25D;
  }

  /** Mounted speed by bond, with the separate sprint stamina gate below. */
  static float airSpeed(MochiEntity m) {
    final float base = speedFor(m.mochiLevel());
    return boosting(m) ? base * SPRINT_BOOST : base;
  }

  static boolean boosting(MochiEntity m) {
    return m.getControllingPassenger() instanceof Player p
        && p.isSprinting() && !m.isDragonWinded();
  }

  static Vec3 riddenInput(MochiEntity m, Player rider) {
    boolean jump = jumpHeld(rider);
    if (!usesFlightPhysics(m.onGround(), jump, m.isNoGravity())) {
      float forward = rider.zza < 0.0F ? rider.zza * 0.25F : rider.zza;
      return new Vec3(rider.xxa * 0.5F, 0.0D, forward);
    }
    float strafe = rider.xxa * 0.6F;
    float forward = rider.zza < 0.0F ? rider.zza * 0.4F : rider.zza;
    if (m.isDragonTired())
      return new Vec3(strafe * 0.35D, -0.3D, forward * 0.35D);
    return new Vec3(strafe, climbInput(jump, rider.getXRot(), forward), forward);
  }

  static boolean usesFlightPhysics(MochiEntity m, Player rider) {
    return usesFlightPhysics(m.onGround(), jumpHeld(rider), m.isNoGravity());
  }

  private static boolean jumpHeld(Player rider) {
    if (rider.isJumping()) return true;
    // On the server the latched client input is the fallback source for a held jump.
    return rider instanceof ServerPlayer sp && sp.getLastClientInput().jump();
  }

  static void steer(MochiEntity m, Player rider) {
    final boolean flying = usesFlightPhysics(m, rider);
    final boolean wasFlying = m.isNoGravity();
    m.setYRot(rider.getYRot());
    m.setXRot(flying ? rider.getXRot() * 0.5F : 0.0F);
    m.yHeadRot = m.getYRot();
    m.yBodyRot = m.yHeadRot;
    m.yRotO = m.getYRot();
    m.resetFallDistance();
    // Hover intent, not air position: recognized input starts takeoff as well.
    m.setNoGravity(flying);
    if (!flying && wasFlying) settleFlightMomentum(m);
    if (flying && !m.level().isClientSide() && m.tickCount % 45 == 0)
      m.level().playSound(null, m.getX(), m.getY(), m.getZ(),
          SoundEvents.ENDER_DRAGON_FLAP, m.getSoundSource(), 0.5F, 1.6F);
    if (flying && m.level() instanceof ServerLevel sl && m.tickCount % 4 == 0
        && m.getDeltaMovement().lengthSqr() > 0.02D)
      sl.sendParticles(ParticleTypes.PORTAL, m.getX(), m.getY() + 0.6D,
          m.getZ(), 2, 0.35D, 0.25D, 0.35D, 0.02D);
  }

  /** Once per server tick for both airborne flight and grounded regeneration. */
  private static void staminaTick(MochiEntity m) {
    final int max = maxFlight(m.mochiLevel());
    final int maxS = maxSprint(m.mochiLevel());
    if (m.dragonStamina < 0) m.dragonStamina = max;
    if (m.dragonSprint < 0) m.dragonSprint = maxS;
    if (m.dragonFireCd > 0) m.dragonFireCd--;

    final boolean ridden = m.isVehicle();
    final boolean airborne = !m.onGround();
    final boolean flying = airborne && m.isNoGravity();
    final boolean sprinting = boosting(m) && flying;
    if (sprinting) {
      m.dragonSprint = Math.max(0, m.dragonSprint - 1);
      if (m.dragonSprint == 0) m.dragonWinded = true;
    } else if (!flying) {
      m.dragonSprint = Math.min(maxS, m.dragonSprint + 2);
    } else if (m.tickCount % SPRINT_REGEN_AIR_EVERY == 0) {
      m.dragonSprint = Math.min(maxS, m.dragonSprint + 1);
    }
    if (m.dragonWinded && m.dragonSprint >= maxS / 2) m.dragonWinded = false;

    final int delta = !flying ? -REGEN_GROUND
        : ridden ? flightDelta(true, sprinting, true)
        : (m.tickCount % 2 == 0 ? 1 : 0);
    m.dragonStamina = Mth.clamp(m.dragonStamina - delta, 0, max);
    final int p = pct(m.dragonStamina, max);
    if (!m.dragonTired && m.dragonStamina <= 0) {
      m.dragonTired = true;
      m.dragonLowWarned = false;
      m.tellOwnerBar("mochipets.act.dragon_tired");
      m.playSound(ModSounds.MOCHI_SAD, 0.9F, 0.85F);
    } else if (!m.dragonTired && p <= LOW_PCT && !m.dragonLowWarned) {
      m.dragonLowWarned = true;
      m.tellOwnerBar("mochipets.act.dragon_low", p);
      m.playSound(ModSounds.MOCHI_WARN, 0.7F, 0.8F);
    } else if (p > LOW_PCT + 15) {
      m.dragonLowWarned = false;
    }
    if (m.dragonTired && recovered(m.dragonStamina, max)) {
      m.dragonTired = false;
      releaseAutomaticRest(m);
      m.tellOwnerBar("mochipets.act.dragon_rested");
      m.playSound(ModSounds.MOCHI_CELEBRATE, 0.8F, 1.2F);
    }
    if (m.dragonTired && !airborne && m.isVehicle()) {
      m.ejectPassengers();
      if (m.level() instanceof ServerLevel sl)
        sl.sendParticles(ParticleTypes.POOF, m.getX(), m.getY() + 0.4D, m.getZ(),
            12, 0.4D, 0.2D, 0.4D, 0.02D);
      if (!m.isGuarding() && !m.isWandering()) {
        m.dragonResting = true;
        m.setOrderedToSit(true);
        m.setInSittingPose(true);
        m.getNavigation().stop();
      }
    }
    if (m.dragonHudCd > 0) m.dragonHudCd--;
    if (ridden && m.dragonHudCd == 0) {
      m.dragonHudCd = 10;
      if (m.dragonTired) m.tellOwnerBar("mochipets.hud.dragon_tired", p);
      else {
        final int sp = pct(m.dragonSprint, maxS);
        m.tellOwnerBar("mochipets.hud.dragon_stamina", gauge(p), p, gauge(sp), sp);
      }
    }
    m.syncDragonFuel();
  }

  /** Readable inventory-style pip bar; slot-safe ASCII in every locale. */
  public static String gauge(int percent) {
    int filled = Mth.clamp((percent + 5) / 10, 0, 10);
    StringBuilder sb = new StringBuilder(10);
    for (int i = 0; i < 10; i++) sb.append(i < filled ? '|' : '.');
    return sb.toString();
  }

  /** Server-owned mouth fireball; rider input messages never choose damage. */
  static boolean breathe(MochiEntity m, ServerPlayer rider) {
    if (!(m.level() instanceof ServerLevel sl)) return false;
    final int max = maxFlight(m.mochiLevel());
    if (!canBreathe(m.dragonFireCd, m.dragonTired, m.dragonStamina, max)) return false;
    final float scale = scaleFor(m.mochiLevel()) * m.sizeFactor();
    final Vec3 look = rider.getLookAngle().normalize();
    final Vec3 mouth = m.position().add(
        look.x * MOUTH_FWD * scale, MOUTH_UP * scale, look.z * MOUTH_FWD * scale);
    final DragonFireball ball = new DragonFireball(sl, m, look);
    ball.setPos(mouth.x, mouth.y, mouth.z);
    sl.addFreshEntity(ball);
    // Immediate feedback at the mouth while the projectile gets under way.
    sl.sendParticles(ParticleTypes.FLAME, mouth.x, mouth.y, mouth.z, 25, 0.15D, 0.15D, 0.15D, 0.06D);
    for (int i = 1; i <= 6; i++) {
      Vec3 pp = mouth.add(look.scale(i * 0.5));
      sl.sendParticles(PowerParticleOption.create(ParticleTypes.DRAGON_BREATH, 0.2f),
          pp.x, pp.y, pp.z, 4, 0.1D * i, 0.1D * i, 0.1D * i, 0.01D);
    }
    sl.playSound(null, m.getX(), m.getY(), m.getZ(), SoundEvents.ENDER_DRAGON_SHOOT,
        m.getSoundSource(), 1.2F, 1.4F);
    m.dragonFireCd = FIRE_COOLDOWN;
    m.dragonStamina = Math.max(0, m.dragonStamina - max * FIRE_COST_PCT / 100);
    m.syncDragonFuel();
    return true;
  }

  /** Per-tick form switch, stamina upkeep and unridden follow flight. */
  static void tick(MochiEntity m) {
    final boolean want = wants(m);
    if (want != m.isDragonForm()) {
      if (want) transform(m); else land(m);
    }
    if (!m.isDragonForm()) {
      // Grounded recovery is deliberately faster than flight drain. That rate
      // sustains an infrequently ridden mount; continuous flight still wins.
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
    if (m.isVehicle()) {
      m.resetFallDistance();
      return;
    }
    final boolean wasAirControlled = m.isNoGravity();
    if (m.isOrderedToSit() || m.isGuarding() || m.isWandering() || m.dragonTired) {
      finishAirFollow(m, wasAirControlled);
      return; // resting / sentry / wandering / tired: stands (or floats) and keeps its order
    }
    // Follow the owner through the air, aiming a little above them.
    if (!(m.getOwner() instanceof LivingEntity owner)
        || !owner.isAlive() || owner.level() != m.level()) {
      finishAirFollow(m, wasAirControlled);
      return;
    }
    final double ownerDistance = Math.sqrt(m.distanceToSqr(owner));
    if (!canAirFollow(m.onGround(), wasAirControlled, ownerDistance)) {
      finishAirFollow(m, wasAirControlled);
      return;
    }
    final double lift = CRUISE_LIFT * Math.min(1.0D,
        (ownerDistance - ARRIVE) / 12.0D);
    final Vec3 to = new Vec3(owner.getX() - m.getX(),
        owner.getY() + lift - m.getY(), owner.getZ() - m.getZ());
    final Vec3 dir = to.normalize();
    Vec3 v = m.getDeltaMovement().scale(0.87D).add(dir.scale(FOLLOW_ACCEL));
    if (v.lengthSqr() > FOLLOW_SPEED * FOLLOW_SPEED) v = v.normalize().scale(FOLLOW_SPEED);
    m.setNoGravity(true);
    m.setDeltaMovement(v);
    if (m.tickCount % 3 == 0) m.hurtMarked = true; // ~7 Hz delta packets
    m.resetFallDistance();
    faceAlong(m, dir);
  }

  /** Ends a rest the dragon took on its own after running out of stamina. */
  static void releaseAutomaticRest(MochiEntity m) {
    if (!m.dragonResting) return;
    m.dragonResting = false;
    if (m.isOrderedToSit()) {
      m.setOrderedToSit(false);
      m.setInSittingPose(false);
      m.getNavigation().stop();
    }
  }

  public static void cancelAutomaticRest(MochiEntity m) {
    m.dragonResting = false;
  }

  private static void finishAirFollow(MochiEntity m, boolean wasAirControlled) {
    m.setNoGravity(false);
    if (wasAirControlled) settleFlightMomentum(m);
  }

  private static void settleFlightMomentum(MochiEntity m) {
    final Vec3 v = m.getDeltaMovement();
    m.setDeltaMovement(v.x * 0.18D, Math.min(0.0D, v.y) * 0.35D, v.z * 0.18D);
    m.setXRot(0.0F);
    m.hurtMarked = true;
  }

  /** Clears hover after a dismount and heads back toward the owner. */
  static void afterDismount(MochiEntity m) {
    m.setNoGravity(false);
    settleFlightMomentum(m);
    m.getNavigation().stop();
    if (!m.level().isClientSide() && !m.isOrderedToSit() && !m.isGuarding()
        && !m.isWandering() && !m.isRetreating() && m.getTarget() == null
        && m.getOwner() instanceof LivingEntity owner && owner.isAlive()
        && owner.level() == m.level() && m.distanceToSqr(owner) > 9.0D)
      m.getNavigation().moveTo(owner, 1.25D);
  }

  private static void transform(MochiEntity m) {
    cancelAutomaticRest(m);
    m.setDragonForm(true);
    m.setPerched(false);     // never fly clung to a ceiling
    m.setInSittingPose(false);
    m.setOrderedToSit(false);
    m.setTarget(null);      // a combat task must not override the flight goal
    m.getNavigation().stop();
    m.jobCd = 0;       // job search starts fresh
    m.jobCache = null;
    if (m.level() instanceof ServerLevel sl) {
      sl.sendParticles(PowerParticleOption.create(ParticleTypes.DRAGON_BREATH, 0.3f),
          m.getX(), m.getY() + 0.5D, m.getZ(), 40, 0.6D, 0.6D, 0.6D, 0.03D);
      sl.sendParticles(ParticleTypes.PORTAL, m.getX(), m.getY() + 0.5D, m.getZ(),
          30, 0.5D, 0.8D, 0.5D, 0.4D);
    }
    if (m.dragonStamina < 0) m.dragonStamina = maxFlight(m.mochiLevel());
    if (m.dragonSprint < 0) m.dragonSprint = maxSprint(m.mochiLevel());
    m.syncDragonFuel();
    m.playSound(ModSounds.MOCHI_TRANSFORM, 0.9F, 0.7F);
    m.level().playSound(null, m.getX(), m.getY(), m.getZ(),
        SoundEvents.ENDER_DRAGON_GROWL, m.getSoundSource(), 0.6F, 1.6F);
    m.fireCriterion("dragon");
  }

  private static void land(MochiEntity m) {
    m.ejectPassengers();         // an owner aloft mustn't be dropped silently
    m.setDragonForm(false);
    m.settleAfterForm();    // apply the landed form immediately
    if (m.level() instanceof ServerLevel sl)
      sl.sendParticles(ParticleTypes.PORTAL, m.getX(), m.getY() + 0.4D, m.getZ(),
          24, 0.4D, 0.4D, 0.4D, 0.3D);
    m.playSound(ModSounds.MOCHI_TRANSFORM, 0.8F, 1.1F);
  }

  // --- Shared feel ------------------------------------------------------------------------------

  /**
   * A dismounted rider must never fall at dragon cruise speed: a rider left
   * high in the air gets brief slow falling.
   */
  static void softDismount(MochiEntity m, Entity passenger) {
    if (m.level().isClientSide() || !(passenger instanceof LivingEntity le)) return;
    if (le.onGround() || le.isInWater()) return;
    // Players in creative-style flight need no slow falling.
    if (le instanceof Player p && p.getAbilities().flying) return;
    le.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 140, 0));
  }

  private static void faceAlong(MochiEntity m, Vec3 dir) {
    if (dir.lengthSqr() < 1.0E-6D) return;
    final Vec3 d = dir.normalize();
    final float yaw = (float) (Mth.atan2(d.z, d.x) * (180D / Math.PI)) - 90.0F;
    final float pitch = (float) -(Mth.atan2(d.y, d.horizontalDistance()) * (180D / Math.PI));
    m.yBodyRot = Mth.approachDegrees(m.yBodyRot, yaw, 16.0F);
    m.setYRot(m.yBodyRot);
    m.yHeadRot = m.yBodyRot;
    m.setXRot(Mth.approachDegrees(m.getXRot(), pitch, 16.0F));
  }

}
