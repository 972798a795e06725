/*
 * Static helpers for data conversion, with no state of their own. They convert between primitive
 * arrays and boxed lists. They pack and unpack little-endian 16-, 32- and 64-bit values held in
 * byte or int arrays, and reinterpret IEEE bit patterns. They also render or parse hex, decimal,
 * binary and ASCII text, some of it through ByteBuffers. The only shared values are the TYPE_
 * width selectors, which the formatting and 7-bit scaling methods branch on, and the "!"
 * separator, which the string serialisers and parsers use. Several ByteBuffer readers call
 * compact() then flip() on the caller's buffer before reading by absolute index from zero, so they
 * change that buffer's position and limit.
 */
package com.obtelio.let2.util.data.type;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for type conversion between byte, int and double and the output
 * of data in hex, decimal 
 */
public class TypeUtil 
{
	/**
	 * Width selectors passed as the type argument and compared with ==. A width that a method does
	 * not handle falls into its final else branch, which returns an empty string or zero.
	 */
	public static int TYPE_BYTE = 0;
	public static int TYPE_WORD = 1;
	public static int TYPE_DWORD = 2;
	
	/**
	 * Field separator for the bool/int array string forms. String.split treats it as a regex, but
	 * "!" has no special meaning there, so it matches literally.
	 */
	private static final String P_ID_ASEPARATOR = "!";
	
	/**
	 * The caller sees the effect of clear(): the list it passed is empty afterwards but still
	 * usable. Null input does nothing.
	 */
	public static void disposeArrayList(List<?> arrayList)
	{
		if(arrayList != null)
		{
			for(Object o : arrayList)
			{
				if(o != null)
				{
					o = null;
				}
			}
			arrayList.clear();
			arrayList = null;
		}
	}
	
	/**
	 * Element-by-element copy into a new array; null input gives an empty array rather than null.
	 * The int, long, float, double and String variants below behave the same way.
	 */
	public static boolean[] boolArrayCopy(final boolean[] inputArray)
	{
		if(inputArray == null)
		{
			return new boolean[0];
		}
		
		boolean[] outputArray = new boolean[inputArray.length];
		
		for(int idx = 0; idx < inputArray.length; idx++)
		{
			outputArray[idx] = inputArray[idx];
		}
		
		return outputArray;
	}
	
	public static boolean boolArrayCopy(final boolean[] srcArray, boolean[] dstArray)
	{
		if(srcArray == null || dstArray == null)
		{
			return false;
		}
		
		return boolArrayCopy(srcArray, 0, srcArray.length, dstArray, 0);
	}
	
	/**
	 * Bounds-checked copy that reports bad arguments by returning false instead of throwing. The
	 * int, long, float, double and String overloads apply the same checks.
	 */
	public static boolean boolArrayCopy(final boolean[] srcArray, final int srcIdx, final int srcLength, 
			                            boolean[] dstArray, final int dstIdx)
	{
		if(srcArray == null || dstArray == null)
		{
			return false;
		}
		// srcLength must be at least 1, so copying an empty source through the two-array overload
		// returns false. Example: a source of length 5 with srcIdx 2 accepts srcLength 3 (last
		// index 4) but rejects 4. Every check runs before the first write, so a false result
		// leaves dstArray unchanged.
		if(srcIdx < 0 || srcLength <= 0 || srcIdx + srcLength > srcArray.length)
		{
			return false;
		}
		if(dstIdx < 0 || dstIdx + srcLength > dstArray.length)
		{
			return false;
		}
		
		for(int idx = 0; idx < srcLength; idx++)
		{
			dstArray[dstIdx + idx] = srcArray[srcIdx + idx];
		}
		
		return true;
	}
	
	public static boolean[] boolArrayListToArray(final List<Boolean> inputArray)
	{
		if(inputArray == null)
		{
			return new boolean[0];
		}
		
		boolean[] outputArray = new boolean[inputArray.size()];
		
		for(int idx = 0; idx < inputArray.size(); idx++)
		{
			// Unboxing a null list element throws NullPointerException. The int, long, float and
			// double list converters have the same behaviour.
			outputArray[idx] = inputArray.get(idx).booleanValue();
		}
		
		return outputArray;
	}
	
	public static List<Boolean> boolArrayToArrayList(final boolean[] inputArray)
	{
		if(inputArray == null)
		{
			return new ArrayList<Boolean>();
		}
		
		List<Boolean> outputArray = new ArrayList<Boolean>(inputArray.length);
		
		for(int idx = 0; idx < inputArray.length; idx++)
		{
			outputArray.add(inputArray[idx]);
		}
		
		return outputArray;
	}
	
	public static int[] intArrayCopy(final int[] inputArray)
	{
		if(inputArray == null)
		{
			return new int[0];
		}
		
		int[] outputArray = new int[inputArray.length];
		
		for(int idx = 0; idx < inputArray.length; idx++)
		{
			outputArray[idx] = inputArray[idx];
		}
		
		return outputArray;
	}
	
	public static boolean intArrayCopy(final int[] srcArray, int[] dstArray)
	{
		if(srcArray == null || dstArray == null)
		{
			return false;
		}
		
		return intArrayCopy(srcArray, 0, srcArray.length, dstArray, 0);
	}
	
