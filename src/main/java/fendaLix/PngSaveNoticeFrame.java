/*
 * Builds a window with fixed, read-only notice text about saving as png versus jpg, shown in a
 * scrolling area on a white panel. The constructor leaves the window hidden, so a caller must call
 * setVisible(true) to show it.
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

public final class PngSaveNoticeFrame extends JFrame
{
//  instance variables
    private JPanel panel;
    private JScrollPane scrollPane;
    /**
     * Private but static, so each new instance replaces the text area that every instance sees
     * through this field.
     */
    private static JTextArea notice;

/**
 * Creates the frame instance and sets up the interface
 **/
public PngSaveNoticeFrame()
{
//        instantiate instance variables
    panel = new JPanel();
    scrollPane = new JScrollPane();
    notice = new JTextArea();
	
//        setup interface
    getContentPane().setLayout(new CardLayout());

    panel.setBackground(new Color(255, 255, 255));
    notice.setColumns(20);
    notice.setEditable(false);
    notice.setRows(5);
    notice.setText(
"\n　　　保存形式を [ png ] にした場合、印刷時に正確なサイズが" +
"\n　　　指定できません、印刷を目的とする場合は必ず [ jpg ] 形式で" +
"\n　　　保存指定してください、jpg保存による画像の劣化はありますが" +
"\n　　　印刷時の問題にはならない程度のものです。"+
"\n\n　　　一旦ファイルとして保存して、加工する場合 [ png ] 保存を" +
"\n　　　したほうが、画像の劣化はありません、ただし画像ファイルとして" +
"\n　　　圧縮がないのでファイルサイズが大きくなります。\n\n");
   
    scrollPane.setViewportView(notice);
    GroupLayout panelLayout = new GroupLayout(panel);
    panel.setLayout(panelLayout);
    // Preferred size is 457 by 213, and the scroll pane can grow up to Short.MAX_VALUE when the
    // window is enlarged.
    panelLayout.setHorizontalGroup(
	panelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
	.add(scrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 457, Short.MAX_VALUE));
    panelLayout.setVerticalGroup(
	panelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
	.add(scrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE));
    getContentPane().add(panel,"card2");
    pack();
	
//        set icon, keep hidden
    URL iconURL = getClass().getResource("gear_logo16.png");
    Image image = Toolkit.getDefaultToolkit().createImage(iconURL);
    setIconImage(image);
    // Unlike GuestNoticeFrame, this frame is explicitly hidden after pack and is not painted.
    setVisible(false);
}
}
