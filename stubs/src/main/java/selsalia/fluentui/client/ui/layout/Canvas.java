// Stand-in for FluentUI's Canvas: children at fixed positions.
package selsalia.fluentui.client.ui.layout;

import selsalia.fluentui.client.ui.element.Element;
import selsalia.fluentui.client.ui.element.Layout;

public class Canvas extends Layout<Canvas> {
    public Canvas(int x, int y, int width, int height) {
        super(width, height);
        setPos(x, y);
    }

    public Canvas add(Element<?> child, int x, int y) {
        addChild(child);
        child.setPos(x, y);
        return this;
    }
}
