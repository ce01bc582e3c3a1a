/*
 * Queued with invokeLater when OK is pressed in an advanced editor dialog; it writes the captured
 * value into the model cell for the given column and property id. Any failure except ThreadDeath
 * is reported through InspectorGroup.showErrorMessage together with the rejected value.
 */
package oracle.bali.inspector;

final class PropertyValueSetter implements Runnable
{
  PropertyValueSetter(
    int             columnIndex,
    PropertyEditorFactory factory,
    PropertyInspector   inspector,
    PropertyModel model,
    Object            newValue,
    Object            property
  )
  {
    super();
    _columnIndex = columnIndex;
    _factory = factory;
    _inspector = inspector;
    _model = model;
    _newValue = newValue;
    _property = property;
  }

  public void run()
  {
    try
    {
      _model.setPropertyByID(_columnIndex, _property, _newValue);
    }
    catch (ThreadDeath death)
    {
      throw death;
    }
    catch (Throwable error)
    {
      InspectorGroup.showErrorMessage(_property, _factory,
          _inspector.getPropertyTable(), error, _newValue);

    }
  }

  private final PropertyInspector _inspector;
  private final PropertyEditorFactory _factory;
  private final Object _newValue;
  private final Object _property;
  private final int _columnIndex;
  private final PropertyModel _model;
}
