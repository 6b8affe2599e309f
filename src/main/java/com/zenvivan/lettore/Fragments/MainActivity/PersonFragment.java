/*
 * Shows the user's profile screen: a header with name, city, level, avatar and premium badge, a
 * news list, and tiles that open other screens. Profile values live in the static UsersParams
 * fields. When USER_DATA_LOADED is set, the header is filled from them at once; otherwise a
 * shimmer placeholder stays up until PersonViewModel's LiveData delivers a model. Each delivered
 * model overwrites UsersParams and redraws the header, and NewsViewModel's LiveData feeds the news
 * adapter. The host activity, reached through IMainActivityCallback, gets the title, swipe-refresh
 * enablement and the updateEnded signal, and calls startHardUpdate to reload both sources.
 */
package com.zenvivan.lettore.Fragments.MainActivity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.EventActivity;
import com.zenvivan.lettore.ExamActivity;
import com.zenvivan.lettore.Interface.IFragmentMain;
import com.zenvivan.lettore.Interface.IMainActivityCallback;
import com.zenvivan.lettore.Models.NewsModel;
import com.zenvivan.lettore.News.NewsAdapter;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.Repository.NewsRepository;
import com.zenvivan.lettore.Repository.PersonRepository;
import com.zenvivan.lettore.SystemSupport.ErrorStaticPull;
import com.zenvivan.lettore.SystemSupport.LToast;
import com.zenvivan.lettore.SystemSupport.RecyclerItemClickListener;
import com.zenvivan.lettore.ViewModel.NewsViewModel;
import com.zenvivan.lettore.ViewModel.PersonViewModel;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PersonFragment extends Fragment implements IFragmentMain {
    private PersonViewModel personViewModel;
    private NewsViewModel newsViewModel;
    private IMainActivityCallback mainActivity;
    private ShimmerFrameLayout shimmerFrameLayout;
    private RecyclerView newsRecyclerView;
    /**
     * Holds the list the news LiveData delivered most recently, and the click handler indexes into
     * it. It is replaced in the same step as the adapter data, so a tapped position maps to the
     * item shown there.
     */
    private List<NewsModel> news = new ArrayList<>();
    private NewsAdapter adapter;
    private LinearLayout personLayout;
    private NavController navController;
    /**
     * Shared by every navigate call below: forward moves slide in from the right, and back moves
     * play the reverse.
     */
    private final NavOptions options = new NavOptions.Builder()
            .setEnterAnim(R.anim.slide_in_right)
            .setExitAnim(R.anim.slide_out_left)
            .setPopEnterAnim(R.anim.slide_in_left)
            .setPopExitAnim(R.anim.slide_out_right)
            .build();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host is stored only when it implements IMainActivityCallback, and it is then told
        // that this fragment is the active one.
        if (context instanceof IMainActivityCallback) {
            mainActivity = (IMainActivityCallback) context;
            mainActivity.SetActiveFragment(PersonFragment.this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Title and main-button icon are set before inflation. The views are looked up later, in
        // onViewCreated.
        mainActivity.SetTitle(getString(R.string.person_fragment_title));
        mainActivity.SetMainButtonIcon(true);
        return inflater.inflate(R.layout.fragment_person, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        shimmerFrameLayout = view.findViewById(R.id.shimmerPersonView);
        personLayout = view.findViewById(R.id.personView);
        ConstraintLayout chatGPT =  view.findViewById(R.id.chatGpt);
        // The controller is found from this view, so every destination navigated to below must
        // belong to the graph hosting this fragment.
        navController = Navigation.findNavController(view);

        // With profile data already cached, the shimmer is hidden at once. SetShimmer(false) also
        // reports updateEnded to the host.
        SetShimmer(!UsersParams.USER_DATA_LOADED);
        // The adapter must exist before the news observer below can fire, because that observer
        // calls adapter.updateData.
        setupRecyclerView(view);

        // Cached path: the header is drawn from the static fields without waiting for the network.
        // The user observer below repeats the same fill with fresh data.
        if (UsersParams.USER_DATA_LOADED) {
            TextView nameTv = personLayout.findViewById(R.id.nameTv);
            TextView cityTv = personLayout.findViewById(R.id.cityTv);
            TextView levelTv = personLayout.findViewById(R.id.level);
            ImageView avatar = personLayout.findViewById(R.id.avatarImageView);
            ImageView isPremiumView = personLayout.findViewById(R.id.isPremium);

            nameTv.setText(UsersParams.NAME);
            cityTv.setText(UsersParams.CITY);
            levelTv.setText(UsersParams.LEVEL);
            avatar.setImageBitmap(UsersParams.AVATAR);
            isPremiumView.setVisibility((UsersParams.IS_PREMIUM) ? View.VISIBLE : View.GONE);
            chatGPT.setVisibility((!UsersParams.IS_PREMIUM) ? View.GONE : View.VISIBLE);
        }

        TextView startTestFirstTv = view.findViewById(R.id.startTestFirstTv);
        TextView startTestSecondTv = view.findViewById(R.id.startTestSecondTv);
        ConstraintLayout startTestLayout = view.findViewById(R.id.startTest);

        // A level equal to getLevelByInt(-1) means no level yet. In that case the tile offers the
        // placement exam and gets one tint; otherwise it leads to the test list with a different
        // tint. Each label is split across two text views, first letter and the rest.
        if (Objects.equals(UsersParams.LEVEL, LettoreConst.getLevelByInt(-1))) {
            startTestFirstTv.setText("П");
            startTestSecondTv.setText("олучить уровень");
            startTestLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#63E33636")));
        }
        else {
            startTestFirstTv.setText("М");
            startTestSecondTv.setText("ои тесты");
            startTestLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#63F25815")));
        }

        PersonRepository personRepository = new PersonRepository(requireContext());
        // A custom factory is needed because PersonViewModel takes a repository in its
        // constructor. The provider is scoped to this fragment, so a later call returns the
        // existing instance and the factory runs only when none exists yet.
        personViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @SuppressWarnings("unchecked")
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new PersonViewModel(personRepository);
            }
        }).get(PersonViewModel.class);

        // Observed with the view lifecycle, so delivery stops when this view is destroyed. A
        // non-null model overwrites every listed UsersParams field, which means other readers of
        // those statics see the latest values.
        personViewModel.getUserParams().observe(getViewLifecycleOwner(), userModel -> {
            if (userModel != null) {
                UsersParams.NAME = userModel.getName();
                UsersParams.EMAIL = userModel.getEmail();
                UsersParams.CITY = userModel.getCity();
                UsersParams.AVATAR = userModel.getAvatarBitmap();
                UsersParams.AVATAR_PATH = userModel.getAvatarPath();
                UsersParams.PHONE_NUMBER = userModel.getPhone();
                UsersParams.LEVEL = userModel.getLevel();
                UsersParams.MY_COURSE_ID = userModel.getMyCoursesId();
                UsersParams.IS_PREMIUM = userModel.isPremium();
                UsersParams.TELEGRAM_NICK = userModel.getTelegramNick();

                // If name, city or avatar is missing, the host's StartEncounterActivity is called
                // instead of drawing the header. The shimmer is not stopped on this path.
                if (UsersParams.NAME == null || UsersParams.CITY == null || UsersParams.AVATAR == null) {
                    mainActivity.StartEncounterActivity();
                }
                else {
                    TextView nameTv = personLayout.findViewById(R.id.nameTv);
                    TextView cityTv = personLayout.findViewById(R.id.cityTv);
                    TextView levelTv = personLayout.findViewById(R.id.level);
                    ImageView avatar = personLayout.findViewById(R.id.avatarImageView);
                    ImageView isPremiumView = personLayout.findViewById(R.id.isPremium);

                    nameTv.setText(UsersParams.NAME);
                    cityTv.setText(UsersParams.CITY);
                    levelTv.setText(UsersParams.LEVEL);
                    avatar.setImageBitmap(UsersParams.AVATAR);
                    isPremiumView.setVisibility((UsersParams.IS_PREMIUM) ? View.VISIBLE : View.GONE);
                    chatGPT.setVisibility((UsersParams.IS_PREMIUM) ? View.VISIBLE : View.GONE);
                    // Stopping the shimmer reports updateEnded to the host. Setting
                    // USER_DATA_LOADED lets the next onViewCreated take the cached path.
                    SetShimmer(false);
                    UsersParams.USER_DATA_LOADED = true;

                    // Recomputed here because the freshly loaded level may differ from the cached
                    // one used above.
                    if (Objects.equals(UsersParams.LEVEL, LettoreConst.getLevelByInt(-1))) {
                        startTestFirstTv.setText("П");
                        startTestSecondTv.setText("олучить уровень");
                        startTestLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#63E33636")));
                    }
                    else {
                        startTestFirstTv.setText("М");
                        startTestSecondTv.setText("ои тесты");
                        startTestLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#63F25815")));
                    }
                }
            }
            else{
                // A null model is treated as a connection failure. The shimmer is left as it was,
                // and the refresh indicator stops.
                LToast.show(requireContext(), "Проблема с соединением, попробуйте позже");
                mainActivity.updateEnded();
            }
        });
        // Starts the fetch; the result arrives through the observer registered above.
        personViewModel.getUserData();

        NewsRepository newsRepository = new NewsRepository(requireContext());
        newsViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @SuppressWarnings("unchecked")
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new NewsViewModel(newsRepository);
            }
        }).get(NewsViewModel.class);

        // A non-null list replaces the field before the adapter is updated, keeping click
        // positions aligned with the rows shown. On null, the ErrorStaticPull message is shown if
        // one is set, otherwise a generic error toast.
        newsViewModel.getNews().observe(getViewLifecycleOwner(), news -> {
            if (news != null) {
                this.news = news;
                adapter.updateData(news);
            }
            else{
                String errorMessage = ErrorStaticPull.getMessage();
                if (errorMessage != null)
                    LToast.show(requireContext(), "Произошла ошибка: " + errorMessage);
                else
                    LToast.show(requireContext(), "Произошла непредвиденная ошибка");
            }
        });
        newsViewModel.getNewsData();

        view.findViewById(R.id.simple_web_game).setOnClickListener(v -> {
            // Opens a fixed web page in a Custom Tab.
            Uri uri = Uri.parse("https://www.wordle-it.droppy.ch/");

            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
            customTabsIntent.launchUrl(requireContext(), uri);
        });
        view.findViewById(R.id.interval).setOnClickListener(v -> {
            navController.navigate(R.id.intervalMainFragment, null, options);
        });
        view.findViewById(R.id.my_dictionary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigate(R.id.dictionaryFragment, null, options);
            }
        });
        view.findViewById(R.id.startTest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads UsersParams.LEVEL at click time rather than the label text, so it
                // follows the latest loaded level. With no level, ExamActivity starts with a
                // custom transition; otherwise the app navigates to the test list.
                if (Objects.equals(UsersParams.LEVEL, LettoreConst.getLevelByInt(-1))) {
                    Intent intent = new Intent(getContext(), ExamActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_down);
                }
                else {
                    navController.navigate(R.id.listTestFragment, null, options);
                }
            }
        });

        view.findViewById(R.id.my_shelf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigate(R.id.fragmentMyShelf, null, options);
            }
        });

        chatGPT.setOnClickListener(v -> {
            navController.navigate(R.id.gptChatFragment, null, options);
        });
    }

    /**
     * The host calls this to refresh. The shimmer hides the header until the user observer stops
     * it, and both view models refetch into the LiveData that is already observed.
     */
    @Override
    public void startHardUpdate() {
        SetShimmer(true);
        personViewModel.refreshUserData();
        newsViewModel.refreshNewsData();
    }

    /**
     * Only the false branch calls updateEnded, so the host learns that the refresh is over once
     * data is shown. INVISIBLE rather than GONE keeps each view's layout space.
     */
    private void SetShimmer(boolean isShimmerActive) {
        if (isShimmerActive) {
            personLayout.setVisibility(View.INVISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            shimmerFrameLayout.setVisibility(View.VISIBLE);
        } else {
            personLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.stopShimmerAnimation();
            shimmerFrameLayout.setVisibility(View.INVISIBLE);
            mainActivity.updateEnded();
        }
    }

    private void setupRecyclerView(View view) {
        newsRecyclerView = view.findViewById(R.id.newsRv);
        newsRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter =  new NewsAdapter(getContext(), news);
        newsRecyclerView.setAdapter(adapter);

        // A tap opens EventActivity with the selected NewsModel and a shared-element transition.
        // The bounds check skips positions outside the current list. The transition name comes
        // from the position, e.g. position 3 gives transition_news_title_details_3, and that
        // string is used both as an extra and as the shared element's name.
        newsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), newsRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view_item_click, int position) {
                Log.d("Lettore-LOG", "POSITION RV =>" + position);
                if (position >= 0 && position < news.size()) {
                    NewsModel selectedNewsItem = news.get(position);

                    Intent intent = new Intent(requireContext(), EventActivity.class);

                    // Passing NewsModel as an intent extra requires it to be Parcelable or
                    // Serializable.
                    intent.putExtra("EXTRA_NEWS_ITEM", selectedNewsItem);
                    String transitionName = "transition_news_title_details_" + position;
                    intent.putExtra("EXTRA_NEWS_TITLE_TRANSITION_NAME", transitionName);
                    Log.d("Lettore-LOG", "transition name в PersonFragment => " + transitionName);

                    LinearLayout newsRvItem = view_item_click.findViewById(R.id.newsRvItem);

                    ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            requireActivity(),
                            newsRvItem,
                            "transition_news_title_details_" + position
                    );

                    startActivity(intent, activityOptions.toBundle());
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        newsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Swipe refresh is enabled only while the list is idle, so scrolling the list does
                // not also start a refresh.
                mainActivity.SetEnabledSwipeRefresh(newState == RecyclerView.SCROLL_STATE_IDLE);
            }
        });
    }
}
