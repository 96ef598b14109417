package com.dradaza.designer;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * JTable whose column header height can be set by the caller.
 */
public class BasicTable extends JTable {

	public BasicTable(TableModel aTableModel) {
		super(aTableModel);
	}

	/**
	 * Sets the preferred height of the column header; its width stays what the columns need.
	 * @param aiHeight header height in pixels
	 */
	public void setHeaderHeight(int aiHeight) {
		JTableHeader lJTableHeader = getTableHeader();
		lJTableHeader.setPreferredSize(
			new Dimension(lJTableHeader.getPreferredSize().width, aiHeight));
	}
}
