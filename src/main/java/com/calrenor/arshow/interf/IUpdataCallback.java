/*
 * Callback that passes back a single status string.
 */
package com.calrenor.arshow.interf;

public interface IUpdataCallback {

    public void back(String status);

}
