package pro.raltania.mochipets.build;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * İnşa için kaynaktan eşya tüketir. Sözleşme: <b>yerleşen = tüketilen</b>.
 * Kaynakta olmayan bloğun eşyası tüketilemez.
 */
public final class BuildInventory {

    private final SimpleContainer container;
    // sözleşme sayaçları
    private int placed;
    private int consumed;

    public BuildInventory(SimpleContainer container) {
        this.container = container;
    }

    /** {@code blockId} bloğunun eşyasından bir tane tüketir; eşya yoksa ya da bulunamazsa {@code false}. */
    public boolean consumeFor(String blockId) {
        Item item = PlanRealizer.toItem(PlanRealizer.blockIdToItemId(blockId)).orElse(null);
        if (item == null) return false;
        ItemStack removed = container.removeItemType(item, 1);
        if (removed.isEmpty()) return false;
        consumed++;
        return true;
    }

    /** Bir yerleştirmeyi say. */
    public void notePlaced() { placed++; }

    public int placed() { return placed; }

    public int consumed() { return consumed; }

    /** Sözleşme: yerleşen kadar tüketildi mi? */
    public boolean contractHolds() { return placed == consumed; }
}
