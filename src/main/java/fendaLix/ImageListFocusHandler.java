package fendaLix;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Passes focus loss to the owner's imageListFocusLost method, ignoring focus gain.
 */
final class ImageListFocusHandler extends FocusAdapter
{
    private MainFrame owner;

    ImageListFocusHandler(MainFrame owner)
    {
        this.owner = owner;
    }

    @Override
    public final void focusLost(FocusEvent evt) 
    {
        owner.imageListFocusLost(evt);
    }
}
