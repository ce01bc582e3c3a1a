package oracle.bali.inspector.multi;

/**
 * This interface specifies the requirements for a set of items.
 */
public interface SelectionModel
{
  public void addSelectionListener(SelectionListener listener);
  
  public SelectionModel copyContents();
  
  /**
   * index ranges from 0 to getSelectedItemCount() - 1.
   */
  public Object getSelectedItem(int index);
  
  public int getSelectedItemCount();
  
  public void removeSelectionListener(SelectionListener listener);
}
