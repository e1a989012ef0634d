package pro.raltania.mochipets.build;

/**
 * Bir üretim adımı ve kaç kez yapılacağı.
 *
 * @param step üretim adımı
 * @param batches adımın tekrar sayısı
 */
public record PlannedCraft(CraftStep step, int batches) {}
