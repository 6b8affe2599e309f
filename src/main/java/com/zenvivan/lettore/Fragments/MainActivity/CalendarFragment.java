/*
 * Shows a month calendar of adventures in a ViewPager2 and reloads them when the user swipes to
 * another month, changes the only-my-courses choice or returns from another screen. onViewCreated
 * sets up the pager with page 500 as the current month, creates the AdventuresViewModel and
 * PersonViewModel, and observes both. A new user value reloads adventures for the selected date,
 * and a new adventures list is pushed into the CalendarPagerAdapter. personViewModel.getUserData
 * starts this chain, so the first adventure load waits for user data. The pager adapter calls back
 * through IActionInCalendarForAdventure to open an adventure, switch the filter or jump back to
 * today.
 */
package com.zenvivan.lettore.Fragments.MainActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.viewpager2.widget.ViewPager2;

import com.zenvivan.lettore.Adventure.CalendarPagerAdapter;
import com.zenvivan.lettore.Interface.IActionInCalendarForAdventure;
import com.zenvivan.lettore.Interface.IFragmentMain;
import com.zenvivan.lettore.Interface.IMainActivityCallback;
import com.zenvivan.lettore.Models.AdventureModel;
import com.zenvivan.lettore.Models.UserModel;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.Repository.AdventuresRepository;
import com.zenvivan.lettore.Repository.PersonRepository;
import com.zenvivan.lettore.SystemSupport.ErrorStaticPull;
import com.zenvivan.lettore.SystemSupport.LToast;
import com.zenvivan.lettore.ViewModel.AdventuresViewModel;
import com.zenvivan.lettore.ViewModel.PersonViewModel;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CalendarFragment extends Fragment implements IFragmentMain, IActionInCalendarForAdventure {
    private ViewPager2 calendarViewPager;
    /**
     * Starts empty so the pager can be built before any data arrives; each loaded list replaces
     * it.
     */
    private List<AdventureModel> mAdventureModels = new ArrayList<>();
    private CalendarPagerAdapter calendarPagerAdapter;
    private IMainActivityCallback mainActivityCallback;
    private NavController navController;
    private AdventuresViewModel adventuresViewModel;
    private PersonViewModel personViewModel;
    private LocalDate todayDate;
    private UserModel mUser;

    public CalendarFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof IMainActivityCallback) {
            mainActivityCallback = (IMainActivityCallback) context;
            // As soon as it attaches, this fragment registers itself with the host and sets the
            // title and the main button state.
            mainActivityCallback.SetActiveFragment(this);
            mainActivityCallback.SetTitle(getString(R.string.calendar_fragment_title));
            mainActivityCallback.SetMainButtonIcon(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_calendar, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWidgets(view);

        // Another fragment can post a result under requestKey, but only a result whose back entry
        // equals back triggers a full reload. Passing this as the lifecycle owner means results
        // are delivered only while this fragment is started.
        getParentFragmentManager().setFragmentResultListener(
                "requestKey",
                this,
                (requestKey, result) -> {
                    String from = result.getString("back");
                    if (Objects.equals(from, "back")) {
                        startHardUpdate();
                    }
                }
        );
        //Получение сегоднешней даты
        todayDate = LocalDate.now();

        navController = Navigation.findNavController(view);

        initCalendarPager();
        calendarViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Turning off the activity's pull-to-refresh while dragging keeps a horizontal
                // swipe from being taken as a refresh; it is turned back on once the pager
                // settles.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    // Пользователь начал свайп — отключаем свайп-обновление
                    mainActivityCallback.SetEnabledSwipeRefresh(false);
                } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // Пользователь отпустил — включаем обратно
                    mainActivityCallback.SetEnabledSwipeRefresh(true);
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                //определяем значение на которое свапнули
                int numberPosition = position - 500;

                // Page 500 is the current month, so the offset counts in months: page 503 gives
                // today plus 3 months, and page 498 gives today minus 2.
                LocalDate updateDate = todayDate.plusMonths(numberPosition);
                // The date is stored first so that a later user update reloads this same month.
                adventuresViewModel.setSelectedDate(updateDate);
                // With only-my-courses on, the data is filtered rather than loaded in full;
                // Boolean.TRUE.equals treats a missing value as false.
                if (Boolean.TRUE.equals(adventuresViewModel.IsLoadOnlyMy().getValue())){
                    adventuresViewModel.filterAllCourses(updateDate);
                }else {
                    adventuresViewModel.getAdventuresData(updateDate);
                }
            }
        });

        //Создаем репозиторий и модель
        initViewModels();

        adventuresViewModel.getAdventures().observe(getViewLifecycleOwner(), adventureModels -> {

            // A null value means a failed load. The reason, if any, comes from ErrorStaticPull,
            // the shown data stays unchanged, and the refresh indicator stops.
            if (adventureModels == null) {
                String errorMsg = ErrorStaticPull.getMessage();
                if (errorMsg == null) {
                    LToast.show(requireContext(), "Произошла непредвиденная ошибка");
                } else {
                    LToast.show(requireContext(), "Произошла ошибка: " + errorMsg);
                }
                mainActivityCallback.updateEnded();
                return;
            }

            // The list is kept in the field so the pager can be rebuilt from the last data. The
            // filter flag is passed along with the list and the current user.
            mAdventureModels = adventureModels;
            calendarPagerAdapter.updateData(adventureModels, mUser, Boolean.TRUE.equals(adventuresViewModel.IsLoadOnlyMy().getValue()));
            mainActivityCallback.updateEnded();
        });

        personViewModel.getUserParams().observe(getViewLifecycleOwner(), new Observer<UserModel>() {
            @Override
            public void onChanged(UserModel user) {
                mUser = user;
                // When no date has been selected yet, as on first open, today's date is used.
                LocalDate date = adventuresViewModel.getSelectedDate().getValue();
                if (Boolean.TRUE.equals(adventuresViewModel.IsLoadOnlyMy().getValue())){
                    adventuresViewModel.filterAllCourses(date == null ? todayDate : date);
                }else {
                    adventuresViewModel.getAdventuresData(date == null ? todayDate : date);
                }

            }
        });
        personViewModel.getUserData();
    }

    private void initViewModels() {
        //Создание репозитория
        final AdventuresRepository adventuresRepository = new AdventuresRepository(requireContext());
        final PersonRepository personRepository = new PersonRepository(requireContext());

        //Создание ViewModel через Factory
        adventuresViewModel =
                new ViewModelProvider(this, new ViewModelProvider.Factory() {
                    @NonNull
                    @Override
                    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                        return (T) new AdventuresViewModel(adventuresRepository);
                    }
                }).get(AdventuresViewModel.class);


        //Создание ViewModel через Factory
        personViewModel =
                new ViewModelProvider(this, new ViewModelProvider.Factory() {
                    @NonNull
                    @Override
                    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                        return (T) new PersonViewModel(personRepository);
                    }
                }).get(PersonViewModel.class);
    }

    private void initWidgets(View view) {
        calendarViewPager = view.findViewById(R.id.calendarViewPage);
    }

    private void initCalendarPager() {
        // mUser can still be null here; the user observer supplies it later through updateData.
        calendarPagerAdapter = new CalendarPagerAdapter(todayDate, mAdventureModels, mUser, this, false);
        calendarViewPager.setAdapter(calendarPagerAdapter);
        // Position 500 is what onPageSelected and ReturnToday treat as the current month.
        calendarViewPager.setCurrentItem(500, false);
    }

    @Override
    public void openAdventure(AdventureModel mAdventure) {
        Bundle bundle = new Bundle();
        // Solo events open the special event screen by their own id, while other adventures open
        // the course screen by course id; both use the key COURSE_ID.
        if (mAdventure.isSoloEvent()) {
            bundle.putInt("COURSE_ID", mAdventure.getId());
            navController.navigate(R.id.specialEventFragment, bundle, new NavOptions.Builder().setEnterAnim(R.anim.slide_in_right).setExitAnim(R.anim.alfa_to_transparency).
                    setPopEnterAnim(R.anim.alfa_to_opacity).setPopExitAnim(R.anim.slide_out_right).build());
        }else{
            bundle.putInt("COURSE_ID", mAdventure.getCourse_id());
            // The times are sent only as a pair, so if either is missing the course screen
            // receives neither.
            if (mAdventure.getStart_time() != null && mAdventure.getEnd_time() != null ){
                bundle.putSerializable("startTime", mAdventure.getStart_time());
                bundle.putSerializable("endTime", mAdventure.getEnd_time());
            }
            navController.navigate(R.id.courseFragment, bundle, new NavOptions.Builder().setEnterAnim(R.anim.slide_in_right).setExitAnim(R.anim.alfa_to_transparency).
                    setPopEnterAnim(R.anim.alfa_to_opacity).setPopExitAnim(R.anim.slide_out_right).build());
        }
    }

    @Override
    public void GetOnlyMyCourse(LocalDate date, boolean choice) {
        // The flag is stored before loading, so later month swipes and user updates follow the
        // same choice.
        adventuresViewModel.setIsLoadOnlyMy(choice);
        if (choice) {
            adventuresViewModel.filterAllCourses(date);
        }else {
            adventuresViewModel.getAdventuresData(date);
        }
    }

    @Override
    public void ReturnToday() {
        // Animates back to the current month; the page callback then reloads data for that month.
        calendarViewPager.setCurrentItem(500, true);
    }

    @Override
    public void startHardUpdate() {
        // Reloads the user, whose observer then reloads adventures for the selected month.
        personViewModel.getUserData();
    }
}
