package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owner's listOpenMenuActionPerformed method unchanged.
 */
final class ImageListOpenActionListener implements ActionListener 
{
    private MainFrame owner;

    ImageListOpenActionListener(MainFrame owner) 
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) 
    {
        owner.listOpenMenuActionPerformed(evt);
    }
}
