/*
 * Handles clicks on a property table cell editor's browse button and opens an input dialog chosen
 * by the editor's button type. Any non-empty result is written back into the editor's text field.
 * Type 0 runs a property input extension registered for the column's ID on a copy of the property
 * descriptor. Types 1 to 4 open file, folder, project or package browsers through the shared UI
 * helper.
 */
package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.api.ICustomProperty;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.ISingleValuedProperty;
import com.ibm.propertygroup.api.PropertyHelper;
import com.ibm.propertygroup.common.properties.CustomPropertyHelper;
import com.ibm.propertygroup.ui.internal.utilities.PropertyInputExtensionPointInfo;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIExtensionRegistry;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIHelper;
import com.ibm.propertygroup.ui.plugin.PropertyUIPlugin;
import com.ibm.propertygroup.ui.utilities.PropertyUtil;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;

final class PropertyTextCellEditorSelectionListener extends SelectionAdapter
{

	final private PropertyUIWidgetTable.PropertyTextCellEditor cellEditor;

	PropertyTextCellEditorSelectionListener(PropertyUIWidgetTable.PropertyTextCellEditor editor)
	{
		this.cellEditor = editor;
	}

	public void widgetSelected(SelectionEvent e)
	{
		// Raised before any dialog opens and lowered again at the end of the handler.
		cellEditor.inputWindowIsShowing_ = true;
		PropertyUIHelper helper = PropertyUIHelper.instance();

		switch (cellEditor.buttonType_)
		{
		case 0:
			PropertyInputExtensionPointInfo piExtInfo = null;

			String id = cellEditor.column_.getID();
			if (id != null)
			{
				piExtInfo = PropertyUIExtensionRegistry.instance().getPropertyInputExtension(id);
				// If no extension is registered for the column's ID, the button is disabled and
				// this click does nothing; a null ID also skips the dialog but leaves the button
				// enabled.
				if (piExtInfo == null)
				{
					cellEditor.button_.setEnabled(false);
				}
			}

			if (piExtInfo != null)
			{
				Shell shell = cellEditor.table.getShell();
				try
				{
					// pass a copy of the property descriptor rather than
					// the property being edited
					IPropertyDescriptor ipd;
					// Prefers an existing copy, then a clone of the property, then a clone of the
					// column, so the dialog never edits the live property.
					if (cellEditor.table.editingPropertyInfo_.copy_ != null)
					{
						ipd = cellEditor.table.editingPropertyInfo_.copy_;
					}
					else if (cellEditor.table.editingPropertyInfo_.property_ != null)
					{
						ipd = (IPropertyDescriptor) cellEditor.table.editingPropertyInfo_.property_.clone();
					}
					else
					{
						ipd = (IPropertyDescriptor) cellEditor.column_.clone();
					}

					String text = cellEditor.text_.getText();
					try
					{
						// Seeds the copy with the current text; if parsing fails, the copy keeps
						// its earlier value.
						PropertyUtil.setValueAsString(ipd, text);
					}
					catch (Exception e1)
					{
						// not a valid value, just leave what was there before
					}

					String value = helper.getPropertyInputValue(shell, piExtInfo, ipd);
					// A null result leaves the text unchanged.
					if (value != null)
					{
						cellEditor.text_.setText(value);
						cellEditor.text_.setFocus();
					}
				}
				catch (Exception exception)
				{
					String msg = exception.getMessage();
					// Falls back to toString when the message is null or empty, so the error
					// dialog always shows some text.
					if (msg == null || msg.length() < 1)
						msg = exception.toString();

					MessageDialog.openError(shell, PropertyUIPlugin
							.getMessage("ERROR_WIZARDS_NEW_WIZARD"), msg);
					// After any failure the button stays disabled.
					cellEditor.button_.setEnabled(false);
				}
			}
			break;
		case 1:
			ISingleValuedProperty isvp = cellEditor.table.editingPropertyInfo_.property_;
			// Custom single-folder properties get a folder browser; all others, including a null
			// property, get a file browser filtered by the editor's file extensions.
			if (isvp != null && PropertyHelper.isCustomProperty(isvp)
					&& CustomPropertyHelper.isSingleFolderProperty((ICustomProperty) isvp))
			{
				String value = helper.browseFolder(cellEditor.table.shell_,
						helper.getDefaultFolderLocation(), "");
				if (value != null && value.length() > 0)
				{
					// Stores the chosen folder as the starting location for the next folder
					// browse.
					helper.setDefaultFolderLocation(value);
					cellEditor.text_.setText(value);
				}
			}
			else
			{
				String value = helper.browseFile(cellEditor.table.shell_,
						cellEditor.fileExtensions_);
				if (value != null && value.length() > 0)
				{
					cellEditor.text_.setText(value);
				}
			}
			break;
		case 2:
		{
			String value = helper.browseFolder(cellEditor.table.shell_,
					helper.getDefaultFolderLocation(), "");
			// Null and empty results are both treated as no selection.
			if (value != null && value.length() > 0)
			{
				helper.setDefaultFolderLocation(value);
				cellEditor.text_.setText(value);
			}
			break;
		}
		case 3:
		{
			String value = helper.browseProject(cellEditor.table.getShell());
			if (value != null && value.length() > 0)
			{
				cellEditor.text_.setText(value);
			}
			break;
		}
		case 4:
		{
			String value = helper.browsePackage(cellEditor.table.getShell(), "");
			if (value != null && value.length() > 0)
			{
				cellEditor.text_.setText(value);
			}
			break;
		}
		}
		// Lowers the flag raised at the start of the handler.
		cellEditor.inputWindowIsShowing_ = false;
	}
}
