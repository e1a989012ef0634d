package pro.raltania.mochipets.build;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

import pro.raltania.mochipets.entity.MochiEntity;

/**
 * Mochi envanterindeki inşa stoku: eşya id'si ({@code "ad:yol"}) → toplam adet.
 * Yalnız yanak kesesi ve sırt çantası yuvaları sayılır; teçhizat yuvaları sayılmaz.
 */
public final class InventorySnapshot {

    private InventorySnapshot() {
    }

    public static Map<String, Integer> of(SimpleContainer container) {
        Map<String, Integer> out = new HashMap<>();
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack s = container.getItem(i);
            if (s.isEmpty() || !MochiEntity.isBagSlot(i)) continue;
            out.merge(BuiltInRegistries.ITEM.getKey(s.getItem()).toString(), s.getCount(), Integer::sum);
        }
        return out;
    }
}
