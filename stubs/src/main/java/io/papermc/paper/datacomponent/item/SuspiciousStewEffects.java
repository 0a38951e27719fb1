// Stand-in for the Paper API: the suspicious stew effects data component of an item.
package io.papermc.paper.datacomponent.item;

import io.papermc.paper.potion.SuspiciousEffectEntry;

import java.util.Collection;
import java.util.List;

public record SuspiciousStewEffects(List<SuspiciousEffectEntry> effects) {

    public SuspiciousStewEffects {
        effects = List.copyOf(effects);
    }

    public static SuspiciousStewEffects suspiciousStewEffects(Collection<SuspiciousEffectEntry> effects) {
        return new SuspiciousStewEffects(List.copyOf(effects));
    }
}
