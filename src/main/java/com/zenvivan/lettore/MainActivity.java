/*
 * Runs the main screen: a NavHostFragment whose destination changes set the top-bar buttons and
 * the back behaviour, while the main, support, mail and back buttons navigate between its
 * destinations. On creation it requests notification permission on Android 13 and later, starts
 * Firebase, loads notification subscriptions, sends the FCM token to the server, wires the buttons
 * and then handles the launching intent's deep-link extras. Each handled deep-link extra is
 * removed from the intent, so handling the same intent again does not reopen a screen. Through the
 * callback interfaces, callers register the fragment that pull-to-refresh updates, switch the
 * read-now page menu, the loading overlay and the main-button mode, and report the end of an
 * update through updateEnded.
 */
package com.zenvivan.lettore;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.PopupMenu;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.zenvivan.lettore.Fragments.MainActivity.PersonFragment;
import com.zenvivan.lettore.Fragments.MainActivity.ReadNowFragment;
import com.zenvivan.lettore.Fragments.ReadNow.IClickMenuCallback;
import com.zenvivan.lettore.Fragments.ReadNow.ReadNowCoursePage;
import com.zenvivan.lettore.Interface.IFragmentMain;
import com.zenvivan.lettore.Interface.IMainActivityCallback;
import com.zenvivan.lettore.Interface.IRegisterCallbackForSimpleButton;
import com.zenvivan.lettore.Models.NewsModel;
import com.zenvivan.lettore.Repository.NewsRepository;
import com.zenvivan.lettore.SystemSupport.CustomSwipeRefreshLayout;
import com.zenvivan.lettore.SystemSupport.LToast;
import com.zenvivan.lettore.SystemSupport.NotificationSubscrybeEvent;
import com.zenvivan.lettore.SystemSupport.RESTFullApi;
import com.zenvivan.lettore.ViewModel.NewsViewModel;
import com.zenvivan.lettore.databinding.ActivityMainBinding;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

public class MainActivity extends BaseActivity implements IRegisterCallbackForSimpleButton, IMainActivityCallback {

    /**
     * Chooses the main button's target: true opens fragmentBook, false opens calendarFragment;
     * SetMainButtonIcon changes it together with the icon, so the icon and the target stay
     * matched.
     */
    private boolean isHomeButtonIsLibrary = true;
    private NavController navController;
    /**
     * Both flags are set only by the destination listener in onCreate and stay false until it
     * first runs.
     */
    private boolean isHomeFragment;
    private boolean isDownUpFragment;
    /**
     * The only fragment that gets startHardUpdate after a pull-to-refresh; it stays null until
     * SetActiveFragment is called.
     */
    private IFragmentMain activeFragment;
    private ActivityMainBinding binding;
    private CustomSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set while a news lookup is pending, so a second news deep link that arrives during loading
     * is dropped, not queued; both repository callbacks clear it on the UI thread.
     */
    private boolean isHandlingNewsDeepLink;

    /**
     * Window in milliseconds within which a second back press on the home screen closes the app.
     */
    private static final int EXIT_DELAY = 2000;
    /**
     * Starts at 0, so the first back press always falls outside the window and only shows the
     * hint.
     */
    private long lastBackPressedTime = 0;

