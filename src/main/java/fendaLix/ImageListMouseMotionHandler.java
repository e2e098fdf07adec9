package fendaLix;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Passes mouse movement to the owner's handleMouseMoved method, ignoring drags.
 */
final class ImageListMouseMotionHandler extends MouseMotionAdapter 
{
    private MainFrame owner;

    ImageListMouseMotionHandler(MainFrame owner) 
    {
        this.owner = owner;
    }

    @Override
    public final void mouseMoved(MouseEvent evt) 
    {
        owner.handleMouseMoved(evt);
    }
}
