package pro.raltania.mochipets.build;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Plandaki id'leri oyun nesnelerine çevirir: eşya, bloğun eşyası, bloğun varsayılan hali.
 * Bilinmeyen id → boş. Eşyası tüketilebilen her blok için {@link #toBlockState} de bulunur (yerleşen = tüketilen).
 */
public final class PlanRealizer {

    private PlanRealizer() {
    }

    public static Optional<Item> toItem(String itemId) {
        Identifier id = Identifier.tryParse(itemId);
        return id == null ? Optional.empty() : BuiltInRegistries.ITEM.getOptional(id);
    }

    /** Bloğu veren eşyanın id'si; bilinmeyen ya da eşyasız blok için hava ({@code minecraft:air}). */
    public static String blockIdToItemId(String blockId) {
        return BuiltInRegistries.ITEM.getKey(block(blockId).map(Block::asItem).orElse(Items.AIR)).toString();
    }

    public static Optional<BlockState> toBlockState(String blockId) {
        return block(blockId).map(Block::defaultBlockState);
    }

    private static Optional<Block> block(String blockId) {
        Identifier id = Identifier.tryParse(blockId);
        return id == null ? Optional.empty() : BuiltInRegistries.BLOCK.getOptional(id);
    }
}
