package oracle.bali.inspector.swing;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box model over a fixed list of items whose selection is kept when it is asked to select
 * null.
 */
public class NonNullComboBoxModel extends DefaultComboBoxModel
{
  public NonNullComboBoxModel(Object[] items)
  {
    super(items);
  }

  public void setSelectedItem(Object item)
  {
    if (item != null)
      super.setSelectedItem(item);
  }
}