	public static boolean intArrayCopy(final int[] srcArray, final int srcIdx, final int srcLength, 
			                           int[] dstArray, final int dstIdx)
	{
		if(srcArray == null || dstArray == null)
		{
			return false;
		}
		if(srcIdx < 0 || srcLength <= 0 || srcIdx + srcLength > srcArray.length)
		{
			return false;
		}
		if(dstIdx < 0 || dstIdx + srcLength > dstArray.length)
		{
			return false;
		}
		
		for(int idx = 0; idx < srcLength; idx++)
		{
			dstArray[dstIdx + idx] = srcArray[srcIdx + idx];
		}
		
		return true;
	}
	
	public static int[] intArrayListToArray(final List<Integer> inputArray)
	{
		if(inputArray == null)
		{
			return new int[0];
		}
		
		int[] outputArray = new int[inputArray.size()];
		
		for(int idx = 0; idx < inputArray.size(); idx++)
		{
			outputArray[idx] = inputArray.get(idx).intValue();
		}
		
		return outputArray;
	}
	
	public static List<Integer> intArrayToArrayList(final int[] inputArray)
	{
		if(inputArray == null)
		{
			return new ArrayList<Integer>();
		}
		
		List<Integer> outputArray = new ArrayList<Integer>(inputArray.length);
		
		for(int idx = 0; idx < inputArray.length; idx++)
		{
			outputArray.add(inputArray[idx]);
		}
		
		return outputArray;
	}

	public static long[] longArrayCopy(final long[] inputArray)
	{
		if(inputArray == null)
		{
			return new long[0];
		}
		
		long[] outputArray = new long[inputArray.length];
		
		for(int idx = 0; idx < inputArray.length; idx++)
		{
			outputArray[idx] = inputArray[idx];
		}
		
		return outputArray;
	}
	
	public static boolean longArrayCopy(final long[] srcArray, long[] dstArray)
	{
		if(srcArray == null || dstArray == null)
		{
			return false;
		}
		
		return longArrayCopy(srcArray, 0, srcArray.length, dstArray, 0);
	}
	
	public static boolean longArrayCopy(final long[] srcArray, final int srcIdx, final int srcLength, 
			                            long[] dstArray, final int dstIdx)
	{
		if(srcArray == null || dstArray == null)
		{
			return false;
		}
		if(srcIdx < 0 || srcLength <= 0 || srcIdx + srcLength > srcArray.length)
		{
			return false;
		}
		if(dstIdx < 0 || dstIdx + srcLength > dstArray.length)
		{
			return false;
		}
		
		for(int idx = 0; idx < srcLength; idx++)
		{
			dstArray[dstIdx + idx] = srcArray[srcIdx + idx];
		}
		
		return true;
	}
	
	public static long[] longArrayListToArray(final List<Long> inputArray)
	{
		if(inputArray == null)
		{
			return new long[0];
		}
		
		long[] outputArray = new long[inputArray.size()];
		
		for(int idx = 0; idx < inputArray.size(); idx++)
		{
			outputArray[idx] = inputArray.get(idx).longValue();
		}
		
		return outputArray;
	}
	
	public static List<Long> longArrayToArrayList(final long[] inputArray)
	{
		if(inputArray == null)
		{
			return new ArrayList<Long>();
		}
		
		List<Long> outputArray = new ArrayList<Long>(inputArray.length);
		
		for(int idx = 0; idx < inputArray.length; idx++)
		{
			outputArray.add(inputArray[idx]);
		}
		
		return outputArray;
	}

	public static float[] floatArrayCopy(final float[] inputArray)
	{
		if(inputArray == null)
		{
			return new float[0];
		}
		
		float[] outputArray = new float[inputArray.length];
		
		for(int idx = 0; idx < inputArray.length; idx++)
		{
			outputArray[idx] = inputArray[idx];
		}
		
		return outputArray;
	}
	
	public static boolean floatArrayCopy(final float[] srcArray, float[] dstArray)
	{
		if(srcArray == null || dstArray == null)
		{
			return false;
		}
		
		return floatArrayCopy(srcArray, 0, srcArray.length, dstArray, 0);
	}
	
	public static boolean floatArrayCopy(final float[] srcArray, final int srcIdx, final int srcLength, 
			                            float[] dstArray, final int dstIdx)
	{
		if(srcArray == null || dstArray == null)
		{
			return false;
		}
		if(srcIdx < 0 || srcLength <= 0 || srcIdx + srcLength > srcArray.length)
		{
			return false;
		}
		if(dstIdx < 0 || dstIdx + srcLength > dstArray.length)
		{
			return false;
		}
		
		for(int idx = 0; idx < srcLength; idx++)
		{
			dstArray[dstIdx + idx] = srcArray[srcIdx + idx];
		}
		
		return true;
	}
	
	public static float[] floatArrayListToArray(final List<Float> inputArray)
	{
		if(inputArray == null)
		{
			return new float[0];
		}
		
		float[] outputArray = new float[inputArray.size()];
		
		for(int idx = 0; idx < inputArray.size(); idx++)
		{
			outputArray[idx] = inputArray.get(idx).floatValue();
		}
		
		return outputArray;
	}
	
	public static List<Float> floatArrayToArrayList(final float[] inputArray)
	{
		if(inputArray == null)
		{
			return new ArrayList<Float>();
		}
		
		List<Float> outputArray = new ArrayList<Float>(inputArray.length);
		
		for(int idx = 0; idx < inputArray.length; idx++)
		{
			outputArray.add(inputArray[idx]);
		}
		
		return outputArray;
	}

	public static double[] doubleArrayCopy(final double[] inputArray)
	{
		if(inputArray == null)
		{
			return new double[0];
		}
		
		double[] outputArray = new double[inputArray.length];
		
		for(int idx = 0; idx < inputArray.length; idx++)
		{
			outputArray[idx] = inputArray[idx];
		}
		
		return outputArray;
	}
	
