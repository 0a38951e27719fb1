// Stand-in for the Paper API: a kind of item data component.
package io.papermc.paper.datacomponent;

public interface DataComponentType {

    /**
     * A data component that holds a value of type T.
     */
    interface Valued<T> extends DataComponentType {
    }
}
