/*
 * Holds two mutable static int counters shared across the process, each starting at zero.
 */
package com.soldedor.yinational.utilities;

public class RTCGlobalConstant {
	
	public static int myNoOfLoopExecutedCount = 0;
	
	public static int myNoOfLoopExecutionCount = 0;
}
