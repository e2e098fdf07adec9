package fendaLix;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes key releases to the owner's cardKeyReleased method unchanged.
 */
final class CardKeyReleaseHandler extends KeyAdapter 
{
    private MainFrame owner;

    CardKeyReleaseHandler(MainFrame owner) 
    {
        this.owner = owner;
    }

    @Override
    public final void keyReleased(KeyEvent evt) 
    {
        owner.cardKeyReleased(evt);
    }
}
