/*
 * Unlike the CatalogSettingsFrame listeners, calls an instance method:
 * rotateLeftButtonActionPerformed on the ImageViewerFrame given at construction, once per event.
 */
package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owner's rotateLeftButtonActionPerformed method unchanged.
 */
final class SettingsActionListener implements ActionListener 
{
    private ImageViewerFrame owner;

    SettingsActionListener(ImageViewerFrame owner) 
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) 
    {
        owner.rotateLeftButtonActionPerformed(evt);
    }
}
