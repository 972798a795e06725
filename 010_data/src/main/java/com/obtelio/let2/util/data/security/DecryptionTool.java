/*
 * Turns a string into a reversible text of decimal character codes and back, with a fixed marker
 * standing in for the empty string.
 */
package com.obtelio.let2.util.data.security;

//-------------------------------------------------------------------------------------------
//- Tool to decrypt or encrypt parameter strings and values...
//-------------------------------------------------------------------------------------------
public class DecryptionTool
{
	private static final String EMPTY_STRING = "1$5%9(7&!";
	
	// Encrypt string
	public static String encodeString(String original)
	{
		String codeString  = "";	
		
		if (!original.equals(""))
		{	
			// Characters are written last to first, each as "%" plus its decimal code, so "ab"
			// becomes "%98%97".
			for (int i = original.length() - 1; i >= 0; i--)
			{
				char c = original.charAt(i); 
				int sign = (int) c;
				codeString += ("%" + sign);
			}
		}
		else
		{
			codeString = EMPTY_STRING;
		}
		
		return codeString;
	}
	
	// Decrypt string
	public static String decodeString(String codeString)
	{
		String original = "";
		
		if (!codeString.equals(EMPTY_STRING))
		{	
			// Splitting "%98%97" gives "", "98" and "97". Reading from the end restores "ab",
			// while the leading empty piece fails to parse and appends char 0, which the final
			// trim removes.
			String[] split = codeString.split("%");
			
			for (int i = split.length - 1; i >= 0; i--)
			{
				int sign = 0;
				
				try
				{
					sign  = (int) Integer.parseInt(split[i]);
				}
				catch (Exception ex)
				{
				}
				
				original += ((char) sign);
			}
		}
		else
		{
			original = "";
		}
			
		return original.trim();
	}
	
	// Main only for testing...
	public static void main(String[] args)
	{
		// Round-trips the empty string, which exercises the marker path in both methods.
		String original = "";
		String codeString = "";
		
		System.out.println(" Input: " + original);
		
		codeString = encodeString(original);
		System.out.println("Output: " + codeString);
		
		original = decodeString(codeString);
		System.out.println("Result: " + original);
	}
}
