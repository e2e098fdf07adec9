/*
 * Shows a fixed-size window with the program's usage and licensing text, read-only in a scroll
 * pane. The constructor builds the layout via initComponents and then applies a window icon loaded
 * from a resource next to this class.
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

public final class LicenseFrame extends JFrame {
    
    /** Creates new form LicenseFrame */
    public LicenseFrame() {
        initComponents();
        // The icon name is resolved relative to the fendaLix package, the same resource HelpFrame
        // and MemoryErrorFrame load.
        URL imgURL = this.getClass().getResource("gear_logo16.png");
		Image img = Toolkit.getDefaultToolkit().createImage(imgURL);	
	    this.setIconImage(img);		   
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        cardPanel = new JPanel();
        scrollPane = new JScrollPane();
        textArea = new JTextArea();

        setResizable(false);
        // With a single card in the content pane, CardLayout makes the panel fill the window.
        getContentPane().setLayout(new CardLayout());

        cardPanel.setBackground(new Color(255, 255, 255));

        textArea.setColumns(20);
        textArea.setEditable(false);
        textArea.setRows(5);
        // The text explains the guest restrictions, the paid user classes and which print sizes
        // each allows, platform and memory requirements, and contact details.
        textArea.setText("  [ guest ] ユーザでのご使用の場合、\n  L判 と はがきサイズのみ制限なく使用できますが\n  それ以外のサイズでは、[ Sample ] の文字が\n  画面に表示されます。\n  正式シリアルナンバーを取得していただくと\n  [ Sample ] の文字がなくなります。\n\n  このプログラム [ fendaLix ] は、各種画像データを\n  自動配置のカタログ化( 数十～数百カットの画像ファイルを\n  指定サイズに自動的に効果的に配置) して、PiclesJ上では\n  マウスで２つのサムネイルの間で配置した位置の交換が\n  できます、お試しください。\n  PiclesJで作成したカタログを印刷までサポートします。\n\n  尚、プリンタ及びハードウェアの関係から、期待通りのサイズ\n　のプリントができない場合も考えられますので、guest ユーザと\n　して、お試しの上、シリアルナンバーの購入をお願いいたします。\n\n　[ fendaLix ] は \n      Mac OSX( Leopard以降 )\n      Windows ( XP 以降 )\n　に対応しています。\n\n　Windows の場合は、Java Runtime (1.5以上)を必要と\n　しますが、fendaLix　初期起動時に　Java Runtime が\n　ない場合は、ダウンロードの案内が表示されます。\n\n　Mac OSX の場合は、Java Runtime は組込み済みです\n　から、新たに導入の必要はありません。\n\n　各OS において必要なメモリ量は、512MBでも可能ですが\n　十分に稼動させるには 1GB 必要です。\n\n　A4サイズより大きなプリントサイズでオリジナル画像の容量が\n　大きい場合は、空きメモリが1024MB程度必要です。\n\n　シリアルナンバーの登録料は　1シリアルごとの価格です。\n\n  guestクラス　----　無料\n　　　写真 L版、はがきサイズで制限なく使用できます\n     その他サイズでは、Sample の文字が表示されます。\n\n　user 1 クラス ---- 1000円\n      写真 L版、写真 2L版、はがきサイズ、CDケースサイズで使用可能です\n      その他サイズでは、Sample の文字が表示されます。\n\n　user 2 クラス ---- 3000円\n      写真 L版、写真 2L版 からＡ４サイズまで使用可能です\n      カスタムサイズでは、Sample の文字が表示されます\n\n　user 3 クラス ---- 9000円\n      写真 L版、写真 2L版 からカスタムサイズまで使用可能です\n      カスタムサイズでは、縦、横のサイズを自由に変更でき、\n　　　プリント可能なサイズは、Ａ３ サイズでも可能です。\n\n　Windows用、　MacOSX用　各(税込み)同価格です\n\n　このプログラムについて連絡先は以下に\n　　　contact@mail.example\n　お願いします。\n\n　このプログラムはシェアウェアです、著作制作の権利は\n　山田太郎　が所有します。");
        scrollPane.setViewportView(textArea);

        GroupLayout cardPanelLayout = new GroupLayout(cardPanel);
        cardPanel.setLayout(cardPanelLayout);
        // Horizontally the scroll pane is pinned at exactly 507 pixels between a standard leading
        // gap and a trailing gap that absorbs any extra width, so widening the panel adds space on
        // the right rather than widening the text.
        cardPanelLayout.setHorizontalGroup(
            cardPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(cardPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(scrollPane, GroupLayout.PREFERRED_SIZE, 507, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically the scroll pane prefers 523 pixels and can stretch, with standard gaps above
        // and below.
        cardPanelLayout.setVerticalGroup(
            cardPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(cardPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(scrollPane, GroupLayout.DEFAULT_SIZE, 523, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(cardPanel, "card2");

        // pack() sizes the non-resizable window from these preferred sizes, so the numbers above
        // fix its final dimensions.
        pack();
    }
    
    // Variables declaration
    private JPanel cardPanel;
    private JScrollPane scrollPane;
    /**
     * Static, so every LicenseFrame shares one reference, which each constructor call replaces.
     */
    private static JTextArea textArea;
    // End of variables declaration
    
}
