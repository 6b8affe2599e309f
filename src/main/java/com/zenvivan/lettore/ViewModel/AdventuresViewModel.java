package com.zenvivan.lettore.ViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenvivan.lettore.Models.AdventureModel;
import com.zenvivan.lettore.Repository.AdventuresRepository;
import com.zenvivan.lettore.SystemSupport.ErrorStaticPull;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;

/**
 * ViewModel, которая управляет данными о приключениях в приложении.
 */
public class AdventuresViewModel extends ViewModel {

    private AdventuresRepository adventuresRepository; // Репозиторий приключений
    private MutableLiveData<List<AdventureModel>> adventuresModel; // LiveData для хранения списка приключений
    private MutableLiveData<AdventureModel> currentAdventure = new MutableLiveData<>();
    private MutableLiveData<LocalDate> selectedDate = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoadOnlyMy = new MutableLiveData<>();

    /**
     * Конструктор для инициализации ViewModel.
     *
     * @param adventuresRepository Репозиторий для получения данных о приключениях.
     */
    public AdventuresViewModel(AdventuresRepository adventuresRepository) {
        this.adventuresRepository = adventuresRepository; // Внедрение репозитория
        adventuresModel = new MutableLiveData<>(); // Инициализация LiveData для списка приключений
        // Today's date and "show all" are set up front so observers receive a value on their first
        // subscription.
        selectedDate.setValue(LocalDate.now());
        isLoadOnlyMy.setValue(false);
    }

    /**
     * Геттер для получения текущей выбранной даты в ViewModel.
     */
    public LiveData<LocalDate> getSelectedDate() { return selectedDate; }

    /**
     * Сеттер для установки выбранной даты в ViewModel.
     * @param selectedDate - выбранная дата
     */
    public void setSelectedDate(LocalDate selectedDate) { this.selectedDate.setValue(selectedDate); }

    /**
     * Геттер для получения флага, указывающего, нужно ли загружать только "Мои квесты"
     */
    public LiveData<Boolean> IsLoadOnlyMy() { return isLoadOnlyMy; }

    /**
     * Сеттер для установки флага, указывающего, нужно ли загружать только "Мои квесты"
     * @param isLoadOnlyMy - true - загружать только "Мои", false - загружать все
     */
    public void setIsLoadOnlyMy(Boolean isLoadOnlyMy) { this.isLoadOnlyMy.setValue(isLoadOnlyMy); }

    /**
     * Геттер для получения LiveData со списком приключений, доступным для наблюдения.
     *
     * @return LiveData со списком AdventureModel.
     */
    public LiveData<List<AdventureModel>> getAdventures() {
        return adventuresModel; // Возвращаем LiveData для наблюдения
    }

    /**
     * Геттер для получения LiveData с данными о текущем приключении.
     */
    public LiveData<AdventureModel> getCurrentAdventure() {
        return currentAdventure;
    }

    /**
     * Метод для запуска получения списка приключений на указанную дату.
     */
    public void getAdventuresData(LocalDate forData) {
        // Results are published with postValue, so the callbacks may arrive on any thread.
        // Observers get the value later on the main thread.
        adventuresRepository.getAdventuresData(forData, new IGetAdventuresData() {
            @Override
            public void isSuccess(List<AdventureModel> response) {
                // Sorts the repository's list in place. An unmodifiable list throws here, and a
                // null start time throws NullPointerException in the comparator.
                response.sort(Comparator.comparing(AdventureModel::getStart_time));

                adventuresModel.postValue(response);
            }

            @Override
            public void isError(String message) {
                // Only a non-empty message overwrites the shared error text. The list becomes null
                // either way, so observers must read null as failure, which is different from an
                // empty list.
                if(message != null && !message.isEmpty()) {
                    ErrorStaticPull.setMessage(message);
                }
                adventuresModel.postValue(null);
            }
        }); // Получение данных о списке приключений
    }

    /**
     * Makes the same request as getAdventuresData and keeps only the user's own adventures
     * (is_my). If both are in flight, whichever response posts last is what observers keep.
     */
    public void filterAllCourses(LocalDate byData) {
        adventuresRepository.getAdventuresData(byData, new IGetAdventuresData() {
            @Override
            public void isSuccess(List<AdventureModel> response) {
                response.removeIf(adventure -> !adventure.isIs_my());
                response.sort(Comparator.comparing(AdventureModel::getStart_time));

                adventuresModel.postValue(response);
            }

            @Override
            public void isError(String message) {
                if(message != null && !message.isEmpty()) {
                    ErrorStaticPull.setMessage(message);
                }
                adventuresModel.postValue(null);
            }
        });
    }

    /**
     * Метод для запуска получения данных о текущем приключении.
     */
    public void getCurrentAdventureData(int id) {
        adventuresRepository.getCurrentAdventure(id, new IGetAdventureData() {
            @Override
            public void isSuccess(AdventureModel response) {
                currentAdventure.postValue(response);
            }

            @Override
            public void isError(String message) {
                if(message != null && !message.isEmpty()) {
                    ErrorStaticPull.setMessage(message);
                }
                // Null marks a failed load of the single adventure.
                currentAdventure.postValue(null);
            }
        });
    }

    /**
     * Интерфейс для получения данных о списке приключений.
     */
    public interface IGetAdventuresData {
        /**
         * Метод, вызываемый при успешном получении данных о списке приключений.
         *
         * @param response Ответ, содержащий данные о списке приключений.
         */
        void isSuccess(List<AdventureModel> response);

        /**
         * Метод, вызываемый при ошибке получения данных о списке приключений.
         *
         * @param response Ответ, содержащий сообщение об ошибке.
         */
        void isError(String response);
    }

    /**
     * Интерфейс для получения данных о текущем приключении.
     */
    public interface IGetAdventureData {
        /**
         * Метод, вызываемый при успешном получении данных о текущем приключении.
         *
         * @param response Ответ, содержащий данные о текущем приключении.
         */
        void isSuccess(AdventureModel response);

        /**
         * Метод, вызываемый при ошибке получения данных о текущем приключении.
         *
         * @param response Ответ, содержащий сообщение об ошибке.
         */
        void isError(String response);
    }
}
