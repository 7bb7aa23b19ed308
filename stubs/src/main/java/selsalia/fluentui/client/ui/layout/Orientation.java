// Stand-in for FluentUI's Orientation.
package selsalia.fluentui.client.ui.layout;

public enum Orientation {
    VERTICAL,
    HORIZONTAL
}
