/*
 * Loads the user's profile through PersonRepository and posts it in userModel for observers of
 * getUserParams. getUserData and refreshUserData make the same call. Both post userData whatever
 * isSuccess is and ignore getError, so a failed load delivers whatever user object the repository
 * passes.
 */
package com.zenvivan.lettore.ViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenvivan.lettore.Models.UserModel;
import com.zenvivan.lettore.Repository.PersonRepository;

public class PersonViewModel extends ViewModel {

    private MutableLiveData<UserModel> userModel;
    private PersonRepository personRepository;

    public PersonViewModel(PersonRepository personRepository){

        this.personRepository = personRepository;
        this.userModel = new MutableLiveData<>();
    }

    public LiveData<UserModel> getUserParams(){
        return this.userModel;
    }

    public void getUserData(){
        this.personRepository.getUserData((isSuccess, userData, getError) -> {
            this.userModel.postValue(userData);
        });
    }

    public void refreshUserData(){
        this.personRepository.getUserData((isSuccess, userData, getError) -> {
            this.userModel.postValue(userData);
        });
    }

    /**
     * Result shape the repository reports: a success flag, the user and an error text.
     */
    public interface IGetUserDataCallback{
        void callback(boolean isSuccess, UserModel userData, String getError);
    }

}
