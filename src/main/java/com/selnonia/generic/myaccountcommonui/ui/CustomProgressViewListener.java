/*
 * Callback that receives back presses from a CustomProgressView built to forward them.
 */
package com.selnonia.generic.myaccountcommonui.ui;

public interface CustomProgressViewListener {
    void OnCustomProgressViewBackPressed();
}
