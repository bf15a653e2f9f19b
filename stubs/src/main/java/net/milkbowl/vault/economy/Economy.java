/* Stand-in for the economy plug-in's service type: blFriends only looks it up. */
package net.milkbowl.vault.economy;

public interface Economy {
}
