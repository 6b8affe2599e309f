/*
 * Fetches a single book through BooksRepository, exposes it as LiveData and lets a favorite toggle
 * be reflected in the held book. The book's fields are read from the message map of the list
 * callback, not from its list. A BookModel is posted only when that map reports status "ok".
 */
package com.zenvivan.lettore.ViewModel;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenvivan.lettore.Interface.IRESTFullMessageCallback;
import com.zenvivan.lettore.Models.BookModel;
import com.zenvivan.lettore.Objects.Question;
import com.zenvivan.lettore.Repository.BooksRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class BookSoloViewModel extends ViewModel {

    private BooksRepository booksRepository;
    private MutableLiveData<BookModel> bookModel; // LiveData для хранения данных книги

    public BookSoloViewModel(BooksRepository booksRepository) {
        this.booksRepository = booksRepository;
        bookModel = new MutableLiveData<>();
    }

    public LiveData<BookModel> getBook() {return bookModel;}

    public void getBooksData(int idBook) {

        // restFullCallback only logs, and a status other than "ok" posts nothing, so in both cases
        // observers keep whatever book they had.
        booksRepository.getSoloBook(idBook, new IRESTFullMessageCallback() {
            @Override
            public void restFullCallback(HashMap<String, String> message) {
                Log.d("Lettore-LOG", "BOOKS ERROR: " + message.toString());
            }

            @Override
            public void restFullCallbackList(HashMap<String, String> messageHashMap, List<HashMap<String, String>> resultHashMapList) {
                List<BookModel> books = new ArrayList<>();

                if(Objects.equals(messageHashMap.get("status"), "ok")){
                    // The text "null" for level or file_size becomes -1. A key that is absent
                    // altogether reaches requireNonNull and throws NullPointerException instead.
                    int levelBook = !Objects.equals(messageHashMap.get("level"), "null") ? Integer.parseInt(Objects.requireNonNull(messageHashMap.get("level"))) : -1;
                    long fileSizeBook = !Objects.equals(messageHashMap.get("file_size"), "null") ? Long.parseLong(Objects.requireNonNull(messageHashMap.get("file_size"))) : -1;
                    // isFavorite and isAvailable are true only for the value 1. id and raiting
                    // must be numeric text, or parseInt throws.
                    BookModel resultBook = new BookModel(Integer.parseInt(messageHashMap.get("id")),
                            messageHashMap.get("name"),
                            messageHashMap.get("short_description"),
                            levelBook,
                            fileSizeBook,
                            messageHashMap.get("file_type"),
                            Integer.parseInt(messageHashMap.get("isFavorite")) == 1,
                            Integer.parseInt(messageHashMap.get("isAvailable")) == 1,
                            Integer.parseInt(messageHashMap.get("raiting")));
                    resultBook.setBitmapUrl(messageHashMap.get("coverUrl"));
                    bookModel.postValue(resultBook);
                }
            }

            @Override
            public void restFullCallbackObject(HashMap<String, String> message, List<Question> variantsQuestion) {}

            @Override
            public void restFullCallbackHashMapList(HashMap<String, String> messageHashMap, HashMap<String, List<HashMap<String, String>>> groupedData) {}
        });
    }

    /**
     * Changes the held BookModel in place and reposts the same object. The repost happens even
     * when bookId does not match, so observers are notified without any change. Nothing happens
     * while no book is held.
     */
    public void updateFavoriteStatus(int bookId, boolean isFavorite) {
        BookModel currentBook = bookModel.getValue();
        if (currentBook != null) {
            if (currentBook.getIdBook() == bookId) {
                currentBook.setIsFavorite(isFavorite);
            }
            bookModel.postValue(currentBook); // Обновляем LiveData с обновленной книгой
        }
    }
}
