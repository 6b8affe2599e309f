/*
 * Result callback carrying a success flag, the response data and a message.
 */
package com.zenvivan.lettore.Interface.api;

public interface IWordApi {

    void wordApiCallback(boolean isResponseSuccessful, String data, String message);
}
