package pro.raltania.mochipets.build;

import java.util.Map;

/**
 * Bir eşya için tek reçete — değer nesnesi.
 *
 * @param resultId ürünün id'si, {@code "minecraft:oak_planks"} gibi
 * @param resultCount bir seferde çıkan ürün adedi
 * @param inputs bir seferlik üretim için girdi id'si → adet
 * @param needsTable reçete 2x2'den büyükse {@code true}
 */
public record CraftStep(String resultId, int resultCount, Map<String, Integer> inputs, boolean needsTable) {

    public CraftStep {
        inputs = Map.copyOf(inputs);
    }
}
