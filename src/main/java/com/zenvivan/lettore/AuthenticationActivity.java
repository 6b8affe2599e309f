/*
 * Runs the app's startup gate. While a brand splash animation plays, it checks for an app update,
 * then either validates a stored token or asks whether a privacy policy must be shown. It then
 * sends the user to the login, policy, error or password-reset screen, or on to MainActivity or
 * EncounterActivity. Navigation requests that arrive before the animation's transition completes
 * are parked in a single iceStateIntent and replayed by the no-argument OpenMyIntent when it ends;
 * later requests navigate at once. The authFlowRunning flag keeps one update-and-auth sequence in
 * flight and is cleared when a navigation happens. Deep links from the launch intent or
 * onNewIntent are held in pendingDeepLink and forwarded once, as extras, to MainActivity, while
 * auth fragments drive login, registration, policy acceptance and password reset through the
 * callback methods.
 */
package com.zenvivan.lettore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.splashscreen.SplashScreen;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Interface.IAuthControllerCallBack;
import com.zenvivan.lettore.Interface.IErrorCallback;
import com.zenvivan.lettore.Interface.ISimpleDataCallback;
import com.zenvivan.lettore.Models.PoliticModel;
import com.zenvivan.lettore.Services.ShakeService;
import com.zenvivan.lettore.SystemSupport.AppStateManager;
import com.zenvivan.lettore.SystemSupport.AuthenticationSystem;
import com.zenvivan.lettore.SystemSupport.DeepLink.DeepLinkParser;
import com.zenvivan.lettore.SystemSupport.DeepLink.DeepLinkPayload;
import com.zenvivan.lettore.SystemSupport.LToast;
import com.zenvivan.lettore.databinding.ActivityAuthBinding;
import com.zenvivan.lettore_door.databinding.StartApplicationLayoutBinding;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Objects;

/**
 * Acts both as the ISimpleDataCallback that receives password-reset and sign-up results and as the
 * IAuthControllerCallBack the auth fragments call into.
 */
public class AuthenticationActivity extends BaseActivity implements ISimpleDataCallback, IAuthControllerCallBack {

	/**
	 * Holds the navigation target requested while the splash animation is still running;
	 * OpenMyIntent() replays it and then clears it.
	 */
	private iceStateIntent stateIntent = null;
	private NavController navController;
	private AuthenticationSystem authenticationSystem;
	/**
	 * Fragment-side callback set through registerMe; results of the reset and sign-up flows are
	 * relayed to it on the UI thread.
	 */
	private ISimpleDataCallback registerCallBack;
	/**
	 * Becomes true once the brand MotionLayout transition completes; until then every OpenMyIntent
	 * overload only records stateIntent instead of navigating.
	 */
	private boolean animatedFinish = false;
	
	private SharedPreferences sharedPreferences;

	/**
	 * Policy parameters handed to fragments by GetPoliticParams; starts as PoliticModel(false) and
	 * is replaced each time a policy check succeeds.
	 */
	private PoliticModel politicModel = new PoliticModel(false);
	/**
	 * Restore deadline text taken from the "deletedAccount" extra and shown by createMessage.
	 */
	private String destroyAccountAfterDate = null;
        /**
         * Set together with pendingDeepLink and cleared together with it in applyPendingDeepLink.
         */
        private boolean launchedFromDeepLink;
        /**
         * True from the AppStateManager flag until the first transition completes; a cold start
         * blocks the fast route and keeps the slide animation when entering MainActivity.
         */
        private boolean coldStart = true;
        /**
         * Deep link waiting to be forwarded to MainActivity; consumed by applyPendingDeepLink.
         */
        private DeepLinkPayload pendingDeepLink;
        /**
         * Guards against overlapping update and auth checks; set by ensureAuthFlow and
         * UpdateCheck, cleared whenever a navigation overload actually navigates.
         */
        private boolean authFlowRunning = false;

