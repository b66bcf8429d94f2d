/*
 * Integer math helpers: table-driven sine, cosine and angle lookup in whole degrees with results
 * scaled by 1024, plus random ranges, rectangle hit tests, recursive string splitting and short
 * number formatting. initTables must run before cos or angle, because it builds the cosine and
 * tangent-ratio tables from the fixed sine table. sin needs only the sine table.
 */
package unnamed;

import java.util.Random;

public final class MathUtil
{

	// Sine of 0..90 degrees, scaled by 1024
	private static short[] sinTable = {0, 18, 36, 54, 71, 89, 107, 125, 143, 160,
		178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496,
		512, 527, 543, 558, 573, 587, 602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773,
		784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949, 956,
		962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024};

	private static short[] cosTable;
	private static int[] tanRatioTable;
	public static Random random = new Random();

	public static void initTables()
	{
		cosTable = new short[91];
		tanRatioTable = new int[91];

		for (int angleIndex = 0; angleIndex <= 90; ++angleIndex)
		{

			cosTable[angleIndex] = sinTable[90 - angleIndex];

			if (cosTable[angleIndex] == 0)
			{
				tanRatioTable[angleIndex] = Integer.MAX_VALUE;
			}
			else
			{
				// This is the tangent times 1024. At 90 degrees the cosine is 0, so that entry is
				// Integer.MAX_VALUE, which means angle's search always finds a match.
				tanRatioTable[angleIndex] = (sinTable[angleIndex] << 10) / cosTable[angleIndex];
			}
		}
	}

	public static final int sin(int degrees)
	{

		int normalizedAngle;

		// Each quadrant folds back onto the 0..90 table. For sin(210) the third branch returns
		// -sinTable[30] = -512.
		if ((normalizedAngle = normalizeAngle(degrees)) >= 0 && normalizedAngle < 90)
		{
			return sinTable[normalizedAngle];
		}
		else if (normalizedAngle >= 90 && normalizedAngle < 180)
		{
			return sinTable[180 - normalizedAngle];
		}
		else if (normalizedAngle >= 180 && normalizedAngle < 270)
		{
			return -sinTable[normalizedAngle - 180];
		}
		else
		{
			return -sinTable[360 - normalizedAngle];
		}
	}

	public static final int cos(int degrees)
	{

		int normalizedAngle;

		if ((normalizedAngle = normalizeAngle(degrees)) >= 0 && normalizedAngle < 90)
		{
			return cosTable[normalizedAngle];
		}
		else if (normalizedAngle >= 90 && normalizedAngle < 180)
		{
			return -cosTable[180 - normalizedAngle];
		}
		else if (normalizedAngle >= 180 && normalizedAngle < 270)
		{
			return -cosTable[normalizedAngle - 180];
		}
		else
		{
			return cosTable[360 - normalizedAngle];
		}
	}

	public static final int angle(int dx, int dy)
	{

		int resultAngle;

		if (dx != 0)
		{

			int absRatio;
			int foundIndex = 0;
			// The first entry whose tangent reaches |dy/dx| gives an angle in 0..90, and the signs
			// then pick the quadrant. For (10,10) the ratio is 1024, matched at 45. (-10,10) gives
			// 135, (-10,-10) gives 225 and (10,-10) gives 315.
			absRatio = Math.abs((dy << 10) / dx);

			for (int angleIndex = 0; angleIndex <= 90; ++angleIndex)
			{

				if (tanRatioTable[angleIndex] >= absRatio)
				{
					foundIndex = angleIndex;
					break;
				}
			}

			resultAngle = foundIndex;

			if (dy >= 0 && dx < 0)
			{
				resultAngle = 180 - resultAngle;
			}

			if (dy < 0 && dx < 0)
			{
				resultAngle += 180;
			}

			if (dy < 0 && dx >= 0)
			{
				resultAngle = 360 - resultAngle;
			}
		}
		else
		{
			// With dx equal to 0 the result is 90 for positive dy and 270 otherwise, including
			// when dy is 0.
			resultAngle = dy > 0 ? 90 : 270;
		}

		return resultAngle;
	}

	public static final int normalizeAngle(int angle)
	{

		// Only one full turn is added or removed, so inputs must lie in -360..719 for the result
		// to fall in 0..359.
		if (angle >= 360)
		{
			angle -= 360;
		}

		if (angle < 0)
		{
			angle += 360;
		}

		return angle;
	}

	public static int randomRange(int min, int max)
	{
		// The result is in min..max-1. max must not be less than min, because Random.nextInt
		// throws for a negative bound.
		return (min == max) ? min : (min + random.nextInt(max - min));
	}

	public static int abs(int value)
	{
		return value > 0 ? value : -value;
	}

	public static boolean inRect(int rectX, int rectY, int rectWidth, int rectHeight, int pointX, int pointY)
	{
		return pointX >= rectX && pointX <= rectX + rectWidth && pointY >= rectY && pointY <= rectY + rectHeight;
	}

	public static String[] split(String input, String delimiter, int index)
	{

		String[] result;
		int delimiterIndex;

		if ((delimiterIndex = input.indexOf(delimiter)) >= 0)
		{
			// The recursion counts the pieces before the array exists. For "a,b,c" the innermost
			// call sizes the array to 3 and fills in "c", then each return fills its own piece. A
			// trailing delimiter gives a final empty string, and the delimiter must not be empty.
			result = split(input.substring(delimiterIndex + delimiter.length()), delimiter, index + 1);
		}
		else
		{
			result = new String[index + 1];
			delimiterIndex = input.length();
		}

		result[index] = input.substring(0, delimiterIndex);
		return result;
	}

	public static String formatNumber(int value)
	{

		String formatted = null;

		if (value >= 1000000000)
		{

			String suffix = Strings.billionUnit;
			long fraction = (value % 1000000000) / 100000000;
			int whole = value / 1000000000;
			String wholeStr = String.valueOf(whole);

			if (fraction > 0L)
			{
				formatted = wholeStr + "," + fraction + suffix;
			}
			else
			{
				formatted = wholeStr + suffix;
			}
		}
		else if (value >= 1000000)
		{

			String suffix = Strings.millionUnit;
			// One truncated decimal digit is joined by a comma. 1500000 gives "1,5" plus the
			// million unit, and 2000000 gives just "2" plus the unit. Negative values fall through
			// to plain digits.
			long fraction = (value % 1000000) / 100000;
			int whole = value / 1000000;
			String wholeStr = String.valueOf(whole);

			if (fraction > 0L)
			{
				formatted = wholeStr + "," + fraction + suffix;
			}
			else
			{
				formatted = wholeStr + suffix;
			}
		}
		else
		{
			formatted = String.valueOf(value);
		}

		return formatted;
	}
}
