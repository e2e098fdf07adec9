package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to the owning frame's filenameToggleButton handler.
 */
final class ActionRelayThree implements ActionListener {

    private CatalogSettingsFrame owner;

    ActionRelayThree(CatalogSettingsFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        CatalogSettingsFrame.filenameToggleButtonActionPerformed(owner, evt);
    }
}
