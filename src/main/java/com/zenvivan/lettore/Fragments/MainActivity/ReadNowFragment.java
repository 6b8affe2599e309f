/*
 * Shows the user's current courses as swipeable pages, with an empty state and an error state as
 * alternatives. loadData builds a CourseViewModel, observes its course list and requests it. A
 * non-null list is copied into myCourseModels; if it is empty the empty view is shown, otherwise
 * one ReadNowCoursePage per course is built for the ViewPager2 adapter. The host activity, through
 * IMainActivityCallback, controls the loading view and a read-now menu. The menu receives the page
 * list and this fragment as IClickMenuCallback, and its clicks come back through clickTo to scroll
 * the pager.
 */
package com.zenvivan.lettore.Fragments.MainActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.zenvivan.lettore.Fragments.ReadNow.IClickMenuCallback;
import com.zenvivan.lettore.Fragments.ReadNow.ReadNowCoursePage;
import com.zenvivan.lettore.Fragments.ReadNow.ReadNowViewPagerAdapter;
import com.zenvivan.lettore.Interface.IFragmentMain;
import com.zenvivan.lettore.Interface.IMainActivityCallback;
import com.zenvivan.lettore.Models.CourseModel;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.Repository.CourseRepository;
import com.zenvivan.lettore.ViewModel.CourseViewModel;

import java.util.ArrayList;
import java.util.List;

public class ReadNowFragment extends Fragment implements IFragmentMain, IClickMenuCallback {
    private CourseViewModel courseViewModel;
    private IMainActivityCallback mainActivityCallback;
    private ViewPager2 viewPager2;
    private ConstraintLayout emptyCourses;
    private ConstraintLayout  errorView;
    private TextView errorMessageTv;
    private List<CourseModel> myCourseModels = new ArrayList<>();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof IMainActivityCallback) {
            mainActivityCallback = (IMainActivityCallback) context;
            mainActivityCallback.SetActiveFragment(ReadNowFragment.this);
            // Swipe refresh is switched off for this screen, and startHardUpdate does nothing;
            // reloading goes through onReturnFromAnotherActivity.
            mainActivityCallback.SetEnabledSwipeRefresh(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the host's read-now menu whenever this fragment pauses. configuratePages shows it
        // again once courses arrive.
        mainActivityCallback.SetVisibilityReadNowMenu(false);
    }

    public void onReturnFromAnotherActivity() {
        loadData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_read_now, container, false);
        viewPager2 = view.findViewById(R.id.viewPager);
        emptyCourses = view.findViewById(R.id.emptyCourses);
        errorView = view.findViewById(R.id.errorView);
        errorMessageTv = view.findViewById(R.id.tvError);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainActivityCallback.SetTitle("Читаю сейчас");
        mainActivityCallback.SetEnabledLoadingView(true);
        loadData();
    }

    @Override
    public void startHardUpdate() {

    }

    private void showEmptyView() {
        mainActivityCallback.SetEnabledLoadingView(false);
        // Detaching the adapter drops pages left over from an earlier non-empty result.
        viewPager2.setAdapter(null);
        viewPager2.setVisibility(View.GONE);
        emptyCourses.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    private void showErrorView(String message) {
        mainActivityCallback.SetEnabledLoadingView(false);
        viewPager2.setVisibility(View.GONE);
        emptyCourses.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorMessageTv.setText(message);
    }

    /**
     * Rebuilds the pages from scratch on every call: the adapter is cleared first, then pages are
     * numbered from 0 in list order. For example, three courses give indexes 0, 1 and 2, so each
     * page's index equals its pager position.
     */
    private void configuratePages() {
        viewPager2.setAdapter(null);
        if (!myCourseModels.isEmpty()) {
            List<ReadNowCoursePage> myCourses = new ArrayList<>();
            int index = 0;
            for (CourseModel model : myCourseModels) {
                myCourses.add(new ReadNowCoursePage(index, model.getName(), model));
                index++;
            }

            ReadNowViewPagerAdapter viewPagerAdapter = new ReadNowViewPagerAdapter(getActivity(), myCourses);
            viewPager2.setAdapter(viewPagerAdapter);

            mainActivityCallback.SetEnabledLoadingView(false);
            mainActivityCallback.SetVisibilityReadNowMenu(true, myCourses, this);
        }
        else{
            // Without courses, the menu is shown in the form that takes no page list.
            mainActivityCallback.SetVisibilityReadNowMenu(true);
        }
    }

    @Override
    public void clickTo(int position) {
        scrollToPage(position);
    }

    /**
     * Does nothing if no adapter is set or the index is out of range; for example, index 5 with 3
     * pages is ignored. A valid index scrolls there with animation.
     */
    private void scrollToPage(int index) {
        if (viewPager2 != null && viewPager2.getAdapter() != null) {
            if (index >= 0 && index < viewPager2.getAdapter().getItemCount()) {
                viewPager2.setCurrentItem(index, true);
            }
        }
    }

    private void loadData() {
        CourseRepository courseRepository = new CourseRepository(requireContext());
        // The fragment-scoped provider returns the existing CourseViewModel on repeated calls, so
        // the factory and its repository are used only the first time.
        courseViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @SuppressWarnings("unchecked")
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new CourseViewModel(courseRepository);
            }
        }).get(CourseViewModel.class);

        courseViewModel.getMyCourses().observe(getViewLifecycleOwner(), new Observer<List<CourseModel>>() {
            @Override
            public void onChanged(List<CourseModel> courses) {
                // A null list counts as a load failure and shows the error view. Otherwise the
                // list is cleared and refilled in place, and an empty result shows the empty view.
                if (courses != null) {
                    myCourseModels.clear();
                    myCourseModels.addAll(courses);

                    if (myCourseModels.isEmpty())
                        showEmptyView();
                    else {
                        viewPager2.setVisibility(View.VISIBLE);
                        emptyCourses.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);

                        configuratePages();
                    }
                } else {
                    showErrorView("Не удалось получить список курсов");
                }
            }
        });
        courseViewModel.getMyCoursesData();
    }
}
