// Stand-in for FluentUI's TooltippingElement: an element with a tooltip, shown while it is hovered.
package selsalia.fluentui.client.ui.element;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

@SuppressWarnings("unchecked")
public abstract class TooltippingElement<T extends TooltippingElement<T>> extends Element<T> {
    /** The child that took the last press. */
    protected Element<?> pressOwner;
    private Supplier<Component> tooltip;

    protected TooltippingElement(int width, int height) {
        super(width, height);
    }

    public T tooltip(Supplier<Component> tooltip) {
        this.tooltip = tooltip;
        return (T) this;
    }

    /** The tooltip now, or null. */
    public Component tooltip() {
        return tooltip == null ? null : tooltip.get();
    }
}
