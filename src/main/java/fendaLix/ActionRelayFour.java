package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to the owning frame's dividerColorButton handler.
 */
final class ActionRelayFour implements ActionListener {

    private CatalogSettingsFrame owner;

    ActionRelayFour(CatalogSettingsFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        CatalogSettingsFrame.dividerColorButtonActionPerformed(owner, evt);
    }
}