	public static boolean doubleArrayCopy(final double[] srcArray, double[] dstArray)
	{
		if(srcArray == null || dstArray == null)
		{
			return false;
		}
		
		return doubleArrayCopy(srcArray, 0, srcArray.length, dstArray, 0);
	}
	
	public static boolean doubleArrayCopy(final double[] srcArray, final int srcIdx, final int srcLength, 
			                             double[] dstArray, final int dstIdx)
	{
		if(srcArray == null || dstArray == null)
		{
			return false;
		}
		if(srcIdx < 0 || srcLength <= 0 || srcIdx + srcLength > srcArray.length)
		{
			return false;
		}
		if(dstIdx < 0 || dstIdx + srcLength > dstArray.length)
		{
			return false;
		}
		
		for(int idx = 0; idx < srcLength; idx++)
		{
			dstArray[dstIdx + idx] = srcArray[srcIdx + idx];
		}
		
		return true;
	}
	
	public static double[] doubleArrayListToArray(final List<Double> inputArray)
	{
		if(inputArray == null)
		{
			return new double[0];
		}
		
		double[] outputArray = new double[inputArray.size()];
		
		for(int idx = 0; idx < inputArray.size(); idx++)
		{
			outputArray[idx] = inputArray.get(idx).doubleValue();
		}
		
		return outputArray;
	}
	
	public static List<Double> doubleArrayToArrayList(final double[] inputArray)
	{
		if(inputArray == null)
		{
			return new ArrayList<Double>();
		}
		
		List<Double> outputArray = new ArrayList<Double>(inputArray.length);
		
		for(int idx = 0; idx < inputArray.length; idx++)
		{
			outputArray.add(inputArray[idx]);
		}
		
		return outputArray;
	}
	
	public static String[] stringArrayCopy(final String[] inputArray)
	{
		if(inputArray == null)
		{
			return new String[0];
		}
		
		String[] outputArray = new String[inputArray.length];
		
		for(int idx = 0; idx < inputArray.length; idx++)
		{
			outputArray[idx] = inputArray[idx];
		}
		
		return outputArray;
	}
	
	public static boolean stringArrayCopy(final String[] srcArray, String[] dstArray)
	{
		if(srcArray == null || dstArray == null)
		{
			return false;
		}
		
		return stringArrayCopy(srcArray, 0, srcArray.length, dstArray, 0);
	}
	
	public static boolean stringArrayCopy(final String[] srcArray, final int srcIdx, final int srcLength, 
			                             String[] dstArray, final int dstIdx)
	{
		if(srcArray == null || dstArray == null)
		{
			return false;
		}
		if(srcIdx < 0 || srcLength <= 0 || srcIdx + srcLength > srcArray.length)
		{
			return false;
		}
		if(dstIdx < 0 || dstIdx + srcLength > dstArray.length)
		{
			return false;
		}
		
		for(int idx = 0; idx < srcLength; idx++)
		{
			dstArray[dstIdx + idx] = srcArray[srcIdx + idx];
		}
		
		return true;
	}
	
	
	public static String[] stringArrayListToArray(final List<String> inputArray)
	{
		if(inputArray == null)
		{
			return new String[0];
		}
		
		String[] outputArray = new String[inputArray.size()];
		
		for(int idx = 0; idx < inputArray.size(); idx++)
		{
			// References are copied as they are, so null entries stay null.
			outputArray[idx] = inputArray.get(idx);
		}
		
		return outputArray;
	}
	
	public static List<String> stringArrayToArrayList(final String[] inputArray)
	{
		if(inputArray == null)
		{
			return new ArrayList<String>();
		}
		
		List<String> outputArray = new ArrayList<String>(inputArray.length);
		
		for(int idx = 0; idx < inputArray.length; idx++)
		{
			outputArray.add(inputArray[idx]);
		}
		
		return outputArray;
	}
	
	public static boolean intToBool(int input)
	{
		// Only strictly positive values map to true; zero and all negatives map to false.
		return input > 0 ? true:false;
	}
	
	public static int boolToInt(boolean input)
	{
		return input ? 1:0;
	}
	
	/**
	 * Returns a reversed copy, e.g. {1,2,3} becomes {3,2,1}. The input is not modified, and null
	 * input throws.
	 */
	public static int[] invertIntArray(int[] input)
	{
		int[] invArray = new int[input.length];
		
		for(int idx = 0; idx < input.length; idx++)
		{
			invArray[input.length-1 - idx] = input[idx];
		}
		
		return invArray;
	}
	
	public static byte[] invertByteArray(byte[] input)
	{
		byte[] invArray = new byte[input.length];
		
		for(int idx = 0; idx < input.length; idx++)
		{
			invArray[input.length-1 - idx] = input[idx];
		}
		
		return invArray;
	}
	
	/**
	 * Transforms the integer array starting at index start (inclusive) and ending at end (exclusive) into a integer array block <br>
	 * The integer array block containes only the values from start to end (See example below) <br>
	 *	example:  input array={0,8,15,1,3,8,4,7,5,4,3,2,1,1}, start=3, end=8, output array={1,3,8,4,7}
	 * @param input integer array to build block from
	 * @param start start index of block in integer array
	 * @param end end index of block in integer array
	 * @return integer array block
	 */
	public static int[] intArrayToIntArray(int[] input, int start, int end)
	{
		int[] intArray = new int[0];
		
		// An empty input, or a range reaching past the array, yields an empty array. start must
		// not exceed end, because end-start sizes the result.
		if(input.length > 0 && input.length >= end && input.length > start)
		{
			intArray = new int[end-start];
			
			for(int i=start, idx=0; i<end; i++, idx++)
			{		
				intArray[idx] = input[i];
			}
			return intArray;
		}
		return intArray;
	}

