/*
 * Runs the sign-up form as a step-by-step reveal: a valid email shows the password field, a
 * password of at least 6 characters shows the confirmation, a matching confirmation shows the
 * policy checkbox, and ticking it enables continue. Text watchers and the checkbox listener update
 * isEmailOk, password, passwordConfirm and isAcceptPolitic. Most changes rerun checkStatus, which
 * recomputes visibility through setVisibleRegistrationParamsAfterRightParam. Submitting calls
 * StartRegistration on the host, and any error string it reports is shown on the UI thread. The
 * host can also drive the loading overlay and report errors through the ISimpleDataCallback
 * methods.
 */
package com.zenvivan.lettore.Fragments.Authentication;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Interface.IAuthControllerCallBack;
import com.zenvivan.lettore.Interface.ISimpleDataCallback;
import com.zenvivan.lettore.Models.PoliticModel;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.state;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.regex.Pattern;

public class SingUpFragment extends Fragment implements ISimpleDataCallback {
    /**
     * Set in onAttach and used straight away in onViewCreated, so the host must implement
     * IAuthControllerCallBack.
     */
    private IAuthControllerCallBack authControllerCallBack;
    private ConstraintLayout loadingLayout;
    private TextView errorMessageTv;
    private EditText emailEditText;
    private TextInputEditText passwordEditText;
    private TextInputLayout passwordTextLayout;
    private TextInputEditText passwordConfirmEditText;
    private TextInputLayout passwordConfirmTextLayout;
    private Button continueBtn;
    private CheckBox acceptPoliticalChckbox;
    private TextView labelPoliticalTv;
    /**
     * isEmailOk holds the regex result for the last non-empty email, and is false after empty or
     * null input.
     */
    private boolean isAcceptPolitic;
    private boolean isEmailOk = false;
    private String password = "";
    private String passwordConfirm = "";
    private PoliticModel politicModel;

    /**
     * Selects which stage setVisibleRegistrationParamsAfterRightParam updates; politickParameter
     * has no visibility effect.
     */
    private enum registrationParams {
        email, password, confirmPassword, politickParameter
    }

    /**
     * Tags which field a text change came from, so one handler can route it.
     */
    private enum contentType {
        email, password, passwordConfirm
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof IAuthControllerCallBack){
            this.authControllerCallBack = (IAuthControllerCallBack) context;
            this.authControllerCallBack.registerMe(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing each field fires its text watcher. The email handler only sets isEmailOk to
        // false. The password and confirmation handlers reset their strings to empty and rerun
        // checkStatus, which hides the later stages.
        errorMessageTv.setText(null);
        emailEditText.setText(null);
        passwordEditText.setText(null);
        passwordConfirmEditText.setText(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auth_singup, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingLayout = view.findViewById(R.id.loadingLayout);
        errorMessageTv = view.findViewById(R.id.errorMessageTv);
        emailEditText = view.findViewById(R.id.editTextEmail);
        passwordEditText = view.findViewById(R.id.editTextPassword);
        passwordTextLayout = view.findViewById(R.id.password_layout);
        passwordConfirmEditText = view.findViewById(R.id.editTextConfirmPassword);
        passwordConfirmTextLayout = view.findViewById(R.id.password_repeat_layout);
        continueBtn = view.findViewById(R.id.continueBtn);
        acceptPoliticalChckbox = view.findViewById(R.id.checkBoxPolitical);
        labelPoliticalTv = view.findViewById(R.id.politicalTv);

        // Relies on onAttach having run first to set authControllerCallBack.
        this.politicModel = this.authControllerCallBack.GetPoliticParams();

        emailEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // The raw input type asks for an email keyboard, and the Next action moves focus to the
        // following field.
        emailEditText.setRawInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setEnabledButtonSingUp(contentType.email, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setEnabledButtonSingUp(contentType.password, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordConfirmEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setEnabledButtonSingUp(contentType.passwordConfirm, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Ticking or unticking the box reruns the full check, so the button follows the box only
        // when every earlier stage is valid.
        acceptPoliticalChckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isAcceptPolitic = isChecked;
            checkStatus();
        });

        passwordConfirmEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                v.clearFocus();
                return true;
            }
            return false;
        });

        // Switches the host to the login screen.
        view.findViewById(R.id.go_to_login_tv).setOnClickListener(v -> authControllerCallBack.OpenView(state.login_fragment));

        continueBtn.setOnClickListener(v -> StartRegistration());
    }

