/*
 * Declares no methods, so implementing it only gives a class this type.
 */
package com.zenvivan.lettore.Interface;

public interface IRegisterCallbackForSimpleButton {
}