	/**
	 * Copies the two bytes at startIndex and startIndex+1 in their existing order; the pair must
	 * lie inside input.
	 */
	public static byte[] arrayToWord(byte[] input, int startIndex)
	{
		byte[] word = new byte[2];
		
		word[0] = input[startIndex];
		word[1] = input[startIndex+1];
				
		return word;
	}

	/**
	 * Reads the byte as unsigned: 0..127 stay as they are and negatives gain 256, e.g. (byte)-1
	 * gives 255 and (byte)-128 gives 128.
	 */
	public static int byteToInt(byte input)
	{
		int output=0;
		
		if(input >= 0 && input <= 127)
		{
			output = input;
		}
		else
		{
			output = 256 + input;
		}
		return output;
	}

	/**
	 * Index 0 holds the least significant bit. For example, 0x05 gives
	 * {true,false,true,false,false,false,false,false}.
	 */
	public static boolean[] byteToBits(byte input)
	{
		int iInput = byteToInt(input);
		boolean[] output = new boolean[8];
		
		for(int idx=0, mask = 0x01; idx < 8; idx++)
		{
			int shiftMask = mask << idx; 
			output[idx] = (shiftMask & iInput) == shiftMask;
		}
		
		return output;
	}
	
	public static byte intToByte(int input)
	{
		return (byte)input;
	}
	
	/**
	 * Little-endian signed 16-bit decode. The (short) cast restores the sign, e.g. {0xFE,0xFF}
	 * sums to 0xFFFE and returns -2.
	 */
	public static int intSignWordToInt(int[] input)
	{
		return (short)(input[0] + (input[1]<<8));
	}
	
	public static int[] intSignToIntSignWord(int input)
	{
		short value = (short)input;
		int[] word = new int[2];
		word[0] = value & 0x000000FF;
		// value widens back to int with sign extension, so -2 (0xFFFFFFFE) masks to 0xFF00 and
		// shifts to 0xFF. The result {0xFE,0xFF} round-trips through intSignWordToInt.
		word[1] = (value & 0x0000FF00) >>> 8;
		return word;
	}
	
	
	public static int intDWordToInt(int[] input)
	{
		// Little-endian 32-bit decode that expects elements 0..255. When the top element is 0x80
		// or more, the <<24 lands in the sign bit, so {0,0,0,0x80} gives -2147483648.
		return ((input[0] + (input[1]<<8) + (input[2]<<16) + (input[3]<<24)));
	}
	
	public static int[] intToIntDWord(int input)
	{
		int[] dword = new int[4];
		
		dword[0] = input & 0x000000FF;
		// The unsigned shift keeps each element in 0..255 even for negative input, because the
		// 0xFF000000 mask yields a negative int that >>> then fills with zeros.
		dword[1] = (input & 0x0000FF00) >>> 8;
		dword[2] = (input & 0x00FF0000) >>> 16;
		dword[3] = (input & 0xFF000000) >>> 24;
		
		return dword;
	}
	
	public static long intQWordToLong(int[] input)
	{
		// Each element except the first is cast to long before shifting, so bytes 4..7 reach bits
		// 32..63 instead of wrapping inside 32 bits.
		return ((input[0] + ((long)input[1]<<8) + ((long)input[2]<<16) + ((long)input[3]<<24) + ((long)input[4]<<32) 
				+ ((long)input[5]<<40) + ((long)input[6]<<48) + ((long)input[7]<<56) ));
	}
	
	public static int[] longToIntQWord(long input)
	{
		int[] dword = new int[8];
		
		dword[0] = (int)(input & 0x00000000000000FF);
		dword[1] = (int)((input & 0x000000000000FF00) >>> 8);
		dword[2] = (int)((input & 0x0000000000FF0000) >>> 16);
		dword[3] = (int)((input & 0x00000000FF000000L) >>> 24);
		dword[4] = (int)((input & 0x000000FF00000000L) >>> 32);
		dword[5] = (int)((input & 0x0000FF0000000000L) >>> 40);
		dword[6] = (int)((input & 0x00FF000000000000L) >>> 48);
		dword[7] = (int)((input & 0xFF00000000000000L) >>> 56);
		
		return dword;
	}
	
	public static long intDWordToLong(int[] input)
	{
		// Unlike intDWordToInt, this widens before shifting, so {0,0,0,0x80} gives 2147483648 and
		// the result is never negative for elements 0..255.
		return ((input[0] + ((long)input[1]<<8) + ((long)input[2]<<16) + ((long)input[3]<<24)));
	}
	
	public static int[] longToIntDWord(long input)
	{
		int[] dword = new int[4];
		
		// The first three masks are int literals that widen to long; from bit 24 up, the masks
		// need the L suffix to reach the upper byte positions.
		dword[0] = (int)(input & 0x00000000000000FF);
		dword[1] = (int)((input & 0x000000000000FF00) >>> 8);
		dword[2] = (int)((input & 0x0000000000FF0000) >>> 16);
		dword[3] = (int)((input & 0x00000000FF000000L) >>> 24);
		
		return dword;
	}
	
	public static int wordToInt(byte[] input)
	{
		// Unsigned little-endian decode in the range 0..65535, e.g. {0x34,0x12} gives 0x1234 =
		// 4660.
		return (byteToInt(input[0]) + (byteToInt(input[1])<<8));
	}
	
