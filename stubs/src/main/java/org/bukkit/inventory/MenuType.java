// Stand-in for the Paper API: the kinds of menu a plugin can build views of.
package org.bukkit.inventory;

import java.util.function.BiFunction;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.view.AnvilView;

public interface MenuType {

    /**
     * Three slots: the two inputs and the result.
     */
    Typed<AnvilView> ANVIL = new Typed<>((player, title) -> new AnvilView(new Inventory(null, 3, title), player));

    /**
     * A menu type whose views are of type V.
     */
    final class Typed<V extends InventoryView> implements MenuType {

        private final BiFunction<HumanEntity, Component, V> factory;

        private Typed(BiFunction<HumanEntity, Component, V> factory) {
            this.factory = factory;
        }

        public Builder<V> builder() {
            return new Builder<>(factory);
        }
    }

    /**
     * Builds a view of a menu type for one player; the view opens only through its open().
     */
    final class Builder<V extends InventoryView> {

        private final BiFunction<HumanEntity, Component, V> factory;
        private Component title = Component.empty();

        private Builder(BiFunction<HumanEntity, Component, V> factory) {
            this.factory = factory;
        }

        public Builder<V> title(Component title) {
            this.title = title;
            return this;
        }

        public V build(HumanEntity player) {
            return factory.apply(player, title);
        }
    }
}
