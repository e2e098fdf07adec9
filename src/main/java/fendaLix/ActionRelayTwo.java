package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to the owning frame's dividerToggleButton handler.
 */
final class ActionRelayTwo implements ActionListener {

    private CatalogSettingsFrame owner;

    ActionRelayTwo(CatalogSettingsFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        CatalogSettingsFrame.dividerToggleButtonActionPerformed(owner, evt);
    }
}
