package fendaLix;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes item state changes to the owner's formatCombo handler.
 */
final class ItemChangeListener implements ItemListener 
{
    private CatalogSettingsFrame owner;

    ItemChangeListener(CatalogSettingsFrame owner) 
    {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent evt) 
    {
        CatalogSettingsFrame.formatComboItemStateChanged(owner, evt);
    }
}