        @Override
        protected void onCreate(Bundle bundle) {
                super.onCreate(bundle);

		ActivityAuthBinding binding = ActivityAuthBinding.inflate(this.getLayoutInflater());
		SplashScreen.installSplashScreen(AuthenticationActivity.this);
		setContentView(binding.getRoot());

		InitializeURL();

		// Token and email of the stored session live in this "Settings" file, and getToken reads
		// it, so it must be assigned before handleIncomingIntent can reach
		// isUserAlreadyAuthorized.
		sharedPreferences = getSharedPreferences("Settings", MODE_PRIVATE);
		authenticationSystem = new AuthenticationSystem();

                // START A CHECKS
                coldStart = AppStateManager.getInstance().consumeColdStartFlag();
                // coldStart has to be read first: on a cold start handleIncomingIntent only
                // records a deep link and leaves the auth flow to the ensureAuthFlow call at the
                // end of onCreate; on a warm start it may take the fast route or start the flow
                // itself.
                handleIncomingIntent(getIntent());
		
		// Регистрируем восстановление аккаунта...
		Intent getting = getIntent();
		
		// When the launch intent carries a "deletedAccount" string, it is shown as the date until
		// which the account can still be restored.
		if (getting != null && getting.hasExtra("deletedAccount")) {
			this.destroyAccountAfterDate = getting.getStringExtra("deletedAccount");
			createMessage();
		}

                // START SHAKE SERVICE
                if (sharedPreferences.getBoolean("shakeException", true)) {
                    // The shake service starts unless the "shakeException" setting has been turned
                    // off; the default is true, so a fresh install starts it.
                    Intent shakeService = new Intent(this, ShakeService.class);
                    startService(shakeService);
                }


		// RELIGE LINK FOR TOOL MENU
		binding.developSettingButton.setVisibility(View.GONE);


		// navController is assigned only after handleIncomingIntent has run; routing calls made
		// before this point still work, because until the animation completes the OpenMyIntent
		// overloads just record a stateIntent.
		NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView);
		this.navController = navHostFragment.getNavController();

		binding.developSettingButton.setOnClickListener(v -> ShowDebugConf());

		// START SHOW ANIMATION
		StartApplicationLayoutBinding b = StartApplicationLayoutBinding.bind(binding.startApplicationLayout.getRoot());

                // The end of this transition is the one place where the splash gives way:
                // onTransitionCompleted calls OpenMyIntent(), which allows direct navigation and
                // replays any parked target.
                b.brandLayout.addTransitionListener(new MotionLayout.TransitionListener() {
                    @Override
                    public void onTransitionStarted(MotionLayout motionLayout, int i, int i1) {

                    }

                    @Override
                    public void onTransitionChange(MotionLayout motionLayout, int i, int i1, float v) {};

                    @Override
                    public void onTransitionCompleted(MotionLayout motionLayout, int i) {
                        AuthenticationActivity.this.OpenMyIntent();
                    }

                    @Override
                    public void onTransitionTrigger(MotionLayout motionLayout, int i, boolean b, float v) {}
                });

