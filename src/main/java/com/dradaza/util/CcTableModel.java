/*
 * Holds a grid whose cells are each a four-slot Vector: slot 0 is the displayed value, slot 1 a
 * message, slot 2 an internal object and slot 3 a reserved string. The constructors build that
 * grid, or take a caller's grid as is. The typed cell accessors read and write those slots in
 * place. setState replaces the grid and headers with a model built from a JDOM document, and copy
 * and isSame work on the same cell layout.
 */
package com.dradaza.util;

import com.dradaza.log.Log;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.jdom.Document;

public class CcTableModel  extends DefaultTableModel implements TableModel
{
	public CcTableModel(){}

	public CcTableModel(int aiRowCount, int aiColumnCount, String astrTableId)
	{
		this();

		String[] lstrColumnNames = new String[aiColumnCount];
		// Default headers are 1-based, so three columns get the names "1", "2" and "3".
		for (int liColumn=0; liColumn < aiColumnCount; liColumn++) lstrColumnNames[liColumn] = String.valueOf(liColumn+1);

		init(aiRowCount, aiColumnCount, lstrColumnNames, astrTableId);
	}

	public CcTableModel(int aiRowCount, int aiColumnCount, String[] astrArrColumn, String astrTableId)
	{
		this();

		init(aiRowCount, aiColumnCount, astrArrColumn, astrTableId);
	}

	public CcTableModel(int aiRowCount, int aiColumnCount, String[] astrArrColumn, String astrTableId, Object[][] aobjData)
	{
		this();
		
		istrTableId = astrTableId;
		// The data array is used as given and the row and column counts are ignored, so no row
		// numbers or four-slot Vectors are added here.
		super.setDataVector(aobjData, astrArrColumn);
	}

	private void init(int aiRowCount, int aiColumnCount, String[] astrArrColumn, String astrTableId)
	{
		// The check is made from the table ID, so a table named "Scope" gets row numbers in column
		// 0 and an unnamed or null ID does not.
		boolean lbRowNum = ignoreColumnZero(astrTableId);

		istrTableId = astrTableId;

		Object[][] lobjData = new Object[aiRowCount][aiColumnCount];
		for (int liRow1 = 0; liRow1 < aiRowCount; liRow1++)
		{
			for (int liCol1 = 0; liCol1 < aiColumnCount; liCol1++)
			{
				Vector lvect = new Vector(4); //4 is Vector capacity

				// For example, row 0 of a "Conditions" table shows "1" in column 0 and row 4 shows
				// "5".
				if (liCol1 == 0 && lbRowNum) lvect.add(new Integer(liRow1+1).toString());//add 1 because internal row numbers start at 0
				else lvect.add("");

				// After the add the Vector has size 1. Padding to 4 with nulls lets the slot
				// accessors call get or set on slots 1 to 3 without an index error.
				lvect.setSize(4);
				lobjData[liRow1][liCol1] = lvect;
			}
		}

		super.setDataVector(lobjData, astrArrColumn);
	}

	public void setState(Document aDocument, int aiRowCount, int aiColumnCount)
	{
		if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("setState()", this);

		CcTableModel lCDM = CcModelXml.importDocument(aDocument, aiRowCount, aiColumnCount);
		
		// A null import leaves the current grid and headers unchanged.
		if (lCDM == null) {if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("lCDM == null", this); return;}
		else {if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("lCDM != null", this);}
	
		// Both the data and the column identifiers come from the imported model, so the header
		// count follows the document.
		super.setDataVector(lCDM.getDataVector(), lCDM.getColumnIdentifiers());
	}


	public String toString()
	{
		StringBuffer lSB = new StringBuffer();

		lSB.append("CcTableModel state: ");
		lSB.append("\nTable ID: " + istrTableId);
		lSB.append("\nRows: " + getRowCount() + " Cols: " + getColumnCount());

		for (int liRow=0; liRow < getRowCount(); liRow++)
		{
			for (int liCol=0; liCol < getColumnCount(); liCol++)
			{
				// Cell entries are appended with no separator after the header lines.
				lSB.append("Row: " + liRow + ", Col: " + liCol + " " + getValueAt(liRow, liCol));
			}
		}

		return lSB.toString();
	}


