package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonActionRelay implements ActionListener
    {
    private MainFrame addr;

    ButtonActionRelay(MainFrame ad)
        {
        this.addr = ad;
        }

    @Override
    public final void actionPerformed(ActionEvent e)
        {
        addr.handleButtonEvent(e);
        }
    }
