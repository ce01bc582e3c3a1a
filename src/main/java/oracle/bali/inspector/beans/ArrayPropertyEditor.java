/*
 * Shares one property editor among all array properties; it paints a fixed "[  ]" label instead of
 * the array's contents. The instance is created on the first getPropertyEditor call.
 */
package oracle.bali.inspector.beans;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;

class ArrayPropertyEditor extends PropertyEditorSupport
{
  public static PropertyEditor getPropertyEditor()
  {
    if (_sInstance == null)
    {
      _sInstance = new ArrayPropertyEditor();
    }
    return _sInstance;
  }

  public boolean isPaintable()
  {
    return true;
  }
  
  public void paintValue(Graphics gfx, Rectangle box)
  {
    int x = box.x + _INSETS;
    int y = box.y + _INSETS;
    int h = box.height - (_INSETS * 2);
    FontMetrics metrics = gfx.getFontMetrics();
    // Centers the text line vertically inside the insets; for example, box height 20 gives h = 16,
    // and font height 12 then puts textY 2 below y, with the baseline one ascent lower.
    int textY = (int)(y + (h - metrics.getHeight()) * 0.5f);
    gfx.drawString(_VALUE, x, textY + metrics.getAscent());
  }

  
  private ArrayPropertyEditor()
  {
    // nothing to do
  }
  
  private static PropertyEditor _sInstance;

  private static final String _VALUE = "[  ]";
  private static final int _INSETS = 2;
}
