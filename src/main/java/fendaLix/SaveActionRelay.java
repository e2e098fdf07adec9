package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveActionRelay implements ActionListener
    {

    private MainFrame addr;

    SaveActionRelay(MainFrame ad)
        {
        this.addr = ad;
        }

    @Override
    public final void actionPerformed(ActionEvent e)
        {
        addr.handleSaveEvent(e);
        }
    }