	public static byte[] intToWord(int input)
	{
		byte[] word = new byte[2];
		
		word[0] = (byte) (input & 0x000000FF);
		word[1] = (byte) ((input & 0x0000FF00) >>> 8);
		
		return word;
	}
	
	
	public static int dwordToInt(byte[] input)
	{
		// Each byte is read unsigned first, so only the top byte can set the sign bit; the result
		// is the signed 32-bit value of the four bytes.
		return ((byteToInt(input[0]) + (byteToInt(input[1])<<8) + (byteToInt(input[2])<<16) + (byteToInt(input[3])<<24)));
	}
	
	public static byte[] intToDWord(int input)
	{
		byte[] word = new byte[4];
		
		word[0] = (byte)(input & 0x000000FF);
		word[1] = (byte)((input & 0x0000FF00) >>> 8);
		word[2] = (byte)((input & 0x00FF0000) >>> 16);
		word[3] = (byte)((input & 0xFF000000) >>> 24);
		
		return word;
	}
	
	public static int intWordToInt(int[] input)
	{
		// No masking is done here, so each element must already be within 0..255 for the sum to
		// form a proper 16-bit value.
		return (input[0] + (input[1]<<8));
	}
	
	public static int[] intToIntWord(int input)
	{
		int[] word = new int[2];
		
		word[0] = input & 0x000000FF;
		word[1] = (input & 0x0000FF00) >>> 8;
		
		return word;
	}
	
	public static long intWordToLong(int[] input)
	{
		return (input[0] + ((long)input[1]<<8));
	}
	
	public static int[] longToIntWord(long input)
	{
		int[] word = new int[2];
		
		word[0] = (int) (input & 0x00000000000000FF);
		word[1] = (int) ((input & 0x000000000000FF00) >>> 8);
		
		return word;
	}
	
	
	public static double intDoubleToDouble(int input)
	{
	  // Treats the int as the bit pattern of a 32-bit float and widens it to double, e.g.
	  // 0x3F800000 gives 1.0.
	  return Float.intBitsToFloat(input);
	}
	
	public static int doubleToIntDouble(double input)
	{
		// Narrows to float before taking the bits, so digits of precision beyond float range are
		// lost on the way back through intDoubleToDouble.
		return Float.floatToIntBits((float)input);
	}
	
	public static double longDoubleToDouble(long input)
	{
		double output = Double.longBitsToDouble(input);
		
		// A NaN bit pattern is reported as 0 rather than NaN, so callers never receive NaN from
		// this method.
		if(Double.isNaN(output))
			output = 0;
		
		return output;
	}
	
	
	
	public static long doubleToLongDouble(double input)
	{
	  return Double.doubleToLongBits(input);
	}
	
	public static String byteToHexString(byte input)
	{
		// Formatter treats a negative byte as unsigned for %x, so (byte)-1 prints "ff" and the
		// result always has two lowercase digits.
		return String.format("%02x",input);
	}
	
	public static String byteBufferToHexString(ByteBuffer input, int length)
	{
		return byteBufferToHexString(input, length, false);
	}
	
	public static String byteBufferToHexString(ByteBuffer input, int length, boolean isInvert)
	{
		String s = "";
		
		// compact() moves the unread bytes to index 0, and flip() then makes them the readable
		// range from 0. Calling this again on the resulting buffer leaves it the same.
		input.compact();
		input.flip();
		
		// If the buffer holds fewer than length bytes, the result is an empty string; no partial
		// dump is produced.
		if(input.limit() <= 0 || input.limit() < length)
		{
			return s;
		}
		
		if(isInvert == true)
		{
			// Inverted output writes the bytes from last to first, e.g. bytes 12 34 become "3412".
			for(int i = length-1; i >= 0; i--)
			{
				s = s + byteToHexString(input.get(i));
			}
		}
		else
		{
			for(int i = 0; i < length; i++)
			{
				s = s + byteToHexString(input.get(i));
			}
		}
		return s;
	}
	
	public static ByteBuffer hexStringToByteBuffer(String input, int length)
	{
		if(input == null)
		{
			return ByteBuffer.allocate(0);
		}
		
        // The capacity comes from the whole string, but only the first length characters are
        // parsed. If the length checks fail, the buffer is returned flipped and empty.
        ByteBuffer b = ByteBuffer.allocate(input.length()/2);
        
        if(input.length() > 0 && input.length() >= length && length%2 == 0)
		{
			for(int i=0; i < length; i+=2)
			{
				String sByte = input.substring(i, i+2);
				
				// Each character pair is parsed base 16 and narrowed to a byte, e.g. "ff" gives
				// 255, stored as -1. An odd length is rejected above, before parsing.
				b.put(intToByte(Integer.parseInt(sByte, 16)));
			}
		}
        
        b.flip();
     
        return b;
	}
	
	public static String byteBufferToIntString(ByteBuffer input, int start, int end)
	{
		String s = "";
		
		input.compact();
		input.flip();
				
		if(input.limit() > 0 && input.limit() >= end && input.limit() > start)
		{
			for(int i = start; i < end; i++)
			{
				// Each byte is reduced to 7 bits and written in decimal with no separator, e.g.
				// bytes 0x01,0x8C give "1" + "12" = "112". An empty result is returned as null.
				s = s + Integer.toString(byteToInt(input.get(i)) & 0x7F);
			}
		}
		
		if(s.equals(""))
		{
		  return null;
		}

		return s;
	}
	
