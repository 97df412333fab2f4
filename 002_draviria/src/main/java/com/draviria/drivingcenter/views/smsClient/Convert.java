package com.draviria.drivingcenter.views.smsClient;

import java.util.StringTokenizer;
import java.util.Vector;

public class Convert
{
/**
 * Codes 1 to 8 select the convert() format and 9 to 14 the operate() operation. Any other code
 * makes those methods throw Error.
 */
static final int     TO_UNSIGNED   = 1;
static final int     TO_SIGNMAG    = 2;
static final int     TO_EXCESS     = 3;
static final int     TO_TWOSCOMP   = 4;
static final int     FROM_UNSIGNED = 5;
static final int     FROM_SIGNMAG  = 6;
static final int     FROM_EXCESS   = 7;
static final int     FROM_TWOSCOMP = 8;
static final int     ADD           = 9;
static final int     SUB           = 10;
static final int     MUL           = 11;
static final int     LEFT          = 12;
static final int     RIGHT         = 13;
static final int     RIGHTUNS      = 14;

static Vector<java.lang.Long> fromBase( String s, int base) throws NumberFormatException
{
	// Tokens are split on whitespace and parsed with Long.parseLong in the given base, so "ff 10"
	// in base 16 gives [255, 16]. A blank string gives an empty vector, and the first bad token
	// throws.
	StringTokenizer tokenizer = new StringTokenizer(s);
	Vector<java.lang.Long> result = new Vector<java.lang.Long>();

	while (tokenizer.hasMoreTokens())
	{
		String token = tokenizer.nextToken();
		long   value = Long.parseLong(token, base);

		result.add(Long.valueOf(value));
	}

	return result;
}

static Vector<java.lang.Long> fromFloat( String s) throws NumberFormatException
{
	StringTokenizer tokenizer = new StringTokenizer(s);
	Vector<java.lang.Long> result = new Vector<java.lang.Long>();

	while (tokenizer.hasMoreTokens())
	{
		String token = tokenizer.nextToken();
		float  value = Float.parseFloat(token);

		// The raw int bit pattern is widened with sign extension, so negative floats become
		// negative longs. For example, -1.0 gives 0xBF800000 as an int, which is a negative long.
		result.add(Long.valueOf(Float.floatToRawIntBits(value)));
	}

	return result;
}

static Vector<java.lang.Long> fromDouble( String s) throws NumberFormatException
{
	StringTokenizer tokenizer = new StringTokenizer(s);
	Vector<java.lang.Long> result = new Vector<java.lang.Long>();

	while (tokenizer.hasMoreTokens())
	{
		String  token = tokenizer.nextToken();
		double  value = Double.parseDouble(token);

		result.add(Long.valueOf(Double.doubleToRawLongBits(value)));
	}

	return result;
}

static char toDigit( long value, int base)
{
	// Values from 0 through base pass this check; anything else throws Error. Values 0-9 map to
	// '0'-'9', and 10 and above map to lowercase letters from 'a'.
	if ((value < 0) || (value > base))
	{
		throw new Error("digit " + value + " not appropriate for base " + base);
	}

	if (value < 10)
	{
		return (char) ('0' + value);
	}
	else
	{
		return (char) ('a' + value - 10);
	}
}

// Prepare for possible special handling for base two and base
// sixteen
static long mod( long value, int base)
{
	// For bases 2 and 16 the low bits are masked, so a negative value is read as its 64-bit
	// pattern: mod(-1, 16) is 15. Other bases use the signed remainder, which is negative for
	// negative input.
	switch (base)
	{
        case 2 :
        	return value & 0x01;

        case 16 :
        	return value & 0xF;

        default :
        	return value % base;
	}
}

static long div( long value, int base)
{
	// Bases 2 and 16 use unsigned shifts, so repeated division of a negative value reaches zero
	// after 64 or 16 steps. Other bases use signed division.
	switch (base)
	{
        case 2 :
        	return value >>> 1;

        case 16 :
        	return value >>> 4;

        default :
        	return value / base;
	}
}

static String toBase( long value, int base, boolean signed, int digits)
{
	String sign = "";

	// Only signed output negates a negative value and prefixes "-". Unsigned output in base 2 or
	// 16 prints the two's complement pattern, so -1 in base 16 gives sixteen 'f' digits.
	if ((value < 0) && signed)
	{
		sign  = "-";
		value = -value;
	}

	String result = "";

	// A digits value of 0 means as many digits as the value needs, with "0" for zero. A positive
	// count gives exactly that many low-order digits, zero-padded or truncated, so 10 in base 2
	// with 8 digits gives "00001010".
	if (digits == 0)
	{
		if (value == 0)
		{
			return ("0");
		}

		for (int i = 0; value != 0; i++)
		{
			result = toDigit(mod(value, base), base) + result;
			value  = div(value, base);
		}
	}
	else
	{
		for (int i = 0; i < digits; i++)
		{
			result = toDigit(mod(value, base), base) + result;
			value  = div(value, base);
		}
	}

	return sign + result;
}

static String toBase( Vector<java.lang.Long> list, int base, boolean signed, int digits)
{
	String result = "";

	for (int i = 0; i < list.size(); i++)
	{
		long value = list.elementAt(i).longValue();

		// Each item is followed by a space, including the last one. An empty list gives an empty
		// string.
		result += toBase(value, base, signed, digits) + " ";
	}

	return result;
}

static String toFloat( Vector<java.lang.Long> list)
{
	String result = "";

	for (int i = 0; i < list.size(); i++)
	{
		long   value = list.elementAt(i).longValue();

		// Only the low 32 bits are kept before they are reinterpreted as a float.
		result += Float.intBitsToFloat((int) value) + " ";
	}

	return result;
}

static String toDouble( Vector<java.lang.Long> list)
{
	String result = "";

	for (int i = 0; i < list.size(); i++)
	{
		long    value = list.elementAt(i).longValue();

		result += Double.longBitsToDouble(value) + " ";
	}

	return result;
}

static String toFloatHexString( Vector<java.lang.Long> list)
{
	String result = "";

	for (int i = 0; i < list.size(); i++)
	{
		long   value = list.elementAt(i).longValue();

		result += Float.toHexString(Float.intBitsToFloat((int) value)) + " ";
	}

	return result;
}

static String toDoubleHexString( Vector<java.lang.Long> list)
{
	String result = "";

	for (int i = 0; i < list.size(); i++)
	{
		long    value = list.elementAt(i).longValue();

		result += Double.toHexString(Double.longBitsToDouble(value)) + " ";
	}

	return result;
}

static long fromUnsigned( long value, int numBits)
{
	// Keeps the low numBits bits, so -1 with 8 bits gives 255.
	long setBits = ((long) 1 << numBits) - 1;
	long result  = value & setBits;

	return result;
}

static long toUnsigned( long value, int numBits)
{
	long setBits = ((long) 1 << numBits) - 1;
	long result  = value;

	result &= setBits;

	return result;
}

static long fromSignMag( long value, int numBits)
{

	// [ (M-1), ... 1 0 ] -> Magnitude
	// [ M ] -> Sign (0 means positive, 1 means negative)
	long signBits = value >>> (numBits - 1) & 1;
	// The top bit of the field is the sign and the bits below it are the magnitude, so 0x85 in 8
	// bits gives -5.
	long numberBits = (((long) 1 << (numBits - 1)) - 1);
	long magnitude = value & numberBits;

	if (signBits != 0)
	{
		return -magnitude;
	}
	else
	{
		return magnitude;
	}
}

static long toSignMag( long value, int numBits)
{
	long setBits = ((long) 1 << (numBits - 1)) - 1;

	// Negative values store the magnitude with the sign bit set, so -5 in 8 bits gives 0x85.
	// Magnitude bits at or above numBits - 1 are dropped.
	if (value < 0)
	{
		long signBit = (long) 1 << (numBits - 1);

		return signBit | ((-value) & setBits);
	}
	else
	{
		return value & setBits;
	}
}

static long fromExcess( long value, int numBits)
{
	// Removes the bias of 2^(numBits-1) and then sign-extends, so in 8 bits 130 gives 2 and 126
	// gives -2.
	value -= (long) 1 << (numBits - 1);

	return fromTwosComp(value, numBits);
}

static long toExcess( long value, int numBits)
{
	long setBits = ((long) 1 << numBits) - 1;

	// Adds the same bias and masks to numBits, so -2 in 8 bits gives 126.
	value += (long) 1 << (numBits - 1);

	return value & setBits;
}

static long fromTwosComp( long value, int numBits)
{
	// Shifting left and then arithmetic right copies bit numBits-1 into every higher bit, so in 8
	// bits 0xFF gives -1 and 0x7F gives 127.
	value <<= (64 - numBits);
	value >>= (64 - numBits);

	return value;
}

static long toTwosComp( long value, int numBits)
{
	// Does the same sign extension as fromTwosComp, which wraps any value into the numBits range:
	// 200 in 8 bits gives -56.
	value <<= (64 - numBits);
	value >>= (64 - numBits);

	return value;
}

static long convert( long value, int numBits, int format)
{
	switch (format)
	{
        case TO_UNSIGNED :
        	return toUnsigned(value, numBits);

        case TO_SIGNMAG :
        	return toSignMag(value, numBits);

        case TO_EXCESS :
        	return toExcess(value, numBits);

        case TO_TWOSCOMP :
        	return toTwosComp(value, numBits);

        case FROM_UNSIGNED :
        	return fromUnsigned(value, numBits);

        case FROM_SIGNMAG :
        	return fromSignMag(value, numBits);

        case FROM_EXCESS :
        	return fromExcess(value, numBits);

        case FROM_TWOSCOMP :
        	return fromTwosComp(value, numBits);

        default :
        	throw new Error("Invalid format for convert of " + format);
	}
}

static Vector<java.lang.Long> convert( Vector<java.lang.Long> list, int numBits, int format)
{
	// Applies the scalar convert to each item in order and builds a new vector.
	Vector<java.lang.Long> result = new Vector<java.lang.Long>();

	for (int i = 0; i < list.size(); i++)
	{
		long value = list.elementAt(i).longValue();

		result.add(Long.valueOf(convert(value, numBits, format)));
	}

	return result;
}

static long operate( long value1, long value2, int numBits, int operation)
{
	long result;

	switch (operation)
	{
        case ADD :
        	result = ((value1) + (value2));

        	break;

        case SUB :
        	result = ((value1) - (value2));

        	break;

        case MUL :
        	result = ((value1) * (value2));

        	break;

        case LEFT :
        	result = ((value1) << (value2));

        	break;

        case RIGHT :
        	result = ((value1) >> (value2));

        	break;

        case RIGHTUNS :
        	// value1 is masked to numBits first, so zeros shift in from the top of the field
        	// rather than from bit 63. In 8 bits, -2 becomes 254, and 254 >>> 1 is 127.
        	result = ((toUnsigned(value1, numBits)) >>> (value2));

        	break;

        default :
        	throw new Error("Invalid operation for operate of " + operation);
	}

	// Each result is computed in 64 bits and then wrapped to numBits. ADD of 100 and 100 in 8 bits
	// gives 200, which wraps to -56.
	return toTwosComp(result, numBits);
}

static Vector<java.lang.Long> operate( Vector<java.lang.Long> list1, Vector<java.lang.Long> list2, int numBits, int operation)
{
	Vector<java.lang.Long> result = new Vector<java.lang.Long>();

	// Pairs items by index and stops at the end of the shorter list. Each input is wrapped to
	// numBits before the operation.
	for (int i = 0; (i < list1.size()) && (i < list2.size()); i++)
	{
		long value1 = toTwosComp(list1.elementAt(i).longValue(), numBits);
		long value2 = toTwosComp(list2.elementAt(i).longValue(), numBits);

		result.add(Long.valueOf(operate(value1, value2, numBits, operation)));
	}

	return result;
}

static Vector<java.lang.Long> fromText( String s)
{
	Vector<java.lang.Long> result = new Vector<java.lang.Long>();

	for (int i = 0; i < s.length(); i++)
	{
		// Each UTF-16 char becomes one value.
		result.add(Long.valueOf(s.charAt(i)));
	}

	return result;
}

static String toText( Vector<java.lang.Long> list)
{
	String result = "";

	for (int i = 0; i < list.size(); i++)
	{
		long value = list.elementAt(i).longValue();

		// The cast keeps only the low 16 bits of each value.
		result += (char) value;
	}

	return result;
}

static String fromUTF8( Vector<java.lang.Long> utf8) throws Error
{
	String result = "";

	for (int i = 0; i < utf8.size(); )
	{
		long c1 = utf8.elementAt(i++).longValue();
		long ucs2;

		// A lead byte of the form 0xxxxxxx is a one-byte character. A stray continuation byte
		// 10xxxxxx or a lead byte for four or more bytes throws Error, and a sequence cut short by
		// the end of the list makes elementAt throw.
		if ((c1 & 0x80) == 0)
		{
			ucs2 = c1;
		}
		else if ((c1 & 0xC0) == 0x80)
		{
			throw new Error("Invalid UTF8 byte 0x" + Long.toHexString(c1 & 0xFF));
		}
		else if ((c1 & 0xE0) == 0xC0)
		{
			long c2 = utf8.elementAt(i++).longValue();

			if ((c2 & 0xC0) != 0x80)
			{
				throw new Error("Invalid UTF8 byte 0x" + Long.toHexString(c2 & 0xFF));
			}

			// The two-byte form takes 5 bits from the lead byte and 6 from the continuation byte:
			// 0xC3 0xA9 gives (0x03 << 6) | 0x29 = 0xE9.
			ucs2 = ((c1 & 0x1F) << 6) | (c2 & 0x3F);
		}
		else if ((c1 & 0xF0) == 0xE0)
		{
			long c2 = utf8.elementAt(i++).longValue();
			long c3 = utf8.elementAt(i++).longValue();

			if ((c2 & 0xC0) != 0x80)
			{
				throw new Error("Invalid UTF8 byte 0x" + Long.toHexString(c2 & 0xFF));
			}

			if ((c3 & 0xC0) != 0x80)
			{
				throw new Error("Invalid UTF8 byte 0x" + Long.toHexString(c3 & 0xFF));
			}

			ucs2 = ((c1 & 0x1F) << 12) | ((c2 & 0x3F) << 6) | (c3 & 0x3F);
		}
		else
		{
			throw new Error("UTF8 byte 0x" + Long.toHexString(c1) + " not UCS-2");
		}

		result += (char) ucs2;
	}

	return result;
}

static Vector<java.lang.Long> toUTF8( String s) throws Error
{
	Vector<java.lang.Long> result = new Vector<java.lang.Long>();

	for (int i = 0; i < s.length(); i++)
	{
		char c = s.charAt(i);

		// Chars below 128 take one byte and those below 2048 take two bytes carrying 5 and 6 bits.
		// The rest take three bytes carrying 4, 6 and 6 bits. For example, 0xE9 becomes 0xC3 0xA9.
		if (c < 128)
		{
			result.add(Long.valueOf(c));
		}
		else if (c < 2048)
		{
			int c2 = (int) (c & 0x3F);

			c >>>= 6;

			int c1 = (int) (c & 0x3F);

			result.add(Long.valueOf(c1 | 0xC0));
			result.add(Long.valueOf(c2 | 0x80));
		}
		else if (c < 65536)
		{
			int c3 = (int) (c & 0x3F);

			c >>>= 6;

			int c2 = (int) (c & 0x3F);

			c >>>= 6;

			int c1 = (int) (c & 0x3F);

			result.add(Long.valueOf(c1 | 0xE0));
			result.add(Long.valueOf(c2 | 0x80));
			result.add(Long.valueOf(c3 | 0x80));
		}
		else
		{
			throw new Error("Character " + c + " not UCS-2");
		}
	}

	return result;
}

} // end of class Convert
