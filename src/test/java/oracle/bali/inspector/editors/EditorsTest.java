/*
 * Tests the inspector's own CharEditor, ColorEditor and FontEditor, both through
 * PropertyEditorManager and as plain instances. Some tests register an editor and fetch it back by
 * type, then parse text, or paint a value into a white image and check its pixels. The last test
 * checks the Java initialization strings.
 */
package oracle.bali.inspector.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;

import org.junit.Test;

/**
 * Job 20: the inspector's own property editors, registered with PropertyEditorManager.
 */
public class EditorsTest
{
  @Test
  public void charEditorParsesACharacterOrAHexCode()
  {
    // The registration holds for the whole JVM, so findEditor then returns a CharEditor for the
    // primitive char.
    PropertyEditorManager.registerEditor(Character.TYPE, CharEditor.class);
    PropertyEditor editor = PropertyEditorManager.findEditor(Character.TYPE);
    editor.setAsText("A");
    assertEquals('A', editor.getValue());
    // Text starting with 0x is read as a hex code: 0x42 is 66, which is 'B'.
    editor.setAsText("0x42");
    assertEquals('B', editor.getValue());
    try
    {
      // 0x10000 is 65536, one past the largest char 0xFFFF, and after the failed parse the earlier
      // value 'B' must remain.
      editor.setAsText("0x10000");
      fail("a code past 0xFFFF is no char");
    }
    catch (IllegalArgumentException expected)
    {
      assertEquals('B', editor.getValue());
    }
  }

  /**
   * Paints the value with the editor registered for its type into a white image.
   */
  private static BufferedImage paint(Class type, Object value, Class editorClass)
  {
    PropertyEditorManager.registerEditor(type, editorClass);
    PropertyEditor editor = PropertyEditorManager.findEditor(type);
    editor.setValue(value);
    // The image is filled white and the pen set to black, so any pixel that is not white was
    // painted by the editor.
    BufferedImage image = new BufferedImage(100, 20, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, 100, 20);
    g.setColor(Color.black);
    editor.paintValue(g, new Rectangle(0, 0, 100, 20));
    return image;
  }

  @Test
  public void colorAndFontEditorsPaintTheValue()
  {
    BufferedImage swatch = paint(Color.class, Color.red, ColorEditor.class);
    // On the middle row, x 8 must be red and x 3 black.
    assertEquals(Color.red.getRGB(), swatch.getRGB(8, 10));
    assertEquals(Color.black.getRGB(), swatch.getRGB(3, 10));

    BufferedImage sample = paint(Font.class, new Font(Font.SERIF, Font.BOLD, 14), FontEditor.class);
    // Counts pixels that are not white; any ink shows that the sample text was drawn.
    int inked = 0;
    for (int x = 0; x < 100; x++)
      for (int y = 0; y < 20; y++)
        if (sample.getRGB(x, y) != Color.white.getRGB())
          inked++;
    assertNotEquals(0, inked);

    // A null font must leave the image white.
    BufferedImage none = paint(Font.class, null, FontEditor.class);
    assertEquals(Color.white.getRGB(), none.getRGB(10, 10));
  }

  @Test
  public void initializationStringsAreJavaExpressions()
  {
    CharEditor charEditor = new CharEditor();
    charEditor.setAsText("A");
    assertEquals("'A'", charEditor.getJavaInitializationString());
    // An apostrophe is written as a cast of its hex code 0x27 rather than as a quoted char.
    charEditor.setAsText("'");
    assertEquals("(char) 0x27", charEditor.getJavaInitializationString());

    ColorEditor colorEditor = new ColorEditor();
    colorEditor.setValue(new Color(1, 2, 3, 4));
    // The alpha is kept as the fourth constructor argument.
    assertEquals("new java.awt.Color(1, 2, 3, 4)", colorEditor.getJavaInitializationString());
  }
}
