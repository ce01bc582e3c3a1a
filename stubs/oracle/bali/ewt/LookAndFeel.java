/*
 * Stand-in for the maker's look-and-feel library (oracle.bali.ewt), which cannot be had: only the
 * UIManager keys the inspector reads, mapped to Swing's own UIDefaults keys.
 */
package oracle.bali.ewt;

public class LookAndFeel
{
  public static final String CONTROL = "control";
  public static final String TEXT = "text";
  public static final String TEXT_TEXT = "textText";
  public static final String WINDOW = "window";
  public static final String TEXT_INACTIVE_TEXT = "textInactiveText";
  public static final String TEXT_HIGHLIGHT = "textHighlight";
  public static final String TEXT_HIGHLIGHT_TEXT = "textHighlightText";
  public static final String DARK_INTENSITY = "controlShadow";
}
