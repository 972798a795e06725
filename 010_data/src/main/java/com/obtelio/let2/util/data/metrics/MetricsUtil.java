package com.obtelio.let2.util.data.metrics;

import com.obtelio.let2.util.data.value.ValueUtil;

public class MetricsUtil
{
	/**
	 * Delivers the packet loss rate (PLR) [%] in % 
	 * @return PLR [0.00 % - 100.00 %]
	 */
	public static double getPacketLossRate(long numTotalPackages, long numSuccessfulPackages)
	{
		double plr = 0;
		
		if (numTotalPackages > 0)
			plr = ((numTotalPackages - numSuccessfulPackages) * 100.0 / numTotalPackages);
		
		return ValueUtil.roundDouble(plr, 3);
	}
}
