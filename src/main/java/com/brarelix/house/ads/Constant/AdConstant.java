/*
 * Holds one process-wide mutable flag, isReward, which starts false.
 */
package com.brarelix.house.ads.Constant;

public class AdConstant {

    public static boolean isReward = false;

}
