/*
 * Component listener that keeps the MainFrame it was built with; its resize handler has an empty
 * body and runs no code.
 */
package fendaLix;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ComponentResizeListener extends ComponentAdapter
    {
    private MainFrame addr;

    ComponentResizeListener(MainFrame ad)
        {
        this.addr = ad;
        }

    @Override
    public final void componentResized(ComponentEvent event)
        {
        }

    }
