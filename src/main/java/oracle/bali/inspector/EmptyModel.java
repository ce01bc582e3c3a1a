/*
 * A PropertyModel with no rows, the standard display-name and value column mapping, no target name
 * and no cached data to invalidate.
 */
package oracle.bali.inspector;

class EmptyModel
  extends PropertyModel
{
  public Object[] getColumnMapping()
  {
    return new Object[] { COLUMN_DISPLAY_NAME, COLUMN_VALUE };
  }

  public int getRowCount()
  {
    return 0;
  }

  public String getTargetDisplayName()
  {
    return null;
  }

  public Object getValueAt(
    int rowIndex,
    int columnIndex)
  {
    return null;
  }
  
  public void invalidateValueData()
  {
  }
}
