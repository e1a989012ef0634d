package pro.raltania.mochipets.entity;

import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

/**
 * Animation controllers for {@link MochiEntity}, kept out of the entity class
 * so the pose state machine lives in one place.
 */
final class MochiAnimations {

    // --- animation vocabulary ---------------------------------------------
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation IDLE_LOOK = RawAnimation.begin().thenLoop("idle_look");
    private static final RawAnimation CLEANING = RawAnimation.begin().thenLoop("cleaning");
    private static final RawAnimation HEADSHAKE = RawAnimation.begin().thenLoop("headshake");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation RUN = RawAnimation.begin().thenLoop("run");
    private static final RawAnimation SIT = RawAnimation.begin().thenLoop("sit");
    // Perched pose.
    private static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("sleep");
    // Sleeping while standing still and not perched.
    private static final RawAnimation SLEEP_BED = RawAnimation.begin().thenLoop("sleep_bed");
    private static final RawAnimation EAT = RawAnimation.begin().thenLoop("eat");
    private static final RawAnimation BEG = RawAnimation.begin().thenLoop("beg");
    private static final RawAnimation SNIFF = RawAnimation.begin().thenLoop("sniff");
    private static final RawAnimation SCRATCH = RawAnimation.begin().thenLoop("scratch");
    private static final RawAnimation STRETCH = RawAnimation.begin().thenLoop("stretch");

    // Dragon form — one clip per movement state plus one-shot transitions.
    private static final RawAnimation DRAGON_IDLE = RawAnimation.begin().thenLoop("dragon_idle");
    private static final RawAnimation DRAGON_WALK = RawAnimation.begin().thenLoop("dragon_walk");
    private static final RawAnimation DRAGON_RUN = RawAnimation.begin().thenLoop("dragon_run");
    private static final RawAnimation DRAGON_SIT = RawAnimation.begin().thenLoop("dragon_sit");
    private static final RawAnimation DRAGON_REST = RawAnimation.begin().thenLoop("dragon_rest");
    private static final RawAnimation DRAGON_FLY = RawAnimation.begin().thenLoop("dragon_fly");
    private static final RawAnimation DRAGON_GLIDE = RawAnimation.begin().thenLoop("dragon_glide");
    private static final RawAnimation DRAGON_FLY_RIDDEN = RawAnimation.begin().thenLoop("dragon_fly_ridden");
    private static final RawAnimation DRAGON_GLIDE_RIDDEN = RawAnimation.begin().thenLoop("dragon_glide_ridden");
    /**
     * Plays the takeoff once, then loops dragon_fly, which is the same clip DS_FLY picks on this
     * controller.
     */
    private static final RawAnimation DRAGON_TAKEOFF = RawAnimation.begin().thenPlay("dragon_takeoff").thenLoop("dragon_fly");
    /**
     * Plays the landing once, then loops dragon_idle, which is the clip DS_IDLE picks.
     */
    private static final RawAnimation DRAGON_LAND = RawAnimation.begin().thenPlay("dragon_land").thenLoop("dragon_idle");
    private static final RawAnimation DRAGON_ROAR = RawAnimation.begin().thenPlay("dragon_roar");

    // Dragon wings, played on their own `wings` controller alongside the body clip.
    private static final RawAnimation WINGS_IDLE = RawAnimation.begin().thenLoop("wings_idle");
    private static final RawAnimation WINGS_WALK = RawAnimation.begin().thenLoop("wings_walk");
    private static final RawAnimation WINGS_RUN = RawAnimation.begin().thenLoop("wings_run");
    private static final RawAnimation WINGS_SIT = RawAnimation.begin().thenLoop("wings_sit");
    private static final RawAnimation WINGS_REST = RawAnimation.begin().thenLoop("wings_rest");
    private static final RawAnimation WINGS_FLY = RawAnimation.begin().thenLoop("wings_fly");
    private static final RawAnimation WINGS_GLIDE = RawAnimation.begin().thenLoop("wings_glide");
    /**
     * The wing one-shots chain the same way as the body ones, into wings_fly and wings_idle.
     */
    private static final RawAnimation WINGS_TAKEOFF = RawAnimation.begin().thenPlay("wings_takeoff").thenLoop("wings_fly");
    private static final RawAnimation WINGS_LAND = RawAnimation.begin().thenPlay("wings_land").thenLoop("wings_idle");

