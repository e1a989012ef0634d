package pro.raltania.mochipets.build;

import java.util.List;
import java.util.Map;

/**
 * Planın gerçek ihtiyacı: ham madde sayımı + sırayla yapılacak üretim adımları.
 *
 * @param raw üretilemeyen ve stokta olmayan ham maddeler (id→adet)
 * @param steps bağımlılık sıralı üretim adımları
 * @param needsTable 2x2'den büyük reçete varsa
 */
public record MaterialNeeds(
        Map<String,
                Integer> raw, List<PlannedCraft> steps, boolean needsTable) {

    public MaterialNeeds {
        raw = Map.copyOf(raw);
        steps = List.copyOf(steps);
    }
}
