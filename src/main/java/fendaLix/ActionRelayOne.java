package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to the owning frame's filenameColorButton handler.
 */
final class ActionRelayOne implements ActionListener {

    private CatalogSettingsFrame owner;

    ActionRelayOne(CatalogSettingsFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        CatalogSettingsFrame.filenameColorButtonActionPerformed(owner, evt);
    }
}
