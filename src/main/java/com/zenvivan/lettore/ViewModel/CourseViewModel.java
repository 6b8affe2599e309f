/*
 * Loads either one course by id or the list returned by getMyCoursesData through CourseRepository,
 * and publishes each into its own LiveData. Both requests use IGetCoursesDataCallback, and each
 * call implements only the method it reads, leaving the other empty.
 */
package com.zenvivan.lettore.ViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenvivan.lettore.Models.CourseModel;
import com.zenvivan.lettore.Repository.CourseRepository;
import com.zenvivan.lettore.SystemSupport.ErrorStaticPull;

import java.util.List;

public class CourseViewModel extends ViewModel {

    private CourseRepository courseRepository; // Репозиторий курсов
    private MutableLiveData<CourseModel> courseModel; // LiveData для хранения данных курса
    private MutableLiveData<List<CourseModel>> myCoursesModels;

    public CourseViewModel(CourseRepository repository) {
        this.courseRepository = repository;
        courseModel = new MutableLiveData<>();
        myCoursesModels = new MutableLiveData<>();
    }

    public LiveData<CourseModel> getCourse() {
        return courseModel;
    }

    public LiveData<List<CourseModel>> getMyCourses() { return myCoursesModels; }

    public void getCourseData(int idCourse) {

        courseRepository.getCourseData(idCourse, new IGetCoursesDataCallback() {
            @Override
            public void onCoursesReceived(boolean result, List<CourseModel> courses, String errorMessage) {}

            // On failure the repository's message is stored in ErrorStaticPull and null is posted,
            // so observers must treat null as the error case.
            @Override
            public void onCourseReceived(boolean result, CourseModel course, String errorMessage) {
                if(result){
                    courseModel.postValue(course);
                } else {
                    ErrorStaticPull.setMessage(errorMessage);
                    courseModel.postValue(null);
                }
            }
        });
    }

    public void getMyCoursesData() {
        courseRepository.getMyCoursesData(new IGetCoursesDataCallback() {
            @Override
            public void onCourseReceived(boolean result, CourseModel course, String errorMessage) {}

            // A failed list request posts null without recording errorMessage anywhere. A
            // successful one posts the list exactly as the repository delivered it.
            @Override
            public void onCoursesReceived(boolean result, List<CourseModel> courses, String errorMessage) {
                if(result){
                    myCoursesModels.postValue(courses);
                } else {
                    myCoursesModels.postValue(null);
                }
            }
        });
    }

    /**
     * One callback type serves both requests. This class reads the single course from
     * onCourseReceived and the list from onCoursesReceived, each with a success flag and an error
     * text.
     */
    public interface IGetCoursesDataCallback {
        void onCoursesReceived(boolean result, List<CourseModel> courses, String errorMessage);
        void onCourseReceived(boolean result, CourseModel course, String errorMessage);
    }
}
