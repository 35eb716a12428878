/*
 * Stand-in for the Forms API exception (oracle.forms.jdapi.JdapiException), written from this
 * project's callers, which catch it without declaring it: it is unchecked.
 */
package oracle.forms.jdapi;

public class JdapiException extends RuntimeException
{
	public JdapiException(String message)
	{
		super(message);
	}
}
