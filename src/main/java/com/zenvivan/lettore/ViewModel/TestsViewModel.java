/*
 * Requests exams from TestRepository and posts the returned list to examsModel, read through
 * getExams. Each call to getTests replaces the previous list, and postValue lets the repository
 * answer on a background thread.
 */
package com.zenvivan.lettore.ViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenvivan.lettore.Models.ExamModel;
import com.zenvivan.lettore.Repository.TestRepository;

import java.util.List;

public class TestsViewModel extends ViewModel {

    private MutableLiveData<List<ExamModel>> examsModel;
    private TestRepository testRepository;

    public TestsViewModel(TestRepository testRepository){
        this.testRepository = testRepository;
        this.examsModel = new MutableLiveData<>();
    }

    public LiveData<List<ExamModel>> getExams(){
        return this.examsModel;
    }

    public void getTests(){
        this.testRepository.getTests(list -> {
            this.examsModel.postValue(list);
        });
    }

    public interface IGetTestsCallback{
        void getTestsCallback(List<ExamModel> examModels);
    }

}