    // Ground speeds at which the walk/run clips play at 1x; the controller
    // speed is the live ground speed divided by these.
    private static final float WALK_REF_SPEED = 0.1f;
    /**
     * The walk/run split at 0.141 lies between the two references. At exactly 0.141, walk would
     * play at 1.41x and run at about 0.74x.
     */
    private static final float RUN_REF_SPEED = 0.19f;

    // Same reference speeds for the dragon walk/run clips.
    private static final float DRAGON_WALK_REF = 0.13f;
    /**
     * A dragon only runs above 0.13 × 1.35 = 0.1755, so the run clip never drops below about 0.8x
     * from speed alone.
     */
    private static final float DRAGON_RUN_REF = 0.22f;

    // --- one-shot action clips ----------------------------------------------
    private static final RawAnimation CELEBRATE = RawAnimation.begin().thenPlay("celebrate");
    private static final RawAnimation BOUNCE = RawAnimation.begin().thenPlay("bounce");
    private static final RawAnimation ATTACK = RawAnimation.begin().thenPlay("attack");
    private static final RawAnimation ATTACK_SWIPE = RawAnimation.begin().thenPlay("attack_swipe");
    private static final RawAnimation ATTACK_SLAM = RawAnimation.begin().thenPlay("attack_slam");
    // Attack trigger names and the tick at which each lands its hit, index-aligned.
    static final String[] ATTACK_CLIPS = {"attack", "attack_swipe", "attack_slam"};
    static final int[] ATTACK_IMPACT_TICKS = {4, 5, 6};
    private static final RawAnimation SPIN = RawAnimation.begin().thenPlay("spin");
    private static final RawAnimation POUNCE = RawAnimation.begin().thenPlay("pounce");
    private static final RawAnimation HURT = RawAnimation.begin().thenPlay("hurt");
    // Non-looping versions of headshake/eat for triggering.
    private static final RawAnimation HEADSHAKE_ONCE = RawAnimation.begin().thenPlay("headshake");
    private static final RawAnimation EAT_ONCE = RawAnimation.begin().thenPlay("eat");

    // --- accessory layers ---------------------------------------------------
    private static final RawAnimation CHEEKS_REST = RawAnimation.begin().thenLoop("cheeks_rest");
    private static final RawAnimation CHEEKS_FULL = RawAnimation.begin().thenLoop("cheeks_full");
    private static final RawAnimation COLLAR_ON = RawAnimation.begin().thenLoop("collar_on");
    private static final RawAnimation COLLAR_OFF = RawAnimation.begin().thenLoop("collar_off");
    private static final RawAnimation BACKPACK_ON = RawAnimation.begin().thenLoop("backpack_on");
    private static final RawAnimation BACKPACK_OFF = RawAnimation.begin().thenLoop("backpack_off");

    // --- dragon-form states -------------------------------------------------

    private static final int DS_GLIDE = 0;          // airborne and tired
    /**
     * These values only need to be distinct. Both the main and wings switches read them, and
     * anything unmatched falls to the idle clip.
     */
    private static final int DS_FLY = 1;            // airborne, flapping
    private static final int DS_SIT = 2;
    private static final int DS_RUN = 3;            // on ground, fast
    private static final int DS_WALK = 4;           // on ground, moving
    private static final int DS_IDLE = 5;           // on ground, standing still
    private static final int DS_REST = 6;
    private static final int DS_FLY_RIDDEN = 7;     // flapping with a rider
    private static final int DS_GLIDE_RIDDEN = 8;   // gliding with a rider

    /**
     * Every movement threshold in this class is measured in this unit (0.02, 0.141 and the
     * reference speeds). Changing the divisor shifts all of them at once.
     */
    private static double groundSpeed(MochiEntity m) {
        // Ground speed estimated from the walk animation speed.
        return m.walkAnimation.speed() / 4.0;
    }

