// Stand-in for the Bukkit API: a place in a world; the stand-in world has one block, so a place
// needs no coordinates.
package org.bukkit;

public class Location {
}
