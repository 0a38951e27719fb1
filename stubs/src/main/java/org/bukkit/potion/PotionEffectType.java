// Stand-in for the Paper API: the potion effects, such as those a suspicious stew gives.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.key.Keyed;

import org.bukkit.NamespacedKey;

public final class PotionEffectType implements Keyed {

    private static final Map<NamespacedKey, PotionEffectType> BY_KEY = new HashMap<>();

    /**
     * Only these seven effects are defined, so getByKey gives null for other keys that Paper
     * resolves, such as speed.
     */
    public static final PotionEffectType BLINDNESS = new PotionEffectType("blindness");
    public static final PotionEffectType FIRE_RESISTANCE = new PotionEffectType("fire_resistance");
    public static final PotionEffectType NIGHT_VISION = new PotionEffectType("night_vision");
    public static final PotionEffectType POISON = new PotionEffectType("poison");
    public static final PotionEffectType REGENERATION = new PotionEffectType("regeneration");
    public static final PotionEffectType SATURATION = new PotionEffectType("saturation");
    public static final PotionEffectType WEAKNESS = new PotionEffectType("weakness");

    private final NamespacedKey key;

    private PotionEffectType(String key) {
        this.key = NamespacedKey.minecraft(key);
        BY_KEY.put(this.key, this);
    }

    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public Key key() {
        return Key.key(key.getNamespace(), key.getKey());
    }

    /**
     * Null for an unknown key.
     */
    public static PotionEffectType getByKey(NamespacedKey key) {
        return BY_KEY.get(key);
    }

    @Override
    public String toString() {
        return "PotionEffectType[" + key + "]";
    }
}
