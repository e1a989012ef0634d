/*
 * Builds a block plan for a simple house from plain coordinate arithmetic and returns it as a
 * BuildPlan of PlanBlock entries. house checks the size, lays a full floor at y=0, walls on the
 * perimeter up to wallHeight with a two-high front gap, the door's lower half, then a flat roof;
 * doorFor derives the door id from the material.
 */
package pro.raltania.mochipets.build;

import java.util.ArrayList;
import java.util.List;

/**
 * Yapı planı hesaplamaları — düz, <b>öz</b> hesaplama ({@code net.minecraft}/{@code Entity} bağımlılığı yok).
 */
public final class StructureOps {

    private StructureOps() {
    }

    /**
     * Klasik ev: temel, duvarlar, ön yüzün (z=0) ortasında iki blok yüksekliğinde kapı
     * açıklığı ve kapı, düz çatı.
     */
    public static BuildPlan house(int width, int depth, int wallHeight, String material) {
        // The minimums keep an inside cell and room for the two-high door gap below the roof.
        if (width < 3 || depth < 3) {
            throw new IllegalArgumentException("ev en az 3x3 olmalı: " + width + "x" + depth);
        }
        if (wallHeight < 2) {
            throw new IllegalArgumentException("duvar en az 2 blok olmalı: " + wallHeight);
        }
        String doorId = doorFor(material);
        // Integer division centres the door on odd widths (width 5 gives x=2) and puts it right of
        // centre on even ones (width 4 gives x=2).
        int doorX = width / 2;

        List<PlanBlock> out = new ArrayList<>();
        for (int x = 0; x < width; x++) {
            for (int z = 0; z < depth; z++) {
                out.add(new PlanBlock(x, 0, z, material));
            }
        }
        for (int y = 1; y <= wallHeight; y++) {
            for (int x = 0; x < width; x++) {
                for (int z = 0; z < depth; z++) {
                    boolean perimeter = x == 0 || x == width - 1 || z == 0 || z == depth - 1;
                    if (!perimeter) {
                        continue;
                    }
                    // Only the front face z=0 gets the gap, at y=1 and y=2.
                    boolean doorGap = z == 0 && x == doorX && (y == 1 || y == 2);
                    if (!doorGap) {
                        out.add(new PlanBlock(x, y, z, material));
                    }
                }
            }
        }
        // Kapı: yalnız alt yarısı plana yazılır.
        out.add(new PlanBlock(doorX, 1, 0, doorId));
        for (int x = 0; x < width; x++) {
            for (int z = 0; z < depth; z++) {
                // The roof sits one layer above the top wall row, covering the full footprint.
                out.add(new PlanBlock(x, wallHeight + 1, z, material));
            }
        }
        return new BuildPlan(out);
    }

    /** Eşleşen kapı kimliği — {@code oak_planks} → {@code oak_door}. */
    static String doorFor(String material) {
        // Without a colon, indexOf gives -1, so the namespace is empty and the path is the whole
        // string: "oak_planks" becomes "oak_door" and "minecraft:oak_planks" becomes
        // "minecraft:oak_door".
        int slash = material.indexOf(':');
        String ns = material.substring(0, slash + 1);
        String path = material.substring(slash + 1);
        String wood = path.endsWith("_planks")
                ? path.substring(0, path.length() - "_planks".length()) : path;
        return ns + wood + "_door";
    }
}
