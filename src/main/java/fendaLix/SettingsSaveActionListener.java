package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owner's okButtonActionPerformed method unchanged.
 */
final class SettingsSaveActionListener implements ActionListener 
{
    private ImageViewerFrame owner;

    SettingsSaveActionListener(ImageViewerFrame owner) 
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt)
    {
        owner.okButtonActionPerformed(evt);
    }
}
