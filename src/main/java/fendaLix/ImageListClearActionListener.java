package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owner's listClearMenuActionPerformed method unchanged.
 */
final class ImageListClearActionListener implements ActionListener 
{
    private MainFrame owner;

    ImageListClearActionListener(MainFrame owner) 
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) 
    {
        owner.listClearMenuActionPerformed(evt);
    }
}