	private void printDebugData()
	{
		int numRows = getRowCount();
		int numCols = getColumnCount();

		for (int i=0; i < numRows; i++)
		{
			if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("    row " + i + ":", this);

			for (int j=0; j < numCols; j++)
			{
				if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("  " + getValueAt(i, j), this);
			}

			if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("", this);
		}

		if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("--------------------------", this);
	}




	public String istrTableId = null;
	private Vector ivectLastEditedCellOriginalValue;
	/**
	 * These are plain holders set by callers; until set, the row and column are 0 and the Vector
	 * is null.
	 */
	private int iiLastEditedCellRow;
	private int iiLastEditedCellColumn;

	// String array of table names whose first column holds row numbers
	public static String[] _strArrIgnoreColumnZero =
		{
			"Scope",
			"Preconditions",
			"Rules (non-conditional)",
			"Conditions",
			"Actions",
			"Overrides Heading"
		};

	// Search array to determine whether the specified table should have a first
	// dummy column to display row numbers. Look for the table ID in the _strArrIgnoreColumnZero
	// array. If a match is found then indicate that Column 0 should be ignored.
	//
	// @param  astr is String to search for in array of strings
	// @return true to ignore column zero, false otherwise
	//
	public static boolean ignoreColumnZero(String astr)
	{
		boolean lb = false;

		for (int li = 0; li < _strArrIgnoreColumnZero.length; li++)
		{
			// The match is exact and case-sensitive, so "scope" or null gives false.
			if (_strArrIgnoreColumnZero[li].equals(astr)) lb = true;
		}

		return lb;
	}



	public CcTableModel removeAllRows()
	{
		// Rows are removed from the last index down, so the indexes still to be removed stay valid
		// as rows shift.
		for (int i = this.getRowCount() - 1; i >= 0; i--) this.removeRow(i);

		// This model is emptied in place; the returned model is a separate, empty instance with no
		// table ID.
		return new CcTableModel();
	}

	/**
	 * Every cell is reported as editable, including a row-number column 0.
	 */
	public boolean isCellEditable(int aiRow, int aiColumn)
	{
		boolean lb = true;

		return lb;
	}

	public CcTableModel copy()
	{
		// Create new array to hold data.
		Object[][] lobjData = new Object[this.getRowCount()][this.getColumnCount()];

		for (int liRowIndex = 0; liRowIndex < this.getRowCount(); liRowIndex++)
		{
			for (int liColumnIndex = 0; liColumnIndex < this.getColumnCount(); liColumnIndex++)
			{
				Object lobj = this.getValueAt(liRowIndex, liColumnIndex);

				if (lobj != null)
				{
					if (lobj instanceof Vector)
					{
						// Vector.clone copies only the slot list, so objects held in the slots,
						// such as the internal value, are shared with the copy.
						lobjData[liRowIndex][liColumnIndex] = ((Vector)lobj).clone();
					}

					if (lobj instanceof String)
					{
						// Cells that are neither a Vector nor a String stay null in the copied
						// array.
						lobjData[liRowIndex][liColumnIndex] = new String((String)lobj);
					}
				}
			}
		}

		String[] lstrColumnNames = new String[this.getColumnCount()];

		for (int liIndex = 0; liIndex < this.getColumnCount(); liIndex++)
		{
			lstrColumnNames[liIndex] = this.getColumnName(liIndex);
		}

		// Create new CcTableModel from the copied data.
		CcTableModel lCcTableModel = new CcTableModel(this.getRowCount(), this.getColumnCount(), lstrColumnNames, istrTableId, lobjData);

		return lCcTableModel;
	}


	public void replaceColumnIdentifiers(String[] astrColumnIdentifiers)
	{
		// Assigning the field directly changes the headers without notifying table listeners, and
		// the row data is not resized.
		this.columnIdentifiers = convertToVector(astrColumnIdentifiers);
	}

	public Vector getColumnIdentifiers()
	{
		// The live header Vector is returned, so changes to it alter this model.
		return this.columnIdentifiers;
	}

	// extract and return cell VECTOR ELEMENT 0:external/display value
	public String getExternalAt(int aiRowIndex, int aiColumnIndex)
	{
		Vector lvectCell = (Vector)getValueAt(aiRowIndex, aiColumnIndex);

		// Every cell must hold a Vector, or the cast fails; this holds for cells built by init but
		// not always for a caller's data array.
		return (String)lvectCell.get(0);
	}

