package pro.raltania.mochipets.build;

/** Yerleştirilecek tek blok: konum ve blok id'si. */
public record PlanBlock(int x, int y, int z, String blockId) {}
