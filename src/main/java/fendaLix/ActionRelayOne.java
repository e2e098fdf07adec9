package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to the owning frame's callbackOne.
 */
final class ActionRelayOne implements ActionListener {

    private CatalogSettingsFrame owner;

    ActionRelayOne(CatalogSettingsFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        owner.callbackOne(evt);
    }
}
