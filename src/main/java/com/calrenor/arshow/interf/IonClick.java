/*
 * Callback that reports a click by position index.
 */
package com.calrenor.arshow.interf;

public interface IonClick {
    public void OnClick(int pos);
}