	public static String byteBufferToASCIIString(ByteBuffer input, int start, int end)
	{
		String s = "";
		
		input.compact();
		input.flip();
				
		if(input.limit() > 0 && input.limit() >= end && input.limit() > start)
		{
			for(int i = start; i < end; i++)
			{
				int iChar = byteToInt(input.get(i)) & 0x7F;
				// After the 7-bit mask the value is 0..127. Values 1..126 are appended, and 0 or
				// 127 ends the string. For example, bytes 'A','B',0,'C' give "AB", and a leading 0
				// gives null.
				if(iChar > 0 && iChar < 127)
				{
				    s = s + (char)iChar;
				}
				else if(iChar == 0 || 127 == iChar)
				{
				  break;
				}
			}
		}
		
		if(s.equals(""))
		{
		  return null;
		}

		return s;
	}
	
	public static byte[] byteBufferToByteArray(ByteBuffer input, int start, int end)
	{
		// The array is sized before the range check, so an invalid range returns an array of zeros
		// of length end-start; end below start throws NegativeArraySizeException.
		byte[] output = new byte[end-start];
		
		input.compact();
		input.flip();
				
		if(input.limit() > 0 && input.limit() >= end && input.limit() > start)
		{
			for(int i = start, idx = 0; i < end; i++, idx++)
			{
				output[idx] = input.get(i);
			}
		}
		
		return output;
	}
	
	public static String intArrayToHexString(int[] input, int start, int end)
	{
		String s = "";
			
		if(input.length > 0 && input.length >= end && input.length > start)
		{
			for(int i = start; i < end; i++)
			{
				// Each element is formatted with "%02x". Two digits is only a minimum width, so
				// 4096 prints "1000" and a negative int prints eight digits.
				s = s + intToHexString(input[i], TYPE_BYTE);
			}
		}
		
		if(s.equals(""))
		{
		  return null;
		}

		return s;
	}
	
	public static String intArrayToASCIIString(int[] input, int start, int end)
	{
		String s = "";
			
		if(input.length > 0 && input.length >= end && input.length > start)
		{
			for(int i = start; i < end; i++)
			{
			  // Each int is cast straight to char, with no masking and no stop at zero.
			  s = s + (char)input[i];
			}
		}
		
		if(s.equals(""))
		{
		  return null;
		}
		
		return s;
	}
	
	public static int[] asciiStringToIntArray(String s)
	{
	  	if(s == null)
	  	{
	  	  	return new int[0];
	  	}
		if(s.isEmpty() == true)
		{
		  	return new int[0];
		}
		
		// getBytes() uses the platform default charset. A non-ASCII character can therefore become
		// several bytes, and each becomes one unsigned entry of 0..255.
		byte[] sb = s.getBytes();
		int[] output = new int[sb.length];

		for(int i=0; i < sb.length; i++)
		{
		  	output[i] = byteToInt(sb[i]);
		}
		return output;
	}

	public static String byteToBinaryString(byte input)
	{
		// Masking to 0xFF prevents sign-extended ones, and the space padding is turned into
		// leading zeros, e.g. 5 gives "00000101".
		return String.format("%8s", Integer.toBinaryString(input & 0xFF)).replace(' ', '0');
	}
	
	
	/**
	 * Scales a 7-bit-per-byte value to a fraction: a WORD is divided by 16384 and a BYTE by 128,
	 * e.g. 64 as BYTE gives 0.5. DWORD and any other width return 0.0.
	 */
	public static double intToDouble7B(int input, int type)
	{
		if(type == TYPE_WORD)
		{
			return (double)input/16384.0;
		}
		else if(type == TYPE_BYTE)
		{
			return (double)input/128.0;
		}
		else
		{
			return 0.0;
		}
	}
	
	/**
	 * Multiplies by 16383 or 127 and truncates toward zero. For example, 0.5 as BYTE gives
	 * (int)63.5 = 63, and intToDouble7B then returns 63/128 = 0.4921875.
	 */
	public static int doubleToInt7B(double input, int type)
	{
		if(type == TYPE_WORD)
		{
			return (int)(input*16383.0);
		}
		else if(type == TYPE_BYTE)
		{
			return (int)(input*127.0);
		}
		else
		{
			return 0;
		}
	}
	
	public static String intToHexString(int input, int type)
	{
		if(type == TYPE_WORD)
		{
			// The widths are minimums, so a WORD value above 0xFFFF still prints all its digits. A
			// negative int prints eight hex digits regardless of type.
			return String.format("%04x", input);
		}
		else if(type == TYPE_DWORD)
		{
			return String.format("%08x", input);
		}
		else if(type == TYPE_BYTE)
		{
			return String.format("%02x", input);
		}
		else
		{
			return "";
		}
	}
	
	public static String longToHexString(long input, int type)
	{
		if(type == TYPE_WORD)
		{
			// A long argument to %x prints its two's complement, so a negative long gives sixteen
			// hex digits whatever type is chosen.
			return String.format("%04x", input);
		}
		else if(type == TYPE_DWORD)
		{
			return String.format("%08x", input);
		}
		else if(type == TYPE_BYTE)
		{
			return String.format("%02x", input);
		}
		else
		{
			return "";
		}
	}
	
	public static String intToBinaryString(int input, int type)
	{
		if(type == TYPE_WORD)
		{
			// Masking to 16 bits lets -1 print as sixteen ones instead of thirty-two.
			return String.format("%16s", Integer.toBinaryString(input & 0xFFFF)).replace(' ', '0');
		}
		else if(type == TYPE_DWORD)
		{
			// The 0xFFFFFFFF mask keeps all 32 bits; negatives print as their full two's
			// complement pattern.
			return String.format("%32s", Integer.toBinaryString(input & 0xFFFFFFFF)).replace(' ', '0');
		}
		else if(type == TYPE_BYTE)
		{
			return String.format("%8s", Integer.toBinaryString(input & 0xFF)).replace(' ', '0');
		}
		else
		{
			return "";
		}
	}
	
