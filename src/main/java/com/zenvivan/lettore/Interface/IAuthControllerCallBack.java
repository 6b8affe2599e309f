/*
 * Calls an auth controller takes from its views: OpenView with a state, AcceptPolitic, registerMe,
 * StartRegistration, two StartLogIn overloads (one adds rememberMe) and GetPoliticParams. Errors
 * come back as text through the IErrorCallback those calls receive.
 */
package com.zenvivan.lettore.Interface;

import com.zenvivan.lettore.Models.PoliticModel;
import com.zenvivan.lettore.state;

public interface IAuthControllerCallBack {

    void OpenView(state CurrentView);

    void AcceptPolitic(IErrorCallback callback);

    void registerMe(Object data);

    void StartLogIn(String emailVal, String passwordVal, Boolean rememberMe, IErrorCallback errorCallback);

    void StartRegistration(String emailVal, String passwordVal, IErrorCallback errorCallback);

    void StartLogIn(String emailVal, String passwordVal, IErrorCallback errorCallback);

    PoliticModel GetPoliticParams();

}
