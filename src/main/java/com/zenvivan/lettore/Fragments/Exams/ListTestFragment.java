/*
 * Shows the tests the user can take as a vertical list, or a random friendly message when there
 * are none, and opens the exam screen for a tapped test. onViewCreated finds the views, sets the
 * title and calls getInfoTestApi, which builds a TestsViewModel over a TestRepository, observes
 * its exam list and then asks it to load. Each non-null list goes to createTestAdapter, which
 * either shows the message and hides the list or builds a TestsAdapter with this fragment as its
 * click listener. A tap comes back through selectTest, which hands the chosen ExamModel to
 * ExamActivity as an extra.
 */
package com.zenvivan.lettore.Fragments.Exams;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivan.lettore.ExamActivity;
import com.zenvivan.lettore.Interface.IMainActivityCallback;
import com.zenvivan.lettore.Interface.ITestListSelect;
import com.zenvivan.lettore.Models.ExamModel;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.Repository.TestRepository;
import com.zenvivan.lettore.ViewModel.TestsViewModel;

import java.util.List;
import java.util.Random;

public class ListTestFragment extends Fragment implements ITestListSelect {
    /**
     * Set in onAttach only when the host implements IMainActivityCallback; onViewCreated uses it
     * to set the screen title.
     */
    private IMainActivityCallback mainActivityCallback;
    private TextView notTestTv;
    private RecyclerView recyclerView;
    private TestsViewModel testsViewModel;

    public ListTestFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof IMainActivityCallback) {
            mainActivityCallback = (IMainActivityCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_list_tests, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv);
        notTestTv = view.findViewById(R.id.notTest);
        mainActivityCallback.SetTitle("Тесты");
        getInfoTestApi();
    }

    private void createTestAdapter(List<ExamModel> examModels) {
        // An empty list means there is no test to take, so the list is hidden and one of five
        // messages is shown in its place.
        if (examModels.isEmpty()) {
            String[] messages = {
                    "Пока нет доступных тестов для прохождения 😊",
                    "Ура! Все тесты пройдены. Новых пока нет ✨",
                    "На данный момент нет непройденных тестов — отличная работа!",
                    "Вы прошли все доступные тесты. Ждём новых заданий!",
                    "Сейчас у вас нет непройденных тестов. Можно отдохнуть ☕️"
            };

            // nextInt(5) returns 0 to 4, one index per message; for example, a draw of 2 shows the
            // third message.
            int randomIndex = new Random().nextInt(5);
            notTestTv.setText(messages[randomIndex]);
            notTestTv.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            // Each load builds a new adapter over the given list, and that adapter may move the
            // placement test to the front of this same list.
            TestsAdapter adapter = new TestsAdapter(examModels, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect,
                                           @NonNull View view,
                                           @NonNull RecyclerView parent,
                                           @NonNull RecyclerView.State state) {
                    // Adds 10 pixels under every row to space the items; the value is in raw
                    // pixels, not dp.
                    outRect.bottom = 10;
                }
            });
        }
    }

    private void getInfoTestApi() {
        final TestRepository testRepository = new TestRepository(requireContext());
        // The factory lets the provider build the ViewModel with the repository; for the same
        // fragment the provider returns the kept instance instead of calling the factory again.
        testsViewModel =
                new ViewModelProvider(this, new ViewModelProvider.Factory() {
                    @NonNull
                    @Override
                    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                        return (T) new TestsViewModel(testRepository);
                    }
                }).get(TestsViewModel.class);

        // Using the view lifecycle owner stops updates once the view is destroyed. Any non-null
        // list, an empty one too, reaches createTestAdapter.
        testsViewModel.getExams().observe(getViewLifecycleOwner(), examModels -> {
            if (examModels != null) {
                createTestAdapter(examModels);
            }
        });

        // Starts the load; its result is delivered through getExams to the observer above.
        testsViewModel.getTests();
    }

    @Override
    public void selectTest(ExamModel element) {
        Intent intent = new Intent(requireContext(), ExamActivity.class);
        // The receiving screen must look the model up under the key examModel.
        intent.putExtra("examModel", element);
        startActivity(intent);
        // Applied right after startActivity, so the new screen slides in from the right while this
        // one slides down.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_down);
    }
}