    @Override
    public void SetTitle(String title) {
        binding.navMenuTv.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Инициализация ViewBinding
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyStatusBarPadding(binding.mainConstraintLayout);

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); on older systems
        // no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
            }
        }
        // 1. Инициализация Google Services
        FirebaseApp.initializeApp(this);
        initNotifications();
        pushTokenDevice();

        // 3. Основной функционал (Навигация и Swipe Refresh)
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView);
        // navController must be assigned before the listeners below and before handleIntent,
        // because all of them use it; the cast relies on the container holding a NavHostFragment.
        navController = navHostFragment.getNavController();

        // 2. Настройка навигации
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            // NavController calls this listener for the current destination as soon as it is
            // added, and again on every change, so the flags and the button icons always match the
            // screen shown.
            isHomeFragment = destination.getId() == R.id.personFragment;
            // Marks the two screens that the main button opens with slide-down animations, so that
            // leaving them through supportBtn uses the matching slide_out_down.
            isDownUpFragment = destination.getId() == R.id.fragmentBook || destination.getId() == R.id.calendarFragment;

            if (isHomeFragment) {
                binding.supportBtn.setImageResource(R.drawable.setting_icon);
                binding.backBtn.setVisibility(View.INVISIBLE);
            } else {
                binding.supportBtn.setImageResource(R.drawable.home_icon);
                binding.backBtn.setVisibility(View.VISIBLE);
            }
        });

        // On the home screen two presses within EXIT_DELAY end the whole task through
        // finishAffinity; on any other screen a press pops one destination. Example: with
        // lastBackPressedTime 0, a press at 10000 gives 0+2000 > 10000, false, so the hint shows;
        // a press at 11500 gives 12000 > 11500 and the app exits; a press at 13000 instead shows
        // the hint again.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isHomeFragment) {
                    long currentTime = System.currentTimeMillis();

                    if (lastBackPressedTime + EXIT_DELAY > currentTime) {
                        finishAffinity();
                    } else {
                        LToast.show(MainActivity.this, "Нажмите еще раз что бы выйти");
                    }
                    // Stored after every press, including one that only shows the hint, so the
                    // window always counts from the latest press.
                    lastBackPressedTime = currentTime;

                } else {
                    navController.popBackStack();
                }
            }
        });

        binding.mainButton.setOnClickListener(view -> {
            if (isHomeButtonIsLibrary) {
                navController.navigate(R.id.fragmentBook, null, new NavOptions.Builder()
                        .setEnterAnim(R.anim.slide_in_down)    // ВХОД
                        .setExitAnim(R.anim.alfa_to_transparency)      // УХОД (фон исчезает)
                        .setPopEnterAnim(R.anim.alfa_to_opacity) // ВОЗВРАТ (фон появляется)
                        .setPopExitAnim(R.anim.slide_out_down)   // ЗАКРЫТИЕ
                        .build());
            } else
                navController.navigate(R.id.calendarFragment, null, new NavOptions.Builder()
                        .setEnterAnim(R.anim.slide_in_down)    // ВХОД
                        .setExitAnim(R.anim.alfa_to_transparency)      // УХОД (фон исчезает)
                        .setPopEnterAnim(R.anim.alfa_to_opacity) // ВОЗВРАТ (фон появляется)
                        .setPopExitAnim(R.anim.slide_out_down)   // ЗАКРЫТИЕ
                        .build());
        });

        binding.supportBtn.setOnClickListener(view -> {
            // One button with two roles: on the home screen it opens settings (setting_icon),
            // elsewhere it returns home (home_icon), as the destination listener sets the icons.
            if (isHomeFragment) {
                startActivity(new Intent(this, SettingsActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                // The exit animation depends on how the current screen was entered: screens opened
                // from the main button slide down, all others slide right.
                if (isDownUpFragment)
                    navController.navigate(R.id.personFragment, null, new NavOptions.Builder()
                            .setEnterAnim(R.anim.alfa_to_opacity)    // ВХОД
                            .setExitAnim(R.anim.slide_out_down)      // УХОД
                            .build());
                else
                    navController.navigate(R.id.personFragment, null, new NavOptions.Builder()
                            .setEnterAnim(R.anim.slide_in_left)    // ВХОД
                            .setExitAnim(R.anim.slide_out_right)      // УХОД
                            .build());
            }
        });

        binding.mailBtn.setOnClickListener(view -> {
            navController.navigate(R.id.mailFragment, null, new NavOptions.Builder()
                    .setEnterAnim(R.anim.slide_in_right)    // ВХОД
                    .setExitAnim(R.anim.alfa_to_transparency)      // УХОД (фон исчезает)
                    .setPopEnterAnim(R.anim.alfa_to_opacity) // ВОЗВРАТ (фон появляется)
                    .setPopExitAnim(R.anim.slide_out_left)   // ЗАКРЫТИЕ
                    .build());
        });

        binding.backBtn.setOnClickListener(view -> {
            // The button is invisible on the home screen, and this check repeats that rule for
            // safety against a stray click.
            if (!isHomeFragment)
                navController.popBackStack();
        });

        swipeRefreshLayout = findViewById(R.id.refreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this::StartSwipeRefresh);

        // Handles extras only for the launching intent; onNewIntent covers intents that reach an
        // existing instance.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() is not updated here, so the new intent has to be passed on directly or its
        // extras would be ignored.
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The primary navigation fragment of the NavHostFragment's child manager is the
        // destination on screen right now.
        Fragment navigationFragment = ((NavHostFragment)getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView)).getChildFragmentManager().getPrimaryNavigationFragment();

        if (navigationFragment instanceof ReadNowFragment)
            ((ReadNowFragment) navigationFragment).onReturnFromAnotherActivity();

        // Returning to the home screen from another activity refreshes its data and reloads
        // notification subscriptions.
        if (navigationFragment instanceof PersonFragment) {
            StartSwipeRefresh();
            initNotifications();
        }
    }

    @Override
    public void SetVisibilityReadNowMenu(boolean visibility){
        // Shows or hides the menu button with no page entries and no click callback.
        SetVisibilityReadNowMenu(visibility, null, null);
    }

    @Override
    public void SetVisibilityReadNowMenu(boolean visibility, List<ReadNowCoursePage> names, IClickMenuCallback callback) {
        binding.readNowMenu.setVisibility(visibility ? View.VISIBLE : View.GONE);

        if (visibility) {

            // Меню со страницами курса
            PopupMenu popup = new PopupMenu(this, binding.readNowMenu);

            if (names != null) {
                for (ReadNowCoursePage item : names) {
                    // Each entry captures its own page, so a click passes that page's pageId; with
                    // a null callback the click only closes the menu, and returning true marks it
                    // handled.
                    popup.getMenu().add(item.pageName).setOnMenuItemClickListener(menuItem -> {
                                if (callback != null) callback.clickTo(item.pageId);
                                return true;
                            }
                    );
                }
            }

            binding.readNowMenu.setOnClickListener(v -> popup.show());
        }
        else
            binding.readNowMenu.setOnClickListener(null);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) return;

        // Set when any routed extra is acted on, and then triggers replacing the intent at the
        // end.
        boolean shouldClearIntent = false;

        // This payload extra is only removed, never read.
        if (intent.hasExtra("com.zenvivan.lettore.EXTRA_DEEP_LINK_PAYLOAD")) {
            intent.removeExtra("com.zenvivan.lettore.EXTRA_DEEP_LINK_PAYLOAD");
        }

        if (intent.hasExtra("raw_deep_link")) {
            String rawDeepLink = intent.getStringExtra("raw_deep_link");
            intent.removeExtra("raw_deep_link");
            if (rawDeepLink != null) {
                Log.d("Lettore-LOG", "Получен диплинк без маршрута: " + rawDeepLink);
            }
        }

        // Проверяем на наличие deeplink
        String newsId = intent.getStringExtra("openNewsId");
        Log.d("Lettore-LOG", "Получен deelink новости: " + newsId);
        if (newsId != null) {
            // Removing the extra before opening keeps a second pass over the same intent from
            // opening the screen again.
            intent.removeExtra("openNewsId");
            shouldClearIntent = true;
            openNewsFromDeepLink(newsId);
        }

        String specialEvent = intent.getStringExtra("openEventId");
        Log.d("Lettore-LOG", "Получен deelink события: " + specialEvent);
        if (specialEvent != null) {
            intent.removeExtra("openEventId");
            shouldClearIntent = true;
            openSpecialEventFromNewsActivity(specialEvent);
        }

        String openCourseId = intent.getStringExtra("openCourseId");
        Log.d("Lettore-LOG", "Получен диплинк курса: " + openCourseId);
        if (openCourseId != null) {
            intent.removeExtra("openCourseId");
            shouldClearIntent = true;
            openCourseFromDeepLink(openCourseId);
        }

        // Проверяем, нужно ли сразу загрузить определенный фрагмент
        if (intent.hasExtra("fragment_to_load")) {
            String fragmentToLoad = intent.getStringExtra("fragment_to_load");
            intent.removeExtra("fragment_to_load");

            // Загружаем нужный фрагмент через NavController на следующем тике
            if ("listTestFragment".equals(fragmentToLoad)) {
                shouldClearIntent = true;
                binding.getRoot().post(() -> {
                    navController.navigate(R.id.listTestFragment);
                });
            } else if ("personFragment".equals(fragmentToLoad)) {
                shouldClearIntent = true;
                binding.getRoot().post(() -> {
                    navController.navigate(R.id.personFragment);
                });
            }
        }

        if (shouldClearIntent) {
            // Swaps in an empty intent, so later getIntent() calls see none of these extras.
            setIntent(new Intent());
        }
    }

    /**
     * The event id must be decimal text, for example "42" gives 42; text such as "abc" makes
     * parseInt throw, so only a toast shows and there is no navigation.
     */
    private void openSpecialEventFromNewsActivity(String eventIdValue){
        int eventId;
        try {
            eventId = Integer.parseInt(eventIdValue);
        } catch (NumberFormatException e) {
            LToast.show(this, "Не удалось открыть событие");
            return;
        }

        Bundle args = new Bundle();
        // The event id is passed under the key COURSE_ID, the same key that courseFragment
        // receives.
        args.putInt("COURSE_ID", eventId);

        navController.navigate(R.id.specialEventFragment, args, new NavOptions.Builder()
                .setEnterAnim(R.anim.slide_in_right)
                .setExitAnim(R.anim.alfa_to_transparency)
                .setPopEnterAnim(R.anim.alfa_to_opacity)
                .setPopExitAnim(R.anim.slide_out_right)
                .build());
    }

    private void openCourseFromDeepLink(String courseIdValue) {
        // Null or empty ids are ignored silently, while non-numeric text shows a toast.
        if (courseIdValue == null || courseIdValue.isEmpty()) return;

        int courseId;
        try {
            courseId = Integer.parseInt(courseIdValue);
        } catch (NumberFormatException e) {
            LToast.show(this, "Не удалось открыть курс");
            return;
        }

        Bundle args = new Bundle();
        args.putInt("COURSE_ID", courseId);

        navController.navigate(R.id.courseFragment, args, new NavOptions.Builder()
                .setEnterAnim(R.anim.slide_in_right)
                .setExitAnim(R.anim.alfa_to_transparency)
                .setPopEnterAnim(R.anim.alfa_to_opacity)
                .setPopExitAnim(R.anim.slide_out_right)
                .build());
    }

    private void openNewsFromDeepLink(String newsIdValue) {
        if (newsIdValue == null || newsIdValue.isEmpty() || isHandlingNewsDeepLink) return;

        int targetNewsId;
        try {
            targetNewsId = Integer.parseInt(newsIdValue);
        } catch (NumberFormatException e) {
            LToast.show(this, "Не удалось открыть новость");
            return;
        }

        // Set only after parsing succeeds, so a malformed id never blocks later news links.
        isHandlingNewsDeepLink = true;

        NewsRepository repository = new NewsRepository(this);
        // Loads the whole news list and scans it in order; the first item whose id matches is
        // opened.
        repository.getNewsData(new NewsViewModel.INewsDataCallback() {
            @Override
            public void success(List<NewsModel> data) {
                NewsModel targetNews = null;
                if (data != null) {
                    for (NewsModel item : data) {
                        if (item.getId() == targetNewsId) {
                            targetNews = item;
                            break;
                        }
                    }
                }

                // Copied into an effectively final local so the lambda below can capture it.
                NewsModel finalTargetNews = targetNews;

                // Clearing the flag and the UI work both run on the UI thread; runOnUiThread runs
                // the code at once if it is already on that thread.
                MainActivity.this.runOnUiThread(() -> {
                    isHandlingNewsDeepLink = false;
                    if (finalTargetNews != null) launchNewsDetail(finalTargetNews);
                    else LToast.show(MainActivity.this, "Новость не найдена" );
                });
            }

            @Override
            public void error(String error) {
                MainActivity.this.runOnUiThread(() -> {
                    isHandlingNewsDeepLink = false;
                    // Only a non-empty error message is logged, but the toast shows in every case.
                    if (error != null && !error.isEmpty()) Log.e("Lettore-LOG", "Ошибка загрузки новости: " + error);
                    LToast.show(MainActivity.this,"Не удалось загрузить новость");
                });
            }
        });
    }

    private void launchNewsDetail(NewsModel item) {
        Intent detailIntent = new Intent(this, EventActivity.class);
        detailIntent.putExtra("EXTRA_NEWS_ITEM", item);
        // The transition name is built from the id, for example id 7 gives "deep_link_news_7".
        detailIntent.putExtra("EXTRA_NEWS_TITLE_TRANSITION_NAME", "deep_link_news_" + item.getId());
        startActivity(detailIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void pushTokenDevice(){
        // 1. Получаем FCM токен устройства
        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(task -> {
                // A failed token request is ignored; the token is sent to the server only on
                // success.
                if (task.isSuccessful()) {
                    String token = task.getResult();
                    Log.d("Lettore-LOG", "TOKEN received");
                    new RESTFullApi().sendTokenDevice(token);
                }
            });
    }

    private void StartSwipeRefresh() {
        // Makes two checks, first with false and then with true; only when both report true is the
        // active fragment told to do a hard update, and either failure shows a toast and stops the
        // spinner through updateEnded.
        isInternetAvailable(false, (isNetworkAvailable) -> {
            if (isNetworkAvailable) {
                isInternetAvailable(true, (isServerAvailable) -> {
                    if (isServerAvailable) {
                        if (activeFragment != null) {
                            activeFragment.startHardUpdate();
                        }
                    } else {
                        LToast.show(this, "Отсутствует подключение к серверу, попробуйте позже");
                        updateEnded();
                    }
                });
            } else {
                LToast.show(this, "Нету подключения к инернету");
                updateEnded();
            }
        });
    }

    private void initNotifications(){
        // Builds a new NotificationSubscrybeEvent on each call, in onCreate and again on return to
        // the home screen.
        new NotificationSubscrybeEvent().loadNotifications(this);
    }

    @Override
    public void SetActiveFragment(IFragmentMain fragmentMain) {
        // Each call replaces the previous fragment, so the last caller is the one that gets
        // refreshed.
        activeFragment = fragmentMain;
    }

    @Override
    public void SetMainButtonIcon(boolean isHomeButtonIsLibrary) {
        binding.mainButton.setImageResource( isHomeButtonIsLibrary ? R.drawable.library : R.drawable.calendar_btn);
        this.isHomeButtonIsLibrary = isHomeButtonIsLibrary;
    }

    @Override
    public void StartEncounterActivity() {
        startActivity(new Intent(this, EncounterActivity.class));
    }

    @Override
    public void updateEnded() {
        Log.d("Lettore-LOG", "UPDATE ENDED");
        // Stops the pull-to-refresh spinner, both after the failed checks here and when an
        // interface caller reports that its update has finished.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void SetEnabledLoadingView(boolean visibilty){
        binding.loadingLayout.setVisibility(visibilty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void SetEnabledSwipeRefresh(boolean visibilty){
        // Disabling blocks the pull gesture, so StartSwipeRefresh cannot be started by the user.
        swipeRefreshLayout.setEnabled(visibilty);
    }
}
