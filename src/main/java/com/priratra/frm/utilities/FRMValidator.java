/*
 * Checks for a lowercase .fmb suffix and strips the last extension, returning names without a dot
 * unchanged.
 */
package com.priratra.frm.utilities;

public class FRMValidator 
{
	public static boolean isFmbFile(String file) 
	{
		boolean fmb = false;

		if (file.endsWith(".fmb")) 
		{
			fmb = true;
		}

		return fmb;
	}

	public static String trunkSuffix(String s)
	{
		try 
		{
			return s.substring(0, s.lastIndexOf('.'));
		}
		catch (RuntimeException e) 
		{
			return s;
		}
	}
}
