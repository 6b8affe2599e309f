/*
 * Loads a list of books for a given list type and category through BooksRepository and publishes
 * it as LiveData. getBooksData and refreshBookData send the same request and build the list the
 * same way, each raw map becoming a BookModel with its cover URL set, and each posted list
 * replaces the previous one. updateFavoriteStatus edits the currently held list in place and
 * reposts it, so a favorite change shows without another request.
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

public class BooksViewModel extends ViewModel {

    private BooksRepository booksRepository;
    private MutableLiveData<List<BookModel>> booksModel; // LiveData для хранения списка книг

    public BooksViewModel(BooksRepository repository) {
        this.booksRepository = repository;// Внедрение репозитория
        booksModel = new MutableLiveData<>(); // Инициализация LiveData для списка книг
    }

    public LiveData<List<BookModel>> getBooks() {return booksModel;}

    /**
     * categoryId is passed to the repository as given, including null, and how it narrows the
     * request is decided there. Error results only log, leaving the previous list in place.
     */
    public void getBooksData(BooksRepository.BookListType bookListType, Integer categoryId) {

        booksRepository.getBooksData(bookListType, categoryId, new IRESTFullMessageCallback() {
            @Override
            public void restFullCallback(HashMap<String, String> message) {
                Log.d("Lettore-LOG", "BOOKS ERROR: " + message.toString());
            }

            @Override
            public void restFullCallbackList(HashMap<String, String> messageHashMap, List<HashMap<String, String>> resultHashMapList) {
                // A fresh list is built on every response, so an empty response posts an empty
                // list rather than keeping the old one.
                List<BookModel> books = new ArrayList<>();
                for(HashMap<String, String> book : resultHashMapList){
                    // The literal text "null" for level or file_size maps to -1. A missing key
                    // reaches requireNonNull and throws, as does non-numeric text in parseInt, and
                    // either one stops the loop before anything is posted.
                    int levelBook = !Objects.equals(book.get("level"), "null") ? Integer.parseInt(Objects.requireNonNull(book.get("level"))) : -1;
                    long fileSizeBook = !Objects.equals(book.get("file_size"), "null") ? Long.parseLong(Objects.requireNonNull(book.get("file_size"))) : -1;
                    // The favorite and availability flags are true only when the text parses to 1;
                    // for example, "0" or "2" both give false.
                    BookModel resultBook = new BookModel(Integer.parseInt(book.get("id")),
                            book.get("name"),
                            book.get("short_description"),
                            levelBook,
                            fileSizeBook,
                            book.get("file_type"),
                            Integer.parseInt(book.get("isFavorite")) == 1,
                            Integer.parseInt(book.get("isAvailable")) == 1,
                            Integer.parseInt(book.get("raiting")));
                    resultBook.setBitmapUrl(book.get("coverUrl"));
                    books.add(resultBook);
                }
                booksModel.postValue(books);
            }

            @Override
            public void restFullCallbackObject(HashMap<String, String> message, List<Question> variantsQuestion) {}

            @Override
            public void restFullCallbackHashMapList(HashMap<String, String> messageHashMap, HashMap<String, List<HashMap<String, String>>> groupedData) {}
        });
    }

    /**
     * Issues the same repository call as getBooksData with the same mapping. If both are in
     * flight, whichever response posts last is what observers see.
     */
    public void refreshBookData(BooksRepository.BookListType bookListType, Integer categoryId) {
        booksRepository.getBooksData(bookListType, categoryId, new IRESTFullMessageCallback() {
            @Override
            public void restFullCallback(HashMap<String, String> message) {
                Log.d("Lettore-LOG", "BOOKS ERROR: " + message.toString());
            }

            @Override
            public void restFullCallbackList(HashMap<String, String> messageHashMap, List<HashMap<String, String>> resultHashMapList) {
                List<BookModel> books = new ArrayList<>();
                for(HashMap<String, String> book : resultHashMapList){
                    int levelBook = !Objects.equals(book.get("level"), "null") ? Integer.parseInt(Objects.requireNonNull(book.get("level"))) : -1;
                    long fileSizeBook = !Objects.equals(book.get("file_size"), "null") ? Long.parseLong(Objects.requireNonNull(book.get("file_size"))) : -1;
                    BookModel resultBook = new BookModel(Integer.parseInt(book.get("id")),
                            book.get("name"),
                            book.get("short_description"),
                            levelBook,
                            fileSizeBook,
                            book.get("file_type"),
                            Integer.parseInt(book.get("isFavorite")) == 1,
                            Integer.parseInt(book.get("isAvailable")) == 1,
                            Integer.parseInt(book.get("raiting")));
                    resultBook.setBitmapUrl(book.get("coverUrl"));
                    books.add(resultBook);
                }
                booksModel.postValue(books);
            }

            @Override
            public void restFullCallbackObject(HashMap<String, String> message, List<Question> variantsQuestion) {}

            @Override
            public void restFullCallbackHashMapList(HashMap<String, String> messageHashMap, HashMap<String, List<HashMap<String, String>>> groupedData) {}
        });
    }

    /**
     * Only the first book with a matching id is changed, because the loop breaks there, and the
     * list object is reposted even when no id matches. getValue reflects the last value delivered
     * to the main thread, so a list still pending from postValue is not the one edited.
     */
    public void updateFavoriteStatus(int bookId, boolean isFavorite) {
        List<BookModel> currentBooks = booksModel.getValue();
        if (currentBooks != null) {
            for (BookModel book : currentBooks) {
                if (book.getIdBook() == bookId) {
                    book.setIsFavorite(isFavorite); // Обновляем статус
                    break;
                }
            }
            booksModel.postValue(currentBooks); // Обновляем LiveData
        }
    }
}
