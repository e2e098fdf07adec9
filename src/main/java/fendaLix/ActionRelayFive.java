package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to the owning frame's callbackFive.
 */
final class ActionRelayFive implements ActionListener {

    private CatalogSettingsFrame owner;

    ActionRelayFive(CatalogSettingsFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        owner.callbackFive(evt);
    }
}
