/*
 * Stand-in for the Forms API class oracle.forms.jdapi.ModuleParameter, written from this project's
 * callers.
 */
package oracle.forms.jdapi;

import static oracle.forms.jdapi.JdapiTypes.*;

public class ModuleParameter extends JdapiObject
{
	ModuleParameter()
	{
	}

	public ModuleParameter(FormModule module, String name)
	{
		super(module);
		setName(name);
	}

	/** A new parameter with the properties of source. */
	public ModuleParameter(FormModule module, String name, ModuleParameter source)
	{
		super(module);
		props.putAll(source.props);
		setName(name);
	}

	public void setParameterDataType(int type)
	{
		setIntegerProperty(PARAMETER_DATA_TYPE_PTID, type);
	}

	public void setComment(String comment)
	{
		setStringProperty(COMMENT_PTID, comment);
	}
}
