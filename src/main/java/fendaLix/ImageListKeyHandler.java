package fendaLix;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes key releases to the owner's handleKeyReleased method unchanged.
 */
final class ImageListKeyHandler extends KeyAdapter 
{
    private MainFrame owner;

    ImageListKeyHandler(MainFrame owner)
    {
        this.owner = owner;
    }

    @Override
    public final void keyReleased(KeyEvent evt) 
    {
        owner.handleKeyReleased(evt);
    }
}