	public static String convertIntToDezHexString(int number, int type)
	{
		// Produces text such as "255 / 0xff" for TYPE_BYTE. An unsupported type leaves "0x"
		// followed by nothing.
		return Integer.toString(number) + " / 0x" + TypeUtil.intToHexString(number,type);
	}
	
	public static String convertLongToDezHexString(long number, int type)
	{
		return Long.toString(number) + " / 0x" + TypeUtil.longToHexString(number,type);
	}
	
	public static ByteBuffer copyBytebuffer(ByteBuffer input)
	{
		if(input == null)
		{
			return null;
		}
		
		// The input is left in read mode with position 0 and only its formerly unread bytes. The
		// absolute gets below do not move the position, so the input can still be read afterwards.
		input.compact();
		input.flip();
		
		ByteBuffer output = ByteBuffer.allocate(input.limit());
		
		for(int i=0; i < input.limit(); i++)
		{
			output.put(input.get(i));
		}
		
		// The copy is flipped, so it comes back readable from position 0 to the number of bytes
		// copied.
		output.flip();
		
		return output;
	}
	
	public static ByteBuffer concatBytebuffers(ByteBuffer input1, ByteBuffer input2)
	{
		if(input1 == null || input2 == null)
		{
			return null;
		}
		
		input1.compact();
		input1.flip();
		
		input2.compact();
		input2.flip();
		
		// The result holds all readable bytes of input1 followed by those of input2. Both inputs
		// are compacted and flipped in the same way as in copyBytebuffer.
		ByteBuffer output = ByteBuffer.allocate(input1.limit() + input2.limit());
		
		for(int i=0; i < input1.limit(); i++)
		{
			output.put(input1.get(i));
		}
		
		for(int i=0; i < input2.limit(); i++)
		{
			output.put(input2.get(i));
		}
		
		output.flip();
		return output;
	}
	
	public static boolean compareIntArrays(int[] i1, int[] i2)
	{
	  // Two null arrays count as equal; one null against a non-null array does not.
	  if(i1 == null)
	  {
	      if(i2 == null)
	      {
		  return true;
	      }
	      return false;
	  }
	  
	  if(i2 == null)
	  {
	      return false;
	  }
	  
	  if(i1.length != i2.length)
	  {
	      return false;
	  }
	  
	  for(int i=0; i < i1.length; i++)
	  {
	    if(i1[i] != i2[i])
	    {
	      return false;
	    }
	  }
	  
	  return true;
	}
	
	public static byte[] intArrayToByteArray(int[] input)
	{
		return intArrayToByteArray(input, 0, input.length);
	}
	
	public static byte[] intArrayToByteArray(int[] input, int start, int end)
	{
	  if(input == null)
	  {
	    return null;
	  }

		// The result is sized before the range check, so an invalid range gives zeros. Each int
		// keeps only its low 8 bits, so 255 becomes -1 and 256 becomes 0.
		byte[] output = new byte[end-start];
		
		if(input.length > 0 && input.length >= end && input.length > start)
		{
			for(int i=start, idx=0; i < end; i++, idx++)
			{
			  output[idx] = intToByte(input[i]);
			}
		}
		
		return output;
	}
	
	public static int[] byteArrayToIntArray(byte[] input)
	{
	  if(input == null)
	  {
	    return null;
	  }
	  

		int[] output = new int[input.length];
		
		for(int i=0; i < output.length; i++)
		{
		  // Converts bytes to unsigned ints, the reverse of intArrayToByteArray for elements
		  // 0..255.
		  output[i] = byteToInt(input[i]);
		}
		
		return output;
	}
	
	public static double[] intArrayToDoubleArray(int[] input)
	{
	  if(input == null)
	  {
	    return null;
	  }
	  

		double[] output = new double[input.length];
		
		for(int i=0; i < output.length; i++)
		{
		  output[i] = (double)input[i];
		}
		
		return output;
	}
	
	public static double[] boolArrayToDoubleArray(boolean[] input)
	{
	  if(input == null)
	  {
	    return null;
	  }
	  

		double[] output = new double[input.length];
		
		for(int i=0; i < output.length; i++)
		{
		  // true maps to 1.0 and false to 0.0.
		  output[i] = (double)(input[i] == true? 1:0);
		}
		
		return output;
	}
	
	public static double[] copyDoubleArray(double[] input)
	{
	  if(input == null)
	  {
	    return null;
	  }
	  

		double[] output = new double[input.length];
		
		for(int i=0; i < output.length; i++)
		{
		  output[i] = input[i];
		}
		
		return output;
	}
	
	/**
	 * Transforms the double array starting at index start (inclusive) and ending at end (exclusive) into a double array block <br>
	 * The double array block containes only the values from start to end (See example below) <br>
	 *	example:  input array={0,8,15,1,3,8,4,7,5,4,3,2,1,1}, start=3, end=8, output array={1,3,8,4,7}
	 * @param input double array to build block from
	 * @param start start index of block in double array
	 * @param end end index of block in double array
	 * @return double array block
	 */
	public static double[] doubleArrayToDoubleArray(double[] input, int start, int end)
	{
	  double[] doubleArray = new double[0];
	  
	  if(input.length > 0 && input.length >= end && input.length > start)
	  {
	    doubleArray = new double[end-start];
	    
	    for(int i=start, idx=0; i<end; i++, idx++)
	    {		
	      doubleArray[idx] = input[i];
	    }
	    return doubleArray;
	  }
	  return doubleArray;
	}
	
