/*
 * Handles the main window's close request: after the user confirms, it saves the sheet if
 * ContactSheet.unsaved is set (saving custom settings first when the preset combo shows the custom
 * entry), then saves settings for MainFrame.serialNumber, deletes MainFrame.tempDir and exits the
 * JVM.
 */
package fendaLix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

public final class CloseConfirmListener extends WindowAdapter
{	
	public CloseConfirmListener(MainFrame mainFrame)
	{	
	}
	
	@Override
	public final void windowClosing(WindowEvent e)
	{	
		int r = JOptionPane.showConfirmDialog(null, "終了します", "確認",
									JOptionPane.YES_NO_OPTION);
		if(r == JOptionPane.YES_OPTION)
		{
			if(ContactSheet.unsaved == true)
			{
				try{
					if(MainFrame.presetCombo.getSelectedItem().toString()
													.equals("カスタム"))
					{
						CatalogSettingsFrame.saveCustomSettings();
					}
					ContactSheet.saveSheet();
					ContactSheet.unsaved = false;
				}catch(InterruptedException ie){}			
			}
			CatalogSettingsFrame.savePiclesSettings(MainFrame.serialNumber);
			MainFrame.deleteRecursively(MainFrame.tempDir);
			System.exit(0);
		}
	}
}
