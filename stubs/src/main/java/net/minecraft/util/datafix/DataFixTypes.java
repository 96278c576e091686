// Stand-in for the host: names the kind of saved data for upgrading old saves (no upgrades here).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    SAVED_DATA_MAP_DATA
}
