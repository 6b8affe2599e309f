/*
 * Loads the reviews of one book through BookFeedbacksRepository and publishes them as a list in
 * LiveData. Each raw map in the response becomes a BookFeedbacksModel through one of three
 * constructors, chosen by which keys the map carries. Other users' reviews are ordered oldest
 * first, and the current user's review, if any, is placed at the front before the list is posted
 * with postValue.
 */
package com.zenvivan.lettore.ViewModel;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenvivan.lettore.Interface.IRESTFullMessageCallback;
import com.zenvivan.lettore.Models.BookFeedbacksModel;
import com.zenvivan.lettore.Models.BookModel;
import com.zenvivan.lettore.Objects.Question;
import com.zenvivan.lettore.Repository.BookFeedbacksRepository;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class BookFeedbacksViewModel extends ViewModel {

    private BookFeedbacksRepository bookFeedbacksRepository;
    private MutableLiveData<List<BookFeedbacksModel>> bookFeedbacksModel; // LiveData для хранения списка отзывов

    public BookFeedbacksViewModel(BookFeedbacksRepository bookFeedbacksRepository) {
        this.bookFeedbacksRepository = bookFeedbacksRepository;
        bookFeedbacksModel = new MutableLiveData<>();
    }

    public LiveData<List<BookFeedbacksModel>> getBookFeedback() {return bookFeedbacksModel;}

    /**
     * The result arrives asynchronously. Only restFullCallbackList updates the LiveData;
     * restFullCallback just logs the message, so observers keep their previous value in that case.
     */
    public void getBookFeedbacksData(BookModel book) {

        bookFeedbacksRepository.getBookFeedbacks(book, new IRESTFullMessageCallback() {
            @Override
            public void restFullCallback(HashMap<String, String> message) {
                Log.d("Lettore-LOG", "getBookFeedbacksData: " + message);
            }

            @Override
            public void restFullCallbackList(HashMap<String, String> message, List<HashMap<String, String>> resultHashMap) {
                List<BookFeedbacksModel> bookFeedbacks = new ArrayList<>();
                BookFeedbacksModel myFeedbacks = null;
                for(HashMap<String, String> feedback : resultHashMap){
                    BookFeedbacksModel resultFeedback;
                    // "is_anonymous" is checked first, so a map that has both it and
                    // "user_avatar_path" is built as anonymous. The anonymous constructor receives
                    // no name, avatar or is_my_feedback value.
                    if(feedback.containsKey("is_anonymous")){
                        //ANONYMOUS
                        int idFeedbacks = Integer.parseInt(feedback.get("id"));
                        String feedbackArticle = feedback.get("feedback");
                        int rate = Integer.parseInt(feedback.get("raiting"));
                        ZonedDateTime createdAt = ZonedDateTime.parse(feedback.get("create_feedback"));

                        resultFeedback = new BookFeedbacksModel(idFeedbacks, feedbackArticle, rate, createdAt);
                    } else if(feedback.containsKey("user_avatar_path")){
                        //WITH_AVATAR
                        int idFeedbacks = Integer.parseInt(feedback.get("id"));
                        String feedbackArticle = feedback.get("feedback");
                        int rate = Integer.parseInt(feedback.get("raiting"));
                        ZonedDateTime createdAt = ZonedDateTime.parse(feedback.get("create_feedback"));

                        String userName = feedback.get("user_name");
                        String avatarPath = feedback.get("user_avatar_path");
                        // The flag counts as set only when the text parses to exactly 1; any other
                        // number gives false.
                        boolean myFeedback = Integer.parseInt(feedback.get("is_my_feedback")) == 1;

                        resultFeedback = new BookFeedbacksModel(idFeedbacks, feedbackArticle, rate, createdAt, userName, avatarPath, myFeedback);
                    } else {
                        //NAME_PLAIN
                        int idFeedbacks = Integer.parseInt(feedback.get("id"));
                        String feedbackArticle = feedback.get("feedback");
                        int rate = Integer.parseInt(feedback.get("raiting"));
                        ZonedDateTime createdAt = ZonedDateTime.parse(feedback.get("create_feedback"));

                        String userName = feedback.get("user_name");
                        boolean myFeedback = Integer.parseInt(feedback.get("is_my_feedback")) == 1;

                        resultFeedback = new BookFeedbacksModel(idFeedbacks, feedbackArticle, rate, createdAt, userName, myFeedback);
                    }
                    // Only one own review is kept. If several are marked as the user's, each later
                    // one replaces the earlier, and the replaced ones are not added to the list.
                    if(resultFeedback.isMy()){
                        myFeedbacks = resultFeedback;
                    } else {
                        bookFeedbacks.add(resultFeedback);
                    }
                }
                //Sort ASC
                bookFeedbacks.sort(new Comparator<BookFeedbacksModel>() {
                    @Override
                    public int compare(BookFeedbacksModel o1, BookFeedbacksModel o2) {
                        return o1.getCreateAt().compareTo(o2.getCreateAt());
                    }
                });
                //Put my feedback to the first position
                if(myFeedbacks != null) {
                    bookFeedbacks.add(0, myFeedbacks);
                }
                //Output
                bookFeedbacksModel.postValue(bookFeedbacks);
            }

            @Override
            public void restFullCallbackObject(HashMap<String, String> message, List<Question> variantsQuestion) {}

            @Override
            public void restFullCallbackHashMapList(HashMap<String, String> messageHashMap, HashMap<String, List<HashMap<String, String>>> groupedData) {}
        });
    }
}
