package pro.raltania.mochipets.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.registry.ModMenus;

public class MochiMenu extends AbstractContainerMenu {

	private final Container inv;
	public final MochiEntity mochi;
	private static final int MENU_POUCH_START = 0, MENU_POUCH_END = 5;
	private static final int MENU_SPELL_START = 5,
			MENU_SPELL_END = 8;
	private static final int MENU_MOCHI_END = 8;

	public MochiMenu(int syncId, Inventory playerInv, MochiEntity mochi) {
		this(syncId, playerInv, mochi, mochi.getMochiInventory());
	}

	public MochiMenu(int syncId, Inventory playerInv, int entityId) {
		this(syncId, playerInv, resolveMochi(playerInv, entityId), resolveInv(playerInv, entityId));
	}

	private MochiMenu(int syncId, Inventory playerInv, MochiEntity mochi, Container inv) {
		super(ModMenus.MOCHI_MENU, syncId);
		this.mochi = mochi;
		this.inv = inv;
		for (int i = 0; i < 5; i++) {
			addSlot(new Slot(inv, i, 44 + i * 18, 32));
		}
		for (int i = 0; i < 3; i++) {
			addSlot(new Slot(inv, 6 + i, 61 + i * 18, 68) {
				@Override
				public boolean mayPlace(ItemStack s) {
					return MochiEntity.isSpellBook(s);
				}

				@Override
				public int getMaxStackSize() {
					return 1;
				}
			});
		}
		addStandardInventorySlots(playerInv, 8, 100);
	}

	private static MochiEntity resolveMochi(Inventory playerInv, int entityId) {
		return playerInv.player.level().getEntity(entityId) instanceof MochiEntity m ? m : null;
	}

	private static Container resolveInv(Inventory playerInv, int entityId) {
		return playerInv.player.level().getEntity(entityId) instanceof MochiEntity m ? m.getMochiInventory() : new SimpleContainer(9);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		ItemStack result = ItemStack.EMPTY;
		Slot slot = this.slots.get(index);
		if (slot != null && slot.hasItem()) {
			ItemStack stack = slot.getItem();
			result = stack.copy();
			final int playerStart = MENU_MOCHI_END; // start of player inventory slots
			final int playerEnd = this.slots.size();
			if (index < MENU_MOCHI_END) {
				if (!moveItemStackTo(stack, playerStart, playerEnd, true)) {
					return ItemStack.EMPTY;
				}
			} else if (MochiEntity.isSpellBook(stack)) {
				if (!moveItemStackTo(stack, MENU_SPELL_START, MENU_SPELL_END, false)) {
					return ItemStack.EMPTY;
				}
			} else if (!moveItemStackTo(stack, MENU_POUCH_START, MENU_POUCH_END, false)) {
				return ItemStack.EMPTY;
			}
			if (stack.isEmpty()) {
				slot.set(ItemStack.EMPTY);
			} else {
				slot.setChanged();
			}
		}
		return result;
	}

	@Override
	public boolean stillValid(Player player) {
		return mochi == null || (mochi.isAlive() && mochi.isOwnedBy(player) && mochi.distanceToSqr(player) < 100);
	}
}
