package pro.raltania.mochipets.build;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * İnşa planı denetimi — saf Java.
 */
public final class PlanValidator {

    private PlanValidator() {}

    /** Plan ihlali: kod ve ayrıntı. */
    public record Violation(String code, String detail) {}

    /**
     * Planı denetler:
     * <ul>
     *   <li>en çok {@code maxBlocks} blok;</li>
     *   <li>her blok (y>0) altında ya da yanında planda daha önce yerleşmiş bir
     *       bloğa dayanmalı;</li>
     *   <li>aynı hücre bir kez.</li>
     * </ul>
     *
     * <p>Dayanağı olmayan blok, başka sırayla dayanak bulabilecekse {@code SUPPORT_ORDER},
     * hiç bulamayacaksa {@code FLOATING} olarak raporlanır.</p>
     */
    public static List<Violation> validate(BuildPlan plan, int maxBlocks) {
        // Violations are collected, not thrown, so a SIZE violation does not stop the per-block
        // checks.
        List<Violation> out = new ArrayList<>();
        if (plan.size() > maxBlocks) {
            out.add(new Violation("SIZE", plan.size() + " > " + maxBlocks));
        }
        // Computed once over the whole plan, independent of order, so it can tell an ordering
        // problem from a block that can never be supported.
        Set<String> supportable = computeSupportable(plan);
        Set<String> seen = new HashSet<>();
        Set<String> placed = new HashSet<>();
        for (PlanBlock b : plan.blocks()) {
            String key = key(b.x(), b.y(), b.z());
            // A repeated cell is reported and skipped; the first occurrence stays the one that
            // counts as placed.
            if (!seen.add(key)) {
                out.add(new Violation("DUPLICATE", key));
                continue;
            }
            // Blocks at y <= 0 are never checked for support.
            if (b.y() > 0) {
                boolean supportedBelow = placed.contains(key(b.x(), b.y() - 1, b.z()));
                boolean supportedBySide =
                        placed.contains(key(b.x() - 1, b.y(), b.z()))
                                || placed.contains(key(b.x() + 1, b.y(), b.z()))
                                || placed.contains(key(b.x(), b.y(), b.z() - 1))
                                || placed.contains(key(b.x(), b.y(), b.z() + 1));
                if (!supportedBelow && !supportedBySide) {
                    // ayırt: sıralama hatası mı, yapısal olarak havada mı?
                    out.add(supportable.contains(key)
                            ? new Violation("SUPPORT_ORDER", key)
                            : new Violation("FLOATING", key));
                }
            }
            // Added only after its own check, so a block never supports itself and only earlier
            // blocks count.
            placed.add(key);
        }
        return out;
    }

    /**
     * Sıradan bağımsız olarak zemine (y=0) alttan ya da yandan bağlanabilen tüm
     * hücreler; değişiklik kalmayana dek genişletilir.
     */
    private static Set<String> computeSupportable(BuildPlan plan) {
        Set<String> supportable = new HashSet<>();
        for (PlanBlock b : plan.blocks()) {
            if (b.y() == 0) supportable.add(key(b.x(), b.y(), b.z()));
        }
        boolean changed = true;
        // Repeats until a full pass adds nothing. Each extra pass adds at least one cell, so n
        // blocks take at most n+1 passes.
        while (changed) {
            changed = false;
            for (PlanBlock b : plan.blocks()) {
                String key = key(b.x(), b.y(), b.z());
                if (b.y() == 0 || supportable.contains(key)) continue;
                boolean below = supportable.contains(key(b.x(), b.y() - 1, b.z()));
                boolean side =
                        supportable.contains(key(b.x() - 1, b.y(), b.z()))
                                || supportable.contains(key(b.x() + 1, b.y(), b.z()))
                                || supportable.contains(key(b.x(), b.y(), b.z() - 1))
                                || supportable.contains(key(b.x(), b.y(), b.z() + 1));
                if (below || side) {
                    supportable.add(key);
                    changed = true;
                }
            }
        }
        return supportable;
    }

    private static String key(int x, int y, int z) {
        // Example: (3, -1, 7) gives "3,-1,7". The commas keep (1,23,0) and (12,3,0) apart.
        return x + "," + y + "," + z;
    }
}
