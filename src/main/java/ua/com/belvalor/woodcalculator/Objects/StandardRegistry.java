/*
 * Maps a standard index from 0 to 3 onto the singleton of each Standard implementation and onto
 * its name resource, in matching order.
 */
package ua.com.belvalor.woodcalculator.Objects;

import android.content.Context;

import ua.com.belvalor.woodcalculator.free.R;

public class StandardRegistry {
	private static int standardCount = 4;
	
	/**
	 * Any other index returns null, so callers must pass a value from 0 to 3.
	 */
	public static Standard getStandard(Context context, int index){
		if(index == 0){
			return Gost2708Standard.getInstance(context);
		} else if(index == 1){
			return Iso4480Standard.getInstance(context);
		} else if(index == 2){
			return RoundStockStandard.getInstance(context);
		} else if(index == 3){
			return SimpleRoundStandard.getInstance(context);
		}
		
		return null;
	}

	public static boolean isSimpleRoundIndex(int index){
		return index == 3;
	}
	
	public static String[] getStandardNames(Context context){
		String[] result = new String[standardCount];
		result[0] = context.getResources().getString(R.string.name_standard_0);
		result[1] = context.getResources().getString(R.string.name_standard_1);
		result[2] = context.getResources().getString(R.string.name_standard_2);
		result[3] = context.getResources().getString(R.string.name_standard_3);
		return result;
	}
	
	/**
	 * An index outside 0 to 3 throws ArrayIndexOutOfBoundsException. Each call reloads all four
	 * strings.
	 */
	public static String getStandardName(Context context, int standard){
		String[] names = getStandardNames(context);
		return names[standard];
	}
}
