package com.dradaza.util;

import java.awt.Rectangle;

import javax.swing.JLabel;

/**
 * JLabel that can be set and painted at the same time
 */

public class CcJLabelAutoRepaint extends JLabel {
	public CcJLabelAutoRepaint() {
		super();
	}
	public CcJLabelAutoRepaint(String astrText) {
		super(astrText);		
	}
	/**
	 * Paints synchronously, so it must be called on the Swing event dispatch thread.
	 */
	public void setText(String astrText){
		super.setText(astrText);
		repaintNow();
	}	
	
	private void repaintNow(){
		//Paint the visible area right away instead of queueing a repaint
	    Rectangle lrectStatusBarText = this.getVisibleRect();
		this.paintImmediately(lrectStatusBarText);				
	}
}
