package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owner's listRemoveMenuActionPerformed method unchanged.
 */
final class ImageListRemoveActionListener implements ActionListener 
{
    private MainFrame owner;

    ImageListRemoveActionListener(MainFrame owner) 
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) 
    {
        owner.listRemoveMenuActionPerformed(evt);
    }
}
