package pro.raltania.mochipets.build;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * İnşa planı: tek blokların düz listesi. Liste değiştirilemez bir kopya olarak tutulur.
 */
public record BuildPlan(List<PlanBlock> blocks) {

    public BuildPlan {
        blocks = List.copyOf(blocks);
    }

    public int size() {
        return blocks.size();
    }

    /** Blok id'si başına adet, ilk görülme sırasıyla. */
    public Map<String, Integer> materialCounts() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (PlanBlock b : blocks) {
            counts.merge(b.blockId(), 1, Integer::sum);
        }
        return counts;
    }
}
