package fendaLix;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Passes resize events to the owner's imageListResized method unchanged.
 */
final class ImageListResizeHandler extends ComponentAdapter 
{
    private MainFrame owner;

    ImageListResizeHandler(MainFrame owner) 
    {
        this.owner = owner;
    }

    @Override
    public final void componentResized(ComponentEvent evt) 
    {
        owner.imageListResized(evt);
    }
}
