package oracle.bali.inspector;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Lets the user drag column edges of a JTable to resize columns. It registers itself for mouse and
 * motion events on construction. Events it acts on are consumed, so other listeners that check
 * isConsumed skip them.
 */
class TableResizer extends MouseAdapter implements MouseMotionListener {

  public TableResizer(JTable table) {
    _table          = table;
    _table.addMouseListener(this);
    _table.addMouseMotionListener(this);
  }
  
  /**
   * Returns the x offset of the column's left edge: the widths of all preceding columns, which
   * already hold the column margin. For example, widths 100 and 50 put column 2 at 150.
   */
  private static int _getColumnPosition(JTable table, int column) {
    TableColumnModel model  = table.getColumnModel();

    int pos = 0;

    for (int i = 0; i < column; i++)
    {
      pos += model.getColumn(i).getWidth();
    }

    return pos;
  }
  
  private Cursor _getResizeCursor() {
    return Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
  }
  
  /**
   * Returns the column to resize, or -1. The hot zone is _TARGET pixels inside each edge. With
   * width 80, a relative x of 0..5 picks the previous column and 75..80 picks this one. Near
   * column 0's left edge the result is -1.
   */
  private static int _isResizing(JTable table, 
                                 int     column,
                                 int     row, 
                                 int     x,
                                 int     y) {
    // near the left edge the previous column is resized, near the right
    // edge this one; the last column is never resized directly
    int resizeCol           = -1;
    int relativePos         = x - _getColumnPosition(table, column);

    if ((relativePos >= 0) && (relativePos <= _TARGET))
    {
      resizeCol = column - 1;
    }
    else
    {
      int width = table.getColumnModel().getColumn(column).getWidth();
      if ((relativePos >= (width - _TARGET) && (relativePos <= width)))
      {
        resizeCol = column;
      }
    }

    if (resizeCol == -1)
    {
      return -1;
    }
    if (resizeCol == (table.getColumnCount() - 1))
    {
      return -1;
    }
    return resizeCol;
  }
  
  private void _setSize(MouseEvent event, boolean resizingDone) {
    JTable table            = _table;
    TableColumnModel model  = table.getColumnModel();
    TableColumn column      = model.getColumn(_resizeItem);
    int pos                 = event.getX() - _getColumnPosition(_table,
                                                                _resizeItem);

    // The dragged column may not get wider than the table width minus 10.
    if (pos > (table.getWidth() - 10))
    {
      pos = table.getWidth() - 10;
    }
    // d is the change the dragged column takes, after its minimum width; the last column takes the
    // opposite change, so the total stays the same. For example, going from 80 to 95 gives d = 15,
    // and the last column shrinks by 15. The table lays its columns out from their preferred
    // widths, so both are set.
    int oldWidth = column.getWidth();

    column.setWidth(pos);
    int d = column.getWidth() - oldWidth;
    column.setPreferredWidth(column.getWidth());

    // the last column absorbs the change in width
    int last = model.getColumnCount() - 1;
    column = model.getColumn(last);
    column.setWidth(column.getWidth() - d);
    column.setPreferredWidth(column.getWidth());
    table.revalidate();
    table.repaint();
  }
  
  /**
   * Unregister this Table Resizer.
   */
  public void dispose() {
    _table.removeMouseListener(this);
    _table.removeMouseMotionListener(this);
    // The listeners are removed before the reference is dropped.
    _table = null;
  }

  public void mouseDragged(MouseEvent event) {
    if (event.isConsumed()) {
      return;
    }
    // a resize has been initiated
    if (_resizeItem != -1) {
      _setSize(event, false);
      event.consume();
    }
  }

  /**
   * Shows the resize cursor over a hot zone and the default cursor elsewhere.
   */
  public void mouseMoved(MouseEvent event) {
    JTable table = _table;
    
    if (event.isConsumed() || !table.isEnabled()) {
      return;
    }
    
    Point p = new Point(event.getX(), event.getY());
    int column = table.columnAtPoint(p);
    int row    = table.rowAtPoint(p);

    // get out if the mouse is outside of rows/columns
    if (column < 0 || row < 0) {
      return;
    }
    
    if (_isResizing(table, column, row, event.getX(), event.getY()) != -1) {
      table.setCursor(_getResizeCursor());
      event.consume();
    } else { 
      table.setCursor(Cursor.getDefaultCursor());
    }
  }

  public void mousePressed(MouseEvent event) {
    JTable table = _table;
    
    if (event.isConsumed() || !table.isEnabled()) {
      return;
    }
    
    if (!SwingUtilities.isLeftMouseButton(event)) {
      return;
    }

    Point p = new Point(event.getX(), event.getY());
    int column = table.columnAtPoint(p);
    int row    = table.rowAtPoint(p);

    // get out if the mouse is outside of rows/columns
    if (column < 0 || row < 0) {
      return;
    }

    int resizeItem = _isResizing(table, column, row, event.getX(), event.getY());
    if (resizeItem != -1) {
      _resizeItem = resizeItem;
      table.setCursor(_getResizeCursor());
      // Stops any active cell edit before the resize begins.
      if (table.getCellEditor() != null) {
        table.getCellEditor().stopCellEditing();
      }
      event.consume();
    }
    else {
      table.setCursor(Cursor.getDefaultCursor());
      _resizeItem = -1;
    }
  }

  public void mouseReleased(MouseEvent event) {
    if (event.isConsumed()) {
      return;
    }
    
    // a resize has been initiated
    if (_resizeItem != -1) {
      _setSize(event, true);
      _table.setCursor(Cursor.getDefaultCursor());
      event.consume();
    }
    
    // Reset on every release, so a later drag resizes only after a new press on a hot zone.
    _resizeItem = -1;
  }

  private static final int _TARGET       = 5;  
  private static final int _MIN_SIZE     = 2;

  private int _resizeItem = -1;

  private JTable _table;
    
}
