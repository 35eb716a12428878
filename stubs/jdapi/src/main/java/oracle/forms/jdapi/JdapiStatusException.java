/*
 * Stand-in for the Forms API status exception (oracle.forms.jdapi.JdapiStatusException), written
 * from this project's callers: a JdapiException that carries a status code.
 */
package oracle.forms.jdapi;

public class JdapiStatusException extends JdapiException
{
	private final int status;

	public JdapiStatusException(String message, int status)
	{
		super(message);
		this.status = status;
	}

	public int getStatusCode()
	{
		return status;
	}
}
