package fendaLix;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse clicks to the owner's imageList_Clicked method unchanged.
 */
final class ImageListClickHandler extends MouseAdapter 
{
    private MainFrame owner;

    ImageListClickHandler(MainFrame owner) 
    {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent evt) 
    {
        owner.imageList_Clicked(evt);
    }
}