	public static boolean compareDoubleArrays(double[] d1, double[] d2)
	{
	  if(d1 == null)
	  {
	      if(d2 == null)
	      {
		  return true;
	      }
	      return false;
	  }
	  
	  if(d2 == null)
	  {
	      return false;
	  }
	  
	  if(d1.length != d2.length)
	  {
	      return false;
	  }
	  
	  for(int i=0; i < d1.length; i++)
	  {
	    // This uses primitive !=, so a NaN element never matches, even against NaN, while 0.0 and
	    // -0.0 compare equal.
	    if(d1[i] != d2[i])
	    {
	      return false;
	    }
	  }
	  
	  return true;
	}
	
	public static void convertStringToByteBuffer(ByteBuffer output, String input)
	{
	  	// The buffer is cleared first, so its earlier contents are discarded; both arguments must
	  	// be non-null.
	  	output.clear();
	  
		byte[] data = input.getBytes();
		
		try
		{

			for(int i=0; i < data.length; i++)
			{
				// Bytes come from the platform default charset. If the string does not fit, the
				// BufferOverflowException is caught and printed, and the flip below leaves only
				// the bytes that fitted.
				output.put(data[i]);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		output.flip();
	}
	
	public static String convertByteBufferToString(ByteBuffer input)
	{
		String output="";
		
		if(input == null)
		{
			return output;
		}
		
		// This reads absolute indices 0 to limit-1, ignoring the current position and leaving it
		// unchanged, and decodes them with the default charset.
		byte[] data = new byte[input.limit()];
		
		for(int i=0; i<data.length; i++)
		{
			data[i] = input.get(i);
		}
		
		output = new String(data);
		
		return output;
	}
	
	public static void convertHexStringToByteBuffer(ByteBuffer output, String input)
	{
	  	output.clear();
		try
		{
			// An odd-length string throws at the last substring. An overflowing buffer also
			// throws. Either way the buffer is left empty and IllegalArgumentException is thrown.
			for(int i=0; i < input.length(); i+=2)
			{
				String sByte = input.substring(i, i+2);
				// A pair with a non-hex character also makes parseInt throw and ends in the same
				// empty buffer and IllegalArgumentException.
				output.put(intToByte(Integer.parseInt(sByte, 16)));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			output.clear();
			output.flip();
			throw new IllegalArgumentException(e);
		}
		output.flip();
	}
	
	public static String convertByteBufferToHexString(ByteBuffer input)
	{
		String output="";
		
		if(input == null)
		{
			return output;
		}
		
		try
		{
			for(int i=0; i<input.limit(); i++)
			{
				// Dumps every byte from index 0 to the limit as two lowercase digits, with no
				// separators, and does not change the buffer's position.
				output = output + byteToHexString(input.get(i));
			}
			return output;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return output;
	}
	
	/**
	 * Parses the data string and converts it into a boolean array
	 * @param data data to be parsed
	 * @return parsed boolean array
	 */
	public static boolean[] boolArrayFromString(String data)
	{
		try
		{
			// split() drops trailing empty fields. Any field other than "true" (ignoring case)
			// becomes false. "" yields an empty array. Null input returns null.
			if(data.isEmpty())
			{
				return new boolean[0];
			}
			String[] splitBA = data.split(P_ID_ASEPARATOR);
			boolean[] bA = new boolean[splitBA.length];
			for(int idx=0; idx < splitBA.length; idx++)
			{
				// Example: "true!FALSE!yes" gives {true,false,false}.
				bA[idx] = Boolean.parseBoolean(splitBA[idx]);
			}

			return bA;
		}
		catch(Exception e)
		{
			return null;
		}
	}

	public static String boolArrayToString(boolean[] data)
	{
		String s="";

		try
		{
			// Produces the form parsed by boolArrayFromString, e.g. {true,false} gives
			// "true!false". A null array throws inside the try, which is caught and printed, and
			// "" is returned.
			for(int idx=0; idx < data.length; idx++)
			{
				s=s+Boolean.toString(data[idx]);
				if(idx < data.length-1)
				{
					s=s+P_ID_ASEPARATOR;
				}
			}
			return s;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return s;
	}
	

	public static int[] intArrayFromString(String data)
	{
		try
		{
			if(data.isEmpty())
			{
				return new int[0];
			}
			// Example: "1!-2!3" gives {1,-2,3}. split drops a trailing "!", so "1!2!" gives {1,2}.
			// A null string throws inside the try and returns null.
			String[] splitIA = data.split(P_ID_ASEPARATOR);
			int[] iA = new int[splitIA.length];
			for(int idx=0; idx < splitIA.length; idx++)
			{
				// Non-numeric fields fail parseInt and return null.
				iA[idx] = Integer.parseInt(splitIA[idx]);
			}

			return iA;
		}
		catch(Exception e)
		{
			return null;
		}
	}

	public static String intArrayToString(int[] data)
	{
		String s="";

		try
		{
			for(int idx=0; idx < data.length; idx++)
			{
				// Writes decimal values joined by "!" with no trailing separator, so the result
				// parses back through intArrayFromString. A null array gives "".
				s=s+Integer.toString(data[idx]);
				if(idx < data.length-1)
				{
					s=s+P_ID_ASEPARATOR;
				}
			}
			return s;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return s;
	}
}
