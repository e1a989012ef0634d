/*
 * Turns a request of item counts into raw materials to gather and an ordered list of crafts, using
 * the given stock first. resolve copies the stock and feeds a work queue to drainQueue. drainQueue
 * takes each demand from stock, records items without a recipe as raw, and expands the rest into
 * batches whose inputs go back on the queue. ensureAcyclic checks each recipe tree before it is
 * expanded, with its memo set shared across both queue runs. orderSteps then sorts the crafted
 * items so that their inputs, and the crafting table, come before them.
 */
package pro.raltania.mochipets.build;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * İstenen eşyaları eldeki stoktan düşerek ham maddelere ve sıralı üretim adımlarına ayırır.
 * Reçeteler dışarıdan {@link RecipeLookup} ile gelir.
 */
public final class MaterialResolver {

    /** Üretim masasının eşya id'si. */
    public static final String CRAFTING_TABLE = "minecraft:crafting_table";

    private MaterialResolver() {
    }

    public static MaterialNeeds resolve(
            Map<String, Integer> wanted, Map<String, Integer> have, RecipeLookup lookup) {
        // Works on a copy so the caller's map is not changed while stock is consumed and surplus
        // is added back.
        Map<String, Integer> stock = new HashMap<>(have);
        // Insertion-ordered maps keep ids in the order they were first reached; crafted maps an id
        // to its total batch count.
        Map<String, Integer> raw = new LinkedHashMap<>();
        Map<String, Integer> crafted = new LinkedHashMap<>();
        // A one-element array lets drainQueue set the flag from inside its loop.
        boolean[] needsTable = {false};
        // Shared by both queue runs so a recipe tree already proven cycle-free is not walked
        // again.
        Set<String> acyclicVerified = new HashSet<>();

        Deque<Map.Entry<String, Integer>> queue = new ArrayDeque<>();
        wanted.forEach((id, n) -> queue.add(Map.entry(id, n)));
        drainQueue(queue, stock, raw, crafted, needsTable, lookup, acyclicVerified);

        // masa gerekiyor ama ne üretilecek ne de stokta varsa, masayı da ihtiyaca ekle
        if (needsTable[0]
                && !crafted.containsKey(CRAFTING_TABLE)
                && stock.getOrDefault(CRAFTING_TABLE, 0) == 0) {
            // The table is demanded like any other item, so in this second run its recipe, if any,
            // adds a crafting step and raw inputs.
            queue.add(Map.entry(CRAFTING_TABLE, 1));
            drainQueue(queue, stock, raw, crafted, needsTable, lookup, acyclicVerified);
        }
        return new MaterialNeeds(raw, orderSteps(crafted, lookup), needsTable[0]);
    }

    private static void drainQueue(
            Deque<Map.Entry<String, Integer>> queue,
            Map<String, Integer> stock,
            Map<String, Integer> raw,
            Map<String, Integer> crafted,
            boolean[] needsTable,
            RecipeLookup lookup,
            Set<String> acyclicVerified) {
        while (!queue.isEmpty()) {
            Map.Entry<String, Integer> entry = queue.poll();
            String id = entry.getKey();
            int need = entry.getValue();
            // önce stoktan karşıla; aynı stok iki kez harcanmasın diye düşülür
            int fromStock = Math.min(need, stock.getOrDefault(id, 0));
            if (fromStock > 0) {
                stock.merge(id, -fromStock, Integer::sum);
                need -= fromStock;
            }
            if (need == 0) continue;
            Optional<CraftStep> maybe = lookup.craftFor(id);
            // An item with no recipe becomes a raw requirement, summed over every demand for it.
            if (maybe.isEmpty()) {
                raw.merge(id, need, Integer::sum);
                continue;
            }
            // Checked before expanding, since a recipe cycle would otherwise keep adding entries
            // to the queue without end.
            ensureAcyclic(id, new ArrayDeque<>(), acyclicVerified, lookup);
            CraftStep step = maybe.get();
            if (step.needsTable()) needsTable[0] = true;
            // Only whole batches are made: needing 5 from a recipe that yields 4 gives 2 batches
            // and 8 items, and the 3 extra go to stock for later demands of the same id.
            int batches = ceilDiv(need, step.resultCount());
            crafted.merge(id, batches, Integer::sum);
            int produced = batches * step.resultCount();
            int surplus = produced - need;
            if (surplus > 0) stock.merge(id, surplus, Integer::sum);
            // Inputs are demanded per batch times batch count, so 2 planks per batch over 2
            // batches queues 4 planks.
            step.inputs().forEach(
                    (inId, perBatch) -> queue.add(Map.entry(inId, perBatch * batches)));
        }
    }

    /** Reçete ağacında döngü varsa {@link IllegalStateException} atar; denetlenen id'ler hatırlanır. */
    private static void ensureAcyclic(
            String id, Deque<String> path, Set<String> verified, RecipeLookup lookup) {
        // Ids already proven cycle-free, including raw items, are skipped.
        if (verified.contains(id)) return;
        // path holds the ids on the current descent; meeting one of them again means a cycle,
        // reported as the path plus the repeated id.
        if (path.contains(id)) {
            List<String> cycle = new ArrayList<>(path);
            cycle.add(id);
            throw new IllegalStateException("tarif döngüsü: " + cycle);
        }
        Optional<CraftStep> step = lookup.craftFor(id);
        if (step.isEmpty()) {
            verified.add(id);
            return;
        }
        path.addLast(id);
        for (String inputId : step.get().inputs().keySet()) {
            ensureAcyclic(inputId, path, verified, lookup);
        }
        // Popped after the inputs are checked so sibling branches that share an input are not
        // taken for a cycle.
        path.removeLast();
        verified.add(id);
    }

    /**
     * Bağımlılık sıralaması: bir adım, girdilerinin hiçbiri beklemede değilken eklenir.
     */
    private static List<PlannedCraft> orderSteps(
            Map<String, Integer> crafted, RecipeLookup lookup) {
        List<PlannedCraft> ordered = new ArrayList<>();
        List<String> pending = new ArrayList<>(crafted.keySet());
        while (!pending.isEmpty()) {
            boolean progressed = false;
            // Loops over a copy because pending shrinks inside the loop; a step placed here can
            // free later ones in the same pass.
            for (String id : List.copyOf(pending)) {
                // Each crafted id was added only after the lookup found a recipe for it, so a
                // recipe is expected here again.
                CraftStep step = lookup.craftFor(id).orElseThrow();
                boolean inputsReady =
                        step.inputs().keySet().stream().noneMatch(pending::contains);
                // masa isteyen adım, masa üretilmeden önce yapılamaz
                if (inputsReady
                        && step.needsTable()
                        && pending.contains(CRAFTING_TABLE)) {
                    inputsReady = false;
                }
                if (inputsReady) {
                    ordered.add(new PlannedCraft(step, crafted.get(id)));
                    pending.remove(id);
                    progressed = true;
                }
            }
            // bu turda hiçbir adım eklenemediyse sıralama imkânsız
            if (!progressed) {
                throw new IllegalStateException("tarif döngüsü: " + pending);
            }
        }
        return ordered;
    }

    private static int ceilDiv(int a, int b) {
        // Rounds up for positive b: (5 + 4 - 1) / 4 = 2.
        return (a + b - 1) / b;
    }
}