	// set cell VECTOR ELEMENT 0:external/display value
	public void setExternalAt(String astrValue, int aiRowIndex, int aiColumnIndex)
	{
		Vector lvectCell = (Vector)getValueAt(aiRowIndex, aiColumnIndex);
		lvectCell.set(0, astrValue);
		// Writing back through setValueAt notifies table listeners. The message, internal and
		// reserved setters change the Vector in place and do not notify.
		setValueAt(lvectCell, aiRowIndex, aiColumnIndex);
	}

	// extract and return cell VECTOR ELEMENT 1:message
	public String getMessageAt(int aiRowIndex, int aiColumnIndex)
	{
		Vector lvectCell = (Vector)getValueAt(aiRowIndex, aiColumnIndex);

		return (String)lvectCell.get(1);
	}

	// set cell VECTOR ELEMENT 1:message
	public void setMessageAt(String astrValue, int aiRowIndex, int aiColumnIndex)
	{
		Vector lvectCell = (Vector)getValueAt(aiRowIndex, aiColumnIndex);
		lvectCell.set(1, astrValue);
	}

	// extract and return cell VECTOR ELEMENT 2:internal value
	public Object getInternalAt(int aiRowIndex, int aiColumnIndex)
	{
		Vector lvectCell = (Vector)getValueAt(aiRowIndex, aiColumnIndex);

		return lvectCell.get(2);
	}

	// set cell VECTOR ELEMENT 2:internal value
	public void setInternalAt(Object aobjObject, int aiRowIndex, int aiColumnIndex)
	{
		Vector lvectCell = (Vector)getValueAt(aiRowIndex, aiColumnIndex);
		lvectCell.set(2, aobjObject);
	}

	// extract and return cell VECTOR ELEMENT 3:reserved
	public String getReservedAt(int aiRowIndex, int aiColumnIndex)
	{
		Vector lvectCell = (Vector)getValueAt(aiRowIndex, aiColumnIndex);

		return (String)lvectCell.get(3);
	}

	// set cell VECTOR ELEMENT 3:reserved
	public void setReservedAt(String astrValue, int aiRowIndex, int aiColumnIndex)
	{
		Vector lvectCell = (Vector)getValueAt(aiRowIndex, aiColumnIndex);
		lvectCell.set(3, astrValue);
	}




	public Vector getLastEditedCellOriginalValue()
	{
		return ivectLastEditedCellOriginalValue;
	}

	public void setLastEditedCellOriginalValue(Vector avectLastEditedCellOriginalValue)
	{
		ivectLastEditedCellOriginalValue = avectLastEditedCellOriginalValue;
	}

	public int getLastEditedCellRow()
	{
		return iiLastEditedCellRow;
	}

	public void setLastEditedCellRow(int aiLastEditedCellRow)
	{
		iiLastEditedCellRow = aiLastEditedCellRow;
	}

	public int getLastEditedCellColumn()
	{
		return iiLastEditedCellColumn;
	}

	public void setLastEditedCellColumn(int aiLastEditedCellColumn)
	{
		iiLastEditedCellColumn = aiLastEditedCellColumn;
	}

	public boolean isSame(CcTableModel aCcTableModelOther)
	{
		if (aCcTableModelOther == null) return false;

		// Only the rows and columns both models have are compared, so extra rows or columns in
		// either model are not checked.
		for (int liRowIndex = 0; (liRowIndex < this.getRowCount()) && (liRowIndex < aCcTableModelOther.getRowCount()); liRowIndex++)
		{
			for (int liColumnIndex = 0; (liColumnIndex < this.getColumnCount()) && (liColumnIndex < aCcTableModelOther.getColumnCount()); liColumnIndex++)
			{
				// Only slot 0 is compared; messages, internal values and reserved strings do not
				// affect the result.
				if (!CcUtil.isSame(this.getExternalAt(liRowIndex, liColumnIndex),
								   aCcTableModelOther.getExternalAt(liRowIndex, liColumnIndex)) ) return false;
			}
		}

		return true;
	}

}