    /** Picks the standing idle clip. The choice changes every 110 ticks, is
     *  offset per entity so nearby Mochis don't switch in lockstep, and is
     *  weighted by personality. */
    private static RawAnimation idleVariant(MochiEntity m) {
        // The slot advances once per 110 ticks, so a chosen clip holds for that long.
        int slot = m.tickCount / 110;
        // 31 and 100 share no factor, so over 100 consecutive slots each pick 0..99 comes up
        // exactly once, and the bands below are exact percentages. floorMod keeps pick in 0..99
        // even if the sum is negative. Example: slot 2, id 5 gives 62 + 85 = 147, so pick is 47.
        int pick = Math.floorMod(slot * 31 + m.getId() * 17, 100);
        return switch (m.personality()) {
            // Bands here are IDLE 34%, IDLE_LOOK 18%, HEADSHAKE 16%, SNIFF 14%, STRETCH 12% and
            // CLEANING 6%. Pick 47 lands on IDLE_LOOK.
            case 0 -> pick < 34 ? IDLE
                : pick < 52 ? IDLE_LOOK
                : pick < 68 ? HEADSHAKE
                : pick < 82 ? SNIFF
                : pick < 94 ? STRETCH
                : CLEANING;
            case 1 -> pick < 60 ? IDLE
                : pick < 78 ? CLEANING
                : pick < 92 ? STRETCH
                : IDLE_LOOK;
            case 2 -> pick < 44 ? IDLE
                : pick < 78 ? IDLE_LOOK
                : pick < 88 ? SNIFF
                : pick < 96 ? STRETCH
                : CLEANING;
            // Every personality other than 0, 1 and 2 uses this table, the only one that includes
            // SCRATCH.
            default -> pick < 48 ? IDLE
                : pick < 66 ? IDLE_LOOK
                : pick < 78 ? CLEANING
                : pick < 86 ? SNIFF
                : pick < 92 ? SCRATCH
                : pick < 97 ? STRETCH
                : HEADSHAKE;
        };
    }

    private static int dragonState(MochiEntity m) {
        // Checked first, so an airborne dragon flies or glides even while resting or ordered to
        // sit.
        if (m.isNoGravity()) {
            // Airborne: glide when tired, otherwise flap; ridden variants when carrying a rider.
            boolean binicili = m.isVehicle();
            if (m.isDragonTired()) {
                return binicili ? DS_GLIDE_RIDDEN : DS_GLIDE;
            }
            return binicili ? DS_FLY_RIDDEN : DS_FLY;
        }
        // Resting wins over sitting when both hold.
        if (m.isDragonResting()) return DS_REST;
        if (m.isInSittingPose() || m.isOrderedToSit()) return DS_SIT;
        double ds = groundSpeed(m);
        // Below 0.02 counts as standing, so slight drift doesn't start the walk clip.
        if (ds > 0.02) {
            // Run once ground speed is well above the walk clip's reference pace.
            return ds > DRAGON_WALK_REF * 1.35 ? DS_RUN : DS_WALK;
        }
        return DS_IDLE;
    }

    /**
     * Playback speed for the dragon walk/run clips, scaled against each clip's
     * reference speed; all other states play at 1x.
     */
    private static float dragonClipSpeed(MochiEntity m, int st) {
        if (st != DS_RUN && st != DS_WALK) return 1f;
        float ref = st == DS_RUN ? DRAGON_RUN_REF : DRAGON_WALK_REF;
        // Bounded to 0.5x..1.9x. Example: walking at 0.11 plays at 0.11 / 0.13 ≈ 0.85x, and
        // running at 0.33 plays at 1.5x.
        return (float) Mth.clamp(groundSpeed(m) / ref, 0.5, 1.9);
    }

