/*
 * Builds a window that stays on top of others and shows fixed, read-only notice text in a
 * scrolling area on a white panel. The constructor stores the text area and the panel in static
 * fields so other classes can reach them, and each new instance replaces what those fields point
 * to.
 */
package fendaLix;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;

public final class GuestNoticeFrame extends JFrame
{
//  instance variables
    private JPanel panel;
    private JScrollPane scrollPane;
    /**
     * Static, and overwritten by each constructor call, so it refers to the most recently built
     * frame's area.
     */
    public static JTextArea textArea;
    /**
     * The notice's panel, public and static like textArea, so MainFrame can paint it at once.
     */
    public static JPanel noticePanel;

/**
 * Creates the frame instance and sets up the interface
 **/
public GuestNoticeFrame()
{
//        instantiate instance variables
    panel = new JPanel();
    noticePanel = panel;
    scrollPane = new JScrollPane();
    textArea = new JTextArea();
	
//        setup interface
    setAlwaysOnTop(true);
    // A CardLayout holding the single card "card2" makes the panel fill the whole content pane.
    getContentPane().setLayout(new CardLayout());
    panel.setBackground(new Color(255, 255, 255));
    textArea.setColumns(20);
    textArea.setEditable(false);
    textArea.setRows(5);
    textArea.setText(
"\n　　　　guest ユーザーの場合は、L判　はがき　以外は" +
"\n\n　　　　画面に　Sample  の文字が入ります。\n");
    scrollPane.setViewportView(textArea);
    GroupLayout panelLayout = new GroupLayout(panel);
    panel.setLayout(panelLayout);
    panelLayout.setHorizontalGroup(
	panelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
	.add(scrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 394, Short.MAX_VALUE));
    panelLayout.setVerticalGroup(
	panelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
	.add(scrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 107, Short.MAX_VALUE));
    getContentPane().add(panel,"card2");
    // pack sizes the window from the preferred 394 by 107 scroll pane set above.
    pack();
	
//        set icon and repaint
    URL iconURL = getClass().getResource("gear_logo16.png");
    Image image = Toolkit.getDefaultToolkit().createImage(iconURL);
    setIconImage(image);
    panel.paintImmediately(panel.getVisibleRect());
}
}
