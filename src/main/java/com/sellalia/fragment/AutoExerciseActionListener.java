/*
 * Holds a contract code and expiry date captured at construction and, when the order dialog is
 * confirmed, passes both unchanged to the fragment's submitExercise.
 */
package com.sellalia.fragment;

import com.sellalia.view.OrderConfirmListener;

class AutoExerciseActionListener implements OrderConfirmListener
{
    private String contractCode;
    private String expiryDate;
    final AutoExerciseFragment fragment;

    AutoExerciseActionListener( AutoExerciseFragment outer, String contract, String date )
    {
        fragment = outer;
        contractCode = contract;
        expiryDate = date;
    }

    @Override
    public void onConfirm()
    {
        fragment.submitExercise( contractCode, expiryDate );
    }
}
