package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owner's imageListActionPerformed method unchanged.
 */
final class ImageListActionListener implements ActionListener 
{
    private MainFrame owner;

    ImageListActionListener(MainFrame owner) 
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) 
    {
        owner.imageListActionPerformed(evt);
    }
}