    /**
     * One entry point for all three fields. _text holds whichever field's text changed,
     * including the email.
     */
    private void setEnabledButtonSingUp(SingUpFragment.contentType type, String _text) {
        switch (type) {
            case email:
                String emailPattern = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}";
                Pattern emailRegex = Pattern.compile(emailPattern);
                if (_text == null) {
                    this.isEmailOk = false;
                    return;
                }
                if (TextUtils.isEmpty(_text)) {
                    this.isEmailOk = false;
                    return;
                }
                this.isEmailOk = emailRegex.matcher(_text).matches();
                break;
            case password:
                password = _text;
                break;
            case passwordConfirm:
                this.passwordConfirm = _text;
                break;
        }
        this.checkStatus();
    }

    /**
     * isValid shows or hides the stage after parameter; on false it also hides every later stage
     * and unticks the box. isEmailValid, despite its name, sets the error text visibility, and
     * true shows it. Either may be null to leave that part alone; parameter is read only when
     * isValid is not null.
     */
    private void setVisibleRegistrationParamsAfterRightParam(Boolean isValid, SingUpFragment.registrationParams parameter, Boolean isEmailValid) {
        if (isEmailValid != null) {
            this.errorMessageTv.setVisibility(isEmailValid ? View.VISIBLE : View.INVISIBLE);
        }
        if (isValid != null) {
            switch (parameter) {
                case email:
                    this.passwordTextLayout.setVisibility(isValid ? View.VISIBLE : View.INVISIBLE);
                    this.passwordEditText.setVisibility(isValid ? View.VISIBLE : View.INVISIBLE);
                    if (!isValid) {
                        this.passwordConfirmTextLayout.setVisibility(View.INVISIBLE);
                        this.passwordConfirmEditText.setVisibility(View.INVISIBLE);
                        this.acceptPoliticalChckbox.setVisibility(View.INVISIBLE);
                        this.labelPoliticalTv.setVisibility(View.INVISIBLE);
                        // setChecked(false) fires the checkbox listener when the box was ticked,
                        // which clears isAcceptPolitic and reruns checkStatus from inside this
                        // call.
                        this.acceptPoliticalChckbox.setChecked(false);
                    }
                    break;
                case password:
                    this.passwordConfirmTextLayout.setVisibility(isValid ? View.VISIBLE : View.INVISIBLE);
                    this.passwordConfirmEditText.setVisibility(isValid ? View.VISIBLE : View.INVISIBLE);
                    if (!isValid) {
                        this.acceptPoliticalChckbox.setVisibility(View.INVISIBLE);
                        this.labelPoliticalTv.setVisibility(View.INVISIBLE);
                        this.acceptPoliticalChckbox.setChecked(false);
                    }
                    break;
                case confirmPassword:
                    this.acceptPoliticalChckbox.setVisibility(isValid ? View.VISIBLE : View.INVISIBLE);
                    this.labelPoliticalTv.setVisibility(isValid ? View.VISIBLE : View.INVISIBLE);
                    if (!isValid) {
                        this.acceptPoliticalChckbox.setChecked(false);
                    }
                    break;
                case politickParameter:
                    break;
            }
        }
    }

    private void checkStatus() {
        // Each pass starts by hiding the error text; later branches show it again only for a
        // length or mismatch problem, so a server error on screen disappears at the next edit.
        this.setVisibleRegistrationParamsAfterRightParam(null, null, false); // сбрасывает отображение
        if (this.isEmailOk) {
            this.setVisibleRegistrationParamsAfterRightParam(true, registrationParams.email, null); // МЕЙЛ true; ПАРОЛЬ возвращаем к отображению как у пароля;
            if (!this.password.isEmpty()) { // Проверяет поле password на пустоту
                // Example: valid email, password secret1 (7 characters), confirmation secret1 and
                // the box ticked: the confirmation and checkbox are visible and the button is
                // enabled. Change the confirmation to secret2 and the mismatch text appears and
                // the button is disabled, while the checkbox keeps its earlier visibility and
                // state.
                if (this.password.length() >= 6) { // Проверяет что в поле password не меньше 6 симовлов
                    this.setVisibleRegistrationParamsAfterRightParam(true, registrationParams.password, false); // Пароль true; ПОВТОРИ ПАРОЛЬ возвращаем к отображению как у пароля;
                    if (!this.passwordConfirm.isEmpty()) { // Проверяет поле conf_password на пустоту
                        if (this.password.equals(this.passwordConfirm)) { // ПРОВЕРЯЕТ РАВЕННОСТЬ ПАРОЛЕЙ
                            this.setVisibleRegistrationParamsAfterRightParam(true, registrationParams.confirmPassword, false); // ПОВТОРИ ПАРОЛЬ true; КНОПКА НАПРАВЛЕНИЯ выставить как в CheckBox
                            this.continueBtn.setEnabled(this.isAcceptPolitic);
                        } else {
                            // ПАРОЛИ НЕ СОВПАДАЮТ
                            this.errorMessageTv.setText("Пароли не совпадают");
                            this.setVisibleRegistrationParamsAfterRightParam(null, null, true);
                            this.continueBtn.setEnabled(false);
                        }
                    } else {
                        // An empty confirmation hides and unticks the policy checkbox.
                        this.setVisibleRegistrationParamsAfterRightParam(false, registrationParams.confirmPassword, null); // ПОВТОРИ ПАРОЛЬ false
                        this.continueBtn.setEnabled(false);
                    }
                } else {
                    // ПАРОЛЬ МЕНЬШЕ 6 СИМВОЛОВ
                    this.errorMessageTv.setText("Пароль должен быть длиннее 6 символов");
                    // A short password hides the confirmation and checkbox and shows the length
                    // text.
                    this.setVisibleRegistrationParamsAfterRightParam(false, registrationParams.password, true);
                    this.continueBtn.setEnabled(false);
                }
            } else {
                this.setVisibleRegistrationParamsAfterRightParam(false, registrationParams.password, false); // ПАРОЛЬ false; ПОВТОРИ ПАРОЛЬ false
                this.continueBtn.setEnabled(false);
            }
        } else {
            // An invalid email collapses the form back to just the email field.
            this.setVisibleRegistrationParamsAfterRightParam(false, registrationParams.email, false);
            this.continueBtn.setEnabled(false);
        }
    }

    private void StartRegistration() {
        // The overlay stays up until the host reports an error through the lambda, HardLoadLayout
        // or callback; the mismatch branch removes it at once via ShowErrorMessage.
        loadingLayout.setVisibility(View.VISIBLE);
        if (passwordEditText.getText().toString().equals(passwordConfirmEditText.getText().toString())) {
                HideErrorMessage();
                // Writes the entered email to the shared static UsersParams.EMAIL before
                // registration starts.
                UsersParams.EMAIL = emailEditText.getText().toString();
                HashMap<String, String> requestData = new HashMap<>();
                requestData.put("type", "sing_up");
                requestData.put("email", emailEditText.getText().toString());
                requestData.put("password", passwordEditText.getText().toString());
                // The error lambda is posted to the UI thread so the host can invoke it from any
                // thread; requireActivity throws if the fragment is no longer attached when it
                // runs.
                authControllerCallBack.StartRegistration(emailEditText.getText().toString(), passwordEditText.getText().toString(), error -> requireActivity().runOnUiThread(() -> ShowErrorMessage(error)));
        } else {
            ShowErrorMessage("CONFIRM_PASSWORD_INVALID");
        }
    }

    /**
     * Maps the mismatch code to its Russian text, shows any other string as it is, and hides the
     * overlay.
     */
    private void ShowErrorMessage(String _errorMessage) {
        switch (_errorMessage) {
            case "CONFIRM_PASSWORD_INVALID":
                errorMessageTv.setText("Пароли не совпадают");
                break;
            default:
                errorMessageTv.setText(_errorMessage);
        }
        errorMessageTv.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    private void HideErrorMessage() {
        errorMessageTv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void HardLoadLayout(boolean _state) {
        if (_state) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void callback(HashMap<String, String> responseData) {
        // Any response routed here is shown as an error, taken from its error key.
        loadingLayout.setVisibility(View.GONE);
        ShowErrorMessage(responseData.get("error"));
    }
}
