// Stand-in for FluentUI's OverflowMode: what a panel does with children past its size.
package selsalia.fluentui.client.ui.layout;

public enum OverflowMode {
    /** Clipped, and not scrolled. */
    HIDDEN,
    /** Clipped, and scrolled with the wheel. */
    SCROLL
}
