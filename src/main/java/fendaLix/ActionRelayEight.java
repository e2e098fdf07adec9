package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to the owning frame's outerFrameButton2 handler.
 */
final class ActionRelayEight implements ActionListener {

    private CatalogSettingsFrame owner;

    ActionRelayEight(CatalogSettingsFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        CatalogSettingsFrame.outerFrameButton2ActionPerformed(owner, evt);
    }
}
