/*
 * Stand-in for the Forms API class oracle.forms.jdapi.MenuModule, written from this project's
 * callers. A menu module (.mmb) owns attached libraries, menu items and program units.
 */
package oracle.forms.jdapi;

public class MenuModule extends JdapiModule
{
	MenuModule()
	{
	}
}
