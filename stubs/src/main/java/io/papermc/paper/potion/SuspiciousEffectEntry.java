// Stand-in for the Paper API: one effect of a suspicious stew, with its duration in ticks.
package io.papermc.paper.potion;

import org.bukkit.potion.PotionEffectType;

public record SuspiciousEffectEntry(PotionEffectType effect, int duration) {

    public static SuspiciousEffectEntry create(PotionEffectType effectType, int duration) {
        return new SuspiciousEffectEntry(effectType, duration);
    }
}