                // Starts the update and auth checks while the animation plays; if they finish
                // first, their result waits in stateIntent, otherwise they navigate directly.
                ensureAuthFlow();
        }

	/**
	 * Shows a one-button dialog with the restore deadline from destroyAccountAfterDate; nothing
	 * else changes when it is dismissed.
	 */
	private void createMessage() {
		String message = this.destroyAccountAfterDate;
		AlertDialog.Builder d = new AlertDialog.Builder(AuthenticationActivity.this);
		d.setTitle("Готово")
				.setMessage("Если передумаете, восстановить аккаунт можно до: " + message)
				.setPositiveButton("Хорошо", (dialog, which) -> {dialog.dismiss();});
		
		d.create().show();
	}

        @Override
        protected void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
                // setIntent makes later getIntent calls see this intent rather than the one that
                // launched the activity.
                setIntent(intent);
                handleIncomingIntent(intent);

                if (intent != null && intent.hasExtra("deletedAccount")) {
			this.destroyAccountAfterDate = intent.getStringExtra("deletedAccount");
			createMessage();
		}
        }

        /**
         * Looks for a deep link in a fixed order: the serialized DeepLinkPayload extra, then the
         * "deep_link" string extra, then the intent's data URI. payload stays null when none is
         * present.
         */
        private void handleIncomingIntent(Intent intent) {
                if (intent == null) {
                        return;
                }

                DeepLinkPayload payload = null;
                if (intent.hasExtra("com.zenvivan.lettore.EXTRA_DEEP_LINK_PAYLOAD")) {
                        Serializable serializable = intent.getSerializableExtra("com.zenvivan.lettore.EXTRA_DEEP_LINK_PAYLOAD");
                        if (serializable instanceof DeepLinkPayload) {
                                payload = (DeepLinkPayload) serializable;
                        }
                        // The extra is removed after reading, so the same payload is not picked up
                        // a second time if this intent is handled again.
                        intent.removeExtra("com.zenvivan.lettore.EXTRA_DEEP_LINK_PAYLOAD");
                }

                if (payload == null) {
                        String deepLink = intent.getStringExtra("deep_link");
                        if (deepLink != null && !deepLink.isEmpty()) {
                                // A non-empty "deep_link" string wins over the data URI; an empty
                                // string falls through to the URI check.
                                payload = DeepLinkParser.parse(deepLink);
                        } else if (intent.getData() != null) {
                                payload = DeepLinkParser.parse(intent.getData());
                        }
                }

                if (payload != null) {
                        pendingDeepLink = payload;
                        launchedFromDeepLink = true;
                        Log.d("Lettore-LOG", "Incoming deep link: " + DeepLinkParser.describe(payload));

                        // When the fast route was taken, MainActivity is already being opened (or
                        // parked for it), so no update or auth check is started.
                        if (maybeTriggerFastRoute()) {
                                // Быстрый переход выполнен, дополнительная проверка не нужна
                                return;
                        }

                        // On a cold start nothing is started here, because onCreate calls
                        // ensureAuthFlow itself once intent handling is done.
                        if (!coldStart) {
                                ensureAuthFlow();
                        }
                } else if (!coldStart) {
                        // A warm start without a deep link, for example the activity receiving a
                        // new intent, reruns the check unless one is already running.
                        ensureAuthFlow();
                }
        }

        /**
         * Goes straight to start_application only when a deep link is waiting, this is not a cold
         * start and a token is stored. The stored token is not checked with the server here.
         * Returns true only when that route was taken.
         */
        private boolean maybeTriggerFastRoute() {
                if (pendingDeepLink == null) {
                        return false;
                }

                if (!coldStart && isUserAlreadyAuthorized()) {
                        OpenMyIntent(state.start_application);
                        return true;
                }

                return false;
        }

        /**
         * Single entry point for starting UpdateCheck. A second call while a check is running
         * returns at once, so onCreate and handleIncomingIntent together start at most one check.
         */
        private void ensureAuthFlow() {
                if (authFlowRunning) {
                        return;
                }
                authFlowRunning = true;
                UpdateCheck();
        }

        /**
         * Only the presence of a stored token counts; getToken returns null when nothing was
         * saved.
         */
        private boolean isUserAlreadyAuthorized() {
                return getToken() != null && !getToken().isEmpty();
        }

        /**
         * Lets fragments request a screen; the request goes through the same park-or-navigate gate
         * as internal calls.
         */
        @Override
        public void OpenView(state newActivity) {
                this.OpenMyIntent(newActivity);
        }
        /**
         * Called when the brand transition completes. From then on animatedFinish stays true and
         * coldStart false, and a parked stateIntent is replayed. When nothing is parked, the
         * still-running check navigates directly once it finishes.
         */
        private void OpenMyIntent() {
                this.animatedFinish = true;
                coldStart = false;
                if (this.stateIntent != null) {

                        switch (this.stateIntent.state) {
                                case login_fragment -> this.OpenAuthWindow();
                                case start_application -> this.EnterToApplication(false);
                                // Replaying reset_password opens setNewPasswordFragment with the
                                // parked bundle, and only when a bundle was parked; a
                                // reset_password parked by the single-argument overload has none,
                                // so nothing opens.
                                case reset_password -> {
                                        if (this.stateIntent.bundleForEditPassword != null)
                                                this.navController.navigate(R.id.setNewPasswordFragment,
                                                                this.stateIntent.bundleForEditPassword,
                                                                new NavOptions.Builder().setEnterAnim(R.anim.slide_in_right)
                                                                                .setExitAnim(R.anim.slide_out_down)
                                                                                .build());
                                }
                                case politick ->
                                        this.navController.navigate(R.id.politicFragment, null,
                                                        new NavOptions.Builder().setEnterAnim(R.anim.slide_in_right)
                                                                        .setExitAnim(R.anim.slide_out_left)
                                                                        .build());
                                // A parked registraition is dropped without any navigation.
                                case registraition -> {
                                }
                                // The error replay goes through the two-argument overload, which
                                // now navigates at once because animatedFinish was set above.
                                case error -> this.OpenMyIntent(state.error, this.stateIntent.errorMessage);
                        }

                        // Clearing the target keeps it from replaying on a later transition
                        // completion. Resetting authFlowRunning lets a new intent start another
                        // check.
                        this.stateIntent = null;
                        authFlowRunning = false;
                }
        }
        /**
         * Navigates at once after the animation; before that it parks the state with no bundle and
         * no message. Here reset_password opens the email-entry resetPasswordFragment, not
         * setNewPasswordFragment.
         */
        private void OpenMyIntent(state newActivity) {
                if (animatedFinish) {

                        switch (newActivity) {
                                case login_fragment -> this.OpenAuthWindow();
                                case start_application -> this.EnterToApplication(false);
                                case reset_password ->
                                        this.navController.navigate(R.id.resetPasswordFragment, null,
                                                        new NavOptions.Builder().setEnterAnim(R.anim.slide_in_right)
                                                                        .setExitAnim(R.anim.slide_out_left)
                                                                        .build());
                                case politick ->
                                        this.navController.navigate(R.id.politicFragment, null,
                                                        new NavOptions.Builder().setEnterAnim(R.anim.slide_in_right)
                                                                        .setExitAnim(R.anim.slide_out_left)
                                                                        .build());
                                case registraition ->
                                        this.navController.navigate(R.id.singUpFragment, null,
                                                        new NavOptions.Builder().setEnterAnim(R.anim.slide_in_right)
                                                                        .setExitAnim(R.anim.slide_out_left)
                                                                        .build());
                                case error -> {
                                        // Сообщение об ошибке берётся из сохранённого состояния, иначе - сообщение по умолчанию
                                        String msg = "Что то пошло не так\n" +
                                                        "попробуйте позднее";
                                        if (stateIntent.errorMessage != null)
                                                msg = this.stateIntent.errorMessage;

                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("error", msg);
                                        this.navController.navigate(R.id.errorAuthFragment, bundle,
                                                        new NavOptions.Builder().setEnterAnim(R.anim.slide_in_right)
                                                                        .setExitAnim(R.anim.slide_out_left)
                                                                        .build());
                                }
                        }
                        // Every immediate navigation ends the running flow, so ensureAuthFlow can
                        // start a new one afterwards.
                        authFlowRunning = false;

                        return;
                }
                // Only the most recent request is kept before the animation ends; a second call
                // overwrites the first.
                this.stateIntent = new iceStateIntent(newActivity, null, null);
        }
        /**
         * After the animation only error is acted on, opening errorAuthFragment with msg under the
         * "error" key; other states navigate nowhere but still clear authFlowRunning. Before the
         * animation it parks the message for replay.
         */
        private void OpenMyIntent(state newActivity, String msg) {
                if (animatedFinish) {

                        switch (newActivity) {
                                case error -> {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("error", msg);
                                        navController.navigate(R.id.errorAuthFragment, bundle,
                                                        new NavOptions.Builder().setEnterAnim(R.anim.slide_in_right)
                                                                        .setExitAnim(R.anim.slide_out_left)
                                                                        .build());
                                }
                        }
                        authFlowRunning = false;
                        return;
                }
                this.stateIntent = new iceStateIntent(newActivity, null, msg);
        }

        /**
         * Used by the reset-token result to open setNewPasswordFragment with the email and token
         * bundle, or to park the bundle until the animation ends.
         */
        private void OpenMyIntent(state newActivity, Bundle bundle) {
                if (animatedFinish) {

                        switch (newActivity) {

                                case reset_password -> {
                                        // registerCallBack is used here without a null check, so a
                                        // fragment must have called registerMe before this path
                                        // runs.
                                        registerCallBack.HardLoadLayout(false);
                                        navController.navigate(R.id.setNewPasswordFragment, bundle,
                                                        new NavOptions.Builder().setEnterAnim(R.anim.slide_in_right)
                                                                        .setExitAnim(R.anim.slide_out_left)
                                                                        .build());

                                }
                        }

                        authFlowRunning = false;

                        return;
                }
                this.stateIntent = new iceStateIntent(newActivity, bundle, null);
        }


	/**
	 * Chooses between two server checks. With a stored token and email it validates the token;
	 * without them it only asks whether a policy must be accepted. Results are handled on the UI
	 * thread.
	 */
	private void AuthorisationCheck() {
		String token = this.getToken();
		String email = this.getEmail();
		// Both values must be non-empty; a token saved without an email takes the no-session
		// branch.
		if (token != null && !token.isEmpty() && email != null && !email.isEmpty()) {
			this.authenticationSystem.CheckAuth(token, (status, logged, message) -> runOnUiThread(() -> {
				if (status) {
					if (logged) {
						// LOG in. Have token!
						
						UsersParams.TOKEN = token;
						UsersParams.EMAIL = email;
						// UsersParams gets the session only after the server confirms the token,
						// and before checkPolitickParam, which reads UsersParams.TOKEN.
						this.checkPolitickParam();
					}
					else {
						// LOG IN EMAIL + PASSWORD
						this.OpenMyIntent(state.login_fragment);
					}
				}
				else {
					// SHOW ERROR
					if (message != null && !message.isEmpty()) LToast.show(this, message);
					// A failed token check still lets the user in: the toast shows the server
					// message when present, and the login screen opens.
					this.OpenMyIntent(state.login_fragment);
				}
			}));
		}
		else {
			// No stored session, so the policy requirement and its text are fetched for the login
			// and registration fragments.
			this.authenticationSystem.isNeedPolitics((status, politics, rule, email2) -> runOnUiThread(() -> {
				
				if (status) {
					// An empty rule text is stored as null, so fragments see null instead of an
					// empty string.
					this.politicModel = new PoliticModel(politics, rule.isEmpty() ? null : rule);
					this.OpenMyIntent(state.login_fragment);
				}
				else {
					String message = "Что то пошло не так\n" +
									"Не удалось получить от сервера данные\n" + 
									"Попробуйте еще раз немного позднее";
					// Failing to get the policy requirement ends on the error screen instead of
					// the login screen.
					this.OpenMyIntent(state.error, message);
				}

			}));
		}
	}
	
	/**
	 * Runs after a valid token. If no policy is required, or it is required but auto-accepted, the
	 * app opens; if it is required and not auto-accepted, the policy screen opens. A failed
	 * request ends on the error screen.
	 */
	private void checkPolitickParam() {
		this.authenticationSystem.isNeedPoliticksAndAcceptUserHis(UsersParams.TOKEN, (status, politick, politickText, autoPolitcAccept, politickAcp) -> runOnUiThread(() -> {
			if (status) {
				this.politicModel = new PoliticModel(politick, politickText.isEmpty() ? null : politickText);

				if (politick) {
					if (autoPolitcAccept) this.OpenMyIntent(state.start_application);
					else this.OpenMyIntent(state.politick);
				}
				else {
					//OPEN THIS APP
					this.OpenMyIntent(state.start_application);
				}
			}
			else {
				String message = "Что то пошло не так\n" +
								"Не удалось получить от сервера данные\n" + 
								"Попробуйте еще раз немного позднее";
				this.OpenMyIntent(state.error, message);
			}

		}));
	}


	private void UpdateCheck() {
		// Also set here because the reset-token error path calls UpdateCheck directly, bypassing
		// ensureAuthFlow.
		authFlowRunning = true;
		try {
			// Получаем текущую версию приложения
			PackageInfo pInfo =
							this.getPackageManager().getPackageInfo(this.getPackageName(),
											0);
			// The versionName string is what the server compares; an update only shows a dialog
			// and never stops the flow.
			String currentVersion = pInfo.versionName;

			// Проверяем обновления
			this.authenticationSystem.CheckUpdate(currentVersion, new AuthenticationSystem.ICheckUpdate() {
				@Override
				public void isSuccess(boolean hasUpdate) {
					if (hasUpdate) {
						AuthenticationActivity.this.runOnUiThread(() -> {
							// have update!!
							AlertDialog.Builder d = new AlertDialog.Builder(AuthenticationActivity.this);
							d.setTitle("Вышла новая версия приложения!")
											.setMessage("Рекомендуем установить обновление — в нём исправлены ошибки и добавлены новые функции")
											.setPositiveButton("Я понял", (dialog, which) -> {dialog.dismiss();});

							d.create().show();
						});
					}

					// AuthorisationCheck runs whether or not an update exists, from the callback's
					// thread; its own results are posted to the UI thread.
					AuthenticationActivity.this.AuthorisationCheck();
				}

				@Override
				public void isError(String error) {
					AuthenticationActivity.this.runOnUiThread(() -> {
						// SHOW ALERT MESSAGE
						LToast.show(AuthenticationActivity.this, "При проверке обновления произошла ошибка: " + error);

						// An update-check failure is shown as a toast and the auth check still
						// proceeds.
						AuthenticationActivity.this.AuthorisationCheck();
					});
				}
			});
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Lettore-LOG", "Error check update; " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * With init true it opens EncounterActivity marked with REGISTER=1, and the pending deep link
	 * stays unforwarded; with init false it opens MainActivity and forwards the deep link.
	 */
	private void EnterToApplication(boolean init) {
		if (init) {
			Intent iceEncounter = new Intent(AuthenticationActivity.this, EncounterActivity.class);
			iceEncounter.putExtra("REGISTER", 1);
			startActivity(iceEncounter);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		else {
                        Intent intentMain = new Intent(AuthenticationActivity.this, MainActivity.class);
                        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in this task is
                        // reused and receives the intent through onNewIntent instead of a new
                        // instance being created.
                        intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                        // Must run before startActivity so the deep link extras are already in the
                        // intent.
                        boolean hasDeepLink = applyPendingDeepLink(intentMain);

                        startActivity(intentMain);
                        // A warm start carrying a deep link switches without animation; a cold
                        // start or a plain entry uses the slide transition.
                        if (hasDeepLink && !coldStart) {
                                overridePendingTransition(0,0);
                        } else {
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                }
        }
	/**
	 * Same routing as the one-argument form, but with init true it also marks user_data=true and
	 * passes the login's user info on to EncounterActivity.
	 */
	private void EnterToApplication(boolean init, HashMap<String,String> userInfo) {
		if (init) {
			Intent iceEncounter = new Intent(AuthenticationActivity.this, EncounterActivity.class);
			iceEncounter.putExtra("REGISTER", 1);
			iceEncounter.putExtra("user_data", true);
			// Only keys present in userInfo are copied; a missing "city", for example, leaves that
			// extra out instead of sending null.
			if (userInfo.containsKey("name"))
				iceEncounter.putExtra("name", userInfo.get("name"));
			if (userInfo.containsKey("phone_number"))
				iceEncounter.putExtra("phone_number", userInfo.get("phone_number"));
			if (userInfo.containsKey("city"))
				iceEncounter.putExtra("city", userInfo.get("city"));
			if (userInfo.containsKey("level"))
				iceEncounter.putExtra("level", userInfo.get("level"));


			startActivity(iceEncounter);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		else {
                        Intent intentMain = new Intent(AuthenticationActivity.this, MainActivity.class);
                        intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                        boolean hasDeepLink = applyPendingDeepLink(intentMain);

                        startActivity(intentMain);
                        if (hasDeepLink && !coldStart) {
                                overridePendingTransition(0,0);
                        } else {
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                }
        }

        /**
         * Copies the pending deep link into the MainActivity intent and reports whether there was
         * one. The result decides whether the screen switch is animated.
         */
        private boolean applyPendingDeepLink(Intent intent) {
                // Computed before the fields are cleared below, so the return value reflects the
                // state on entry.
                boolean hadDeepLink = launchedFromDeepLink || pendingDeepLink != null;

                if (pendingDeepLink != null) {
                        // The payload always goes in whole, plus one target-specific key when it
                        // has a value: a NEWS_ARTICLE with value "42" adds openNewsId="42", while
                        // a null value adds only the payload.
                        intent.putExtra("com.zenvivan.lettore.EXTRA_DEEP_LINK_PAYLOAD", pendingDeepLink);
                        switch (pendingDeepLink.getTarget()) {
                                case NEWS_ARTICLE -> {
                                        if (pendingDeepLink.getValue() != null) {
                                                intent.putExtra("openNewsId", pendingDeepLink.getValue());
                                        }
                                }
                                case SPECIAL_EVENT -> {
                                        if (pendingDeepLink.getValue() != null) {
                                                intent.putExtra("openEventId", pendingDeepLink.getValue());
                                        }
                                }
                                case COURSE_DETAILS -> {
                                        if (pendingDeepLink.getValue() != null) {
                                                intent.putExtra("openCourseId", pendingDeepLink.getValue());
                                        }
                                }
                                case MAIN_FRAGMENT -> {
                                        if (pendingDeepLink.getValue() != null) {
                                                intent.putExtra("fragment_to_load", pendingDeepLink.getValue());
                                        }
                                }
                                case UNKNOWN -> {
                                        if (pendingDeepLink.getValue() != null) {
                                                intent.putExtra("raw_deep_link", pendingDeepLink.getValue());
                                        }
                                }
                        }

                        Log.d("Lettore-LOG", "Forward deep link to MainActivity");
                }

                // Cleared unconditionally, so a deep link is forwarded at most once and the next
                // entry returns false.
                pendingDeepLink = null;
                launchedFromDeepLink = false;

                return hadDeepLink;
        }

	
	/**
	 * The navigation is posted to the UI thread because this can be reached from network
	 * callbacks; on the UI thread runOnUiThread runs it immediately.
	 */
	private void OpenAuthWindow() {

		// open fragment
		runOnUiThread(() -> {
			this.navController.navigate(R.id.logInFragment, null,
											new NavOptions.Builder().setEnterAnim(R.anim.slide_in_down)
											.setExitAnim(R.anim.slide_out_left)
											.build());
			
		});

	}

	/**
	 * На данный момент мы работаем с сообщением от фрагмента с сброссом пароля
	 * Видимо что-то заполнено в моем сообщении. Либо email, либо token. Это сделано через механизм Callback.
	 * Если пришел email в мое сообщение, то я отправляю письмо на почту. (на сервер)
	 * Если пришли email и token, то значит пользователь уже установил код и ввел сюда. Я шлю записть нового пароля на сервер
	 * Дальше если все прошло хорошо ко мне возвращается сообщение о том, что все норм, для отслеживания ошибок
	 * Если при проверке токена пришла ошибка, показываю её пользователю и вызываю UpdateCheck.
	 */
	@Override
	public void callback(final HashMap<String, String> message) {
		// A message without "type" throws from requireNonNull; an unrecognised type is ignored.
		switch (Objects.requireNonNull(message.get("type"))) {
			// ResetPass gets the entered email and this activity as its callback.
			case "reset" ->
				this.authenticationSystem.ResetPass(message.get("email"), this);
			// Reset results go unchanged to the registered fragment on the UI thread.
			case "reset_result" -> {
				// SEND TO CALL BACK RESPONSE TO FRAGMENT
				AuthenticationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            registerCallBack.callback(message);
                    }
                });
			}
			case "result_check_reset_token" -> {
				// check: Token valid | Error
				AuthenticationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
							// An invalid reset token shows the error and restarts the update and
							// auth flow; a valid one carries email and token into
							// setNewPasswordFragment.
							if (message.containsKey("error")) {
								String error = message.get("error");
								LToast.show(AuthenticationActivity.this, error);
								AuthenticationActivity.this.UpdateCheck();
							}
							else {
								Bundle bundle = new Bundle();
								String email = message.get("email");
								String token = message.get("token");
								bundle.putString("email", email);
								bundle.putString("token", token);
	
								Log.d("Lettore-LOG", "==============");
								Log.d("Lettore-LOG", "handleUrl");
								Log.d("Lettore-LOG", "email -> " + email);
								Log.d("Lettore-LOG", "==============");
								
								// If the splash animation is still running, the bundle is parked
								// and later replayed into setNewPasswordFragment.
								AuthenticationActivity.this.OpenMyIntent(state.reset_password, bundle);
							}
                    }
                });
				
			}
			case "edit_password" -> {
				final String email = message.get("email");
				final String token = message.get("token");
				final String password = message.get("password");

				Log.d("Lettore-LOG", "EDIT_PASSWORD -> email: " + email);
				
				// Sends the new password together with the email and reset token; this activity is
				// passed as the callback.
				authenticationSystem.EditPasswordFromEmail(email, token, password, this);
			}
			case "edit_password_from_email_result" -> {
				AuthenticationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
							// Errors go back to the fragment to show; success is reported here
							// with a toast and no navigation.
							if (message.containsKey("error")) {
								registerCallBack.callback(message);
							}
							else {
								LToast.show(AuthenticationActivity.this, "Пароль успешно восстановлен");
							}
                    }
                });
			}
			case "sing_up_result" -> {
				AuthenticationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
					// Only errors are relayed to the fragment; a result without "error" is ignored
					// here.
					if (message.containsKey("error")) {
							registerCallBack.callback(message);
						}
                    }
                });
			}
		}
	}

	/**
	 * The activity has no loading layout of its own, so it ignores this request.
	 */
	@Override
	public void HardLoadLayout(boolean loadHttp) {

	}

	/**
	 * After a successful login it saves the token and email to UsersParams and to "Settings", then
	 * checks the policy. Login failures go to the fragment's error callback; policy-check failures
	 * also report there.
	 */
	@Override
	public void StartLogIn(String email, String password, Boolean rememberMe, IErrorCallback callback) {
		this.authenticationSystem.LogIn(email, password, rememberMe, (status, userEmail, token, init, userinfo, message) -> {
			if (status) {
				UsersParams.TOKEN = token;
				UsersParams.EMAIL = userEmail;
				this.setToken(token);
				this.setEmail(userEmail);

				this.authenticationSystem.isNeedPoliticksAndAcceptUserHis(UsersParams.TOKEN, (status2, politick, politickText, autoPolitcAccept, politickAcp) -> runOnUiThread(() -> {
					if (status2) {
						if (politick) {
							// With the policy auto-accepted it enters the app directly with the
							// login's init flag, passing user info only when it is non-empty; with
							// no policy required it goes through start_application, which always
							// enters with init false.
							if (autoPolitcAccept)
									if (userinfo != null && !userinfo.isEmpty())
											EnterToApplication(init, userinfo);
									else
											EnterToApplication(init);
							else
								this.OpenMyIntent(state.politick);
						}
						else {
							//OPEN THIS APP
							this.OpenMyIntent(state.start_application);
						}
					}
					else {
						// This message is the one returned by the login call, not by the policy
						// check.
						if (message != null && !message.isEmpty())
							callback.error("Произошла ошибка: " + message);
						else
							callback.error("Что то пошло не так\n" + "Попробуйте перезапустить приложение");
					}

				}));
			}
			else {
				if (message != null && !message.isEmpty()) callback.error(message);
				else callback.error("Что то пошло не так");
			}
		});
	}

	/**
	 * Short form without "remember me", which is always false here.
	 */
	@Override
	public void StartLogIn(String login, String password, IErrorCallback callback) {
		this.StartLogIn(login, password, false, callback);
	}

	/**
	 * Registers, then logs in again with the credentials returned by SingUp and rememberMe set to
	 * true, because sign-up does not yield a token; after that it runs the same policy decision as
	 * login.
	 */
	@Override
	public void StartRegistration(String email, String password, IErrorCallback callback) {
		this.authenticationSystem.SingUp(email, password, (status, message, email2, password2) -> {
			if (status) {
				// Если статус успешен, то значит нужно заново полчить токен
				this.authenticationSystem.LogIn(email2, password2, true, (status2, logged, token, init, userinfo, message3) -> {

					if (status2) {
						UsersParams.TOKEN = token;
						UsersParams.EMAIL = email2;
						this.setToken(token);
						this.setEmail(email2);

						this.authenticationSystem.isNeedPoliticksAndAcceptUserHis(UsersParams.TOKEN, (status3, politick, politickText, autoPolitcAccept, politickAcp) -> runOnUiThread(() -> {
							if (status3) {
								if (politick) {
									// A new account with an auto-accepted policy goes to
									// EncounterActivity with init true and no user info.
									if (autoPolitcAccept)
										// Если я рагистриуюсь, мне данные не нужны, и данные о юзере не предоставлю.
										EnterToApplication(true);
									else
										this.OpenMyIntent(state.politick);
								}
								else {
									//OPEN THIS APP
									this.OpenMyIntent(state.start_application);
								}
							}
							else {
								// Policy-check failures after registration open the error screen
								// instead of calling the fragment's error callback.
								if (message3 != null && !message3.isEmpty()) {
									this.OpenMyIntent(state.error, message3);
								}
								else {
									this.OpenMyIntent(state.error,"Что то пошло не так\n" + "Перезапустите приложение");
								}
							}

						}));
					}
					else {
						if (message3 != null && !message3.isEmpty()) callback.error(message3);
						else callback.error("Что то пошло не так");
					}
				});
			}
			else {
				if (message != null && !message.isEmpty()) callback.error(message);
				else callback.error("Что то пошло не так");
			}
		});
	}

	/**
	 * Records the user's acceptance on the server, then enters the app.
	 */
	@Override
	public void AcceptPolitic(IErrorCallback callback) {
		this.authenticationSystem.AcceptPolitickApi(UsersParams.TOKEN, (status, success, message) -> {
			// Boolean.TRUE.equals treats a null success as failure, so a missing flag reports an
			// error.
			if (status && Boolean.TRUE.equals(success)) {
				// Переходим в приложение
				this.OpenMyIntent(state.start_application);
			}
			else {
				if (message != null && !message.isEmpty())
					callback.error(message);
				else
					callback.error("Неожиданная ошибка");
			}
		});
	}

	/**
	 * The argument is cast without a check; an object that is not an ISimpleDataCallback throws
	 * ClassCastException.
	 */
	@Override
	public void registerMe(Object callBack) {
		this.registerCallBack = (ISimpleDataCallback)callBack;
	}

	/**
	 * Returns PoliticModel(false) until one of the policy checks has replaced it.
	 */
	@Override
	public PoliticModel GetPoliticParams() {
		return this.politicModel;
	}

	/**
	 * State with fragment I use state. enum state.
	 * In his have a bundle, and error message
	 *
	 */
        private class iceStateIntent {
                public final state state;
                /**
                 * Only the Bundle overload fills this, and only the String overload fills
                 * errorMessage; the single-state overload leaves both null.
                 */
                private final Bundle bundleForEditPassword;
                public final String errorMessage;

                public iceStateIntent(state state, Bundle bundle, String errorMessage) {
                        this.bundleForEditPassword = bundle;
                        this.state = state;
                        this.errorMessage = errorMessage;
                }

        }

	/**
	 * Runs on every onCreate: the address saved from the developer menu when there is one, else
	 * the built-in one.
	 */
	private void InitializeURL() {
		LettoreConst.urlAddr = getSharedPreferences("url", MODE_PRIVATE).getString("url", "https://service.example/");
	}


	/**
	 * Returns null when no token has been saved.
	 */
	private String getToken() {
		return this.sharedPreferences.getString("token", null);
	}

	private void setToken(String token) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("token", token);
		// apply writes to disk in the background, but getToken sees the new value at once through
		// the same SharedPreferences object.
		editor.apply();
	}

	private String getEmail() {
		return this.sharedPreferences.getString("email", null);
	}

	private void setEmail(String email) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("email", email);
		editor.apply();
	}

	/**
	 * Message to Debugger!
	 */
	
	private void ShowDebugConf() {
		// Edits the server address at runtime; the button that opens it is hidden in onCreate.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		EditText edittext = new EditText(this);
		edittext.setText(LettoreConst.urlAddr);
		edittext.setInputType(InputType.TYPE_CLASS_TEXT);
		alert.setTitle("DEVELOPER MENU").setMessage("ip address: ").setIcon(R.drawable.baseline_bug_report_24)
						.setView(edittext)
						.setPositiveButton("Setup", (dialog, whichButton) -> {
							// The new address takes effect at once in LettoreConst and is saved in
							// the "url" file, where InitializeURL reads it on the next onCreate.
							LettoreConst.urlAddr = edittext.getText().toString();
							
							SharedPreferences settings = getSharedPreferences("url", MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();

							editor.putString("url", LettoreConst.urlAddr);

							editor.apply();

							dialog.cancel();
						});

		alert.show();
	}
}
