import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import oracle.bali.inspector.InspectorGroup;
import oracle.bali.inspector.PropertyInspector;
import oracle.bali.inspector.PropertyInspectorContainer;
import oracle.bali.inspector.beans.BeansModel;
import oracle.bali.inspector.multi.ArraySelectionModel;

/**
 * Shows a button and a label, a tab that inspects both at once and a tab that inspects the
 * button alone. Edits in either tab show on the beans at once.
 */
public class InspectorExample
{
  public static void main(String[] args)
  {
    SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          JButton button = new JButton("Button");
          JLabel label = new JLabel("Label");
          JPanel beans = new JPanel(new FlowLayout());
          beans.add(button);
          beans.add(label);

          // The default inspector joins a group, whose selection gives it both beans
          PropertyInspectorContainer container = new PropertyInspectorContainer();
          PropertyInspector inspector = container.getSelectedInspector();
          InspectorGroup group = new InspectorGroup();
          inspector.setInspectorGroup(group);
          inspector.getActionToolBar().add(
            inspector.getStandardToolBarItem(PropertyInspector.ID_UNPIN_PIN));
          Vector selection = new Vector();
          selection.addElement(new BeansModel(button));
          selection.addElement(new BeansModel(label));
          group.setSelectionModel(new ArraySelectionModel(selection));

          PropertyInspector buttonInspector = new PropertyInspector();
          buttonInspector.setUnderlyingPropertyModel(new BeansModel(button));
          container.addInspector(buttonInspector, "Button");

          JFrame frame = new JFrame("Property inspector");
          frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
          frame.getContentPane().add(beans, BorderLayout.NORTH);
          frame.getContentPane().add(container, BorderLayout.CENTER);
          frame.setSize(420, 640);
          frame.setVisible(true);
        }
      });
  }
}
