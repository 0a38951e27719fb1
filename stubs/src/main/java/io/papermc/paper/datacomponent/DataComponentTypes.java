// Stand-in for the Paper API: the item data component types that the stand-in items hold.
package io.papermc.paper.datacomponent;

import io.papermc.paper.datacomponent.item.SuspiciousStewEffects;

public final class DataComponentTypes {

    public static final DataComponentType.Valued<SuspiciousStewEffects> SUSPICIOUS_STEW_EFFECTS =
            new DataComponentType.Valued<>() {
                @Override
                public String toString() {
                    return "minecraft:suspicious_stew_effects";
                }
            };

    private DataComponentTypes() {
    }
}
