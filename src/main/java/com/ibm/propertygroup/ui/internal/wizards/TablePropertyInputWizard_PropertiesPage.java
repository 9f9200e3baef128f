package com.ibm.propertygroup.ui.internal.wizards;

import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.listener.PropertyUIChangeEvent;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard Page to display the properties for editing
 */
public class TablePropertyInputWizard_PropertiesPage extends PropertyUIWizardDynamicPage
{
	/**
	 * Public constructor
	 *
	 * @param pageName
	 */
	public TablePropertyInputWizard_PropertiesPage(String pageName)
	{
		super(pageName);
	}

	/**
	 * Create the PropertyUIComposite to display the provided PropertyGroup
	 *
	 * @param factory factory used to create the page composite
	 * @param parent parent to host the page
	 * @return Composite
	 */

	public Composite createContents(IPropertyUIWidgetFactory factory, Composite parent)
	{
		// The owning wizard must be a TablePropertyInputWizard, or this cast fails.
		IPropertyGroup properties = ((TablePropertyInputWizard) getWizard()).propertiesWrapper_;

		Composite main = factory.createComposite(parent, SWT.NONE);
		main.setLayout(new GridLayout());
		main.setLayoutData(new GridData(GridData.FILL_BOTH));

		PropertyUIFactory uiFactory = PropertyUIFactory.instance();
		uiComposite_ = uiFactory.generatePropertyUI(main, properties);
		// Registering this page routes each widget edit to propertyUIChange.
		uiComposite_.addPropertyUIChangeListener(this);

		// Sets the initial completion from the values already present.
		setPageComplete(determinePageCompletion());

		return main;
	}

	/**
	 * Process any change property changes from the PropertyUIComposite
	 *
	 * @param evt PropertyUIChangeEvent
	 */
	public void propertyUIChange(PropertyUIChangeEvent evt)
	{
		// Events whose source is not a PropertyUIWidget are ignored.
		if (evt.getSource() instanceof PropertyUIWidget)
		{ // value was from a PropertyUIWidget
			PropertyUIWidget widget = (PropertyUIWidget) evt.getSource();
			int status = widget.getStatus();
			((TablePropertyInputWizard) getWizard()).propertyIsModified(widget.getProperty(), status,
					widget.getErrorMessage(), widget.getValue());

			if (status != IStatus.ERROR)
			{
				// A non-error status recomputes completion from every value.
				setPageComplete(determinePageCompletion());
			}
			else
			{
				setErrorMessage(widget.getErrorMessage());
				setPageComplete(false);
			}
			// The page is marked modified even when the new value is in error.
			isModified(true);
		}
	}
}