    /** Registers all of this mob's animation controllers onto its
     *  {@link AnimatableManager}. */
    static void register(MochiEntity m, AnimatableManager.ControllerRegistrar controllers) {
        // Blends over 3 ticks. The one-shots registered below are triggered on this controller, so
        // they take over the body clip while they run.
        controllers.add(new AnimationController<>("main", 3, state -> {
            if (m.isDragonForm()) {
                int st = dragonState(m);
                // Set on every pass, because the controller keeps whatever speed was set last.
                state.setControllerSpeed(dragonClipSpeed(m, st));
                RawAnimation a = switch (st) {
                    case DS_GLIDE -> DRAGON_GLIDE;
                    case DS_FLY -> DRAGON_FLY;
                    case DS_SIT -> DRAGON_SIT;
                    case DS_RUN -> DRAGON_RUN;
                    case DS_WALK -> DRAGON_WALK;
                    case DS_REST -> DRAGON_REST;
                    case DS_FLY_RIDDEN -> DRAGON_FLY_RIDDEN;
                    case DS_GLIDE_RIDDEN -> DRAGON_GLIDE_RIDDEN;
                    default -> DRAGON_IDLE;
                };
                return state.setAndContinue(a);
            }
            // Reset the playback speed set by the moving or dragon branch.
            state.setControllerSpeed(1f);
            // Checked before alerting and begging, so a perched Mochi always shows SLEEP.
            if (m.isPerched()) return state.setAndContinue(SLEEP);
            // Alerting and begging only apply while standing. A moving Mochi falls through to walk
            // or run.
            if (m.isAlerting() && !state.isMoving()) {
                return state.setAndContinue(m.alertState() == 2 ? HEADSHAKE : BEG);
            }
            if (m.isBegging() && !state.isMoving()) {
                // Searches within 6 blocks; no player found means BEG.
                Player p = m.level().getNearestPlayer(m, 6.0);
                boolean veryClose = p != null && m.distanceToSqr(p) < 5.76; // within 2.4 blocks
                return state.setAndContinue(veryClose ? EAT : BEG);
            }
            // Moving: pick walk or run by ground speed and scale playback to it.
            if (state.isMoving()) {
                double speed = groundSpeed(m);
                // Example: at 0.12 the walk plays at 1.2x; at 0.2 the run plays at 0.2 / 0.19 ≈
                // 1.05x.
                boolean fast = speed > 0.141;
                float ref = fast ? RUN_REF_SPEED : WALK_REF_SPEED;
                // Playback is kept within 0.45x..2.2x whatever the speed.
                state.setControllerSpeed((float) Mth.clamp(speed / ref, 0.45, 2.2));
                return state.setAndContinue(fast ? RUN : WALK);
            }
            if (m.isVisuallySleeping() && !m.isPerched()) return state.setAndContinue(SLEEP_BED);
            // Sitting is tested after movement, so a Mochi told to sit but still moving shows walk
            // or run.
            return state.setAndContinue(m.isInSittingPose() || m.isOrderedToSit() ? SIT : idleVariant(m));
        })
            .triggerableAnim("celebrate", CELEBRATE)
            .triggerableAnim("bounce", BOUNCE)
            .triggerableAnim("attack", ATTACK)
            .triggerableAnim("attack_swipe", ATTACK_SWIPE)
            .triggerableAnim("attack_slam", ATTACK_SLAM)
            .triggerableAnim("spin", SPIN)
            .triggerableAnim("pounce", POUNCE)
            .triggerableAnim("hurt", HURT)
            .triggerableAnim("headshake", HEADSHAKE_ONCE)
            .triggerableAnim("eat", EAT_ONCE)
            // Dragon-form transition one-shots.
            .triggerableAnim("dragon_takeoff", DRAGON_TAKEOFF)
            .triggerableAnim("dragon_land", DRAGON_LAND)
            .triggerableAnim("dragon_roar", DRAGON_ROAR));
        // Wings follow the same dragon state as the body; ridden states reuse the plain wing clips.
        controllers.add(new AnimationController<>("wings", 3, state -> {
            // Outside dragon form this controller stops, so no wing clip plays over the normal
            // body.
            if (!m.isDragonForm()) return PlayState.STOP;
            int st = dragonState(m);
            state.setControllerSpeed(dragonClipSpeed(m, st));
            RawAnimation a = switch (st) {
                // There are no ridden wing clips; ridden states share the plain glide and fly
                // wings.
                case DS_GLIDE, DS_GLIDE_RIDDEN -> WINGS_GLIDE;
                case DS_FLY, DS_FLY_RIDDEN -> WINGS_FLY;
                case DS_SIT -> WINGS_SIT;
                case DS_RUN -> WINGS_RUN;
                case DS_WALK -> WINGS_WALK;
                case DS_REST -> WINGS_REST;
                default -> WINGS_IDLE;
            };
            return state.setAndContinue(a);
        })
            .triggerableAnim("wings_takeoff", WINGS_TAKEOFF)
            .triggerableAnim("wings_land", WINGS_LAND));
        // Accessory layers always hold a looping pose, and stop in dragon form.
        controllers.add(new AnimationController<>("cheeks", 6, state ->
            m.isDragonForm() ? PlayState.STOP
                : state.setAndContinue(m.isCheekPouchFull() ? CHEEKS_FULL : CHEEKS_REST)));
        // Each accessory layer reads its flag on every pass, so it follows changes on its own
        // blend time.
        controllers.add(new AnimationController<>("collar", 4, state ->
            m.isDragonForm() ? PlayState.STOP
                : state.setAndContinue(m.isTame() ? COLLAR_ON : COLLAR_OFF)));
        controllers.add(new AnimationController<>("backpack", 5, state ->
            m.isDragonForm() ? PlayState.STOP
                : state.setAndContinue(m.hasBackpack() ? BACKPACK_ON : BACKPACK_OFF)));
    }

    /**
     * Holds only static members; never instantiated.
     */
    private MochiAnimations() {
    }
}
