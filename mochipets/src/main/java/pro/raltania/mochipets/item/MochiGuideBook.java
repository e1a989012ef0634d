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
 * The Mochi Guidebook — a written book whose author field marks it as ours.
 * All pages are translatable Components, so the text stays localizable.
 */
public final class MochiGuideBook {

    public static final String AUTHOR = "mochipets";

    private MochiGuideBook() {}

    public static final int PAGE_COUNT = 19;

    public static ItemStack create() {
        List<Filterable<Component>> pages = new ArrayList<>(PAGE_COUNT);
        for (int i = 1; i <= PAGE_COUNT; i++) {
            pages.add(Filterable.passThrough(Component.translatable("mochipets.guide.page" + i)));
        }
        WrittenBookContent content = new WrittenBookContent(
                Filterable.passThrough("Mochi Pets"), AUTHOR, 0, pages, true);
        ItemStack book = new ItemStack(Items.WRITTEN_BOOK);
        book.set(DataComponents.WRITTEN_BOOK_CONTENT, content);
        return book;
    }

    /** True if this stack is a book we authored (the "Mochi Pets" guide). */
    public static boolean isGuide(ItemStack s) {
        if (s.isEmpty() || !s.is(Items.WRITTEN_BOOK)) return false;
        WrittenBookContent c = s.get(DataComponents.WRITTEN_BOOK_CONTENT);
        return c != null && AUTHOR.equals(c.author());
    }
}
