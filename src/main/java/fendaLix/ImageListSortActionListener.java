package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owner's listSortMenuActionPerformed method unchanged.
 */
final class ImageListSortActionListener implements ActionListener 
{
    private MainFrame owner;

    ImageListSortActionListener(MainFrame owner) 
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) 
    {
        owner.listSortMenuActionPerformed(evt);
    }
}
