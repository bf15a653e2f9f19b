/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

/** A stack of one material, named as typed; AIR is the empty stack with type id 0. */
public class ItemStack {
    private static final List<String> TYPES = new ArrayList<String>(List.of("AIR"));
    private final String type;
    private final int amount;

    public ItemStack(String type, int amount) {
        this.type = type.toUpperCase();
        this.amount = amount;
    }

    /** Each material gets the next id the first time it is seen. */
    public int getTypeId() {
        synchronized (TYPES) {
            if (!TYPES.contains(type)) {
                TYPES.add(type);
            }
            return TYPES.indexOf(type);
        }
    }

    @Override
    public String toString() {
        return amount + " " + type;
    }
}
