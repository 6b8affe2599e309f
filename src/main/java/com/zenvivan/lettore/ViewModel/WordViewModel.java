/*
 * Loads word lists from WordRepository in three ways: all words, words for given ids, and words
 * due for interval repetition. All three post into the same wordsModel, so when requests overlap,
 * the last answer to arrive is what observers see. On error nothing is posted; getWordsData drops
 * the message and the other two only log it.
 */
package com.zenvivan.lettore.ViewModel;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenvivan.lettore.Models.WordModel;
import com.zenvivan.lettore.Repository.WordRepository;

import java.util.List;

public class WordViewModel extends ViewModel {

    private MutableLiveData<List<WordModel>> wordsModel;
    private WordRepository wordRepository;

    public WordViewModel(WordRepository wordRepository){
        this.wordRepository = wordRepository;
        this.wordsModel = new MutableLiveData<>();
    }

    public LiveData<List<WordModel>> getWods(){
        return  this.wordsModel;
    }

    public void getWordsData(){
        this.wordRepository.getWordsData(new WordRepository.IResult() {
            @Override
            public void onSuccess(List<WordModel> wordModels) {
                wordsModel.postValue(wordModels);
            }

            // Errors here are silent: observers keep the previous list and get no signal.
            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * words_ids goes to the repository unchanged; the result replaces the list rather than adding
     * to it.
     */
    public void getWordForInterval(int[] words_ids){
        this.wordRepository.getWordForInterval(words_ids, new WordRepository.IResult() {
            @Override
            public void onSuccess(List<WordModel> wordModels) {
                wordsModel.postValue(wordModels);
            }

            @Override
            public void onError(String error) {
                Log.d("myLog", "ERROR: " + error);
            }
        });
    }

    public void getWordForIntervalRepetion(){
        this.wordRepository.getWordForIntervalRepetion(new WordRepository.IResult() {
            @Override
            public void onSuccess(List<WordModel> wordModels) {
                wordsModel.postValue(wordModels);
            }

            @Override
            public void onError(String error) {
                Log.d("myLog", "ERROR: " + error);
            }
        });
    }

}
