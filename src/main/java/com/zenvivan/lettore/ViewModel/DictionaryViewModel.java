/*
 * Loads dictionary rows from DictionaryRepository, turns each string map into a DictionaryModel
 * and publishes the list in dictionarysModel. The WordType loader also publishes the learning
 * week. Both loaders act only on restFullCallbackList, log on restFullCallback and ignore the
 * other two callback kinds. Observers read results through the LiveData getters. updateWord edits
 * the list currently held and sets it again, so it only has an effect after a load has delivered a
 * value.
 */
package com.zenvivan.lettore.ViewModel;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenvivan.lettore.Interface.IRESTFullMessageCallback;
import com.zenvivan.lettore.Models.DictionaryModel;
import com.zenvivan.lettore.Objects.Question;
import com.zenvivan.lettore.Repository.DictionaryRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class DictionaryViewModel extends ViewModel {

    /**
     * Chooses which rows the WordType loader keeps: course keeps words whose custom flag is off,
     * my keeps those where it is on.
     */
    public enum WordType{
        course,
        my
    }

    private MutableLiveData<List<DictionaryModel>> dictionarysModel;
    /**
     * Learning week taken from the response message of the WordType loader; the interval loader
     * never sets it.
     */
    private MutableLiveData<Integer> learningWeek;
    private DictionaryRepository dictionaryRepository;

    public DictionaryViewModel(DictionaryRepository dictionaryRepository){

        this.dictionaryRepository = dictionaryRepository;
        this.dictionarysModel = new MutableLiveData<>();

        this.learningWeek = new MutableLiveData<>();
    }

    public LiveData<List<DictionaryModel>> getDictionarys(){
        return dictionarysModel;
    }

    public LiveData<Integer> getLearningNumberWeek(){
        return learningWeek;
    }

    public void getDictionaryData(boolean is_learned){
        dictionaryRepository.getDictionaryDataForIntervalRepition(new IRESTFullMessageCallback() {
            @Override
            public void restFullCallback(HashMap<String, String> error) {
                Log.d("Lettore-LOG", "DICTIONARY ERROR: " + error.toString());
            }

            @Override
            public void restFullCallbackList(HashMap<String, String> message, List<HashMap<String, String>> data_array) {

                List<DictionaryModel> newDictionaryModelList = new ArrayList<>();

                for (HashMap<String, String> row : data_array) {


                    // Numeric fields are parsed from strings. A missing id, number_of_repetitions
                    // or learned key throws NullPointerException, and a non-numeric one throws
                    // NumberFormatException; either aborts the callback, so nothing is posted.
                    // learned is true only for exactly 1, e.g. "1" gives true and "0" or "2" give
                    // false.
                    DictionaryModel dictionaryModel = new DictionaryModel(
                            Integer.parseInt(Objects.requireNonNull(row.get("id"))),
                            row.get("word"),
                            row.get("translate"),
                            row.get("description"),
                            Integer.parseInt(Objects.requireNonNull(row.get("number_of_repetitions"))),
                            Integer.parseInt(Objects.requireNonNull(row.get("learned"))) == 1
                    );

                    newDictionaryModelList.add(dictionaryModel);

                }

                // postValue hands the list to the main thread, so this callback may run on any
                // thread; if several posts arrive before dispatch, only the last is delivered.
                dictionarysModel.postValue(newDictionaryModelList);

            }

            @Override
            public void restFullCallbackHashMapList(HashMap<String, String> error, HashMap<String, List<HashMap<String, String>>> lection_data) {
            }

            @Override
            public void restFullCallbackObject(HashMap<String, String> error, List<Question> lection_data) {

            }
        });
    }

    public void getDictionaryData(WordType wordType){
        dictionaryRepository.getDictionaryData(new IRESTFullMessageCallback() {
            @Override
            public void restFullCallback(HashMap<String, String> error) {
                Log.d("Lettore-LOG", "DICTIONARY ERROR: " + error.toString());
            }

            @Override
            public void restFullCallbackList(HashMap<String, String> message, List<HashMap<String, String>> data_array) {
                List<DictionaryModel> newDictionaryModelList = new ArrayList<>();

                for (HashMap<String, String> row : data_array) {


                    DictionaryModel dictionaryModel;

                   // Custom words carry translation, description and repetition data, and the
                   // literal string "null" becomes empty, e.g. translate "null" gives "". Course
                   // words use a shorter constructor that takes lesson_week_number instead.
                   if (Integer.parseInt(Objects.requireNonNull(row.get("custom_added_word"))) == 1){
                       dictionaryModel = new DictionaryModel(
                               Integer.parseInt(Objects.requireNonNull(row.get("id"))),
                               row.get("word"),
                               Objects.equals(row.get("translate"), "null") ? "" : row.get("translate"),
                               Objects.equals(row.get("description"), "null") ? "" : row.get("description"),
                               Integer.parseInt(Objects.requireNonNull(row.get("number_of_repetitions"))),
                               Integer.parseInt(Objects.requireNonNull(row.get("learned"))) == 1,
                               Integer.parseInt(Objects.requireNonNull(row.get("custom_added_word"))) == 1,
                               Integer.parseInt(Objects.requireNonNull(row.get("id_course"))),
                               Integer.parseInt(Objects.requireNonNull(row.get("need_learning"))) == 1,
                               Integer.parseInt(Objects.requireNonNull(row.get("included_in_interval_repetition"))) == 1
                       );
                   } else {
                       dictionaryModel = new DictionaryModel(
                               Integer.parseInt(Objects.requireNonNull(row.get("id"))),
                               row.get("word"),
                               Integer.parseInt(Objects.requireNonNull(row.get("id_course"))),
                               Integer.parseInt(Objects.requireNonNull(row.get("custom_added_word"))) == 1,
                               Integer.parseInt(Objects.requireNonNull(row.get("need_learning"))) == 1,
                               Integer.parseInt(Objects.requireNonNull(row.get("lesson_week_number")))
                       );
                   }

                    // Filtering happens after parsing, so a row that fails to parse aborts the
                    // whole callback even when its kind would be filtered out.
                    switch (wordType){
                        case course:{
                            if (!dictionaryModel.isCustomAddedWord()) newDictionaryModelList.add(dictionaryModel);
                            break;
                        }
                        case my:{
                            if (dictionaryModel.isCustomAddedWord()) newDictionaryModelList.add(dictionaryModel);
                            break;
                        }
                    }

                }

                // The week comes from the message map, not from the rows. If the key is absent,
                // parseInt(null) throws NumberFormatException and nothing is posted.
                int learningWeekInt = Integer.parseInt(message.get("learning_week"));

                // Both values go out through postValue, with the week queued before the list.
                learningWeek.postValue(learningWeekInt);
                dictionarysModel.postValue(newDictionaryModelList);

                Log.d("Lettore-LOG", "learningWeek: " + learningWeekInt);
            }

            @Override
            public void restFullCallbackHashMapList(HashMap<String, String> error, HashMap<String, List<HashMap<String, String>>> lection_data) {

            }

            @Override
            public void restFullCallbackObject(HashMap<String, String> error, List<Question> lection_data) {

            }
        });
    }

    /**
     * Replaces the entry whose id equals updatedWord's id and sets the same list object again so
     * observers are notified. setValue must run on the main thread. getValue does not see a value
     * that was posted but not yet dispatched, so a call right after a load can hit the null branch
     * or the old list.
     */
    public void updateWord(DictionaryModel updatedWord) {
        List<DictionaryModel> currentWords = this.dictionarysModel.getValue();
        if (currentWords != null) {
            for (int i = 0; i < currentWords.size(); i++) {
                if (currentWords.get(i).getId() == updatedWord.getId()) {
                    // Обновляем слово в списке
                    currentWords.set(i, updatedWord);
                    // Устанавливаем обновлённый список обратно в LiveData
                    this.dictionarysModel.setValue(currentWords);
                    // Stops at the first match; if ids repeat, later entries keep their old value.
                    return;
                }
            }
            // Слово с таким id не найдено
            Log.d("DictionaryViewModel", "Word with ID " + updatedWord.getId() + " not found.");
        } else {
            Log.d("DictionaryViewModel", "Current dictionary list is null.");
        }
    }
}
