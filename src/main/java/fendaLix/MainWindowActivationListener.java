/*
 * Each time the main window is activated, rereads the saved serial, works out and shows the user
 * level, restores the saved preset index, loads custom settings when the preset is カスタム, and then
 * saves the settings again.
 */
package fendaLix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public final class MainWindowActivationListener extends WindowAdapter
    {
    public MainWindowActivationListener(MainFrame aFrame)
        {
        }

    @Override
    public final void windowActivated(WindowEvent e)
        {

        MainFrame.instance.repaint();

        MainFrame.serialNumber = CatalogSettingsFrame.readSerial();
        String previousCombo = CatalogSettingsFrame.readPiclesSetting("fendaLix.pixCombo");
        // parseInt throws NumberFormatException when the saved value is not an integer, which ends
        // the handler before any of the steps below.
        int savedSelection = Integer.parseInt(previousCombo);

        MainFrame.userLevel = MainFrame.determineUserLevel(MainFrame.serialNumber);
        MainFrame.userLabel.setText(MainFrame.userLevel);

        MainFrame.presetCombo.setSelectedIndex(savedSelection);

        String select = MainFrame.presetCombo.getSelectedItem().toString();
        if (select.equals("カスタム")){      
            CatalogSettingsFrame.loadCustomSettings();
        }    
        CatalogSettingsFrame.savePiclesSettings(MainFrame.serialNumber);
        }     
    }
