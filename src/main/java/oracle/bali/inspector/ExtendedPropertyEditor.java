package oracle.bali.inspector;

import java.awt.Component;
import java.awt.Graphics;
import java.beans.PropertyEditor;
import java.util.Locale;

/**
 * <code>ExtendedPropertyEditor</code> allows to specify localized formatting
 * of a property value. Implementations of this interface may be registered 
 * with <code>PropertyEditorManager</code>.
 */ 
public interface ExtendedPropertyEditor 
  extends PropertyEditor
{ 
  /**
   * Converts the text passed to a value.
   * The <code>locale</code> argumet specifies the opereating locale. 
   *
   * @return an instance of <code>Object</code> that represents the converted
   *          text in the operating locale; returns <code>null</code> if the text
   *          cannot be converted.
   *
   * @see PropertyEditor#getCustomEditor()
   */
  public Object textToValue(
    String    text,
    Locale    locale);
    
 /**
  * Returns a text that represents the current value. The <code>locale</code> 
  * argument specifies the operating locale. 
  *
  * @see PropertyEditor#paintValue(Graphics, Rectangle)
  * @see PropertyEditor#getAsText()
  */
  public String valueToText(
    Object    value, 
    Locale    locale);
  
  /**
   * Paints a representation of the property value with the operating locale. 
   *
   * @param value the value to paint.
   * @param g Graphics object on which to paint the value.
   * @param locale the operating locale.
   * @param x X coordinate of the paint area.
   * @param y Y coordinate of the paint area.
   * @param width Width of the paint area.
   * @param height Height of the paint area.
   *
   * @see #isPaintable()
   */
  public void paintValue(Object value, Graphics g, Locale locale, int x, int y, int width, int height);
  
  /**
   * Returns a boolean value indicating whether this PropertyEditor supports 
   * a small custom editor. 
   */
  public boolean supportsSmallCustomEditor();

  /**
   * Allows display a smaller version of custom editor
   */
  public Component getSmallCustomEditor();

}
