/*
 * Builds a fixed-size, read-only window that shows a block of Japanese printing tips in a
 * scrollable text area. The constructor first calls initComponents, which creates the panel,
 * scroll pane and text area, lays them out and packs the frame. It then sets the window icon from
 * a class-path resource.
 */
package fendaLix;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;

public final class PrintHelpFrame extends JFrame {

    /**
     * No visibility or close operation is set here, so the caller decides when to show the frame,
     * and closing it only hides it, which is the JFrame default.
     */
    public PrintHelpFrame() {
        initComponents();
        
        // The icon is looked up relative to this class's package, so gear_logo16.png has to sit
        // beside the class in fendaLix.
        URL icon = getClass().getResource("gear_logo16.png");        
        this.setIconImage(Toolkit.getDefaultToolkit().createImage(icon));
    }    
       
    /**
     * The content pane uses CardLayout, which shows one card at a time, and only the white panel
     * is added, so that panel fills the window.
     */
    private void initComponents() {
        panel = new JPanel();
        scrollPane = new JScrollPane();
        textArea = new JTextArea();
        
        // With resizing off, the window size comes only from pack() at the end, that is, from the
        // layout's preferred sizes.
        setResizable(false);
        getContentPane().setLayout(new CardLayout());

        panel.setBackground(new Color(255, 255, 255));
        
        // Five rows and twenty columns are only a floor for the area's preferred size; the long
        // text set below makes it larger, and the scroll pane adds scroll bars when the text
        // exceeds the viewport.
        textArea.setColumns(20);
        // Read-only, so the help text cannot be altered, though it can still be selected and
        // copied.
        textArea.setEditable(false);
        textArea.setRows(5);
        // The text is indented with tabs and leading spaces, so how it lines up depends on the
        // area's tab size and font.
        textArea.setText("   \n"
                +"\t\t***  印刷時のヒント  ***\n"
                +"\n"
                +"\tfendaLix　で作成したファイルは、fendaLix の印刷機能からも\n"
                +"\t印刷できますが、場合によってはWindows や Mac-OSX で\n"
                +"\t印刷したほうが便利な(特異サイズなどの)場合もあります、\n"
                +"\tその場合のプリントの方法を紹介しておきます。\n"
                +"\n"
                +"        Windowsの場合\n"
                +"        ---------------------------------------------\n"
                +"\tfendaLix で作成した jpg画像をマウスの右クリックすると[ 印刷 ]\n"
                +"\tという項目がありますから、[ 印刷 ] をクリックすると次に\n"
                +"\t[ 写真の印刷ウィザード ] という画面が表示されますから\n"
                +"\tその案内に従って、プリンター名を選び、次に[ 印刷の基本設定 ]\n"
                +"\tボタンをクリックして、[ 基本設定 ] で用紙サイズや印刷の向き、\n"
                +"\t用紙媒体などを設定します、ほとんどの場合これで設定が\n"
                +"\t完了します、機能拡張の設定中の解像度は特に必要がなければ\n"
                +"\t設定の必要はありません、あとは印刷の実行です。\n"
                +"\n"
                +"        Mac OSXの場合\n"
                +"        ----------------------------------------------\n"
                +"\tfendaLix で作成したjpg ファイルを OSX のアプリケーションの \n"
                +"\t[ プレビュー ] で開き、[ メニュー ] の [ ファイル ]-[ プリント ]\n"
                +"\tと進むと プリンタの設定という項目があり、ここでプリンタを選択、\n"
                +"\t次にその右横の矢印が下を向いている場合は、これをクリック\n"
                +"\tすると、詳細設定があらわれるので、ここで用紙サイズ、方向\n"
                +"\tなどの項目を設定、あとは印刷の実行です。\n"
                +"\n"
                +"        一般的なヒント\t\n"
                +"        -----------------------------------------------\n"
                +"\t***\n"
                +"\tA５サイズ以下の印刷の場合、周囲の余白を[５.０m/m]に設定して\n"
                +"\t各サイズを決定しています、印刷時の余白指定は[５.０m/m]に\n"
                +"\tして ５．０ のように少数以下のゼロまで指定して下さい。\t\n"
                +"\tA４サイズでは周囲の余白を[２５．４m/m]のものと[１０．０m/m]に\n"
                +"\t設定したものがあります。\n"
                +"\t御使用のプリンタの仕様により、規定余白でうまくいかない場合は、\n"
                +"\t各余白を微調整して御使用下さい。\n"
                +"\t\n"
                +"\t***\n"
                +"\tpiclesJでは、jpgにおける印刷時の解像度を360dpiとして\n"
                +"\t印刷サイズを算出しています、360dpi以外の解像度が必要な\n"
                +"\t場合は、印刷サイズ指定の[カスタム]をお使いください。\n"
                +"\tただし、360dpi以外での印刷サイズ指定はユーザにてプリンタ\n"
                +"\tとの調整にて御使用ください。\n"
                +"\n"
                +"\t***\n"
                +"\t印刷サイズで ２L判 を指定された場合、プリンタ出力で２L\n"
                +"\tのサイズ指定がない場合、５x７サイズでも同様の結果が\n"
                +"\tえられます。\n"
                +"\n"
                +"\t***\n"
                +"\t[CD,DVDケース]サイズでご利用の場合はA５以上の余裕のある\n"
                +"\t用紙を使用し、四辺の余白を[10.0m/m]の要領で印刷して、\n"
                +"\t外枠罫線に沿ってカッターなどで裁ち落としてケースに収まる\n"
                +"\tサイズで御使用ください。\n"               
                );

        scrollPane.setViewportView(textArea);

        // On both axes the scroll pane sits between container gaps with a preferred size of 537 by
        // 641; its Short.MAX_VALUE maximum lets it stretch with the panel.
        GroupLayout panelLayout = new GroupLayout(panel);
        panel.setLayout(panelLayout);
        panelLayout.setHorizontalGroup(
            panelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelLayout.createSequentialGroup()
                .addContainerGap()
                .add(scrollPane, GroupLayout.DEFAULT_SIZE, 537, Short.MAX_VALUE)
                .addContainerGap())
        );
        panelLayout.setVerticalGroup(
            panelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelLayout.createSequentialGroup()
                .addContainerGap()
                .add(scrollPane, GroupLayout.DEFAULT_SIZE, 641, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The constraint string only names the card, since nothing here switches cards.
        getContentPane().add(panel, "card2");

        // pack() sizes the frame to about 537 by 641 for the scroll pane, plus the container gaps
        // and the window decorations.
        pack();
    }
    private JPanel panel;
    private JScrollPane scrollPane;
    /**
     * Static, so all instances share one reference, and each construction overwrites it with the
     * newest frame's text area.
     */
    private static JTextArea textArea;
}
