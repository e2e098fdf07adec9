package fendaLix;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class FocusLossRelayB extends FocusAdapter
    {
    private MainFrame addr;

    FocusLossRelayB(MainFrame ad)
        {
        this.addr = ad;
        }

    @Override
    public final void focusLost(FocusEvent e)
        {
        addr.handlePayerFocus(e);
        }

    }
