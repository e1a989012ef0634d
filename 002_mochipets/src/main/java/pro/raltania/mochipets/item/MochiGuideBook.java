package pro.raltania.mochipets.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WrittenBookContent;

/**
 * The Mochi Pets guide: a vanilla written book with thirteen translatable pages, recognised by
 * its author.
 */
public final class MochiGuideBook {

	private MochiGuideBook() {
	}

	public static final String AUTHOR = "mochipets";

	public static final int PAGE_COUNT = 13;

	public static ItemStack create() {
		List<Filterable<Component>> pages = new ArrayList<>(PAGE_COUNT);
		for (int i = 1; i <= PAGE_COUNT; i++) {
			pages.add(Filterable.passThrough(Component.translatable("mochipets.guide.page" + i)));
		}
		WrittenBookContent content = new WrittenBookContent(Filterable.passThrough("Mochi Pets"), AUTHOR, 0, pages, true);
		ItemStack book = new ItemStack(Items.WRITTEN_BOOK);
		book.set(DataComponents.WRITTEN_BOOK_CONTENT, content);
		return book;
	}

	public static boolean isGuide(ItemStack s) {
		if (s.isEmpty() || !s.is(Items.WRITTEN_BOOK)) {
			return false;
		}
		WrittenBookContent c = s.get(DataComponents.WRITTEN_BOOK_CONTENT);
		return c != null && AUTHOR.equals(c.author());
	}
}
