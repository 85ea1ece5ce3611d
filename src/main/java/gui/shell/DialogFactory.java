/*
 * Builds a Swing dialog whose content is a caller-filled panel above a row of cancel and ok
 * buttons. The caller sets position, size, title and modality through the setters, puts components
 * into getPane(), and then calls make(), which creates and shows a new JDialog around the shared
 * standardpane. While the dialog is modal, make() returns only after the dialog closes, so
 * isConfirmed() can then be read to learn whether ok was pressed. resetPanel() empties the panel
 * and restores the default size so the same factory can be reused.
 */
package gui.shell;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/*
 * this class create a standard Dialog with OK/Cancel Button and space for
 * user defined stuff
 * WARNING : you need to call  JDialog d = df.make() to get the reference to the dialog
 */
public class DialogFactory implements ActionListener {
        
	   private int 		x=10,y=10;
       private int 		width = 400,height=400;
       private String 	title = "MGCDialog";
       private boolean 	modal = true;
       private JPanel  	standardpane = new JPanel(new BorderLayout());
       /**
        * The panel has no layout manager, so every component added to it needs explicit bounds, as
        * demoPanel does with setBounds.
        */
       private JPanel   pane = new JPanel(null);
       private JDialog  dialog;
       private JButton	okb;
       private JButton	cancelb;
       private boolean  confirmed;
                
       public DialogFactory() {
                // Taking 40 from the height leaves room for the 40-pixel button row whose
                // preferred size is set below.
                pane.setSize(width, height-40);
                pane.setVisible(true);
                standardpane.add(pane,BorderLayout.CENTER);
                JPanel buttonpane = new JPanel(new FlowLayout());
                buttonpane.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
                cancelb  = new JButton("cancel");
                cancelb.addActionListener(this);
                buttonpane.add(cancelb);
                okb = new JButton("ok");
                okb.addActionListener(this);
                buttonpane.add(okb);
                buttonpane.setPreferredSize(new Dimension(width,40));
                standardpane.add(buttonpane,BorderLayout.SOUTH);
        }
                
        public JDialog make() {
                // Starts each dialog as not confirmed, so closing the window or pressing cancel
                // leaves false; only the ok branch of actionPerformed sets it to true.
                this.confirmed=false;
                this.dialog = new JDialog();
                dialog.setTitle(this.title);
                dialog.setModal(this.modal);
                dialog.setLocation(x, y);
                dialog.setContentPane(standardpane);
                dialog.pack();
                // Applied after pack, so the final size is always width by height rather than the
                // packed preferred size.
                dialog.setSize(width, height);
                dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                // For a modal dialog this call blocks until the dialog is disposed, so the
                // reference is returned after the user has answered; a non-modal dialog returns at
                // once.
                dialog.setVisible(true);
                return dialog;
        }
                
        public void resetPanel() {
                // Restores only the size to 400 by 400; x, y, title and modality keep their last
                // values, and a cancel button hidden by noCancel is shown again.
                this.width = 400; this.height = 400; 
                pane.setSize(width, height-40);
                pane.removeAll();
                pane.setBackground(null);
                cancelb.setVisible(true);
        }

        public void demoPanel() {
                JLabel jl = new JLabel("d\u00e9mo");
                jl.setBounds(5, 5, 120, 25);
                pane.add(jl);
                pane.setBackground(new Color(255,0,0));
        }
                
		public int getX() {			return x;		}
		public void setX(int x) {		this.x = x;		}
		public int getY() {		    return y;		}
		public void setY(int y) {	    this.y = y;		}
		public int getWidth() {		    return width;	}
		public void setWidth(int width) {   this.width = width;	}
		public int getHeight() {	    return height;	}
		public void setHeight(int height) { this.height = height;	}
		public String getTitle() {		    return title;	}
		public void setTitle(String title) {   this.title = title;	}
		public boolean isModal() {	    return modal;	}
		public void setModal(boolean modal) {  this.modal = modal;	}
		
		public boolean isConfirmed() {			return confirmed;		}
		
		public JPanel getPane() {			    return pane;		}
		public void setPane(JPanel pane) {
			// the pane shown is the one in standardpane, so the new one takes its place there
			standardpane.remove(this.pane);
			this.pane = pane;
			standardpane.add(pane,BorderLayout.CENTER);
		}

		public void noCancel() {
			cancelb.setVisible(false);
		}
		
		/**
		 * Either button hides and disposes the dialog built by the latest make(), recording in
		 * confirmed which one was pressed.
		 */
		public void actionPerformed(ActionEvent e) {
			if (e.getSource()==okb) {
				confirmed=true;
				dialog.setVisible(false);
				dialog.dispose();
				return;
			}
			if (e.getSource()==cancelb) {
				confirmed=false;
				dialog.setVisible(false);
				dialog.dispose();
				return;
			}
		}

}
