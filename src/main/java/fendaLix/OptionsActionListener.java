package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owner's okButtonPressed method unchanged.
 */
final class OptionsActionListener implements ActionListener 
{
    private MemoryErrorFrame owner;

    OptionsActionListener(MemoryErrorFrame owner) 
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) 
    {
        MemoryErrorFrame.okButtonPressed(owner, evt);
    }
}
