/*
 * Saves the color settings through CatalogSettingsFrame.saveColorSettings when the watched window
 * is closing.
 */
package fendaLix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public final class ShutdownListener extends WindowAdapter
{	public ShutdownListener(CatalogSettingsFrame settingsFrame)
	{	
	}
	@Override
	public final void windowClosing(WindowEvent e)
	{	e.getWindow();
		CatalogSettingsFrame.saveColorSettings();
	}
}
