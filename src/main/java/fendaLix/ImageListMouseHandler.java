package fendaLix;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Routes mouse press, release and click to three separate owner methods, one per event type, each
 * receiving the event unchanged.
 */
final class ImageListMouseHandler extends MouseAdapter
{
    private MainFrame owner;

    ImageListMouseHandler(MainFrame owner) 
    {
        this.owner = owner;
    }

    @Override
    public final void mousePressed(MouseEvent evt) 
    {
        owner.imageListMousePressed(evt);
    }

    @Override
    public final void mouseReleased(MouseEvent evt) 
    {
        owner.imageListMouseReleased(evt);
    }

    @Override
    public final void mouseClicked(MouseEvent evt)
    {
        owner.imageListMouseClicked(evt);
    }
}
