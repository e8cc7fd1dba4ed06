// Stand-in for the Bukkit API: the entity types the plug-in and its spawners deal in.
package org.bukkit.entity;

public enum EntityType {
    CREEPER("Creeper"), PIG("Pig"), PRIMED_TNT("PrimedTnt"), SKELETON("Skeleton"), SPIDER("Spider"), ZOMBIE("Zombie");

    private final String name;

    EntityType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The type whose getName() is name, in any case, or null. */
    public static EntityType fromName(String name) {
        for (EntityType type : values()) {
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
