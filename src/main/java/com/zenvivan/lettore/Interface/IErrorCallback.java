/*
 * Single-method callback that receives an error message as a String.
 */
package com.zenvivan.lettore.Interface;

public interface IErrorCallback {
    void error(String message);
}
