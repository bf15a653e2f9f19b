/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** 36 slots; the first is the one in hand. */
public class PlayerInventory {
    private final Player owner;
    private final ItemStack[] slots = new ItemStack[36];

    public PlayerInventory(Player owner) {
        this.owner = owner;
    }

    public ItemStack getItemInHand() {
        return slots[0] != null ? slots[0] : new ItemStack("AIR", 0);
    }

    public void setItemInHand(ItemStack item) {
        setItem(0, item);
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }

    /** The first free slot, or -1 when there is none. */
    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                return i;
            }
        }
        return -1;
    }

    /** Puts each item into a free slot; what finds none is given back by its index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < items.length; i++) {
            int slot = firstEmpty();
            if (slot < 0) {
                left.put(i, items[i]);
            } else {
                slots[slot] = items[i];
                Bukkit.getServer().print("[item] " + owner.getName() + " received " + items[i]);
            }
        }
        return left;
    }
}
