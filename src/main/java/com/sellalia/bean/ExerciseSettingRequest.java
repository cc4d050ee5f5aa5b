/*
 * Exercise setting fields; AutoExerciseFragment.submitExercise fills every one of them before
 * sending.
 */
package com.sellalia.bean;

public class ExerciseSettingRequest {
	public String fundAccount, tradePassword, shareholderAccount, contractCode, contractType, strategyValue;
	public int market, settingWay, operationType, strategyCode;
}
