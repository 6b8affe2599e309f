/*
 * Fetches news through NewsRepository and publishes it in newsModel, newest first. getNewsData and
 * refreshNewsData handle results the same way. On success the received list is sorted in place by
 * getCreatedAt, descending, and posted. On error a non-empty message goes to ErrorStaticPull and
 * null is posted, so observers must treat a null list as the failure signal.
 */
package com.zenvivan.lettore.ViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenvivan.lettore.Models.NewsModel;
import com.zenvivan.lettore.Repository.NewsRepository;
import com.zenvivan.lettore.SystemSupport.ErrorStaticPull;

import java.util.List;

public class NewsViewModel extends ViewModel {

    private MutableLiveData<List<NewsModel>> newsModel;
    private NewsRepository newsRepository;

    public NewsViewModel(NewsRepository newsRepository){
        this.newsRepository = newsRepository;
        this.newsModel = new MutableLiveData<>();
    }

    public LiveData<List<NewsModel>> getNews(){
        return this.newsModel;
    }

    public void getNewsData(){
        this.newsRepository.getNewsData(new INewsDataCallback() {
            @Override
            public void success(List<NewsModel> newsModels) {
                // Сортировка списка новостей по дате в порядке убывания (самые свежие первыми)
                newsModels.sort((newsModel1, newsModel2) -> newsModel2.getCreatedAt().compareTo(newsModel1.getCreatedAt()));
                // List.sort is stable, so items with equal timestamps keep the repository's order;
                // the list passed in is itself reordered.
                newsModel.postValue(newsModels);
            }

            @Override
            public void error(String error) {
                // Null or empty messages are not stored, but null is still posted so the failure
                // reaches observers.
                if (error != null && !error.isEmpty()) {
                    ErrorStaticPull.setMessage(error);
                }
                newsModel.postValue(null);
            }
        });
    }

    public void refreshNewsData(){

        // Same request and handling as getNewsData; the new result replaces whatever list
        // observers hold.
        this.newsRepository.getNewsData(new INewsDataCallback() {
            @Override
            public void success(List<NewsModel> newsModels) {
                // Сортировка списка новостей по дате в порядке убывания (самые свежие первыми)
                newsModels.sort((newsModel1, newsModel2) -> newsModel2.getCreatedAt().compareTo(newsModel1.getCreatedAt()));
                newsModel.postValue(newsModels);
            }

            @Override
            public void error(String error) {
                if (error != null && !error.isEmpty()) {
                    ErrorStaticPull.setMessage(error);
                }
                newsModel.postValue(null);
            }
        });

    }

    /**
     * Receives the repository's result: success carries the list, and error carries a message that
     * may be null or empty.
     */
    public interface INewsDataCallback{
        void success(List<NewsModel> newsModels);
        void error(String error);
    }

}
