package fendaLix;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse clicks to the owner's imageList_Clicked2 method unchanged.
 */
final class ImageListSecondClickHandler extends MouseAdapter 
{
    private MainFrame owner;

    ImageListSecondClickHandler(MainFrame owner) 
    {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent evt) 
    {
        owner.imageList_Clicked2(evt);
    }
}
