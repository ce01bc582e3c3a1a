/*
 * A Runnable, queued by TearOffListener.dispose, that gives keyboard focus to an inspector's
 * property table.
 */
package oracle.bali.inspector;

final class PropertyTableFocuser implements Runnable
{
  PropertyTableFocuser(
    PropertyInspector   inspector
  )
  {
    super();
    _inspector = inspector;
  }

  public void run()
  {
    _inspector.getPropertyTable().requestFocus();
  }

  private final PropertyInspector _inspector;
}
