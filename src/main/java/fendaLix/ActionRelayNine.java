package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to the owning frame's extensionToggleButton handler.
 */
final class ActionRelayNine implements ActionListener {

    private CatalogSettingsFrame owner;

    ActionRelayNine(CatalogSettingsFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        CatalogSettingsFrame.extensionToggleButtonActionPerformed(owner, evt);
    }
}
